/*
 * Shows three menu rows and opens the activity tied to the tapped one. onCreateView inflates the
 * layout and makes the fragment the click listener of each row. onClick maps the row id to an
 * activity class, then either starts it or, for a user who is not logged in, hands the same class
 * to the login redirect.
 */
package com.norsalia.gm.client.main.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.activity.FindPhoneBookFriendActivity;
import com.norsalia.gm.client.main.activity.FindShakeActivity;
import com.norsalia.gm.client.main.activity.Find_UserDynamicActivity;
import com.norsalia.gm.client.main.base.BaseFragment;
import com.norsalia.gm.client.main.utils.LoginUtil;

/**
 * 发现：朋友圈、通讯录好友、摇一摇，未登录时先跳转到登录界面
 */
public class FragmentFind extends BaseFragment implements OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_find, container, false);
		view.findViewById(R.id.ll_find_dynamic).setOnClickListener(this);
		view.findViewById(R.id.ll_find_phonebook).setOnClickListener(this);
		view.findViewById(R.id.ll_find_shake).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		// Each row registered in onCreateView sets this to one class before the login check.
		Class<? extends Activity> target = null;
		switch (v.getId()) {
		case R.id.ll_find_dynamic:
			target = Find_UserDynamicActivity.class;
			break;
		case R.id.ll_find_phonebook:
			target = FindPhoneBookFriendActivity.class;
			break;
		case R.id.ll_find_shake:
			target = FindShakeActivity.class;
			break;
		}
		// Login state is read on every tap, so logging in or out takes effect on the next click.
		if (LoginUtil.isLogin(mContext)) {
			startActivity(new Intent(mContext, target));
		} else {
			//跳转到登录界面
			LoginUtil.RedirectToLoginActivity(mContext, target);
		}
	}

	/**
	 * 发现页是本地菜单，没有需要重新加载的数据
	 */
	public void refresh(Context context) {
	}
}
