/*
 * Declares no members, so it holds only what BaseResponseEntity defines.
 */
package com.norsalia.gm.client.main.response;

import com.norsalia.gm.client.main.base.BaseResponseEntity;

public class GetPhoneCodeResponse extends BaseResponseEntity {

}
