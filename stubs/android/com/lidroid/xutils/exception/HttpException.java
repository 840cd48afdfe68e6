// Stand-in for the xUtils 2 HttpException (not served by any registry): the error that
// HttpUtils_2 hands to RequestCallBack.onFailure.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    private final int exceptionCode;

    /**
     * @param exceptionCode the HTTP status code when the server answered with an error status,
     *                      otherwise 0 (no connection, timeout, bad response and the like)
     */
    public HttpException(int exceptionCode, String message, Throwable cause) {
        super(message, cause);
        this.exceptionCode = exceptionCode;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
