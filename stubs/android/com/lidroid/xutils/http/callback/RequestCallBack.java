// Stand-in for the xUtils 2 RequestCallBack (not served by any registry). HttpUtils calls
// exactly one of the two methods per request, on the main thread.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    /**
     * @param error the failure
     * @param msg   a description of the failure, never null
     */
    public abstract void onFailure(HttpException error, String msg);
}
