/*
 * Push on/off screen. onCreate sets the toggle and label from MyApplication.pushIsOpen, and each
 * later change stops or resumes JPush and writes the flag back.
 */
package com.norsalia.gm.client.main.activity;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.jpush.android.api.JPushInterface;

import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.base.BaseActiviyWithTitleBar;
import com.norsalia.gm.client.main.base.MyApplication;

public class SettingJPush extends BaseActiviyWithTitleBar implements CompoundButton.OnCheckedChangeListener{

	private ToggleButton m_Toggle;

	private TextView tv_pushIsOpen;

	@Override
	public void initTitle() {
		setLeftImg(R.drawable.icon_base_return);
		setLeftText("返回");
		setTitle("推送设置");
		HideRightPoint();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_push);
		mContext=this;
		tv_pushIsOpen = findViewById(R.id.tv_pushisopen);
		m_Toggle= findViewById(R.id.tlb_push);
		// The listener is attached before setChecked below, so if that call changes the toggle's
		// state, onCheckedChanged runs and calls resumePush or stopPush while the screen opens.
		m_Toggle.setOnCheckedChangeListener(this);

		if (MyApplication.pushIsOpen){
			m_Toggle.setChecked(true);
			tv_pushIsOpen.setText("开启");
		}else {
			m_Toggle.setChecked(false);
			tv_pushIsOpen.setText("关闭");
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			tv_pushIsOpen.setText("开启");
			JPushInterface.resumePush(mContext);
			// The flag is written after the JPush call, so reopening this screen shows the state
			// last chosen.
			MyApplication.pushIsOpen=true;
		} else {
			JPushInterface.stopPush(mContext);
			tv_pushIsOpen.setText("关闭");
			MyApplication.pushIsOpen=false;
		}
	}
}
