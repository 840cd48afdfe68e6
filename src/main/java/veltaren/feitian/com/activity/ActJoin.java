/*
 * Shows the participation records for one "qishu" and "sid" pair taken from the intent. onCreate
 * sets an empty Lv_actJoinAdapter on the ListView, then posts qishu, and sid as "shopid", to
 * Path.get_canyurenshu. On success each element of "userinfo" becomes an Info added to the
 * activity's list, and that list is handed to the adapter. Each row shows a name, a formatted
 * time, an avatar loaded from Path.picture plus the image path, and the IP or a fallback text.
 */
package veltaren.feitian.com.activity;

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

import veltaren.feitian.com.R;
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
    private Lv_actJoinAdapter adapter;
    /**
     * Collects the parsed records; addAll hands the adapter this same list object, so after the
     * reply both refer to one list.
     */
    private List<Info> list = new ArrayList<Info>();
    private Toolbar toolbar;
    private String qishu;
    private String sid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_join);
        lv_actJoin = (ListView) findViewById(R.id.lv_actJoin);
        toolbar = (Toolbar) findViewById(R.id.custom_toolBar);
        Intent intent = getIntent();
        qishu = intent.getStringExtra("qishu");
        sid = intent.getStringExtra("sid");
        MyToolBar.toolbarShow(this, toolbar, false, "参与记录", true, true);
        // Set before the request, so the list shows zero rows until the reply arrives.
        adapter = new Lv_actJoinAdapter(this);
        lv_actJoin.setAdapter(adapter);
//        获得参与人数
        RequestParams params = new RequestParams(Path.get_canyurenshu);
        params.addBodyParameter("qishu", qishu);
        params.addBodyParameter("shopid", sid);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i("zhaoliu", "canyu = " + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    Log.i("canyu", s);
                    // A reply without "userinfo" throws here, so neither the toast nor any rows
                    // appear.
                    JSONArray array = jsonObject.getJSONArray("userinfo");
                    // Shown before the rows are read, so it appears even if a later element fails
                    // to parse.
                    Toast.makeText(ActJoin.this, "获取成功", Toast.LENGTH_SHORT).show();
                    for (int i = 0; i < array.length(); i++) {
                        Info info = new Info();
                        JSONObject object = array.getJSONObject(i);
                        // Each element needs all five keys; a missing key throws before that Info
                        // is added and skips addAll, so no rows are shown even though earlier
                        // elements are already in list.
                        info.setUid(object.getString("uid"));
                        info.setImg(object.getString("img"));
                        info.setTime(object.getString("time"));
                        info.setUsername(object.getString("username"));
                        info.setUser_ip(object.getString("ip"));
                        list.add(info);
                    }
                    adapter.addAll(list);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    class Lv_actJoinAdapter extends BaseAdapter {

        private Context context;
        /**
         * Starts empty and is replaced, not appended to, by addAll.
         */
        private List<Info> list = new ArrayList<Info>();

        public Lv_actJoinAdapter(Context context) {
            this.context = context;
        }

        /**
         * Replaces the adapter's list with the given object instead of adding to it, then asks the
         * ListView to redraw.
         */
        public void addAll(List<Info> list) {
            this.list = list;
            Log.i("info", list.size() + "");
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // Views are recycled: a new row is inflated only when none is passed in, and its child
            // lookups are cached in a ViewHolder stored as the tag.
            if (view == null) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.item_lv_actjoin, null);
                viewHolder.name = (TextView) view.findViewById(R.id.text_actJoin_name);
                viewHolder.time = (TextView) view.findViewById(R.id.text_actJoin_time);
                viewHolder.avatar = (ImageView) view.findViewById(R.id.img_avatar);
                viewHolder.ip = (TextView) view.findViewById(R.id.text_actJoin_ip);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.name.setText(list.get(i).getUsername());
            // The pattern puts the milliseconds after a colon, e.g. 12:30:05:250.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
            try {

                // "time" is read as seconds, possibly fractional, and scaled to milliseconds, e.g.
                // 1.5 becomes 1500.
                double v = Double.parseDouble(list.get(i).getTime());
                String time = dateFormat.format((long) (1000 * v));
                viewHolder.time.setText(time);
            } catch (Exception e) {
                e.printStackTrace();
            }
            x.image().bind(viewHolder.avatar, Path.picture + list.get(i).getImg());
            String user_ip = list.get(i).getUser_ip();
            Log.i("user_ip", user_ip);
            // The literal string "null" is treated like an empty value and shows the fallback
            // text.
            if (user_ip.equals("null") || TextUtils.isEmpty(user_ip)) {
                viewHolder.ip.setText("暂无");
            } else {
                Log.i("ip", user_ip.split(",").toString());
                viewHolder.ip.setText(user_ip);
            }
            return view;
        }

        /**
         * Caches the row's child views so getView does not call findViewById again for a recycled
         * row.
         */
        class ViewHolder {
            private TextView people;
            private TextView name;
            private TextView time;
            private TextView ip;
            private ImageView avatar;
        }
    }
}
