package com.norsalia.gm.client.main.request;

import com.norsalia.gm.client.main.base.BaseRequestNameKeyEntity;

/**
 * 内容摘要：获取积分卡类型
 */
public class ScoreCardTypeRequest extends BaseRequestNameKeyEntity {
}
