package com.norsalia.gm.client.main.request;

import com.norsalia.gm.client.main.base.BaseRequestNameKeyEntity;

/**
 * 内容摘要：获取消息分类
 */
public class MessageTypeRequest extends BaseRequestNameKeyEntity {
}
