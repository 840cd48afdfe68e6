/*
 * Turns a list of Yungouwu records into list rows, each showing the period number, a formatted
 * reveal time, the winner's name and code, a participant count and the winner's avatar. Rows are
 * recycled. The first time a row is built, its views are looked up once and kept in a ViewHolder
 * stored as the view's tag, and later calls read that holder back and only rebind the data. The
 * adapter keeps the list it is given, not a copy.
 */
package veltaren.com.duotian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import veltaren.com.duotian.R;
import veltaren.com.duotian.bean.Yungouwu;
import veltaren.feitian.com.path.Path;

import org.xutils.x;

/**
 * 活动列表适配器
 */
public class ActivityLastActiviticeAdapter extends BaseAdapter {

    private Context context;
    /**
     * Records shown, one per row. A record's index in this list is its row position and also the
     * item id returned by getItemId.
     */
    private ArrayList<Yungouwu> yungouwus;

    public ActivityLastActiviticeAdapter(Context context, ArrayList<Yungouwu> yungouwus) {
        this.context = context;
        this.yungouwus = yungouwus;
    }

    @Override
    public int getCount() {
        return yungouwus.size();
    }

    @Override
    public Object getItem(int position) {
        return yungouwus.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent; the ListView attaches the returned view itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_activity_last_acivitice_listview, null);
            holder.item_acivitey_last_activitice_how_period = (TextView) convertView.findViewById(R.id.item_acivitey_last_activitice_how_period);
            holder.item_acivitey_last_activitice_times = (TextView) convertView.findViewById(R.id.item_acivitey_last_activitice_times);
            holder.item_acivitey_last_activitice_outhse = (TextView) convertView.findViewById(R.id.item_acivitey_last_activitice_outhse);
            holder.item_acivitey_last_activitice_number = (TextView) convertView.findViewById(R.id.item_acivitey_last_activitice_number);
            holder.item_acivitey_last_activitice_last_count = (TextView) convertView.findViewById(R.id.item_acivitey_last_activitice_last_count);
            holder.item_acivitey_last_activitice_headimg = (ImageView) convertView.findViewById(R.id.item_acivitey_last_activitice_headimg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        Yungouwu yungouwu = yungouwus.get(position);
        // Shown as 第N期, so qishu 12 gives 第12期.
        holder.item_acivitey_last_activitice_how_period.setText("第" + yungouwu.qishu + "期");

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
        long currentTime = System.currentTimeMillis();
        // q_end_time holds seconds, possibly with a fraction, and is multiplied by 1000 to get
        // milliseconds before formatting. So "1500000000.25" becomes 1500000000250 ms and keeps
        // its millisecond part. A value that is not a number makes parseDouble throw.
        double time = Double.parseDouble(yungouwu.q_end_time);//截至时间为String类型。
        String jiexiao_time = formatter.format(((long) (time * 1000)));//把揭晓时间转换为标准格式时间

        holder.item_acivitey_last_activitice_times.setText("揭晓时间" + jiexiao_time);
        holder.item_acivitey_last_activitice_outhse.setText(yungouwu.q_user.username);
        holder.item_acivitey_last_activitice_number.setText(yungouwu.q_user_code);
        holder.item_acivitey_last_activitice_last_count.setText(yungouwu.canyurenshu);
        // The avatar URL is Path.picture followed by the user's img value, and xUtils loads it
        // into the row's ImageView.
        x.image().bind(holder.item_acivitey_last_activitice_headimg, Path.picture + yungouwu.q_user.img);

        return convertView;
    }

    /**
     * Holds one row's views so that recycled rows skip findViewById.
     */
    private class ViewHolder {
        TextView item_acivitey_last_activitice_how_period;//第？（期）
        TextView item_acivitey_last_activitice_times;//揭晓时间
        TextView item_acivitey_last_activitice_outhse;//获得者用户名
        TextView item_acivitey_last_activitice_number;//获得者号码
        TextView item_acivitey_last_activitice_last_count;//总获得量
        ImageView item_acivitey_last_activitice_headimg;//获得者头像
    }
}
