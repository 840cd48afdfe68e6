/*
 * Shows point-history rows read directly from a JSONArray. The type string picks the layout of
 * each row. For "积分历史", the action goes in the exchange column and the time is shown as received.
 * For any other type, the action becomes the title, the time is formatted from epoch seconds and
 * the score is shown. addAll swaps both the array and the type, then redraws.
 */
package veltaren.feitian.com.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import veltaren.feitian.com.R;
import veltaren.feitian.com.bean.HistoryPointBean;
import veltaren.feitian.com.utils.UserHelper;

import org.json.JSONArray;
import org.json.JSONException;

public class AdpMyPoint extends BaseAdapter {
    private Context context;
    /**
     * Starts from the stored user score, truncated to int. In non-history mode every bind of a row
     * adds that row's score, so the value depends on how many times rows have been drawn,
     * scrolling included.
     */
    private int yue = 0;
    private String type;
    private List<HistoryPointBean.HistoryPoint> list = new ArrayList<>();
    /**
     * Starts empty so getCount is 0 before addAll is called.
     */
    private JSONArray jsonArray=new JSONArray();

    public AdpMyPoint(Context context, String type) {
        this.context = context;
        this.type=type;
        // Reads the saved user through UserHelper when the adapter is built, not when data
        // arrives.
        yue = (int) UserHelper.read(context).getScore();
    }

    public void addAll(JSONArray jsonArray, String type) {
        this.jsonArray=jsonArray;
        this.type=type;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return jsonArray.length();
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

        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_lv_my_point_listview, null);
            viewHolder.point_exchange = (TextView) convertView.findViewById(R.id.item_tv_my_point_pointExchange);
            viewHolder.title = (TextView) convertView.findViewById(R.id.item_tv_my_point_title);
            viewHolder.time = (TextView) convertView.findViewById(R.id.item_tv_my_point_times);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The pattern yields strings such as "2020-01-31 13:05:09", in the device's default time
        // zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            try {
                // type must not be null here, because equals is called on it; it comes from the
                // constructor or from addAll.
                if(type.equals("积分历史")){
                viewHolder.title.setText("");
                viewHolder.point_exchange.setText(jsonArray.getJSONObject(position).getString("action"));
                viewHolder.time.setText(jsonArray.getJSONObject(position).getString("time"));
                    Log.i("pointpoint22222",jsonArray.length()+"");
                }else{
                    // The score must be a plain integer string; any other text throws
                    // NumberFormatException, which the JSONException handler below does not catch.
                    yue=yue+Integer.parseInt(jsonArray.getJSONObject(position).getString("score"));
                    viewHolder.title.setText(jsonArray.getJSONObject(position).getString("action"));
                    // The time field holds seconds since the epoch as text; multiplying by 1000L
                    // turns it into milliseconds for Date, so "60" becomes 60000 ms.
                    viewHolder.time.setText(formatter.format(new Date(Long.parseLong(jsonArray.getJSONObject(position).getString("time")) * 1000L)));

                    viewHolder.point_exchange.setText(jsonArray.getJSONObject(position).getString("score"));
                    Log.i("pointpoint11111",jsonArray.length()+"");
                    }
                Log.i("json",jsonArray.getJSONObject(position).getString("time"));
            }catch(JSONException e){
                e.printStackTrace();
            }
        return convertView;
    }


    class ViewHolder {
        private TextView title;
        private TextView time;
        private TextView point_exchange;
    }
}
