package com.norsalia.gm.client.main.request;

import com.norsalia.gm.client.main.base.BaseRequestNameKeyEntity;

/**
 * 内容摘要：退出登录
 */
public class LogoutRequest extends BaseRequestNameKeyEntity {
}
