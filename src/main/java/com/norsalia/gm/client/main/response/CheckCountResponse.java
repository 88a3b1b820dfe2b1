/*
 * Holds four private strings, MaxMoney, ReceiverImg, ReceiverNiChen and UserMoney, which can be
 * reached only through their getters and setters. Most of the sibling responses expose their
 * fields publicly instead.
 */
package com.norsalia.gm.client.main.response;

import com.norsalia.gm.client.main.base.BaseResponseEntity;

/*
验证收钱码
 */

public class CheckCountResponse extends BaseResponseEntity {
    /**
     * Amounts are kept as strings and are null until set, so a caller must null-check and parse
     * them before doing any arithmetic.
     */
    private String MaxMoney;
    private String ReceiverImg;
    private String ReceiverNiChen;
    private String UserMoney;

    public String getMaxMoney() {
        return MaxMoney;
    }

    public void setMaxMoney(String maxMoney) {
        MaxMoney = maxMoney;
    }

    public String getReceiverImg() {
        return ReceiverImg;
    }

    public void setReceiverImg(String receiverImg) {
        ReceiverImg = receiverImg;
    }

    public String getReceiverNiChen() {
        return ReceiverNiChen;
    }

    public void setReceiverNiChen(String receiverNiChen) {
        ReceiverNiChen = receiverNiChen;
    }

    public String getUserMoney() {
        return UserMoney;
    }

    public void setUserMoney(String userMoney) {
        UserMoney = userMoney;
    }
}
