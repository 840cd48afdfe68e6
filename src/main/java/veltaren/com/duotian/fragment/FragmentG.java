package veltaren.com.duotian.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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

/**
 * 进行中: the user's orders in periods not yet revealed (Path.flddlist, type 2). Like FragF, every
 * start reloads page 1, and scrolling to the bottom appends the next page.
 */
public class FragmentG extends Fragment implements AbsListView.OnScrollListener {
    private ListView listView;
    private AdpMyOrder adpMyOrder;
    private ArrayList<OrdBean> ords = new ArrayList<>();
    private ProgressDialog mProgressDialog;
    private int page = 1;
    private boolean isbottom;
    /**
     * False once a page comes back empty, so the bottom stops asking for more.
     */
    private boolean hasMore = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_frag_my_order, container, false);
        listView = (ListView) view.findViewById(R.id.lv_myOrder);
        adpMyOrder = new AdpMyOrder(getActivity(), ords);
        listView.setAdapter(adpMyOrder);
        listView.setOnScrollListener(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        page = 1;
        hasMore = true;
        ords.clear();
        adpMyOrder.notifyDataSetChanged();
        loadPage(page);
    }

    private void loadPage(int page) {
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage("数据正在加载中......");
        mProgressDialog.show();

        RequestParams requestParams = new RequestParams(Path.flddlist);
        requestParams.addBodyParameter("uid", UserHelper.read(getContext()).getUid());
        requestParams.addParameter("page", page);
        requestParams.addBodyParameter("type", "2");
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (getActivity() == null) {
                    return;
                }
                try {
                    JSONObject object = new JSONObject(result);
                    String message = object.optString("message");
                    if (message.length() > 0) {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                    JSONArray array = object.optJSONArray("dingdanlist");
                    if (array == null || array.length() == 0) {
                        hasMore = false;
                        return;
                    }
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.optJSONObject(i);
                        OrdBean ord = new OrdBean();
                        ord.setCanyurenshu(obj.optString("canyurenshu"));
                        // The server key is "shenyurenshu", read into setShengyurenshu.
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
                        // A period in progress has no winner yet; q_user is read if present.
                        JSONObject oj = obj.optJSONObject("q_user");
                        if (oj != null) {
                            user.setHuode(oj.optString("huode"));
                            user.setUsername(oj.optString("username"));
                        }
                        ord.setUser(user);
                        ords.add(ord);
                    }
                    adpMyOrder.addall(ords);
                } catch (JSONException | NumberFormatException e) {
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
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The next page loads once scrolling stops at the bottom.
        if (scrollState == SCROLL_STATE_IDLE && isbottom && hasMore) {
            isbottom = false;
            loadPage(++page);
        } else {
            isbottom = false;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount != 0 && firstVisibleItem + visibleItemCount == totalItemCount) {
            isbottom = true;
        }
    }
}
