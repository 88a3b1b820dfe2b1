/*
 * Base activity that tracks whether the screen was locked, using a broadcast receiver. When the
 * activity restarts after a lock, it launches LoginHandPwdActivity, but only if a gesture password
 * is stored and the subclass has opted in through UseHandPwdLockThisActivity. It also provides
 * helpers to show and hide a loading dialog, and passes resume and pause on to JPush.
 */
package com.norsalia.gm.client.main.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import cn.jpush.android.api.JPushInterface;

import com.norsalia.gm.client.main.activity.LoginHandPwdActivity;
import com.norsalia.gm.client.main.utils.CommonLoadingProgressDialog;
import com.norsalia.gm.client.main.utils.DataHelper;

public class BaseActiviy extends FragmentActivity {
    Context mContext;
    public CommonLoadingProgressDialog dialog;

    Handler handler;

    Runnable runnable;
    /**
     * Set true on SCREEN_OFF and false on USER_PRESENT, the unlock. It is also cleared when the
     * gesture screen is launched.
     */
    boolean islockScreen = false;

    /**
     * Stays false unless a subclass calls UseHandPwdLockThisActivity, so by default no gesture
     * lock is ever shown.
     */
    boolean loockThisActivity = false;

    boolean checked = true;

    private BroadcastReceiver myReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            }
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                Log.d("sampleportal", "锁定");
                islockScreen = true;
            }
            if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
                Log.d("sampleportal", "解锁");
                islockScreen = false;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;


        IntentFilter lightfilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        // The same receiver is registered three times, once per action. The single
        // unregisterReceiver in onDestroy removes all three registrations.
        registerReceiver(myReceiver, lightfilter);
        IntentFilter offfilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        registerReceiver(myReceiver, offfilter);
        IntentFilter filter = new IntentFilter(Intent.ACTION_USER_PRESENT);
        registerReceiver(myReceiver, filter);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(myReceiver);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d("sampleportal", "重新启动Activity");
        // Reads the stored gesture password from the "GMZX" preferences. An empty or missing value
        // means none is set, and then no lock screen is shown.
        String handPwd = DataHelper.GetStringWithKey(this, "GMZX", "key_handPwd");

        if (islockScreen && !TextUtils.isEmpty(handPwd) && loockThisActivity) {
            // The flag is cleared first, so that a later restart relaunches the lock only after
            // another screen-off.
            islockScreen = false;
            Intent intent = new Intent();
            intent.setClass(this, LoginHandPwdActivity.class);
            startActivity(intent);
        }
    }

    // 等待对话框
    public void ShowDialog(String msg, boolean cancelable) {

        // Each call overwrites the dialog field, so HideDialog can reach only the most recently
        // shown dialog.
        dialog = CommonLoadingProgressDialog.show(mContext, msg, cancelable, null);

    }

    // 取消等待对话框
    public void HideDialog() {

        // Safe to call before any dialog has been shown, or after it has been closed.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }


    }

    //启用手势解锁这个Activity
    public void UseHandPwdLockThisActivity() {
        // Call this before the activity is restarted, for example in onCreate, so the onRestart
        // check can take effect.
        loockThisActivity = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(mContext);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(mContext);
    }

}
