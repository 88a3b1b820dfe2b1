package com.norsalia.gm.client.main.request;

import com.norsalia.gm.client.main.base.BaseRequestNameKeyEntity;

/**
 * 内容摘要：获取我的好友
 */
public class MyFriendRequest extends BaseRequestNameKeyEntity {
}
