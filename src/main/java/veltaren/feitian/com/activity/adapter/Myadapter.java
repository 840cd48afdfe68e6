package veltaren.feitian.com.activity.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Cells of the share panel of ActUserInfoGeren: the four share targets, in the order the share
 * code of SettingActivity numbers them (0 新浪微博, 1 QQ空间, 2 微信, 3 朋友圈).
 */
public class Myadapter extends ArrayAdapter<String> {

    public Myadapter(Context context) {
        super(context, android.R.layout.simple_list_item_1, new String[] {"新浪微博", "QQ空间", "微信", "朋友圈"});
    }
}
