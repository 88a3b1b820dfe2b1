/*
 * Wallet home screen: shows the balance, a scan button and a four-column grid of service tiles.
 * onCreate marks this class as the screen to return to after a payment, takes the first balance
 * from the LoginInfo extra, builds the grid from resource arrays, and opens gesture-password setup
 * when none is stored. onResume then asks the server for fresh user info each time the screen
 * shows, updating the balance on "200" and logging out on status "1". A tile opens its screen by
 * matching the tapped title against fixed positions in the title array.
 */
package com.norsalia.gm.client.main.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.base.BaseActiviyWithTitleBar;
import com.norsalia.gm.client.main.base.G;
import com.norsalia.gm.client.main.bean.LoginInfo;
import com.norsalia.gm.client.main.net.HttpContextEntity;
import com.norsalia.gm.client.main.net.HttpUtil;
import com.norsalia.gm.client.main.net.SimpleListener;
import com.norsalia.gm.client.main.request.UserInfoRequest;
import com.norsalia.gm.client.main.response.UserInfoResponse;
import com.norsalia.gm.client.main.selfview.GridItemView;
import com.norsalia.gm.client.main.utils.ApiUrlManage;
import com.norsalia.gm.client.main.utils.DataHelper;
import com.norsalia.gm.client.main.utils.LoginUtil;
import com.norsalia.gm.client.main.utils.TimeUtils;
import com.norsalia.gm.client.main.utils.ToastUtils;
import com.zbar.lib.CaptureActivity;

import org.apache.commons.lang3.StringUtils;

/**
 * 云钱包
 */
public class YQB_HomeActivity extends BaseActiviyWithTitleBar implements View.OnClickListener{
    TextView tv_charge_cash,tv_scan;
    Context mContext;
    Intent intent;
    TableLayout table_gridItemLayout = null;
    String[] itemTitles = null;
    int[] itemIcons = null;
    LoginInfo loginInfo;
    String Money;
    /**
     * The app's private files directory; the member tile loads a local HTML page from it.
     */
    String unZipPath = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //在基类中使用手势密码锁定当前Activity
        super.UseHandPwdLockThisActivity();
        setContentView(R.layout.activity_yqb_home);
        //设置全局变量，交易成功后返回的页面
        G.PayOkGoBackActivity = this.getClass();
        this.mContext=this;
        // Must be set before the grid is built, since the member tile's click handler builds its
        // file URL from it.
        unZipPath = mContext.getFilesDir().getAbsolutePath();
        try {
            intent=getIntent();
            // Money stays null when no "userInfo" extra is present.
            loginInfo = (LoginInfo)intent.getSerializableExtra("userInfo");
            if(loginInfo!=null) {
                Money=loginInfo.getUsermoney();
            }

            tv_charge_cash=findViewById(R.id.tv_charge_cash);
            tv_charge_cash.setText("余额："+Money);
            tv_scan=findViewById(R.id.tv_scan);
            tv_scan.setOnClickListener(this);

            CreateIconBtn();  //初始化服务图标

            /**
             * 判断是否设置了手势密码，没有则强制跳到设置手势密码的activity
             */
            String handPwd = DataHelper.GetStringWithKey(this, "GMZX", "key_handPwd");
            // True when the stored gesture password is null or empty.
            if(!StringUtils.isNotEmpty(handPwd)){
                // Reuses the launching intent, so its extras such as userInfo go along to the
                // setup screen.
                intent.setClass(mContext, SettingSetHandPwdActivity.class);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 回到页面时刷新用户信息
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after onCreate on first launch, so the balance is fetched then as well.
        GetUserInfo();
    }
    /**
     * @Decription: 获取用户信息
     */
    public void GetUserInfo(){

        String token = DataHelper.GetStringWithKey(mContext, "GMZX", "token");
        //没有登录或者token不刷新
        if(TextUtils.isEmpty(token)){
            // Returns before ShowDialog, so no dialog is left open when there is no token.
            return;
        }

        // Both callbacks call HideDialog first, so every reply closes it.
        ShowDialog("", false);

        final UserInfoRequest mUserInfoRequest = new UserInfoRequest();
        mUserInfoRequest.setToken(token);
        mUserInfoRequest.setName(ApiUrlManage.getName());
        mUserInfoRequest.setKey(ApiUrlManage.getKey());
        String postTime = TimeUtils.getCurrentTime("yyyy/MM/ddHH:mm:ss");
        mUserInfoRequest.setPostTime(postTime);
        mUserInfoRequest.apiUrl = ApiUrlManage.UserInfoUrl(mUserInfoRequest);
        SimpleListener listener = new SimpleListener() {
            @Override
            public void onHttpRequestSuccess(HttpContextEntity hce) {
                HideDialog();
                if(hce == null) {
                    ToastUtils.showToast(mContext, "服务器异常");
                    return;
                }
                UserInfoResponse response = (UserInfoResponse)hce.responseEntity;
                if(response == null) {
                    ToastUtils.showToast(mContext, "服务器异常");
                    return;
                }
                String status = response.getStatus();
                String message = response.getMessage();
                if("200".equals(status)){
                    //更新用户信息
                    Money = response.getMoney();
                    tv_charge_cash.setText(Money);

                }else if("1".equals(status)){
                    LoginUtil.LoginOutForTokenErr(mContext, LoginActivity.class);
                }else{
                    ToastUtils.showToast(mContext, message);
                }

            }
            @Override
            public void onHttpRequestFailed(HttpContextEntity hce) {
                HideDialog();
                ToastUtils.showToast(mContext, "服务器异常");
            }
        };

        HttpUtil.getInstance().doPostSimple(mContext, mUserInfoRequest, UserInfoResponse.class, listener);
    }
    /**
     * 跳转到扫码页
     */
    private void scan() {
        Intent openCameraIntent = new Intent();
        openCameraIntent.setClass(mContext, CaptureActivity.class);
        // Started without asking for a result, so nothing comes back to this screen.
        mContext.startActivity(openCameraIntent);
    }

    @Override
    public void initTitle() {
        setLeftImg(R.drawable.icon_base_return_while);
        setLeftText("返回");
        setTitle("云钱包");
        HideRightPoint();
        setTitleStyle(true);
    }

    public void CreateIconBtn(){

        //获取string-array资源，动态注册GirdView
        Resources res = getResources();
        // Icon resource IDs are read one by one; a slot with no resource falls back to the
        // transfer icon. The array is recycled once read.
        TypedArray ta = res.obtainTypedArray(R.array.cloud_wallet_icons);
        int n = ta.length();
        itemIcons = new int[n];
        for(int i = 0; i< n; i++){
            int id = ta.getResourceId(i, R.drawable.icon_yqb_account_transfer);
            itemIcons[i] = id;
        }
        ta.recycle();  //回收资源
        // Titles and icons pair by index, so the icon array must be at least as long as the title
        // array.
        itemTitles = getResources().getStringArray(R.array.cloud_wallet_item_titles);

        table_gridItemLayout = findViewById(R.id.tl_grid_item_layout);

        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);

        int hPadding = 4;
        float floatpaddingPix = (int) ((hPadding) + 0.5f);
        // Splits the screen width into four equal tiles after the padding; with a width of 1080:
        // (1080 − 4) / 4 + 0.5 = 269.5, cast to 269 px.
        int perTableWidth = (int) ((outMetrics.widthPixels - floatpaddingPix) / 4 + 0.5f);
        // Tiles are square.
        int perTableHeight = perTableWidth;
        TableRow tr = null;
        for(int i = 0; i< itemTitles.length; i++){

            // c is the column, 0 to 3; every fourth item starts a new row.
            int c = i%4;

            // Each new row is added with a horizontal divider after it, so one divider sits below
            // every row.
            if(c == 0) {
                tr = new TableRow(this);
                table_gridItemLayout.addView(tr);

                //加一条横线
                View divideView = getLayoutInflater().inflate(
                        R.layout.horizotal_divider, table_gridItemLayout,
                        false);
                table_gridItemLayout.addView(divideView);

            }
            final String Title = itemTitles[i];
            GridItemView item = new GridItemView(this);
            item.setIcon(itemIcons[i]);
            item.setTitle(itemTitles[i]);
            item.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // The destination is chosen by title text, so the handler needs at least eight
                    // titles in this order; a shorter array throws on tap.
                    if(Title.equals(itemTitles[0])){//我的会员
                        intent.setClass(mContext, WebViewActivity.class);
                        // Opens the local page with cardtype=1 in the web view.
                        intent.putExtra("WebViewURL", "file://"+unZipPath+"/vip_rise_change.html?cardtype=1");
                        startActivity(intent);
                    }
                    if(Title.equals(itemTitles[1])){  //转账
                        intent.setClass(mContext, YQB_TransferAccountsActivity.class);
                        startActivity(intent);
                    }
                    if(Title.equals(itemTitles[2])){  //收款
                        intent.setClass(mContext, YQB_PayCodeActivity.class);
                        startActivity(intent);
                    }
                    if(Title.equals(itemTitles[3])){  //账单
                        intent.setClass(mContext, YQB_MoneyDetailActivity.class);
                        startActivity(intent);
                    }
                    if(Title.equals(itemTitles[4])){  //充值
                        intent.setClass(mContext, YQB_RechargeActivity.class);
                        startActivity(intent);
                    }
                    if(Title.equals(itemTitles[5])){  //提现
                        // Passes the current balance, as refreshed by the last user-info reply, to
                        // the withdraw screen.
                        intent.putExtra("money",Money);
                        intent.setClass(mContext, YQB_CashActivity.class);
                        startActivity(intent);
                    }
                    if(Title.equals(itemTitles[6])){  //我的银行卡
                        intent.setClass(mContext, YQB_MyBankActivity.class);
                        startActivity(intent);
                    }
                    if(Title.equals(itemTitles[7])){  //我的优惠券
                        intent.setClass(mContext, MyCouponActivity.class);
                        startActivity(intent);
                    }

                }
            });

            tr.addView(item, new TableRow.LayoutParams(perTableWidth, perTableHeight));

            //加竖线
            if(c == 0||c == 1||c == 2){
                View dividerView = getLayoutInflater().inflate(
                        R.layout.vertical_divider, tr, false);
                tr.addView(dividerView);
            }
        }
    }
    @Override
    public void onClick(View view) {
        // The scan text is the only view registered with this listener.
        switch (view.getId()){
            case R.id.tv_scan:
                scan();
                break;
        }

    }
}
