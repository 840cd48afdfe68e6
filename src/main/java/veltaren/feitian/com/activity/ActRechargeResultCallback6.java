/*
 * A payment-library handler callback that logs the result data and does nothing else.
 */
package veltaren.feitian.com.activity;

import android.util.Log;

import com.fanwei.sdk.activity.HandlerCallback;

class ActRechargeResultCallback6 implements HandlerCallback {
	@Override
	public void processResult(int code, String data) {

		// The code is ignored; only data reaches the log, under the tag "result".
		Log.i("result",data);
	}
}
