/*
 * Carries an OrderNum plus its own Name, Key, Token and PostTime strings on BaseRequestEntity. All
 * five are explicitly null to start.
 */
package com.norsalia.gm.client.main.request;

import com.norsalia.gm.client.main.base.BaseRequestEntity;

public class GetOrderInfoRequest extends BaseRequestEntity {

    public String Name = null;

    public String Key = null;

    public String Token = null;

    public String PostTime = null;

    /**
     * 要获取的订单的订单号
     */
    public String OrderNum =null;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    public String getPostTime() {
        return PostTime;
    }

    public void setPostTime(String postTime) {
        PostTime = postTime;
    }

    public String getOrderNum() {
        return OrderNum;
    }

    /**
     * The order number is kept as a string, so leading zeros survive unchanged; for example,
     * "0012" stays "0012".
     */
    public void setOrderNum(String orderNum) {
        OrderNum = orderNum;
    }

}
