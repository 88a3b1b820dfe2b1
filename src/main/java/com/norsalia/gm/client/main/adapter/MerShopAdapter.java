/*
 * Binds each shop a merchant owns into a row with its name, address, contact and phone, plus a
 * change-shop link and, for rows whose ZhuDianId is not "0", a delete link. Delete first asks for
 * confirmation. DelShop then sends a GET request through HttpUtil while the owning
 * Mer_ShopManageActivity shows its loading dialog. On a "200" status the item is removed from
 * listData and the list redraws. The change link opens Mer_ChangeShopActivity with the whole item
 * as a serializable extra, so the context passed in must be an Activity.
 */
package com.norsalia.gm.client.main.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.activity.Mer_ChangeShopActivity;
import com.norsalia.gm.client.main.activity.Mer_ShopManageActivity;
import com.norsalia.gm.client.main.base.BaseResponseEntity;
import com.norsalia.gm.client.main.bean.MerShopItem;
import com.norsalia.gm.client.main.net.HttpContextEntity;
import com.norsalia.gm.client.main.net.HttpUtil;
import com.norsalia.gm.client.main.net.SimpleListener;
import com.norsalia.gm.client.main.request.DelMerShopRequest;
import com.norsalia.gm.client.main.utils.ApiUrlManage;
import com.norsalia.gm.client.main.utils.CommonLoadingProgressDialog;
import com.norsalia.gm.client.main.utils.LoginUtil;
import com.norsalia.gm.client.main.utils.StringManage;
import com.norsalia.gm.client.main.utils.TimeUtils;
import com.norsalia.gm.client.main.utils.ToastUtils;

import java.net.URLEncoder;

/**
 * 商户所拥有的店铺 view适配器
 * 
 */
public class MerShopAdapter extends BaseAdapterWrapper<MerShopItem> {	
	/**
	 * 上下文
	 */
	Context mContext;
	/**
	 * 居中的进度圈
	 */
	public CommonLoadingProgressDialog commonLoadingProgressDialog;
	
	/**
	 * Owner of the loading dialog: DelShop calls its ShowDialog before sending and HideDialog in
	 * both HTTP callbacks.
	 */
	Mer_ShopManageActivity activity;
	
	/**
	 * Points at this adapter so the HTTP callback inside DelShop can call notifyDataSetChanged
	 * after removing a deleted shop.
	 */
	MerShopAdapter merShopAdapter;

	public MerShopAdapter(Context context,Mer_ShopManageActivity activity) {
		super(context);
		// 上下文
		mContext = context;
		this.activity = activity;
		merShopAdapter = this;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A row is inflated and its six views looked up only when no recycled view is offered. The
		// holder stored as the tag lets later binds skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_mer_shop, null);
			// 店铺名称
			holder.tv_shop_name = convertView.findViewById(R.id.tv_shop_name);
			// 店铺地址
			holder.tv_shop_address = convertView.findViewById(R.id.tv_shop_address);
			// 店铺联系人
			holder.tv_shop_contact_man = convertView.findViewById(R.id.tv_shop_contact_man);
			// 店铺电话
			holder.tv_shop_phone = convertView.findViewById(R.id.tv_shop_phone);
			// 删除此店
			holder.tv_del_shop = convertView.findViewById(R.id.tv_del_shop);
			//换店
			holder.tv_changeshop = convertView.findViewById(R.id.tv_changeshop);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// ShopId and position are final because the click listeners below capture them. The
		// position is the index at bind time, so delete and change assume listData still has the
		// same order when the user clicks.
		final String ShopId = listData.get(position).ShopId;
		String ShopName = listData.get(position).ShopName;
		String ShopPhone = listData.get(position).ShopPhone;
		String ShopAddress = listData.get(position).ShopAddress;
		String ShopContactMan = listData.get(position).ShopContactMan;
		String ZhuDianId = listData.get(position).ZhuDianId;

		holder.tv_shop_name.setText(ShopName);
		holder.tv_shop_address.setText(ShopAddress);
		holder.tv_shop_contact_man.setText(ShopContactMan);
		holder.tv_shop_phone.setText(ShopPhone);

		// ZhuDianId must not be null, since equals is called on it. A value of "0" hides the
		// delete link. Any other value shows it and attaches a fresh listener, replacing whatever
		// listener a recycled row carried.
		if(ZhuDianId.equals("0")){
			holder.tv_del_shop.setVisibility(View.GONE);
		}else{
			holder.tv_del_shop.setVisibility(View.VISIBLE);
			holder.tv_del_shop.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					final AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
					// The dialog is shown before its window content is set, so setContentView
					// replaces the builder's default layout with layout_dialog_sure.
					alertDialog.show();
					Window window = alertDialog.getWindow();
					window.setContentView(R.layout.layout_dialog_sure);
					TextView tv_message = window.findViewById(R.id.tv_message);
					tv_message.setText("删除此分店后，相关联的收款人将无法再使用后台进行收款，确定要操作吗？");
					//取消
					Button btn_cancel = window.findViewById(R.id.btn_cancel);
					btn_cancel.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							alertDialog.dismiss();
						}
					});
					
					//确定
					Button btn_sure = window.findViewById(R.id.btn_sure);
					btn_sure.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// The confirm dialog is closed before the request starts, so only the
							// activity's loading dialog stays on screen.
							alertDialog.dismiss();
							
							//加载dialog
							DelShop(ShopId,position);
						}
					});
					
				}
			});
		}
		
		// Set again on every bind so a recycled row opens the shop now at this position.
		holder.tv_changeshop.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("MerShopItem", listData.get(position));
				intent.putExtras(bundle);
				// startActivity is called on mContext cast to Activity, so a non-Activity context
				// would throw here.
				intent.setClass(mContext, Mer_ChangeShopActivity.class);
				((Activity) mContext).startActivity(intent);
			}
		});

		return convertView;
	}

	static class ViewHolder {
		TextView tv_shop_name;
		TextView tv_shop_address;
		TextView tv_shop_contact_man;
		TextView tv_shop_phone;
		TextView tv_del_shop;
		TextView tv_changeshop;
	}

	/**********************************************************************
	 * 
	 * 删除分店
	 * 
	 * 
	 * 
	 */
	public void DelShop(String ShopId,final int position) {
		// Without a non-empty login token the user is told to log in and nothing is sent. The
		// loading dialog is not shown in that case, so nothing needs hiding.
		String token = LoginUtil.GetToken(mContext);
		if (!StringManage.IsNotNullAndEmty(token)) {
			ToastUtils.showToast(mContext, "请登录后再操作");
			return;
		}
		activity.ShowDialog("正在删除...", true);

		// 封装
		DelMerShopRequest request = new DelMerShopRequest();
		request.setName(ApiUrlManage.getName());
		request.setKey(ApiUrlManage.getKey());
		request.setToken(token);
		request.ShopId = ShopId;
		request.PostTime = URLEncoder.encode(TimeUtils.getCurrentTime());
		// apiUrl is built from the request object only after name, key, token, ShopId and the
		// URL-encoded current time are all filled in.
		request.apiUrl = ApiUrlManage.DelMerShopUrl(request);

		SimpleListener listener = new SimpleListener() {
			// Both callbacks hide the loading dialog first, so it closes whatever the outcome. A
			// null context entity or a null response entity counts as a server error and leaves
			// the list unchanged.
			@Override
			public void onHttpRequestSuccess(
					HttpContextEntity httpContextEntity) {
				// 关闭loading框
				activity.HideDialog();
				// 非空验证
				if (null == httpContextEntity) {
					ToastUtils.showToast(mContext, "服务器异常");
					return;
				}
				// 得到返回实体
				BaseResponseEntity baseResponseEntity = httpContextEntity.responseEntity;
				if (null == baseResponseEntity) {
					ToastUtils.showToast(mContext, "服务器异常");
					return;
				}
				// 返回状态码
				String status = baseResponseEntity.getStatus();
				// 提示信息
				String message = baseResponseEntity.getMessage();
				// Only status "200" removes the row: the item at the captured position is dropped
				// from listData and notifyDataSetChanged redraws, so rows below move up by one.
				// Any other status shows the server's message and keeps the list as it is.
				if ("200".equals(status)) {
					Log.d("dtgmzx", "删除成功！");
					listData.remove(position);
					merShopAdapter.notifyDataSetChanged();
				} else {
					ToastUtils.showToast(mContext, message);
				}
			}

			@Override
			public void onHttpRequestFailed(HttpContextEntity httpContextEntity) {
				// On request failure the list is untouched and a generic failure toast is shown.
				activity.HideDialog();
				ToastUtils.showToast(mContext, "请求失败！");
			}
		};

		// The response is parsed as BaseResponseEntity and passed to the listener above. The list
		// changes only inside those callbacks.
		HttpUtil.getInstance().doGet(mContext, request,
				BaseResponseEntity.class, listener);
	}
}
