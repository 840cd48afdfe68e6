/*
 * Shows a user's orders. Each row has a picture, the period and title, joined, total and remaining
 * counts, the winner or a waiting text, and either a progress bar or a countdown panel. Rows are
 * recycled through a ViewHolder kept in the view's tag. The countdown's minutes, seconds and
 * milliseconds come from the time left until the end time and are handed to a TimeTextView. The
 * list comes from the first constructor or from addall. The one-argument constructor leaves it
 * null, and getCount reports 0 until addall is called.
 */
package veltaren.com.duotian.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import veltaren.com.duotian.R;
import veltaren.com.duotian.bean.OrdBean;
import veltaren.feitian.com.path.Path;
import veltaren.feitian.com.ui.TimeTextView;

import org.xutils.x;

public class AdpMyOrder extends BaseAdapter {
    private Context context;
    private ArrayList<OrdBean> ords;

    public AdpMyOrder(Context context, ArrayList<OrdBean> ords) {
        this.context = context;
        this.ords = ords;
    }

    /**
     * Swaps in the given list without copying it and redraws.
     */
    public void addall(ArrayList<OrdBean> ords) {
        this.ords = ords;
        notifyDataSetChanged();
    }

    public AdpMyOrder(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return ords == null ? 0 : ords.size();
    }

    @Override
    public Object getItem(int position) {
        return ords.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_lv_my_order, null);
            viewHolder.data = (TimeTextView) convertView.findViewById(R.id.text_item_myOrder_data);//剩余时间控件
            viewHolder.picture = (ImageView) convertView.findViewById(R.id.iv_item_myOrder_picture);//图片
            viewHolder.title = (TextView) convertView.findViewById(R.id.text_item_myOrder_title);//描述
            viewHolder.canyu = (TextView) convertView.findViewById(R.id.text_canyu);//参与
            viewHolder.zongxu = (TextView) convertView.findViewById(R.id.text_zongxu);//总需
            viewHolder.shengyu = (TextView) convertView.findViewById(R.id.text_shengyu);//剩余
            viewHolder.ll_progress = (LinearLayout) convertView.findViewById(R.id.ll_myOrder_progress);//进度布局
            viewHolder.ll_time = (LinearLayout) convertView.findViewById(R.id.ll_myOrder_time);//时间布局
            viewHolder.winner = (TextView) convertView.findViewById(R.id.text_item_myOrder_winner);//得主
            viewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress_myOrder);//进度条
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        OrdBean ord = ords.get(position);

        x.image().bind(viewHolder.picture, Path.picture + ord.getThumb());
        viewHolder.title.setText("(第" + ord.qishu + "期)" + ord.getTitle());
        viewHolder.canyu.setText(ord.getCanyurenshu());
        viewHolder.zongxu.setText(ord.getZongrenshu());
        viewHolder.shengyu.setText(ord.getShengyurenshu());
        if (ord.getUser() != null && ord.getUser().getUsername() != null) {//得主可能为空，需要判断
            viewHolder.winner.setText(ord.getUser().getUsername());
        } else {
            viewHolder.winner.setText("等待揭晓");
        }
        Log.i("time", ord.xsjx_time);
        // Only the exact string "0" shows the progress panel. Any other value, including null,
        // shows the time panel.
        if ("0".equals(ord.xsjx_time)) {//根据xsjx_time选择显示时间或者进度条
            viewHolder.ll_progress.setVisibility(View.VISIBLE);
            viewHolder.ll_time.setVisibility(View.GONE);
        } else {//显示时间
            viewHolder.ll_progress.setVisibility(View.GONE);
            viewHolder.ll_time.setVisibility(View.VISIBLE);
        }

        // When endtime is the text "null", the countdown is not updated, so a recycled row's
        // TimeTextView keeps what it last had.
        if (!ord.getEndtime().equals("null")) {//运行时间
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss:SSS");
            long currentTime = System.currentTimeMillis();
            double time = Double.parseDouble(ord.getEndtime());
            // End time is in seconds, and remain is the milliseconds until then. An end 1000 s
            // from now gives about 1000000 ms.
            long remain = (long) (time * 1000) - currentTime;
            // remain is formatted as a date in the default time zone with pattern HH:mm:ss:SSS,
            // giving four parts. The loop skips the hour and copies minutes, seconds and
            // milliseconds into times. In UTC, 1000000 ms reads 00:16:40:000, so times is {16, 40,
            // 0}.
            String[] date = formatter.format(remain).split(":");
            long[] times = new long[3];
            for (int i = 0; i < date.length - 1; i++) {
                times[i] = Long.parseLong(date[i + 1]);
            }
            viewHolder.data.setTimes(times);
            // run is called only when isRun() reports false.
            if (!viewHolder.data.isRun()) {
                viewHolder.data.run();
            }
        }
        if (Integer.parseInt(ord.getZongrenshu()) != 0) {//进度条
            // Integer percentage: 37 joined of 120 gives 3700 / 120 = 30. The zero check above
            // keeps the division from failing.
            viewHolder.progressBar.setProgress(Integer.parseInt(ord.getCanyurenshu()) * 100 / Integer.parseInt(ord.getZongrenshu()));
        }
        return convertView;
    }

    /**
     * Views of one row, looked up once when the row is first inflated.
     */
    class ViewHolder {
        private TimeTextView data;
        private ImageView picture;
        private TextView title;
        private TextView time;
        private TextView people;
        private TextView canyu;//参与
        private TextView zongxu;//总需
        private TextView shengyu;//剩余
        private LinearLayout ll_progress;//进度布局
        private LinearLayout ll_time;//时间布局
        private TextView winner;//幸运得主
        private ProgressBar progressBar;//进度条
    }
}
