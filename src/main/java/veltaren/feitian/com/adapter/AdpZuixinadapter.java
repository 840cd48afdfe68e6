package veltaren.feitian.com.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Rows of the 发现 list. ThreeFragment opens a screen by row position, so the order here is fixed:
 * 0 最新揭晓, 1 晒单分享, 2 获得的奖品.
 */
public class AdpZuixinadapter extends ArrayAdapter<String> {

    public AdpZuixinadapter(Context context) {
        super(context, android.R.layout.simple_list_item_1, new String[] {"最新揭晓", "晒单分享", "获得的奖品"});
    }
}
