/*
 * Edits the user's nickname and returns the new value to the screen that opened it. onCreate sets
 * G.mustLoginPage and fills the field from the "ni_cheng" intent extra. initTitle shows Cancel and
 * Save in the title bar. PostUseDynamic, an override from the title-bar base activity, validates
 * the text and posts a ChangeNichengRequest through HttpUtil. On status "200" it returns the
 * nickname as a RESULT_OK extra and finishes. Status "1" clears the stored token, and any other
 * status shows the server message.
 */
package com.norsalia.gm.client.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;

import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.base.BaseActiviyWithTitleBar;
import com.norsalia.gm.client.main.base.BaseResponseEntity;
import com.norsalia.gm.client.main.base.G;
import com.norsalia.gm.client.main.net.HttpContextEntity;
import com.norsalia.gm.client.main.net.HttpUtil;
import com.norsalia.gm.client.main.net.SimpleListener;
import com.norsalia.gm.client.main.request.ChangeNichengRequest;
import com.norsalia.gm.client.main.utils.ApiUrlManage;
import com.norsalia.gm.client.main.utils.DataHelper;
import com.norsalia.gm.client.main.utils.StringManage;
import com.norsalia.gm.client.main.utils.TimeUtils;
import com.norsalia.gm.client.main.utils.ToastUtils;

import java.net.URLEncoder;

/**
 * 修改昵称界面
 * 
 *
 */
public class Setting_EditNichengAcivity extends BaseActiviyWithTitleBar {
	private EditText mNicheng;
	/**
	 * Holds this activity so the anonymous listener can show toasts and write preferences through
	 * it.
	 */
	Context thisContext;

	private ImageView mDelete;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets the shared flag before the layout is inflated.
		G.mustLoginPage = true;
		setContentView(R.layout.activity_edit_nicheng);
		thisContext = this;

		mNicheng = findViewById(R.id.et_nicheng);
		// If the extra is absent, TextView.setText(null) shows an empty field rather than failing.
		mNicheng.setText(getIntent().getStringExtra("ni_cheng"));

	}

	@Override
	public void initTitle() {
		setTitle("昵称");
		setLeftText("取消");
		setRightText("保存");
		HideRightPoint();
	}

	@Override
	public void PostUseDynamic() {

		// Trimming first means a nickname of only spaces is rejected by the empty check.
		String nickname=mNicheng.getText().toString().trim();

		if (TextUtils.isEmpty(nickname)) {
			ToastUtils.showToast(this, "请输入昵称");
			return;
		}

		if (!StringManage.IsNiChen(nickname)) {
			ToastUtils.showToast(this, "昵称不合法");
			return;
		}

		ChangeNichengRequest request = new ChangeNichengRequest();

		request.Name = ApiUrlManage.getName();
		request.Key = ApiUrlManage.getKey();
		// The timestamp and nickname are URL-encoded with the platform default charset before
		// getChangeNichengUrl builds the URL from the filled request.
		request.PostTime = URLEncoder
				.encode(TimeUtils.getCurrentTime());
		request.Token = DataHelper.GetStringWithKey(Setting_EditNichengAcivity.this,
				"GMZX", "token");

		// The field is read and trimmed again here, so it gives the same value that was validated
		// above.
		request.NiChen = URLEncoder.encode(mNicheng.getText().toString().trim());

		request.apiUrl = ApiUrlManage.getChangeNichengUrl(request);

		SimpleListener listener = new SimpleListener() {

			@Override
			public void onHttpRequestSuccess(HttpContextEntity httpContextEntity) {
				if (httpContextEntity == null) {
					ToastUtils.showToast(thisContext, "服务器异常");
					return;
				}
				BaseResponseEntity entity = httpContextEntity.responseEntity;
				if (entity == null) {
					ToastUtils.showToast(thisContext, "服务器异常");
					return;
				}
				String status = entity.getStatus();
				String message = entity.getMessage();
				if ("200".equals(status)) {
					ToastUtils.showToast(Setting_EditNichengAcivity.this, "修改成功");
					Intent intent = new Intent();
					// The field is read again untrimmed, so " Tom " is returned as typed even
					// though "Tom" was sent.
					intent.putExtra("ni_cheng", mNicheng.getText().toString());
					setResult(RESULT_OK, intent);
					finish();
				}
				else if (status.equals("1")) {
					DataHelper.writeStrToSharedPreferences(thisContext, "GMZX", "token", "");
				}
				else {
					ToastUtils.showToast(thisContext, message);
				}
			}

			@Override
			public void onHttpRequestFailed(HttpContextEntity httpContextEntity) {
				// HttpUtil reports failures with a null entity, so there may be no message to show.
				if (httpContextEntity != null && httpContextEntity.responseEntity != null)
				ToastUtils.showToast(Setting_EditNichengAcivity.this, httpContextEntity.responseEntity.getMessage());
			}
		};

		HttpUtil.getInstance().doPostSimple(this, request, BaseResponseEntity.class, listener);

	}

}
