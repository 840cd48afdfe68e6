/*
 * Feeds point records from a JSONArray into rows of a three-text layout, using one of two layouts
 * chosen by a type string. The constructor sets an initial type and reads a starting score through
 * UserHelper. addAll later swaps in a whole array and type and redraws the list. getCount follows
 * the array length, and getView reads each row's fields by position from the JSON objects, reusing
 * inflated rows through a tagged ViewHolder.
 */
package veltaren.com.duotian.adapter;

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

import veltaren.com.duotian.R;
import veltaren.com.duotian.bean.HistoryPointBean;
import veltaren.feitian.com.utils.UserHelper;

import org.json.JSONArray;
import org.json.JSONException;

public class AdpMyPoint extends BaseAdapter {
  private Context           context;
  private List<HistoryPointBean.HistoryPoint> list = new ArrayList<>();
  private String            type;
  /**
   * Starts as an empty array so getCount returns 0 until addAll supplies data.
   */
  private JSONArray         jsonArray;
  private int               yue=0;

  public AdpMyPoint(Context context, String pointTitle) {
    jsonArray = new JSONArray();
    this.context = context;
    this.type = pointTitle;
    yue=(int) UserHelper.read(context).getScore();
  }

  /**
   * Replaces the array rather than appending to it; the type passed here takes over from the one
   * given to the constructor.
   */
  public void addAll(JSONArray jsonArray, String type) {
    this.jsonArray = jsonArray;
    this.type = type;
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
      viewHolder.point_exchange = (TextView) convertView
          .findViewById(R.id.item_tv_my_point_pointExchange);
      viewHolder.title = (TextView) convertView.findViewById(R.id.item_tv_my_point_title);
      viewHolder.time = (TextView) convertView.findViewById(R.id.item_tv_my_point_times);
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder) convertView.getTag();
    }
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    try {
      // With type "积分历史" the title stays blank, and the action and the raw time text fill the
      // other two views; any other type shows action, formatted time and score.
      if (type.equals("积分历史")) {
        viewHolder.title.setText("");
        viewHolder.point_exchange.setText(jsonArray.getJSONObject(position).getString("action"));
        viewHolder.time.setText(jsonArray.getJSONObject(position).getString("time"));
        Log.i("pointpoint22222", "" + jsonArray.length());
      } else {
        yue += Integer.parseInt(jsonArray.getJSONObject(position).getString("score"));
        viewHolder.title.setText(jsonArray.getJSONObject(position).getString("action"));
        // The time field is read as seconds and multiplied by 1000 because Date takes
        // milliseconds.
        viewHolder.time.setText(formatter.format((new Date(Long.parseLong(jsonArray.getJSONObject(
            position).getString("time")) * 1000))));
        viewHolder.point_exchange.setText(jsonArray.getJSONObject(position).getString("score"));
        Log.i("pointpoint11111", "" + jsonArray.length());
      }
      Log.i("json", jsonArray.getJSONObject(position).getString("time"));

    } catch (JSONException e) {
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
