package com.norsalia.gm.client.main.net;

/**
 * Description：请求配置类
 *
 */

public class RequestOptions {

}
