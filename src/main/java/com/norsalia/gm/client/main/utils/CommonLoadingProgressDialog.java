package com.norsalia.gm.client.main.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.activity.HomeActivity;
import com.norsalia.gm.client.main.activity.LoginActivity;
import com.norsalia.gm.client.main.base.G;
import com.norsalia.gm.client.main.base.MyApplication;

import java.util.List;

/**
 * The layout must hold iv_common_loading with an AnimationDrawable and tv_message.
 */
public class CommonLoadingProgressDialog extends Dialog {

    public boolean cancel = false;// 是否可以消除

    public CommonLoadingProgressDialog(Context context) {
        super(context);
    }

    public CommonLoadingProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Started here because the animation cannot run before the window is attached; runs on focus
     * loss too. A non-animation drawable throws ClassCastException.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        //Drawable animation

        ImageView image = findViewById(R.id.iv_common_loading);
        AnimationDrawable animation = (AnimationDrawable) image.getDrawable();
        animation.start();
    }

    /**
     * Null or empty text leaves the view untouched, so a message view hidden by show() stays
     * hidden.
     */
    public void setMessage(CharSequence message) {
        if (message != null && message.length() > 0) {
            TextView mes = findViewById(R.id.tv_message);
            mes.setText(message);
            mes.setVisibility(View.VISIBLE);
            mes.invalidate();
        }

    }

    /**
     * 延时消除
     */
    public void delayDismiss(final int millisecond, final Runnable run) {
        // Sleeps on a new thread; dismiss and run are called from that thread, so run must post
        // any view work to the main thread. An interrupt ends the wait early and still dismisses.
        Runnable delay = new Runnable() {

            @Override
            public void run() {
                try {
                    Thread.sleep(millisecond);
                } catch (InterruptedException e) {
                }
                dismiss();
                if (run != null) {
                    run.run();
                }
            }
        };
        new Thread(delay).start();
    }

    /**
     * Defaults to 1500 ms with no follow-up action.
     */
    public void delayDismiss() {
        delayDismiss(1500, null);
    }

    public static CommonLoadingProgressDialog show(Context context,
                                                   CharSequence message, boolean cancelable,
                                                   OnCancelListener cancelListener) {
        CommonLoadingProgressDialog dialog = new CommonLoadingProgressDialog(context, R.style.ProgressLoadingDialog);
        dialog.setTitle("");
        dialog.setContentView(R.layout.common_loading_lib);
        if (message == null || message.length() == 0) {
            dialog.findViewById(R.id.tv_message).setVisibility(View.GONE);
        } else {
            TextView txt = dialog.findViewById(R.id.tv_message);
            txt.setText(message);
        }
        // 按返回键是否取消
        dialog.setCancelable(cancelable);
        // 监听返回键处理
        dialog.setOnCancelListener(cancelListener);
        // 设置居中
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        // Dim of 0.2 keeps the screen behind mostly visible; setAttributes pushes the edited
        // values to the window.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // 设置背景层透明度
        lp.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(lp);
        dialog.show();
        return dialog;
    }

    /**
     * 弹出离线登录提示
     *
     * @param context
     * @param message
     * @return
     */
    public static CommonLoadingProgressDialog showOffLine(final Context context,
                                                          CharSequence message) {
        // Not cancellable, so the button is the only way out.
        final CommonLoadingProgressDialog dialog = new CommonLoadingProgressDialog(context, R.style.ProgressLoadingDialog);
        dialog.setContentView(R.layout.layout_off_line);
        dialog.findViewById(R.id.iv_common_loading).setVisibility(View.GONE);
        ((TextView) dialog.findViewById(R.id.tv_title)).setText("提示");

        TextView txt = dialog.findViewById(R.id.tv_message);
        txt.setText(message);

        Button ok = dialog.findViewById(R.id.btn_off_line_sure);
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // context must be an Activity, or the click throws ClassCastException.
                Activity activity = (Activity) context;
                G.globalContext = HomeActivity.class;
                Intent intent = new Intent();
                intent.setClass(context, LoginActivity.class);
                context.startActivity(intent);

                // From HomeActivity nothing is finished; otherwise every tracked activity that is
                // not a HomeActivity is finished, the current one included.
                if (activity.getClass() != HomeActivity.class) {
                    List<Activity> listActivity = MyApplication.getInstance().allActivity;
                    for (int i = 0; i < listActivity.size(); i++) {
                        Activity act = listActivity.get(i);
                        if (act != null && act.getClass() != HomeActivity.class) {
                            act.finish();
                        }
                    }
                }
            }
        });
        // 按返回键是否取消
        dialog.setCancelable(false);
        // 监听返回键处理
        dialog.setOnCancelListener(null);
        // 设置居中
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        dialog.show();
        return dialog;
    }
}
