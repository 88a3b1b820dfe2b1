package com.norsalia.gm.client.main.response;

import com.norsalia.gm.client.main.base.BaseResponseEntity;

/**
 * 好友动态删除
 */
public class FindFriendDeleteResponse extends BaseResponseEntity {

}
