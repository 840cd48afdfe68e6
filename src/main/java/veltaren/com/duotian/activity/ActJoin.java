/*
 * Shows who took part in one round. onCreate reads the "qishu" and "sid" extras and posts them as
 * qishu and shopid to Path.get_canyurenshu. It turns each object in the response's "userinfo"
 * array into an Info and hands the list to the inner adapter. The adapter is attached empty before
 * the request, so the list fills only when the response arrives. Each row shows the user's name,
 * the time converted from seconds to a date string, an avatar loaded by URL, and the IP text.
 */
package veltaren.com.duotian.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import veltaren.com.duotian.R;
import veltaren.feitian.com.bean.Info;
import veltaren.feitian.com.path.Path;
import veltaren.feitian.com.utils.MyToolBar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ActJoin extends Activity {
    private ListView lv_actJoin;
    private Toolbar toolbar;
    private String qishu;
    private String sid;
    private Lv_actJoinAdapter adapter;
    /**
     * Collects the parsed entries; the same list object is handed to the adapter, which then reads
     * it directly.
     */
    private List<Info> list = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_join);
        lv_actJoin = (ListView) findViewById(R.id.lv_actJoin);
        toolbar = (Toolbar) findViewById(R.id.custom_toolBar);
        Intent intent = getIntent();
        qishu = intent.getStringExtra("qishu");
        sid = intent.getStringExtra("sid");
        MyToolBar.toolbarShow(ActJoin.this, toolbar, false, "参与记录", true, true);
        adapter = new Lv_actJoinAdapter(ActJoin.this);
        // Attached before the request so the ListView has an adapter while the response is
        // pending; at that point getCount is 0.
        lv_actJoin.setAdapter(adapter);

        RequestParams params = new RequestParams(Path.get_canyurenshu);
        params.addBodyParameter("qishu", qishu);
        params.addBodyParameter("shopid", sid);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("devlog", "canyu = " + result);

                try {
                    JSONObject jsonObject = new JSONObject(result);

                    Log.i("canyu",result);
                    // A missing "userinfo" throws before the toast, and the catch below skips it.
                    // A missing key in any entry throws inside the loop, so addAll is never
                    // reached and the list stays empty.
                    JSONArray array = jsonObject.getJSONArray("userinfo");
                    Toast.makeText(ActJoin.this, "获取成功", Toast.LENGTH_SHORT).show();
                    for (int i = 0; i < array.length(); i++) {
                        Info info = new Info();
                        JSONObject json = array.getJSONObject(i);

                        info.setUid(json.getString("uid"));
                        info.setImg(json.getString("img"));
                        info.setTime(json.getString("time"));
                        info.setUsername(json.getString("username"));
                        info.setUser_ip(json.getString("ip"));
                        list.add(info);
                    }
                    adapter.addAll(list);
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

    /**
     * Keeps a reference to the list it is given, not a copy, and rebuilds rows from it on each
     * getView.
     */
    class Lv_actJoinAdapter extends BaseAdapter {
        private Context context;
        private List<Info> list = new ArrayList<>();

        public Lv_actJoinAdapter(Context context) {
            this.context = context;
        }

        /**
         * Swaps in the caller's list and refreshes the ListView. The size is logged first, so the
         * list passed in must not be null.
         */
        public void addAll(List<Info> list) {
            this.list = list;
            Log.i("info",list.size()+"");
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Returns 0 for a null list, so an adapter with no data shows no rows.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Reuses a recycled row through the ViewHolder stored in its tag, so findViewById runs
         * only when a row is first inflated.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_lv_actjoin, null);
                viewHolder.name = (TextView) convertView.findViewById(R.id.text_actJoin_name);
                viewHolder.time = (TextView) convertView.findViewById(R.id.text_actJoin_time);
                viewHolder.avatar = (ImageView) convertView.findViewById(R.id.img_avatar);
                viewHolder.ip = (TextView) convertView.findViewById(R.id.text_actJoin_ip);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.name.setText(list.get(position).getUsername());
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");

            try {
                // 时间为秒，转换为毫秒
                double t = Double.parseDouble(list.get(position).getTime());
                String format = dateFormat.format((long) (t * 1000));
                viewHolder.time.setText(format);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The avatar URL is Path.picture followed by the entry's img value.
            x.image().bind(viewHolder.avatar, Path.picture +list.get(position).getImg());
            String user_ip = list.get(position).getUser_ip();
            Log.i("user_ip",user_ip);
            // Treats an empty value and the literal text "null" alike and shows "暂无" for both. The
            // literal text "null" is what org.json's getString gives for a JSON null.
            if (!user_ip.equals("null")&& !TextUtils.isEmpty(user_ip)) {
                String[] split = user_ip.split(",");
                Log.i("ip",split.toString());
                viewHolder.ip.setText(user_ip);

            } else {
                viewHolder.ip.setText("暂无");
            }
            return convertView;
        }

        /**
         * Caches a row's child views, so a recycled row does not have to look them up again.
         */
        class ViewHolder {

            private ImageView avatar;
            private TextView name;
            private TextView people;
            private TextView time;
            private TextView ip;

        }
    }
}
