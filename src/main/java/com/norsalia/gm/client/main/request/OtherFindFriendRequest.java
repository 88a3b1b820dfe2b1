package com.norsalia.gm.client.main.request;

import com.norsalia.gm.client.main.base.BaseRequestNameKeyEntity;

/**
 * 内容摘要：获取指定用户的动态（Page、UserId 用基类字段）
 */
public class OtherFindFriendRequest extends BaseRequestNameKeyEntity {
}
