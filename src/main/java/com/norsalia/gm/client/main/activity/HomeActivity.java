/*
 * Hosts five tab fragments in one container and switches among them with the bottom-bar buttons.
 * onCreate builds the fragments and buttons, shows the home tab, registers a receiver for push
 * broadcasts and requests the share credentials. showFragment either reloads the tab already on
 * screen or adds or shows the target while hiding the current one; it then posts the tab's index
 * from a background thread to changeFragmentHandler. That handler, on the main thread, moves the
 * highlight from itv_csIndex to the new button and may reload data. f_cs and itv_csIndex hold the
 * visible fragment and the highlighted button, and onRestart reads one-shot preference flags that
 * other screens set to jump to a given tab.
 */
package com.norsalia.gm.client.main.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.api.CustomResponseHandler;
import com.norsalia.gm.client.main.api.RequstClient;
import com.norsalia.gm.client.main.base.BaseActiviy;
import com.norsalia.gm.client.main.base.G;
import com.norsalia.gm.client.main.base.MyApplication;
import com.norsalia.gm.client.main.fragment.FragmentFind;
import com.norsalia.gm.client.main.fragment.FragmentHome;
import com.norsalia.gm.client.main.fragment.FragmentMy;
import com.norsalia.gm.client.main.fragment.FragmentShoppingCard;
import com.norsalia.gm.client.main.fragment.FragmentType;
import com.norsalia.gm.client.main.selfview.ImageTextView;
import com.norsalia.gm.client.main.utils.DataHelper;
import com.norsalia.gm.client.main.utils.JpushUtil;
import com.norsalia.gm.client.main.utils.LoginUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends BaseActiviy implements View.OnClickListener {

    /**
     * Set to this activity in onCreate and passed to every fragment refresh and login check.
     */
    Context mContext;

    public static final String KEY_TITLE = "title";
    /**
     * Extra names read by MessageReceiver; they also label the lines of the text it builds.
     */
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";

    //for receive customer msg from jpush server
    private MessageReceiver mMessageReceiver;
    /**
     * Broadcasts with any other action reach the receiver but are ignored by the check in
     * onReceive.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";

    public FragmentManager fragmentManager;

    /**
     * Created once per onCreate; showFragment and the lifecycle methods compare f_cs against these
     * exact instances by identity.
     */
    public Fragment f_home, f_type, f_find, f_shoppingCart, f_my;

    // 当前显示的Fragment
    public Fragment f_cs;

    /**
     * The index of each tag matches the footer label index and the what code sent to
     * changeFragmentHandler, e.g. "find" is index 2 and produces what 2.
     */
    public String[] fragmentNameArray = new String[]{"home", "type",
            "find", "shopping", "my"};

    public ImageTextView itv_home, itv_type, itv_find, itv_shoppingCart,
            itv_my;

    /**
     * Must be non-null before the first showFragment, because the handler calls toNormal on it
     * before selecting the next button.
     */
    public ImageTextView itv_csIndex;
    /**
     * Static, so it is shared by every instance; true only between onResume and onPause.
     */
    public static boolean isForeground = false;



    /**
     * Built on the thread that constructs the activity, so it runs on the main looper; only what 0
     * has an effect, which hides the dialog.
     */
    public Handler loadDataHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {

                HideDialog();
            }
        }

    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fragments are made anew below and found by their tags, so the manager must not
        // restore the old ones under the same tags when the activity is recreated.
        super.onCreate(null);
        setContentView(R.layout.activity_home);

        mContext = this;

        G.globalContext = null;
        G.PayOkGoBackActivity = this.getClass();
//初始化各个Fragment界面
        fragmentManager = getSupportFragmentManager();
        f_home = new FragmentHome();
        f_type = new FragmentType();
        f_find = new FragmentFind();
        f_shoppingCart = new FragmentShoppingCard();
        f_my = new FragmentMy();

        itv_home = findViewById(R.id.btn_home);
        itv_type = findViewById(R.id.btn_type);
        itv_find = findViewById(R.id.btn_find);
        itv_shoppingCart = findViewById(R.id.btn_shopping_card);
        itv_my = findViewById(R.id.btn_my);

        // The array needs at least five entries, indexes 0 to 4 in tab order, or the calls below
        // throw ArrayIndexOutOfBoundsException.
        String[] homeFooter = getResources().getStringArray(
                R.array.home_footer);

        itv_home.initData(R.drawable.btn_footer_home,
                R.drawable.btn_footer_home_cs, homeFooter[0]);
        itv_type.initData(R.drawable.btn_footer_type,
                R.drawable.btn_footer_type_cs, homeFooter[1]);
        itv_find.initData(R.drawable.btn_footer_find,
                R.drawable.btn_footer_find_cs, homeFooter[2]);
        itv_shoppingCart.initData(R.drawable.btn_footer_shopping_cart,
                R.drawable.btn_footer_shopping_cart_cs, homeFooter[3]);
        itv_my.initData(R.drawable.btn_footer_my, R.drawable.btn_footer_my_cs,
                homeFooter[4]);

        // Home is selected and recorded here because the showFragment call below will unselect
        // itv_csIndex before reselecting home.
        itv_home.toSlect();
        itv_csIndex = itv_home;
        itv_home.setOnClickListener(this);
        itv_type.setOnClickListener(this);
        itv_find.setOnClickListener(this);
        itv_shoppingCart.setOnClickListener(this);
        itv_my.setOnClickListener(this);

//显示首页Fragment界面,
        showFragment(f_home, fragmentNameArray[0]);

        // The receiver created here is unregistered in onDestroy, so the two must stay paired.
        registerMessageReceiver();  // used for receive msg

//      获取 APPID 和 APPSECRET用于分享
        PayConfig();
    }

    /**
     * 获取 APPID 和 APPSECRET用于分享
     */
    private void PayConfig() {
        // The body is parsed as JSON; appid and the share setup change only when Status is "200",
        // and a missing key or bad JSON is printed and leaves them unchanged.
        RequstClient.payConfig(new CustomResponseHandler(this, false) {
            @Override
            public void onRefreshData(String content) {
                super.onRefreshData(content);

                try {
                    JSONObject payConfigJson = new JSONObject(content);
                    if ("200".equals(payConfigJson.getString("Status"))) {
                        String APPID = payConfigJson.getString("appid");
                        String APPSECRET = payConfigJson.getString("appsecret");
                        MyApplication.getInstance().appid = APPID;
                        MyApplication.getInstance().initShare(APPID, APPSECRET);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Views with other ids fall through and nothing happens.
        switch (v.getId()) {
            case R.id.btn_home:
                showFragment(f_home, fragmentNameArray[0]);
                break;

            case R.id.btn_type:
                showFragment(f_type, fragmentNameArray[1]);
                break;

            case R.id.btn_find:
                showFragment(f_find, fragmentNameArray[2]);
                break;

            case R.id.btn_shopping_card:
                showFragment(f_shoppingCart, fragmentNameArray[3]);
                break;

            case R.id.btn_my:
                showFragment(f_my, fragmentNameArray[4]);
                break;

        }

    }

    /**
     * 显示指定Fragment，已显示时刷新
     */
    public void showFragment(Fragment fragment, String fragmentName) {
        Fragment foundFragment;
        // Tapping the tab already shown reloads its data and returns before any transaction or
        // highlight thread, so the button state is left as it is.
        if (f_cs == fragment) {
            // Each type has its own reload method, so the fragment is cast to its concrete class;
            // the "my" tab uses RefreshMyFragmentData instead of refresh.
            if (f_cs == f_find) {
                ((FragmentFind) f_find).refresh(mContext);
            }
            if (f_cs == f_home) {
                ((FragmentHome) f_home).refresh(mContext);
            }
            if (f_cs == f_type) {
                ((FragmentType) f_type).refresh(mContext);
            }
            if (f_cs == f_shoppingCart) {
                ((FragmentShoppingCard) f_shoppingCart).refresh(mContext);
            }
            if (f_cs == f_my) {
                ((FragmentMy) f_my).RefreshMyFragmentData(mContext);
            }
            return;
        } else {

            // A null result means this fragment has not been added in this activity yet; the first
            // visit adds it under its tag, and later visits show the existing one.
            foundFragment = fragmentManager.findFragmentByTag(fragmentName);

            FragmentTransaction mTransaction = fragmentManager.beginTransaction();
            if (foundFragment == null) {
                // f_cs is null only before the first tab has been shown, when there is nothing to
                // hide.
                if (f_cs != null)
                    mTransaction.hide(f_cs);
                mTransaction.add(R.id.fl_home_content, fragment, fragmentName);
                // onRestart switches tabs before the manager is started again, after the state
                // was saved at onStop; the next stop saves the switched tab.
                mTransaction.commitAllowingStateLoss();
                f_cs = fragment;

            } else {
                // f_cs is non-null here, since a fragment can only be found by tag after an
                // earlier add set f_cs.
                mTransaction.show(foundFragment);
                mTransaction.hide(f_cs);
                mTransaction.commitAllowingStateLoss();
                f_cs = foundFragment;

            }
        }

        // Maps the tag to an index and posts it, so the button views are changed on the main
        // thread; "shopping" gives 3, and "home" or any unlisted name gives 0.
        new Thread() {
            public void run() {
                int what = 0;
                if (fragmentName.equals("type"))
                    what = 1;
                if (fragmentName.equals("find"))
                    what = 2;
                if (fragmentName.equals("shopping"))
                    what = 3;
                if (fragmentName.equals("my"))
                    what = 4;

                Message msg = new Message();
                msg.what = what;

                changeFragmentHandler.sendMessage(msg);
            }

            ;


        }.start();
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d("dtgmzx", "返回首页的ACTIVITY");
        if (f_cs == f_my) {
            Log.d("dtgmzx", "调用 我的 页面的 refresh");
            ((FragmentMy) f_my).RefreshMyFragmentData(mContext);
        }
        if (f_cs == f_home) {
            ((FragmentHome) f_home).refresh(mContext);
        }
        if (f_cs == f_type) {
            ((FragmentType) f_type).refresh(mContext);
        }
        {
            if (f_cs == f_shoppingCart) {
                Log.d("dtgmzx", "调用 发现 页面的 refresh");
                ((FragmentShoppingCard) f_shoppingCart).refresh(mContext);
            }
        }

        // Each flag has its own expected value ("1", "2", "4", "5") and is cleared before
        // switching, so a jump happens once; if several are set, each switch runs in turn and the
        // last one stays visible.
        if (DataHelper.GetStringWithKey(mContext, "GMZX", "gohome").equals("1")) {
            DataHelper.writeStrToSharedPreferences(mContext, "GMZX", "gohome", "");
            showFragment(f_home, fragmentNameArray[0]);
        }

        if (DataHelper.GetStringWithKey(mContext, "GMZX", "gotype").equals("2")) {
            DataHelper.writeStrToSharedPreferences(mContext, "GMZX", "gotype", "");
            showFragment(f_type, fragmentNameArray[1]);
        }

        if (DataHelper.GetStringWithKey(mContext, "GMZX", "gocart").equals("4")) {
            DataHelper.writeStrToSharedPreferences(mContext, "GMZX", "gocart", "");
            showFragment(f_shoppingCart, fragmentNameArray[3]);
        }

        if (DataHelper.GetStringWithKey(mContext, "GMZX", "gomy").equals("5")) {
            DataHelper.writeStrToSharedPreferences(mContext, "GMZX", "gomy", "");
            showFragment(f_my, fragmentNameArray[4]);
        }

    }

    /**
     * Each branch unselects the old button, records and selects the new one; what 0 also loads
     * user info on the home tab, while 2 and 4 reload only when the user is logged in.
     */
    public Handler changeFragmentHandler = new Handler() {

        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                itv_csIndex.toNormal();
                itv_csIndex = itv_home;
                itv_home.toSlect();
                ((FragmentHome) f_home).GetUserInfo(mContext);
            }
            if (msg.what == 1) {
                itv_csIndex.toNormal();
                itv_csIndex = itv_type;
                itv_type.toSlect();
            }
            if (msg.what == 2) {
                itv_csIndex.toNormal();
                itv_csIndex = itv_find;
                itv_find.toSlect();
                if (LoginUtil.isLogin(mContext))
                    ((FragmentFind) f_find).refresh(mContext);
            }
            if (msg.what == 3) {
                itv_csIndex.toNormal();
                itv_csIndex = itv_shoppingCart;
                itv_shoppingCart.toSlect();
                if (LoginUtil.isLogin(mContext)) {

                }

            }
            if (msg.what == 4) {
                itv_csIndex.toNormal();
                itv_my.toSlect();
                itv_csIndex = itv_my;


                if (LoginUtil.isLogin(mContext)) {
                    ((FragmentMy) f_my).RefreshMyFragmentData(mContext);
                }
            }
            super.handleMessage(msg);
        }

    };

    @Override
    protected void onResume() {
        // Flag set before super so it is already true when the resume callbacks run.
        isForeground = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        // Unregistering here matches the single registration made in onCreate.
        unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Only this action is processed; the message and extras extras are read as strings and
            // may be null.
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                String messge = intent.getStringExtra(KEY_MESSAGE);
                String extras = intent.getStringExtra(KEY_EXTRAS);
                StringBuilder showMsg = new StringBuilder();
                showMsg.append(KEY_MESSAGE + " : " + messge + "\n");

                // The extras line is added only when JpushUtil.isEmpty reports content, so an
                // empty payload yields only the message line.
                if (!JpushUtil.isEmpty(extras)) {
                    showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
                }


                // The built text is only logged by setCostomMsg.
                setCostomMsg(showMsg.toString());
            }
        }
    }

    public void registerMessageReceiver() {


        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // Priority only orders delivery among receivers of ordered broadcasts; the filter accepts
        // just the one action.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);

        registerReceiver(mMessageReceiver, filter);
    }

    private void setCostomMsg(String msg) {
        Log.d("dtgmzx", "[极光推送]" + msg);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 200 is handled, and then only the UserImgSrc extra is logged.
        if (resultCode == 200) {
            Log.d("dtgmzx", "回调成功！" + data.getStringExtra("UserImgSrc"));
        }
    }
}
