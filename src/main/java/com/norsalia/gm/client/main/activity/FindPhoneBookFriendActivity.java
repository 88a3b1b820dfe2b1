/*
 * Lists phone-book contacts matched against the server. onCreate reads contact names and numbers
 * through PhoneBookUtil, gives them to PhoneBookFriendAdapter and calls requestApiData.
 * requestApiData posts all numbers as one string with the stored token and the current time, then
 * puts the returned PhoneItem list into the adapter. The same request runs again on onRestart, and
 * 1000 ms after pull-to-refresh or load-more. The isLoading and isRefreshing flags tell the shared
 * response handler whether to append or replace the list and which swipe indicator to stop.
 * Tapping a row opens MyFriendDetailActivity with that item's details.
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
import com.norsalia.gm.client.main.adapter.PhoneBookFriendAdapter;
import com.norsalia.gm.client.main.base.BaseActiviyWithTitleBar;
import com.norsalia.gm.client.main.base.G;
import com.norsalia.gm.client.main.bean.PhoneItem;
import com.norsalia.gm.client.main.net.HttpContextEntity;
import com.norsalia.gm.client.main.net.HttpUtil;
import com.norsalia.gm.client.main.net.SimpleListener;
import com.norsalia.gm.client.main.request.ComparePhoneContactRequest;
import com.norsalia.gm.client.main.response.ComparePhoneContactResponse;
import com.norsalia.gm.client.main.utils.ApiUrlManage;
import com.norsalia.gm.client.main.utils.DataHelper;
import com.norsalia.gm.client.main.utils.PhoneBookUtil;
import com.norsalia.gm.client.main.utils.TimeUtils;
import com.norsalia.gm.client.main.utils.ToastUtils;
import com.norsalia.gm.client.main.widgets.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录好友
 */
public class FindPhoneBookFriendActivity extends BaseActiviyWithTitleBar implements
        View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnLoadListener {

    private Context thisContext;
    private SwipeRefreshLayout swipe_ly;
    private PhoneBookFriendAdapter adapter_PhoneBookFriend;
    /**
     * Set by onLoadMore or onRefresh before a request and cleared by the response handlers;
     * isLoading makes a "200" response append to ItemList instead of replacing it.
     */
    private boolean isLoading = false;
    private boolean isRefreshing = false;
    int page = 1;

    @Override
    public void initTitle() {
        setTitle("通迅录");
        setLeftText("返回");
        setLeftImg(R.drawable.icon_base_return);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_book);

        G.mustLoginPage = true;
        thisContext = this;

        // Must exist before the contact lists are read here and before requestApiData, which calls
        // it again for the number string.
        phoneBookUtil = new PhoneBookUtil(thisContext);
        ListView lv_find_phoneBook = findViewById(R.id.lv_find_phoneBook);
        swipe_ly = findViewById(R.id.swipe_ly);
        swipe_ly.setOnRefreshListener(this);

        //获取通信录信息
        ContactsName = phoneBookUtil.getName();
        PhoneArr = phoneBookUtil.getPhoneNumber();

        // Starts with the local names and numbers; setData later replaces the rows with the
        // server's PhoneItem list.
        adapter_PhoneBookFriend = new PhoneBookFriendAdapter(this, ContactsName, PhoneArr);
        lv_find_phoneBook.setAdapter(adapter_PhoneBookFriend);

        // Reads the tapped row's PhoneItem from the adapter; friendHxCount is its username
        // prefixed with "hx_", so username abc gives hx_abc.
        lv_find_phoneBook.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(thisContext, MyFriendDetailActivity.class);
                intent.putExtra("friendName", adapter_PhoneBookFriend.getItemData(position)
                        .getNiChen());
                intent.putExtra("friendHeadImg", adapter_PhoneBookFriend.getItemData(position)
                        .getUserImg());
                intent.putExtra("friendHxCount", "hx_" + adapter_PhoneBookFriend.getItemData(position)
                        .getUsername());
                intent.putExtra("friendId", adapter_PhoneBookFriend.getItemData(position)
                        .getUserId());
                intent.putExtra("friendCount", adapter_PhoneBookFriend.getItemData(position)
                        .getUsername());
                startActivity(intent);
            }
        });

        requestApiData();

    }

    /**
     * Repeats the lookup each time the stopped activity is restarted; the flags are untouched, so
     * the response replaces ItemList unless a load is pending.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        requestApiData();
    }

    PhoneBookUtil phoneBookUtil;
    ArrayList<String> ContactsName;
    ArrayList<String> PhoneArr;

    /**
     * Server matches shown in the list: replaced on a normal response, appended to while loading
     * more, and set to null by onRefresh until the next response.
     */
    List<PhoneItem> ItemList;

    String phoneStr;

    private void requestApiData() {
        // Both response callbacks hide this dialog.
        ShowDialog("正在获取信息...", true);
        phoneStr = phoneBookUtil.getPhoneNumberToString();
        // Reads the saved value under key "token" in "GMZX" and sends it as the request's Token.
        String token = DataHelper.GetStringWithKey(thisContext, "GMZX", "token");
        ComparePhoneContactRequest comparePhoneContactRequest = new ComparePhoneContactRequest();
        comparePhoneContactRequest.Name = ApiUrlManage.getName();
        comparePhoneContactRequest.Key = ApiUrlManage.getKey();
        comparePhoneContactRequest.PhoneStr = phoneStr;
        comparePhoneContactRequest.Token = token;
        // Date and time are joined with no space between the day and the hour.
        comparePhoneContactRequest.PostTime = TimeUtils.getCurrentTime("yyyy/MM/ddHH:mm:ss");
        // Built after all fields are set, from the filled request.
        comparePhoneContactRequest.apiUrl = ApiUrlManage.geComparePhoneContactUrl(comparePhoneContactRequest);

        SimpleListener simpleListener = new SimpleListener() {
            @Override
            public void onHttpRequestSuccess(HttpContextEntity response) {
                HideDialog();
                if (response == null) {

                    ToastUtils.showToast(thisContext, "服务器异常");

                    return;
                }

                ComparePhoneContactResponse compareResponse = (ComparePhoneContactResponse) response.responseEntity;
                if (compareResponse == null) {

                    ToastUtils.showToast(thisContext, "服务器异常");
                    return;
                }

                String status = compareResponse.getStatus();
                compareResponse.getMessage();
                // A non-200 status leaves isLoading or isRefreshing set and the swipe indicator
                // running. The next response clears them.
                if ("200".equals(status)) {

                    List<PhoneItem> list = compareResponse.getData();
                    // When loading more, an empty list reports no more data and a non-empty one
                    // reports success.
                    if (isLoading) {
                        if (list.size() > 0) {
                            swipe_ly.setLoading(false, "加载成功");
                        } else {
                            swipe_ly.setLoading(false, "暂无更多数据!");
                        }
                    }
                    if (isRefreshing) {
                        swipe_ly.setRefreshing(false, "刷新成功");
                    }
                    // Appending relies on an earlier successful response having set ItemList; a
                    // load right after onRefresh would find it null.
                    if (isLoading) {
                        ItemList.addAll(list);
                    } else {
                        ItemList = list;
                    }
                    adapter_PhoneBookFriend.setData(ItemList);
                    adapter_PhoneBookFriend.notifyDataSetChanged();
                    isLoading = false;
                    isRefreshing = false;


                }
            }

            // Clears both flags so the next response replaces the list; only the refresh indicator
            // is stopped here.
            @Override
            public void onHttpRequestFailed(HttpContextEntity response) {
                HideDialog();
                if (isRefreshing) {
                    swipe_ly.setRefreshing(false, "刷新失败");
                }
                isLoading = false;
                isRefreshing = false;
                ToastUtils.showToast(thisContext, "服务器异常");
            }
        };
        HttpUtil.getInstance().doPostSimple(thisContext, comparePhoneContactRequest, ComparePhoneContactResponse.class,
                simpleListener);

    }

    @Override
    public void onClick(View v) {
    }


    /**
     * 查看更多数据
     */
    @Override
    public void onLoadMore() {
        // After 1000 ms, sets isLoading before requesting so the response appends, advances page
        // and shows the loading indicator.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isLoading = true;
                page++;
                swipe_ly.setLoading(true, "正在加载...");
                requestApiData();

            }
        }, 1000);
    }

    /**
     * 刷新数据
     */
    @Override
    public void onRefresh() {
        // After 1000 ms, drops the current list, resets page to 1 and sets isRefreshing, so the
        // response replaces the list and stops the refresh indicator.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                ItemList = null;
                page = 1;
                isRefreshing = true;
                swipe_ly.setRefreshing(true, "正在刷新...");
                requestApiData();

            }
        }, 1000);
    }
}
