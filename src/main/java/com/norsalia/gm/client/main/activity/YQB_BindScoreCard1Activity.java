/*
 * Lets the user choose a score card type, then either look up an existing card by number or create
 * a new card of that type. onCreate reads the TurnScore flag, wires the two buttons and the type
 * field, and starts LoadScoreType, which fills ScoreCardTypeItemList from the server. Tapping the
 * type field passes that list to YQB_ScoreCardTypeActivity, and onActivityResult stores the chosen
 * type's name and id. CheckCard needs a card number and a type id; on a "200" reply it forwards
 * the returned card list, with the type, number and flag, to YQB_BindScoreCard2Activity and
 * closes. CreateCard needs only the type id and shows the server's message.
 */
package com.norsalia.gm.client.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.base.BaseActiviyWithTitleBar;
import com.norsalia.gm.client.main.base.BaseResponseEntity;
import com.norsalia.gm.client.main.bean.KeyAndValItem;
import com.norsalia.gm.client.main.bean.ScoreCardTypeItem;
import com.norsalia.gm.client.main.net.HttpContextEntity;
import com.norsalia.gm.client.main.net.HttpUtil;
import com.norsalia.gm.client.main.net.SimpleListener;
import com.norsalia.gm.client.main.request.ScoreCardTypeRequest;
import com.norsalia.gm.client.main.response.CardItem;
import com.norsalia.gm.client.main.response.ScoreCardTypeResponse;
import com.norsalia.gm.client.main.response.SearchScoreCardNumResponse;
import com.norsalia.gm.client.main.utils.ApiUrlManage;
import com.norsalia.gm.client.main.utils.DataHelper;
import com.norsalia.gm.client.main.utils.StringManage;
import com.norsalia.gm.client.main.utils.TimeUtils;
import com.norsalia.gm.client.main.utils.ToastUtils;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class YQB_BindScoreCard1Activity extends BaseActiviyWithTitleBar implements View.OnClickListener {
	private TextView tv_score_card_type;
	private Button btn_create;
	private Button btn_check;
	private EditText et_score_card_num;

	Intent intent;
	/**
	 * Chooses the title in initTitle and is forwarded to the second step.
	 */
	boolean TurnScore;
	Context mContext;
	//获取当前默认选中的项的id
	String CsScoreCardTypeId = "";
	/**
	 * This display name and the id above both start empty and change only in onActivityResult.
	 * CheckCard and CreateCard stop early when the id fails StringManage.IsNotNullAndEmty.
	 */
	String CsScoreCardType = "";
	/**
	 * Filled asynchronously by LoadScoreType, so tapping the type field before the reply arrives
	 * opens the chooser with an empty list.
	 */
	List<ScoreCardTypeItem> ScoreCardTypeItemList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UseHandPwdLockThisActivity();
		setContentView(R.layout.activity_yqb_bind_score_card1);
		mContext=this;
		
		
		intent = this.getIntent();
		TurnScore = intent.getBooleanExtra("TurnScore", false);
		et_score_card_num = findViewById(R.id.et_score_card_num);
		tv_score_card_type = findViewById(R.id.tv_score_card_type);
		btn_check = findViewById(R.id.btn_check);
		btn_create = findViewById(R.id.btn_create);
		
		btn_check.setOnClickListener(this);
		btn_create.setOnClickListener(this);
		tv_score_card_type.setOnClickListener(this);
		// Must exist before LoadScoreType runs, since its success callback adds to it.
		ScoreCardTypeItemList=new ArrayList<ScoreCardTypeItem>();
		//1.加载积分卡的类别
		LoadScoreType();
	}
	/**
	 * 加载积分卡类型
	 */
	private void LoadScoreType() {
		ScoreCardTypeRequest request = new ScoreCardTypeRequest();
		request.Name = ApiUrlManage.getName();
		request.Key = ApiUrlManage.getKey();
		request.PostTime = URLEncoder.encode(TimeUtils.getCurrentTime());
		request.apiUrl = ApiUrlManage.getScoreCardTypeUrl(request);
		SimpleListener dataListener = new SimpleListener() {

			@Override
			public void onHttpRequestSuccess(HttpContextEntity responseEntity) {
				if (responseEntity == null) {
					ToastUtils.showToast(mContext, "服务器异常");
					return;
				}
				ScoreCardTypeResponse entity = (ScoreCardTypeResponse) responseEntity.responseEntity;
				if (entity == null) {
					ToastUtils.showToast(mContext, "服务器异常");
					return;
				}
				String status = entity.getStatus();
				String message = entity.getMessage();
				if ("200".equals(status)) {
					List<ScoreCardTypeItem> list=entity.getData();
					// An empty type list leaves the field unchanged and shows a notice instead.
					if(list.size()>0)
					{
						ScoreCardTypeItemList.addAll(list);
					}
					else
					{
						ToastUtils.showToast(mContext,"暂未添加积分卡类别");
					}
				} else {
					ToastUtils.showToast(mContext, message);
				}
			}

			@Override
			public void onHttpRequestFailed(HttpContextEntity responseEntity) {

				// Unlike the success path, a failed request also shows a notice.
				ToastUtils.showToast(mContext, "请求失败");
			}

		};
		HttpUtil.getInstance().doPostSimple(this, request,ScoreCardTypeResponse.class, dataListener);
	}
	@Override
	public void initTitle() {
		this.setLeftImg(R.drawable.icon_base_return);
		// initTitle reads the extra itself, so the title does not depend on whether it runs before
		// or after onCreate's own read.
		intent = this.getIntent();
		TurnScore = intent.getBooleanExtra("TurnScore", false);
		if (TurnScore) {
			this.setTitle("积分兑换");
		}
		else
		{
			this.setTitle("绑定积分卡");
		}
		HideRightPoint();
	}
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		//查询卡号信息
		case R.id.btn_check:
			CheckCard();
			break;
		case R.id.btn_create:
			//新建积分卡
			CreateCard();
			break;
		case R.id.tv_score_card_type:
			// This local intent shadows the field of the same name.
			Intent intent=new Intent(mContext,YQB_ScoreCardTypeActivity.class);
			Bundle bundle=new Bundle();
			// The cast holds because the field is an ArrayList.
			bundle.putSerializable("ScoreCardTypeItemList", (Serializable) ScoreCardTypeItemList);
			intent.putExtras(bundle);
			// Request code 0; onActivityResult does not check it.
			startActivityForResult(intent,0);
			break;

		}
		
	
	}
	/**
	 * 创建积分卡 不需要积分卡号码 只需要积分卡类别
	 */
	protected void CreateCard() {
		//1.获取用户的ID
		String userId= DataHelper.GetStringWithKey(mContext,"GMZX", "token");
		// Only the type id is required here; the value read above from "token" is sent as user_id.
		if (!StringManage.IsNotNullAndEmty(CsScoreCardTypeId)) {
			ToastUtils.showToast(mContext, "请选择积分 卡类别");
			return;
		}
		//禁用按钮
		btn_create.setClickable(false);
		ShowDialog("正在创建...", false);
		//2.创建发送参数数组
		List<KeyAndValItem> mlist = new ArrayList<KeyAndValItem>();
		// Sent as form key/value pairs, with ScoreType carrying the chosen type id.
		mlist.add(new KeyAndValItem("ScoreType",CsScoreCardTypeId));
		mlist.add(new KeyAndValItem("user_id", userId));
		//3.发送请求
		SimpleListener dataListener = new SimpleListener() {
			@Override
			public void onHttpRequestSuccess(HttpContextEntity responseEntity) {
				HideDialog();
				if (responseEntity == null) {
					ToastUtils.showToast(mContext, "服务器异常");
					return;
				}
				BaseResponseEntity entity = (BaseResponseEntity) responseEntity.responseEntity;
				if (entity == null) {
					ToastUtils.showToast(mContext, "服务器异常");
					return;
				}
				String status = entity.getStatus();
				String message = entity.getMessage();
				
				Log.d("ScoreCard", "创建结果:"+message);
				// Both branches show the server's message, and a success does not leave this
				// screen.
				if ("200".equals(status)) {
					ToastUtils.showToast(mContext, message);
				} 
				else {
					ToastUtils.showToast(mContext, message);
				}
			}
			@Override
			public void onHttpRequestFailed(HttpContextEntity responseEntity) {
				HideDialog();
				ToastUtils.showToast(mContext, "网络连接失败");
			}

		};
		// Posts to a fixed address rather than one built by ApiUrlManage, and parses the reply as
		// a plain BaseResponseEntity.
		HttpUtil.getInstance().doPostByKeyAndVal(mContext, "https://appser.example/hxshopapp.asmx/create_card", mlist, BaseResponseEntity.class, dataListener);

	}
	/**
	 * 绑定积分卡按钮事件
	 */
	protected void CheckCard() {
		// Final so the success callback can forward it to the second step.
		final String ScoreCardNum = et_score_card_num.getText().toString();

		if (!StringManage.IsNotNullAndEmty(ScoreCardNum)) {
			ToastUtils.showToast(mContext, "积分卡卡号不能为空");
			return;
		}
		if (!StringManage.IsNotNullAndEmty(CsScoreCardTypeId)) {
			ToastUtils.showToast(mContext, "请选择积分 卡类别");
			return;
		}
		//禁用按钮
		btn_check.setClickable(false);
		// The button disabled above is re-enabled in both callbacks, so a second tap cannot send a
		// duplicate lookup while one is pending.
		ShowDialog("正在查询...", false);
		//2.创建发送参数数组
		List<KeyAndValItem> mlist = new ArrayList<KeyAndValItem>();
		mlist.add(new KeyAndValItem("ScoreType",CsScoreCardTypeId));
		mlist.add(new KeyAndValItem("ScoreCardNumber",ScoreCardNum));
		//3.发送请求
		SimpleListener dataListener = new SimpleListener() {
			@Override
			public void onHttpRequestSuccess(HttpContextEntity responseEntity) {
				HideDialog();
				// Re-enabled first, so every outcome, the null-reply checks below included, frees
				// the button.
				btn_check.setClickable(true);
				if (responseEntity == null) {
					ToastUtils.showToast(mContext, "服务器异常");
					return;
				}
				SearchScoreCardNumResponse entity = (SearchScoreCardNumResponse) responseEntity.responseEntity;
				if (entity == null) {
					ToastUtils.showToast(mContext, "服务器异常");
					return;
				}
				String status = entity.getStatus();
				String message = entity.getMessage();
				// Only a "200" reply moves on. For example, type id "3", number "1001" and status
				// "200" open YQB_BindScoreCard2Activity with the card list, "3", "1001" and
				// TurnScore.
				if ("200".equals(status)) {
					//获取卡信息
					List<CardItem> list=entity.Data.card_list;
					
					Intent intent=new Intent();
					intent.setClass(mContext, YQB_BindScoreCard2Activity.class);
					Bundle bundle=new Bundle();
					bundle.putSerializable("CardItemList", (Serializable) list);
					intent.putExtras(bundle);
					
					intent.putExtra("CsScoreCardType", CsScoreCardType);
					intent.putExtra("CsScoreCardTypeId", CsScoreCardTypeId);
					intent.putExtra("ScoreCardNum", ScoreCardNum);
					// Forwarded so the second step keeps the exchange or bind mode that the caller
					// chose.
					intent.putExtra("TurnScore", TurnScore);
					startActivity(intent);
					btn_check.setClickable(true);
					// Finished so that backing out of the second step skips this form.
					finish();
				} 
				else {
					ToastUtils.showToast(mContext, message);
				}
			}
			@Override
			public void onHttpRequestFailed(HttpContextEntity responseEntity) {
				HideDialog();
				btn_check.setClickable(true);
				ToastUtils.showToast(mContext, "网络连接失败");
			}

		};
		// The reply is parsed as SearchScoreCardNumResponse, whose Data.card_list is read on
		// success.
		HttpUtil.getInstance().doPostByKeyAndVal(mContext, "https://appser.example/hxshopapp.asmx/get_card_xinxi_list", mlist, SearchScoreCardNumResponse.class, dataListener);

	}
	/**
	 * 选择积分类别
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

		// Accepts a result with code 0 and data. A back press, which yields code 0 with null data,
		// is skipped and the earlier type is kept.
		if (resultCode == 0 && intent != null) {
			Bundle extras = intent.getExtras();
			CsScoreCardType = extras.getString("CsScoreCardType");
			CsScoreCardTypeId = extras.getString("CsScoreCardTypeId");

			// Only the name is shown; the id is what the requests send.
			tv_score_card_type.setText(CsScoreCardType);
		}

	}
}
