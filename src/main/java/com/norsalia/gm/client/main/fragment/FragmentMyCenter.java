/*
 * Shows the personal-center page, the bundled asset gm_mine.html, in a WebView driven by
 * BaseWebView, with loading and reload panels that work as on the home screen. The web view is
 * built in onCreateView, so later onStart calls and Refresh can rerun its JS hook, with the first
 * start skipped. Pull-to-refresh and load-more either start a DownloadFiles request or just end
 * the swipe layout's loading state, and the isRefresh flag decides which. GetUserInfo fetches the
 * user record with the stored token only to show or hide the dot on the host activity's cart view.
 */
package com.norsalia.gm.client.main.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.smtt.sdk.WebView;
import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.activity.HomeActivity;
import com.norsalia.gm.client.main.base.BaseFragment;
import com.norsalia.gm.client.main.base.BaseWebView;
import com.norsalia.gm.client.main.impl.WebViewLoadListener;
import com.norsalia.gm.client.main.net.HttpContextEntity;
import com.norsalia.gm.client.main.net.HttpUtil;
import com.norsalia.gm.client.main.net.NetUtil;
import com.norsalia.gm.client.main.net.SimpleListener;
import com.norsalia.gm.client.main.request.UserInfoRequest;
import com.norsalia.gm.client.main.response.UserInfoResponse;
import com.norsalia.gm.client.main.selfview.ImageTextView;
import com.norsalia.gm.client.main.utils.ApiUrlManage;
import com.norsalia.gm.client.main.utils.DownloadFiles;
import com.norsalia.gm.client.main.utils.LoginUtil;
import com.norsalia.gm.client.main.utils.TimeUtils;
import com.norsalia.gm.client.main.utils.Tip;
import com.norsalia.gm.client.main.utils.ToastUtils;
import com.norsalia.gm.client.main.widgets.SwipeRefreshLayout;

public class FragmentMyCenter extends BaseFragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnLoadListener {
    private LayoutInflater inflater;
    private SwipeRefreshLayout swipe_ly;
    private View no_push_msg_rl;

    /***********Web相关参数**********/
    private WebView mWebView;
    private ViewGroup mProgressBar;
    private ViewGroup mReloadView;
    private ImageTextView itv_shoppingCart;
    Context mContext;

    private boolean isRefresh = false;
    private Boolean noMoreData = false;
    public boolean refresh;
    public int loadTimes = 0;
    BaseWebView bwv;
    String loadUrl = "";
    /**
     * Counts onStart calls; the first one follows the initial load in onCreateView and is skipped.
     */
    int loadTime = 0;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Under a host other than HomeActivity, the cart view stays null.
        if (activity instanceof HomeActivity) {
            itv_shoppingCart = activity.findViewById(R.id.btn_shopping_card);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mycenter, container, false);
        mWebView = view.findViewById(R.id.wv_type);
        // The context is set before initWebView, which passes it to BaseWebView.
        mContext = getActivity();
        mReloadView = view.findViewById(R.id.a_rl_reload);
        mProgressBar = view.findViewById(R.id.a_ll_home_no_net);
        mProgressBar.setVisibility(View.VISIBLE);
        initWebView();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // bwv exists from onCreateView; each start after the first reruns the JS hook to refresh
        // the page.
        if (loadTime > 0) {
            bwv.DoJsAppFunction(mContext, mWebView, false);
        }
        loadTime++;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mContext was set in onCreateView, which runs before this method.
        inflater = LayoutInflater.from(mContext);
        no_push_msg_rl = inflater.inflate(R.layout.no_push_msg_rl, null);
    }


    /**
     * Builds the loader once per view: a finished load hides the loading panel, and a load error
     * calls requestFail.
     */
    private void initWebView() {
        Log.i("TAG", loadUrl);
        loadUrl = "file:///android_asset/html/gm_mine.html";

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
    }


    /**
     * Without network, a click only shows a toast and leaves the reload panel up; with network, it
     * restores the loading panel and reloads through bwv.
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


    public void loadMore() {
        // isRefresh picks the branch: true ends the refresh indicator and starts a DownloadFiles
        // request for the current URL, while false only ends the loading state.
        if (isRefresh) {
            swipe_ly.setRefreshing(false, "刷新成功");
            DownloadFiles df = new DownloadFiles(mContext, mWebView, mWebView.getUrl(), swipe_ly);
            df.DownLoadRequest();
        } else {
            swipe_ly.setLoading(false, "加载成功");
        }
    }

    @Override
    public void onLoadMore() {
        // When noMoreData is set, the loading state ends after one second with a no-more message;
        // otherwise isRefresh is cleared so that loadMore takes its loading-only branch.
        if (noMoreData) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    swipe_ly.setLoading(false, "没有更多");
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
        // 开始刷新数据
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // After a one-second delay, starts a DownloadFiles request for the current URL,
                // passing along the swipe layout.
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


    /**
     * 主页刷新调用
     */
    public void Refresh(Context context) {
        // The view must be created first, since bwv and mWebView come from onCreateView.
        GetUserInfo(context);
        bwv.DoJsAppFunction(context, mWebView, false);
    }


    /**
     * 获取用户信息
     */
    public void GetUserInfo(Context mContext) {
        // The token is read from the passed context, which also shadows the field for toasts; with
        // an empty token, nothing is sent.
        String tokenString = LoginUtil.GetToken(mContext);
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
                        // Only status "200" is handled, setting the dot from getBusNum parsed as
                        // an integer; unlike on the home screen, other statuses, "1" included,
                        // change nothing here.
                        if ("200".equals(status)) {
                            int cartNum =Integer.parseInt(userInfoResponse.getBusNum());
                            if (cartNum > 0) {
                                itv_shoppingCart.showDot();

                            } else {
                                itv_shoppingCart.hideDot();
                            }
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

    @Override
    public void onClick(View v) {
    }
}
