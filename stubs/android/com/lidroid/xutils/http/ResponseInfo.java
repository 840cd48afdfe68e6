// Stand-in for the xUtils 2 ResponseInfo (not served by any registry): carries the response
// body that HttpUtils passes to RequestCallBack.onSuccess; callers read the public field.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

    /** The response body. */
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
