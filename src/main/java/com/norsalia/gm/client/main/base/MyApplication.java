/*
 * Sets up app-wide services when the process starts: a crash handler, a Baidu location client, the
 * image loader, JPush, and an activity-lifecycle tracker that keeps a list of live activities and
 * the latest one. Location fixes go from the listener into mBD, lat and lng and an optional
 * callback, and then the client stops itself until updateLocation starts it again. Alias changes
 * for JPush pass through a static Handler, so an alias set that times out can be retried after 60
 * seconds. It also offers SharedPreferences helpers over the "myApp" and "LoginInfo" files, plus
 * accessors that forward to a shared chat helper. instance and applicationContext are set only in
 * onCreate, so the static getters return null before that.
 */
package com.norsalia.gm.client.main.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.easemob.EMCallBack;
import com.easemob.applib.controller.HongxinHXSDKHelper;
import com.easemob.applib.controller.User;
import com.mob.MobApplication;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.norsalia.gm.client.main.activity.HomeActivity;
import com.norsalia.gm.client.main.activity.LoginActivity;
import com.norsalia.gm.client.main.bean.LoginInfo;
import com.norsalia.gm.client.main.net.HttpContextEntity;
import com.norsalia.gm.client.main.net.HttpUtil;
import com.norsalia.gm.client.main.net.SimpleListener;
import com.norsalia.gm.client.main.request.CheckLoginStatusRequest;
import com.norsalia.gm.client.main.utils.ApiUrlManage;
import com.norsalia.gm.client.main.utils.CommonLoadingProgressDialog;
import com.norsalia.gm.client.main.utils.CrashHandler;
import com.norsalia.gm.client.main.utils.DataHelper;
import com.norsalia.gm.client.main.utils.ExampleUtil;
import com.norsalia.gm.client.main.utils.LogUtil;
import com.norsalia.gm.client.main.utils.LoginUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MyApplication extends MobApplication {
    public String TestStr;

    private static final int MSG_SET_TAGS = 1002;

    /**
     * Receives every alias result from JPush. Code 0 only logs success. Code 6002, which the log
     * treats as a timeout, schedules a retry with the same alias, and only while a network is
     * connected. Any other code is just logged, so the alias stays as it was.
     */
    private static final TagAliasCallback mTagsCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs = "";
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    break;
                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    if (ExampleUtil.isConnected(MyApplication.getContext())) {
                        // 1000 * 60 = 60000 ms, the 60 s wait the log message promises. The
                        // message carries the alias as its obj.
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_TAGS, alias), 1000 * 60);
                    } else {
                        // Nothing is rescheduled on this path, so the alias stays unset until
                        // setJpushAlia is called again.
                        Log.i("TAG", "No network");
                    }
                    break;
                default:
                    logs = "Failed with errorCode = " + code;
            }
            Log.e("JPushTagCode", logs);
        }
    };

    /**
     * A no-argument Handler binds to the Looper of the thread that first loads this class. It
     * forms a loop with mTagsCallback: setJpushAlia posts here, this passes msg.obj as the alias
     * with null tags, and a timeout result posts a delayed message back here.
     */
    private static final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_TAGS:
                    Log.d("TAG", "Set tags in handler.");
                    JPushInterface.setAliasAndTags(getContext(), (String) msg.obj, null, mTagsCallback);
                    break;
                default:
                    Log.i("TAG", "Unhandled msg - " + msg.what);
            }
        }
    };

    /**
     * Assigned in onCreate only after initBaiduApi has run, so getInstance() returns null during
     * location setup.
     */
    private static MyApplication instance;
    /**
     * Assigned first in onCreate, before CrashHandler and JPush are set up, because later code
     * reads it through getContext().
     */
    public static Context applicationContext;

    /**
     * A process-wide static that starts empty; nothing in this class fills it.
     */
    public static String currentUserNick = "";

    /**
     * Holds the latest activity. onActivityCreated sets it for every class, but onActivityResumed
     * skips LoginActivity. Example: Home created gives Home, Login created gives Login, Login
     * resumed keeps Login, and returning to Home resumed gives Home again.
     */
    public Context activityContex;
    /**
     * Activities in creation order. An entry is added in onActivityCreated and removed in
     * onActivityDestroyed.
     */
    public List<Activity> allActivity;

    public LocationClient mLocationClient;
    public MyLocationListenner myListener;

    /**
     * Only one callback is held at a time; StartLoacation replaces any earlier one, and it is
     * never cleared after it fires.
     */
    private LocationCallBack locationCallBack;

    /**
     * These are the coordinate type and power mode that initLocationClient copies into the client
     * options each time it runs.
     */
    private String tempcoor = "bd09ll";
    private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Battery_Saving;

    /**
     * The last non-null fix; it stays null until the listener gets its first location.
     */
    public BDLocation mBD;

    /**
     * Both stay 0 until a fix arrives. A value of 0 also counts as "no usable fix" when the
     * listener decides whether to stop the client.
     */
    public double lng = 0;//经度
    public double lat = 0;//维度

    public String appid = "";

    /**
     * Created when the class loads, so the chat accessors below work even before onCreate.
     */
    public static HongxinHXSDKHelper hxSDKHelper = new HongxinHXSDKHelper();
    /**
     * Assigned in onCreate. The saveValue and get*Value helpers must not run before that, or this
     * is still null.
     */
    private SharedPreferences sp;

    /**
     * Shows the JPush stop state read once in onCreate; nothing in this class updates it later.
     */
    public static boolean pushIsOpen = true;//true开启，false关闭

    public static Context getContext() {
        return applicationContext;
    }

    public CommonLoadingProgressDialog commonLoadingProgressDialog;

    @Override
    public void onCreate() {
        // The order matters here. The context comes first, then crash handling, then location, and
        // the lifecycle callbacks are registered last. Only activities created after registration
        // are tracked.
        super.onCreate();

        allActivity = new ArrayList<Activity>();
        applicationContext = this;

        //程序崩溃时触发线程  以下用来捕获程序崩溃异常
        CrashHandler.getInstance().init(getApplicationContext());

        initBaiduApi();

        instance = this;

        // Must run before any ImageLoader.getInstance() display call, since the loader has no
        // configuration until then.
        initImageLoader(getApplicationContext());
        // Opens the same "myApp" file that removeTempFromPref and the saveValue and get*Value
        // helpers use.
        sp = getSharedPreferences("myApp", MODE_PRIVATE);
        //清除临时文件
        removeTempFromPref();

        // Only resume, create and destroy do any work; these callbacks keep activityContex and
        // allActivity in step with the activity stack.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (activity.getClass() != LoginActivity.class) {
                    activityContex = activity;
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Scans from the newest entry because the most recently created activity is the
                // most likely match. remove(Object) drops the first equal entry, and each activity
                // is added only once.
                for (int i = allActivity.size() - 1; i >= 0; i--) {
                    if (activity == allActivity.get(i)) {
                        allActivity.remove(activity);
                    }
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activityContex = activity;
                allActivity.add(activity);

                // Logs the whole tracked stack from newest to oldest, each time any activity is
                // created.
                for (int i = allActivity.size() - 1; i >= 0; i--) {
                    Log.d("dtgmzx", "【" + activity.getClass().getName() + "】堆积的activtiy====>" + allActivity.get(i).getClass().getName());
                }
            }
        });

        // Debug mode is set before init so that logging covers the start of initialization.
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);

        // This only records whether push was stopped earlier; it does not change the push state.
        if (JPushInterface.isPushStopped(applicationContext)) {
            pushIsOpen = false;
            Log.e("JPush", "isStopped");
        } else {
            pushIsOpen = true;
            Log.e("JPush", "isOpened");
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }


    //初始化分享
    public void initShare(String wechatAppId, String wechatSecret) {
        ShareSDK.deleteCache();

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("Id", "1");
        map.put("SortId", "1");
        map.put("AppId", wechatAppId);
        map.put("AppSecret", wechatSecret);
        map.put("BypassApproval", "false");
        map.put("ShareByAppClient", "true");
        map.put("Enable", "true");
        ShareSDK.setPlatformDevInfo(Wechat.NAME, map);

        HashMap<String, Object> map1 = new HashMap<String, Object>();
        map1.put("Id", "2");
        map1.put("SortId", "2");
        map1.put("AppId", wechatAppId);
        map1.put("AppSecret", wechatSecret);
        map1.put("BypassApproval", "false");
        map1.put("ShareByAppClient", "true");
        map1.put("Enable", "true");
        ShareSDK.setPlatformDevInfo(WechatMoments.NAME, map1);

        HashMap<String, Object> map2 = new HashMap<String, Object>();
        map2.put("Id", "3");
        map2.put("SortId", "3");
        map2.put("AppId", wechatAppId);
        map2.put("AppSecret", wechatSecret);
        map2.put("BypassApproval", "false");
        map2.put("ShareByAppClient", "true");
        map2.put("Enable", "true");
        ShareSDK.setPlatformDevInfo(WechatFavorite.NAME, map2);
    }

    /**
     * Options are applied and the listener is registered before start(), so the first fix already
     * uses battery-saving mode and reaches myListener.
     */
    private void initBaiduApi() {
        mLocationClient = new LocationClient(this);
        this.initLocationClient();
        myListener = new MyLocationListenner();
        mLocationClient.registerLocationListener(myListener);
        mLocationClient.start();
    }

    /**
     * A scan span of 2000 ms makes a started client deliver a fix about every 2 seconds until the
     * listener stops it. Address lookup is also requested. Calling this again applies fresh
     * options built from tempcoor and tempMode.
     */
    public void initLocationClient() {
        LocationClientOption tempoption = new LocationClientOption();
        tempoption.setCoorType(tempcoor);
        tempoption.setLocationMode(tempMode);
        tempoption.setScanSpan(2000);
        tempoption.setIsNeedAddress(true);
        mLocationClient.setLocOption(tempoption);
    }

    /**
     * The callback is stored before the request, so the fix that follows is guaranteed to reach
     * it.
     */
    public void StartLoacation(LocationCallBack callback) {
        this.setLocationCallBack(callback);
        this.updateLocation();
    }

    /**
     * After a good fix the listener has stopped the client, so a new request needs start(). A
     * running client is only asked for one more fix. mLocationClient is null only before onCreate,
     * and then nothing happens.
     */
    public void updateLocation() {
        if (mLocationClient != null && !mLocationClient.isStarted()) {
            mLocationClient.start();// 定到位后客户端会停，之后的请求要重新启动它
        } else if (mLocationClient != null) {
            mLocationClient.requestLocation();
            LogUtil.e("BaiduLocationApi", "AppContext==>update the location");
        }
    }

    public void stopLocationClient() {
        if (mLocationClient != null && mLocationClient.isStarted()) {
            mLocationClient.stop();
        }
    }


    /**
     * Returns the last non-null fix, or null before the first one.
     */
    public BDLocation getBDLocation() {
        return mBD;
    }

    public void setLocationCallBack(LocationCallBack locationCallBack) {
        this.locationCallBack = locationCallBack;
    }

    /**
     * 百度地图api回调
     **/
    public interface LocationCallBack {
        /**
         * Runs on every non-null fix, including fixes where the latitude or longitude is 0.
         */
        void getPoistion(BDLocation location);
    }

    /**
     * 实现定位回调接口
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null location leaves mBD, lat and lng unchanged. The log line calls
            // requestLocation again and includes its return value.
            if (null == location) {
                LogUtil.e("BaiduLocationApi", "first request false" + mLocationClient.requestLocation());
                return;
            }
            mBD = location;
            lat = location.getLatitude();
            lng = location.getLongitude();
            LogUtil.e("BaiduLocationApi", new StringBuffer(256).append("latitude : " + lat).
                    append("\nlontitude : " + lng).toString());

            if (locationCallBack != null) {
                locationCallBack.getPoistion(location);
            }
            // The client stops only when both values are non-zero. For example, lat 30.5 with lng
            // 0 keeps it running, so the callback fires about every 2 s until a fix with both
            // non-zero arrives.
            if (lng != 0 && lat != 0) {
                stopLocationClient();
            }
        }
    }


    public boolean isCheckLoginStatusFromApi() {
        return CanCheckLoginStatusFromApi;
    }

    public void setCheckLoginStatusFromApi(boolean CanCheck) {
        CanCheckLoginStatusFromApi = CanCheck;
    }

    public boolean CanCheckLoginStatusFromApi = true;//checkloginstatus 是否可执行  解决多个请求抢占资源的问题
    public boolean printLoginStatusLog = false;//检测登陆状态输出log 方便断点追踪

    public String Token = "";
    public String UserId = "";

    Handler handler;
    Runnable runnable;

    private void LoginStatusCheckTimer()
    {
        handler=new Handler();
        runnable=new Runnable() {
            @Override
            public void run() {

                UserId= DataHelper.GetStringWithKey(applicationContext, "GMZX", "UserId");
                Token= DataHelper.GetStringWithKey(applicationContext, "GMZX", "token");

                String activityName="未检测到activiy";

                if(activityContex!=null)
                {
                    activityName="当前的Activity是:"+activityContex.getClass().getName();
                }

                boolean canCheck=CanCheckLoginStatusFromApi;

                if(printLoginStatusLog)
                {
                    Log.d("dtgmzx","[异地登录逻辑]由于退出登录，已停止检测!"+activityName);
                }

                handler.postDelayed(this,2000);
            }
        };

        handler.postDelayed(runnable,2000);
    }

    private void CheckLoginStatus()
    {
        final String UserId= DataHelper.GetStringWithKey(applicationContext, "GMZX", "UserId");
        final String Token= DataHelper.GetStringWithKey(applicationContext, "GMZX", "token");

        if(printLoginStatusLog)
        {
            Log.d("dtgmzx","[异地登录逻辑]准备发出请求"+UserId);
        }

        if(LoginUtil.isLogin(applicationContext)&&!UserId.equals("")&&!UserId.isEmpty()&&!UserId.equals(null))
        {
            CanCheckLoginStatusFromApi=false;

            CheckLoginStatusRequest request=new CheckLoginStatusRequest();

            request.Name= ApiUrlManage.getName();
            request.Key= ApiUrlManage.getKey();
            request.UserId=UserId;
            request.Token=Token;
            request.apiUrl= ApiUrlManage.getCheckLoginStatusUrl(request);

            SimpleListener listener=new SimpleListener() {
                @Override
                public void onHttpRequestSuccess(HttpContextEntity httpContextEntity)
                {
                    if(httpContextEntity==null)
                    {
                        if(printLoginStatusLog)
                        {
                            Log.d("dtgmzx","[异地登录逻辑]"+"服务器异常");
                        }
                        return;
                    }

                    BaseResponseEntity respone=httpContextEntity.responseEntity;
                    if(respone==null)
                    {
                        if(printLoginStatusLog)
                        {
                            Log.d("dtgmzx","[异地登录逻辑]"+"服务器异常");
                        }
                        return;
                    }

                    CanCheckLoginStatusFromApi=true;

                    if(printLoginStatusLog)
                    {
                        Log.d("dtgmzx","[异地登录逻辑]"+"检查完毕"+UserId);
                    }

                    String Status=respone.getStatus();
                    String Message=respone.getMessage();

                    if(Status.equals("1"))
                    {
                        //下线了
                        CanCheckLoginStatusFromApi=false;

                        DataHelper.writeStrToSharedPreferences(applicationContext, "GMZX", "token","");
                        DataHelper.writeStrToSharedPreferences(applicationContext, "GMZX", "UserId","");
                        MyApplication.currentUserNick="";
                        MyApplication.clearLoginInfo(applicationContext);
                        setJpushAlia("");

                        if(printLoginStatusLog)
                        {
                            Log.d("dtgmzx","[异地登录逻辑]"+Message);
                        }

                        if(activityContex!=null)
                        {
                            Activity currentAct=(Activity)activityContex;
                            CanCheckLoginStatusFromApi=false;
                            commonLoadingProgressDialog =CommonLoadingProgressDialog.showOffLine(currentAct,Message);
                            Log.d("dtgmzx","检测出异地登录时，所在页面为：======>"+currentAct.getClass().getName());
                        }
                    }
                    else
                    {
                        if(printLoginStatusLog)
                        {
                            Log.d("dtgmzx","[异地登录逻辑]"+"未检测到异地登录");
                        }
                    }
                }

                @Override
                public void onHttpRequestFailed(HttpContextEntity httpContextEntity) {
                    CanCheckLoginStatusFromApi=true;
                }
            };

            HttpUtil.getInstance().doPostSimple(applicationContext,request, BaseResponseEntity.class,listener);
        }
        else
        {
            CanCheckLoginStatusFromApi=true;
            if(printLoginStatusLog)
            {
                Log.d("dtgmzx","[异地登录逻辑]"+"未登录不需要检测");
            }
        }
    }

    /**
     * Returns null until onCreate has assigned it.
     */
    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * Posts right away with no delay. An empty string, as used on logout elsewhere, goes through
     * the same path, so a timeout is retried for it too.
     */
    public static void setJpushAlia(String alias) {
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_TAGS, alias));
    }

    /**
     * Images are cached on disk under the app's own cache directory in "<package>/PicCache".
     * Thread priority is NORM_PRIORITY - 2 = 3, and the memory cache uses 25 percent of the
     * available memory. LIFO order loads the most recently requested images first, for example the
     * rows now on screen after a fast scroll. The disk cache is unlimited, so nothing is evicted
     * by size.
     */
    public static void initImageLoader(Context context) {
        File cacheDir = StorageUtils.getOwnCacheDirectory(context, context
                .getPackageName() + "/PicCache");
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .memoryCacheSizePercentage(25)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .diskCache(new UnlimitedDiskCache(cacheDir))
                .build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * Opens "myApp" by itself instead of through sp. commit() writes synchronously on the calling
     * thread, so the key is gone before onCreate continues.
     */
    private void removeTempFromPref() {
        getSharedPreferences("myApp", MODE_PRIVATE).edit()
                .remove("pref_temp_images").commit();
    }


    /**
     * All three overloads write to the same "myApp" file through commit(), which blocks until the
     * write is done. A key stored with one type must be read with the matching getter, or
     * SharedPreferences throws ClassCastException.
     */
    public void saveValue(String key, String value) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public void saveValue(String key, boolean value) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public void saveValue(String key, int value) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * A missing key reads as false, null or -1. A stored false or -1 cannot be told apart from a
     * missing key.
     */
    public boolean getBooleanValue(String key) {
        return sp.getBoolean(key, false);
    }

    public String getStrValue(String key) {
        return sp.getString(key, null);
    }

    public int getIntValue(String key) {
        return sp.getInt(key, -1);
    }

    /**
     * A missing key and a stored empty string both return defaultvalue. Otherwise the value is
     * read a second time, which gives the same string.
     */
    public String getStrValue(String key, String defaultvalue) {
        String value = sp.getString(key, null);
        if (TextUtils.isEmpty(value)) {
            return defaultvalue;
        } else {
            return sp.getString(key, null);
        }

    }


    /**
     * These accessors keep no state here. Each one forwards to the static hxSDKHelper.
     */
    public Map<String, User> getContactList() {
        return hxSDKHelper.getContactList();
    }


    public void setContactList(Map<String, User> contactList) {
        hxSDKHelper.setContactList(contactList);
    }

    /**
     * 获取当前登陆用户名
     */
    public String getUserName() {
        return hxSDKHelper.getHXId();
    }

    /**
     * 获取密码
     */
    public String getPassword() {
        return hxSDKHelper.getPassword();
    }

    /**
     * 设置用户名
     *
     * @param username
     */
    public void setUserName(String username) {
        hxSDKHelper.setHXId(username);
    }

    /**
     * 设置密码
     *
     * @param pwd
     */
    public void setPassword(String pwd) {
        hxSDKHelper.setPassword(pwd);
    }

    public void logout(EMCallBack callback) {
        hxSDKHelper.logout(callback);
    }

    private String getAppName(int pID) {
        String processName = null;
        ActivityManager am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
        List l = am.getRunningAppProcesses();
        Iterator i = l.iterator();
        PackageManager pm = this.getPackageManager();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i.next());
            try {
                if (info.pid == pID) {
                    CharSequence c = pm.getApplicationLabel(pm.getApplicationInfo(info.processName, PackageManager.GET_META_DATA));
                    processName = info.processName;
                    return processName;
                }
            } catch (Exception e) {
            }
        }
        return processName;
    }


    /**
     * Writes 23 fields from info into the "LoginInfo" file in one synchronous commit. A null
     * getter result removes that key, because putString with null acts as remove, so getLoginInfo
     * then returns its default for it.
     */
    public static void saveLoginInfo(Context context, LoginInfo info) {
        SharedPreferences loginPreferences = context.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = loginPreferences.edit();

        editor.putString("userId", info.getUserId());
        editor.putString("userName", info.getUserName());
        editor.putString("payPwd", info.getPayPwd());
        editor.putString("userImg", info.getUserImg());
        editor.putString("isMerchant", info.getIsMerchant());
        editor.putString("nickName", info.getNickName());
        editor.putString("usermoney", info.getUsermoney());
        editor.putString("userscore", info.getUserscore());
        editor.putString("userjinbi", info.getUserjinbi());
        editor.putString("zs_money", info.getZs_money());
        editor.putString("wait_level", info.getWait_level());
        editor.putString("level_id", info.getLevel_id());
        editor.putString("wdgz", info.getWdgz());
        editor.putString("zxdt", info.getZxdt());
        editor.putString("lljl", info.getLljl());
        editor.putString("s_type", info.getS_type());
        editor.putString("wait_pay", info.getWait_pay());
        editor.putString("wait_take", info.getWait_take());
        editor.putString("wait_say", info.getWait_say());
        editor.putString("wait_tk", info.getWait_tk());
        editor.putString("wait_send", info.getWait_send());
        editor.putString("wait_money", info.getWait_money());
        editor.putString("wait_sign", info.getWait_sign());


        editor.commit();
    }

    /**
     * A missing file or key falls back to a default. Counters and amounts default to "0", text
     * fields default to "", and wait_level defaults to a member-level label. After clearLoginInfo,
     * for example, userId reads as "".
     */
    public static LoginInfo getLoginInfo(Context context) {
        SharedPreferences loginPreferences = context.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE);
        LoginInfo info = new LoginInfo();
        info.setUserName(loginPreferences.getString("userName", ""));
        info.setUserId(loginPreferences.getString("userId", ""));
        info.setPayPwd(loginPreferences.getString("payPwd", ""));
        info.setUserImg(loginPreferences.getString("userImg", ""));
        info.setIsMerchant(loginPreferences.getString("isMerchant", ""));
        info.setNickName(loginPreferences.getString("nickName", ""));
        info.setUsermoney(loginPreferences.getString("usermoney", "0"));
        info.setUserscore(loginPreferences.getString("userscore", "0"));
        info.setUserjinbi(loginPreferences.getString("userjinbi", "0"));
        info.setZs_money(loginPreferences.getString("zs_money", "0"));
        info.setWait_level(loginPreferences.getString("wait_level", "注册会员"));
        info.setLevel_id(loginPreferences.getString("level_id", "0"));
        info.setWdgz(loginPreferences.getString("wdgz", "0"));
        info.setZxdt(loginPreferences.getString("zxdt", "0"));
        info.setLljl(loginPreferences.getString("lljl", "0"));
        info.setS_type(loginPreferences.getString("s_type", ""));
        info.setWait_pay(loginPreferences.getString("wait_pay", "0"));
        info.setWait_take(loginPreferences.getString("wait_take", "0"));
        info.setWait_say(loginPreferences.getString("wait_say", "0"));
        info.setWait_tk(loginPreferences.getString("wait_tk", "0"));
        info.setWait_send(loginPreferences.getString("wait_send", "0"));
        info.setWait_money(loginPreferences.getString("wait_money", "0"));

        return info;
    }

    /**
     * Wipes every key in "LoginInfo", not only the ones saveLoginInfo writes, and commits
     * synchronously.
     */
    public static void clearLoginInfo(Context context) {
        SharedPreferences loginPreferences = context.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE);
        loginPreferences.edit().clear().commit();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // finish() only asks each activity to close. System.exit(0) then ends the process right
        // away, so no destroy callback gets to prune the list.
        for (Activity activity : allActivity) {
            activity.finish();
        }
        System.exit(0);
    }

    /**
     * Finishes every tracked activity except HomeActivity instances. The list is not changed
     * inside the loop, because entries are removed later in onActivityDestroyed once each activity
     * is actually destroyed.
     */
    public void clearAct() {
        for (Activity activity : allActivity) {
            if (activity.getClass() != HomeActivity.class) {
                activity.finish();
            }

        }
    }

}
