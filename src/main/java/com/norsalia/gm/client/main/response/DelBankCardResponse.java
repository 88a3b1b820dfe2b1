package com.norsalia.gm.client.main.response;

import com.norsalia.gm.client.main.base.BaseResponseEntity;

/**
 * 删除银行卡
 * 
 */
public class DelBankCardResponse extends BaseResponseEntity {

}
