/*
 * Lists users matched from the phone book, labels each row with the contact name whose number
 * matches the user's Username, and sends an add-friend request when a row's button is tapped. The
 * shared UserId field carries the chosen user from the tap into addFriend and on into the
 * asynchronous success callback, which opens the friend detail screen when the status is "200".
 * Rows are recycled through ViewHolder, so every visible field is set again on each bind.
 */
package com.norsalia.gm.client.main.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.activity.Find_FriendDetailInfoActivity;
import com.norsalia.gm.client.main.bean.PhoneItem;
import com.norsalia.gm.client.main.net.HttpContextEntity;
import com.norsalia.gm.client.main.net.HttpUtil;
import com.norsalia.gm.client.main.net.SimpleListener;
import com.norsalia.gm.client.main.request.AddFriendRequest;
import com.norsalia.gm.client.main.response.AddFriendResponse;
import com.norsalia.gm.client.main.utils.ApiUrlManage;
import com.norsalia.gm.client.main.utils.CommonLoadingProgressDialog;
import com.norsalia.gm.client.main.utils.DataHelper;
import com.norsalia.gm.client.main.utils.PhoneBookUtil;
import com.norsalia.gm.client.main.utils.TimeUtils;
import com.norsalia.gm.client.main.utils.ToastUtils;

import java.net.URLEncoder;
import java.util.ArrayList;

public class PhoneBookFriendAdapter extends BaseAdapterWrapper<PhoneItem> implements OnClickListener {

	/**
	 * Written for each row bound in getView and again from the tapped button's tag in onClick;
	 * addFriend and its success callback read whatever value it holds at that moment.
	 */
	String UserId;
	ArrayList<String> ContactsName, PhoneArr;
	/**
	 * Shown at the start of addFriend and dismissed in both the success and failure callbacks.
	 */
	private CommonLoadingProgressDialog dialog;
	PhoneBookUtil phoneBookUtil;
	Context mContext;
	Activity activity;
	
	/**
	 * contactNames and phoneNumbers are parallel: index i of each list refers to the same contact.
	 * The context must be an Activity, because it is cast here and later used to start activities.
	 */
	public PhoneBookFriendAdapter(Context context, ArrayList<String> contactNames, ArrayList<String> phoneNumbers) {
		super(context);
		this.mContext = context;
		this.activity = (Activity) mContext;
		ContactsName = contactNames;
		PhoneArr = phoneNumbers;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_phonebook_man, null);
			holder = new ViewHolder();
			TextView tv_friendName = convertView.findViewById(R.id.tv_friendName);
			TextView tv_addFriendBtn = convertView.findViewById(R.id.tv_addFriendBtn);
			ImageView iv_friendPhoto = convertView.findViewById(R.id.iv_friendPhoto);
			// The adapter itself listens to every row's button, and onClick tells buttons apart by
			// view id, not by position.
			tv_addFriendBtn.setOnClickListener(this);
			holder.tv_friendName = tv_friendName;
			holder.tv_addFriendBtn = tv_addFriendBtn;
			holder.iv_friendPhoto = iv_friendPhoto;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		UserId = listData.get(position).UserId;
		// remember which row's user the button belongs to
		holder.tv_addFriendBtn.setTag(UserId);
		String PhoneNum = listData.get(position).Username;
		String findPhoneFriendName = "";
		// Each contact number is stripped of '-' and '+' before comparison, so "+86-1380000"
		// becomes "861380000"; if several contacts match, the last one wins, and with no match the
		// name stays empty.
		for(int i = 0; i < PhoneArr.size(); i++){
			if(PhoneArr.get(i).replace("-", "").replace("+", "").equals(PhoneNum)){
				findPhoneFriendName = ContactsName.get(i);
			}
		}
		holder.tv_friendName.setText(findPhoneFriendName + "(" +PhoneNum+")");
		holder.tv_addFriendBtn.setText("好友信息");
		ImageLoader.getInstance().displayImage(listData.get(position).UserImg, holder.iv_friendPhoto, options);
		return convertView;
	}

	/**
	 * Returns the row's UserId string rather than the PhoneItem, and null when no list is set.
	 */
	@Override
	public Object getItem(int position) {

		if (listData != null) {
			return listData.get(position).UserId;
		}
		return null;
	}

	@Override
	public void onClick(View view) {

		int id = view.getId();
		if (id == R.id.tv_addFriendBtn) {
			// The tag set in getView identifies the tapped row's user, even on a recycled view.
			UserId = (String) view.getTag();
			// 添加好友
			addFriend();
		}
	}

	private void addFriend() {
		dialog = CommonLoadingProgressDialog.show(mContext, "正在添加好友...", false, null);
		AddFriendRequest request = new AddFriendRequest();
		request.setKey(ApiUrlManage.getKey());
		request.setName(ApiUrlManage.getName());
		// The current time is URL-encoded with the platform's default charset before being sent.
		request.PostTime = URLEncoder.encode(TimeUtils.getCurrentTime());
		request.Token = DataHelper.GetStringWithKey(mContext, "GMZX", "token");
		request.friendUserId = UserId;
		request.apiUrl = ApiUrlManage.getAddFriendUrl(request);
		SimpleListener listener = new SimpleListener() {

			@Override
			public void onHttpRequestSuccess(HttpContextEntity entity) {

				dialog.dismiss();
				if (entity == null) {
					ToastUtils.showToast(thisContext, "服务器异常");
					return;
				}
				AddFriendResponse responseEntity = (AddFriendResponse) entity.responseEntity;
				if (responseEntity == null) {
					ToastUtils.showToast(thisContext, "服务器异常");
					return;
				}
				String status = responseEntity.getStatus();
				String message = responseEntity.getMessage();
				// Compared as "200".equals(status) so a null status falls into the error toast
				// instead of throwing.
				if ("200".equals(status)) {
					Intent intent=new Intent();
					intent.setClass(activity, Find_FriendDetailInfoActivity.class);
					intent.putExtra("user_id",UserId);
					activity.startActivity(intent);
				} else {
					ToastUtils.showToast(thisContext, message);
				}
			}

			@Override
			public void onHttpRequestFailed(HttpContextEntity entity) {
				dialog.dismiss();
				ToastUtils.showToast(thisContext, "服务器异常");
			}
		};
		// The response body is parsed into AddFriendResponse and handed to the listener above.
		HttpUtil.getInstance().doPostSimple(activity, request, AddFriendResponse.class, listener);
	}
	
	static class ViewHolder {
		TextView tv_friendName, tv_addFriendBtn;
		ImageView iv_friendPhoto;
	}
}
