// Small replacement for the Android-PickerView 2.x OptionsPickerView (not served by any
// registry): a dialog with up to three linked single-choice lists (for example province, city,
// district) and a confirm button that reports the picked indexes to the listener.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> {

    /** Receives the picked indexes when the user confirms. */
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private static final int LIST_HEIGHT_DP = 240;

    private final Context context;
    private ArrayList<T> options1Items;
    private ArrayList<ArrayList<T>> options2Items;
    private ArrayList<ArrayList<ArrayList<T>>> options3Items;
    private String title;
    private OnOptionsSelectListener listener;

    // Starting indexes of the next show(): set by setSelectOptions and by each confirm.
    private int start1;
    private int start2;
    private int start3;

    // Indexes picked in the open dialog.
    private int current1;
    private int current2;
    private int current3;

    public OptionsPickerView(Context context) {
        this.context = context;
    }

    /**
     * Sets the items, linked: the second list shows {@code options2Items.get(i1)} and the third
     * {@code options3Items.get(i1).get(i2)}, following the current picks.
     */
    public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items,
                          ArrayList<ArrayList<ArrayList<T>>> options3Items, boolean linkage) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** Does nothing: the lists here do not wrap around. */
    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
    }

    /** Sets the indexes picked when the dialog opens; out of range values are clamped. */
    public void setSelectOptions(int option1, int option2, int option3) {
        start1 = option1;
        start2 = option2;
        start3 = option3;
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    /** Opens the dialog. "确定" reports the picks to the listener and closes it. */
    public void show() {
        current1 = clamp(start1, options1Items);
        current2 = clamp(start2, items2());
        current3 = clamp(start3, items3());

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        final ListView list1 = newColumn(root);
        final ListView list2 = newColumn(root);
        final ListView list3 = newColumn(root);
        fill(list1, options1Items, current1);
        fill(list2, items2(), current2);
        fill(list3, items3(), current3);

        list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                current1 = position;
                current2 = 0;
                current3 = 0;
                fill(list2, items2(), current2);
                fill(list3, items3(), current3);
            }
        });
        list2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                current2 = position;
                current3 = 0;
                fill(list3, items3(), current3);
            }
        });
        list3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                current3 = position;
            }
        });

        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(root)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        start1 = current1;
                        start2 = current2;
                        start3 = current3;
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onOptionsSelect(current1, current2, current3);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private List<T> items2() {
        return options2Items.get(current1);
    }

    private List<T> items3() {
        return options3Items.get(current1).get(current2);
    }

    private static int clamp(int index, List<?> items) {
        if (index < 0 || items.isEmpty()) {
            return 0;
        }
        return Math.min(index, items.size() - 1);
    }

    private ListView newColumn(LinearLayout root) {
        ListView list = new ListView(context);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        int height = (int) (LIST_HEIGHT_DP * context.getResources().getDisplayMetrics().density);
        root.addView(list, new LinearLayout.LayoutParams(0, height, 1f));
        return list;
    }

    private void fill(ListView list, List<T> items, int checked) {
        list.setAdapter(new ArrayAdapter<T>(context,
                android.R.layout.simple_list_item_single_choice, new ArrayList<T>(items)));
        if (!items.isEmpty()) {
            list.setItemChecked(checked, true);
            list.setSelection(checked);
        }
    }
}
