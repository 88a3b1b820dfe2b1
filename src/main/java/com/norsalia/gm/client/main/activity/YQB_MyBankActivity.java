/*
 * Shows the signed-in user's bank cards in a list, lets the user delete a card or go on to confirm
 * a payment amount, and links to the card-binding screen. Each time the screen resumes it posts a
 * card-list request and appends the returned cards to the shared list that the inner adapter
 * draws. The isClear flag is set after the first successful load, so later resumes and refreshes
 * empty the list before fetching again. A successful delete request reloads the list through the
 * same refresh path.
 */
package com.norsalia.gm.client.main.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.base.BaseActiviy;
import com.norsalia.gm.client.main.bean.MyBankBean;
import com.norsalia.gm.client.main.net.HttpContextEntity;
import com.norsalia.gm.client.main.net.HttpUtil;
import com.norsalia.gm.client.main.net.SimpleListener;
import com.norsalia.gm.client.main.request.DelBankCardRequest;
import com.norsalia.gm.client.main.request.MyBankCardRequest;
import com.norsalia.gm.client.main.response.DelBankCardResponse;
import com.norsalia.gm.client.main.response.MyBankResponse;
import com.norsalia.gm.client.main.selfview.CircleImageView;
import com.norsalia.gm.client.main.utils.ApiUrlManage;
import com.norsalia.gm.client.main.utils.DataHelper;
import com.norsalia.gm.client.main.utils.TimeUtils;
import com.norsalia.gm.client.main.utils.ToastUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/*
 * 我的银行卡
 */
public class YQB_MyBankActivity extends BaseActiviy implements View.OnClickListener {
	private ListView lv_mybank; // 银行卡列表
	/**
	 * Shared by the adapter, which reads it on every draw, and the request callbacks, which append
	 * to it or clear it.
	 */
	public List<MyBankBean> list = new ArrayList<MyBankBean>();
	Adapter adapter;
	private LayoutInflater inflater;

	ImageView iv_base_right_image;
	private ImageView iv_base_back;
	/**
	 * False until a load succeeds; while false, onResume and refresh skip clearing, because there
	 * is nothing loaded yet.
	 */
	Boolean isClear = false;
	/**
	 * Built once in onCreate and reused for every row's bank icon.
	 */
	private DisplayImageOptions options;

	/**
	 * Wires the back arrow to close the screen and the right-hand image to open the bind-card
	 * screen.
	 */
	public void initTitle() {
		iv_base_back = findViewById(R.id.iv_base_back);
		iv_base_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}

		});
		iv_base_right_image = findViewById(R.id.iv_base_right_image);
		iv_base_right_image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(YQB_MyBankActivity.this,
						YQB_BindBankActivity.class);
				startActivity(intent);
			}

		});

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.UseHandPwdLockThisActivity();
		setContentView(R.layout.activity_yqb_mybank);

		ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);

		// The same transparent drawable covers loading, empty URI and failure, so a row shows no
		// placeholder until the icon arrives; icons are cached in memory and on disk.
		options = new DisplayImageOptions.Builder().showImageOnLoading(cd)
				.showImageForEmptyUri(cd).showImageOnFail(cd)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.build();

		// initView must run here, because onResume, which runs after onCreate, calls
		// notifyDataSetChanged on the adapter it creates.
		initView();
		initTitle();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A successful load appends rather than replaces, so the old cards are removed first;
		// otherwise coming back from the bind screen would show each card twice.
		if (isClear) {
			list.clear();
			adapter.notifyDataSetChanged();
		}
		requestApiData();
	}

	/**
	 * Same clear-then-reload sequence as onResume, used after a card is deleted.
	 */
	public void refresh() {
		if (isClear) {
			list.clear();
			adapter.notifyDataSetChanged();
		}
		requestApiData();
	}

	public void initView() {
		inflater = LayoutInflater.from(this);
		lv_mybank = findViewById(R.id.lv_mybank);

		adapter = new Adapter();
		lv_mybank.setAdapter(adapter);

	}

	/**
	 * Posts the card-list request with the app name, key, URL-encoded current time and the token
	 * stored under "GMZX"; the success callback appends the returned cards.
	 */
	private void requestApiData() {
		MyBankCardRequest request = new MyBankCardRequest();
		request.Name = ApiUrlManage.getName();
		request.Key = ApiUrlManage.getKey();
		request.PostTime = URLEncoder.encode(TimeUtils.getCurrentTime());
		String token = DataHelper.GetStringWithKey(
				YQB_MyBankActivity.this, "GMZX", "token");
		request.Token = token;
		request.ShowPassCard = "1";
		// The URL is produced from the request object only after all of its fields are set.
		request.apiUrl = ApiUrlManage.getMyBankCardUrl(request);
		SimpleListener mListener = new SimpleListener() {

			@Override
			public void onHttpRequestSuccess(HttpContextEntity responseEntity) {
				if (responseEntity == null) {
					ToastUtils.showToast(YQB_MyBankActivity.this, "服务器异常");
				} else {
					MyBankResponse response = (MyBankResponse) responseEntity.responseEntity;
					if (response == null) {
						ToastUtils.showToast(YQB_MyBankActivity.this, "服务器异常");
					} else {
						String statusStr = response.getStatus();
						String msg = response.getMessage();

						if ("200".equals(statusStr)) {

							if (response.getData() != null) {
								// Appends the cards to whatever the list already holds, which is
								// why callers clear it first once isClear is true.
								list.addAll(response.getData());
								adapter.notifyDataSetChanged();
								isClear = true;

							} else {
								ToastUtils.showToast(YQB_MyBankActivity.this,
										"数据不能为空！");
							}

						} else {
							ToastUtils.showToast(YQB_MyBankActivity.this, msg);
						}

					}
				}
			}

			@Override
			public void onHttpRequestFailed(HttpContextEntity responseEntity) {
			}

		};
		HttpUtil.getInstance().doPostSimple(YQB_MyBankActivity.this, request,
				MyBankResponse.class, mListener);
	}

	// 删除银行卡数据
	public void requestDeleApiData(String bankCardId) {
		// Built like the list request but carries the card id; only a "200" reply has any effect.
		DelBankCardRequest request = new DelBankCardRequest();
		request.Name = ApiUrlManage.getName();
		request.Key = ApiUrlManage.getKey();
		request.PostTime = URLEncoder.encode(TimeUtils.getCurrentTime());
		String token = DataHelper.GetStringWithKey(
				YQB_MyBankActivity.this, "GMZX", "token");
		request.Token = token;
		request.BankCardId = bankCardId;
		request.apiUrl = ApiUrlManage.getDelBankCardUrl(request);
		SimpleListener mListener = new SimpleListener() {

			@Override
			public void onHttpRequestSuccess(HttpContextEntity responseEntity) {
				if (responseEntity == null) {
					ToastUtils.showToast(YQB_MyBankActivity.this, "服务器异常");
				} else {
					DelBankCardResponse response = (DelBankCardResponse) responseEntity.responseEntity;
					if (response == null) {
						ToastUtils.showToast(YQB_MyBankActivity.this, "服务器异常");
					} else {
						String statusStr = response.getStatus();
						String msg = response.getMessage();

						// On success the server message is shown and the list is reloaded; isClear
						// is set so the reload empties the list before refilling it, which removes
						// the deleted card from view.
						if ("200".equals(statusStr)) {
							ToastUtils.showToast(YQB_MyBankActivity.this, msg);
							isClear = true;
							refresh();

						}

					}
				}
			}

			@Override
			public void onHttpRequestFailed(HttpContextEntity responseEntity) {
			}

		};
		HttpUtil.getInstance().doPostSimple(YQB_MyBankActivity.this, request,
				DelBankCardResponse.class, mListener);
	}

	/**
	 * Draws each card in the shared list, reusing row views through a ViewHolder stored as the
	 * view's tag.
	 */
	class Adapter extends BaseAdapter {
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Item ids are simply list positions.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			// A new row is inflated only when no recycled view is supplied; a recycled view's
			// holder comes back from its tag.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.activity_yqb_mybank_item, null);
				holder = new ViewHolder();
				holder.rl_bankitem = convertView
						.findViewById(R.id.rl_bankitem);
				holder.iv_bank = convertView
						.findViewById(R.id.iv_bank);
				holder.tv_bank_name = convertView
						.findViewById(R.id.tv_bank_name); // 银行
				holder.tv_card1 = convertView
						.findViewById(R.id.tv_card1);
				holder.tv_card2 = convertView
						.findViewById(R.id.tv_card2);
				holder.tv_card3 = convertView
						.findViewById(R.id.tv_card3);
				holder.tv_bank_num = convertView
						.findViewById(R.id.tv_bank_num);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();

			}
			// Background colours cycle by position: for example, position 5 gives 5 % 4 = 1, which
			// is the yellow background, and position 8 gives 0, which is red.
			int bankType = position % 4;
			if (bankType == 0) {
				System.out.println("-00--");
				holder.rl_bankitem.setBackgroundResource(R.drawable.mybank_red_bg);
			} else if (bankType == 1) {
				System.out.println("-11--");
				holder.rl_bankitem.setBackgroundResource(R.drawable.mybank_yellow_bg);
			} else if (bankType == 2) {
				System.out.println("-22--");
				holder.rl_bankitem.setBackgroundResource(R.drawable.mybank_green_bg);
			} else if (bankType == 3) {
				System.out.println("-33--");
				holder.rl_bankitem.setBackgroundResource(R.drawable.mybank_blue_bg);
			}
			holder.tv_bank_name.setText(list.get(position).getBankName()); // 银行
			// Only the stored bank number is shown after a fixed mask, so a value of "1234"
			// displays as "**** **** **** 1234".
			holder.tv_bank_num.setText("**** **** **** " // 尾号
					+ list.get(position).getBankNum());
			ImageLoader.getInstance().displayImage( // 图标
					list.get(position).getBankPic(), holder.iv_bank, options);

			// The validation state sets the row texts and what a tap does: "0" (payment pending)
			// and "2" (activated) ask for confirmation before a delete, while "1" (payment made)
			// opens the amount confirmation screen.
			if (list.get(position).getIsValidate().equals("0")) {
				holder.tv_card1.setText("未激活");
				holder.tv_card2.setText("待打款");
				holder.tv_card3.setText("");
				holder.rl_bankitem.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						new AlertDialog.Builder(YQB_MyBankActivity.this)
								.setMessage("删除该张银行卡")
								.setCancelable(false)
								.setNegativeButton("取消",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
												dialog.cancel();
											}
										})
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
												// Reads the card at the captured position when the
												// user confirms, then posts the delete request for
												// that card's id.
												requestDeleApiData(list.get(
														position).getID());

											}
										}).show();

					}
				});

			} else if (list.get(position).getIsValidate().equals("1")) {
				holder.tv_card1.setText("未激活");
				holder.tv_card2.setText("已打款");
				holder.tv_card3.setText("点击此处输入金额");
				holder.rl_bankitem.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(YQB_MyBankActivity.this,
								YQB_MyBankConfirmActivity.class);
						// The confirmation screen reads this extra under the same "BankCardId"
						// key.
						intent.putExtra("BankCardId", list.get(position).getID());
						startActivity(intent);
					}
				});
			} else if (list.get(position).getIsValidate().equals("2")) {
				holder.tv_card1.setText("已激活");
				holder.tv_card2.setText("");
				holder.tv_card3.setText("");
				
				holder.rl_bankitem.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						new AlertDialog.Builder(YQB_MyBankActivity.this)
								.setMessage("删除该张银行卡")
								.setCancelable(false)
								.setNegativeButton("取消",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
												dialog.cancel();
											}
										})
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
												requestDeleApiData(list.get(
														position).getID());

											}
										}).show();

					}
				});
			}

			return convertView;
		}

		/**
		 * Caches the row's view lookups so recycled rows skip repeated findViewById calls.
		 */
		class ViewHolder {
			CircleImageView iv_bank;// 银行图标
			TextView title, tv_bank_name, tv_bank_num, tv_card1, tv_card2,tv_card3;
			LinearLayout rl_bankitem;
		}

	}

	@Override
	public void onClick(View v) {
	}

}
