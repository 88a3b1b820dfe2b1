/*
 * Base request type that holds only the endpoint URL, in apiUrl.
 */
package com.norsalia.gm.client.main.base;

public class BaseRequestEntity {

    public String apiUrl;

}
