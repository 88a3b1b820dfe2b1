package com.norsalia.gm.client.main.response;

import com.norsalia.gm.client.main.base.BaseResponseEntity;

/**
 * @see 子动态的返回对象
 *
 */
public class SayGoodResponse extends BaseResponseEntity {

}
