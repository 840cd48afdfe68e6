/*
 * A full-width popup list of three fixed choices that closes itself before handing the tapped row
 * to the listener given at construction.
 */
package veltaren.com.duotian.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import veltaren.com.duotian.R;

/**
 * The photo source panel: hands the picked position to the caller's listener (0 拍照,
 * 1 从相册中获取, 2 取消), then closes.
 */
public class popPaiZhao extends PopupWindow {

    private static final String[] CHOICES = {"拍照", "从相册中获取", "取消"};

    public popPaiZhao(Context context, final AdapterView.OnItemClickListener listener) {
        super(context);
        ListView list = (ListView) View.inflate(context, R.layout.pop_paizhao, null);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, CHOICES));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
                // Dismissing first means the caller's handler runs with the panel already gone;
                // position is the index into CHOICES.
                dismiss();
                listener.onItemClick(parent, item, position, id);
            }
        });
        setContentView(list);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable and outside-touchable lets taps outside the list or the back key close
        // the popup, and the transparent background leaves only the list itself visible.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
