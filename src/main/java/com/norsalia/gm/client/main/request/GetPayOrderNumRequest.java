/*
 * Carries one OldOrderNum string on top of the inherited request fields. It is null until it is
 * set.
 */
package com.norsalia.gm.client.main.request;

import com.norsalia.gm.client.main.base.BaseRequestNameKeyEntity;

/**
 * 内容摘要：获取支付订单号
 */
public class GetPayOrderNumRequest extends BaseRequestNameKeyEntity {

    //原订单号
    public String OldOrderNum;
    public String getOldOrderNum() {
        return OldOrderNum;
    }

    public void setOldOrderNum(String oldOrderNum) {
        OldOrderNum = oldOrderNum;
    }

}
