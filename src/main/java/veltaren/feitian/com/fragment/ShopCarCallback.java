/*
 * Handles the cart reply for FourFragment: it parses the reply into GouwucarBean with Gson and
 * pushes the list into the fragment's adapter. It writes directly into the fragment's
 * package-private gouWuBean, gouwuData and adpShopCar fields, so it must only run after initView
 * has created the adapter.
 */
package veltaren.feitian.com.fragment;

import android.util.Log;

import com.google.gson.Gson;

import veltaren.feitian.com.bean.GouwucarBean;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

class ShopCarCallback implements Callback.CommonCallback<String> {
    final FourFragment fragment;

    ShopCarCallback(FourFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String result) {
        try {
            // The reply is parsed as a JSONObject only for logging; if that fails, the error is
            // printed and the Gson parse below still runs.
            Log.i("aaa++", new JSONObject(result).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Gson gson = new Gson();
        fragment.gouWuBean = gson.fromJson(result, GouwucarBean.class);
        // gouwuData is replaced by the parsed list rather than filled, so the clear in the
        // fragment's onStart after payment acts on this new list.
        fragment.gouwuData = fragment.gouWuBean.list;
        fragment.adpShopCar.addAll(fragment.gouwuData);
        fragment.adpShopCar.notifyDataSetChanged();
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
    }

    @Override
    public void onFinished() {
    }
}
