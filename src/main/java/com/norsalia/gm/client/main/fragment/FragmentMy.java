/*
 * Runs a "my" page fragment. It binds the header numbers, order badges and menu rows of its
 * layout, loads the signed-in user's data from the server, and sends each tap on to another
 * screen. onCreateView builds the avatar image options. onViewCreated finds the views, creates the
 * one shared Intent and records the app files directory, and both GetUserInfo and onClick need it
 * to have run first. GetUserInfo posts a request with the stored token; on a "200" reply it fills
 * the views, keeps the reply in userInfo and IsMerchant, and adds user extras to the shared
 * Intent. onClick checks login for most rows, then either starts the target through that Intent or
 * passes it to the login redirect.
 */
package com.norsalia.gm.client.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.activity.HomeActivity;
import com.norsalia.gm.client.main.activity.LoginActivity;
import com.norsalia.gm.client.main.activity.Mer_HomeActivity;
import com.norsalia.gm.client.main.activity.MerchantRequestActivity;
import com.norsalia.gm.client.main.activity.MessageTypeActivity;
import com.norsalia.gm.client.main.activity.MyAboutUsActivity;
import com.norsalia.gm.client.main.activity.MyCouponActivity;
import com.norsalia.gm.client.main.activity.MyFriend;
import com.norsalia.gm.client.main.activity.MyPersonInfoActivity;
import com.norsalia.gm.client.main.activity.MyPrizeActivity;
import com.norsalia.gm.client.main.activity.MySuggestActivity;
import com.norsalia.gm.client.main.activity.MyUserScoreActivity;
import com.norsalia.gm.client.main.activity.SettingActivity;
import com.norsalia.gm.client.main.activity.ShowResultActivity;
import com.norsalia.gm.client.main.activity.WebViewActivity;
import com.norsalia.gm.client.main.activity.YQB_HomeActivity;
import com.norsalia.gm.client.main.activity.YQB_MoneyDetailActivity;
import com.norsalia.gm.client.main.base.BaseFragment;
import com.norsalia.gm.client.main.base.MyApplication;
import com.norsalia.gm.client.main.bean.LoginInfo;
import com.norsalia.gm.client.main.net.HttpContextEntity;
import com.norsalia.gm.client.main.net.HttpUtil;
import com.norsalia.gm.client.main.net.SimpleListener;
import com.norsalia.gm.client.main.request.UserInfoRequest;
import com.norsalia.gm.client.main.response.UserInfoResponse;
import com.norsalia.gm.client.main.selfview.DotNumView;
import com.norsalia.gm.client.main.selfview.SettingView;
import com.norsalia.gm.client.main.utils.ApiUrlManage;
import com.norsalia.gm.client.main.utils.DataHelper;
import com.norsalia.gm.client.main.utils.LoginUtil;
import com.norsalia.gm.client.main.utils.StringManage;
import com.norsalia.gm.client.main.utils.TimeUtils;
import com.norsalia.gm.client.main.utils.ToastUtils;
import com.zbar.lib.CaptureActivity;

/**
 * Serves as the single click listener for every bound view, and onClick tells the views apart by
 * id.
 */
public class FragmentMy extends BaseFragment implements View.OnClickListener {
	/**
	 * Set to the host activity in onViewCreated and null before then; every start, login check and
	 * scan goes through it.
	 */
	Context mContext;
	/**
	 * GetUserInfo fills the four plain number views from the reply's money, score, fans and action
	 * counts. The _w views next to them only take taps and open the same screens.
	 */
	private TextView tv_setting, tv_nicheng ,tv_jifen , tv_fensi , tv_guanzhu  ,tv_yue;
	private TextView tv_yue_w ,tv_jifen_w , tv_fensi_w , tv_guanzhu_w ;
	private ImageView iv_msg, iv_vip_photo;
	/**
	 * Order rows; each opens the same local order page with a different t value, as listed in
	 * onClick.
	 */
	private RelativeLayout rl_my_wati_pay , rl_my_wati_sent , rl_my_wati_receive , rl_my_wati_report , rl_my_wati_return ;
	private RelativeLayout rl_all_order ;
	/**
	 * Badges over the order rows. They are set from the reply's order counts and cleared to ""
	 * when no token is stored.
	 */
	private DotNumView dn_my_wait_pay , dn_my_wait_sent , dn_my_wait_receive , dn_my_wait_report , dn_my_wait_return ;

	
	/**
	 * Menu rows. Some open local HTML pages with no login check, and others are gated on login;
	 * onClick sets this row by row.
	 */
	private SettingView sv_my_scan ,sv_yun_wallet , sv_count_manage ,sv_share_back ,sv_qian_dao ,  sv_my_coupon  ;
	private SettingView sv_more ,sv_my_friend , sv_my_bag ,  sv_my_prize ,  sv_my_score ,  sv_i_am_seller ;
	private SettingView sv_i_am_aboutus ,  sv_i_am_feedback ;
	/**
	 * One Intent reused for nearly every start in onClick. Extras put on it stay on it, so the
	 * user bundle from GetUserInfo, the last WebViewURL and the seller result texts all go along
	 * with every later start, whatever the target.
	 */
	Intent intent ;
	/**
	 * Read again on each GetUserInfo call from the "token" entry of the "GMZX" store.
	 */
	String tokenString = null ;
	/**
	 * Rebuilt just before each local page is opened, then copied onto the Intent as WebViewURL.
	 */
	String loadUrl = "" ;
	String unZipPath = "" ;
	/**
	 * Starts empty and is replaced by each "200" reply. The seller row reads it, and "0", "1" or
	 * "2" picks the target.
	 */
	String IsMerchant = "";
    /**
     * Built in onCreateView and used only for the avatar load.
     */
    private DisplayImageOptions options;
    /**
     * Stays null until the first "200" reply, and an avatar tap adds it to the Intent only once it
     * is set.
     */
    private UserInfoResponse userInfo = null ;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Passes false for attach because the fragment framework adds the returned view to the
		// container itself.
		View contentView = inflater.inflate(R.layout.fragment_my, container, false);
		// The numbered log tags "2.", "3." and "4." trace the order onCreateView, onViewCreated,
		// GetUserInfo.
		Log.d("dtgmzx", "2.onCreateView ");
		// One transparent drawable serves as the loading, empty-URI and failure image. The avatar
		// slot therefore stays blank, not iconed, until a photo is decoded.
		ColorDrawable cd= new ColorDrawable(Color.TRANSPARENT);
		options = new DisplayImageOptions.Builder()
                .showImageOnLoading(cd) // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(cd)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(cd) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .build(); // 构建完成
		
		return contentView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// mContext, intent and unZipPath are set only here, so a click or a GetUserInfo call
		// before this method would meet null fields.
		super.onViewCreated(view, savedInstanceState);
		Log.d("dtgmzx", "3.onViewCreated ");
		mContext = getActivity();
		intent = new Intent() ;
		unZipPath = mContext.getFilesDir().getAbsolutePath();
		
		tv_setting = view.findViewById(R.id.tv_setting);
		iv_msg = view.findViewById(R.id.iv_msg);
		
		tv_yue = view.findViewById(R.id.tv_yue);
		tv_jifen = view.findViewById(R.id.tv_jifen);
		tv_fensi = view.findViewById(R.id.tv_fensi);
		tv_guanzhu = view.findViewById(R.id.tv_guanzhu);
		
		tv_yue_w = view.findViewById(R.id.tv_yue_w);
		tv_jifen_w = view.findViewById(R.id.tv_jifen_w);
		tv_fensi_w = view.findViewById(R.id.tv_fensi_w);
		tv_guanzhu_w = view.findViewById(R.id.tv_guanzhu_w);
		
		
		tv_nicheng = view.findViewById(R.id.tv_nicheng);
		iv_vip_photo = view.findViewById(R.id.iv_vip_photo); 
		
		dn_my_wait_pay = view.findViewById(R.id.dn_my_wait_pay); 
		dn_my_wait_sent = view.findViewById(R.id.dn_my_wait_sent); 
		dn_my_wait_receive = view.findViewById(R.id.dn_my_wait_receive); 
		dn_my_wait_report = view.findViewById(R.id.dn_my_wait_report); 
		dn_my_wait_return = view.findViewById(R.id.dn_my_wait_return); 
		
		
		rl_my_wati_pay = view.findViewById(R.id.rl_my_wati_pay);
		rl_my_wati_sent = view.findViewById(R.id.rl_my_wati_sent);
		rl_my_wati_receive = view.findViewById(R.id.rl_my_wati_receive);
		rl_my_wati_report = view.findViewById(R.id.rl_my_wati_report);
		rl_my_wati_return = view.findViewById(R.id.rl_my_wati_return);
		rl_all_order = view.findViewById(R.id.rl_all_order);
		
		sv_count_manage = view.findViewById(R.id.sv_count_manage); 
		sv_share_back = view.findViewById(R.id.sv_share_back); 
		sv_qian_dao = view.findViewById(R.id.sv_qian_dao); 
		sv_my_coupon = view.findViewById(R.id.sv_my_coupon); 
		
		sv_more = view.findViewById(R.id.sv_more); 
		sv_my_prize = view.findViewById(R.id.sv_my_prize); 
		sv_my_score = view.findViewById(R.id.sv_my_score); 
		sv_i_am_seller = view.findViewById(R.id.sv_i_am_seller); 
		
		sv_yun_wallet = view.findViewById(R.id.sv_yun_wallet); 
		sv_my_scan = view.findViewById(R.id.sv_my_scan); 
		sv_my_friend = view.findViewById(R.id.sv_my_friend); 
		sv_my_bag = view.findViewById(R.id.sv_my_bag); 
		sv_i_am_aboutus = view.findViewById(R.id.sv_i_am_aboutus); 
		sv_i_am_feedback = view.findViewById(R.id.sv_i_am_feedback); 
		
		//侦听器
		tv_yue.setOnClickListener(this);
		// Each view below uses this fragment as its listener; the target is chosen by id in
		// onClick.
		tv_jifen.setOnClickListener(this);
		tv_fensi.setOnClickListener(this);
		tv_guanzhu.setOnClickListener(this);
		
		// Each _w view gets the same handling as the number view above it, so a tap on either one
		// reaches the same screen.
		tv_yue_w.setOnClickListener(this);
		tv_jifen_w.setOnClickListener(this);
		tv_fensi_w.setOnClickListener(this);
		tv_guanzhu_w.setOnClickListener(this);
		
		
		tv_nicheng.setOnClickListener(this);
		iv_vip_photo.setOnClickListener(this);
		
		tv_setting.setOnClickListener(this);
		iv_msg.setOnClickListener(this);
		iv_vip_photo.setOnClickListener(this);
		
		// Every menu row reports here too; whether it needs a login is decided case by case in
		// onClick.
		sv_yun_wallet.setOnClickListener(this);
		sv_my_scan.setOnClickListener(this);
		sv_count_manage.setOnClickListener(this);
		sv_share_back.setOnClickListener(this);
		sv_qian_dao.setOnClickListener(this);
		sv_my_coupon.setOnClickListener(this);
		sv_more.setOnClickListener(this);
		sv_my_friend.setOnClickListener(this);
		sv_my_bag.setOnClickListener(this);
		sv_my_prize.setOnClickListener(this);
		sv_my_score.setOnClickListener(this);
		sv_i_am_seller.setOnClickListener(this);
		sv_i_am_aboutus.setOnClickListener(this);
		sv_i_am_feedback.setOnClickListener(this);

		// Order rows and the all-orders row; each maps to a t value of the shared order page.
		rl_my_wati_pay.setOnClickListener(this);
		rl_my_wati_sent.setOnClickListener(this);
		rl_my_wati_receive.setOnClickListener(this);
		rl_my_wati_report.setOnClickListener(this);
		rl_my_wati_return.setOnClickListener(this);
		rl_all_order.setOnClickListener(this);
		
	}
	
	/**
	 * Asks the server for the current user and fills the page from the reply. A null context
	 * returns at once. The reply comes to the listener after this method has returned, so the
	 * views change later, not during the call.
	 */
	public void GetUserInfo(Context context) {
		//处理空数据
		if(context == null){ return ; }

		Log.d("dtgmzx", "4.GetUserInfo ");
		
		Log.d("dtgmzx", "获取用户信息！ ");
		// Without a stored token, the numbers, nickname, badges and avatar go back to their
		// resource defaults. The method then carries on to build and post the request below.
		tokenString = DataHelper.GetStringWithKey(getActivity(), "GMZX", "token");
		if(!StringManage.IsNotNullAndEmty(tokenString)){
			tv_yue.setText(R.string.my_yue_num);
			tv_jifen.setText(R.string.my_jifen_num);
			tv_fensi.setText(R.string.my_fensi_num);
			tv_guanzhu.setText(R.string.my_guanzhu_num);
			tv_nicheng.setText(R.string.my_login);
			dn_my_wait_pay.setNum("") ;
			dn_my_wait_sent.setNum("") ;
			dn_my_wait_receive.setNum("") ;
			dn_my_wait_report.setNum("") ;
			dn_my_wait_return.setNum(""); 
			iv_vip_photo.setImageResource(R.drawable.icon_vip) ;
		}
		
		// Throws ClassCastException unless context is a HomeActivity, so callers must pass that
		// activity.
		HomeActivity home = (HomeActivity) context;

		UserInfoRequest userInfoRequest = new UserInfoRequest();
		userInfoRequest.setToken(tokenString);
		userInfoRequest.setName(ApiUrlManage.getName());
		userInfoRequest.setKey(ApiUrlManage.getKey());
		// The pattern puts no space between day and hour, so the date and time run together in the
		// sent string.
		userInfoRequest.setPostTime(TimeUtils.getCurrentTime("yyyy/MM/ddHH:mm:ss"));
		// Set last, from the request whose token, name, key and time are already filled in.
		userInfoRequest.apiUrl = ApiUrlManage.UserInfoUrl(userInfoRequest);
		
		SimpleListener uListener = new SimpleListener() {

			@Override
			public void onHttpRequestSuccess(
					HttpContextEntity httpContextEntity) {
				// A null entity and a null response each show the same toast and stop without
				// touching any view.
				if (httpContextEntity == null) {
					ToastUtils.showToast(context, "服务器异常");
					return;
				}

				UserInfoResponse userInfoResponse = (UserInfoResponse) httpContextEntity.responseEntity;

				if (userInfoResponse == null) {
					ToastUtils.showToast(context, "服务器异常");
					return;
				}

				// Only "200" and "1" are handled. "1" logs the user out through LoginUtil, and any
				// other status leaves the page as it is.
				String status = userInfoResponse.getStatus();
				userInfoResponse.getMessage();
				if ("200".equals(status)) {
					//获取用户信息成功
					userInfo = userInfoResponse ;
					Bundle b = new Bundle();
					// Two keys that differ only in case carry two forms of the same user: the full
					// reply under "UserInfo" and a LoginInfo under "userInfo".
					b.putSerializable("UserInfo", userInfo);
					// MyPersonInfoActivity and YQB_HomeActivity read the user as "userInfo", a LoginInfo.
					LoginInfo li = new LoginInfo();
					// Concatenation with "" turns the id into text; an id of 42 becomes "42".
					li.setUserId(userInfoResponse.UserId + "");
					li.setUserName(userInfoResponse.getUsername());
					li.setNickName(userInfoResponse.getNiChen());
					li.setUserImg(userInfoResponse.getUserImg());
					li.setUsermoney(userInfoResponse.getMoney());
					b.putSerializable("userInfo", li);
					// putExtras merges this bundle into the shared Intent, so both user entries go
					// with every later start from onClick.
					intent.putExtras(b);
					
					// The seller row in onClick decides its target from this value.
					IsMerchant = userInfoResponse.getIsMerchant();
					tv_yue.setText(userInfoResponse.getMoney());
					tv_jifen.setText(userInfoResponse.getScore());
					tv_fensi.setText(userInfoResponse.getFansNum());
					tv_guanzhu.setText(userInfoResponse.getActionNum());
					tv_nicheng.setText(userInfoResponse.getNiChen());
					// Each badge gets its own order count from the reply, in the same order as the
					// rows: pay, sent, receive, report, return.
					dn_my_wait_pay.setNum(userInfoResponse.getOrderWaitPayNum()) ;
					dn_my_wait_sent.setNum(userInfoResponse.getOrderWaitSentNum()) ;
					dn_my_wait_receive.setNum(userInfoResponse.getOrderWaitReseiveNum()) ;
					dn_my_wait_report.setNum(userInfoResponse.getOrderWaitReportNum()) ;
					dn_my_wait_return.setNum(userInfoResponse.getOrderReturnNum()); 
					
					// The global nick changes only for a non-empty nickname, so an empty one keeps
					// the earlier value. After that, the avatar is loaded from getUserImg with the
					// transparent options and cached in memory and on disk.
					String nickName = userInfoResponse.getNiChen() ;
					if(StringManage.IsNotNullAndEmty(nickName)){
						MyApplication.currentUserNick = nickName;
					}
					//下载服务器图片
		    		ImageLoader.getInstance().displayImage(userInfoResponse.getUserImg(),iv_vip_photo, options);  


				} else if("1".equals(status)) {
					//token异常
					//跳转到登录界面，清空用户信息
					LoginUtil.LoginOutForTokenErr(context , null);
				}
			}

			@Override
			public void onHttpRequestFailed(
					HttpContextEntity httpContextEntity) {
			}
		};
		// The response class given here is what the listener casts responseEntity to.
		HttpUtil.getInstance().doPostSimple(context, userInfoRequest, UserInfoResponse.class, uListener);
		
	}

	/**
	 * Sends each tap on by view id. Most rows start their target when LoginUtil reports a login,
	 * and otherwise pass the same target to RedirectToLoginActivity. The local-page rows, about-us
	 * and scan start with no check.
	 */
	@Override
	public void onClick(View v) {
		// Only the seller case sets this; if IsMerchant is none of "0", "1" or "2" it stays null,
		// and the login screen gets no follow-up target.
		Class redirectToTargetActivy = null;
		switch (v.getId()) {
		
		case R.id.iv_msg:
				if (LoginUtil.isLogin(mContext)) {
					intent.setClass(mContext, MessageTypeActivity.class);
					startActivity(intent);
				}else{
					//跳转到登录界面
					LoginUtil.RedirectToLoginActivity(mContext , MessageTypeActivity.class);
				}
			break;
		case R.id.iv_my_vip_photo:
			if (LoginUtil.isLogin(mContext)) {
				intent.setClass(mContext, MyPersonInfoActivity.class);
				startActivity(intent);
			}else{
				//跳转到登录界面
				LoginUtil.RedirectToLoginActivity(mContext , MyPersonInfoActivity.class);
			}
			break;
		// tv_fensi, tv_guanzhu and their _w views all lead to MyFriend, the same as the friend row
		// further down.
		case R.id.tv_fensi:
			if (LoginUtil.isLogin(mContext)) {
			//判断token来判断用户是否登录成功
			if(LoginUtil.isLogin(mContext)){
					intent.setClass(mContext, MyFriend.class);
					startActivity(intent);
				}
			}else{
				//跳转到登录界面
				LoginUtil.RedirectToLoginActivity(mContext ,  MyFriend.class);
			}
			break;
		case R.id.tv_fensi_w:
			if (LoginUtil.isLogin(mContext)) {
			//判断token来判断用户是否登录成功
			if(LoginUtil.isLogin(mContext)){
					intent.setClass(mContext, MyFriend.class);
					startActivity(intent);
				}
			}else{
				//跳转到登录界面
				LoginUtil.RedirectToLoginActivity(mContext ,  MyFriend.class);
			}
			break;
		case R.id.tv_guanzhu:
			if (LoginUtil.isLogin(mContext)) {
			//判断token来判断用户是否登录成功
			if(LoginUtil.isLogin(mContext)){
					intent.setClass(mContext, MyFriend.class);
					startActivity(intent);
				}
			}else{
				//跳转到登录界面
				LoginUtil.RedirectToLoginActivity(mContext ,  MyFriend.class);
			}
			break;
		case R.id.tv_guanzhu_w:
			if (LoginUtil.isLogin(mContext)) {
			//判断token来判断用户是否登录成功
			if(LoginUtil.isLogin(mContext)){
					intent.setClass(mContext, MyFriend.class);
					startActivity(intent);
				}
			}else{
				//跳转到登录界面
				LoginUtil.RedirectToLoginActivity(mContext ,  MyFriend.class);
			}
			break;
			
		// Both jifen views open MyUserScoreActivity, the same screen as the score row.
		case R.id.tv_jifen:
			if (LoginUtil.isLogin(mContext)) {
				//判断token来判断用户是否登录成功
				if(LoginUtil.isLogin(mContext)){
					intent.setClass(mContext, MyUserScoreActivity.class);
					startActivity(intent);
				}
			}else{
				//跳转到登录界面
				LoginUtil.RedirectToLoginActivity(mContext , MyUserScoreActivity.class);
			}
			break;
		case R.id.tv_jifen_w:
			if (LoginUtil.isLogin(mContext)) {
				//判断token来判断用户是否登录成功
				if(LoginUtil.isLogin(mContext)){
					intent.setClass(mContext, MyUserScoreActivity.class);
					startActivity(intent);
				}
			}else{
				//跳转到登录界面
				LoginUtil.RedirectToLoginActivity(mContext , MyUserScoreActivity.class);
			}
			break;
		// Both yue views open YQB_MoneyDetailActivity and are gated the same way.
		case R.id.tv_yue:
			if (LoginUtil.isLogin(mContext)) {
					intent.setClass(mContext, YQB_MoneyDetailActivity.class);
					startActivity(intent);
			}else{
				//跳转到登录界面
				LoginUtil.RedirectToLoginActivity(mContext ,  YQB_MoneyDetailActivity.class);
			}
			break;
		case R.id.tv_yue_w:
			if (LoginUtil.isLogin(mContext)) {
				intent.setClass(mContext, YQB_MoneyDetailActivity.class);
				startActivity(intent);
			}else{
				//跳转到登录界面
				LoginUtil.RedirectToLoginActivity(mContext ,  YQB_MoneyDetailActivity.class);
			}
			break;
			
			
		case R.id.tv_setting:
			if (LoginUtil.isLogin(mContext)) {
				intent.setClass(mContext, SettingActivity.class);
				startActivity(intent);
			}else{
				//跳转到登录界面
				LoginUtil.RedirectToLoginActivity(mContext , SettingActivity.class);
			}
			break;
		// The nickname and the avatar pass null as the login target, where most other rows pass
		// their own screen.
		case R.id.tv_nicheng:
			if (LoginUtil.isLogin(mContext)) {
				//跳转到我的个人主页面MyPersonInfoActivity
				intent.setClass(mContext, MyPersonInfoActivity.class);
				startActivity(intent);
			}else{
				//跳转到登录界面
				LoginUtil.RedirectToLoginActivity(mContext , null );
			}
			break;
		case R.id.iv_vip_photo:
			//判断用户是否登录
			if(LoginUtil.isLogin(mContext)){
				intent.setClass(mContext, MyPersonInfoActivity.class);
				
				// The reply is already on the Intent under this key from GetUserInfo, so this put
				// puts the same object back.
				if(userInfo!=null){
					intent.putExtra("UserInfo", userInfo);
				}
					
				
				startActivity(intent);
			}else{
				//跳转到登录界面
				LoginUtil.RedirectToLoginActivity(mContext , null);
			}
			break;
		// All order rows share one page and differ only in t: 0 from the pay row, 1 sent, 2
		// receive, 3 report, 4 return, and 5 here for all orders. Each put of WebViewURL replaces
		// any URL an earlier tap left on the Intent.
		case R.id.rl_all_order:
			if (LoginUtil.isLogin(mContext)) {
					intent.setClass(mContext, WebViewActivity.class);
					loadUrl = "file://" + unZipPath + "/center_myorder.html?t=5";
					intent.putExtra("WebViewURL", loadUrl);
					startActivity(intent);
			}else{
				//跳转到登录界面
				LoginUtil.RedirectToLoginActivity(mContext ,  WebViewActivity.class);
			}
			break;
		case R.id.rl_my_wati_pay:
			if (LoginUtil.isLogin(mContext)) {
				intent.setClass(mContext, WebViewActivity.class);
				loadUrl = "file://" + unZipPath + "/center_myorder.html?t=0";
				intent.putExtra("WebViewURL", loadUrl);
				startActivity(intent);
			}else{
				//跳转到登录界面
				LoginUtil.RedirectToLoginActivity(mContext ,  WebViewActivity.class);
			}
			break;
		case R.id.rl_my_wati_sent:
			if (LoginUtil.isLogin(mContext)) {
				intent.setClass(mContext, WebViewActivity.class);
				loadUrl = "file://" + unZipPath + "/center_myorder.html?t=1";
				intent.putExtra("WebViewURL", loadUrl);
				startActivity(intent);
			}else{
				//跳转到登录界面
				LoginUtil.RedirectToLoginActivity(mContext ,  WebViewActivity.class);
			}
			break;
		case R.id.rl_my_wati_receive:
			if (LoginUtil.isLogin(mContext)) {
				intent.setClass(mContext, WebViewActivity.class);
				loadUrl = "file://" + unZipPath + "/center_myorder.html?t=2";
				intent.putExtra("WebViewURL", loadUrl);
				startActivity(intent);
			}else{
				//跳转到登录界面
				LoginUtil.RedirectToLoginActivity(mContext ,  WebViewActivity.class);
			}
			break;
		case R.id.rl_my_wati_report:
			if (LoginUtil.isLogin(mContext)) {
				intent.setClass(mContext, WebViewActivity.class);
				loadUrl = "file://" + unZipPath + "/center_myorder.html?t=3";
				intent.putExtra("WebViewURL", loadUrl);
				startActivity(intent);
			}else{
				//跳转到登录界面
				LoginUtil.RedirectToLoginActivity(mContext ,  WebViewActivity.class);
			}
			break;
		case R.id.rl_my_wati_return:
			if (LoginUtil.isLogin(mContext)) {
				intent.setClass(mContext, WebViewActivity.class);
				loadUrl = "file://" + unZipPath + "/center_myorder.html?t=4";
				intent.putExtra("WebViewURL", loadUrl);
				startActivity(intent);
			}else{
				//跳转到登录界面
				LoginUtil.RedirectToLoginActivity(mContext ,  WebViewActivity.class);
			}
			break;
		// Opens YQB_HomeActivity, which reads the "userInfo" LoginInfo added by GetUserInfo when a
		// reply has arrived.
		case R.id.sv_yun_wallet:
			if (LoginUtil.isLogin(mContext)) {
				intent.setClass(mContext, YQB_HomeActivity.class);
				startActivity(intent);
			}else{
				//跳转到登录界面
				LoginUtil.RedirectToLoginActivity(mContext ,  YQB_HomeActivity.class);
			}
			break;

		// This row and the next four open their own local HTML pages from the files directory,
		// with no login check.
		case R.id.sv_count_manage:
				intent.setClass(getActivity(), WebViewActivity.class);
				loadUrl = "file://" + unZipPath + "/center_accountCenter.html";
				intent.putExtra("WebViewURL", loadUrl);
				startActivity(intent);
			break;
			
		case R.id.sv_share_back:
				intent.setClass(getActivity(), WebViewActivity.class);
				loadUrl = "file://" + unZipPath + "/center_share.html";
				intent.putExtra("WebViewURL", loadUrl);
				startActivity(intent);
			break;

		case R.id.sv_qian_dao:
				intent.setClass(getActivity(), WebViewActivity.class);
				loadUrl = "file://" + unZipPath + "/center_qiandao.html";
				intent.putExtra("WebViewURL", loadUrl);
				startActivity(intent);
			break;
			
		case R.id.sv_my_coupon:
				intent.setClass(getActivity(), WebViewActivity.class);
				loadUrl = "file://" + unZipPath + "/center_my_kajuan.html";
				intent.putExtra("WebViewURL", loadUrl);
				startActivity(intent);
			break;
		case R.id.sv_more:
				intent.setClass(getActivity(), WebViewActivity.class);
				loadUrl = "file://" + unZipPath + "/center_more.html";
				intent.putExtra("WebViewURL", loadUrl);
				startActivity(intent);
			break;
			
		case R.id.sv_my_friend:
				if (LoginUtil.isLogin(mContext)) {
					intent.setClass(mContext, MyFriend.class);
					startActivity(intent);
				}else{
					//跳转到登录界面
					LoginUtil.RedirectToLoginActivity(mContext ,  MyFriend.class);
				}
				break;
		// Scanning needs no login and skips the shared Intent.
		case R.id.sv_my_scan:
				scan() ;
			break;
		// This row opens MyCouponActivity, while sv_my_coupon above opens the center_my_kajuan
		// page.
		case R.id.sv_my_bag:
				if (LoginUtil.isLogin(mContext)) {
						intent.setClass(mContext, MyCouponActivity.class);
						startActivity(intent);				
		        }else{
					//跳转到登录界面
					LoginUtil.RedirectToLoginActivity(mContext ,  MyCouponActivity.class);
				}
			break;
		case R.id.sv_my_prize:
				if (LoginUtil.isLogin(mContext)) {
					intent.setClass(mContext, MyPrizeActivity.class);
					startActivity(intent);
				}else{
					//跳转到登录界面
					LoginUtil.RedirectToLoginActivity(mContext ,  MyPrizeActivity.class);
				}
			break;
			
		case R.id.sv_my_score:
				if (LoginUtil.isLogin(mContext)) {
					intent.setClass(mContext, MyUserScoreActivity.class);
					startActivity(intent);
				}else{
					//跳转到登录界面
					LoginUtil.RedirectToLoginActivity(mContext ,  MyUserScoreActivity.class);
				}
			break;
		case R.id.sv_i_am_seller:
			
			// An empty or null IsMerchant, as before the first reply, matches no branch.
			if ("0".equals(IsMerchant)) {
				redirectToTargetActivy = MerchantRequestActivity.class;
			}else if ("1".equals(IsMerchant)) {
				redirectToTargetActivy = ShowResultActivity.class;
				// ShowResultActivity receives its image name, message and button text as extras.
				// These also stay on the shared Intent for later starts.
				intent.putExtra("ImageName", "icon_success");
				intent.putExtra("ShowMessage", "我们正在审核您的资料，通过后会为您开放管理后台，谢谢！");
				intent.putExtra("BtnWords", "确认");
			}else if ("2".equals(IsMerchant)) {
				redirectToTargetActivy = Mer_HomeActivity.class;
			}
			
			// The login check comes after the target is chosen, so a signed-out user is sent to
			// login with a target based on the last known state. A signed-in user with no known
			// state gets the user info asked for again, and the next tap uses it.
			if (LoginUtil.isLogin(mContext)) {
				if (redirectToTargetActivy == null) {
					GetUserInfo(mContext);
					return;
				}
				intent.setClass(mContext, redirectToTargetActivy);
				startActivity(intent);
			}else{
				//跳转到登录界面
				LoginUtil.RedirectToLoginActivity(mContext ,  redirectToTargetActivy);
			}
			break;
		// About-us opens with no login check.
		case R.id.sv_i_am_aboutus:
				intent.setClass(mContext, MyAboutUsActivity.class);
				startActivity(intent);
			break;
		case R.id.sv_i_am_feedback:

			// Gated like the others when signed in, but the signed-out branch below does not go
			// through RedirectToLoginActivity.
			if (LoginUtil.isLogin(mContext)) {
				intent.setClass(mContext, MySuggestActivity.class);
				startActivity(intent);
			}else{
				//跳转到登录界面
				Intent loginIntent = new Intent();
				// A fresh Intent opens LoginActivity directly, so no target is handed on and none
				// of the shared extras go with it.
				loginIntent.setClass(getActivity(), LoginActivity.class);
				startActivity(loginIntent);
			}
			
			break;
		default:
			break;
		}

	}
	
	/**
	 * Uses its own Intent, so none of the shared extras reach CaptureActivity; it starts from the
	 * host activity context.
	 */
	private void scan() {
		Intent i = new Intent(); 
		i.setClass(mContext, CaptureActivity.class);
		mContext.startActivity(i);
		
	}
	
	/**
	 * Public hook for other code to reload the page. It has the same HomeActivity requirement as
	 * GetUserInfo, and the views update only when the reply arrives.
	 */
	public void RefreshMyFragmentData(Context context){
		//修改数据
		GetUserInfo(context);
	}
	

}
