/*
 * Loads the score cards bound to the current user and lets the user pick one to convert. onCreate
 * attaches the adapter, then LoadCardlist shows a progress dialog and posts the stored token as
 * "user_id". The success callback hides the dialog and either hands the returned list to the
 * adapter or, if the list is empty, swaps the list view for a no-result label. Tapping a row
 * passes that card's number, id and type to the conversion screen and closes this one.
 */
package com.norsalia.gm.client.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.adapter.BindCardAdapter;
import com.norsalia.gm.client.main.base.BaseActiviyWithTitleBar;
import com.norsalia.gm.client.main.bean.BindCardItem;
import com.norsalia.gm.client.main.bean.KeyAndValItem;
import com.norsalia.gm.client.main.net.HttpContextEntity;
import com.norsalia.gm.client.main.net.HttpUtil;
import com.norsalia.gm.client.main.net.SimpleListener;
import com.norsalia.gm.client.main.response.MyScoreCardResponse;
import com.norsalia.gm.client.main.utils.DataHelper;
import com.norsalia.gm.client.main.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class YQB_MyScoreCardActivity extends BaseActiviyWithTitleBar implements View.OnClickListener {

	private ListView lv_score_card;

	BindCardAdapter adpaterBindCard;
	/**
	 * Replaced by the server's list on a successful, non-empty load; both the adapter and the
	 * item-click handler read from it.
	 */
	List<BindCardItem> BindCardItemList;
	Context mContext;
	final String CsScoreCardId = "";
	private TextView tv_noResult;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yqb_my_score_card);
		mContext = this;
		//绑定页面中所有控件的ID
		lv_score_card = findViewById(R.id.lv_score_card);
		tv_noResult = findViewById(R.id.tv_noResult);
		//绑定积分卡的适配器
		adpaterBindCard = new BindCardAdapter(mContext);
		// Before any load this field has not been assigned, so the adapter first receives null.
		adpaterBindCard.setData(BindCardItemList);
		lv_score_card.setAdapter(adpaterBindCard);
		
		//填充数据
		LoadCardlist();
		//给列表项设置点击监听
		lv_score_card.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// The three extras come from the same list the adapter was given, so the position
				// matches the tapped row.
				intent.putExtra("card_no", BindCardItemList.get(position).card_no);
				intent.putExtra("card_id", BindCardItemList.get(position).card_id);
				intent.putExtra("card_type", BindCardItemList.get(position).card_type);
				intent.setClass(mContext, YQB_TurnScoreCardActivity.class);
				startActivity(intent);
				// Closing here means Back from the conversion screen does not return to this list.
				finish();
			}
		});
	}

	// 加载获取该用户下绑定的卡的列表
	protected void LoadCardlist() {
		// The value stored under "token" is what is sent as the user_id argument.
		String userId = DataHelper.GetStringWithKey(mContext, "GMZX", "token");
		// Each callback path calls HideDialog first, so the progress dialog is closed on both
		// success and failure.
		ShowDialog("正在获取绑定的积分卡...", false);
		List<KeyAndValItem> httpArgs = new ArrayList<KeyAndValItem>();
		httpArgs.add(new KeyAndValItem("user_id", userId));

		SimpleListener mListener = new SimpleListener() {
			@Override
			public void onHttpRequestSuccess(HttpContextEntity responseEntity) {
				HideDialog();
				if (responseEntity == null) {
					ToastUtils.showToast(mContext, "服务器异常");
				} else {
					MyScoreCardResponse response = (MyScoreCardResponse) responseEntity.responseEntity;
					if (response == null) {
						ToastUtils.showToast(mContext, "服务器异常");
					} else {
						String statusStr = response.getStatus();
						String msg = response.getMessage();
						if ("200".equals(statusStr)) {
							List<BindCardItem> listBind = response.Data.card_list;
							// An empty list does not reach the adapter; instead, the list view is
							// hidden and the no-result label is shown.
							if (listBind.size() > 0) {
								BindCardItemList = listBind;
								adpaterBindCard.setData(BindCardItemList);
								adpaterBindCard.notifyDataSetChanged();
							} else {
								lv_score_card.setVisibility(View.GONE);
								tv_noResult.setVisibility(View.VISIBLE);
							}
						} else {
							ToastUtils.showToast(mContext, msg);
						}

					}
				}
			}

			// Unlike the bank-card screens, a failed request shows a network-failure message.
			@Override
			public void onHttpRequestFailed(HttpContextEntity responseEntity) {
				HideDialog();
				ToastUtils.showToast(mContext, "网络连接失败");
			}
		};
		String url = "https://api.example/shopapp.asmx/get_card_no";
		// Arguments go as key/value pairs to a fixed URL rather than through a request object.
		HttpUtil.getInstance().doPostByKeyAndVal(mContext, url, httpArgs, MyScoreCardResponse.class, mListener);
	}

	@Override
	public void onClick(View v) {
	}
	
	
	@Override
	public void initTitle() {
		// Sets the back icon and title and hides the title bar's right-hand marker.
		setLeftImg(R.drawable.icon_base_return);
		setTitle("请选择要兑换的积分卡");
		HideRightPoint(); 
	}
}
