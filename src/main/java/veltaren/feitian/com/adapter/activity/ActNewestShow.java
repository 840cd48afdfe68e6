/*
 * Lists recently revealed items, each with a countdown. onCreate attaches an empty NewAdapter,
 * then posts to Path.laterylist. On success, Gson maps the reply into NewestBean and its
 * laterylist goes to the adapter, which redraws. Each row shows the title, the value, a thumbnail
 * loaded from Path.picture plus the item's thumb, and the time left until its xsjx_time.
 */
package veltaren.feitian.com.adapter.activity;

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
    private NewestBean newestBean;
    private Toolbar toolbar;
    private List<NewestBean.Laterylist> laterylists = new ArrayList<>();
    private NewAdapter adapter;
    private ImageView bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_newest_show);
        listView = (ListView) findViewById(R.id.lv_actNewestShow);

        toolbar = (Toolbar) findViewById(R.id.custom_toolBar);
        MyToolBar.toolbarShow(this, toolbar, false, "最新揭晓", true, true);
        adapter = new NewAdapter();
        listView.setAdapter(adapter);
        RequestParams requestParams = new RequestParams(Path.laterylist);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // This JSONObject is built only to log the reply; a parse failure here is
                    // printed, and the Gson mapping below still runs on the same text.
                    JSONObject object = new JSONObject(result);
                    Log.i("log111",object.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Gson gson = new Gson();
                newestBean = gson.fromJson(result, NewestBean.class);
                laterylists = newestBean.getLaterylist();
                // The adapter takes over the list reference from the bean, so this activity's
                // field and the adapter point at the same list.
                adapter.addAll(laterylists);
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


    private class NewAdapter extends BaseAdapter {
        private List<NewestBean.Laterylist> laterylists = new ArrayList<>();

        /**
         * Replaces the backing list rather than appending to it; notifyDataSetChanged then makes
         * the ListView call getCount and getView again.
         */
        public void addAll(List<NewestBean.Laterylist> laterylists) {
            this.laterylists = laterylists;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return laterylists.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Each call inflates a new row and ignores convertView, so every row, countdown
            // included, is set up from scratch each time it scrolls into view.
            View view = View.inflate(ActNewestShow.this, R.layout.item_newestshow, null);
            TextView title = (TextView) view.findViewById(R.id.item_newestshow_title);
            TextView info = (TextView) view.findViewById(R.id.item_newestshow_info);
            TimeTextView time = (TimeTextView) view.findViewById(R.id.item_newestshow_time);
            final ImageView picture = (ImageView) view.findViewById(R.id.item_newestshow_iv);
            title.setText(laterylists.get(position).getTitle());
            info.setText("商品价值： " + laterylists.get(position).getMoney());
            // The image URL is Path.picture with the item's thumb appended directly, so thumb must
            // hold the rest of the path.
            x.image().bind(picture, Path.picture + laterylists.get(position).getThumb());
            TimeTextView timeTextView = new TimeTextView(ActNewestShow.this);

            Log.i("log", laterylists.get(position).getThumb());
            // xsjx_time is a string holding seconds, possibly with a fraction; multiplying by 1000
            // gives milliseconds to compare with System.currentTimeMillis. For example, "12.5"
            // becomes 12500 ms, and any moment at or after that shows all zeros.
            if (Double.parseDouble(laterylists.get(position).getXsjx_time())*1000 - System.currentTimeMillis() <= 0) {
                time.setText("00:00:00");
            } else {
                // The remaining milliseconds are split into minutes, seconds and millis. For
                // example, 90500 ms left gives times {1, 30, 500}, and 3690500 ms {61, 30, 500}.
                long left = (long) (Double.parseDouble(laterylists.get(position).getXsjx_time())* 1000) - System.currentTimeMillis();
                long[] times = {left / 60000, left / 1000 % 60, left % 1000};
                // The minutes, seconds and millis triple goes to the row's TimeTextView, and run
                // is called on it directly rather than being posted.
                time.setTimes(times);
                time.run();
            }
            return view;
        }

        class ViewHolder {
        }
    }
}
