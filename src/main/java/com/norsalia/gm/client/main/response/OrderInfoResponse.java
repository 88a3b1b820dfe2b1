/*
 * Gathers the results of an order submission: money amounts, a chosen coupon's id, amount and
 * title, the order title and type, two merchant addresses, and a list of user coupons. Every
 * scalar field starts as an empty string, so it reads as "" rather than null when never set.
 * CouponList has no initializer and starts null. Fields are public and also reachable through
 * getters and setters, and toString joins every field into one line.
 */
package com.norsalia.gm.client.main.response;

import com.norsalia.gm.client.main.base.BaseResponseEntity;
import com.norsalia.gm.client.main.bean.UserCouponItem;

import java.util.List;

/**
 * 功能：提交orderInfo所得到的数据
 */


public class OrderInfoResponse extends BaseResponseEntity {


    public String UserMoney = "";
    public String CsUserCouponId = "";
    public String PayTimes = "";
    public String OrderTitle = "";
    /**
     * merchant_url and merchant_err_url keep their underscored names, so their accessors come out
     * as getMerchant_url and getMerchant_err_url.
     */
    public String merchant_url = "";
    public String merchant_err_url = "";
    public String CsCouponMoney = "";
    public String CsCouponTitle = "";
    public String OrderMoney = "";
    public String OrderType = "";
    /**
     * The only field without a default, so code iterating it must handle null.
     */
    public List<UserCouponItem> CouponList;

    public String getPayTimes() {
        return PayTimes;
    }
    public void setPayTimes(String payTimes) {
        PayTimes = payTimes;
    }
    public String getUserMoney() {
        return UserMoney;
    }
    public void setUserMoney(String userMoney) {
        UserMoney = userMoney;
    }
    public String getCsUserCouponId() {
        return CsUserCouponId;
    }
    public void setCsUserCouponId(String csUserCouponId) {
        CsUserCouponId = csUserCouponId;
    }
    public String getCsCouponMoney() {
        return CsCouponMoney;
    }
    public void setCsCouponMoney(String csCouponMoney) {
        CsCouponMoney = csCouponMoney;
    }
    public String getCsCouponTitle() {
        return CsCouponTitle;
    }
    public void setCsCouponTitle(String csCouponTitle) {
        CsCouponTitle = csCouponTitle;
    }
    public String getOrderMoney() {
        return OrderMoney;
    }
    public void setOrderMoney(String orderMoney) {
        OrderMoney = orderMoney;
    }
    public String getOrderType() {
        return OrderType;
    }
    public void setOrderType(String orderType) {
        OrderType = orderType;
    }
    public List<UserCouponItem> getCouponList() {
        return CouponList;
    }
    public void setCouponList(List<UserCouponItem> couponList) {
        CouponList = couponList;
    }
    public String getOrderTitle() {
        return OrderTitle;
    }
    public void setOrderTitle(String orderTitle) {
        OrderTitle = orderTitle;
    }

    public String getMerchant_url() {
        return merchant_url;
    }
    public void setMerchant_url(String merchant_url) {
        this.merchant_url = merchant_url;
    }
    public String getMerchant_err_url() {
        return merchant_err_url;
    }
    public void setMerchant_err_url(String merchant_err_url) {
        this.merchant_err_url = merchant_err_url;
    }
    @Override
    public String toString() {
        // Built by plain string concatenation: a field set to null prints as "null", and
        // CouponList prints through the list's own toString, which renders each UserCouponItem
        // with its toString. Example: with every default untouched the result begins
        // "OrderInfoResponse [UserMoney=, CsUserCouponId=, ..." and ends "CouponList=null]".
        return "OrderInfoResponse [UserMoney=" + UserMoney
                + ", CsUserCouponId=" + CsUserCouponId + ", PayTimes="
                + PayTimes + ", OrderTitle=" + OrderTitle + ", merchant_url="
                + merchant_url + ", merchant_err_url=" + merchant_err_url
                + ", CsCouponMoney=" + CsCouponMoney + ", CsCouponTitle="
                + CsCouponTitle + ", OrderMoney=" + OrderMoney
                + ", OrderType=" + OrderType + ", CouponList=" + CouponList
                + "]";
    }

}
