/*
 * Abstract base that wraps each subclass's layout in a shared title bar. onCreate sets
 * layout_activity_title as the window content and binds the bar's views. It builds a popup menu
 * with home, message and share entries, and calls initTitle so subclasses can customize the bar.
 * It then requests user info with the stored token. setContentView is overridden to inflate into
 * the content container under the bar. A successful response with status "200" caches the unread
 * message count, which drives the red dots in the bar and in the menu.
 */
package com.norsalia.gm.client.main.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.activity.HomeActivity;
import com.norsalia.gm.client.main.activity.ShowResultActivity;
import com.norsalia.gm.client.main.activity.WebViewActivity;
import com.norsalia.gm.client.main.net.HttpContextEntity;
import com.norsalia.gm.client.main.net.HttpUtil;
import com.norsalia.gm.client.main.net.SimpleListener;
import com.norsalia.gm.client.main.request.UserInfoRequest;
import com.norsalia.gm.client.main.response.UserInfoResponse;
import com.norsalia.gm.client.main.utils.ApiUrlManage;
import com.norsalia.gm.client.main.utils.DataHelper;
import com.norsalia.gm.client.main.utils.LoginUtil;
import com.norsalia.gm.client.main.utils.TimeUtils;
import com.norsalia.gm.client.main.utils.ToastUtils;

import java.util.List;

public abstract class BaseActiviyWithTitleBar extends BaseActiviy {
    private RelativeLayout rl_title;
    private ViewGroup rl_contentview;// 内容展示的layout
    private ImageView iv_base_back;
    private ImageView iv_base_right_image;
    public TextView tv_base_title;
    private TextView tv_tt_right_text;
    private View iv_HasMessageRedPoint;
    /**
     * This field hides BaseActiviy's mContext. Both end up pointing at this activity: the base one
     * is set in super.onCreate, and this one just below.
     */
    public Context mContext;
    private View v_btm_line; // 底部分割线
    public View v_btmLine; // 底部分割线
    private ImageView iv_PointTopRedPoint;

    //子类使用初始化Title文本或者右侧按钮等功能
    public abstract void initTitle();

    private LinearLayout ll_right_container;

    /**
     * Reset to false before each user-info request, and set true only when a response has status
     * "200".
     */
    private Boolean tokenCheckPass = false;

    /**
     * Once HideRightPoint sets this false, PostUseDynamic no longer opens the menu.
     */
    private Boolean ShowMenu = true;
    private String tokenString = "";
    /**
     * Comes from the last "200" response. Null, "" and "0" all mean there are no unread messages.
     */
    private String messageNum = "";

    private UserInfoResponse userInfo = null;

    public PopupWindow MenuPopupWindow;

    public View ll_share;
    public View ll_gohome;
    public View ll_message;

    public WebViewActivity webViewActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Uses the Activity version so that the title layout becomes the window content. This
        // class's own override would inflate into rl_contentview instead.
        super.setContentView(R.layout.layout_activity_title);

        mContext = BaseActiviyWithTitleBar.this;
        Activity activity = (Activity) mContext;
        // This is an exact class match, so a subclass of WebViewActivity leaves webViewActivity
        // null and the share entry hidden.
        if (activity.getClass() == WebViewActivity.class) {
            webViewActivity = (WebViewActivity) activity;
        }
        rl_title = findViewById(R.id.rl_title);
        rl_contentview = findViewById(R.id.rl_contentview);
        iv_base_back = findViewById(R.id.iv_base_back);
        iv_base_right_image = findViewById(R.id.iv_base_right_image);
        iv_PointTopRedPoint = findViewById(R.id.iv_PointTopRedPoint);
        tv_tt_right_text = findViewById(R.id.tv_tt_right_text);
        tv_base_title = findViewById(R.id.tv_base_title);
        v_btm_line = findViewById(R.id.v_btm_line);


        ll_right_container = findViewById(R.id.ll_right_container);

        View view = getLayoutInflater().inflate(R.layout.view_popview_item, null);
        MenuPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        MenuPopupWindow.setFocusable(true);
        MenuPopupWindow.setBackgroundDrawable(new BitmapDrawable());

        ll_gohome = view.findViewById(R.id.ll_gohome);
        ll_message = view.findViewById(R.id.ll_message);
        ll_share = view.findViewById(R.id.ll_share);
        v_btmLine = view.findViewById(R.id.v_btmLine);

        iv_HasMessageRedPoint = view.findViewById(R.id.iv_HasMessageRedPoint);

        iv_base_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ClickBack();
            }
        });

        ll_right_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PostUseDynamic();
            }
        });
        // Runs after the bar's views are bound, so subclasses can call setTitle and similar
        // methods here. The subclass's own setContentView call comes after super.onCreate returns.
        initTitle();

        // Also rerun from onRestart, so the red dot updates each time the activity returns.
        GetUserInfo(this);

    }

    public void GetUserInfo(final Context context) {
        tokenCheckPass = false;
        // With no stored token, no request is sent: tokenCheckPass stays false and the red dot
        // keeps its current state.
        tokenString = LoginUtil.GetToken(context);
        if (!TextUtils.isEmpty(tokenString)) {

            UserInfoRequest request = new UserInfoRequest();
            request.setToken(tokenString);
            request.setName(ApiUrlManage.getName());
            request.setKey(ApiUrlManage.getKey());
            // The pattern has no space between the date and the time.
            request.setPostTime(TimeUtils.getCurrentTime("yyyy/MM/ddHH:mm:ss"));

            request.apiUrl = ApiUrlManage.UserInfoUrl(request);

            SimpleListener listener = new SimpleListener() {
                @Override
                public void onHttpRequestSuccess(
                        HttpContextEntity httpContext) {
                    if (httpContext == null) {
                        ToastUtils.showToast(context, "服务器异常");
                        return;
                    }

                    // The cast holds because UserInfoResponse.class is passed to doPostSimple
                    // below.
                    UserInfoResponse userInfoResponse = (UserInfoResponse) httpContext.responseEntity;

                    if (userInfoResponse == null) {
                        ToastUtils.showToast(context, "服务器异常");
                        return;
                    }
                    String status = userInfoResponse.getStatus();
                    String message = userInfoResponse.getMessage();
                    // Any status other than "200" leaves the previous userInfo and messageNum in
                    // place.
                    if ("200".equals(status)) {
                        userInfo = userInfoResponse;
                        tokenCheckPass = true;

                        messageNum = userInfo.getMessageNum();

                        // The dot is hidden first, then shown only for a non-null, non-empty count
                        // other than "0". For example, "3" shows it and "0" keeps it hidden.
                        iv_PointTopRedPoint.setVisibility(View.GONE);
                        if (messageNum != null) {
                            if (!messageNum.equals("")) {
                                if (!messageNum.equals("0")) {
                                    iv_PointTopRedPoint.setVisibility(View.VISIBLE);
                                }

                            }

                        }
                    }
                }

                @Override
                public void onHttpRequestFailed(HttpContextEntity httpContext) {

                }
            };
            HttpUtil.getInstance().doPostSimple(context, request, UserInfoResponse.class, listener);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // Attaches the subclass layout under the title bar instead of replacing the window.
        // Calling it twice adds both layouts.
        getLayoutInflater().inflate(layoutResID, rl_contentview, true);
    }

    public void setLeftImg(int resId) {
        iv_base_back.setVisibility(View.VISIBLE);
        iv_base_back.setImageResource(resId);
    }

    public void setLeftText(String str) {
    }

    public void HideRightPoint() {
        iv_base_right_image.setVisibility(View.GONE);
        ShowMenu = false;
    }

    public void setRightText(String str, boolean visibility) {
        tv_tt_right_text.setVisibility(View.VISIBLE);
        tv_tt_right_text.setText(str);
    }

    public void setRightText(String str) {
        tv_tt_right_text.setVisibility(View.VISIBLE);
        tv_tt_right_text.setText(str);
    }


    public void setTitle(String str) {
        tv_base_title.setVisibility(View.VISIBLE);
        tv_base_title.setText(str);
    }

    public void setTitleStyle(boolean isTransparent) {
        if (isTransparent) {
            // Sets a dark background, white title text, and hides the bottom divider. Passing
            // false changes nothing.
            rl_title.setBackgroundColor(Color.parseColor("#252638"));
            tv_base_title.setTextColor(Color.WHITE);
            v_btm_line.setVisibility(View.GONE);
        } else {
        }
    }

    public void hideTitle() {
        rl_title.setVisibility(View.GONE);
    }

    public void ClickBack() {

        // Reads MyApplication's list of activities. If its last entry is a ShowResultActivity,
        // back does nothing; otherwise, including when the list is empty, this activity finishes.
        List<Activity> list = MyApplication.getInstance().allActivity;
        boolean IsShowResultActivity = false;
        int size = list.size();
        if (size > 0) {
            Activity lastActivity = list.get(size - 1);
            if (lastActivity.getClass() == ShowResultActivity.class) {
                IsShowResultActivity = true;
            }
        }
        if (IsShowResultActivity) {

        } else {
            finish();
        }

    }

    public void PostUseDynamic() {

        // 菜单已显示则关闭
        if (MenuPopupWindow != null && MenuPopupWindow.isShowing()) {
            MenuPopupWindow.dismiss();
        } else {

            // Stops the menu from opening once HideRightPoint has been called.
            if (!ShowMenu) {
                return;
            }

            // The menu drops below ll_right_container, shifted 500 pixels right and 50 pixels up.
            MenuPopupWindow.showAsDropDown(ll_right_container, 500, -50);
            MenuPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {

                }
            });

            // The menu's red dot is updated from messageNum each time the menu opens. When
            // messageNum is null, the dot keeps its previous state.
            if (messageNum != null) {
                if (!messageNum.equals("") && !messageNum.equals("0")) {
                    iv_HasMessageRedPoint.setVisibility(View.VISIBLE);
                } else {
                    iv_HasMessageRedPoint.setVisibility(View.GONE);
                }

            }

            //判断是否为网页界面
            if (webViewActivity != null) {
                ll_share.setVisibility(View.VISIBLE);
            } else {
                ll_share.setVisibility(View.GONE);
            }


            // The entry listeners are reassigned on every open, and each replaces the one set
            // before it.
            ll_message.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra("WebViewURL", "file://" + mContext.getFilesDir().getAbsolutePath() + "/news.html");
                    startActivity(intent);
                    popudismiss();
                }
            });

            ll_gohome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Writes "gohome" = "1" to the GMZX preferences before starting HomeActivity
                    // and finishing this activity.
                    DataHelper.writeStrToSharedPreferences(mContext, "GMZX", "gohome", "1");
                    Intent intent = new Intent(BaseActiviyWithTitleBar.this, HomeActivity.class);
                    startActivity(intent);
                    finish();
                    popudismiss();
                }
            });
        }
    }

    private void popudismiss() {
        // Dismisses only when the menu is showing, so repeated calls are harmless.
        if (MenuPopupWindow != null && MenuPopupWindow.isShowing()) {
            MenuPopupWindow.dismiss();
        }
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        GetUserInfo(mContext);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(mContext);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(mContext);
    }

}
