/*
 * Shows a friend's avatar and nickname, fetched from the user-info API for the user_id extra, and
 * offers three actions: chat, transfer and delete. requestFriendInfo runs from onCreate and fills
 * UserImg, NiChen and Username only on a status of 200. The click handlers read those fields, so
 * what they send depends on whether that response has arrived. Deleting posts to the delete-friend
 * API behind a progress dialog and closes the screen on success.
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
import com.norsalia.gm.client.main.base.G;
import com.norsalia.gm.client.main.net.HttpContextEntity;
import com.norsalia.gm.client.main.net.HttpUtil;
import com.norsalia.gm.client.main.net.SimpleListener;
import com.norsalia.gm.client.main.request.GetUserInfoRequest;
import com.norsalia.gm.client.main.response.GetUserInfoResponse;
import com.norsalia.gm.client.main.utils.ApiUrlManage;
import com.norsalia.gm.client.main.utils.DataHelper;
import com.norsalia.gm.client.main.utils.TimeUtils;
import com.norsalia.gm.client.main.utils.ToastUtils;

import java.net.URLEncoder;

/**
 * @ClassName: Find_FriendDetailInfoActivity
 * @Description: 好友详细信息
 */

public class Find_FriendDetailInfoActivity extends BaseActiviyWithTitleBar implements View.OnClickListener{

	Context mContext;
	/**
	 * UserId comes from the intent; the other three strings stay null until the info response
	 * succeeds.
	 */
	String UserId;
	String UserImg;
	String NiChen;
	String Username;

	private DisplayImageOptions options;
	private ImageView iv_user_img;
	private TextView tv_nickname;
	private TextView tv_sent_message;
	private TextView tv_transfer_accounts;
	private TextView tv_del;
	@Override
	public void initTitle() {
		setLeftImg(R.drawable.icon_base_return);
		setLeftText("返回");
		setTitle("详细资料");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置需要登录
		G.mustLoginPage = true;
		setContentView(R.layout.activity_friend_detail_info);
		mContext = this;
		ColorDrawable cd = new ColorDrawable();
		// An empty ColorDrawable stands in while loading, for an empty URL and on failure; images
		// are cached in memory and on disk and rotated per their EXIF data.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(cd)
				.showImageForEmptyUri(cd)
				.showImageOnFail(cd)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.build();
		iv_user_img = findViewById(R.id.iv_user_img);
		tv_nickname = findViewById(R.id.tv_nickname);
		tv_sent_message = findViewById(R.id.tv_sent_message);
		tv_transfer_accounts = findViewById(R.id.tv_transfer_accounts);
		tv_del = findViewById(R.id.tv_del);
		tv_sent_message.setOnClickListener(this);
		tv_transfer_accounts.setOnClickListener(this);
		tv_del.setOnClickListener(this);
		requestFriendInfo();
	}

	//获取好友信息
	private void requestFriendInfo() {
		//获取intent传递过来的user_id
		Intent intent = getIntent();
		String token = DataHelper.GetStringWithKey(mContext, "GMZX", "token");
		UserId = intent.getStringExtra("user_id");
		GetUserInfoRequest request = new GetUserInfoRequest();
		request.name = ApiUrlManage.getName();
		request.key = ApiUrlManage.getKey();
		request.token = token;
		// Encoded with the one-argument URLEncoder.encode, which uses the platform's default
		// charset.
		request.PostTime = URLEncoder.encode(TimeUtils.getCurrentTime());
		request.UserId = UserId;
		// The URL is built from the request object, so it is set only after every other field is
		// filled.
		request.apiUrl = ApiUrlManage.GetUserInfoUrl(request);
		SimpleListener listener = new SimpleListener() {
			@Override
			public void onHttpRequestSuccess(HttpContextEntity entity) {
				if (entity == null) {
					ToastUtils.showToast(mContext, "服务器异常");
					return;
				}
				// The cast holds because GetUserInfoResponse.class is the type passed to
				// doPostSimple below.
				GetUserInfoResponse responseEntity = (GetUserInfoResponse) entity.responseEntity;
				if (responseEntity == null) {
					ToastUtils.showToast(mContext, "服务器异常");
					return;
				}
				String status = responseEntity.getStatus();
				String message = responseEntity.getMessage();
				// Status is compared as a string; anything but 200 shows the server's message and
				// leaves the fields as they were.
				if ("200".equals(status)) {
					UserImg = responseEntity.getUserImg();
					NiChen = responseEntity.getNiChen();
					Username = responseEntity.getUsername();
					tv_nickname.setText(NiChen);
					ImageLoader.getInstance().displayImage(UserImg, iv_user_img, options);
				}else {
					ToastUtils.showToast(mContext, message);
				}
			}
			@Override
			public void onHttpRequestFailed(HttpContextEntity entity) {
			}
		};
		HttpUtil.getInstance().doPostSimple(this, request, GetUserInfoResponse.class, listener);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_sent_message:
				// Username stands for a loaded profile: it is set in the same success branch as
				// NiChen and UserImg.
				if (Username == null) {
					ToastUtils.showToast(mContext, "未获取到好友信息");
					break;
				}
				//跳转发消息界面
				Intent intent = new Intent();
				intent.putExtra("friendName", NiChen);
				// The chat account is the username with the "hx_" prefix; the chat opens only once
				// the info request has brought it.
				intent.putExtra("friendHxCount", "hx_"+Username);
				intent.putExtra("friendHeadImg", UserImg);
				intent.putExtra("friendId", UserId);
				intent.setClass(this, ChatActivity.class);
				startActivity(intent);
				break;
			case R.id.tv_transfer_accounts:
				Intent transfer = new Intent(this, YQB_TransferConfirmActivity.class);
				// ReceiverAccount carries whatever Username holds at the click, which is null
				// before the info response has succeeded.
				transfer.putExtra("ReceiverAccount", Username);
				startActivity(transfer);
				break;
			case R.id.tv_del:
				DelFriend();
				break;
		}
	}

	/**
	 * 删除好友
	 */
	public void DelFriend() {
		// ShowDialog sets the dialog field that both callbacks below dismiss before doing anything
		// else, so it closes whether the request succeeds, errors or fails.
		ShowDialog("正在删除好友...",true);
		BaseRequestNameKeyEntity request=new BaseRequestNameKeyEntity();
		request.setKey(ApiUrlManage.getKey());
		request.setName(ApiUrlManage.getName());
		request.PostTime = URLEncoder.encode(TimeUtils.getCurrentTime());
		request.Token=DataHelper.GetStringWithKey(mContext, "GMZX", "token");
		// The friend is identified by the UserId taken from the intent, so deletion does not
		// depend on the info response.
		request.UserId=UserId;
		request.apiUrl = ApiUrlManage.delFriendUrl(request);
		SimpleListener listener = new SimpleListener() {
			@Override
			public void onHttpRequestSuccess(HttpContextEntity entity) {
				dialog.dismiss();
				if (entity == null) {
					ToastUtils.showToast(mContext, "服务器异常");
					return;
				}
				BaseResponseEntity responseEntity = entity.responseEntity;
				if (responseEntity == null) {
					ToastUtils.showToast(mContext, "服务器异常");
					return;
				}
				String status = responseEntity.getStatus();
				String message = responseEntity.getMessage();
				if ("200".equals(status)) {
					// On success the screen closes; nothing else is updated here.
					finish();
				}else {
					ToastUtils.showToast(mContext, message);
				}
			}

			@Override
			public void onHttpRequestFailed(HttpContextEntity entity) {
				dialog.dismiss();
				ToastUtils.showToast(mContext, "服务器异常");
			}
		};
		HttpUtil.getInstance().doPostSimple(mContext, request,
				BaseResponseEntity.class, listener);
	}
}
