/*
 * Shows the home screen as a WebView page that BaseWebView loads from the bundled asset
 * index.html, with a loading panel that hides when the load finishes and a reload panel that
 * appears on a load error. When the view is created, it also does three more things: it starts a
 * download-only app update unless the stored server version equals the fixed one, it registers a
 * receiver that follows APK download broadcasts and opens the installer at 100%, and it requests
 * user info with the stored token to show or hide a dot on the host activity's cart view. mHandler
 * takes resource-download messages: progress updates the banner, and success records the HTML
 * version and reloads from the app's files directory. Later onStart calls and refresh() rerun the
 * page's JS hook through the same BaseWebView.
 */
package com.norsalia.gm.client.main.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.tencent.smtt.sdk.WebView;
import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.activity.HomeActivity;
import com.norsalia.gm.client.main.base.BaseFragment;
import com.norsalia.gm.client.main.base.BaseWebView;
import com.norsalia.gm.client.main.download.DownloadTask;
import com.norsalia.gm.client.main.impl.WebViewLoadListener;
import com.norsalia.gm.client.main.net.HttpContextEntity;
import com.norsalia.gm.client.main.net.HttpUtil;
import com.norsalia.gm.client.main.net.NetUtil;
import com.norsalia.gm.client.main.net.SimpleListener;
import com.norsalia.gm.client.main.request.UserInfoRequest;
import com.norsalia.gm.client.main.response.UserInfoResponse;
import com.norsalia.gm.client.main.selfview.ImageTextView;
import com.norsalia.gm.client.main.update.StorageUtils;
import com.norsalia.gm.client.main.utils.ApiUrlManage;
import com.norsalia.gm.client.main.utils.DataHelper;
import com.norsalia.gm.client.main.utils.DownloadFiles;
import com.norsalia.gm.client.main.utils.LoginUtil;
import com.norsalia.gm.client.main.utils.StringManage;
import com.norsalia.gm.client.main.utils.TimeUtils;
import com.norsalia.gm.client.main.utils.Tip;
import com.norsalia.gm.client.main.utils.ToastUtils;
import com.norsalia.gm.client.main.widgets.SwipeRefreshLayout;
import com.zbar.lib.CaptureActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as both the pull-to-refresh and the load-more listener of a SwipeRefreshLayout, and
 * swipe_ly is the layout these callbacks call back into.
 */
public class FragmentHome extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        SwipeRefreshLayout.OnLoadListener {
    private LayoutInflater inflater;
    private SwipeRefreshLayout swipe_ly;
    private View no_push_msg_rl;
    private TextView tv_download_info;
    private RelativeLayout rl_download;
    /***********Web相关参数**********/
    private WebView mWebView;
    private ViewGroup mProgressBar;
    private ViewGroup mReloadView;
    private ImageTextView itv_shoppingCart;
    BaseWebView bwv;
    List<DownloadTask> DownloadTaskList = new ArrayList<DownloadTask>();
    private boolean isRefresh = false;
    private Boolean noMoreData = false;
    Context mContext;
    FragmentHome mFragment;
    String tokenString = "";
    Intent intent = new Intent();
    /**
     * Becomes true only when a user-info reply has status "200", and GetUserInfo resets it to
     * false before each request.
     */
    Boolean tokenCheckPass = false;
    /**
     * Holds the last successful user-info reply and stays null until a "200" reply arrives.
     */
    private UserInfoResponse userInfo = null;
    String JsFunctionStr;
    /**
     * URL given to the current BaseWebView: the asset page at view creation, and the
     * files-directory index.html after a resource download succeeds.
     */
    private String loadUrl = "";
    /**
     * Counts onStart calls, so the first start, which follows the initial page load in
     * onViewCreated, can skip rerunning the JS hook.
     */
    int loadTime = 0;
    private String serverHtmlVersion;
    private static final String FILE_SEPARATOR = "/ApiFiles/ZipFiles";

    /**
     * What-codes that mHandler switches on; DOWNLOAD_FAIL is received but does nothing.
     */
    public static final int UPDATE_PROGRESS = 2;
    public static final int DOWNLOAD_FAIL = 1;
    /**
     * Broadcast action that downloadApkReceiver filters on; its extras carry the APK download
     * progress and file name.
     */
    public static final String Download_Result = "com.norsalia.gm.client.main.update.DownloadService";
    public static final int DOWNLOAD_SUCCESS = 3;

    /**
     * Created without a Looper argument, so it binds to the looper of the thread that constructs
     * the fragment; its cases change views, so messages have to arrive on that UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD_FAIL:
                    break;

                case UPDATE_PROGRESS:
                    // Percent is finished tasks times 100 divided by DownloadTask.totalTaskCount,
                    // using integer division; for 3 of 12 tasks, 300 / 12 = 25, shown as 25%.
                    // Multiplying first keeps the result from rounding down to 0.
                    int all = DownloadTask.totalTaskCount;
                    Integer progress = (Integer) msg.obj;
                    int value = progress * 100 / all;
                    rl_download.setVisibility(View.VISIBLE);
                    tv_download_info.setText("正在下载新资源，已下载" + value + "%");
                    break;

                case DOWNLOAD_SUCCESS:
                    Log.e("home", "down success");
                    // The version is stored only on success, so a failed download leaves the
                    // earlier recorded version in place.
                    DataHelper.writeStrToSharedPreferences(mContext, "GMZX", "KeyHtmlZipVersion", serverHtmlVersion);
                    rl_download.setVisibility(View.GONE);

                    String path = mContext.getFilesDir().getAbsolutePath();
                    // Switches from the bundled asset page used in onViewCreated to index.html in
                    // the app's internal files directory.
                    loadUrl = "file://" + path + "/index.html";

                    Log.i("TAG", loadUrl + "----------");
                    // Replaces bwv, so later reload() and DoJsAppFunction calls act on this new
                    // loader; its listener matches the one in onViewCreated.
                    bwv = new BaseWebView(loadUrl, mWebView, mContext, null, null, null, new WebViewLoadListener() {
                        @Override
                        public void onLoadFinished() {
                            mProgressBar.setVisibility(View.GONE);
                            //webView打开成功后取消动画
                        }

                        @Override
                        public void onLoadError() {
                            requestFail();

                        }
                    });
                    break;
            }


        }
    };


    @Override
    public void onStart() {
        super.onStart();
        // onViewCreated runs before onStart, so bwv already exists here; the first start is
        // skipped because the page was just loaded, and each later start reruns the JS hook.
        if (loadTime > 0) {
            bwv.DoJsAppFunction(mContext, mWebView, false);
        }
        loadTime++;

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cart view lives in the host activity's layout; under any other host it stays null.
        if (activity instanceof HomeActivity) {
            itv_shoppingCart = activity.findViewById(R.id.btn_shopping_card);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mContext is the host activity; both the receiver registration and its removal in
        // onDestroy go through it.
        mContext = getActivity();
        mFragment = this;
        inflater = LayoutInflater.from(mContext);

        no_push_msg_rl = inflater.inflate(R.layout.no_push_msg_rl, null);

        //////////////需更新信息///////////////////
        rl_download = view.findViewById(R.id.rl_download);
        tv_download_info = view.findViewById(R.id.tv_download_info);

        mWebView = view.findViewById(R.id.wv_home);
        mReloadView = view.findViewById(R.id.rl_reload);
        mProgressBar = view.findViewById(R.id.ll_home_no_net);
        mProgressBar.setVisibility(View.VISIBLE);

        //版本更新--------------------------------------------------------
        String serverVersion = DataHelper.GetStringWithKey(mContext, "GMZX", "ServerVersion");
        String updateDescr = DataHelper.GetStringWithKey(mContext, "GMZX", "");
        String downloadUrl = DataHelper.GetStringWithKey(mContext, "GMZX", "KeyDownNewAppUrl");
        // Any stored value other than "5.4.2", a missing one included, starts the update; the
        // library only downloads, showing a notification, with no progress dialog and a forced
        // redownload.
        if (!"5.4.2".equals(serverVersion)) {

            AllenVersionChecker
                    .getInstance()
                    .downloadOnly(
                            UIData.create()
                                    .setDownloadUrl(
                                            downloadUrl)
                                    .setTitle("更新提示")
                                    .setContent("修复部分bug")).setShowNotification(true).setShowDownloadingDialog(false).setForceRedownload(true).executeMission(mContext);
        }

        String path = mContext.getFilesDir().getAbsolutePath();
        // The first page comes from the app's bundled assets; mHandler switches to the
        // files-directory copy only after a resource download succeeds.
        loadUrl = "file:///android_asset/html/index.html";

        Log.i("TAG", loadUrl + "----------");
        // When the load finishes, the loading panel is hidden; a load error passes control to
        // requestFail, which shows the reload panel.
        bwv = new BaseWebView(loadUrl, mWebView, mContext, null, null, null, new WebViewLoadListener() {
            @Override
            public void onLoadFinished() {
                mProgressBar.setVisibility(View.GONE);
                //webView打开成功后取消动画
            }

            @Override
            public void onLoadError() {
                requestFail();

            }
        });
        // Both steps run after the web view is set up; the receiver stays registered until
        // onDestroy.
        GetUserInfo(mContext);
        registerReceiver();
    }




    private BroadcastReceiver downloadApkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the Download_Result action is handled; progress arrives as a string extra such
            // as "42".
            if (Download_Result.equals(intent.getAction())) {
                String progress = intent.getStringExtra("progress");
                //提示当前下载的百分比
                String apkName = intent.getStringExtra("apkName");
                // A missing or empty progress extra makes the broadcast a no-op; apkName is
                // checked only once progress reaches "100".
                if (StringManage.IsNotNullAndEmty(progress)) {
                    Log.d("dtgmzx", progress);
                    Log.d("dtgmzx", apkName);
                    tv_download_info.setText("正在下载最新的安装包，已下载" + progress + "%");
                    // The install starts only when progress equals the string "100", so a value
                    // like "100.0" would not start it.
                    if (StringManage.IsNotNullAndEmty(apkName) && progress.equals("100")) {
                        rl_download.setVisibility(View.GONE);
                        String apkPath = StorageUtils.getCacheDirectory(mContext) + "/" + apkName;
                        Intent installIntent = new Intent(Intent.ACTION_VIEW);
                        try {
                            File apkDir = new File(String.valueOf(StorageUtils.getCacheDirectory(mContext))).getCanonicalFile();
                            // Compares canonical paths, so the APK must sit directly in the cache
                            // directory; an apkName of "sub/app.apk" resolves to a parent of
                            // cache/sub, and the method returns without installing.
                            if (!apkDir.equals(new File(apkPath).getCanonicalFile().getParentFile())) {
                                return;
                            }
                            Uri data;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//Android 7.0，私有目录被限制访问，分享文件改用provider
                                //参数2:清单文件中provider节点里面的authorities ；参数3:共享的文件
                                data = FileProvider.getUriForFile(mContext, "com.norsalia.gm.client.main.fileprovider", new File(apkPath));
                                installIntent.setAction(Intent.ACTION_INSTALL_PACKAGE);
                                installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            } else {
                                //7.0以下使用原方法
                                data = Uri.fromFile(new File(apkPath));
                                installIntent.setAction(Intent.ACTION_VIEW);
                                // setFlags replaces all earlier flags here, unlike addFlags in the
                                // other branch.
                                installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            installIntent.setDataAndType(data, "application/vnd.android.package-archive");
                            mContext.startActivity(installIntent);
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

    };

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Download_Result);
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within this app.
        ContextCompat.registerReceiver(mContext, downloadApkReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onViewCreated; without it the receiver would stay
        // attached to the activity context after the fragment is gone.
        mContext.unregisterReceiver(downloadApkReceiver);
    }


    /**
     * 获取用户信息
     */
    public void GetUserInfo(Context mContext) {
        // The parameter shadows the mContext field, so toasts and logout use the caller's context.
        // With an empty token, no request is sent and tokenCheckPass stays false.
        Log.e("dtgmzx", "Userinf request");
        tokenCheckPass = false;
        tokenString = LoginUtil.GetToken(mContext);
        if (!TextUtils.isEmpty(tokenString)) {
            UserInfoRequest req = new UserInfoRequest();
            req.setToken(tokenString);
            req.setName(ApiUrlManage.getName());
            req.setKey(ApiUrlManage.getKey());
            req.setPostTime(TimeUtils.getCurrentTime("yyyy/MM/ddHH:mm:ss"));
            req.apiUrl = ApiUrlManage.UserInfoUrl(req);
            SimpleListener simpleListener = new SimpleListener() {
                @Override
                public void onHttpRequestSuccess(HttpContextEntity entity) {
                    // A null entity or a null reply shows a server-error toast and leaves the
                    // earlier state unchanged.
                    if (entity == null) {
                        ToastUtils.showToast(mContext, "服务器异常");
                        return;
                    }
                    UserInfoResponse userInfoResponse = (UserInfoResponse) entity.responseEntity;
                    if (userInfoResponse == null) {
                        ToastUtils.showToast(mContext, "服务器异常");
                        return;
                    } else {
                        String status = userInfoResponse.getStatus();
                        String message = userInfoResponse.getMessage();
                        // Status "200" stores the reply and sets the cart dot from getBusNum,
                        // which must parse as an integer: "2" shows the dot and "0" hides it.
                        // Status "1" logs out for a bad token; any other status changes nothing
                        // beyond the earlier reset.
                        if ("200".equals(status)) {
                            userInfo = userInfoResponse;
                            tokenCheckPass = true;
                            userInfoResponse.getMessageNum();
                            int cartNum =Integer.parseInt(userInfo.getBusNum());
                            if (cartNum > 0) {
                                itv_shoppingCart.showDot();

                            } else {
                                itv_shoppingCart.hideDot();
                            }
                        } else if ("1".equals(status)) {
                            tokenCheckPass = false;
                            LoginUtil.LoginOutForTokenErr(mContext, null);
                        }
                    }
                }

                @Override
                public void onHttpRequestFailed(HttpContextEntity entity) {
                }
            };
            HttpUtil.getInstance().doPostSimple(mContext, req, UserInfoResponse.class, simpleListener);
        }
    }

    private void scan() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), CaptureActivity.class);
        mContext.startActivity(intent);
    }


    /**
     * Shows the reload panel and hides the loading one. The click listener is replaced on each
     * call, so only one is ever attached. A click with no network only shows a toast and keeps the
     * panel; otherwise it restores the loading panel and asks bwv to reload, and bwv's listener
     * reports the outcome again.
     */
    public void requestFail() {
        mReloadView.setVisibility(View.VISIBLE);
        mReloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean netWorkState = NetUtil.checkNetWork(mContext);
                if (!netWorkState) {
                    Tip.showToast(mContext, "请检查网络连接！");
                    return;
                } else {
                    mProgressBar.setVisibility(View.VISIBLE);
                    mReloadView.setVisibility(View.GONE);
                    bwv.reload();
                }
            }
        });
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * 下拉刷新回调方法
     */
    @Override
    public void onRefresh() {
        Log.d("dtgmzx", "[下拉刷新时间跟踪]触发下拉事件：" + TimeUtils.getCurrentTime());
        // 开始刷新数据
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs one second after the pull and starts a DownloadFiles request for the page's
                // current URL, passing along the swipe layout.
                isRefresh = true;
                if (isRefresh) {
                    DownloadFiles df = new DownloadFiles(mContext, mWebView, mWebView.getUrl(), swipe_ly);
                    df.DownLoadRequest();
                } else {
                    swipe_ly.setLoading(false, "加载成功");
                }
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        // Load-more has nothing to fetch on this screen; it only ends the loading state.
        swipe_ly.setLoading(false, "加载成功");
    }

    /**
     * 主页刷新调用
     */
    public void refresh(Context context) {
        // Called from outside the fragment: it refetches user info and reruns the page's JS hook
        // through the current bwv, so onViewCreated must have run first.
        Log.e("dtgmzx", "home refresh");
        GetUserInfo(context);
        bwv.DoJsAppFunction(context, mWebView, false);
    }

    public class WebAppInterface {
        /**
         * Keeps its own Context, separate from the fragment's field of the same name.
         */
        Context mContext;

        /**
         * Instantiate the interface and set the context
         */
        WebAppInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void showToast(String toast) {
        }
    }
}
