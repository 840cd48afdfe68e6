/*
 * Shows one of two points lists, chosen by the type argument: "积分历史" (points history) or, for any
 * other value, points exchanges. onCreateView creates AdpMyPoint with the type and posts the
 * stored uid to either the score-history endpoint or the exchange endpoint. It copies the relevant
 * JSON rows into a new array, and only then fills the adapter and attaches it to the list. Until a
 * reply is parsed, the ListView has no adapter.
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

import java.util.ArrayList;
import java.util.List;

import veltaren.feitian.com.R;
import veltaren.feitian.com.adapter.AdpMyPoint;
import veltaren.feitian.com.bean.HistoryPointBean;
import veltaren.feitian.com.path.Path;
import veltaren.feitian.com.utils.UserHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FragMyPoint extends Fragment {
    private AdpMyPoint adpMyPoint;
    private ListView listView;
    private String type;
    private List<HistoryPointBean.HistoryPoint> list = new ArrayList<>();

    /**
     * Stores the tab name under "type", where onCreateView reads it back, so instances must come
     * from this factory.
     */
    public static FragMyPoint newInstance(String type) {
        Bundle args = new Bundle();
        FragMyPoint fragment = new FragMyPoint();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String type = getArguments().getString("type");
        View view = inflater.inflate(R.layout.list_frag_my_point, null);
        listView = (ListView) view.findViewById(R.id.list_frag_my_point);
        adpMyPoint = new AdpMyPoint(getContext(), type);
        Log.i("point", "aaaaaaaaaaa");
        if (type.equals("积分历史")) {
            RequestParams params = new RequestParams(Path.score_history);
            params.addBodyParameter("uid", UserHelper.read(getContext()).getUid());
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    JSONObject json;
                    // rows collects only the entries that are kept, so the adapter receives a new
                    // array rather than the server's own.
                    JSONArray rows = new JSONArray();
                    try {
                        json = new JSONObject(result);
                        Log.i("pointaa", json.toString());
                        JSONArray jsonArray = json.getJSONArray("history");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // A history entry is kept only when its uid string equals the stored
                            // user's uid; with uid "15", a row whose uid is "16" is dropped.
                            if(jsonArray.getJSONObject(i).getString("uid").equals(UserHelper.read(getContext()).getUid())){
                                rows.put(jsonArray.getJSONObject(i));
                            }
                        }
                        // The adapter is attached after addAll, inside the callback, so the list
                        // is first drawn with data already in it.
                        adpMyPoint.addAll(rows, "积分历史");
                        listView.setAdapter(adpMyPoint);
                        Log.i("point", json.toString());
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
        } else {
            RequestParams params = new RequestParams(Path.getaction);
            params.addBodyParameter("uid", UserHelper.read(getContext()).getUid());
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    JSONObject json;
                    JSONArray rows = new JSONArray();
                    try {
                        json = new JSONObject(result);
                        Log.i("pointaa", json.toString());
                        // The exchange reply keeps its rows under "detal". All of them are copied,
                        // without the uid check used for history.
                        JSONArray jsonArray = json.getJSONArray("detal");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            rows.put(jsonArray.getJSONObject(i));
                        }
                        // Always passes the mode "积分兑换" (points exchange), whatever non-history
                        // type string this fragment received.
                        adpMyPoint.addAll(rows, "积分兑换");
                        listView.setAdapter(adpMyPoint);
                        Log.i("point", json.toString());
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
        }


        return view;
    }
}
