/*
 * Builds the request URLs that the client sends to its HTTP API. Each static method takes one
 * request object, appends a fixed endpoint path to a base address, and adds that request's fields
 * as query parameters. It returns the finished string and sends nothing. Most builders start with
 * Name and Key, then add Token and PostTime, then their own fields. Values are joined by plain
 * string concatenation, so a null field appears as the text null and nothing is URL-encoded. The
 * class keeps no mutable state, so the builders can be called in any order; createUrlSuffix
 * instead derives a query from a request's public getters by reflection.
 */
package com.norsalia.gm.client.main.utils;

import com.norsalia.gm.client.main.base.BaseRequestEntity;
import com.norsalia.gm.client.main.base.BaseRequestNameKeyEntity;
import com.norsalia.gm.client.main.request.AboutUsRequest;
import com.norsalia.gm.client.main.request.AddFriendRequest;
import com.norsalia.gm.client.main.request.AddMerShopRequest;
import com.norsalia.gm.client.main.request.AddResManRequest;
import com.norsalia.gm.client.main.request.BankListRequest;
import com.norsalia.gm.client.main.request.BindBankCardRequest;
import com.norsalia.gm.client.main.request.BindScoreCardRequest;
import com.norsalia.gm.client.main.request.ChangeMerResManRequest;
import com.norsalia.gm.client.main.request.ChangeMerShopRequest;
import com.norsalia.gm.client.main.request.ChangeNichengRequest;
import com.norsalia.gm.client.main.request.ChangePayPwdRequest;
import com.norsalia.gm.client.main.request.ChangePhoneRequest;
import com.norsalia.gm.client.main.request.ChangePhotoRequest;
import com.norsalia.gm.client.main.request.ChangePwdForForgetRequest;
import com.norsalia.gm.client.main.request.ChangePwdRequest;
import com.norsalia.gm.client.main.request.CheckCountRequest;
import com.norsalia.gm.client.main.request.CheckLoginStatusRequest;
import com.norsalia.gm.client.main.request.ComparePhoneContactRequest;
import com.norsalia.gm.client.main.request.DelBankCardRequest;
import com.norsalia.gm.client.main.request.DelMerResManRequest;
import com.norsalia.gm.client.main.request.DelMerShopRequest;
import com.norsalia.gm.client.main.request.DownloadHtmlRequest;
import com.norsalia.gm.client.main.request.FindFriendDeleteRequest;
import com.norsalia.gm.client.main.request.FindFriendRequest;
import com.norsalia.gm.client.main.request.FindGroupRequest;
import com.norsalia.gm.client.main.request.FriendReplyRequest;
import com.norsalia.gm.client.main.request.GetCouponRequest;
import com.norsalia.gm.client.main.request.GetMerListAndResManListRequest;
import com.norsalia.gm.client.main.request.GetOrderInfoRequest;
import com.norsalia.gm.client.main.request.GetPayOrderNumRequest;
import com.norsalia.gm.client.main.request.GetPhoneCodeRequest;
import com.norsalia.gm.client.main.request.GetUserInfoRequest;
import com.norsalia.gm.client.main.request.HtmlFilesRequst;
import com.norsalia.gm.client.main.request.LoginRequest;
import com.norsalia.gm.client.main.request.LogoutRequest;
import com.norsalia.gm.client.main.request.MakeOrderRequest;
import com.norsalia.gm.client.main.request.MerCouponDetailRequest;
import com.norsalia.gm.client.main.request.MerCouponRequest;
import com.norsalia.gm.client.main.request.MerPayCodeRequest;
import com.norsalia.gm.client.main.request.MerResManRequest;
import com.norsalia.gm.client.main.request.MerShopRequest;
import com.norsalia.gm.client.main.request.MerTranDetailRequest;
import com.norsalia.gm.client.main.request.MerchantRequest;
import com.norsalia.gm.client.main.request.MessageTypeRequest;
import com.norsalia.gm.client.main.request.MoneyDetailRequest;
import com.norsalia.gm.client.main.request.MyBankCardRequest;
import com.norsalia.gm.client.main.request.MyFriendRequest;
import com.norsalia.gm.client.main.request.MyPrizeRequest;
import com.norsalia.gm.client.main.request.OrderInfoRequest;
import com.norsalia.gm.client.main.request.OtherFindFriendRequest;
import com.norsalia.gm.client.main.request.PostUserDynamicRequest;
import com.norsalia.gm.client.main.request.RechargeOrderRequest;
import com.norsalia.gm.client.main.request.RegisterRequest;
import com.norsalia.gm.client.main.request.SayGoodRequest;
import com.norsalia.gm.client.main.request.ScoreCardTypeRequest;
import com.norsalia.gm.client.main.request.SetPayPwdRequest;
import com.norsalia.gm.client.main.request.ShakeRequest;
import com.norsalia.gm.client.main.request.SplashUpdateRequest;
import com.norsalia.gm.client.main.request.SubmitSuggestRequest;
import com.norsalia.gm.client.main.request.SuggestTypeRequest;
import com.norsalia.gm.client.main.request.SureBankCardRequest;
import com.norsalia.gm.client.main.request.ThiBindCountRequest;
import com.norsalia.gm.client.main.request.ThiLoginRequest;
import com.norsalia.gm.client.main.request.TransferAccountsRequest;
import com.norsalia.gm.client.main.request.UpdateOrderRequest;
import com.norsalia.gm.client.main.request.UserCouponRequest;
import com.norsalia.gm.client.main.request.UserInfoRequest;
import com.norsalia.gm.client.main.request.UserScoreRequest;
import com.norsalia.gm.client.main.request.ValidateBindPhoneRequest;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 描    述：Api接口管理类
 */
public class ApiUrlManage {

    /**
     * Base address for most builders; each endpoint path is appended with its own leading slash.
     * Builders that read url or ApiUrlManage.url follow any change here. getShakeUrl, getMyPrize,
     * getMessageUrl and the two score-card builders spell out their hosts literally and do not
     * follow it.
     */
    public final static String url = "https://api.shop.example/api";

    /**
     * 请求参数
     */
    private static final String name = "YOUR_APP_NAME";
    /**
     * Returned by getName and getKey. The builders below do not read these fields: they take Name
     * and Key from each request's own getName() and getKey().
     */
    private static final String key = "YOUR_APP_KEY";

    public static String getName() {
        return name;
    }

    public static String getKey() {
        return key;
    }

    /**
     * 登入接口
     */
    public static String getLoginUrl(LoginRequest request) {
        // The local url shadows the static field, so the base must be read as ApiUrlManage.url.
        // Unlike most builders, login reads every value as a public field, Name and Key included.
        // It sends UserName, Password, Name, PhoneModel, Key, timeStamp and sign in that order.
        String url = ApiUrlManage.url + "/Login.ashx?UserName=" + request.UserName + "&Password=" + request.Password
                + "&Name=" + request.Name + "&PhoneModel=" + request.PhoneModel + "&Key=" + request.Key + "&timeStamp="
                + request.timeStamp+"&sign="+request.sign;
        return url;
    }

    public static String getMerResMoneyCodeInfoUrl(MerPayCodeRequest request) {
        // Uses the usual Name, Key, Token and PostTime prefix and appends the amount as Money.
        String link = url + "/GetMerResMoneyCodeInfo.ashx?Name=" + request.getName() + "&Key="
                + request.getKey() + "&Token=" + request.getToken() + "&PostTime=" + request.PostTime + "&Money="
                + request.Money;
        return link;
    }

    public static String GetLoginOutApiUrl(LogoutRequest request) {
        // Sends only Name, Key and Token, with no PostTime.
        String link = url + "/LoginOut.ashx?Name=" + request.getName() + "&Key="
                + request.getKey() + "&Token=" + request.getToken();
        return link;
    }

    public static String UserInfoUrl(UserInfoRequest request) {
        // Has just the four common parameters and nothing more.
        String link = url + "/UserInfo.ashx?Name=" + request.getName() + "&Key="
                + request.getKey() + "&Token=" + request.getToken() + "&PostTime=" + request.PostTime;
        return link;
    }

    public static String ResManInfoUrl(BaseRequestNameKeyEntity request) {
        // Takes the base entity type, so any subclass can be passed. Only Name, Key, Token and the
        // public PostTime field are read from it.
        String link = ApiUrlManage.url + "/ResManInfo.ashx?Name=" + request.getName()
                + "&Key=" + request.getKey()
                + "&Token=" + request.getToken()
                + "&PostTime=" + request.PostTime;
        return link;
    }

    public static String GetMerListAndResManListAndMonthListUrl(GetMerListAndResManListRequest request) {
        // Adds Page and ZhuDianId after the common prefix. For example, Page 2 and ZhuDianId 7 end
        // the query with &Page=2&ZhuDianId=7.
        String link = ApiUrlManage.url + "/GetMerListAndResManListAndMonthList.ashx?Name=" + request.getName()
                + "&Key=" + request.getKey()
                + "&Token=" + request.getToken()
                + "&PostTime=" + request.PostTime
                + "&Page=" + request.Page
                + "&ZhuDianId=" + request.ZhuDianId;
        return link;
    }

    // 交易明细
    public static String GetMerTranDetailUrl(MerTranDetailRequest request) {
        // At eleven parameters, this is the largest query built here. Every filter (ShopId,
        // ResManId, sTime, eTime, kwords, Month) is always sent, so an unset filter still appears
        // with its field's string form, such as null for a null reference.
        String link = ApiUrlManage.url + "/MerTranDetail.ashx?Name=" + request.getName()
                + "&Key=" + request.getKey()
                + "&Token=" + request.getToken()
                + "&PostTime=" + request.PostTime
                + "&Page=" + request.Page
                + "&ShopId=" + request.ShopId
                + "&ResManId=" + request.ResManId
                + "&sTime=" + request.sTime
                + "&eTime=" + request.eTime
                + "&kwords=" + request.kwords
                + "&Month=" + request.Month;
        return link;
    }

    public static String GetUserInfoUrl(GetUserInfoRequest request) {
        // Appends the target UserId after the common prefix.
        String link = url + "/GetUserInfo.ashx?Name=" + request.getName() + "&Key="
                + request.getKey() + "&Token=" + request.getToken() + "&PostTime=" + request.PostTime + "&UserId="
                + request.UserId;
        return link;
    }

    public static String getChangeNichengUrl(ChangeNichengRequest request) {
        // The NiChen value is concatenated as-is after the common prefix.
        String link = url + "/ChangeUserNiChen.ashx?Name=" + request.getName()
                + "&Key=" + request.getKey() + "&Token=" + request.getToken() + "&PostTime=" + request.PostTime
                + "&NiChen=" + request.NiChen;
        return link;
    }

    public static String getChangePhotoUrl(ChangePhotoRequest request) {
        // The URL carries only the four common parameters; no photo data is part of the query.
        String link = url + "/ChangeUserPhoto.ashx?Name=" + request.getName()
                + "&Key=" + request.getKey() + "&Token=" + request.getToken() + "&PostTime=" + request.PostTime;
        return link;
    }

    public static String getFindGroupUrl(FindGroupRequest request) {
        // Sends only Name and Key, with no Token or PostTime.
        String link = url + "/MyGroup.ashx?Name=" + request.getName() + "&Key=" + request.getKey();
        return link;
    }

    public static String geComparePhoneContactUrl(ComparePhoneContactRequest request) {
        // Token and PostTime are read as public fields here and placed after PhoneStr, so the
        // order differs from the usual prefix.
        String link = url + "/ComparePhoneContact.ashx?Name=" + request.getName()
                + "&Key=" + request.getKey() + "&PhoneStr=" + request.PhoneStr + "&Token="
                + request.Token + "&PostTime=" + request.PostTime;
        return link;
    }

    public static String geUserScoreUrl(UserScoreRequest request) {
        // Token comes from the lowercase token field, whereas other builders use getToken() or an
        // uppercase Token field. A rename in the request type must be matched here.
        String link = url + "/UserScore.ashx?Name=" + request.getName() + "&Key=" + request.getKey()
                + "&Token=" + request.token + "&PostTime=" + request.PostTime + "&Page=" + request.Page;
        return link;
    }

    public static String geMyFriendUrl(MyFriendRequest request) {
        // Token is read from the uppercase public Token field rather than getToken().
        String link = url + "/MyFriend.ashx?Name=" + request.getName() + "&Key=" + request.getKey()
                + "&Token=" + request.Token + "&PostTime=" + request.PostTime;
        return link;
    }

    public static String getVerifyCodeUrl(GetPhoneCodeRequest request) {
        // No Token or PostTime is sent; only Name, Key, Phone and Type are.
        String link = url + "/GetPhoneCode.ashx?Name=" + request.getName()
                + "&Key=" + request.getKey() + "&Phone=" + request.Phone + "&Type=" + request.Type;
        return link;
    }

    public static String getValidateOldPhoneUrl(ValidateBindPhoneRequest request) {
        // Sends PhoneNum and PhoneCode, then PostTime and Token.
        String link = url + "/ValidateOldPhone.ashx?Name=" + request.getName()
                + "&Key=" + request.getKey() + "&PhoneNum=" + request.PhoneNum + "&PhoneCode=" + request.PhoneCode
                + "&PostTime=" + request.PostTime + "&Token=" + request.Token;
        return link;
    }

    /**
     * 注册接口
     */
    public static String getRegUrl(RegisterRequest request) {
        // Sends no Token or PostTime. The account is described by UserName, Password and
        // RequestPhone, together with the PhoneCode.
        String link = url + "/Reg.ashx?Name=" + request.getName() + "&Key=" + request.getKey()
                + "&PhoneCode=" + request.PhoneCode + "&UserName=" + request.UserName + "&Password="
                + request.Password + "&RequestPhone=" + request.RequestPhone;
        return link;
    }

    public static String getChangeBindPhoneUrl(ChangePhoneRequest request) {
        // Has the same parameters, in the same order, as getValidateOldPhoneUrl; only the path
        // differs.
        String link = url + "/ChangeBindPhone.ashx?Name=" + request.getName()
                + "&Key=" + request.getKey() + "&PhoneNum=" + request.PhoneNum
                + "&PhoneCode=" + request.PhoneCode + "&PostTime=" + request.PostTime
                + "&Token=" + request.Token;
        return link;
    }

    public static String getChangePwdUrl(ChangePwdRequest request) {
        // Sends PhoneCode alongside OldPwd and NewPwd, then PostTime and Token.
        String link = url + "/ChangePwd.ashx?Name=" + request.getName()
                + "&Key=" + request.getKey() + "&PhoneCode=" + request.PhoneCode + "&OldPwd=" + request.OldPwd
                + "&NewPwd=" + request.NewPwd + "&PostTime=" + request.PostTime
                + "&Token=" + request.Token;
        return link;
    }

    public static String getAddFriendUrl(AddFriendRequest request) {
        // The friend id goes out under the lowercase name friendUserId, unlike the capitalised
        // names elsewhere.
        String link = url + "/AddFriend.ashx?Name=" + request.getName()
                + "&Key=" + request.getKey() + "&Token=" + request.getToken() + "&PostTime=" + request.PostTime
                + "&friendUserId=" + request.friendUserId;
        return link;
    }

    public static String GetCouponUrl(GetCouponRequest request) {
        // The local url shadows the static field, so the base is read as ApiUrlManage.url. The
        // query opens with ?, and each later += adds one &-prefixed pair. Every value here comes
        // through a getter.
        String url = ApiUrlManage.url + "/GetCoupon.ashx" + "?";
        url += "Name=" + request.getName();
        url += "&Key=" + request.getKey();
        url += "&Token=" + request.getToken();
        url += "&PostTime=" + request.getPostTime();
        url += "&CouponId=" + request.getCouponId();
        url += "&SentUserId=" + request.getSentUserId();
        return url;
    }

    public static String MakeOrderUrl(MakeOrderRequest request) {
        // For example, Money 12.5 and MerchantId 3 give
        // ...MakeOrder.ashx?Name=...&Key=...&Token=...&PostTime=...&Money=12.5&MerchantId=3&ResManUserId=...,
        // with ResManUserId always last.
        String url = ApiUrlManage.url + "/MakeOrder.ashx" + "?";
        url += "Name=" + request.getName();
        url += "&Key=" + request.getKey();
        url += "&Token=" + request.getToken();
        url += "&PostTime=" + request.getPostTime();
        url += "&Money=" + request.getMoney();
        url += "&MerchantId=" + request.getMerchantId();
        url += "&ResManUserId=" + request.getResManUserId();
        return url;
    }


    /**
     * @param request
     * @Title: delFriendUrl
     * @Description: 删除我的好友
     */
    public static String delFriendUrl(BaseRequestNameKeyEntity request) {
        // The friend to delete is taken from the entity's UserId field and sent under the
        // parameter name FriendId.
        String link = url + "/DelFriend.ashx?Name=" + request.getName()
                + "&Key=" + request.getKey() + "&Token=" + request.getToken() + "&PostTime=" + request.PostTime
                + "&FriendId=" + request.UserId;
        return link;
    }

    public static String getFindFriendUrl(FindFriendRequest request) {
        // Shares UserDynamic.ashx with getOtherFindFriendUrl but sends only Page after the common
        // prefix.
        String link = url + "/UserDynamic.ashx?Name=" + request.getName()
                + "&Key=" + request.getKey() + "&Token=" + request.getToken() + "&PostTime=" + request.PostTime
                + "&Page=" + request.Page;
        return link;
    }

    public static String getOtherFindFriendUrl(OtherFindFriendRequest request) {
        // Same endpoint as getFindFriendUrl, with UserId appended after Page.
        String link = url + "/UserDynamic.ashx?Name=" + request.getName()
                + "&Key=" + request.getKey() + "&Token=" + request.getToken() + "&PostTime=" + request.PostTime
                + "&Page=" + request.Page + "&UserId=" + request.UserId;
        return link;
    }

    public static String PostUserDynamicUrl(PostUserDynamicRequest request) {
        // Sends no PostTime, unlike the other dynamic builders. Content, QuanXian, Lat and Lng
        // follow Token.
        String link = url + "/PostUserDynamic.ashx?Name=" + request.getName()
                + "&Key=" + request.getKey() + "&Token=" + request.getToken() + "&Content=" + request.Content
                + "&QuanXian=" + request.QuanXian + "&Lat=" + request.Lat + "&Lng=" +
                request.Lng;
        return link;
    }

    public static String getDeleteDynamic(FindFriendDeleteRequest request) {
        // Has the same shape as getSayGood; only the path differs.
        String link = url + "/DelDynamic.ashx?Name=" + request.getName()
                + "&Key=" + request.getKey() + "&Token=" + request.getToken() + "&PostTime=" + request.PostTime
                + "&DynamicId=" + request.DynamicId;
        return link;
    }

    public static String getSayGood(SayGoodRequest request) {
        // Shares its parameter list with getDeleteDynamic: the common prefix plus DynamicId.
        String link = url + "/SayGood.ashx?Name=" + request.getName()
                + "&Key=" + request.getKey() + "&Token=" + request.getToken() + "&PostTime=" + request.PostTime
                + "&DynamicId=" + request.DynamicId;
        return link;
    }

    public static String getFriendReplayUrl(FriendReplyRequest request) {
        // Sends DynamicId and Content, then both ReplyUserId and ToUserId.
        String link = url + "/ReplyDynamic.ashx?Name=" + request.getName()
                + "&Key=" + request.getKey() + "&Token=" + request.getToken() + "&PostTime=" + request.PostTime
                + "&DynamicId=" + request.DynamicId + "&Content=" + request.Content + "&ReplyUserId=" + request.ReplyUserId
                + "&ToUserId=" + request.ToUserId;
        return link;
    }

    public static String getMessageTypeUrl(MessageTypeRequest request) {
        // Has only the four common parameters.
        String link = url + "/GetMessageType.ashx?Name=" + request.getName()
                + "&Key=" + request.getKey() + "&Token=" + request.getToken() + "&PostTime=" + request.PostTime;
        return link;
    }

    public static String getScoreCardTypeUrl(ScoreCardTypeRequest request) {
        // Sends Name, Key and PostTime, with no Token.
        String link = url + "/ScoreCardType.ashx?Name=" + request.getName()
                + "&Key=" + request.getKey() + "&PostTime=" + request.PostTime;
        return link;
    }

    public static String getCheckLoginStatusUrl(CheckLoginStatusRequest request) {
        // Sends UserId and Token, with no PostTime.
        String link = url + "/CheckLoginStatus.ashx?Name=" + request.getName()
                + "&Key=" + request.getKey() + "&UserId=" + request.UserId + "&Token=" + request.Token;
        return link;
    }

    public static String CheckBindScoreCardUrl(BindScoreCardRequest request) {
        // Goes to a separate host and sends neither Name nor Key. The op selector already opens
        // the query with ?, so every later pair starts with &. For example, type 1 and card 100
        // give ...?op=get_card_xinxi_list&ScoreType=1&ScoreCardNumber=100.
        String link = "";
        link += "https://appser.shop.example/hxshopapp.asmx?op=get_card_xinxi_list";
        link += "&ScoreType=" + request.ScoreCardTypeId;
        link += "&ScoreCardNumber=" + request.ScoreCardNum;
        return link;
    }

    public static String BindScoreCardUrl(BindScoreCardRequest request) {
        String link = "";
        // Uses the same host as CheckBindScoreCardUrl but lowercase, underscored parameter names.
        // UserMobile is sent as user_Tel and PhoneCode as user_Code, and the request's AddOrDel
        // value is sent as type.
        link += "https://appser.shop.example/hxshopapp.asmx?op=Bind_card";
        link += "&user_id=" + request.UserId;
        link += "&user_Card=" + request.ScoreCardNum;
        link += "&user_Tel=" + request.UserMobile;
        link += "&user_Code=" + request.PhoneCode;
        link += "&ScoreType=" + request.ScoreCardTypeId;
        link += "&type=" + request.AddOrDel;
        return link;
    }

    public static String getAboutUsUrl(AboutUsRequest request) {
        // Sends only Name and Key.
        String link = url + "/AboutUsTitleList.ashx?Name=" + request.getName() + "&Key=" + request.getKey();
        return link;
    }


    /*
    *
    * URL生成器
    * */


    public static String createUrlSuffix(BaseRequestEntity request) {
        // Builds a name=value query from the request's own getters, with no path and no leading ?.
        // For example, getters getName returning a and getPage returning 2 give Name=a&Page=2 or
        // Page=2&Name=a.
        StringBuilder sb = new StringBuilder();
        Class<?> clazz = request.getClass();
        // getMethods returns every public method, inherited ones included, in no particular order.
        // So getters from superclasses are included, and the order of the pairs is unspecified.
        Method[] methods = clazz.getMethods();
        String methodName = null;
        for (Method method : methods) {
            methodName = method.getName();
            // getClass is public on every object and starts with get, so it is excluded by name.
            // Every other public method whose name starts with get is invoked with no arguments.
            // The key is the name without get, case kept: getPostTime gives PostTime.
            if (methodName.startsWith("get") && !"getClass".equals(methodName)) {
                sb.append(methodName.substring(3) + "=");
                try {
                    // The getter's return value is concatenated as text, so a null result becomes
                    // the word null.
                    sb.append(method.invoke(request) + "&");
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }

            }
        }
        // Removes the & after the last pair. If no getter qualified, lastIndexOf returns -1 and
        // deleteCharAt throws StringIndexOutOfBoundsException.
        return sb.deleteCharAt(sb.lastIndexOf("&")).toString();

    }

    /**
     * @return
     * @Title: getMessageUrl
     * @Description: 获取消息内容
     */
    public static String getMessageUrl(String typeId) {
        // Points at an HTML page rather than an .ashx endpoint and takes a plain string, not a
        // request. A null typeId yields typeId=null.
        String link = "http://api.shop.example/html5/UserMessage.aspx?typeId=" + typeId;
        return link;
    }

    public static String getShakeUrl(ShakeRequest request) {
        // Writes the base address literally instead of using url, so it does not follow changes to
        // that field.
        return "https://api.shop.example/api/Shake.ashx?" + "Name=" + request.getName() + "&Key=" + request.getKey()
                + "&Token=" + request.getToken() + "&PostTime=" + request.PostTime;
    }

    public static String getMyPrize(MyPrizeRequest request) {
        // Uses the same literal prefix as getShakeUrl and adds Page after PostTime.
        return "https://api.shop.example/api/MyPrize.ashx?" + "Name=" + request.getName() + "&Key=" + request.getKey()
                + "&Token=" + request.getToken() + "&PostTime=" + request.PostTime + "&Page=" + request.Page;
    }

    /**
     * 商家申请
     *
     * @param request
     * @return
     */
    public static String MerchantRequestUrl(MerchantRequest request) {
        // After the common prefix, sends MerchantName, MerchantAddress, BossName and MerchantPhone
        // in that order.
        String url = ApiUrlManage.url + "/MerchantRequest.ashx" + "?";
        url += "Name=" + request.getName();
        url += "&Key=" + request.getKey();
        url += "&Token=" + request.getToken();
        url += "&PostTime=" + request.getPostTime();
        url += "&MerchantName=" + request.getMerchantName();
        url += "&MerchantAddress=" + request.getMerchantAddress();
        url += "&BossName=" + request.getBossName();
        url += "&MerchantPhone=" + request.getMerchantPhone();
        return url;
    }

    /**
     * 商家添加店铺
     *
     * @param request
     * @return
     */
    public static String AddMerShopUrl(AddMerShopRequest request) {
        // Sends the shop's name, address, contact person and phone after the common prefix.
        String url = ApiUrlManage.url + "/AddMerShop.ashx" + "?";
        url += "Name=" + request.getName();
        url += "&Key=" + request.getKey();
        url += "&Token=" + request.getToken();
        url += "&PostTime=" + request.getPostTime();
        url += "&ShopName=" + request.getShopName();
        url += "&ShopAddress=" + request.getShopAddress();
        url += "&ContactMan=" + request.getContactMan();
        url += "&ContactPhone=" + request.getContactPhone();
        return url;
    }

    /**
     * 商家添加店员
     *
     * @param request
     * @return
     */
    public static String AddMerResManUrl(AddResManRequest request) {
        // Identifies the new staff member by UserAccount, the target ShopId, ResManPhone and
        // ResManName.
        String url = ApiUrlManage.url + "/AddMerResMan.ashx" + "?";
        url += "Name=" + request.getName();
        url += "&Key=" + request.getKey();
        url += "&Token=" + request.getToken();
        url += "&PostTime=" + request.getPostTime();
        url += "&UserAccount=" + request.getUserAccount();
        url += "&ShopId=" + request.getShopId();
        url += "&ResManPhone=" + request.getResManPhone();
        url += "&ResManName=" + request.getResManName();
        return url;
    }

    /**
     * 商家修改店铺信息
     *
     * @param request
     * @return
     */
    public static String ChangeMerShopUrl(ChangeMerShopRequest request) {
        // Same fields as AddMerShopUrl, in the same order, with ShopId appended last to select the
        // shop.
        String url = ApiUrlManage.url + "/ChangeMerShop.ashx" + "?";
        url += "Name=" + request.getName();
        url += "&Key=" + request.getKey();
        url += "&Token=" + request.getToken();
        url += "&PostTime=" + request.getPostTime();
        url += "&ShopName=" + request.getShopName();
        url += "&ShopAddress=" + request.getShopAddress();
        url += "&ContactMan=" + request.getContactMan();
        url += "&ContactPhone=" + request.getContactPhone();
        url += "&ShopId=" + request.getShopId();
        return url;
    }

    /**
     * 商家修改店员资料
     *
     * @param request
     * @return
     */
    public static String ChangeMerResManUrl(ChangeMerResManRequest request) {
        // Sends ShopId, ResManPhone and ResManName, with ResManId last to pick the record.
        String url = ApiUrlManage.url + "/ChangeMerResMan.ashx" + "?";
        url += "Name=" + request.getName();
        url += "&Key=" + request.getKey();
        url += "&Token=" + request.getToken();
        url += "&PostTime=" + request.getPostTime();
        url += "&ShopId=" + request.getShopId();
        url += "&ResManPhone=" + request.getResManPhone();
        url += "&ResManName=" + request.getResManName();
        url += "&ResManId=" + request.getResManId();
        return url;
    }

    /**
     * 商家删除店员
     *
     * @param request
     * @return
     */
    public static String DelMerResManUrl(DelMerResManRequest request) {
        // Only ResManId follows the common prefix.
        String url = ApiUrlManage.url + "/DelMerResMan.ashx" + "?";
        url += "Name=" + request.getName();
        url += "&Key=" + request.getKey();
        url += "&Token=" + request.getToken();
        url += "&PostTime=" + request.getPostTime();
        url += "&ResManId=" + request.getResManId();
        return url;
    }

    /**
     * 商家删除店铺
     *
     * @param request
     * @return
     */
    public static String DelMerShopUrl(DelMerShopRequest request) {
        // Only ShopId follows the common prefix.
        String url = ApiUrlManage.url + "/DelMerShop.ashx" + "?";
        url += "Name=" + request.getName();
        url += "&Key=" + request.getKey();
        url += "&Token=" + request.getToken();
        url += "&PostTime=" + request.getPostTime();
        url += "&ShopId=" + request.getShopId();
        return url;
    }

    /**
     * 商家的优惠券列表
     *
     * @param request
     * @return
     */
    public static String MerCouponUrl(MerCouponRequest request) {
        // Sends ZhuDianId and then Page.
        String url = ApiUrlManage.url + "/MerCoupon.ashx" + "?";
        url += "Name=" + request.getName();
        url += "&Key=" + request.getKey();
        url += "&Token=" + request.getToken();
        url += "&PostTime=" + request.getPostTime();
        url += "&ZhuDianId=" + request.getZhuDianId();
        url += "&Page=" + request.getPage();

        return url;
    }

    /**
     * 忘记密码，凭验证码设置新密码
     *
     * @param request
     * @return
     */
    public static String GetForgetPwdUrl(ChangePwdForForgetRequest request) {
        // Sends no Token. The account is named by Phone, with PhoneCode and NewPwd, and PostTime
        // comes last.
        String url = ApiUrlManage.url + "/GetForgetPwd.ashx" + "?";
        url += "Name=" + request.getName();
        url += "&Key=" + request.getKey();
        url += "&Phone=" + request.getPhone();
        url += "&PhoneCode=" + request.getPhoneCode();
        url += "&NewPwd=" + request.getNewPwd();
        url += "&PostTime=" + request.getPostTime();
        return url;
    }

    /**
     * 订单信息
     *
     * @param request
     * @return
     */
    public static String OrderInfoUrl(OrderInfoRequest request) {
        // Posts to OrderInfo.ashx; getOrderInfoUrl targets the different endpoint
        // GetOrderInfo.ashx.
        String url = ApiUrlManage.url + "/OrderInfo.ashx" + "?";
        url += "Name=" + request.getName();
        url += "&Key=" + request.getKey();
        url += "&Token=" + request.getToken();
        url += "&PostTime=" + request.getPostTime();
        url += "&OrderNum=" + request.getOrderNum();

        return url;
    }

    /**
     * 支付订单
     *
     * @param request
     * @return
     */
    public static String UpdateOrderUrl(UpdateOrderRequest request) {
        // Every value comes from a getter except PayPwd, which is read as a public field.
        String url = ApiUrlManage.url + "/UpdateOrder.ashx" + "?";
        url += "Name=" + request.getName();
        url += "&Key=" + request.getKey();
        url += "&Token=" + request.getToken();
        url += "&PostTime=" + request.getPostTime();
        url += "&OrderNum=" + request.getOrderNum();
        url += "&CouponId=" + request.getCouponId();
        url += "&UseLeftMoney=" + request.getUseLeftMoney();
        url += "&PayType=" + request.getPayType();
        url += "&PayPwd=" + request.PayPwd;
        return url;
    }

    /**
     * 商家店铺列表
     *
     * @param request
     * @return
     */
    public static String MerShopListUrl(MerShopRequest request) {
        // Sends ZhuDianId, Page and ShowAll after the common prefix.
        String url = ApiUrlManage.url + "/MerShopList.ashx" + "?";
        url += "Name=" + request.getName();
        url += "&Key=" + request.getKey();
        url += "&Token=" + request.getToken();
        url += "&PostTime=" + request.getPostTime();
        url += "&ZhuDianId=" + request.getZhuDianId();
        url += "&Page=" + request.getPage();
        url += "&ShowAll=" + request.getShowAll();
        return url;
    }

    /**
     * 我的优惠券
     *
     * @param request
     * @return
     */

    public static String MyCouponUrl(UserCouponRequest request) {
        // Sends Page and then ShopId.
        String url = ApiUrlManage.url + "/MyCoupon.ashx" + "?";
        url += "Name=" + request.getName();
        url += "&Key=" + request.getKey();
        url += "&Token=" + request.getToken();
        url += "&PostTime=" + request.getPostTime();
        url += "&Page=" + request.getPage();
        url += "&ShopId=" + request.getShopId();
        return url;
    }

    /**
     * 商家店员列表
     *
     * @param request
     * @return
     */

    public static String MerResManListUrl(MerResManRequest request) {
        // Same trailing pair as MerCouponUrl, ZhuDianId then Page, on a different path.
        String url = ApiUrlManage.url + "/MerResManList.ashx" + "?";
        url += "Name=" + request.getName();
        url += "&Key=" + request.getKey();
        url += "&Token=" + request.getToken();
        url += "&PostTime=" + request.getPostTime();
        url += "&ZhuDianId=" + request.getZhuDianId();
        url += "&Page=" + request.getPage();
        return url;
    }

    /**
     * 优惠券详情
     *
     * @param request
     * @return
     */

    public static String MerCouponDetailUrl(MerCouponDetailRequest request) {
        // Sends CouponId and then Page.
        String url = ApiUrlManage.url + "/MerCouponDetail.ashx" + "?";
        url += "Name=" + request.getName();
        url += "&Key=" + request.getKey();
        url += "&Token=" + request.getToken();
        url += "&PostTime=" + request.getPostTime();
        url += "&CouponId=" + request.getCouponId();
        url += "&Page=" + request.getPage();
        return url;
    }

    /*
   * 充值接口 生成订单号
   *
   * */
    public static String getRechargeOrderUrl(RechargeOrderRequest request) {
        // Money comes before PostTime, and Token is read from the lowercase token field.
        String link = ApiUrlManage.url + "/MakeRechargeOrder.ashx?Name=" + request.getName() + "&Key=" + request.getKey() +
                "&Money=" + request.Money + "&PostTime=" + request.PostTime + "&Token=" + request.token;
        return link;
    }

    //检测用户是否存在
    public static String TransferAccountInfomationUrl(CheckCountRequest request) {
        // Sends ReceiverAccount before PostTime and reads Token from the lowercase token field.
        String link = ApiUrlManage.url + "/TransferAccountInfomation.ashx?Name=" + request.getName() + "&Key=" + request.getKey() +
                "&ReceiverAccount=" + request.ReceiverAccount + "&PostTime=" + request.PostTime + "&Token=" + request.token;
        return link;
    }

    //TransferAccounts 转账
    public static String getTransferAccountsUrl(TransferAccountsRequest request) {
        // Sends ReceiverAccount, PayPwd and Money, then PostTime and Token, with BankCardId last.
        String link = ApiUrlManage.url + "/TransferAccounts.ashx?Name=" + request.getName() + "&Key=" + request.getKey() +
                "&ReceiverAccount=" + request.ReceiverAccount + "&PayPwd=" + request.PayPwd + "&Money=" + request.Money + "&PostTime=" + request.PostTime + "&Token=" + request.Token +
                "&BankCardId=" + request.BankCardId;
        return link;
    }

    //银行列表
    public static String getBankListUrl(BankListRequest request) {
        // Sends only Name and Key.
        String link = ApiUrlManage.url + "/BankList.ashx?Name=" + request.getName() + "&Key=" + request.getKey();
        return link;


    }

    //获取充值订单
    public static String GetPayOrderNumUrl(GetPayOrderNumRequest request) {
        // All values come through getters; OldOrderNum is last.
        String link = ApiUrlManage.url + "/GetPayOrderNum.ashx?Name=" + request.getName() + "&Key=" + request.getKey() +
                "&PostTime=" + request.getPostTime() + "&Token=" + request.getToken() + "&OldOrderNum=" + request.getOldOrderNum();
        return link;
    }

    //我的银行卡列表

    public static String getMyBankCardUrl(MyBankCardRequest request) {
        // ShowPassCard comes before PostTime and Token.
        String link = ApiUrlManage.url + "/MyBankCard.ashx?Name=" + request.getName() + "&Key=" + request.getKey() +
                "&ShowPassCard=" + request.ShowPassCard + "&PostTime=" + request.PostTime + "&Token=" + request.Token;
        return link;
    }

    //绑定银行卡
    public static String getBindBankCardUrl(BindBankCardRequest request) {
        // Sends CardNum, CardBank and CardName, then PostTime and Token.
        String link = ApiUrlManage.url + "/BindBankCard.ashx?Name=" + request.getName() + "&Key=" + request.getKey() +
                "&CardNum=" + request.CardNum + "&CardBank=" + request.CardBank + "&CardName=" + request.CardName +
                "&PostTime=" + request.PostTime + "&Token=" + request.Token;
        return link;
    }

    //取消绑定银行卡
    public static String getDelBankCardUrl(DelBankCardRequest request) {
        // Sends BankCardId, then PostTime and Token.
        String link = ApiUrlManage.url + "/DelBankCard.ashx?Name=" + request.getName() + "&Key=" + request.getKey() +
                "&BankCardId=" + request.BankCardId + "&PostTime=" + request.PostTime + "&Token=" + request.Token;
        return link;
    }

    //确认银行卡
    public static String geSureBankCardUrl(SureBankCardRequest request) {
        // Sends BankCardId and Money, then PostTime and Token.
        String link = ApiUrlManage.url + "/SureBankCard.ashx?Name=" + request.getName() + "&Key=" + request.getKey() +
                "&BankCardId=" + request.BankCardId + "&Money=" + request.Money + "&PostTime=" + request.PostTime + "&Token=" + request.Token;
        return link;
    }

    //获取订单信息
    public static String getOrderInfoUrl(GetOrderInfoRequest request) {
        // Puts PostTime and Token before OrderNum, unlike OrderInfoUrl, which targets another
        // path.
        String link = ApiUrlManage.url + "/GetOrderInfo.ashx?Name=" + request.getName() + "&Key=" + request.getKey()
                + "&PostTime=" + request.PostTime + "&Token=" + request.Token + "&OrderNum=" + request.OrderNum;
        return link;
    }

    //获取交易明细
    public static String getMoneyDetailUrl(MoneyDetailRequest request) {
        // Sends Type and Page before PostTime and Token.
        String link = ApiUrlManage.url + "/MoneyDetail.ashx?Name=" + request.getName() + "&Key=" + request.getKey()
                + "&Type=" + request.Type + "&Page=" + request.Page + "&PostTime=" + request.PostTime + "&Token=" + request.Token;
        return link;
    }

    //设置支付密码
    public static String getSetPayPwdUrl(SetPayPwdRequest request) {
        // Sends PhoneCode and PayPwd, then PostTime and Token.
        String link = ApiUrlManage.url + "/SetPayPwd.ashx?Name=" + request.getName() + "&Key=" + request.getKey()
                + "&PhoneCode=" + request.PhoneCode + "&PayPwd=" + request.PayPwd + "&PostTime=" + request.PostTime + "&Token=" + request.Token;
        return link;
    }

    //ChangePayPwd修改支付密码

    public static String getChangePayPwdUrl(ChangePayPwdRequest request) {
        // Same shape as getChangePwdUrl (PhoneCode, OldPwd, NewPwd) on the pay-password path.
        String link = ApiUrlManage.url + "/ChangePayPwd.ashx?Name=" + request.getName() + "&Key=" + request.getKey()
                + "&PhoneCode=" + request.PhoneCode + "&OldPwd=" + request.OldPwd + "&NewPwd=" + request.NewPwd + "&PostTime=" + request.PostTime + "&Token=" + request.Token;
        return link;
    }

    //第三方绑定操作
    public static String getThiBindCount(ThiBindCountRequest request) {
        // Reads UserName and PhoneCode through getters but thiId, thiToken, thiName and PhoneModel
        // as public fields.
        String link = ApiUrlManage.url + "/ThiBindCount.ashx?Name=" + request.getName() + "&Key=" + request.getKey() +
                "&UserName=" + request.getUserName() + "&PhoneCode=" + request.getPhoneCode() +
                "&thiId=" + request.thiId + "&thiToken=" + request.thiToken + "&thiName=" + request.thiName + "&PhoneModel=" + request.PhoneModel;
        return link;
    }

    //第三方登录
    public static String getThiLogin(ThiLoginRequest request) {
        // Sends the thiId, thiToken and thiName fields plus PhoneModel, with no Token or PostTime.
        String link = ApiUrlManage.url + "/ThiLogin.ashx?Name=" + request.getName() + "&Key=" + request.getKey()
                + "&thiId=" + request.thiId + "&thiToken=" + request.thiToken + "&thiName=" + request.thiName
                + "&PhoneModel=" + request.PhoneModel;
        return link;
    }

    //SuggestType意见反馈类型

    public static String getSuggestType(SuggestTypeRequest request) {
        // Sends only Name and Key.
        String link = ApiUrlManage.url + "/SuggestType.ashx?Name=" + request.getName() + "&Key=" + request.getKey();
        return link;
    }

    //SubmitSuggest意见提交
    public static String getSubmitSuggest(SubmitSuggestRequest request) {
        // Every value, TypeId, Content and Contact included, comes through a getter.
        String link = ApiUrlManage.url + "/SubmitSuggest.ashx?Name=" + request.getName() + "&Key=" + request.getKey() + "&PostTime=" + request.getPostTime() +
                "&Token=" + request.getToken() + "&TypeId=" + request.getTypeId() + "&Content=" + request.getContent() + "&Contact=" + request.getContact();
        return link;
    }

    //下载首页压缩包
    public static String getDownLoadHomeZip() {
        // Returns a fixed path with no query string.
        String link = ApiUrlManage.url + "/download_home_zip.ashx";
        return link;
    }

    //检查下载html压缩包
    public static String getUpdateHtmlFiles(DownloadHtmlRequest request) {
        // Returns a fixed path with no query; none of the request's fields are added.
        String link = ApiUrlManage.url + "/HtmlDownLoadFiles.ashx";
        return link;
    }

    //下载压缩包
    public static String htmlFilesDownLoad(HtmlFilesRequst requst) {
        // Returns a fixed path with no query; none of the request's fields are added.
        String link = ApiUrlManage.url + "/HtmlFilesDownLoad.ashx";


        return link;
    }

    //检查启动屏更新
    public static String splashCheckUpdate(SplashUpdateRequest request) {
        // Returns a fixed path with no query; none of the request's fields are added.
        String link = ApiUrlManage.url + "/SplashCheckUpdate.ashx";
        return link;

    }


}
