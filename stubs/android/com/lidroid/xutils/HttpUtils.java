// Small replacement for the app's xUtils 2 HTTP helper HttpUtils (xUtils 2 is not served by
// any registry). It hands every request on to xUtils 3 (org.xutils.x.http()), which runs it in
// the background and calls back on the main thread. No response caching.
package com.lidroid.xutils;

import android.util.Log;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.x;

import java.util.Map;

public class HttpUtils {

    private static final String TAG = "HttpUtils";

    public HttpUtils() {
    }

    /** Sends a request without parameters. */
    public void send(HttpRequest.HttpMethod method, String url, RequestCallBack<String> callBack) {
        send(method, url, null, callBack);
    }

    /**
     * Sends a request. For POST the parameters go in the form body, for GET in the query
     * string. The callback gets the body as a String in {@link ResponseInfo#result}, or an
     * {@link HttpException}.
     */
    public void send(HttpRequest.HttpMethod method, String url, RequestParams params,
                     final RequestCallBack<String> callBack) {
        boolean get = method == HttpRequest.HttpMethod.GET;
        org.xutils.http.RequestParams request = new org.xutils.http.RequestParams(url);
        if (params != null) {
            for (Map.Entry<String, String> field : params.getBodyParams()) {
                if (get) {
                    request.addQueryStringParameter(field.getKey(), field.getValue());
                } else {
                    request.addBodyParameter(field.getKey(), field.getValue());
                }
            }
        }
        x.http().request(get ? HttpMethod.GET : HttpMethod.POST, request,
                new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        if (callBack != null) {
                            callBack.onSuccess(new ResponseInfo<>(result));
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        if (isOnCallback) {
                            // Thrown by the caller's own onSuccess: not a request failure.
                            Log.e(TAG, "callback threw", ex);
                            return;
                        }
                        String msg = ex.getMessage() != null ? ex.getMessage() : ex.toString();
                        if (callBack != null) {
                            callBack.onFailure(new HttpException(msg, ex), msg);
                        }
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {
                        if (callBack != null) {
                            callBack.onFailure(new HttpException("cancelled", cex), "cancelled");
                        }
                    }

                    @Override
                    public void onFinished() {
                    }
                });
    }
}
