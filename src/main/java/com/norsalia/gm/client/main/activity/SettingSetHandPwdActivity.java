/*
 * Gesture-password screen. It reads the stored gesture under "key_handPwd" and shows a prompt that
 * depends on whether one exists. It then hands the stored value, the prompt view and a callback to
 * a ContentView attached to body_layout. The callbacks only change the prompt's text and colour: a
 * correct old gesture asks for a new one, a wrong one shows an error in red, and handPwdSettingOk
 * closes the screen. onResume and onPause forward to JPush.
 */
package com.norsalia.gm.client.main.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.base.G;
import com.norsalia.gm.client.main.selfview.ContentView;
import com.norsalia.gm.client.main.selfview.Drawl;
import com.norsalia.gm.client.main.utils.DataHelper;

public class SettingSetHandPwdActivity extends Activity {
    Context mContext;
    public String HandPwd;
    Intent intent;
    private FrameLayout body_layout;
    private TextView tv_setting_tip;
    private ContentView content;
    public String firstTimePsw = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_handpwd);

        G.mustLoginPage = true;
        mContext = this;
        intent = getIntent();
        HandPwd = DataHelper.GetStringWithKey(this, "GMZX", "key_handPwd");

        body_layout = findViewById(R.id.body_layout);
        tv_setting_tip = findViewById(R.id.tv_setting_tip);

        // An empty stored value means first-time setup; otherwise the prompt asks for the old
        // gesture first.
        if(HandPwd.isEmpty()) {
            tv_setting_tip.setText("请滑动设置新密码！");
        }else {
            tv_setting_tip.setText("请滑动输入旧手势");
        }

        // ContentView gets the stored gesture and the prompt view. The three callbacks below are
        // how it reports results back to this screen.
        content = new ContentView(this,HandPwd, tv_setting_tip, new Drawl.GestureCallBack() {
            @Override
            public void checkedSuccess() {
                Log.d("dtgmzx", "[手势密码]checkedSuccess方法");
                tv_setting_tip.setText("旧密码输入正确！请输入新密码吧！");
                tv_setting_tip.setTextColor(mContext.getResources().getColor(R.color.white));
                // Drawl takes the next drawings as the new gesture; the old one stays saved until
                // the new one replaces it, so leaving now keeps the lock.
            }

            @Override
            public void checkedFail() {
                Log.d("dtgmzx", "[手势密码]checkedFail方法");
                tv_setting_tip.setText("手势密码错误!");
                tv_setting_tip.setTextColor(mContext.getResources().getColor(R.color.ColorRed1));
            }

            @Override
            public void handPwdSettingOk() {
                Log.d("dtgmzx", "[手势密码]handPwdSettingOk方法");
                tv_setting_tip.setText("设置成功！");
                tv_setting_tip.setTextColor(mContext.getResources().getColor(R.color.white));
                // Closes the screen right after the success text is set, which returns to the
                // screen that launched it.
                finish();
            }
        });
        // Attaches the gesture view to body_layout; without this call there is nothing on screen
        // to draw on.
        content.setParentView(body_layout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with JPushInterface.onPause below, so JPush sees this screen's resume and pause.
        JPushInterface.onResume(mContext);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(mContext);
    }

}
