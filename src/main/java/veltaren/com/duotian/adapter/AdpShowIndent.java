/*
 * Lists a user's order-sharing items in one of two fixed modes, chosen by the type string given at
 * construction: "未晒单" rows come from saidanBean.weishaidan and "已晒单" rows from
 * saidanBean.myshaidan. intSaidan swaps in a new bean without notifying, so callers need
 * notifyDataSetChanged afterwards for the list to redraw. getView fills a recycled row through a
 * ViewHolder. In the first mode it also wires a button that starts the intent passed to the
 * constructor, with the row's id added.
 */
package veltaren.com.duotian.adapter;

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

import veltaren.com.duotian.R;
import veltaren.com.duotian.bean.SaidanBean;
import veltaren.feitian.com.path.Path;

import org.xutils.x;

public class AdpShowIndent extends BaseAdapter {

    private Context context;
    private String type;
    /**
     * Starts as an empty bean so getCount can run before intSaidan; with null lists it returns 0.
     */
    private SaidanBean saidanBean = new SaidanBean();

    /**
     * Replaced by the constructor's argument, so one Intent object is reused for every button
     * press.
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
        // Any other type, or a null list for the chosen type, yields 0 rows, so getView only runs
        // in one of the two modes.
        if (type.equals("已晒单")&&saidanBean.myshaidan!=null) {
            Log.i("count", "已晒单");
            return saidanBean.myshaidan.size();
        } else if (saidanBean.weishaidan != null && type.equals("未晒单")) {
            Log.i("count", "" + saidanBean.weishaidan.size());
            Log.i("count", "未晒单");
            return saidanBean.weishaidan.size();
        }

        return 0;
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
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_lv_show_indent, null);
            // the holder attaches itself to the view as its tag
            new ViewHolder(convertView, type);
        }
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        //日期格式化
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");

        // The mode never changes for an adapter, so a recycled row always comes from the same
        // branch, and the visibility set here needs no reset in the other branch.
        if (type.equals("未晒单")) {
            viewHolder.ll_item_lv_show_indent_showIndent.setVisibility(View.VISIBLE);
            viewHolder.view_item_lv_show_indent_arrows.setVisibility(View.GONE);
            viewHolder.btn_item_lv_show_indent_showIndent.setOnClickListener(new MyShowIndentListener(position));
            // Times are decimal seconds; e.g. "12.5" becomes 12500 milliseconds before formatting,
            // and the pattern keeps the millisecond part.
            viewHolder.text_item_lv_show_indent_goodsName.setText(saidanBean.weishaidan.get(position).title);
            //秒转时间
            viewHolder.text_item_lv_show_indent_TimeInfo.setText(formatter.format((new Date((long) (Double.parseDouble(saidanBean.weishaidan.get(
                    position).time) * 1000)))));
            x.image().bind(viewHolder.image_item_lv_show_indent_showPicture,
                    Path.picture + saidanBean.weishaidan.get(position).thumb);
        } else {
            viewHolder.text_item_lv_show_indent_goodsName.setText(saidanBean.myshaidan.get(position).sd_title);
            viewHolder.text_item_lv_show_indent_TimeInfo.setText(formatter.format((new Date((long) (Double.parseDouble(saidanBean.myshaidan.get(
                    position).sd_time) * 1000)))));
            x.image().bind(viewHolder.image_item_lv_show_indent_showPicture,
                    Path.picture + saidanBean.myshaidan.get(position).thumb);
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
            // The id extra is overwritten on each press, so the started screen gets the id of the
            // row just pressed.
            intent.putExtra("id", saidanBean.weishaidan.get(position).id);//获取晒单商品id
            Log.i("info", "sid = " + saidanBean.weishaidan.get(position).id);
            context.startActivity(intent);
        }
    }

    public class ViewHolder {
        private ImageView  image_item_lv_show_indent_showPicture;
        private TextView   text_item_lv_show_indent_goodsName;
        private TextView   text_item_lv_show_indent_TimeInfo;
        private LinearLayout ll_item_lv_show_indent_showIndent;
        private Button btn_item_lv_show_indent_showIndent;
        private View       view_item_lv_show_indent_arrows;
        private RelativeLayout rl_item_lv_show_indent;

        /**
         * Looks up every row view once and stores itself as the view's tag, which getView reads
         * back for recycled rows.
         */
        public ViewHolder(View view, String type) {
            image_item_lv_show_indent_showPicture = (ImageView) view.findViewById(
                    R.id.image_item_lv_show_indent_showPicture);
            text_item_lv_show_indent_goodsName = (TextView) view.findViewById(
                    R.id.text_item_lv_show_indent_goodsName);
            text_item_lv_show_indent_TimeInfo = (TextView) view.findViewById(
                    R.id.text_item_lv_show_indent_TimeInfo);
            ll_item_lv_show_indent_showIndent = (LinearLayout) view.findViewById(R.id.ll_item_lv_show_indent_showIndent);
            btn_item_lv_show_indent_showIndent = ((Button) view.findViewById(
                    R.id.btn_item_lv_show_indent_showIndent));
            view_item_lv_show_indent_arrows = view.findViewById(R.id.view_item_lv_show_indent_arrows);
            rl_item_lv_show_indent = (RelativeLayout) view.findViewById(R.id.rl_item_lv_show_indent);
            view.setTag(this);
        }
    }
}
