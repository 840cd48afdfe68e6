/*
 * Lists recently drawn items. On creation it attaches an empty adapter, then posts to the
 * laterylist address; on reply, Gson parses the body into NewestBean and its list goes to the
 * adapter. Each row shows the title, the value, a thumbnail loaded from the picture base path plus
 * the item's thumb, and a countdown to the item's xsjx_time. Rows whose time has already passed
 * show "00:00:00" instead.
 */
package veltaren.com.duotian.activity;

import android.app.Activity;
import android.os.Bundle;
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

import veltaren.com.duotian.R;
import veltaren.com.duotian.bean.NewestBean;
import veltaren.feitian.com.path.Path;
import veltaren.feitian.com.ui.TimeTextView;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 最新揭晓列表页
 **/
public class ActNewestShow extends Activity {
    private ListView listView;
    private ImageView bitmap;
    private List<NewestBean.Laterylist> laterylists = new ArrayList<>();
    private NewestBean newestBean;
    private NewAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_newest_show);

        listView = (ListView) findViewById(R.id.lv_actNewestShow);
        adapter = new NewAdapter();
        // The adapter is attached before the request, so the list starts empty and fills when
        // addAll runs in the reply callback.
        listView.setAdapter(adapter);

        RequestParams requestParams = new RequestParams(Path.laterylist);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // This JSONObject is built only for logging. Gson below parses the raw string
                    // again, so nothing after this depends on it.
                    Log.i("log111", jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Gson gson = new Gson();
                newestBean = gson.fromJson(result, NewestBean.class);

                laterylists = newestBean.getLaterylist();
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

    //适配器内部封装baseAdapter
    private class NewAdapter extends BaseAdapter {

        private List<NewestBean.Laterylist> laterylists = new ArrayList<>();

        /**
         * Keeps the given list itself rather than copying it, and replaces the previous items
         * instead of appending, before asking the list to redraw.
         */
        public void addAll(List<NewestBean.Laterylist> laterylists) {
            this.laterylists = laterylists;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return laterylists.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem returns null and getItemId returns 0 for every row, so any code needing a
            // row's data must index laterylists directly.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates a fresh row for each call and ignores convertView, so every row shown is
            // built from scratch.
            View view = View.inflate(ActNewestShow.this, R.layout.item_newestshow, null);
            TextView title = (TextView) view.findViewById(R.id.item_newestshow_title);
            TextView info = (TextView) view.findViewById(R.id.item_newestshow_info);
            TimeTextView time = (TimeTextView) view.findViewById(R.id.item_newestshow_time);
            ImageView imageView = (ImageView) view.findViewById(R.id.item_newestshow_iv);
            title.setText(laterylists.get(position).getTitle());
            info.setText("商品价值： " + laterylists.get(position).getMoney());
            x.image().bind(imageView, Path.picture + laterylists.get(position).getThumb());

            final TimeTextView timeTextView = new TimeTextView(ActNewestShow.this);




            Log.i("log", laterylists.get(position).getThumb());
            // xsjx_time is a string of seconds; multiplying by 1000 gives milliseconds to compare
            // with the clock. For "100.5" the target is 100500 ms, which is already past, so the
            // row shows zeros.
            if (Double.parseDouble(laterylists.get(position).getXsjx_time()) * 1000 - System.currentTimeMillis() <= 0) {
                time.setText("00:00:00");
            } else {
                // The remaining milliseconds are split into minutes, seconds and millis.
                // 125300 ms gives {2, 5, 300}; 3725000 ms (1 h 2 min 5 s) gives {62, 5, 0}.
                long left = (long) (Double.parseDouble(laterylists.get(position).getXsjx_time()) * 1000) - System.currentTimeMillis();
                long[] times = {left / 60000, left / 1000 % 60, left % 1000};
                time.setTimes(times);
                time.run();

            }


            return view;
        }

        class ViewHolder {

        }
    }
}
