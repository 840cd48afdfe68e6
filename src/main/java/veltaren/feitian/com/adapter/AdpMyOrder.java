/*
 * Lists the user's orders, one row per OrdBean. getView reuses each row's child views through a
 * ViewHolder stored in the view's tag. It fills in the title with the issue number, the three
 * participant counts and the winner name. It then shows either a progress block or a countdown
 * block, depending on xsjx_time, and gives the remaining time to the row's TimeTextView. addall
 * replaces the data and redraws. getCount treats a missing list as empty, so the one-argument
 * constructor can be used before any data arrives.
 */
package veltaren.feitian.com.adapter;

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

import veltaren.feitian.com.R;
import veltaren.feitian.com.bean.OrdBean;
import veltaren.feitian.com.path.Path;
import veltaren.feitian.com.ui.TimeTextView;

import org.xutils.x;

/**
 * 我的订单adapter
 */
public class AdpMyOrder extends BaseAdapter {
    private Context context;
    /**
     * Stays null when the one-argument constructor is used; getCount then reports zero rows, so
     * getView is not asked for rows until addall supplies a list.
     */
    private ArrayList<OrdBean> ords;


    /**
     * Keeps a reference to the caller's list rather than copying or appending to it, then asks the
     * list to rebind every row.
     */
    public void addall(ArrayList<OrdBean> ords) {
        this.ords = ords;
        notifyDataSetChanged();
    }
    public AdpMyOrder(Context context, ArrayList<OrdBean> ords) {
        this.context = context;
        this.ords = ords;
    }

    public AdpMyOrder(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        Log.i("length", (ords == null ? 0 : ords.size()) + "");
        return ords == null ? 0 : ords.size();
    }

    @Override
    public Object getItem(int position) {
        return ords.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids describe places in the list rather than
        // particular orders.
        return position;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a newly inflated row looks up its children; a recycled row takes them from its tag,
        // so views are found once per inflation.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_lv_my_order, null);
            viewHolder.data = (TimeTextView) convertView.findViewById(R.id.text_item_myOrder_data);
            viewHolder.picture = (ImageView) convertView.findViewById(R.id.iv_item_myOrder_picture);
            viewHolder.title = (TextView) convertView.findViewById(R.id.text_item_myOrder_title);
            viewHolder.canyu = (TextView) convertView.findViewById(R.id.text_canyu);
            viewHolder.zongxu = (TextView) convertView.findViewById(R.id.text_zongxu);
            viewHolder.shengyu = (TextView) convertView.findViewById(R.id.text_shengyu);
            viewHolder.ll_progress = (LinearLayout) convertView.findViewById(R.id.ll_myOrder_progress);
            viewHolder.ll_time = (LinearLayout) convertView.findViewById(R.id.ll_myOrder_time);
            viewHolder.winner = (TextView) convertView.findViewById(R.id.text_item_myOrder_winner);
            viewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress_myOrder);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        OrdBean ord = ords.get(position);

        //根据图片路径，获取图片
        x.image().bind(viewHolder.picture, Path.picture + ord.getThumb());
        // For example, qishu 12 and title "Phone" give "(第12期)Phone".
        viewHolder.title.setText("(第" + ord.qishu + "期)" + ord.getTitle());
        viewHolder.canyu.setText(ord.getCanyurenshu());
        viewHolder.zongxu.setText(ord.getZongrenshu());
        viewHolder.shengyu.setText(ord.getShengyurenshu());
        // When there is no username, the winner text shows 等待揭晓, as a new row does.
        if (ord.getUser() != null && ord.getUser().getUsername() != null) {
            viewHolder.winner.setText(ord.getUser().getUsername());
        } else {
            viewHolder.winner.setText("等待揭晓");
        }
        Log.i("time", ord.xsjx_time);

        //判断是否已开奖
        if ("0".equals(ord.xsjx_time)) {
            viewHolder.ll_progress.setVisibility(View.VISIBLE);
            viewHolder.ll_time.setVisibility(View.GONE);
        } else {
            viewHolder.ll_progress.setVisibility(View.GONE);
            viewHolder.ll_time.setVisibility(View.VISIBLE);
        }

        //判断是否有结束时间
        if (!ord.getEndtime().equals("null")) {
            SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm:ss:SSS");
            long curTime = System.currentTimeMillis();
            long endTime = (long) (Double.parseDouble(ord.getEndtime()) * 1000);
            //获取剩余时间
            String sy = sdf1.format(endTime - curTime);
            String[] str_sy = sy.split(":");
            long[] times = new long[3];
            //将String型的时间转化为long类型
            for (int i = 0; i < str_sy.length - 1; i++) {
                times[i] = Long.parseLong(str_sy[i + 1]);
            }
            viewHolder.data.setTimes(times);
            //判断时间是否已开始
            if (!viewHolder.data.isRun()) {
                viewHolder.data.run();
            }
        }
        // Multiplying before dividing keeps the integer percentage exact enough: 30 of 120 gives
        // 3000 / 120 = 25.
        viewHolder.progressBar.setProgress(Integer.parseInt(ord.getCanyurenshu()) * 100 / Integer.parseInt(ord.getZongrenshu()));
        return convertView;
    }

    /**
     * Holds one row's child views so they can be fetched from the tag instead of searched for
     * again.
     */
    class ViewHolder {
        private LinearLayout ll_progress, ll_time;
        private ImageView picture;
        private TimeTextView data;
        private TextView title, canyu, zongxu, shengyu, winner, people, time;
        private ProgressBar progressBar;
    }
}
