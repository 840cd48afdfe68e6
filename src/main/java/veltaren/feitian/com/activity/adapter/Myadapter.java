package veltaren.feitian.com.activity.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Cells of the share panel of ActUserInfoGeren: the four share targets, in the order the share
 * code of SettingActivity numbers them (0 新浪微博, 1 QQ空间, 2 微信, 3 朋友圈).
 */
public class Myadapter extends BaseAdapter {

    private static final String[] PLATFORMS = {"新浪微博", "QQ空间", "微信", "朋友圈"};

    private Context context;

    public Myadapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return PLATFORMS.length;
    }

    @Override
    public Object getItem(int position) {
        return PLATFORMS[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        if (convertView == null) {
            textView = new TextView(context);
            textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (60 * context.getResources().getDisplayMetrics().density)));
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setTextColor(0xff333333);
        } else {
            textView = (TextView) convertView;
        }
        textView.setText(PLATFORMS[position]);
        return textView;
    }
}
