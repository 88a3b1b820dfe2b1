/*
 * Adds no members; it carries only what BaseResponseEntity provides.
 */
package com.norsalia.gm.client.main.response;

import com.norsalia.gm.client.main.base.BaseResponseEntity;

public class SureBankCardResponse extends
		BaseResponseEntity {

}
