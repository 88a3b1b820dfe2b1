package com.norsalia.gm.client.main.response;

import com.norsalia.gm.client.main.base.BaseResponseEntity;

/**
 * 功能：注册
 */
public class RegisterResponse extends BaseResponseEntity {

}
