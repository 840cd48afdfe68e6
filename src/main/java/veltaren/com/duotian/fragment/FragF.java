/*
 * Pages through a list of orders from Path.flddlist and shows them in a ListView through
 * AdpMyOrder. onStart resets page to 1, clears ords, posts the uid, the page and type "1", turns
 * each "dingdanlist" entry into an OrdBean, and sets a new adapter over ords. The fragment is its
 * own scroll listener: onScroll marks when the last row is in view, and onScrollStateChanged, once
 * scrolling stops there, requests the next page and appends its rows to the same ords list. The
 * load-more path relies on the adapter that onStart created, and each request shows a fresh
 * progress dialog that its onSuccess cancels.
 */
package veltaren.com.duotian.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import veltaren.com.duotian.R;
import veltaren.com.duotian.adapter.AdpMyOrder;
import veltaren.com.duotian.bean.OrdBean;
import veltaren.feitian.com.bean.User;
import veltaren.feitian.com.path.Path;
import veltaren.feitian.com.utils.UserHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FragF extends Fragment implements AbsListView.OnScrollListener {
    /**
     * Set by onScroll when the last row is in view; any scroll state other than idle clears it, so
     * each new page needs a fresh reach of the bottom.
     */
    private boolean isbottom;
    /**
     * Upper bound for page in onScroll; once page reaches it, isbottom is no longer set.
     */
    private int total = 10000;
    private AdpMyOrder adpMyOrder;
    /**
     * The adapter shows this same list, so onStart's clear and the load-more appends both change
     * what is displayed.
     */
    private ArrayList<OrdBean> ords = new ArrayList<>();
    private Bundle arguments;
    private String type;
    /**
     * One-based: onStart resets it to 1, and each load-more increments it before sending, so the
     * first load-more asks for page 2.
     */
    private int page = 1;
    private ListView listView;
    /**
     * Replaced by a new dialog for each request; only the onSuccess of that request cancels it.
     */
    private ProgressDialog mProgressDialog;
    private int flag = 1;
    private static int order_num;
    private ProgressDialog dialog;

    private void DialogShow() {
        dialog = new ProgressDialog(getActivity());
        dialog.setMessage("加载中，请稍等.....");
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setCancelable(false);
        dialog.show();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.list_frag_my_order, null);
        listView = (ListView) view.findViewById(R.id.lv_myOrder);
        // Registering this fragment as the scroll listener is what lets onScroll and
        // onScrollStateChanged drive the paging.
        listView.setOnScrollListener(this);

        return view;
    }

    /**
     * Each start reloads from the first page, dropping any pages that were loaded before.
     */
    @Override
    public void onStart() {
        super.onStart();
        page = 1;
        ords.clear();
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage("数据正在加载中......");
        mProgressDialog.show();

        // uid and type go in as body parameters, while page is added through addParameter.
        final RequestParams requestParams = new RequestParams(Path.flddlist);
        requestParams.addBodyParameter("uid", UserHelper.read(getContext()).getUid());
        requestParams.addParameter("page", page);
        requestParams.addBodyParameter("type", "1");

        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    mProgressDialog.cancel();
                    JSONObject object = new JSONObject(result);
                    Log.e("dssdsd", object.toString());
                    // The server's "message" text is shown as a toast on every successful
                    // response.
                    Toast.makeText(getActivity(), object.getString("message"), Toast.LENGTH_SHORT).show();
                    JSONArray array = object.optJSONArray("dingdanlist");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.optJSONObject(i);
                        OrdBean ord = new OrdBean();
                        ord.setCanyurenshu(obj.optString("canyurenshu"));
                        ord.setShengyurenshu(obj.optString("shenyurenshu"));
                        ord.setTitle(obj.optString("title"));
                        ord.setThumb(obj.optString("thumb"));
                        ord.xsjx_time = obj.optString("xsjx_time");
                        ord.qishu = obj.optString("qishu");
                        ord.setEndtime(obj.optString("q_end_time"));
                        // The total is the sum of the two counts, so "30" and "70" give "100";
                        // both keys must hold integer text for parseInt.
                        int zong = Integer.parseInt(obj.optString("canyurenshu")) +
                                Integer.parseInt(obj.optString("shenyurenshu"));
                        ord.setZongrenshu("" + zong);
                        User user = new User();
                        JSONObject oj = obj.optJSONObject("q_user");
                        // Every row gets a User object; it stays empty when "q_user" is missing or
                        // is not an object.
                        if (oj != null) {
                            user.setHuode(oj.optString("huode"));
                            user.setUsername(oj.optString("username"));
                        }
                        ord.setUser(user);
                        ords.add(ord);
                    }
                    // A new adapter is created on each start; the load-more path calls
                    // notifyDataSetChanged on this instance.
                    adpMyOrder = new AdpMyOrder(getActivity(), ords);
                    listView.setAdapter(adpMyOrder);


                } catch (JSONException e) {
                    e.printStackTrace();
                }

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
        });

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads more only when scrolling has stopped and onScroll has reported the bottom; any
        // other state clears isbottom.
        if (scrollState == SCROLL_STATE_IDLE && isbottom) {
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setMessage("数据正在加载中......");
            mProgressDialog.show();

            RequestParams requestParams = new RequestParams(Path.flddlist);
            requestParams.addBodyParameter("uid", UserHelper.read(getContext()).getUid());
            // page is incremented before the request is sent, so the field already holds the
            // requested page whatever the outcome.
            requestParams.addParameter("page", ++page);
            requestParams.addBodyParameter("type", "1");
            x.http().post(requestParams, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    try {
                        mProgressDialog.cancel();
                        JSONObject object = new JSONObject(result);
                        Log.e("dssdsd", object.toString());
                        Toast.makeText(getActivity(), object.getString("message"), Toast.LENGTH_SHORT).show();
                        JSONArray array = object.optJSONArray("dingdanlist");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.optJSONObject(i);
                            OrdBean ord = new OrdBean();
                            ord.setCanyurenshu(obj.optString("canyurenshu"));
                            ord.setShengyurenshu(obj.optString("shenyurenshu"));
                            ord.setTitle(obj.optString("title"));
                            ord.setThumb(obj.optString("thumb"));
                            ord.xsjx_time = obj.optString("xsjx_time");
                            ord.qishu = obj.optString("qishu");
                            ord.setEndtime(obj.optString("q_end_time"));
                            int zong = Integer.parseInt(obj.optString("canyurenshu")) +
                                    Integer.parseInt(obj.optString("shenyurenshu"));
                            ord.setZongrenshu("" + zong);
                            User user = new User();
                            JSONObject oj = obj.optJSONObject("q_user");
                            if (oj != null) {
                                user.setHuode(oj.optString("huode"));
                                user.setUsername(oj.optString("username"));
                            }
                            ord.setUser(user);
                            ords.add(ord);
                        }
                        // The rows of this page were appended to ords, which the adapter shows,
                        // so the list keeps its scroll position.
                        adpMyOrder.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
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
            });

        } else isbottom = false;
    }

    /**
     * Only marks the bottom; the request itself waits for onScrollStateChanged, so a fling that
     * passes the bottom triggers just one load.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // An empty list reports a total of zero, so no load-more is armed before the first page
        // has arrived.
        if (totalItemCount != 0) {
            // The last row is in view when the first visible position plus the visible count
            // reaches the total, for example 5 + 10 = 15 rows.
            if (firstVisibleItem + visibleItemCount == totalItemCount && page < total) {
                isbottom = true;
            }
        }
    }


}
