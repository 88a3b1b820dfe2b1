/*
 * Carries one ZhuDianId string, empty by default, on top of the inherited request fields.
 */
package com.norsalia.gm.client.main.request;

import com.norsalia.gm.client.main.base.BaseRequestNameKeyEntity;

/**
 * 内容摘要：获取子商户和子商户管理员
 */
public class GetMerListAndResManListRequest extends  BaseRequestNameKeyEntity {

    public String ZhuDianId = "";

    public String getZhuDianId() {
        return ZhuDianId;
    }

    /**
     * Stores the argument unchanged, including null.
     */
    public void setZhuDianId(String zhuDianId) {
        ZhuDianId = zhuDianId;
    }
	
	
	
}
