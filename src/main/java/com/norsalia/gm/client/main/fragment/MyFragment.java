package com.norsalia.gm.client.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.activity.LoginActivity;
import com.norsalia.gm.client.main.activity.Mer_HomeActivity;
import com.norsalia.gm.client.main.activity.MerchantRequestActivity;
import com.norsalia.gm.client.main.activity.MessageTypeActivity;
import com.norsalia.gm.client.main.activity.MyAboutUsActivity;
import com.norsalia.gm.client.main.activity.MyFriend;
import com.norsalia.gm.client.main.activity.MyPersonInfoActivity;
import com.norsalia.gm.client.main.activity.MyPrizeActivity;
import com.norsalia.gm.client.main.activity.MySuggestActivity;
import com.norsalia.gm.client.main.activity.SetPhotoActivity;
import com.norsalia.gm.client.main.activity.SettingActivity;
import com.norsalia.gm.client.main.activity.ShowResultActivity;
import com.norsalia.gm.client.main.activity.WebViewActivity;
import com.norsalia.gm.client.main.activity.YQB_HomeActivity;
import com.norsalia.gm.client.main.activity.YQB_MoneyDetailActivity;
import com.norsalia.gm.client.main.api.CustomResponseHandler;
import com.norsalia.gm.client.main.api.RequstClient;
import com.norsalia.gm.client.main.base.BaseFragment;
import com.norsalia.gm.client.main.base.MyApplication;
import com.norsalia.gm.client.main.bean.LoginInfo;
import com.norsalia.gm.client.main.selfview.DotNumView;
import com.norsalia.gm.client.main.utils.ClickUtil;
import com.norsalia.gm.client.main.utils.DataHelper;
import com.norsalia.gm.client.main.utils.LoginUtil;
import com.norsalia.gm.client.main.utils.StringManage;
import com.norsalia.gm.client.main.utils.StringUtils;
import com.zbar.lib.CaptureActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFragment extends BaseFragment implements View.OnClickListener {

	private ImageView vip_photo, message, vip_icon;
	private TextView vip_nick, t_attention, t_action, t_record, vip_level, v_yue, // 余额
			v_integral, // 积分
			v_gold; // 金币
	private RelativeLayout waitpay, waitsent, waitshouhuo, waitevaluate, waitrefund;
	/**
	 * Badge counters on the order-status rows, going by the view ids they are bound to: dn_dzf
	 * wait pay, dn_dfh wait sent, dn_dsh wait shouhuo, dn_dpj wait evaluate and dn_sh wait refund.
	 * They receive count strings from LoginInfo, or "0" for guests.
	 */
	private DotNumView dn_dzf, dn_dsh, dn_dfh, dn_dpj, dn_sh;
	private RelativeLayout r_yue, r_zsyue, // 招商余额
			r_integral, r_gold, attention, action, record;
	private LinearLayout ll_scan, allorder, mywallet;
	private LinearLayout moretools, ll_myzuji, ll_yunqianbao;
	private LinearLayout ll_myshoucang, ll_vipqy, ll_mycoupon;
	private TextView setting, v_zsyue;
	private LinearLayout ll_invite, ll_myfanli, ll_sjkq, ll_mypt, ll_mymerchant;
	private LinearLayout ll_jfshop, ll_myprize, ll_aboutus, ll_suggest, ll_xmfanli,ll_myzc;
	/**
	 * One Intent reused by every tap. setClass and putExtra overwrite the target and WebViewURL on
	 * each launch, but extras put by earlier branches, such as the userInfo bundle, user_img_url
	 * or the three merchant result extras, stay on it and travel with later launches.
	 */
	private Intent intent;
	/**
	 * Built in onCreateView: icon_vip is shown while loading, for an empty address and on failure,
	 * and images are cached in memory and on disk.
	 */
	private DisplayImageOptions options;
	/**
	 * Read from DataHelper under "GMZX"/"token"; a blank value is treated as a guest in initView
	 * and getUserInfo.
	 */
	private String tokenString = null;
	/**
	 * Base address for avatars; getUserImg() is appended directly with no separator added, so it
	 * must hold only the remaining path.
	 */
	private String imageUrl = "http://img.shopapp.example/avatar/";
	/**
	 * Latest user info: the saved copy at init, replaced by each server reply whose s_type is "1".
	 */
	private LoginInfo li;

	/**
	 * Kept across onCreateView calls so the inflated hierarchy is reused when the fragment's view
	 * is recreated.
	 */
	View view;

	TextView main;
	private Gson gson = new Gson();
	private LinearLayout ll_myfriend;
	/**
	 * Merchant status taken from li; stays "" until user info is loaded, and only the
	 * ll_mymerchant branch reads it.
	 */
	String IsMerchant = "";
	/**
	 * Holds the URL of the page last opened by onClick; each branch writes it just before putting
	 * it on the intent.
	 */
	String loadUrl = "";
	String unZipPath = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflates only on the first call. With a null root the layout_ attributes of the XML root
		// are not applied against a parent.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_mynew, null);
		}
		// A View can have only one parent; the cached view may still sit in the previous
		// container, and returning it attached would make the container's addView throw
		// IllegalStateException.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		// A fresh Intent per view creation drops extras left by taps on the previous view.
		intent = new Intent();
		unZipPath = mContext.getFilesDir().getAbsolutePath();

		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_vip)
				.showImageForEmptyUri(R.drawable.icon_vip).showImageOnFail(R.drawable.icon_vip).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();
		// An exception while binding is only printed; the view is still returned, so widgets after
		// the failing statement stay unbound and show their layout defaults.
		try {
			initView(view);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

    /**
     * Runs on every onCreateView, so the page always starts from the stored token and saved
     * LoginInfo; fresh server data only arrives through getUserInfo.
     */
    private void initView(View rootView) {
		tokenString = DataHelper.GetStringWithKey(getActivity(), "GMZX", "token");
        vip_photo = rootView.findViewById(R.id.iv_vip_photo);
        vip_photo.setOnClickListener(this);
        vip_nick = rootView.findViewById(R.id.tv_vip_nick);
        vip_nick.setOnClickListener(this);
        vip_level = rootView.findViewById(R.id.tv_vip_level);
        vip_level.setOnClickListener(this);
        vip_icon = rootView.findViewById(R.id.vip_icon);

        setting = rootView.findViewById(R.id.tv_vip_setting);
        setting.setOnClickListener(this);
        message = rootView.findViewById(R.id.iv_msg);
        message.setOnClickListener(this);

        t_attention = rootView.findViewById(R.id.tv_vip_attention);
        attention = rootView.findViewById(R.id.rl_vip_attention);
        attention.setOnClickListener(this);
        t_action = rootView.findViewById(R.id.tv_vip_action);
        action = rootView.findViewById(R.id.rl_vip_action);
        action.setOnClickListener(this);
        t_record = rootView.findViewById(R.id.tv_vip_record);
        record = rootView.findViewById(R.id.rl_vip_record);
        record.setOnClickListener(this);

        allorder = rootView.findViewById(R.id.l_allorder);
        allorder.setOnClickListener(this);

        mywallet = rootView.findViewById(R.id.l_my_wallet);
        mywallet.setOnClickListener(this);

        waitpay = rootView.findViewById(R.id.rl_my_wait_pay);
        waitpay.setOnClickListener(this);
        waitsent = rootView.findViewById(R.id.rl_my_wait_sent);
        waitsent.setOnClickListener(this);
        waitshouhuo = rootView.findViewById(R.id.rl_my_wait_shouhuo);
        waitshouhuo.setOnClickListener(this);
        waitevaluate = rootView.findViewById(R.id.rl_my_wait_evaluate);
        waitevaluate.setOnClickListener(this);
        waitrefund = rootView.findViewById(R.id.rl_my_wait_refund);
        waitrefund.setOnClickListener(this);

        dn_dzf = rootView.findViewById(R.id.dn_my_wait_pay);
        dn_dsh = rootView.findViewById(R.id.dn_my_wait_shouhuo);
        dn_dfh = rootView.findViewById(R.id.dn_my_wait_sent);
        dn_dpj = rootView.findViewById(R.id.dn_my_wait_evaluate);
        dn_sh = rootView.findViewById(R.id.dn_my_wait_refund);

        v_yue = rootView.findViewById(R.id.tv_user_yue);
        r_yue = rootView.findViewById(R.id.rl_user_yue);
        r_yue.setOnClickListener(this);
        v_integral = rootView.findViewById(R.id.tv_my_integral);
        r_integral = rootView.findViewById(R.id.rl_my_integral);
        r_integral.setOnClickListener(this);
        v_gold = rootView.findViewById(R.id.tv_my_gold);
        r_gold = rootView.findViewById(R.id.rl_my_gold);
        r_gold.setOnClickListener(this);
        v_zsyue = rootView.findViewById(R.id.tv_my_zsyue);
        r_zsyue = rootView.findViewById(R.id.rl_my_zsyue);
        r_zsyue.setOnClickListener(this);

        moretools = rootView.findViewById(R.id.l_tools_more);
        moretools.setOnClickListener(this);

        ll_myzuji = rootView.findViewById(R.id.ll_my_zuji);
        ll_myzuji.setOnClickListener(this);
        ll_yunqianbao = rootView.findViewById(R.id.ll_yunqianbao);
        ll_yunqianbao.setOnClickListener(this);
        ll_scan = rootView.findViewById(R.id.ll_scan);
        ll_scan.setOnClickListener(this);
        ll_myshoucang = rootView.findViewById(R.id.ll_my_shoucang);
        ll_myshoucang.setOnClickListener(this);
        ll_mycoupon = rootView.findViewById(R.id.ll_mycoupon);
        ll_mycoupon.setOnClickListener(this);
        ll_vipqy = rootView.findViewById(R.id.ll_vipqy);
        ll_vipqy.setOnClickListener(this);
        ll_invite = rootView.findViewById(R.id.ll_invite);
        ll_invite.setOnClickListener(this);

        ll_myfanli = rootView.findViewById(R.id.ll_myfanli);
        ll_myfanli.setOnClickListener(this);

        ll_myprize = rootView.findViewById(R.id.ll_myprize);
        ll_myprize.setOnClickListener(this);

        ll_sjkq = rootView.findViewById(R.id.ll_sjkj);
        ll_sjkq.setOnClickListener(this);

        ll_myfriend = rootView.findViewById(R.id.ll_myfriend);
        ll_myfriend.setOnClickListener(this);

        ll_mypt = rootView.findViewById(R.id.ll_mypt);
        ll_mypt.setOnClickListener(this);

        ll_myzc = rootView.findViewById(R.id.ll_myzc);
		ll_myzc.setOnClickListener(this);
        
        
        ll_jfshop = rootView.findViewById(R.id.ll_jifenmall);
        ll_jfshop.setOnClickListener(this);

        ll_mymerchant = rootView.findViewById(R.id.ll_mymerchant);
        ll_mymerchant.setOnClickListener(this);

        ll_aboutus = rootView.findViewById(R.id.ll_aboutus);
        ll_aboutus.setOnClickListener(this);

        ll_suggest = rootView.findViewById(R.id.ll_suggest);
        ll_suggest.setOnClickListener(this);

        ll_xmfanli = rootView.findViewById(R.id.ll_xmfanli);
        ll_xmfanli.setOnClickListener(this);

		// The token alone picks the branch; the saved LoginInfo is then read and used without a
		// separate check.
		if (!StringUtils.isBlank(this.tokenString)) {
			li = MyApplication.getLoginInfo(getActivity());
			// The user info rides on the shared intent under "userInfo", so every screen launched
			// later from this page receives it.
			Bundle b = new Bundle();
			b.putSerializable("userInfo", li);
			intent.putExtras(b);

			// Set here so the merchant row works before any refresh reply arrives.
			IsMerchant = li.getIsMerchant();
			dn_dfh.setNum(li.getWait_send());
			dn_dzf.setNum(li.getWait_pay());
			dn_dpj.setNum(li.getWait_say());
			dn_dsh.setNum(li.getWait_take());
			dn_sh.setNum(li.getWait_tk());

			// Unlike getUserInfo, the level text is shown as is here, even when blank, and the
			// level icon is set before the texts.
			setVipIcon(li.getLevel_id());
			vip_level.setText(li.getWait_level());
			String nickString = li.getNickName();
			// A blank nickname falls back to the user name for display.
			if (StringUtils.isBlank(nickString)) {
                vip_nick.setText(li.getUserName());
            } else {
                vip_nick.setText(nickString);
            }

			// The global nickname is only updated when a nickname exists, so a blank one keeps
			// whatever value was there before.
			if (StringManage.IsNotNullAndEmty(nickString))
				MyApplication.currentUserNick = nickString;

			// The avatar address is imageUrl followed by the user image path; while loading or on
			// failure the options show icon_vip.
			ImageLoader.getInstance().displayImage(imageUrl + li.getUserImg(), vip_photo, options);
			t_attention.setText(li.getWdgz());
			t_action.setText(li.getZxdt());
			t_record.setText(li.getLljl());

			v_yue.setText(li.getUsermoney());
			v_integral.setText(li.getUserscore());
			v_gold.setText(li.getUserjinbi());
			v_zsyue.setText(li.getZs_money());

		}else{
			// Guest state: every counter and balance "0", placeholder level and sign-in texts,
			// default avatar and the level-0 icon; getUserInfo writes the same set for a blank
			// token.
			dn_dfh.setNum("0");
			dn_dzf.setNum("0");
			dn_dpj.setNum("0");
			dn_dsh.setNum("0");
			dn_sh.setNum("0");
			vip_level.setText("注册会员");
			vip_nick.setText("点击登陆");
			vip_photo.setImageResource(R.drawable.icon_vip);
			vip_icon.setImageResource(R.drawable.v0);
			t_attention.setText("0");
			t_action.setText("0");
			t_record.setText("0");
			v_yue.setText("0");
			v_integral.setText("0");
			v_gold.setText("0");
			v_zsyue.setText("0");
		}
	}

	/**
	 * Maps level ids "0" to "8" onto drawables v0 to v8 by string equality. Any other value, null
	 * included, leaves the current icon untouched: "9" or " 3" keeps whatever was shown before,
	 * which in initView is the layout default.
	 */
	private void setVipIcon(String level_id) {
		if ("0".equals(level_id)) {
			vip_icon.setImageResource(R.drawable.v0);
		} else if ("1".equals(level_id)) {
			vip_icon.setImageResource(R.drawable.v1);
		} else if ("2".equals(level_id)) {
			vip_icon.setImageResource(R.drawable.v2);
		} else if ("3".equals(level_id)) {
			vip_icon.setImageResource(R.drawable.v3);
		} else if ("4".equals(level_id)) {
			vip_icon.setImageResource(R.drawable.v4);
		} else if ("5".equals(level_id)) {
			vip_icon.setImageResource(R.drawable.v5);
		} else if ("6".equals(level_id)) {
			vip_icon.setImageResource(R.drawable.v6);
		} else if ("7".equals(level_id)) {
			vip_icon.setImageResource(R.drawable.v7);
		}else if ("8".equals(level_id)) {
			vip_icon.setImageResource(R.drawable.v8);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the merchant branch assigns cls; every other branch sets the intent's class
		// directly.
		Class cls = null;
		switch (v.getId()) {
		case R.id.iv_vip_photo: // 设置头像
			if (ClickUtil.isFastClick()) {
				return;
			}
			if (LoginUtil.isLogin(mContext)) {
				intent.setClass(mContext, SetPhotoActivity.class);
				// The saved login info is read here (a refresh saves it too), so a view built for a
				// guest before the login has an avatar to show.
				intent.putExtra("user_img_url", imageUrl + MyApplication.getLoginInfo(mContext).getUserImg());
				startActivity(intent);
			} else {
				LoginUtil.RedirectToLoginActivity(mContext, null);
			}
			break;

		case R.id.iv_msg: // 查看通知消息
			if (ClickUtil.isFastClick()) {
				return;
			}
			if (LoginUtil.isLogin(mContext)) {
				intent.setClass(mContext, MessageTypeActivity.class);
				startActivity(intent);
			} else {
				LoginUtil.RedirectToLoginActivity(mContext, MessageTypeActivity.class);
			}

			break;

		case R.id.tv_vip_nick: // 昵称
			if (ClickUtil.isFastClick()) {
				return;
			}
			if (LoginUtil.isLogin(mContext)) {
				intent.setClass(mContext, MyPersonInfoActivity.class);
				startActivity(intent);
			} else {
				LoginUtil.RedirectToLoginActivity(mContext, null);
			}

			break;

		// The only row that opens a page by http instead of a local file, and it needs no login.
		case R.id.tv_vip_level: // vip升级
			if (ClickUtil.isFastClick()) {
				return;
			}
			intent.setClass(mContext, WebViewActivity.class);
			loadUrl = "http://m.shopapp.example/vip_level.html";
			intent.putExtra("WebViewURL", loadUrl);
			startActivity(intent);
			break;

		case R.id.tv_vip_setting: // 设置

			if (ClickUtil.isFastClick()) {
				return;
			}
			if (LoginUtil.isLogin(mContext)) {
				intent.setClass(mContext, SettingActivity.class);
				startActivity(intent);
			} else {
				LoginUtil.RedirectToLoginActivity(mContext, SettingActivity.class);
			}
			break;

		case R.id.rl_vip_attention: // 我的关注
			if (ClickUtil.isFastClick()) {
				return;
			}
			if (LoginUtil.isLogin(mContext)) {
				if (LoginUtil.isLogin(mContext)) {
					intent.setClass(mContext, MyFriend.class);
					startActivity(intent);
				}
			} else {
				LoginUtil.RedirectToLoginActivity(mContext, MyFriend.class);
			}
			break;

		case R.id.rl_vip_action: // 最新动态
			if (ClickUtil.isFastClick()) {
				return;
			}
			intent.setClass(mContext, WebViewActivity.class);
			loadUrl = "file://" + unZipPath + "/"+ "news.html";
			intent.putExtra("WebViewURL", loadUrl);
			startActivity(intent);
			break;

		case R.id.rl_vip_record: // 我的浏览
			if (ClickUtil.isFastClick()) {
				return;
			}
			intent.setClass(mContext, WebViewActivity.class);
			// The same page as the ll_my_zuji row; my_type=2 here and there, my_type=1 for the
			// collection row.
			loadUrl = "file://" + unZipPath + "/"+ "mygoods.html?my_type=2";
			intent.putExtra("WebViewURL", loadUrl);
			startActivity(intent);
			break;

		// The t query picks the order list: 9 for all orders, then 0 to 4 for the status rows
		// below, in the order pay, sent, shouhuo, evaluate, refund.
		case R.id.l_allorder: // 查看所有订单
			if (ClickUtil.isFastClick()) {
				return;
			}
			intent.setClass(mContext, WebViewActivity.class);
			loadUrl = "file://" + unZipPath + "/"+ "center_myorder.html?t=9";
			intent.putExtra("WebViewURL", loadUrl);
			startActivity(intent);
			break;

		case R.id.rl_my_wait_pay: // 待付款
			if (ClickUtil.isFastClick()) {
				return;
			}
			intent.setClass(mContext, WebViewActivity.class);
			loadUrl = "file://" + unZipPath + "/"+ "center_myorder.html?t=0";
			intent.putExtra("WebViewURL", loadUrl);
			startActivity(intent);
			break;
		case R.id.rl_my_wait_sent: // 待发货
			if (ClickUtil.isFastClick()) {
				return;
			}
			intent.setClass(mContext, WebViewActivity.class);
			loadUrl = "file://" + unZipPath + "/"+ "center_myorder.html?t=1";
			intent.putExtra("WebViewURL", loadUrl);
			startActivity(intent);
			break;

		case R.id.rl_my_wait_shouhuo: // 待收货
			if (ClickUtil.isFastClick()) {
				return;
			}
			intent.setClass(mContext, WebViewActivity.class);
			loadUrl = "file://" + unZipPath + "/"+ "center_myorder.html?t=2";
			intent.putExtra("WebViewURL", loadUrl);
			startActivity(intent);
			break;

		case R.id.rl_my_wait_evaluate: // 待评价
			if (ClickUtil.isFastClick()) {
				return;
			}
			intent.setClass(mContext, WebViewActivity.class);
			loadUrl = "file://" + unZipPath + "/"+ "center_myorder.html?t=3";
			intent.putExtra("WebViewURL", loadUrl);
			startActivity(intent);

			break;

		case R.id.rl_my_wait_refund: // 退款
			if (ClickUtil.isFastClick()) {
				return;
			}
			intent.setClass(mContext, WebViewActivity.class);
			loadUrl = "file://" + unZipPath + "/"+ "center_myorder.html?t=4";
			intent.putExtra("WebViewURL", loadUrl);
			startActivity(intent);
			break;

		case R.id.rl_user_yue: // 余额
			if (ClickUtil.isFastClick()) {
				return;
			}
			// Login-gated, unlike the merchant balance, points and gold rows, which open local
			// pages directly.
			if (LoginUtil.isLogin(mContext)) {
				intent.setClass(mContext, YQB_MoneyDetailActivity.class);
				startActivity(intent);
			} else {
				LoginUtil.RedirectToLoginActivity(mContext, YQB_MoneyDetailActivity.class);
			}
			break;

		case R.id.rl_my_zsyue: // 招商余额
			if (ClickUtil.isFastClick()) {
				return;
			}
			intent.setClass(mContext, WebViewActivity.class);
			// center_wallet.html is opened with no tab for the wallet row, tab=2 for gold and
			// tab=4 for the merchant balance.
			loadUrl = "file://" + unZipPath + "/"+ "center_wallet.html?tab=4";
			intent.putExtra("WebViewURL", loadUrl);
			startActivity(intent);
			break;

		case R.id.rl_my_integral: // 积分
			if (ClickUtil.isFastClick()) {
				return;
			}
			intent.setClass(mContext, WebViewActivity.class);
			loadUrl = "file://" + unZipPath + "/"+ "center_list.html";
			intent.putExtra("WebViewURL", loadUrl);
			startActivity(intent);
			break;

		case R.id.rl_my_gold: // 金币
			if (ClickUtil.isFastClick()) {
				return;
			}
			intent.setClass(mContext, WebViewActivity.class);
			loadUrl = "file://" + unZipPath + "/"+ "center_wallet.html?tab=2";
			intent.putExtra("WebViewURL", loadUrl);
			startActivity(intent);
			break;

		case R.id.l_my_wallet: // 钱包
			if (ClickUtil.isFastClick()) {
				return;
			}
			intent.setClass(mContext, WebViewActivity.class);
			loadUrl = "file://" + unZipPath + "/"+ "center_wallet.html";
			intent.putExtra("WebViewURL", loadUrl);
			startActivity(intent);
			break;

		case R.id.ll_my_zuji: // 商家足迹
			if (ClickUtil.isFastClick()) {
				return;
			}
			intent.setClass(mContext, WebViewActivity.class);
			loadUrl = "file://" + unZipPath + "/"+ "mygoods.html?my_type=2";
			intent.putExtra("WebViewURL", loadUrl);
			startActivity(intent);
			break;

		case R.id.ll_my_shoucang: // 收藏
			if (ClickUtil.isFastClick()) {
				return;
			}
			intent.setClass(mContext, WebViewActivity.class);
			loadUrl = "file://" + unZipPath + "/"+ "mygoods.html?my_type=1";
			intent.putExtra("WebViewURL", loadUrl);
			startActivity(intent);
			break;

		case R.id.ll_mycoupon: // 卡券
			if (ClickUtil.isFastClick()) {
				return;
			}
			intent.setClass(mContext, WebViewActivity.class);
			loadUrl = "file://" + unZipPath + "/"+ "center_my_kajuan.html";
			intent.putExtra("WebViewURL", loadUrl);
			startActivity(intent);
			break;

		case R.id.ll_jifenmall: // 积分商城
			if (ClickUtil.isFastClick()) {
				return;
			}
			intent.setClass(mContext, WebViewActivity.class);
			loadUrl = "file://" + unZipPath + "/"+ "jfsc_home.html";
			intent.putExtra("WebViewURL", loadUrl);
			startActivity(intent);
			break;

		case R.id.ll_yunqianbao: // 我的云钱包
			if (ClickUtil.isFastClick()) {
				return;
			}
			if (LoginUtil.isLogin(mContext)) {
				intent.setClass(mContext, YQB_HomeActivity.class);
				startActivity(intent);
			} else {
				LoginUtil.RedirectToLoginActivity(mContext, YQB_HomeActivity.class);
			}
			break;

		case R.id.ll_vipqy: // vip权益
			if (ClickUtil.isFastClick()) {
				return;
			}
			intent.setClass(mContext, WebViewActivity.class);
			loadUrl = "file://" + unZipPath + "/"+ "vip_level.html";
			intent.putExtra("WebViewURL", loadUrl);
			startActivity(intent);
			break;

		case R.id.ll_myzc: // 众筹
			if (ClickUtil.isFastClick()) {
				return;
			}
			intent.setClass(mContext, WebViewActivity.class);
			loadUrl = "file://" + unZipPath + "/"+ "zc_mylist.html";
			intent.putExtra("WebViewURL", loadUrl);
			startActivity(intent);
			break;
		
		case R.id.ll_invite: // 邀请有奖
			if (ClickUtil.isFastClick()) {
				return;
			}
			intent.setClass(mContext, WebViewActivity.class);
			loadUrl = "file://" + unZipPath + "/"+ "center_yaoqing.html";
			intent.putExtra("WebViewURL", loadUrl);
			startActivity(intent);
			break;

		case R.id.ll_scan: // 扫一扫
			if (ClickUtil.isFastClick()) {
				return;
			}
			// Started through mContext instead of the fragment, and no result is requested back.
			intent.setClass(mContext, CaptureActivity.class);
			mContext.startActivity(intent);
			break;

		// Bound to the field ll_sjkq.
		case R.id.ll_sjkj:
			if (ClickUtil.isFastClick()) {
				return;
			}
			intent.setClass(mContext, WebViewActivity.class);
			loadUrl = "file://" + unZipPath + "/"+ "center_my_xxq.html";
			intent.putExtra("WebViewURL", loadUrl);
			startActivity(intent);
			break;

		case R.id.ll_xmfanli: // 星盟返利
			if (ClickUtil.isFastClick()) {
				return;
			}
			intent.setClass(mContext, WebViewActivity.class);
			loadUrl = "file://" + unZipPath + "/"+ "Profit.html";
			intent.putExtra("WebViewURL", loadUrl);
			startActivity(intent);
			break;

		case R.id.ll_myfriend: // 好友
			if (ClickUtil.isFastClick()) {
				return;
			}
			// Same target and redirect as the rl_vip_attention row.
			if (LoginUtil.isLogin(mContext)) {
				intent.setClass(mContext, MyFriend.class);
				startActivity(intent);
			} else {
				LoginUtil.RedirectToLoginActivity(mContext, MyFriend.class);
			}
			break;

		case R.id.ll_myprize: // 我的奖品
			if (ClickUtil.isFastClick()) {
				return;
			}
			if (LoginUtil.isLogin(mContext)) {
				intent.setClass(mContext, MyPrizeActivity.class);
				startActivity(intent);
			} else {
				LoginUtil.RedirectToLoginActivity(mContext, MyPrizeActivity.class);
			}
			break;

		case R.id.ll_myfanli: // 我的返利
			if (ClickUtil.isFastClick()) {
				return;
			}
			intent.setClass(mContext, WebViewActivity.class);
			loadUrl = "file://" + unZipPath + "/"+ "center_share.html";
			intent.putExtra("WebViewURL", loadUrl);
			startActivity(intent);
			break;

		case R.id.ll_mypt: // 我的拼团
			if (ClickUtil.isFastClick()) {
				return;
			}
			intent.setClass(mContext, WebViewActivity.class);
			loadUrl = "file://" + unZipPath + "/"+ "pt_my_order.html";
			intent.putExtra("WebViewURL", loadUrl);
			startActivity(intent);
			break;
		case R.id.l_tools_more: // 更多工具
			if (ClickUtil.isFastClick()) {
				return;
			}
			intent.setClass(mContext, WebViewActivity.class);
			loadUrl = "file://" + unZipPath + "/"+ "center_menu_more.html";
			intent.putExtra("WebViewURL", loadUrl);
			startActivity(intent);
			break;

		case R.id.ll_mymerchant: // 我的商家

			if (ClickUtil.isFastClick()) {
				return;
			}
			// IsMerchant maps "0" to the merchant request screen, "1" to a result screen with a
			// fixed message, and "2" to the merchant home. Any other value, including the initial
			// "" and null, leaves cls null: the login screen then gets no follow-up target, and a
			// signed-in user gets the user info asked for again, which the next tap uses.
			if ("0".equals(IsMerchant)) {
				cls = MerchantRequestActivity.class;
			} else if ("1".equals(IsMerchant)) {
				// These three extras stay on the shared intent after this launch and go along with
				// later ones.
				cls = ShowResultActivity.class;
				intent.putExtra("ImageName", "icon_success");
				intent.putExtra("ShowMessage", "\u6211\u4eec\u6b63\u5728\u5ba1\u6838\u60a8\u7684\u8d44\u6599\uff0c\u901a\u8fc7\u540e\u4f1a\u4e3a\u60a8\u5f00\u653e\u7ba1\u7406\u540e\u53f0\uff0c\u8c22\u8c22\uff01");
				intent.putExtra("BtnWords", "\u786e\u8ba4");
			} else if ("2".equals(IsMerchant)) {
				cls = Mer_HomeActivity.class;
			}
			// Checked after cls is chosen, so a guest is sent to login with whatever class the
			// current IsMerchant gives.
			if (LoginUtil.isLogin(mContext)) {
				if (cls == null) {
					getUserInfo(mContext);
					return;
				}
				intent.setClass(mContext, cls);
				startActivity(intent);
			} else {
				LoginUtil.RedirectToLoginActivity(mContext, cls);
			}
			break;

		case R.id.ll_aboutus: // 关于我们
			if (ClickUtil.isFastClick()) {
				return;
			}
			intent.setClass(mContext, MyAboutUsActivity.class);
			startActivity(intent);
			break;

		case R.id.ll_suggest: // 反馈建议
			if (ClickUtil.isFastClick()) {
				return;
			}
			if (LoginUtil.isLogin(mContext)) {
				intent.setClass(mContext, MySuggestActivity.class);
				startActivity(intent);
			} else {
				// A new local Intent shadows the field here, so the login screen gets none of the
				// shared extras, and LoginUtil's redirect with a target class is not used.
				Intent intent = new Intent();
				intent.setClass(getActivity(), LoginActivity.class);
				startActivity(intent);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Public entry for other code to reload the page; the context only serves as the null guard in
	 * getUserInfo.
	 */
	public void RefreshMyFragmentData(Context mContext) {
		getUserInfo(mContext);
	}

	/**
	 * Re-reads the token, draws guest placeholders when it is blank, then sends a user-info
	 * request whose accepted reply is saved and redrawn into the same widgets that initView fills.
	 */
	private void getUserInfo(Context mContext) {
		if (mContext == null) {
			return;
		}

		// Read again on each call, so a login or logout since initView is picked up.
		tokenString = DataHelper.GetStringWithKey(getActivity(), "GMZX", "token");
		Log.e("shopapp", "\u83b7\u53d6\u7528\u6237\u4fe1\u606f\uff01 ");
		// No return follows this branch, so the request below is still sent with the blank token
		// and its reply decides whether the placeholders stay.
		if (StringUtils.isBlank(tokenString)) {
			dn_dfh.setNum("0");
			dn_dzf.setNum("0");
			dn_dpj.setNum("0");
			dn_dsh.setNum("0");
			dn_sh.setNum("0");
			vip_level.setText("注册会员");
			vip_nick.setText("点击登陆");
			vip_photo.setImageResource(R.drawable.icon_vip);
			vip_icon.setImageResource(R.drawable.v0);
			t_attention.setText("0");
			t_action.setText("0");
			t_record.setText("0");

			v_yue.setText("0");
			v_integral.setText("0");
			v_gold.setText("0");
			v_zsyue.setText("0");
		}

		// The handler is built with getActivity(); the callback writes to the widgets bound by the
		// last initView and to the shared fields li, intent and IsMerchant.
		RequstClient.getUserInfo(tokenString, new CustomResponseHandler(getActivity(), false) {
			@Override
			public void onRefreshData(String content) {
				super.onRefreshData(content);

				// the response is wrapped in two extra characters on each side
				content = content.substring(2, content.length() - 2);
				Log.e("Requst Response", "Content:" + content);

				try {
					JSONObject jObj = new JSONObject(content);
					// Only the presence of s_login matters, not its value: it marks the stored
					// token as refused, so LoginOutForTokenErr handles the logout and nothing is
					// redrawn.
					if (jObj.has("s_login")) {
						Log.e("shopapp", "usersafety \u5931\u6548");
						LoginUtil.LoginOutForTokenErr(mContext, null);
						return;
					}
				} catch (JSONException e) {
					// Not JSON (an error page, say): gson would throw on it too.
					e.printStackTrace();
					return;
				}

				// The same string is parsed a second time, now into LoginInfo.
				li = gson.fromJson(content, LoginInfo.class);
				// Only s_type "1" counts as success; any other value, null included, leaves the
				// page, li and the saved info as they were.
				if (!"1".equals(li.getS_type())) {
					return;
				}

				// Saved before redrawing, so the avatar tap, which reads the saved copy, and the
				// next initView both see this reply.
				MyApplication.saveLoginInfo(getActivity(), li);
				Bundle b = new Bundle();
				b.putSerializable("userInfo", li);
				// putExtras merges into the shared intent, replacing the previous "userInfo"
				// entry.
				intent.putExtras(b);

				IsMerchant = li.getIsMerchant();
				dn_dfh.setNum(li.getWait_send());
				dn_dzf.setNum(li.getWait_pay());
				dn_dpj.setNum(li.getWait_say());
				dn_dsh.setNum(li.getWait_take());
				dn_sh.setNum(li.getWait_tk());
				// Unlike initView, a blank level falls back to the placeholder text here.
				if (StringUtils.isBlank(li.getWait_level())) {
                    vip_level.setText("注册会员");
                } else {
                    vip_level.setText(li.getWait_level());
                }

				String nickString = li.getNickName();
				if (StringUtils.isBlank(nickString)) {
                    vip_nick.setText(li.getUserName());
                } else {
                    vip_nick.setText(nickString);
                }
				if (StringManage.IsNotNullAndEmty(nickString)) {
					MyApplication.currentUserNick = nickString;
				}
				ImageLoader.getInstance().displayImage(imageUrl + li.getUserImg(), vip_photo, options);
				t_attention.setText(li.getWdgz());
				t_action.setText(li.getZxdt());
				t_record.setText(li.getLljl());
				// Set after the texts; an id outside "0" to "8" keeps the previous icon, such as
				// v0 from the blank-token branch.
				setVipIcon(li.getLevel_id());

				v_yue.setText(li.getUsermoney());
				v_integral.setText(li.getUserscore());
				v_gold.setText(li.getUserjinbi());
				v_zsyue.setText(li.getZs_money());
			}
		});
	}

}
