package com.norsalia.gm.client.main.request;

import com.norsalia.gm.client.main.base.BaseRequestNameKeyEntity;

/**
 * 内容摘要：摇一摇
 */
public class ShakeRequest extends BaseRequestNameKeyEntity {
}
