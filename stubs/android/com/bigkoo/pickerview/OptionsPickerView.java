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
import java.util.Collections;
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
    private boolean linkage;
    private String title;
    private OnOptionsSelectListener listener;
    // Kept for callers; the lists here do not wrap around.
    private boolean cyclic1;
    private boolean cyclic2;
    private boolean cyclic3;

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
     * Sets the items. With {@code linkage} true the second list shows
     * {@code options2Items.get(i1)} and the third {@code options3Items.get(i1).get(i2)}, following
     * the current picks. With it false they always show the first entry of each. The second and
     * third lists may be null, which hides their column.
     */
    public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items,
                          ArrayList<ArrayList<ArrayList<T>>> options3Items, boolean linkage) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        this.linkage = linkage;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** Accepted and kept, but the lists do not wrap around. */
    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        this.cyclic1 = cyclic1;
        this.cyclic2 = cyclic2;
        this.cyclic3 = cyclic3;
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
        current1 = clamp(start1, items1());
        current2 = clamp(start2, items2());
        current3 = clamp(start3, items3());

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        final ListView list1 = newColumn(root, true);
        final ListView list2 = newColumn(root, options2Items != null);
        final ListView list3 = newColumn(root, options3Items != null);
        fill(list1, items1(), current1);
        fill(list2, items2(), current2);
        fill(list3, items3(), current3);

        list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                current1 = position;
                if (linkage) {
                    current2 = 0;
                    current3 = 0;
                    fill(list2, items2(), current2);
                    fill(list3, items3(), current3);
                }
            }
        });
        list2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                current2 = position;
                if (linkage) {
                    current3 = 0;
                    fill(list3, items3(), current3);
                }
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

    private List<T> items1() {
        return options1Items != null ? options1Items : Collections.<T>emptyList();
    }

    private List<T> items2() {
        if (options2Items == null) {
            return Collections.emptyList();
        }
        return entry(options2Items, linkage ? current1 : 0);
    }

    private List<T> items3() {
        if (options3Items == null) {
            return Collections.emptyList();
        }
        List<ArrayList<T>> byCity = entry(options3Items, linkage ? current1 : 0);
        return entry(byCity, linkage ? current2 : 0);
    }

    private static <E> List<E> entry(List<? extends List<E>> lists, int index) {
        if (lists == null || index < 0 || index >= lists.size() || lists.get(index) == null) {
            return Collections.emptyList();
        }
        return lists.get(index);
    }

    private static int clamp(int index, List<?> items) {
        if (index < 0 || items.isEmpty()) {
            return 0;
        }
        return Math.min(index, items.size() - 1);
    }

    private ListView newColumn(LinearLayout root, boolean visible) {
        ListView list = new ListView(context);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        int height = (int) (LIST_HEIGHT_DP * context.getResources().getDisplayMetrics().density);
        root.addView(list, new LinearLayout.LayoutParams(0, height, 1f));
        list.setVisibility(visible ? View.VISIBLE : View.GONE);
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
