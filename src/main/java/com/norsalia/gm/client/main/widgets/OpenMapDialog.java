/*
 * Builder collects whether each map app is present and its click listener, and create() builds a
 * dialog from R.layout.dialog_open_map, binding the Baidu button as which 0 and the Gaode button
 * as which 1. A button whose app is absent is hidden, so with both absent only cancel remains.
 */
package com.norsalia.gm.client.main.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.norsalia.gm.client.main.R;

/**
 * 选择用哪个地图应用导航：每个已安装的地图应用一个按钮（百度地图、高德地图），外加取消。
 */
public class OpenMapDialog extends Dialog {

    public OpenMapDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private Context context;
        private boolean bdInstalled, gdInstalled;
        private DialogInterface.OnClickListener bdListener, gdListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setBdInstalled(boolean bdInstalled) {
            this.bdInstalled = bdInstalled;
            return this;
        }

        public Builder setGdInstalled(boolean gdInstalled) {
            this.gdInstalled = gdInstalled;
            return this;
        }

        public Builder setBdOnlickListener(DialogInterface.OnClickListener listener) {
            this.bdListener = listener;
            return this;
        }

        public Builder setGdOnlickListener(DialogInterface.OnClickListener listener) {
            this.gdListener = listener;
            return this;
        }

        /**
         * Each call makes a fresh dialog from the builder's current settings.
         */
        public OpenMapDialog create() {
            final OpenMapDialog dialog = new OpenMapDialog(context);
            // Must come before setContentView; Android rejects window features requested after
            // content is set.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_open_map);
            bind(dialog, (Button) dialog.findViewById(R.id.btn_baidu_map), bdInstalled, bdListener, 0);
            bind(dialog, (Button) dialog.findViewById(R.id.btn_gaode_map), gdInstalled, gdListener, 1);
            dialog.findViewById(R.id.btn_cancel_map).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            return dialog;
        }

        /**
         * Hidden buttons still get a listener, but a GONE view receives no taps.
         */
        private void bind(final OpenMapDialog dialog, Button button, boolean installed,
                          final DialogInterface.OnClickListener listener, final int which) {
            button.setVisibility(installed ? View.VISIBLE : View.GONE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A set listener takes over and the dialog stays open unless that listener
                    // dismisses it; with no listener the tap only closes the dialog.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
