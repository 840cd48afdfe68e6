/*
 * Fills list rows from Huode records, reusing each inflated row through a ViewHolder that attaches
 * itself as the row's tag. For each row, getView has xUtils load the thumbnail from Path.picture
 * plus the thumb path, and shows the title, money and huode text. It also formats q_end_time from
 * seconds into a date string, leaving the time blank for values that are not times.
 */
package veltaren.feitian.com.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import veltaren.feitian.com.R;
import veltaren.feitian.com.bean.Huode;
import veltaren.feitian.com.path.Path;

import org.xutils.x;

public class AdpGetGoods extends BaseAdapter {
    private Context context;
    private List<Huode> huodes = new ArrayList<>();

    public AdpGetGoods(Context context, List<Huode> huodes) {
        this.context = context;
        this.huodes = huodes;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown. getItem and getView do not check for
        // null and rely on this count.
        return huodes == null ? 0 : huodes.size();
    }

    @Override
    public Object getItem(int position) {
        return huodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_lv_get_goods, null);
            // The constructor stores the holder as the view's tag, so the result need not be kept;
            // the getTag call just below reads it back.
            new ViewHolder(convertView);
        }

        ViewHolder viewHolder = (ViewHolder) convertView.getTag();

        Huode huode = huodes.get(position);

        x.image().bind(viewHolder.image_item_lv_get_goods_showPicture, Path.picture + huode.getThumb());
        viewHolder.text_item_lv_get_goods_goodsName.setText(huode.getTitle());
        // The pattern includes milliseconds, but the value below is built from whole seconds, so
        // that field always shows 000.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");

        Date date = null;

        // Logs the raw end time under the "error" tag for every row.
        Log.i("error", huode.getQ_end_time());

        String time = huode.getQ_end_time();
        // An empty value, the literal "null" and "0" are not treated as times, and the time text
        // is cleared for them.
        if (!huode.getQ_end_time().isEmpty() && !huode.getQ_end_time().equals("null") && !huode.getQ_end_time().equals("0")) {
            // The cast applies to the parsed seconds before the multiplication, which drops any
            // fraction: "1500000000.9" gives 1500000000 and then 1500000000000 ms. A non-numeric
            // value throws NumberFormatException.
            date = new Date((long) (Double.parseDouble(time)) * 1000);
            viewHolder.text_item_lv_get_goods_goodsTime.setText(formatter.format(date));
        } else {
            viewHolder.text_item_lv_get_goods_goodsTime.setText("");
        }

        viewHolder.text_item_lv_get_goods_goodsPrice.setText(huode.getMoney());
        viewHolder.text_item_lv_get_goods_goodsEncoding.setText(huode.getHuode());

        return convertView;
    }

    /**
     * Must be created once per inflated row, because getView reads it back with getTag.
     */
    class ViewHolder {
        private LinearLayout ll_item_lv_getGoods;
        private ImageView image_item_lv_get_goods_showPicture;
        private TextView text_item_lv_get_goods_goodsName;
        private TextView text_item_lv_get_goods_goodsPrice;
        private TextView text_item_lv_get_goods_goodsEncoding;
        private TextView text_item_lv_get_goods_goodsTime;

        public ViewHolder(View convertView) {
            ll_item_lv_getGoods = (LinearLayout) convertView.findViewById(R.id.ll_item_lv_getGoods);
            image_item_lv_get_goods_showPicture = (ImageView) convertView.findViewById(R.id.image_item_lv_get_goods_showPicture);
            text_item_lv_get_goods_goodsName = (TextView) convertView.findViewById(R.id.text_item_lv_get_goods_goodsName);
            text_item_lv_get_goods_goodsPrice = (TextView) convertView.findViewById(R.id.text_item_lv_get_goods_goodsPrice);
            text_item_lv_get_goods_goodsEncoding = (TextView) convertView.findViewById(R.id.text_item_lv_get_goods_goodsEncoding);
            text_item_lv_get_goods_goodsTime = (TextView) convertView.findViewById(R.id.text_item_lv_get_goods_goodsTime);
            convertView.setTag(this);
        }
    }
}
