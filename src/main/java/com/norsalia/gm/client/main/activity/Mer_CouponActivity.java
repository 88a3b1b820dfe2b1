/*
 * Shows the coupons of the shop whose id arrives as "ZhuDianId", one page at a time in a ListView
 * inside the custom SwipeRefreshLayout. GetMerCoupon posts a MerCouponRequest through
 * HttpUtil.doPostSimple and, by its loadType, either sets the list (first load with "", or
 * "refresh") or appends the page ("loadMore"). The page counter and MerCouponItemList are shared
 * between the gesture callbacks and the response handler: onRefresh resets both before asking
 * again, onLoadMore moves the page forward first, and loadFailed or an empty page moves it back.
 * An empty or missing list hides the swipe layout and shows tv_no_result instead.
 */
package com.norsalia.gm.client.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.adapter.MerCouponAdapter;
import com.norsalia.gm.client.main.base.BaseActiviyWithTitleBar;
import com.norsalia.gm.client.main.bean.MerCouponItem;
import com.norsalia.gm.client.main.net.HttpContextEntity;
import com.norsalia.gm.client.main.net.HttpUtil;
import com.norsalia.gm.client.main.net.SimpleListener;
import com.norsalia.gm.client.main.request.MerCouponRequest;
import com.norsalia.gm.client.main.response.MerCouponResponse;
import com.norsalia.gm.client.main.utils.ApiUrlManage;
import com.norsalia.gm.client.main.utils.LoginUtil;
import com.norsalia.gm.client.main.utils.TimeUtils;
import com.norsalia.gm.client.main.utils.ToastUtils;
import com.norsalia.gm.client.main.widgets.SwipeRefreshLayout;

import java.util.List;

public class Mer_CouponActivity extends BaseActiviyWithTitleBar implements SwipeRefreshLayout.OnLoadListener,
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private Context mContext;

    private ListView lv_mer_coupon;

    private TextView tv_no_result;

    private SwipeRefreshLayout swipe_ly;

    MerCouponAdapter adpaterMerCoupon;

    /**
     * Every item fetched so far, handed to the adapter after each successful reply; null until the
     * first reply and again once a refresh starts.
     */
    List<MerCouponItem> MerCouponItemList;

	/**
	 * Read once in onCreate and sent with every page request.
	 */
	public String zhuDianId;

    /**
     * One-based number of the page most recently asked for; it starts at 1 for the first load.
     */
    int page = 1;

    @Override
    public void initTitle() {
        setTitle("优惠券");
        setLeftText("返回");
        setLeftImg(R.drawable.icon_base_return);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mer_coupon);
        mContext = this;

	    Intent intent = getIntent();
	    zhuDianId = intent.getStringExtra("ZhuDianId");

        adpaterMerCoupon = new MerCouponAdapter(this);
        lv_mer_coupon = findViewById(R.id.lv_mer_coupon);
        tv_no_result = findViewById(R.id.tv_no_result);
        swipe_ly = findViewById(R.id.swipe_ly);

        swipe_ly.setOnRefreshListener(this);
        swipe_ly.setOnLoadListener(this);

        lv_mer_coupon.setAdapter(adpaterMerCoupon);

        // The empty load type matches neither "loadMore" nor "refresh", so this first reply just
        // sets the list and touches no indicator.
        GetMerCoupon("");

    }


    @Override
    public void onClick(View v) {
    }


    public void GetMerCoupon(final String loadType) {
        String token = LoginUtil.GetToken(mContext);
        // Without a token nothing is sent and no view changes.
        if (!TextUtils.isEmpty(token)) {
            MerCouponRequest mRequest = new MerCouponRequest();
            mRequest.setName(ApiUrlManage.getName());
            mRequest.setKey(ApiUrlManage.getKey());
            mRequest.setToken(token);
            // PostTime uses the pattern given here and is sent unencoded by doPostSimple below.
            mRequest.setPostTime(TimeUtils.getCurrentTime("yyyy/MM/ddHH:mm:ss"));
            mRequest.Page = page + "";
	        mRequest.ZhuDianId = zhuDianId;

            mRequest.apiUrl = ApiUrlManage.MerCouponUrl(mRequest);
            SimpleListener listener = new SimpleListener() {
                @Override
                public void onHttpRequestSuccess(HttpContextEntity data) {
                    if (data == null) {
                        ToastUtils.showToast(mContext, "服务器异常");
                        return;
                    }
                    // The cast relies on doPostSimple having parsed the body into
                    // MerCouponResponse, the class passed along with the request.
                    MerCouponResponse resEntity = (MerCouponResponse) data.responseEntity;
                    if (resEntity == null) {
                        loadFailed(loadType);
                        ToastUtils.showToast(mContext, "服务器异常");
                        return;
                    }
                    String status = resEntity.getStatus();
                    String msg = resEntity.getMessage();
                    if ("200".equals(status)) {
                        List<MerCouponItem> list = resEntity.getData();
                        if (loadType.equals("loadMore")) {
                            // An empty page leaves the current list unchanged, ends the loading
                            // indicator and steps the page back.
                            if (list != null && list.size() > 0) {
                                swipe_ly.setLoading(false, "加载成功");
                                // After a refresh sets the list to null, a load-more reply adopts
                                // the returned list object itself rather than copying it.
                                if (MerCouponItemList != null) {
                                    MerCouponItemList.addAll(list);
                                } else {
                                    MerCouponItemList = list;
                                }

                            } else {
                                swipe_ly.setLoading(false, "暂无更多数据!");
                                // Example: with page 1 loaded, load-more asks for page 2; an empty
                                // page 2 sets page back to 1, so the next load-more asks for 2
                                // again.
                                page--;
                            }

                        } else if (loadType.equals("refresh")) {
                            // Refresh replaces the list with page 1 outright, dropping what was
                            // loaded before.
                            MerCouponItemList = list;
                            swipe_ly.setRefreshing(false, "刷新成功");
                        } else {
                            MerCouponItemList = list;
                        }

                        // Null and empty lists both end in the empty-state text, with the swipe
                        // layout hidden.
                        if (MerCouponItemList == null) {
                            swipe_ly.setVisibility(View.GONE);
                            tv_no_result.setVisibility(View.VISIBLE);
                            tv_no_result.setText("暂无数据！");
                        } else if (MerCouponItemList.size() == 0) {
                            swipe_ly.setVisibility(View.GONE);
                            tv_no_result.setVisibility(View.VISIBLE);
                            tv_no_result.setText("暂无数据！");
                        } else {
                            swipe_ly.setVisibility(View.VISIBLE);
                            tv_no_result.setVisibility(View.GONE);
                        }

                        // The adapter is handed the same list object each time and then told to
                        // redraw.
                        adpaterMerCoupon.setData(MerCouponItemList);
                        adpaterMerCoupon.notifyDataSetChanged();

                    } else {
                        loadFailed(loadType);
                        ToastUtils.showToast(mContext, msg);
                    }

                }

                @Override
                public void onHttpRequestFailed(HttpContextEntity data) {
                    loadFailed(loadType);
                    ToastUtils.showToast(mContext, "请求失败！");
                }
            };

            HttpUtil.getInstance().doPostSimple(mContext, mRequest, MerCouponResponse.class,
                    listener);
        }
    }

    /**
     * A refresh or load-more that brought no page: its indicator stops, and load-more steps the
     * page back so that the next one asks for the same page again.
     */
    private void loadFailed(String loadType) {
        if (loadType.equals("loadMore")) {
            page--;
            swipe_ly.setLoading(false, "加载失败");
        } else if (loadType.equals("refresh")) {
            swipe_ly.setRefreshing(false, "刷新失败");
        }
    }

    @Override
    public void onRefresh() {

        // The reset and the request run one second after the gesture, through this Handler.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                MerCouponItemList = null;
                // Page 1 is set here, before GetMerCoupon reads it into the request.
                page = 1;
                swipe_ly.setRefreshing(true, "正在刷新...");

                GetMerCoupon("refresh");
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {

                // Incremented before the request and stepped back when the page comes back empty or
                // fails, so the next load-more asks for that page again.
                page++;
                swipe_ly.setLoading(true, "正在加载...");

                GetMerCoupon("loadMore");
            }
        }, 1000);

    }


}
