/*
 * Adds no fields or methods, so every value it holds comes from the inherited base request.
 */
package com.norsalia.gm.client.main.request;

import com.norsalia.gm.client.main.base.BaseRequestNameKeyEntity;

public class AboutUsRequest extends BaseRequestNameKeyEntity {
}
