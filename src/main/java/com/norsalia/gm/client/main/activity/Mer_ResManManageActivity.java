/*
 * Lists the payees under the ZhuDianId taken from the intent, one page at a time, with
 * pull-to-refresh and load-more. GetMerResMan posts a request for the current page, and its
 * loadType argument decides how a successful reply is merged. "loadMore" appends to the list,
 * while "refresh" and "" replace it. The fields page and MerResManItemList are shared by the swipe
 * callbacks, onResume and the reply handler. The callbacks set page before requesting, and
 * loadFailed or an empty load-more page take the increment back. After each successful reply the
 * adapter gets the merged list, and an empty or null list is replaced on screen by a no-data
 * message.
 */
package com.norsalia.gm.client.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.adapter.MerResManAdapter;
import com.norsalia.gm.client.main.base.BaseActiviyWithTitleBar;
import com.norsalia.gm.client.main.bean.MerResManItem;
import com.norsalia.gm.client.main.net.HttpContextEntity;
import com.norsalia.gm.client.main.net.HttpUtil;
import com.norsalia.gm.client.main.net.SimpleListener;
import com.norsalia.gm.client.main.request.MerResManRequest;
import com.norsalia.gm.client.main.response.MerResManResponse;
import com.norsalia.gm.client.main.utils.ApiUrlManage;
import com.norsalia.gm.client.main.utils.LoginUtil;
import com.norsalia.gm.client.main.utils.TimeUtils;
import com.norsalia.gm.client.main.utils.ToastUtils;
import com.norsalia.gm.client.main.widgets.SwipeRefreshLayout;

import java.util.List;

public class Mer_ResManManageActivity extends BaseActiviyWithTitleBar implements
        SwipeRefreshLayout.OnLoadListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private Context mContext;
    private ListView lv_mer_shop;
    private TextView tv_no_result;
    public String zhuDianId;
    /**
     * Rows gathered across pages. This is null before the first successful reply and is set back
     * to null by a refresh.
     */
    List<MerResManItem> MerResManItemList;
    MerResManAdapter adapterMerResMan;
    /**
     * One-based page number sent with the next request.
     */
    int page = 1;
    private SwipeRefreshLayout swipe_ly;

    @Override
    public void initTitle() {
        setTitle("收款人管理");
        setLeftText("返回");
        setLeftImg(R.drawable.icon_base_return);
        setRightText("添加收款人");
        HideRightPoint();
        // The add-payee screen is started without waiting for a result. New entries appear because
        // onResume reloads page 1 when this screen returns.
        LinearLayout ll_right_container = findViewById(R.id.ll_right_container);
        ll_right_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Mer_ResManManageActivity.this, Mer_AddResManActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mer_shop_manage);
        mContext = this;
        zhuDianId = getIntent().getStringExtra("ZhuDianId");
        adapterMerResMan = new MerResManAdapter(this, this);
        lv_mer_shop = findViewById(R.id.lv_mer_shop);
        tv_no_result = findViewById(R.id.tv_no_result);
        swipe_ly = findViewById(R.id.swipe_ly);
        swipe_ly.setOnRefreshListener(this);
        swipe_ly.setOnLoadListener(this);

        lv_mer_shop.setAdapter(adapterMerResMan);

        // On first start, onResume runs right after onCreate and sends the same page-1 request
        // again.
        GetMerResMan("");
    }


    /**
     * Sends nothing when the stored token is empty.
     */
    public void GetMerResMan(final String loadType) {
        String token = LoginUtil.GetToken(mContext);
        if (!TextUtils.isEmpty(token)) {
            MerResManRequest request = new MerResManRequest();
            request.setName(ApiUrlManage.getName());
            request.setKey(ApiUrlManage.getKey());
            request.setToken(token);
            request.setPostTime(TimeUtils.getCurrentTime("yyyy/MM/ddHH:mm:ss"));
            request.Page = page + "";
            // The ZhuDianId sent here is the value read from the intent in onCreate.
            request.ZhuDianId = zhuDianId;
            request.apiUrl = ApiUrlManage.MerResManListUrl(request);
            SimpleListener listener = new SimpleListener() {
                @Override
                public void onHttpRequestSuccess(
                        HttpContextEntity httpContextEntity) {
                    if (httpContextEntity == null) {
                        ToastUtils.showToast(mContext, "服务器异常");
                        return;
                    }

                    MerResManResponse response = (MerResManResponse) httpContextEntity.responseEntity;
                    if (response == null) {
                        loadFailed(loadType);
                        ToastUtils.showToast(mContext, "服务器异常");
                        return;
                    }

                    String Status = response.getStatus();
                    String Message = response.getMessage();

                    if ("200".equals(Status)) {
                        List<MerResManItem> MerResManItemListNetWork = response
                                .getData();

                        // The load type chosen when the request was made is captured by this
                        // listener and picks the merge rule.
                        if (loadType.equals("loadMore")) {
                            // An empty page on load-more leaves the list as it was, tells the user
                            // there is no more data and steps the page back to the last one got.
                            if (MerResManItemListNetWork.size() > 0) {
                                swipe_ly.setLoading(false, "加载成功");
                                if (MerResManItemList != null) {
                                    // Appends the new page to the rows already held; for example,
                                    // 20 rows from pages 1 and 2 plus 10 from page 3 give 30.
                                    MerResManItemList.addAll(MerResManItemListNetWork);
                                } else {
                                    MerResManItemList = MerResManItemListNetWork;
                                }
                            } else {
                                swipe_ly.setLoading(false, "暂无更多数据!");
                                page--;
                            }
                        } else if (loadType.equals("refresh")) {
                            // A refresh replaces the whole list; onRefresh has already put page
                            // back to 1.
                            MerResManItemList = MerResManItemListNetWork;
                            swipe_ly.setRefreshing(false, "刷新成功");
                        } else {
                            // The "" type used by onCreate and onResume replaces the list and
                            // touches no swipe indicator.
                            MerResManItemList = MerResManItemListNetWork;
                        }

                        // A null list and an empty list both hide the list and show the same
                        // no-data text.
                        if (MerResManItemList == null) {
                            swipe_ly.setVisibility(View.GONE);
                            tv_no_result.setVisibility(View.VISIBLE);
                            tv_no_result.setText("暂无数据！");
                        } else if (MerResManItemList.size() == 0) {
                            swipe_ly.setVisibility(View.GONE);
                            tv_no_result.setVisibility(View.VISIBLE);
                            tv_no_result.setText("暂无数据！");
                        } else {
                            swipe_ly.setVisibility(View.VISIBLE);
                            tv_no_result.setVisibility(View.GONE);
                        }

                        // The adapter receives the merged list in every success branch, including
                        // the empty case.
                        adapterMerResMan.setData(MerResManItemList);
                        adapterMerResMan.notifyDataSetChanged();
                    } else {
                        // An error status undoes a load-more page step in the same way as a failed
                        // request does.
                        loadFailed(loadType);
                        ToastUtils.showToast(mContext, Message);
                    }
                }

                @Override
                public void onHttpRequestFailed(HttpContextEntity httpContextEntity) {
                    loadFailed(loadType);
                    ToastUtils.showToast(mContext, "请求失败！");
                }
            };
            HttpUtil.getInstance().doPostSimple(mContext, request,
                    MerResManResponse.class, listener);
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
        // The list and page are reset only inside the runnable, after the 1000 ms delay, so the
        // old rows stay visible until then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MerResManItemList = null;
                page = 1;
                swipe_ly.setRefreshing(true, "正在刷新...");
                GetMerResMan("refresh");
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The page is raised before the request; an empty or failed page lowers it again.
                page = page + 1;
                swipe_ly.setLoading(true, "正在加载...");
                GetMerResMan("loadMore");
            }
        }, 1000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from the first page with type "", which replaces the list with it, for example
        // after returning from the add-payee screen.
        page = 1;
        GetMerResMan("");
    }

    /**
     * Redraws from the adapter's current data without sending a new request.
     */
    public void noticeDelOk() {
        adapterMerResMan.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
    }
}
