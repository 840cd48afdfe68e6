/*
 * Shows one of two lists from a SaidanBean, chosen once by the type string given at construction.
 * "已晒单" reads myshaidan, "未晒单" reads weishaidan, and any other type gives an empty list. intSaidan
 * swaps in the data object, and both getCount and getView read whatever it holds at that moment.
 * For "未晒单" rows, a button puts the row's id into the Intent passed to the constructor and starts
 * it. That same Intent object serves every row and every click, so each click overwrites the "id"
 * extra left by the last one.
 */
package veltaren.feitian.com.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import veltaren.feitian.com.R;
import veltaren.feitian.com.activity.ActWantToShowIndent;
import veltaren.feitian.com.bean.SaidanBean;
import veltaren.feitian.com.path.Path;

import org.xutils.x;

public class AdpShowIndent extends BaseAdapter {
    private Context context;
    private String type;
    /**
     * Default object so that getCount can run before intSaidan is called; getCount checks the
     * lists for null before sizing them.
     */
    private SaidanBean saidanBean = new SaidanBean();
    /**
     * Replaced by the constructor argument; MyShowIndentListener reuses this one object for every
     * click.
     */
    private Intent intent = new Intent();

    private Map<Integer, Integer> nums = new HashMap<>();

    public AdpShowIndent(Context context, String type, Intent intent) {
        this.context = context;
        this.type = type;
        this.intent = intent;
    }

    public void intSaidan(SaidanBean saidanBean) {
        this.saidanBean = saidanBean;
    }

    @Override
    public int getCount() {
        int s = 0;
        // A null list for the matching type gives a count of 0 rather than a crash, and so does a
        // type that matches neither string.
        if (type.equals("已晒单") && saidanBean.myshaidan != null) {
            Log.i("count", "已晒单");
            s = saidanBean.myshaidan.size();
        } else if (saidanBean.weishaidan != null && type.equals("未晒单")) {
            Log.i("count", saidanBean.weishaidan.size() + "");
            Log.i("count", "未晒单");
            s = saidanBean.weishaidan.size();
        }
        return s;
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
        // Only a fresh view gets a holder. A recycled view keeps the holder already set as its
        // tag, which fits any row because every row of one adapter uses the same type.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_lv_show_indent, null);
            // the holder tags itself onto the view
            new ViewHolder(convertView, type);
        }
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();

        // The time fields are seconds held as decimal strings. "2.5" becomes 2500 ms, so the
        // fraction shows as 500 in the millisecond field. A string that is not a number throws
        // NumberFormatException.
        SimpleDateFormat form = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
        if (type.equals("未晒单")) {
            viewHolder.ll_item_lv_show_indent_showIndent.setVisibility(View.VISIBLE);
            viewHolder.view_item_lv_show_indent_arrows.setVisibility(View.GONE);
            // A new listener is set on every bind, so a recycled row's button acts on the position
            // it shows now, not the one it was created for.
            viewHolder.btn_item_lv_show_indent_showIndent.setOnClickListener(new MyShowIndentListener(position));
            //set content
            viewHolder.text_item_lv_show_indent_goodsName.setText(saidanBean.weishaidan.get(position).title);
            viewHolder.text_item_lv_show_indent_TimeInfo.setText(form.format(new Date((long) (Double.parseDouble(saidanBean.weishaidan.get(position).time) * 1000))));

            x.image().bind(viewHolder.image_item_lv_show_indent_showPicture,
                    Path.picture+saidanBean.weishaidan.get(position).thumb
            );
        } else {
            viewHolder.text_item_lv_show_indent_goodsName.setText(saidanBean.myshaidan.get(position).sd_title);
            viewHolder.text_item_lv_show_indent_TimeInfo.setText(form.format(new Date((long) (Double.parseDouble(saidanBean.myshaidan.get(position).sd_time) * 1000))));
            x.image().bind(viewHolder.image_item_lv_show_indent_showPicture,
                    Path.picture+saidanBean.myshaidan.get(position).thumb);
        }
        return convertView;
    }

    private class MyShowIndentListener implements View.OnClickListener {
        private int position;

        public MyShowIndentListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Writes into the shared Intent before starting it, replacing any id from an earlier
            // click.
            intent.putExtra("id", saidanBean.weishaidan.get(position).id);
            Log.i("info", "sid = " + saidanBean.weishaidan.get(position).id);
            context.startActivity(intent);
        }
    }

    public class ViewHolder {
        private ImageView image_item_lv_show_indent_showPicture;

        private TextView text_item_lv_show_indent_goodsName;
        private TextView text_item_lv_show_indent_TimeInfo;
        private LinearLayout ll_item_lv_show_indent_showIndent;
        private Button btn_item_lv_show_indent_showIndent;
        private View view_item_lv_show_indent_arrows;
        private RelativeLayout rl_item_lv_show_indent;

        public ViewHolder(View convertView, String type) {
            image_item_lv_show_indent_showPicture = (ImageView) convertView.findViewById(R.id.image_item_lv_show_indent_showPicture);
            text_item_lv_show_indent_goodsName = (TextView) convertView.findViewById(R.id.text_item_lv_show_indent_goodsName);
            text_item_lv_show_indent_TimeInfo = (TextView) convertView.findViewById(R.id.text_item_lv_show_indent_TimeInfo);
            ll_item_lv_show_indent_showIndent = (LinearLayout) convertView.findViewById(R.id.ll_item_lv_show_indent_showIndent);
            btn_item_lv_show_indent_showIndent = (Button) convertView.findViewById(R.id.btn_item_lv_show_indent_showIndent);
            view_item_lv_show_indent_arrows = convertView.findViewById(R.id.view_item_lv_show_indent_arrows);
            rl_item_lv_show_indent = (RelativeLayout) convertView.findViewById(R.id.rl_item_lv_show_indent);

            // Storing the holder as the tag is what lets getView fetch it with getTag when the
            // view is recycled.
            convertView.setTag(this);
        }

        class ToShowIndentListener implements View.OnClickListener {

            @Override
            public void onClick(View v) {
                // Opens ActWantToShowIndent with a fresh Intent, separate from the adapter's
                // shared one.
                Intent intent = new Intent(context, ActWantToShowIndent.class);
                context.startActivity(intent);
            }
        }

    }
}
