/*
 * Fetches a list of items from Path.laterylist and shows each one as a row with a title, a value,
 * a thumbnail and a countdown. initView inflates the layout and finds the ListView, and initData
 * then attaches an empty NewAdapter and posts the request, so initView has to run first. On
 * success the reply is logged, parsed by Gson into NewestBean, and its Laterylist list is handed
 * to the adapter, which redraws. The failure, cancellation and completion callbacks do nothing, so
 * after an error the list simply stays empty.
 */
package veltaren.com.duotian.fragment;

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
import veltaren.feitian.com.fragment.BaseFragment;

/**
 * 揭晓fragment
 */
public class Fragment_newJiexiao extends BaseFragment {

    private ListView listView;
    private NewAdapter adapter;
    private NewestBean newestBean;
    /**
     * Overwritten with the parsed list on success. The adapter then holds this same list object,
     * because addAll stores the reference it is given rather than copying it.
     */
    private List<NewestBean.Laterylist> laterylists=new ArrayList<>();
    private ImageView bitmap;

    @Override
    public View initView() {
        View view=View.inflate(activity, R.layout.activity_act_newest_show,null);
        listView= (ListView)view.findViewById(R.id.lv_actNewestShow);
        return view;
    }

    @Override
    public void initData() {
        // Attached before the request goes out, so the list shows zero rows until the reply
        // arrives.
        adapter=new NewAdapter();
        listView.setAdapter(adapter);
        //发请求
        RequestParams params=new RequestParams(Path.laterylist);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                //打印返回结果
                try {
                    // This parse exists only for the log line below. A malformed reply is printed
                    // here, and execution still goes on to the Gson parse of the same text.
                    JSONObject object=new JSONObject(result);
                    Log.i("log111",object.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                //Gson解析
                Gson gson=new Gson();
                newestBean=gson.fromJson(result,NewestBean.class);
                // If this comes back null, the adapter's getCount reports zero rows instead of
                // failing.
                laterylists=newestBean.getLaterylist();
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



    /**
     * ListView的适配器
     */
    private class NewAdapter extends BaseAdapter{
        private List<NewestBean.Laterylist> laterylists=new ArrayList<>();

        /**
         * Replaces the whole list rather than appending to it, then notifies so the ListView calls
         * getCount and getView again.
         */
        public void addAll(List<NewestBean.Laterylist> laterylists){
            this.laterylists=laterylists;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return laterylists==null?0:laterylists.size();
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
                // A fresh row is inflated on every call and convertView is ignored, so no state
                // from a previously shown row is carried over.
                View view=View.inflate(getActivity(),R.layout.item_newestshow,null);
                //初始化view
                TextView title= (TextView)view.findViewById(R.id.item_newestshow_title);
                TextView info= (TextView)view.findViewById(R.id.item_newestshow_info);
                TimeTextView time= (TimeTextView)view.findViewById(R.id.item_newestshow_time);
                ImageView picture= (ImageView)view.findViewById(R.id.item_newestshow_iv);
                //绑定数据
                title.setText(laterylists.get(position).getTitle());
                info.setText("商品价值： "+laterylists.get(position).getMoney());
                // The thumb value is appended to the Path.picture prefix to form the image address
                // that xUtils loads into the ImageView.
                x.image().bind(picture,Path.picture+laterylists.get(position).getThumb());
                TimeTextView timeTextView=new TimeTextView(getActivity());
                Log.i("log",laterylists.get(position).getThumb());
                // getXsjx_time is a numeric string in seconds, so it is scaled to milliseconds
                // before being compared with the clock, and a non-numeric value throws
                // NumberFormatException. For example, "1000" becomes 1,000,000 ms, which is long
                // past, so the row shows 00:00:00.
                if(Double.parseDouble(laterylists.get(position).getXsjx_time())*1000-System.currentTimeMillis()<=0){
                    time.setText("00:00:00");
                }else {
                    // The remaining milliseconds are split into whole minutes, seconds and
                    // milliseconds: 3,725,500 ms remaining (1 h 2 min 5.5 s) gives [62, 5, 500],
                    // which are passed to the timer view before it starts running.
                    long left=(long)(Double.parseDouble(laterylists.get(position)
                            .getXsjx_time())*1000)-System.currentTimeMillis();
                    long[] times={left/60000,left/1000%60,left%1000};
                    time.setTimes(times);
                    time.run();
                }

            return view;
        }
        class ViewHolder{

        }
    }

}
