/*
 * A bottom panel listing four share targets in a grid. A tap on one closes the panel and forwards
 * the tap, with its position, to the caller's listener. A cancel button closes the panel without
 * calling the listener.
 */
package veltaren.feitian.com.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;

import veltaren.feitian.com.R;

/**
 * The share panel: shows the share choices and hands the picked position to the caller's
 * listener (0 新浪微博, 1 QQ空间, 2 微信, 3 微信朋友圈), then closes.
 */
public class popFenxiang extends PopupWindow {

    /**
     * The index in this array is the position the caller's listener receives.
     */
    private static final String[] CHOICES = {"新浪微博", "QQ空间", "微信", "微信朋友圈"};

    public popFenxiang(Activity activity, final AdapterView.OnItemClickListener listener) {
        super(activity);
        View view = View.inflate(activity, R.layout.pop_fenxiang, null);
        GridView grid = (GridView) view.findViewById(R.id.pop_fenxiang_grid);
        grid.setAdapter(new ArrayAdapter<>(activity, R.layout.pop_fenxiang_item, CHOICES));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
                // The panel is closed before the caller's listener runs, so it closes even if that
                // listener throws.
                dismiss();
                listener.onItemClick(parent, item, position, id);
            }
        });
        view.findViewById(R.id.pop_fenxiang_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // With focus, outside touch and a background all set, a touch outside the panel or the
        // back key dismisses it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
