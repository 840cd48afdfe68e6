/*
 * Lists the user's orders for one tab, chosen by the type argument passed to newInstance.
 * onCreateView builds the list and adapter, then posts the uid and a type code derived from the
 * tab name to the order-list endpoint. The callback rebuilds ords from the dingdanlist array and
 * hands it to AdpMyOrder. The same ords list object is passed to both the adapter's constructor
 * and addall.
 */
package veltaren.feitian.com.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import veltaren.feitian.com.R;
import veltaren.feitian.com.adapter.AdpMyOrder;
import veltaren.feitian.com.bean.OrdBean;
import veltaren.feitian.com.bean.User;
import veltaren.feitian.com.path.Path;
import veltaren.feitian.com.utils.UserHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FragMyOrder extends Fragment {
    private AdpMyOrder adpMyOrder;
    private ListView listView;
    private static int order_num;
    private ArrayList<OrdBean> ords = new ArrayList<>();

    /**
     * Stores the tab name under "type", where onCreateView reads it back, so instances must be
     * created through this factory.
     */
    public static FragMyOrder newInstance(String type) {

        Bundle args = new Bundle();
        FragMyOrder fragment = new FragMyOrder();
        args.putString("type",type);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String type = getArguments().getString("type");
        Log.i("order", type);
        View view = inflater.inflate(R.layout.list_frag_my_order, null);
        listView = (ListView) view.findViewById(R.id.lv_myOrder);
        adpMyOrder = new AdpMyOrder(getActivity(), ords);
        listView.setAdapter(adpMyOrder);
        RequestParams params = new RequestParams(Path.flddlist);
        params.addBodyParameter("uid", UserHelper.read(getContext()).getUid());
        // "已揭晓" (announced) sends type 1 and "进行中" (in progress) sends type 2; any other tab name
        // sends no type field.
        if ("已揭晓".equals(type)) {
            params.addBodyParameter("type", "1");
        } else if ("进行中".equals(type)) {
            params.addBodyParameter("type", "2");
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // ords is cleared before parsing so a repeated response does not append to earlier
                // rows.
                ords.clear();
                try {
                    JSONObject object = new JSONObject(result);
                    Log.e("dssdsd", object.toString());
                    // The server message is toasted on every successful parse, before the list is
                    // read.
                    Toast.makeText(getActivity(), object.getString("message"), Toast.LENGTH_SHORT).show();
                    JSONArray array = object.optJSONArray("dingdanlist");
                    for (int i=0;i<array.length();i++){
                        JSONObject obj = array.optJSONObject(i);
                        OrdBean ord = new OrdBean();
                        ord.setCanyurenshu(obj.optString("canyurenshu"));
                        ord.setShengyurenshu(obj.optString("shenyurenshu"));
                        ord.setTitle(obj.optString("title"));
                        ord.setThumb(obj.optString("thumb"));
                        ord.xsjx_time = obj.optString("xsjx_time");
                        ord.qishu = obj.optString("qishu");
                        ord.setEndtime(obj.optString("q_end_time"));
                        //总人数
                        ord.setZongrenshu(""+(Integer.parseInt(obj.optString("canyurenshu"))+Integer.parseInt(obj.optString("shenyurenshu"))));
                        User user = new User();
                        // When q_user, the winner details, is absent, the order keeps an empty
                        // User rather than null.
                        JSONObject oj = obj.optJSONObject("q_user");
                        if (oj != null) {
                            user.setHuode(oj.optString("huode"));
                            user.setUsername(oj.optString("username"));
                        }
                        ord.setUser(user);
                        ords.add(ord);
                    }
                    adpMyOrder.addall(ords);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
