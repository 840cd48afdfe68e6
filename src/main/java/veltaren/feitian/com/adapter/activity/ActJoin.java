/*
 * Shows who took part in one round of an item. The "qishu" and "sid" extras are posted as qishu
 * and shopid to Path.get_canyurenshu. Each entry of the response's "userinfo" array becomes an
 * Info, and the resulting list is handed to the inner Lv_actJoinAdapter. The adapter starts empty,
 * so the list shows no rows until the request succeeds. Each row then shows the user name, the
 * formatted join time, the avatar loaded from Path.picture and the IP text.
 */
package veltaren.feitian.com.adapter.activity;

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
    private Toolbar toolbar;
    private ListView lv_actJoin;
    private String qishu;
    private String sid;
    /**
     * Collects the parsed entries; addAll hands this same list object to the adapter, which then
     * reads it directly.
     */
    private List<Info> list=new ArrayList<>();
    private Lv_actJoinAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_join);

        lv_actJoin = (ListView) findViewById(R.id.lv_actJoin);
        toolbar = (Toolbar) findViewById(R.id.custom_toolBar);

        Intent intent = getIntent();
        qishu = intent.getStringExtra("qishu");
        sid = intent.getStringExtra("sid");
        // toolbar
        MyToolBar.toolbarShow(ActJoin.this, toolbar, false, "参与记录", true,true);

        adapter = new Lv_actJoinAdapter(this);
        lv_actJoin.setAdapter(adapter);

        RequestParams params=new RequestParams(Path.get_canyurenshu);
        params.addBodyParameter("qishu", qishu);
        params.addBodyParameter("shopid", sid);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("lihua", "canyu = " + result);
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    Log.i("canyu", result);
                    JSONArray rows=jsonObject.getJSONArray("userinfo");
                    // The toast appears as soon as "userinfo" is found, before the entries are
                    // parsed. A missing field throws JSONException, caught below, and then none of
                    // the entries parsed so far reach the adapter.
                    Toast.makeText(ActJoin.this, "获取成功", Toast.LENGTH_SHORT).show();
                    for (int i=0;i<rows.length();i++){
                        Info info = new Info();
                        JSONObject object = rows.getJSONObject(i);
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

    class Lv_actJoinAdapter extends BaseAdapter{

        private List<Info> list=new ArrayList<>();
        private Context context;
        //构造
        public Lv_actJoinAdapter(Context context) {
            this.context = context;
        }
        public void addAll(List<Info> list){
            // Replaces the reference instead of copying; notifyDataSetChanged then makes the
            // ListView call getCount and getView again.
            this.list=list;
            Log.i("info",""+list.size());
            notifyDataSetChanged();
        }
        @Override
        public int getCount() {
            return list==null?0:list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Inflates a row only when no recycled view is given. The looked-up child views are
            // stored in a ViewHolder tag, so recycled rows skip findViewById.
            if (convertView == null){
                viewHolder = new ViewHolder();
                convertView =  LayoutInflater.from(context).inflate(R.layout.item_lv_actjoin, null);
                viewHolder.name= (TextView) convertView.findViewById(R.id.text_actJoin_name);
                viewHolder.time = (TextView) convertView.findViewById(R.id.text_actJoin_time);
                viewHolder.avatar= (ImageView) convertView.findViewById(R.id.img_avatar);
                viewHolder.ip= (TextView) convertView.findViewById(R.id.text_actJoin_ip);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.name.setText(list.get(position).getUsername());
            // 服务器返回的时间为秒，转为毫秒后格式化
            SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
            try {
                double v = Double.parseDouble(list.get(position).getTime());
                String time = format.format(v*1000);
                viewHolder.time.setText(time);
            } catch (Exception e) {
                e.printStackTrace();
            }


            // The image path from the response is appended to Path.picture to form the avatar URL.
            x.image().bind(viewHolder.avatar, Path.picture + list.get(position).getImg());

            String user_ip = list.get(position).getUser_ip();
            Log.i("user_ip",user_ip);
            // org.json's getString returns the text "null" for a JSON null, so that value and an
            // empty string both show "暂无". Any other value is shown whole, as received.
            if(user_ip.equals("null") || TextUtils.isEmpty(user_ip)){
                viewHolder.ip.setText("暂无");
            }else{
                String[] split = user_ip.split(",");
                Log.i("ip",split.toString());
                viewHolder.ip.setText(user_ip);
            }


            return convertView;
        }
        class ViewHolder{
            private ImageView avatar;
            private TextView name,people,time,ip;
        }
    }
}
