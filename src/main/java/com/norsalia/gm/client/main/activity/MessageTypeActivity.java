/*
 * Shows the list of message types and opens each one in WebViewActivity at a URL built from the
 * tapped type. One unpaged request fills the list. It runs on create, again on restart, and from
 * pull-to-refresh after a one-second delay. On a "200" reply the adapter gets the new list if it
 * is not empty, and any refresh indicator is closed.
 */
package com.norsalia.gm.client.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.adapter.MessageAdapter;
import com.norsalia.gm.client.main.base.BaseActiviyWithTitleBar;
import com.norsalia.gm.client.main.base.G;
import com.norsalia.gm.client.main.bean.MessageTypeItem;
import com.norsalia.gm.client.main.net.HttpContextEntity;
import com.norsalia.gm.client.main.net.HttpUtil;
import com.norsalia.gm.client.main.net.SimpleListener;
import com.norsalia.gm.client.main.request.MessageTypeRequest;
import com.norsalia.gm.client.main.response.MessageTypeResponse;
import com.norsalia.gm.client.main.utils.ApiUrlManage;
import com.norsalia.gm.client.main.utils.DataHelper;
import com.norsalia.gm.client.main.utils.TimeUtils;
import com.norsalia.gm.client.main.utils.ToastUtils;
import com.norsalia.gm.client.main.widgets.SwipeRefreshLayout;

import java.net.URLEncoder;
import java.util.List;

/**
 * 功能：消息中心
 */
public class MessageTypeActivity extends BaseActiviyWithTitleBar implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener {
    /**
     * Set to this in onCreate so the anonymous listeners can show toasts without qualifying the
     * outer instance.
     */
    private Context thisContext;
    private MessageAdapter adapter;

    ListView lv_message;
    private boolean isLoading = false;
    /**
     * Set by onRefresh just before its request and cleared only after a "200" reply.
     */
    private boolean isRefreshing = false;
    private SwipeRefreshLayout swipe_ly;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);

        G.mustLoginPage = true;

        thisContext = this;
        lv_message = findViewById(R.id.lv_message);

        swipe_ly = findViewById(R.id.swipe_ly);
        swipe_ly.setOnRefreshListener(this);


        adapter = new MessageAdapter(this);
        lv_message.setAdapter(adapter);
        lv_message.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                /**得到消息类型*/
                String msgType = (String)lv_message.getAdapter().getItem(position);

                String targetUrl = ApiUrlManage.getMessageUrl(msgType);

                Intent intent = new Intent();
                // WebViewActivity receives the target address under the extra key "WebViewURL".
                intent.putExtra("WebViewURL", targetUrl);
                intent.setClass(thisContext, WebViewActivity.class);
                startActivity(intent);

            }
        });

        /**此处请求网络*/
        requestApiData();
    }


    /**查询网络数据*/
    private void requestApiData(){

        /**创建请求类的实例，主要用来填入请求参数*/
        MessageTypeRequest request = new MessageTypeRequest();
        /**请求公共参数的填充*/
        request.Name = ApiUrlManage.getName();
        request.Key = ApiUrlManage.getKey();
        // Token is read from the "GMZX" store under "token"; together with Name, Key and PostTime
        // it makes up the common parameters.
        request.Token = DataHelper.GetStringWithKey(MessageTypeActivity.this, "GMZX", "token");
        request.PostTime = URLEncoder.encode(TimeUtils.getCurrentTime());
        // getMessageTypeUrl is passed the filled request, so it is assigned after the other
        // fields.
        request.apiUrl = ApiUrlManage.getMessageTypeUrl(request);

        /**创建请求回调，主要用来填充回调实现*/
        SimpleListener Listen = new SimpleListener() {
            @Override
            public void onHttpRequestSuccess(HttpContextEntity httpEntity) {
                if(httpEntity == null){
                    ToastUtils.showToast(thisContext, "服务器异常");
                    return;
                }
                // The cast matches the MessageTypeResponse class passed to doPostSimple below.
                MessageTypeResponse response = (MessageTypeResponse)httpEntity.responseEntity;

                if(response == null){
                    ToastUtils.showToast(thisContext, "服务器异常");
                    return;
                }
                String message = response.getMessage();
                String status = response.getStatus();
                if("200".equals(status)){

                    List<MessageTypeItem> tempList = response.getData();
                    if (isLoading) {
                        if (tempList.size() > 0) {
                            swipe_ly.setLoading(false, "加载成功");
                        } else {
                            swipe_ly.setLoading(false, "暂无更多数据!");
                        }
                    }

                    if (isRefreshing) {
                        swipe_ly.setRefreshing(false, "刷新成功");
                    }

                    // An empty list keeps the rows already shown. Otherwise the adapter is given
                    // the whole new list, since this screen does not page.
                    if (tempList.size() > 0) {
                        adapter.setData(tempList);
                        adapter.notifyDataSetChanged();
                    }
                    isLoading = false;
                    isRefreshing = false;

                }else{
                    // Non-"200" replies only show the server message; the flags are not touched
                    // here.
                    ToastUtils.showToast(thisContext, message);
                }
            }

            @Override
            public void onHttpRequestFailed(HttpContextEntity httpEntity) {
            }
        };

        /**调用特化网络请求工具类的方法请求并传参*/
        HttpUtil.getInstance().doPostSimple(this, request, MessageTypeResponse.class, Listen);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initTitle() {
        setLeftImg(R.drawable.icon_base_return);
        setLeftText("返回");
        setTitle("消息中心");
    }

    @Override
    public void onRefresh() {
        // Waits 1000 ms, then marks the refresh, shows the indicator text and reissues the same
        // full request.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isRefreshing = true;
                swipe_ly.setRefreshing(true, "正在刷新...");
                requestApiData();
            }
        }, 1000);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs each time this stopped activity comes back, so returning from the web
        // page reloads the types.
        requestApiData();
    }
}
