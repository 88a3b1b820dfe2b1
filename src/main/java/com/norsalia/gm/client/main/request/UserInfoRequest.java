package com.norsalia.gm.client.main.request;

import com.norsalia.gm.client.main.base.BaseRequestNameKeyEntity;

/**
 * 内容摘要：获取用户账号信息
 */
public class UserInfoRequest extends BaseRequestNameKeyEntity {
}
