package com.norsalia.gm.client.main.request;

import com.norsalia.gm.client.main.base.BaseRequestNameKeyEntity;

/**
 * 内容摘要：获取意见反馈类型
 */
public class SuggestTypeRequest extends BaseRequestNameKeyEntity {
}
