/*
 * Sends the app's form POST requests through one static AsyncHttpClient that all callers share. It
 * is set up once, in the static block, with an 8-second timeout. Each API method puts fixed field
 * names into a RequestParams and passes them to post, along with an endpoint from URLs. post
 * checks connectivity first; when offline it shows a toast and sends nothing. Responses reach the
 * caller's CustomResponseHandler. An exception while building params is printed and swallowed, so
 * the handler is never called.
 */
package com.norsalia.gm.client.main.api;

import android.content.Context;

import com.loopj.android.http.PersistentCookieStore;
import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.base.MyApplication;
import com.norsalia.gm.client.main.http.AsyncHttpClient;
import com.norsalia.gm.client.main.http.RequestParams;
import com.norsalia.gm.client.main.net.NetUtil;
import com.norsalia.gm.client.main.utils.LogUtil;
import com.norsalia.gm.client.main.utils.Md5Crypt;
import com.norsalia.gm.client.main.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RequstClient {
    private static final String TAG = "RequstClient";

    /**
     * 8 * 1000 = 8000 milliseconds.
     */
    private static final int TIMEOUT_MILLIS = 8*1000;
    private static AsyncHttpClient mClient = new AsyncHttpClient();
    private static PersistentCookieStore myCookieStore;
    static {
        mClient.setTimeout(TIMEOUT_MILLIS); // 设置链接超时
        mClient.setCookieStore(myCookieStore);
    }

    public static void cancelRequests(Context context){
        // context意思是当调用cancelRequests方法的时候，
        // 如果这个请求未完成，则把这个request drop掉
        mClient.cancelRequests(context, true);
    }

    public static void post(String url, CustomResponseHandler responseHandler) {
        // Sends the POST with no parameters.
        post(url, null, responseHandler);
    }

    public static void post(String url, RequestParams params, CustomResponseHandler responseHandler) {
        // When offline, pending requests for the application context are cancelled and the method
        // returns without ever calling responseHandler, so callers get no failure callback.
        if (!NetUtil.checkNetWork(MyApplication.getContext())) {
            cancelRequests(MyApplication.getContext());
            ToastUtils.showToast(MyApplication.getContext(), MyApplication.getContext().getResources().getString(R.string.net_connect_fail));
            return;
        }

        // 请求参数可能含有密码和验证码，只记录地址
        LogUtil.e(TAG, url);
        // The request runs asynchronously, and this method returns before any response arrives.
        mClient.post(url, params, responseHandler);
    }

    /**
     * 获取用户信息
     *
     * @param token 用户令牌
     * @param responseHandler
     */
    public static void getUserInfo(String token, CustomResponseHandler responseHandler) {
        try {
            RequestParams params = new RequestParams();
            // The token goes in the "usersafety" field. The endpoint is whatever URLs.getUserInfo
            // holds.
            params.put("usersafety", token);
            post(URLs.getUserInfo, params, responseHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册获取短信验证码
     * CODE 的MD5
     * @param iphoneNum
     * @param UserCode
     * @param UserCodeMD5
     * @param responseHandler
     */
    public static void regSendCode(String iphoneNum, String UserCode, String UserCodeMD5, CustomResponseHandler responseHandler) {
        try {
            RequestParams params = new RequestParams();
            params.put("userTel", iphoneNum);
            params.put("code", UserCode);
            // The caller supplies both the code and its MD5, and both are sent.
            params.put("codeMD5",UserCodeMD5);
            post(URLs.regSendCode, params, responseHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册
     *
     * @param userTel
     * @param userPwd
     * @param userCode
     * @param parentMobile
     * @param responseHandler
     */
    public static void register(String userTel, String userPwd, String userCode, String parentMobile, CustomResponseHandler responseHandler) {
        try {
            RequestParams params = new RequestParams();
            params.put("userTel", userTel);
            // The phone number is also sent as the user name.
            params.put("userName", userTel);
            params.put("userPswd", userPwd);
            params.put("userCode", userCode);
            params.put("pMobile", parentMobile);
            // comeType is fixed at "3", and the remaining fields are sent as empty strings.
            params.put("comeType", "3");
            params.put("openid", "");
            params.put("location_text", "");
            params.put("location_value", "");
            params.put("shopId", "");
            params.put("defShopid", "");
            params.put("site_id", "");
            post(URLs.regUrl, params, responseHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 找回密码发送验证码
     *
     * @param iphoneNum
     * @param responseHandler
     */
    public static void resetSendCode(String iphoneNum, CustomResponseHandler responseHandler) {
        try {
            RequestParams params = new RequestParams();
            // The phone number is sent under the field name "loginId".
            params.put("loginId", iphoneNum);
            post(URLs.reSetSendCode, params, responseHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 找回密码校验验证码
     *
     * @param userLoginId
     * @param userCode
     * @param responseHandler
     */
    public static void resetCheckCode(String userLoginId, String userCode, CustomResponseHandler responseHandler) {
        try {
            RequestParams params = new RequestParams();
            params.put("userLoginId", userLoginId);
            params.put("userCode", userCode);
            post(URLs.reSetCodeCheck, params, responseHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 修改密码
     *
     * @param iphoneNum
     * @param newPwd
     * @param ValidateCode
     * @param responseHandler
     */
    public static void changePassword(String iphoneNum, String newPwd, String ValidateCode,
                                      CustomResponseHandler responseHandler) {
        try {
            RequestParams params = new RequestParams();
            params.put("userLoginId", iphoneNum);
            params.put("newPassword", newPwd);
            params.put("userCode", ValidateCode);
            // vipId is always the fixed value "hxpass".
            params.put("vipId", "hxpass");
            post(URLs.changePassword, params, responseHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 公民中心发送验证码
     * @param phone
     * @param responseHandler
     */
    public static void loginCode(String phone, CustomResponseHandler responseHandler) {
        try {
            RequestParams params = new RequestParams();
            params.put("phone", phone);
            params.put("Name", "GMZX");
            params.put("Key", "YOUR_API_KEY");
            // The timestamp is local time written as 14 digits with no separators.
            String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            params.put("timeStamp",timeStamp);
            // The same timeStamp string goes into both the field and the MD5 input, so they match.
            // The MD5 input is phone, then timestamp, then the fixed suffix, joined with no
            // separator.
            params.put("sign", Md5Crypt.MD5(phone+timeStamp+"YOUR_SIGN_SALT"));
            post(URLs.loginCode, params, responseHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 公民中心登录
     * @param phone
     * @param checkCode
     * @param responseHandler
     */
    public static void login(String phone,String checkCode, CustomResponseHandler responseHandler) {
        try {
            RequestParams params = new RequestParams();
            params.put("phone", phone);
            params.put("checkCode", checkCode);
            // openID and cityID are always sent empty.
            params.put("openID", "");
            params.put("cityID", "");
            post(URLs.login, params, responseHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 配置文件请求
     * @param responseHandler
     */
    public static void payConfig(CustomResponseHandler responseHandler) {
        try {
            RequestParams params = new RequestParams();
            // Sends the same fixed Name and Key as loginCode, but with no timestamp or sign.
            params.put("Name","GMZX");
            params.put("Key","YOUR_API_KEY");
            post(URLs.getConfig, params, responseHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void htmlRequest(String name,String key,String htmlZipVersion,String fileStr, CustomResponseHandler responseHandler) {
        try {
            RequestParams params = new RequestParams();
            params.put("Name",name);
            params.put("Key",key);
            // Name and Key come from the caller here, while From is always "Android".
            params.put("From","Android");
            params.put("HtmlZipVersion",htmlZipVersion);
            params.put("FileStr",fileStr);
            post(URLs.requestHtml, params, responseHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
