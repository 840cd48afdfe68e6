package veltaren.feitian.com.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Rows of the 发现 list. ThreeFragment opens a screen by row position, so the order here is fixed:
 * 0 最新揭晓, 1 晒单分享, 2 获得的奖品.
 */
public class AdpZuixinadapter extends BaseAdapter {

    private static final String[] LABELS = {"最新揭晓", "晒单分享", "获得的奖品"};

    private Context context;

    public AdpZuixinadapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return LABELS.length;
    }

    @Override
    public Object getItem(int position) {
        return LABELS[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        if (convertView == null) {
            float scale = context.getResources().getDisplayMetrics().density;
            int padding = (int) (16 * scale);
            textView = new TextView(context);
            textView.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * scale)));
            textView.setPadding(padding, 0, padding, 0);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setTextColor(0xff333333);
        } else {
            textView = (TextView) convertView;
        }
        textView.setText(LABELS[position]);
        return textView;
    }
}
