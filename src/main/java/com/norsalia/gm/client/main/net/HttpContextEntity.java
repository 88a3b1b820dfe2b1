/*
 * Carries the parsed response to RequestListener callbacks; responseEntity may be null.
 */
package com.norsalia.gm.client.main.net;

import com.norsalia.gm.client.main.base.BaseResponseEntity;

/**
 * 包含请求返回的数据对象
 */
public class HttpContextEntity {

	public BaseResponseEntity responseEntity;
}
