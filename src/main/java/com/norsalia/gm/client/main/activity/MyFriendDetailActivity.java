/*
 * Shows one friend's profile from the intent extras set by MyFriend, loading the avatar with
 * Universal Image Loader. Three buttons open chat, open a transfer screen, or delete the friend.
 * Delete posts the friend's id with the stored token and, when the server answers status "200",
 * closes the screen. Returning this way lets MyFriend's onResume reload its list without the
 * removed friend.
 */
package com.norsalia.gm.client.main.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huanxin.activity.ChatActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.base.BaseActiviyWithTitleBar;
import com.norsalia.gm.client.main.base.BaseRequestNameKeyEntity;
import com.norsalia.gm.client.main.base.BaseResponseEntity;
import com.norsalia.gm.client.main.net.HttpContextEntity;
import com.norsalia.gm.client.main.net.HttpUtil;
import com.norsalia.gm.client.main.net.SimpleListener;
import com.norsalia.gm.client.main.utils.ApiUrlManage;
import com.norsalia.gm.client.main.utils.DataHelper;
import com.norsalia.gm.client.main.utils.TimeUtils;
import com.norsalia.gm.client.main.utils.ToastUtils;

import java.net.URLEncoder;

/**
 * 我的好友
 * 
 */

public class MyFriendDetailActivity extends BaseActiviyWithTitleBar implements View.OnClickListener {

	private ImageView iv_user_img;
	private TextView tv_nickname;
	private TextView tv_sent_message;
	private TextView tv_transfer_accounts;
	private TextView tv_del;

	private DisplayImageOptions options;
	/**
	 * Filled from the launching intent's extras in onCreate; any extra that is absent leaves its
	 * field null.
	 */
	String Friend_NiChen,Friend_UserImg,Friend_HxCount,Friend_Id,Friend_Count;

	Context mContext;

	@Override
	public void initTitle() {
		setLeftImg(R.drawable.icon_base_return);
		setLeftText("返回");
		setTitle("朋友资料");
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_detail);
		mContext = this;
		// 设置加载头像参数
		ColorDrawable cd = new ColorDrawable();
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(cd)
				// 设置图片在下载期间显示的图片
				.showImageForEmptyUri(cd)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(cd)
				// 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)
				// 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true)
				// 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true)
				// 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.build(); // 创建配置过得DisplayImageOption对象

		Intent intent = getIntent();
		Friend_NiChen = intent.getStringExtra("friendName");
		Friend_UserImg=intent.getStringExtra("friendHeadImg");
		Friend_HxCount=intent.getStringExtra("friendHxCount");
		Friend_Id=intent.getStringExtra("friendId");
		Friend_Count=intent.getStringExtra("friendCount");
		iv_user_img = findViewById(R.id.iv_user_img);
		tv_nickname = findViewById(R.id.tv_nickname);
		tv_sent_message = findViewById(R.id.tv_sent_message);
		tv_transfer_accounts = findViewById(R.id.tv_transfer_accounts);
		tv_del = findViewById(R.id.tv_del);

		tv_nickname.setText(Friend_NiChen);

		//头像
		ImageLoader.getInstance().displayImage(
				Friend_UserImg,
				iv_user_img, options);
		
		tv_sent_message.setOnClickListener(this);
		tv_transfer_accounts.setOnClickListener(this);
		tv_del.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Reuses the incoming intent, so the chat and transfer screens receive all the friend
		// extras MyFriend put there; setClass only changes the target.
		Intent intent = getIntent();
		switch (v.getId()) {
		case R.id.tv_sent_message:
			intent.setClass(this, ChatActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_transfer_accounts:
			intent.setClass(this, YQB_TransferConfirmActivity.class);
			// The receiver is the account value taken from field 6 of the friend's info string in
			// MyFriend.
			intent.putExtra("ReceiverAccount", Friend_Count);
			startActivity(intent);
			ToastUtils.showToast(mContext, "调用转账功能！");
			break;
		case R.id.tv_del:
			DelFriend();
			break;
		default:
			break;
		}
	}
	
	public void DelFriend(){
		ShowDialog("正在删除好友...", true);
		BaseRequestNameKeyEntity request = new BaseRequestNameKeyEntity();
		request.setKey(ApiUrlManage.getKey());
		request.setName(ApiUrlManage.getName());
		// The single-argument URLEncoder.encode uses the platform default charset.
		request.PostTime=URLEncoder.encode(TimeUtils.getCurrentTime());
		request.Token=DataHelper.GetStringWithKey(mContext,"GMZX", "token");
		// UserId here carries the friend being removed, not the signed-in user.
		request.UserId=Friend_Id;
		// The delete URL is derived from the filled request, so it must come after every field
		// above is set.
		request.apiUrl = ApiUrlManage.delFriendUrl(request);
		
		SimpleListener listener = new SimpleListener() {
			@Override
			public void onHttpRequestSuccess(HttpContextEntity httpContEntity) {
				HideDialog();
				if(httpContEntity == null){
					ToastUtils.showToast(mContext, "服务器异常");
					return ;
				}
				BaseResponseEntity responseEntity = httpContEntity.responseEntity;
				if(responseEntity == null){
					ToastUtils.showToast(mContext, "服务器异常");
					return ;
				}
				
				String status = responseEntity.getStatus();
				String message = responseEntity.getMessage();
				
				if("200".equals(status)){
					// Closing here returns to MyFriend, whose onResume fetches the list again.
					finish();
				}else {
					ToastUtils.showToast(mContext,message);
				}
			}
			@Override
			public void onHttpRequestFailed(HttpContextEntity httpContEntity) {}
		};
		HttpUtil.getInstance().doPostSimple(mContext, request, BaseResponseEntity.class, listener);
		
	}
	

}
