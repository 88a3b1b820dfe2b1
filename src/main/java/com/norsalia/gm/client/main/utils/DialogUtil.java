package com.norsalia.gm.client.main.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

public class DialogUtil {


    /**
     * 获取一个Dialog
     *
     * @param context Activity的上下文环境
     * @param viewId  需要加载的视图ID
     * @return 返回Dialog
     */
    public static Dialog createDialogCenter(Context context, int viewId) {
        // With a null parent, the root view's layout_* attributes are dropped.
        View view = LayoutInflater.from(context).inflate(viewId, null);
        Dialog dialog = new Dialog(context);

        //去掉标题栏
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Must follow requestWindowFeature; requesting a feature once content is set throws.
        dialog.setContentView(view);

        // A transparent background lets the layout's own shape show without the default frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return dialog;
    }

    /**
     * 获取一个Dialog(dialog显示在底部)
     *
     * @param context  Activity的上下文环境
     * @param viewId   需要加载的视图ID
     * @param themeResId 主题资源ID，不大于0时使用默认主题
     * @return 返回Dialog
     */
    public static Dialog createDialogBottom(Context context, int viewId, int themeResId) {
        View view = LayoutInflater.from(context).inflate(viewId, null);
        Dialog dialog = null;
        // Ids of 0 or below fall back to the default dialog theme.
        if (themeResId > 0) {
            dialog = new Dialog(context, themeResId);
        } else {
            dialog = new Dialog(context);
        }
        //去掉标题栏
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = dialog.getWindow();
        // Width is set on the window's own attribute object, so it applies when the dialog is
        // shown.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = LinearLayout.LayoutParams.FILL_PARENT;
        window.setGravity( Gravity.BOTTOM);
        return dialog;
    }

}
