// Stand-in for xUtils' ResponseInfo: the result of a successful HTTP call.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
