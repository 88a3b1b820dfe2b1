/*
 * Hosts a web page in a WebView and hands loading, title, share menu and JavaScript bridging to a
 * BaseWebView built in onCreate from the WebViewURL extra. A progress overlay shows from creation
 * until BaseWebView reports a finished load; a failed load swaps it for a reload panel that
 * retries only when the network check passes. onStart calls the page's app hook again on every
 * return to the screen, onActivityResult passes an uploaded image path to the page, and onDestroy
 * closes BaseWebView's database. Pull-to-refresh and load-more re-fetch the current URL through
 * DownloadFiles. Share outcomes from ShareSDK are packed into messages and handled in
 * handleMessage.
 */
package com.norsalia.gm.client.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.mob.tools.utils.UIHandler;
import com.tencent.smtt.sdk.WebView;
import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.base.BaseActiviyWithTitleBar;
import com.norsalia.gm.client.main.base.BaseWebView;
import com.norsalia.gm.client.main.impl.WebViewLoadListener;
import com.norsalia.gm.client.main.net.NetUtil;
import com.norsalia.gm.client.main.utils.DownloadFiles;
import com.norsalia.gm.client.main.utils.TimeUtils;
import com.norsalia.gm.client.main.utils.Tip;
import com.norsalia.gm.client.main.utils.ToastUtils;
import com.norsalia.gm.client.main.widgets.SwipeRefreshLayout;

import java.util.HashMap;

public class WebViewActivity extends BaseActiviyWithTitleBar implements SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnLoadListener, PlatformActionListener, Handler.Callback {

    public WebView mWebView;
    Context mContext;
    private ViewGroup mReloadView;
    private ViewGroup mProgressBar;

    private SwipeRefreshLayout srl_refresh;
    /**
     * isRefresh chooses what loadMore does: when true it ends the refresh and re-downloads the
     * current URL, and when false it only ends the load-more spinner. onLoadMore reads noMoreData.
     */
    private boolean isRefresh = false;
    private Boolean noMoreData = false;

    /**
     * The share callbacks tag every message with MSG_ACTION_CCALLBACK, but handleMessage branches
     * on arg1, not on what.
     */
    private static final int MSG_TOAST = 1;
    private static final int MSG_ACTION_CCALLBACK = 2;
    private static final int MSG_CANCEL_NOTIFY = 3;

    public BaseWebView getBwv() {
        return bwv;
    }

    public void setBwv(BaseWebView bwv) {
        this.bwv = bwv;
    }

    /**
     * Assigned once in onCreate; onStart, onDestroy and onActivityResult reach the page through
     * it, and the first two check it for null.
     */
    public BaseWebView bwv;

    @Override
    public void initTitle() {
        String URLValue = getIntent().getStringExtra("WebViewURL");
        // A URL that does not contain the text hideNav hides the title bar; one that contains it
        // keeps the bar and shows a back icon.
        if (!URLValue.contains("hideNav")) {
            hideTitle();
        } else {
            setLeftImg(R.drawable.icon_base_return);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        mContext = this;
        mWebView = findViewById(R.id.MyWebView);
        mReloadView = findViewById(R.id.a_rl_reload);
        mProgressBar = findViewById(R.id.a_ll_home_no_net);
        // The overlay is visible from the start and is hidden either by onLoadFinished or by
        // requestFail.
        mProgressBar.setVisibility(View.VISIBLE);

        String WebViewURL = getIntent().getStringExtra("WebViewURL");
        // The title view, share view and menu popup from the title-bar base class are passed in
        // together with a listener that reports the load outcome back here.
        setBwv(new BaseWebView(WebViewURL, mWebView, mContext, tv_base_title, ll_share, MenuPopupWindow, new WebViewLoadListener() {
            @Override
            public void onLoadError() {
                Log.e("dtgmzx", "请求失败");
                requestFail();
            }

            @Override
            public void onLoadFinished() {
                mProgressBar.setVisibility(View.GONE);

            }
        }));
    }

    /**
     * Shows the reload panel and hides the progress overlay. A tap on the panel only toasts while
     * NetUtil reports no network; otherwise it brings the overlay back, hides the panel and asks
     * BaseWebView to reload.
     */
    public void requestFail() {
        /*
		 * 请求失败显示的界面
		 */
        mReloadView.setVisibility(View.VISIBLE);
        mReloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!NetUtil.checkNetWork(mContext)) {
                    Tip.showToast(mContext, "请检查网络连接！");// 检测网络连接是否正常
                    return;
                }
                mProgressBar.setVisibility(View.VISIBLE);
                mReloadView.setVisibility(View.GONE);
                bwv.reload();
            }
        });
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();

        if (bwv != null) {
            // Because onStart runs on every return to this screen, the page's app hook is called
            // again each time, with false passed through unchanged.
            bwv.DoJsAppFunction(mContext, mWebView, false);
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (bwv != null) {
            bwv.closeDb();
        }
    }

    public void loadMore() {
        if (isRefresh) {
            srl_refresh.setRefreshing(false, "刷新成功");

            DownloadFiles downloadFiles = new DownloadFiles(mContext, mWebView, mWebView.getUrl(), srl_refresh);
            downloadFiles.DownLoadRequest();
        } else {
            srl_refresh.setLoading(false, "加载成功");
        }

    }

    @Override
    public void onLoadMore() {
        // With noMoreData set, the spinner is ended after one second; otherwise isRefresh is
        // cleared so that loadMore takes its load-more branch.
        if (noMoreData) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    srl_refresh.setLoading(false, "没有更多");//无更多数据可自动恢复并提示没有更多了
                }
            }, 1000);
        } else {
            isRefresh = false;
            loadMore();
        }

    }

    @Override
    public void onRefresh() {

        Log.d("dtgmzx", "[下拉刷新时间跟踪]触发下拉事件：" + TimeUtils.getCurrentTime());
        // After one second isRefresh is set and the page's current URL is fetched again through
        // DownloadFiles, which is also handed the refresh layout.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isRefresh = true;
                if (isRefresh) {
                    DownloadFiles downloadFiles = new DownloadFiles(mContext, mWebView, mWebView.getUrl(), srl_refresh);
                    downloadFiles.DownLoadRequest();
                } else {
                    srl_refresh.setLoading(false, "加载成功");

                }
            }
        }, 1000);//延迟1秒后执行刷新

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only result code 200 is handled: the UserImgSrc extra from the returned intent goes to
        // the page through DoJsUploadPicOk.
        if (resultCode == 200) {
            String ImgSrc = intent.getStringExtra("UserImgSrc");
            bwv.DoJsUploadPicOk(mWebView, ImgSrc);
        }


    }

    /**
     * 分享完成回调
     */
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        // Each share callback packs arg1 as 1 for complete, 2 for error or 3 for cancel, arg2 as
        // the ShareSDK action and obj as the platform or the error, then sends it through
        // UIHandler with this activity as the callback.
        Message msg = new Message();
        msg.what = MSG_ACTION_CCALLBACK;
        msg.arg1 = 1;
        msg.arg2 = action;
        msg.obj = platform;
        UIHandler.sendMessage(msg, WebViewActivity.this);

        ToastUtils.showToast(mContext,"分享成功");
    }


    /**
     * 分享错误回调
     */
    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        throwable.printStackTrace();


        Message msg = new Message();
        msg.what = MSG_ACTION_CCALLBACK;
        msg.arg1 = 2;
        msg.arg2 = action;
        msg.obj = throwable;
        UIHandler.sendMessage(msg, WebViewActivity.this);

    }


    /**
     * 分享取消回调
     */
    @Override
    public void onCancel(Platform platform, int action) {
        Message msg = new Message();
        msg.what = MSG_ACTION_CCALLBACK;
        msg.arg1 = 3;
        msg.arg2 = action;
        msg.obj = platform;
        UIHandler.sendMessage(msg, WebViewActivity.this);

        ToastUtils.showToast(mContext,"取消分享");
    }

    @Override
    public boolean handleMessage(Message message) {
        // arg1: 1 成功, 2 失败, 3 取消
        switch (message.arg1) {
            case 1: {
                String text = "11111";
                Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
            }
            break;
            case 2: {
                String text = "222222";
                Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
            }
            break;
            case 3: {
                String text = "333333";
                Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
            }
            break;
        }
        // Returning false lets the Handler's own handleMessage run after this one, as
        // Handler.Callback defines.
        return false;
    }
}
