// Stand-in for the xUtils 2 class of the same name (not served by any registry):
// only the HttpMethod constants that the app passes to HttpUtils.send.
package com.lidroid.xutils.http.client;

public final class HttpRequest {

    private HttpRequest() {
    }

    /** The request methods the app uses. */
    public enum HttpMethod {
        GET,
        POST
    }
}
