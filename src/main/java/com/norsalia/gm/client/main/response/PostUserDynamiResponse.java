package com.norsalia.gm.client.main.response;

import com.norsalia.gm.client.main.base.BaseResponseEntity;

/**
 * @see 发表个人动态的返回对象
 *
 */
public class PostUserDynamiResponse extends BaseResponseEntity {

}
