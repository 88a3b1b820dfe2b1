/*
 * Converts points from a score card chosen on an earlier screen. onCreate shows the card number
 * and type from the intent extras, sets the score label to "0" and calls LoadCardScore, which
 * fetches the card's score by card_id and writes it into tv_score. The turn button calls
 * TurnScore, which checks the entered points against that label and then posts the conversion. On
 * success it opens ShowResultActivity and finishes. Both requests show a blocking progress dialog
 * that each callback hides first; the tv_score text is the state the two steps share.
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
import com.norsalia.gm.client.main.bean.ScoreClass;
import com.norsalia.gm.client.main.net.HttpContextEntity;
import com.norsalia.gm.client.main.net.HttpUtil;
import com.norsalia.gm.client.main.net.SimpleListener;
import com.norsalia.gm.client.main.response.ScoreResponse;
import com.norsalia.gm.client.main.response.SearchScoreCardNumResponse;
import com.norsalia.gm.client.main.utils.DataHelper;
import com.norsalia.gm.client.main.utils.StringManage;
import com.norsalia.gm.client.main.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class YQB_TurnScoreCardActivity extends BaseActiviyWithTitleBar implements View.OnClickListener
{

	private TextView tv_card_num,tv_card_num_type,tv_score;
	private EditText et_turnScore;
	private Button btn_turn;
	/**
	 * The empty defaults are replaced in onCreate by getStringExtra, which yields null for a
	 * missing extra, so card_id is checked with IsNotNullAndEmty before each request.
	 */
	private String card_no="",card_id="",card_type="";
	Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.UseHandPwdLockThisActivity();
		setContentView(R.layout.activity_yqb_turn_score_card);
		mContext = this;
		tv_card_num = findViewById(R.id.tv_card_num);
		tv_card_num_type = findViewById(R.id.tv_card_num_type);
		tv_score = findViewById(R.id.tv_score);
		et_turnScore = findViewById(R.id.et_turnScore);
		btn_turn = findViewById(R.id.btn_turn);
		btn_turn.setOnClickListener(this);
		Intent intent = getIntent();
		card_no = intent.getStringExtra("card_no");
		card_type = intent.getStringExtra("card_type");
		card_id = intent.getStringExtra("card_id");
		tv_card_num.setText(card_no);
		tv_card_num_type.setText(card_type);
		// The label holds "0" until the lookup succeeds, so TurnScore always parses a number;
		// before that, any positive amount is refused, for example 10 > 0.
		tv_score.setText("0");
		LoadCardScore();
	}
	public void LoadCardScore()
	{
		if(!StringManage.IsNotNullAndEmty(card_id))
		{
			ToastUtils.showToast(this, "积分卡ID不能为空！");
			return;
		}
		ShowDialog("正在查询积分卡积分...", false);

		List<KeyAndValItem> params = new ArrayList<KeyAndValItem>();
		params.add(new KeyAndValItem("card_id", card_id));

		SimpleListener simpleListener = new SimpleListener() {

			@Override
			public void onHttpRequestSuccess(HttpContextEntity httpEntity) {
				HideDialog();
				if (httpEntity != null) {
					ScoreResponse response = (ScoreResponse) httpEntity.responseEntity;
					if (response != null) {
						String status = response.getStatus();
						String tips = response.getMessage();
						Log.d("appclient", "访问结果:"+tips);
						if ("200".equals(status)) {
							// Only the Score text of the returned card is used; it replaces the
							// placeholder that TurnScore compares against.
							ScoreClass scorecard = response.Data;
							tv_score.setText(scorecard.Score);
						}else {
							ToastUtils.showToast(mContext, tips);
						}
					} else {
						// A response object that is null is reported as a JSON parse error here,
						// unlike the conversion request, which reports it as a server error.
						ToastUtils.showToast(mContext, "JSON解析错误");
					}
				} else {
					ToastUtils.showToast(mContext, "服务器异常");
				}
			}

			@Override
			public void onHttpRequestFailed(
					HttpContextEntity mHttpContextEntity) {
				HideDialog();
				ToastUtils.showToast(mContext, "网络请求失败");
			}
		};

		HttpUtil.getInstance().doPostByKeyAndVal(mContext,
				"https://api.appserver.example/hxshopapp.asmx/get_card_Score",
				params, ScoreResponse.class, simpleListener);
	}
	@Override
	public void initTitle() {
		setLeftImg(R.drawable.icon_base_return);
		setTitle("积分卡兑换");
		HideRightPoint();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_turn:
			TurnScore();
			break;
		}
	}

	private void TurnScore() {
		String ChangeScore = et_turnScore.getText().toString();
		String AccountScore = tv_score.getText().toString();
		// The input must pass IsNumber before being parsed as an int on the next check.
		if(!StringManage.IsNumber(ChangeScore))
		{
			ToastUtils.showToast(this, "兑换积分必须为数字");
			return;
		}
		// The test is strict: with a displayed score of "120", entering 120 is allowed and 150 is
		// refused.
		if(Integer.parseInt(ChangeScore)>Integer.parseInt(AccountScore))
		{
			ToastUtils.showToast(this, "兑换积分不能大于总积分！");
			return;
		}
		// This repeats the card_id check from LoadCardScore, because a failed or skipped lookup
		// does not stop this button from being used.
		if(!StringManage.IsNotNullAndEmty(card_id))
		{
			ToastUtils.showToast(this, "卡号不能为空！");
			return;
		}
		ShowDialog("正在绑定积分卡...", false);
		String token = DataHelper.GetStringWithKey(mContext, "GMZX", "token");

		List<KeyAndValItem> params = new ArrayList<KeyAndValItem>();
		// The user_id parameter carries the stored login token rather than a separate user id.
		params.add(new KeyAndValItem("user_id", token));
		params.add(new KeyAndValItem("card_id", card_id));
		params.add(new KeyAndValItem("Score", ChangeScore));

		SimpleListener simpleListener = new SimpleListener() {

			@Override
			public void onHttpRequestSuccess(HttpContextEntity httpEntity) {
				HideDialog();

				if (httpEntity != null) {
					// Only status and message are read, so the base response type is enough and no
					// cast is needed.
					BaseResponseEntity response = httpEntity.responseEntity;
					if (response != null) {
						String status = response.getStatus();
						String tips = response.getMessage();
						if ("200".equals(status)) {
							Intent intent = new Intent();
							intent.putExtra("ImageName", "icon_success");
							// The result screen shows the server's own message instead of fixed
							// text.
							intent.putExtra("ShowMessage", tips);
							intent.putExtra("BtnWords", "确定");
							intent.setClass(mContext, ShowResultActivity.class);
							startActivity(intent);
							YQB_TurnScoreCardActivity.this.finish();
						}else {
							ToastUtils.showToast(mContext, tips);
						}
					} else {
						ToastUtils.showToast(mContext, "服务器异常");
					}
				} else {
					ToastUtils.showToast(mContext, "服务器异常");
				}
			}

			@Override
			public void onHttpRequestFailed(
					HttpContextEntity mHttpContextEntity) {
				HideDialog();
				ToastUtils.showToast(mContext, "网络请求失败");
			}
		};

		// The conversion reply is parsed as SearchScoreCardNumResponse, though only its base
		// status and message fields are used above.
		HttpUtil.getInstance().doPostByKeyAndVal(mContext,
				"https://api.appserver.example/hxshopapp.asmx/modify_jf_card",
				params, SearchScoreCardNumResponse.class, simpleListener);
	}

}
