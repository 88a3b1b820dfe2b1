/*
 * Shows the usage details of one coupon as a paged list with four summary totals above it; the
 * coupon id comes from the launching intent's "CouponId" extra. onCreate binds the views and sends
 * the first request with an empty load type. Pull-down runs onRefresh and pull-up runs onLoadMore:
 * each waits one second, adjusts the shared page counter and calls GetMerCouponDetail with
 * "refresh" or "loadMore". The reply callback fills the totals, then replaces or extends the item
 * list according to that load type, switches between the list and the empty-result text, and hands
 * the list to the adapter. Failures and empty pages go through loadFailed or the empty-page
 * branch, which stop the indicator and, for load-more, step page back.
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
import com.norsalia.gm.client.main.adapter.MerCouponDetailAdapter;
import com.norsalia.gm.client.main.base.BaseActiviyWithTitleBar;
import com.norsalia.gm.client.main.bean.MerCouponDetailItem;
import com.norsalia.gm.client.main.net.HttpContextEntity;
import com.norsalia.gm.client.main.net.HttpUtil;
import com.norsalia.gm.client.main.net.SimpleListener;
import com.norsalia.gm.client.main.request.MerCouponDetailRequest;
import com.norsalia.gm.client.main.response.MerCouponDetailResponse;
import com.norsalia.gm.client.main.utils.ApiUrlManage;
import com.norsalia.gm.client.main.utils.LoginUtil;
import com.norsalia.gm.client.main.utils.TimeUtils;
import com.norsalia.gm.client.main.utils.ToastUtils;
import com.norsalia.gm.client.main.widgets.SwipeRefreshLayout;

import java.util.List;

public class Mer_CouponDetailActivity  extends BaseActiviyWithTitleBar implements SwipeRefreshLayout.OnLoadListener,
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private Context mContext;
    private TextView tv_no_result;
    private TextView tv_couponUsedNum,tv_couponAllMoney,tv_fenTanMoney,tv_chenDanMoney;
    private ListView lv_mer_coupon_detail_list;
    /**
     * Rows shown by the adapter. The list is null until the first successful reply and is set to
     * null again by onRefresh. The first load and a refresh replace it, and a load-more appends to
     * it.
     */
    List<MerCouponDetailItem> MerCouponDetailItemList;// 结果数据
    private SwipeRefreshLayout swipe_ly;
    MerCouponDetailAdapter adpaterMerCouponDetail;
    /**
     * This 1-based page number is sent as text in every request. onRefresh resets it to 1, and
     * onLoadMore raises it before its request.
     */
    int page = 1;// 页码
    /**
     * Read once from the "CouponId" intent extra and copied into every request. If the extra is
     * absent it is null.
     */
    public String CouponId ;


    @Override
    public void initTitle() {
        setTitle("优惠券明细");
        setLeftText("返回");
        setLeftImg(R.drawable.icon_base_return);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mer_coupon_detail);
        mContext = this;
        Intent intent = getIntent();
        CouponId=  intent.getStringExtra("CouponId");
        adpaterMerCouponDetail = new MerCouponDetailAdapter(this);
        lv_mer_coupon_detail_list = findViewById(R.id.lv_mer_coupon_detail_list);
        tv_no_result = findViewById(R.id.tv_no_result);
        tv_couponUsedNum  = findViewById(R.id.tv_couponUsedNum);
        tv_couponAllMoney  = findViewById(R.id.tv_couponAllMoney);
        tv_fenTanMoney  = findViewById(R.id.tv_fenTanMoney);
        tv_chenDanMoney  = findViewById(R.id.tv_chenDanMoney);

        swipe_ly = findViewById(R.id.swipe_ly);
        swipe_ly.setOnRefreshListener(this);
        swipe_ly.setOnLoadListener(this);
        // The adapter is attached before the first request, so the callback's setData and
        // notifyDataSetChanged act on the list view.
        lv_mer_coupon_detail_list.setAdapter(adpaterMerCouponDetail);
        // The empty load type matches neither "refresh" nor "loadMore", so the reply takes the
        // first-load branch: the list is replaced and no swipe indicator is stopped.
        GetMerCouponDetail("");
    }

    /**
     * The listener captures loadType, so each reply is handled the way its request was started. If
     * the token is empty the method returns without sending anything, so neither callback runs and
     * page is not stepped back.
     */
    public void GetMerCouponDetail(final String  loadType ) {
        String Token = LoginUtil.GetToken(mContext);
        if (!TextUtils.isEmpty(Token)) {
            MerCouponDetailRequest request = new MerCouponDetailRequest();
            request.setName(ApiUrlManage.getName());
            request.setKey(ApiUrlManage.getKey());
            request.setToken(Token);
            request.setPostTime(TimeUtils.getCurrentTime("yyyy/MM/ddHH:mm:ss"));
            // The page number goes as a string; for example, page 3 is sent as "3".
            request.Page=page+"";
            request.CouponId=CouponId;
            request.apiUrl = ApiUrlManage.MerCouponDetailUrl(request);

            SimpleListener listener = new SimpleListener(){
                public void onHttpRequestSuccess(HttpContextEntity context) {
                    // A null context only shows a toast. loadFailed is not called, so a running
                    // refresh or load-more indicator is not stopped and page keeps its raised
                    // value.
                    if (context == null) {
                        ToastUtils.showToast(mContext, "服务器异常");
                        return;
                    }
                    MerCouponDetailResponse response = (MerCouponDetailResponse) context.responseEntity;
                    if (response == null) {
                        loadFailed(loadType);
                        ToastUtils.showToast(mContext, "服务器异常");
                        return;
                    }
                    String Status = response.getStatus();
                    String Message = response.getMessage();
                    // Only the status text "200" counts as success. Any other status goes through
                    // loadFailed and shows the server's message.
                    if ("200".equals(Status)) {
                        // 成功
                       tv_couponUsedNum.setText(response.getUsedNum());
                        tv_couponAllMoney.setText(response.getCouponSumMoney());
                        tv_fenTanMoney.setText(response.getFenTanMoney());
                       tv_chenDanMoney.setText(response.getChenDanMoney());

                        List<MerCouponDetailItem> listTempMerCouponDetail = response.getData();

                        // loadType is never null here, because the only callers pass "", "refresh"
                        // or "loadMore".
                        if (loadType.equals("loadMore")) {
                            // 上拉加载
                            if (listTempMerCouponDetail != null && listTempMerCouponDetail.size() > 0) {
                                swipe_ly.setLoading(false, "加载成功");
                                if (MerCouponDetailItemList != null) {
                                    MerCouponDetailItemList.addAll(listTempMerCouponDetail);
                                } else {
                                    MerCouponDetailItemList = listTempMerCouponDetail;
                                }
                            }else {
                                // An empty or null page leaves the list as it was; page steps back,
                                // so the next pull-up asks for that page again.
                                swipe_ly.setLoading(false, "暂无更多数据!");
                                page--;
                            }
                        } else if (loadType.equals("refresh")) {
                            // 下拉刷新
                            MerCouponDetailItemList = listTempMerCouponDetail;
                            swipe_ly.setRefreshing(false, "刷新成功");
                        } else {
                            // 第一次加载
                            MerCouponDetailItemList = listTempMerCouponDetail;
                        }


                        // A null list and an empty list are treated the same way. Once the swipe
                        // layout is GONE, it shows again only after a later successful reply that
                        // holds rows.
                        if (MerCouponDetailItemList == null) {
                            //空
                            swipe_ly.setVisibility(View.GONE);
                            tv_no_result.setVisibility(View.VISIBLE);
                            tv_no_result.setText("暂无优惠券使用明细！");
                        } else {
                            if(MerCouponDetailItemList.size()==0){
                                swipe_ly.setVisibility(View.GONE);
                                tv_no_result.setVisibility(View.VISIBLE);
                                tv_no_result.setText("暂无优惠券使用明细！");
                            }else{
                                swipe_ly.setVisibility(View.VISIBLE);
                                tv_no_result.setVisibility(View.GONE);
                            }

                        }

                        // The adapter gets the same list object that later load-more replies
                        // append to.
                        adpaterMerCouponDetail.setData(MerCouponDetailItemList);
                        adpaterMerCouponDetail.notifyDataSetChanged();
                    } else {
                        loadFailed(loadType);
                        ToastUtils.showToast(mContext, Message);
                    }
                }
                // On a failed request, loadFailed stops the indicator and rolls page back for
                // load-more; a failed first load only shows the toast.
                public void onHttpRequestFailed(HttpContextEntity context) {
                    loadFailed(loadType);
                    ToastUtils.showToast(mContext, "请求失败！");
                }
            };
            HttpUtil.getInstance().doPostSimple(mContext, request, MerCouponDetailResponse.class,listener);
        }
    }



    /**
     * A refresh or load-more that brought no page: its indicator stops, and load-more steps the
     * page back so that the next one asks for the same page again.
     */
    private void loadFailed(String loadType) {
        // Any other load type, including the empty first-load value, falls through with no change.
        if (loadType.equals("loadMore")) {
            page--;
            swipe_ly.setLoading(false, "加载失败");
        } else if (loadType.equals("refresh")) {
            swipe_ly.setRefreshing(false, "刷新失败");
        }
    }

    @Override
    public void onRefresh() {
        // The one-second wait comes before the list is cleared and page is reset, so the old rows
        // stay on screen during it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A refresh that then fails leaves this field null while the adapter still holds
                // the previous rows, because loadFailed does not touch the adapter.
                MerCouponDetailItemList = null;
                page = 1;
                swipe_ly.setRefreshing(true, "正在刷新...");
                GetMerCouponDetail("refresh");//更新数据
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // page goes up before the request and steps back when the request fails or
                // returns no data.
                page++;
                swipe_ly.setLoading(true, "正在加载...");
                GetMerCouponDetail("loadMore");//更新数据
            }
        }, 1000);
    }

    @Override
    public void onClick(View v) {
    }
}
