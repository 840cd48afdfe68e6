/*
 * Drives a shopping-cart list in which each row has a quantity field, plus and minus buttons and a
 * delete button, and the cart total is written into a TextView supplied by the caller. addAll
 * seeds the quantity list num for each item, either from map (quantities edited earlier, keyed by
 * shopid) or from the remaining count capped at 10. It also wires the submit button to open
 * ActPay. Button clicks only change the quantity text; the row's TextWatcher then clamps the
 * value, records it in num and map, adjusts count_car and redraws, and getView recomputes the
 * total on each redraw. Deleting posts the item id to the server and removes the row only when the
 * server reports success.
 */
package veltaren.feitian.com.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import veltaren.feitian.com.R;
import veltaren.feitian.com.activity.ActPay;
import veltaren.feitian.com.bean.GouwucarBean;
import veltaren.feitian.com.fragment.FourFragment;
import veltaren.feitian.com.path.Path;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 购物车adapter
 *
 */
public class AdpShopCar extends BaseAdapter {

    private Context context;
    /**
     * Belongs to the caller; getView, afterTextChanged and a successful delete write the total
     * into it.
     */
    private TextView text_shopCar_money;
    private Button btn_shopCar_submit;
    private int allMoney;
    public static int count_car = 0;// 全局，用户记录点击加减或编辑框的人数总和
    private List<GouwucarBean.Gouwulist> gouwuData = new ArrayList<>();
    /**
     * Maps shopid to the quantity the user has set. addAll does not clear it, so edits survive a
     * reload; an entry is removed only when its item is deleted.
     */
    private Map<String, Integer> map = new HashMap<>();
    /**
     * Indexed like gouwuData: num.get(i) is the quantity of gouwuData.get(i). Because it is
     * static, every instance of this adapter shares it.
     */
    private static ArrayList<Integer> num = new ArrayList<>();// 记录点击加减按钮或编辑框人数
    /**
     * Set to the item count in addAll, then decremented for each item that has no map entry.
     */
    private static int unpickedCount;
    private Boolean first = true;
    private Boolean flag;
    /**
     * Position of the last quantity field the user touched, or -1. getView gives that row focus
     * again after each redraw.
     */
    private Integer sindex = -1;

    public AdpShopCar(Context context, TextView text_shopCar_money,
                      Button btn_shopCar_submit) {

        //构造方法
        this.context = context;
        this.text_shopCar_money = text_shopCar_money;
        this.btn_shopCar_submit = btn_shopCar_submit;
    }

    /**
     * Zeroes the total before rows are rebound; getView sums it again over every row.
     */
    @Override
    public void notifyDataSetChanged() {
        allMoney = 0;
        super.notifyDataSetChanged();
    }

    /**
     * Initial quantity per item: the edited value from map if present, otherwise the remaining
     * count when below 10. For example, 3 remaining gives num 3 and adds 3 to count_car. With 25
     * remaining, num gets 10 and 10 is added to count_car.
     */
    public void addAll(List<GouwucarBean.Gouwulist> gouwuData) {
        allMoney = 0;
        this.gouwuData = gouwuData;
        unpickedCount = gouwuData.size();
        // A fresh list on each call, so quantities from the previous data set cannot linger. Each
        // slot gets the placeholder i and is overwritten just below.
        num = new ArrayList<>();
        flag = FourFragment.flag_shopCar;
        count_car = 0;
        for (int i = 0; i < gouwuData.size(); i++) {//初始化List<Integer> 数组自增得到对应长度
            num.add(i);
            // 在进这个方法时，为已选人数赋初值
            int shenyu = Integer.parseInt(gouwuData.get(i).shenyurenshu);
            if (map.containsKey(gouwuData.get(i).shopid)) {
                // 已编辑过的商品直接取记录的人数
                Log.i("count", "num = map");
                count_car += map.get(gouwuData.get(i).shopid);
                num.set(i, map.get(gouwuData.get(i).shopid));
            } else {
                if (shenyu < 10) {// 判断剩余人数是否小于10，小于取剩余
                    Log.i("count", "num = shenyu");
                    unpickedCount--;
                    num.set(i, shenyu);
                    count_car += shenyu;
                } else {// 不小于10，初始化count_car
                    Log.i("count", "num = first");
                    unpickedCount--;
                    num.set(i, 10);
                    count_car += 10;// 10人
                }
            }
        }
        notifyDataSetChanged();


        //提交按钮的点击事件
        btn_shopCar_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                Intent intent = new Intent(context, ActPay.class);
                intent.putExtra("money", text_shopCar_money.getText().toString());

                // Sent in the same order as gouwuData, so index i of both extras describes the
                // same item.
                intent.putIntegerArrayListExtra("num", num);

                // 把消息传过去
                Bundle bundle = new Bundle();
                // The cast succeeds only if the list object passed to addAll really is
                // Serializable, such as an ArrayList; any other List throws ClassCastException
                // when the button is clicked.
                bundle.putSerializable("gouwu",
                        (Serializable) gouwuData);
                intent.putExtra("gouwu", bundle);
                context.startActivity(intent);

            }
        });
    }

    @Override
    public int getCount() {
        return gouwuData == null ? 0 : gouwuData.size();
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

        // A new row is inflated on every call, with no recycling. Each row therefore starts with
        // fresh listeners, and TextWatchers never pile up on one EditText across redraws.
        View view = View.inflate(context, R.layout.item_lv_shop_car, null);

        final TextView title = (TextView) view
                .findViewById(R.id.text_item_lv_shopCar_title);//标题
        final TextView count = (TextView) view
                .findViewById(R.id.text_item_lv_shopCar_count);//总需人数
        final TextView remain = (TextView) view
                .findViewById(R.id.text_item_lv_shopCar_remain);//剩余人数

        final Button subtract = (Button) view
                .findViewById(R.id.btn_item_lv_shopCar_subtract);//减号按钮
        final Button add = (Button) view
                .findViewById(R.id.btn_item_lv_shopCar_add);//加号按钮

        final EditText number = (EditText) view
                .findViewById(R.id.edit_item_lv_shopCar_number);
        number.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // 记录曾经写过，失去焦点的编辑框，下次得到焦点时恢复
                    sindex = position;
                }
                // Returning false lets the EditText still handle the touch itself, so focus and
                // the cursor behave normally.
                return false;
            }
        });
        final ImageButton delete = (ImageButton) view
                .findViewById(R.id.btn_item_lv_shopCar_delet);
        final ImageView imag_item_lv_shopCar_show = (ImageView) view
                .findViewById(R.id.imag_item_lv_shopCar_show);

        title.setText(gouwuData.get(position).title);
        count.setText(gouwuData.get(position).zongrenshu);
        remain.setText(gouwuData.get(position).shenyurenshu);

        // The text is set before the watcher is attached further down, so these setText calls are
        // not counted as user edits.
        if (map.containsKey(gouwuData.get(position).shopid)) {
            Log.i("count", "map = " + map.get(gouwuData.get(position).shopid));
            number.setText(map.get(gouwuData.get(position).shopid).toString());
        }

        // Repeats the choice made in addAll. With 10 or more remaining and no map entry, the
        // quantity is read from whatever the freshly inflated field holds.
        if (gouwuData.size() > 0) {
            int shenyu = Integer.parseInt(gouwuData.get(position).shenyurenshu);
            if (map.containsKey(gouwuData.get(position).shopid)) {
                Log.i("count",
                        "num = " + map.get(gouwuData.get(position).shopid));
                num.set(position, map.get(gouwuData.get(position).shopid));
            } else {
                if (shenyu < 10) {
                    Log.i("count", "num = shenyu");
                    num.set(position, shenyu);
                    number.setText(String.valueOf(shenyu));
                } else {
                    Log.i("count", "num > shenyu ");
                    num.set(position,
                            Integer.parseInt(number.getText().toString()));
                }
            }
        }

        if (num.size() > 0) {
            Log.i("numg", num.size() + "");
            // Sums every row, so a row bound again is not counted twice and rows not on screen
            // count too: a price of 2 with quantity 5 adds 10.
            allMoney = 0;
            // Example: two rows priced 2 and 5 with quantities 3 and 1 give 2*3 + 5*1 = 11.
            for (int i = 0; i < num.size(); i++) {
                allMoney = allMoney
                        + Integer.parseInt(gouwuData.get(i).jiage) * num.get(i);
            }
        } else {
            Log.i("numz", num.size() + "");
            allMoney = 0;
        }
        text_shopCar_money.setText(allMoney + "");

        x.image().bind(imag_item_lv_shopCar_show,
                Path.picture + gouwuData.get(position).thumb);


        // 绑定监听器
        add.setOnClickListener(new MyListener("add", position, number));
        subtract.setOnClickListener(new MyListener("subtract", position, number));
        delete.setOnClickListener(new MyListener("delete", position, number));


        //绑定监听器
        MyEditeListener watcher = new MyEditeListener(number, position);
        number.addTextChangedListener(watcher);

        number.clearFocus();// 类似记忆编辑框
        // Each redraw builds new views and the old focused field is gone; asking the remembered
        // row's field for focus lets typing continue after notifyDataSetChanged.
        if (sindex != -1 && sindex == position) {

            number.requestFocus();
        }
        return view;
    }

    //自定义实现监听器接口，自定义构造函数
    class MyEditeListener implements TextWatcher {
        private int after_num;
        private int before_num;
        private EditText number;
        private int position;


        /**
         * One watcher per bound row; it holds the row's EditText and position for the life of that
         * view.
         */
        public MyEditeListener(EditText number, int position) {
            this.number = number;
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            // The previous quantity is taken from map when the item was edited before; otherwise
            // the current text is parsed, and an empty field throws NumberFormatException here.
            if (map.containsKey(gouwuData.get(position).shopid)) {
                before_num = map.get(gouwuData.get(position).shopid);
            } else {
                before_num = Integer.parseInt(String.valueOf(s));
            }
            Log.i("count", "before_num = " + before_num);
            Log.i("count", "before_num_s = " + s);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            int shenyu = Integer.parseInt(gouwuData.get(position).shenyurenshu);
            Log.i("add", allMoney + "");
            // Adds this row's current price times quantity onto the running total before it is
            // displayed; the redraw requested at the end then recomputes the total from every row.
            if (num.size() > 0) {
                allMoney = allMoney
                        + Integer.parseInt(gouwuData.get(position).jiage)
                        * num.get(position);
            } else {
                allMoney = 0;
            }
            // Clamps the typed value to the remaining count. With 8 remaining, "5" gives 5, "12"
            // gives 8, "8" gives 8 and an empty field gives 0.
            if (s.length() > 0 && shenyu > Integer.parseInt(String.valueOf(s))) {
                after_num = Integer.parseInt(String.valueOf(s));
            } else if (s.length() > 0
                    && shenyu <= Integer.parseInt(String.valueOf(s))) {
                after_num = shenyu;
            } else {
                after_num = 0;
            }
            Log.i("count", "after = " + after_num);
            Log.i("count", "after_num_s = " + s);
            // Moves the global count by the change, for example 5 to 8 adds 3.
            count_car += after_num - before_num;
            Log.i("count", "after += " + count_car);
            text_shopCar_money.setText(allMoney + "");
            num.set(position, after_num);
            // Saving the value in map keeps it across the rebuild of every row and across later
            // addAll calls.
            map.put(gouwuData.get(position).shopid, after_num);
            // Rebuilds every row; the overridden notifyDataSetChanged zeroes allMoney first, and
            // getView restores focus through sindex.
            notifyDataSetChanged();
        }
    }

    class ViewHolder {
        private TextView title, count, remain;
        private Button subtract;
        private Button add;
        private EditText number;
        private ImageButton delete;
        private ImageView imag_item_lv_shopCar_show;
    }

    /**
     * The type string chooses the action: "add", "subtract", and anything else deletes.
     */
    class MyListener implements View.OnClickListener {

        private String type;
        private int position;
        private EditText number;

        public MyListener(String type, int position, EditText number) {
            this.type = type;
            this.position = position;
            this.number = number;
        }

        @Override
        public void onClick(View v) {
            if (type.equals("add")) {
                int numb = Integer.parseInt(number.getText().toString());
                // The increment is allowed while the quantity is at most the remaining count. With
                // 8 remaining, 7 becomes 8, and 8 becomes 9, which the TextWatcher then clamps
                // back to 8.
                if (Integer.parseInt(gouwuData.get(position).shenyurenshu)
                        - numb >= 0) {
                    number.setText(String.valueOf(numb + 1));
                } else {
                    Toast.makeText(context, "亲，剩余不足~~下次抓紧时间哟!", Toast.LENGTH_SHORT)
                            .show();
                }

            } else if (type.equals("subtract")) {
                // Stops at the exact text "0". An empty field is not "0" and throws
                // NumberFormatException when parsed.
                if (!number.getText().toString().equals("0")) {
                    int numb = Integer.parseInt(number.getText().toString());
                    number.setText(String.valueOf(numb - 1));
                }

            } else {
                // The item id is posted to the delete endpoint; the row is removed only after the
                // reply arrives with the expected message.
                RequestParams params = new RequestParams(Path.delcar);
                params.addBodyParameter("id", gouwuData.get(position).id);//添加请求数据该商品id
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {

                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String message = jsonObject.getString("message");
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

                            if (message.equals("删除成功")) {
                                Log.i("count", "delete 1 = " + count_car);
                                // The row's quantity is subtracted from the global count before
                                // its entries are removed.
                                count_car -= num.get(position);
                                Log.i("count", "delete 2 = " + count_car);
                                Log.i("count",
                                        "hhhhhhhhhhhhhhh = " + map.size());
                                // Clears the fragment's flag, so the next addAll reads false into
                                // flag.
                                FourFragment.flag_shopCar = false;
                                if (map.containsKey(gouwuData.get(position).shopid)) {
                                    map.remove(gouwuData.get(position).shopid);
                                }

                                // Removing from gouwuData and num at the same index keeps the two
                                // lists aligned.
                                gouwuData.remove(position);
                                num.remove(position);
                                Log.i("numsize", num.size() + ":");
                                // With no rows left, getView is never called to recompute the
                                // total, so it is zeroed here.
                                if (num.size() == 0) {
                                    text_shopCar_money.setText("0");
                                }
                                // 更新
                                notifyDataSetChanged();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Network errors and cancellations are ignored: no message is shown and the
                    // row stays in the list.
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {

                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            }
        }

    }

}
