package com.norsalia.gm.client.main.response;

import com.norsalia.gm.client.main.base.BaseResponseEntity;

/**
 * 绑定银行卡
 * 
 * 
 */

public class BindBankCardResponse extends BaseResponseEntity {
}
