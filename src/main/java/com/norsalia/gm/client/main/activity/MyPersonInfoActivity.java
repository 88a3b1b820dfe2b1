/*
 * Shows the signed-in user's nickname, account name and avatar from a LoginInfo passed as the
 * "userInfo" extra. The avatar and nickname rows open editor screens for a result.
 * onActivityResult then uses the request code to choose which row to refresh from the extra the
 * editor returns. The QR code row opens only when login info is present.
 */
package com.norsalia.gm.client.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.base.BaseActiviyWithTitleBar;
import com.norsalia.gm.client.main.bean.LoginInfo;
import com.norsalia.gm.client.main.selfview.SettingView;
import com.norsalia.gm.client.main.utils.ToastUtils;

/**
 * 设置之 ---个人信息
 * 
 * 
 */
public class MyPersonInfoActivity extends BaseActiviyWithTitleBar implements View.OnClickListener{
	/**
	 * Extra key used both to send the current nickname to the editor and to read the edited one
	 * back from its result.
	 */
	public static final String NI_CHENG = "ni_cheng";
	public static final String UserId="UserId";// 用户ID
	private RelativeLayout rl_photo;// 头像
	private SettingView sv_nichen, sv_account, sv_qrcode;
	private ImageView iv_my_vip_photo = null;	
	private TextView sv_loginOut = null;
	private LoginInfo li = null;
	/**
	 * Request codes let onActivityResult tell a nickname edit from a photo change.
	 */
	public static final int REQUEST_CODE_NICHENG = 1;
	public static final int REQUEST_CODE_PHOTO = 2;

	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_info);
		// May be null when the extra is missing; initView and onClick check for that before using
		// it.
		li = (LoginInfo)getIntent().getSerializableExtra("userInfo");
		
		// The icon_vip drawable fills in while loading, for an empty URI, and on failure.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.icon_vip) // 设置图片在下载期间显示的图片
		.showImageForEmptyUri(R.drawable.icon_vip)// 设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.icon_vip) // 设置图片加载/解码过程中错误时候显示的图片
		.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
		.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
		.considerExifParams(true)// 是否考虑JPEG图像EXIF参数（旋转，翻转）
		.build(); // 创建配置过得DisplayImageOption对象
		
		initView();
	}

	private void initView() {
		
		iv_my_vip_photo = findViewById(R.id.iv_my_vip_photo);
		
		rl_photo = findViewById(R.id.rl_photo);
		sv_nichen = findViewById(R.id.sv_nichen);
		sv_account = findViewById(R.id.sv_account);
		sv_qrcode = findViewById(R.id.sv_qrcode);
		// Without login info the rows keep their layout defaults and no avatar is requested.
		if(li!=null){
		sv_nichen.setRightText(li.getNickName());
		sv_account.setRightText(li.getUserName()); 	
		ImageLoader.getInstance().displayImage(li.getUserImg(), iv_my_vip_photo, options);
		}
		rl_photo.setOnClickListener(this);		
		sv_nichen.setOnClickListener(this);
		sv_qrcode.setOnClickListener(this);
	}

	@Override
	public void initTitle() {
		setLeftImg(R.drawable.icon_base_return);
		setLeftText("返回");
		setTitle("个人信息");

	}

	public void onClick(View view) {
		Intent intent = new Intent();
		switch (view.getId()) {
		case R.id.rl_photo:
			// 更换头像
			intent.setClass(this, SetPhotoActivity.class);
			// Passes the current avatar URL, or null when there is no login info.
			intent.putExtra("user_img_url", li != null ? li.getUserImg() : null);
			startActivityForResult(intent, REQUEST_CODE_PHOTO);
			break;
		
		case R.id.sv_nichen:
//			昵称
			intent.setClass(this, Setting_EditNichengAcivity.class);
			// Sends the nickname currently shown, which after an earlier edit can differ from the
			// value in li.
			intent.putExtra(NI_CHENG, sv_nichen.getRightText());
			startActivityForResult(intent, REQUEST_CODE_NICHENG);
			break;
		case R.id.sv_qrcode:
			if (li != null) {
				intent.setClass(this, MyQRCodeActivity.class);
				// Appending "" turns the value into a string; a null nickname becomes the text
				// "null".
				intent.putExtra(UserId, li.getUserId() + "");
				intent.putExtra(NI_CHENG, li.getNickName() + "");
				startActivity(intent);
			} else {
				ToastUtils.showToast(this, "你还木有登录亲，请先登录！");
			}
			break;		
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored. On RESULT_OK, data is read without a null check, so both
		// editors must return an intent.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_NICHENG:				
				sv_nichen.setRightText(data.getStringExtra(NI_CHENG));
				break;
			case REQUEST_CODE_PHOTO:
				// Shows the new avatar from the same "user_img_url" key that was sent to
				// SetPhotoActivity.
				ImageLoader.getInstance().displayImage(data.getStringExtra("user_img_url"), iv_my_vip_photo, options);
				break;
			
			}
		}
	}

}
