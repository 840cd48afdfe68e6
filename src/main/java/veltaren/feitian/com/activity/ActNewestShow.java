/*
 * Lists recently revealed items. onCreate attaches an empty adapter, then posts to the laterylist
 * path. Gson parses the reply into NewestBean, and its list is handed to the adapter, which
 * refreshes. Each row shows the title, the value, a thumbnail loaded from Path.picture joined with
 * the item's thumb path, and a countdown to the item's reveal time.
 */
package veltaren.feitian.com.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import veltaren.feitian.com.R;
import veltaren.feitian.com.bean.NewestBean;
import veltaren.feitian.com.path.Path;
import veltaren.feitian.com.ui.TimeTextView;
import veltaren.feitian.com.utils.MyToolBar;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ActNewestShow extends Activity {
    private ListView listView;
    private Toolbar toolbar;
    private NewAdapter adapter;
    private ImageView bitmap;
    private List<NewestBean.Laterylist> laterylists = new ArrayList<>();
    private NewestBean newestBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_newest_show);
        listView = (ListView) findViewById(R.id.lv_actNewestShow);
        toolbar = (Toolbar) findViewById(R.id.custom_toolBar);
        MyToolBar.toolbarShow(this, toolbar, false, "最新揭晓", true, true);
        adapter = new NewAdapter();
        listView.setAdapter(adapter);
        RequestParams params = new RequestParams(Path.laterylist);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    // The reply is parsed with JSONObject only to log it. If that parse fails, the
                    // Gson parse below still runs on the same text.
                    JSONObject jsonObject = new JSONObject(s);
                    Log.i("log111", jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Gson gson = new Gson();
                newestBean = gson.fromJson(s, NewestBean.class);
                laterylists = newestBean.getLaterylist();
                // The adapter takes the same list reference that is stored in the activity field,
                // so both point at one list.
                adapter.addAll(laterylists);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //listview的配置器
    private class NewAdapter extends BaseAdapter {
        private List<NewestBean.Laterylist> laterylists = new ArrayList<>();

        public void addAll(final List<NewestBean.Laterylist> newestBeenList) {
            // This replaces the adapter's list with the given one rather than appending, then asks
            // the ListView to redraw.
            this.laterylists = newestBeenList;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return laterylists.size();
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
            // A new row view is inflated on every call, and the recycled view passed in is
            // ignored.
            View itemView = View.inflate(ActNewestShow.this, R.layout.item_newestshow, null);
            TextView title = (TextView) itemView.findViewById(R.id.item_newestshow_title);
            TextView info = (TextView) itemView.findViewById(R.id.item_newestshow_info);
            TimeTextView time = (TimeTextView) itemView.findViewById(R.id.item_newestshow_time);
            ImageView picture = (ImageView) itemView.findViewById(R.id.item_newestshow_iv);
            title.setText(laterylists.get(i).getTitle());
            info.setText("商品价值： " + laterylists.get(i).getMoney());
            x.image().bind(picture, Path.picture + laterylists.get(i).getThumb());

            TimeTextView timeTextView = new TimeTextView(ActNewestShow.this);

            Log.i("log",laterylists.get(i).getThumb());
            // xsjx_time is treated as seconds since the epoch, which is why it is multiplied by
            // 1000 before comparing with currentTimeMillis. A time at or before now shows all
            // zeros.
            if ((Double.parseDouble(laterylists.get(i).getXsjx_time()) * 1000 - System.currentTimeMillis()) <= 0) {/*小于0显示包括毫秒在内都显示00*/
                time.setText("00:00:00");
            } else {

                long left = (long) (Double.parseDouble(laterylists.get(i).getXsjx_time()) * 1000) - System.currentTimeMillis();

                // Example: left = 125500 ms gives {2, 5, 500}, which is total minutes (not wrapped
                // into hours), seconds within the minute, and the remaining milliseconds.
                long[] times = {left / 60000, left / 1000 % 60, left % 1000};
                time.setTimes(times);
                time.run();
            }
            return itemView;
        }

        class ViewHolder {

        }

    }
}
