/*
 * Fills list rows from a list of Yungouwu records, one row per record, reusing inflated rows
 * through a ViewHolder kept as the row's tag. getView looks up the record at the row's position
 * and writes its period, reveal time, user name, code and participant count into text views. It
 * then has xUtils load the user's head image from Path.picture followed by the image path. The
 * list is held by reference, so the caller's changes show once the adapter is told to refresh.
 */
package veltaren.feitian.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import veltaren.feitian.com.R;
import veltaren.feitian.com.bean.Yungouwu;
import veltaren.feitian.com.path.Path;

import org.xutils.x;

public class ActivityLastActiviticeAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Yungouwu> yungouwus;

    /**
     * The list is stored as given; a null list makes getCount throw.
     */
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
    public long getItemId(int position) {
        // Row ids are positions, so a row's id changes when items before it are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its holder as its tag, so the view lookups run once per
        // inflated row, not once per bind.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_activity_last_acivitice_listview, null);

            holder.item_acivitey_last_activitice_how_period = (TextView) convertView.
                    findViewById(R.id.item_acivitey_last_activitice_how_period);

            holder.item_acivitey_last_activitice_times = (TextView) convertView.
                    findViewById(R.id.item_acivitey_last_activitice_times);

            holder.item_acivitey_last_activitice_outhse = (TextView) convertView.
                    findViewById(R.id.item_acivitey_last_activitice_outhse);

            holder.item_acivitey_last_activitice_number = (TextView) convertView.
                    findViewById(R.id.item_acivitey_last_activitice_number);

            holder.item_acivitey_last_activitice_last_count = (TextView) convertView.
                    findViewById(R.id.item_acivitey_last_activitice_last_count);
            holder.item_acivitey_last_activitice_headimg = (ImageView) convertView.
                    findViewById(R.id.item_acivitey_last_activitice_headimg);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Yungouwu yungouwu = yungouwus.get(position);
        holder.item_acivitey_last_activitice_how_period.setText("第" + yungouwu.qishu + "期");

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
        long nowDate = System.currentTimeMillis();
        // q_end_time is read as a decimal string of seconds; a null or non-numeric value throws
        // here and the row is not built.
        double time = Double.parseDouble(yungouwu.q_end_time);
        // Multiplying by 1000 gives milliseconds, and the formatter uses the whole part of the
        // number in the default time zone: "1500000000.5" becomes 1500000000500 ms, with 500 in
        // the SSS field.
        String jiexiao_time = formatter.format(time * 1000);

        holder.item_acivitey_last_activitice_times.setText("揭晓时间" + jiexiao_time);
        // q_user must be set, because both the name here and the image path below read from it.
        holder.item_acivitey_last_activitice_outhse.setText(yungouwu.q_user.username);
        holder.item_acivitey_last_activitice_number.setText(yungouwu.q_user_code);
        holder.item_acivitey_last_activitice_last_count.setText(yungouwu.canyurenshu);
        x.image().bind(holder.item_acivitey_last_activitice_headimg, Path.picture + yungouwu.q_user.img);
        return convertView;
    }

    /**
     * Caches the row's six views so that a rebind only assigns values.
     */
    private class ViewHolder {
        TextView item_acivitey_last_activitice_how_period;   // 第多少期
        TextView item_acivitey_last_activitice_times;        //    开奖时间
        TextView item_acivitey_last_activitice_outhse;       //    用户名称
        TextView item_acivitey_last_activitice_number;      //  幸运码
        TextView item_acivitey_last_activitice_last_count;     //  参与人次
        ImageView item_acivitey_last_activitice_headimg;
    }
}
