/*
 * Shows the shopping-cart rows, keeps a purchase quantity for each row and a running total price,
 * and launches ActPay with that state on submit. addAll puts each row's starting quantity into the
 * static num list, which stays index-aligned with gouwuData. getView rebuilds a row, writes its
 * quantity into num and sums quantity times price into the money TextView. Edits to a quantity box
 * go through MyEditeListener, which clamps the value, records it in map by shopid and rebinds all
 * rows; the add and subtract buttons only change the box text and rely on that watcher. Delete
 * posts to the server and removes the row from both lists on success.
 */
package veltaren.com.duotian.adapter;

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

import veltaren.com.duotian.R;
import veltaren.com.duotian.activity.ActPay;
import veltaren.com.duotian.bean.GouwucarBean;
import veltaren.com.duotian.fragment.FourFragment;
import veltaren.feitian.com.path.Path;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AdpShopCar extends BaseAdapter {
    private Context context;
    private List<GouwucarBean.Gouwulist> gouwuData = new ArrayList<>();
    private TextView text_shopCar_money;
    private Button btn_shopCar_submit;
    /**
     * Quantities the user has set, keyed by shopid; they survive addAll, so a reloaded cart keeps
     * edited amounts ahead of the defaults.
     */
    private Map<String, Integer> map = new HashMap<String, Integer>();
    /**
     * Total quantity across all rows, adjusted by the difference on each edit and by the removed
     * quantity on delete.
     */
    public static int count_car = 0;
    /**
     * Static and index-aligned with gouwuData; position i holds the quantity for row i, so any
     * removal must hit both lists at the same index.
     */
    private static ArrayList<Integer> num = new ArrayList<>();

    /**
     * Starts at the row count and drops by one in addAll for each row that has no saved quantity.
     */
    private static int k; //k代表选中购物单数
    private int allMoney; //计算所有商品总金额
    private Boolean first = true;
    private Integer sindex = -1;
    private Boolean flag;


    public AdpShopCar(Context context, TextView text_shopCar_money, Button btn_shopCar_submit) {
        this.context = context;
        this.text_shopCar_money = text_shopCar_money;
        this.btn_shopCar_submit = btn_shopCar_submit;
    }

    @Override
    public void notifyDataSetChanged() {
        // Zeroing here discards any change made to allMoney before a rebind; getView then sums the
        // total again from num.
        allMoney = 0;
        super.notifyDataSetChanged();
    }

    public void addAll(List<GouwucarBean.Gouwulist> gouwuData) {
        allMoney = 0;
        this.gouwuData = gouwuData;
        k = gouwuData.size();
        num = new ArrayList<>();
        flag = FourFragment.flag_shopCar;
        count_car = 0;
        // Default quantity per row is the saved map value, else the remaining count capped at 10;
        // e.g. remaining 4 gives 4 and remaining 25 gives 10, and count_car adds each chosen
        // value.
        for (int i = 0; i < gouwuData.size(); i++) {
            num.add(i);
            int shenyu = Integer.parseInt(gouwuData.get(i).shenyurenshu);
            if (map.containsKey(gouwuData.get(i).shopid)) {
                Log.i("count", "num = map");
                count_car += map.get(gouwuData.get(i).shopid);
                num.set(i, map.get(gouwuData.get(i).shopid));
            } else {
                if (shenyu < 10) {
                    Log.i("count", "num = shenyu");
                    k--;
                    num.set(i, shenyu);
                    count_car += shenyu;
                } else {
                    Log.i("count", "num = first");
                    k--;
                    num.set(i, 10);
                    count_car += 10;
                }
            }

        }
        notifyDataSetChanged();

        // A new listener is set on every addAll and replaces the old one; the extras carry the
        // displayed total as text, the quantity list and the item list wrapped in a Bundle, so the
        // list must be Serializable at runtime.
        btn_shopCar_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ActPay.class);
                intent.putExtra("money", text_shopCar_money.getText().toString());
                intent.putIntegerArrayListExtra("num", num);
                Bundle bundle = new Bundle();
                bundle.putSerializable("gouwu", (Serializable) gouwuData);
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
        // Inflates a fresh row on every call instead of reusing convertView, so each bind gets new
        // listeners, and watchers from earlier binds stay on discarded views.
        convertView = View.inflate(context, R.layout.item_lv_shop_car, null);
        TextView title = (TextView) convertView.findViewById(R.id.text_item_lv_shopCar_title); //商品标题
        TextView count = (TextView) convertView.findViewById(R.id.text_item_lv_shopCar_count);//总人数
        TextView remain = (TextView) convertView.findViewById(R.id.text_item_lv_shopCar_remain);//剩余人数
        Button subtract = (Button) convertView.findViewById(R.id.btn_item_lv_shopCar_subtract);
        Button add = (Button) convertView.findViewById(R.id.btn_item_lv_shopCar_add);
        final EditText number = (EditText) convertView.findViewById(R.id.edit_item_lv_shopCar_number);
        number.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {

                    // Remembers the last touched quantity box so focus can be restored after the
                    // rows are rebuilt.
                    sindex = position;
                }
                return false;
            }
        });
        ImageButton delete = (ImageButton) convertView.findViewById(R.id.btn_item_lv_shopCar_delet);
        final ImageView imag_item_lv_shopCar_show = (ImageView) convertView.findViewById(R.id.imag_item_lv_shopCar_show);
        title.setText(gouwuData.get(position).title);
        count.setText(gouwuData.get(position).zongrenshu);
        remain.setText(gouwuData.get(position).shenyurenshu);
        if (map.containsKey(gouwuData.get(position).shopid)) {
            Log.i("count","map = "+String.valueOf(map.get(gouwuData.get(position).shopid)));
            number.setText(map.get(gouwuData.get(position).shopid).toString());
        }
        /*
        * 进入购物车，默认根据剩余数量为每一件商品设值，
        * 剩余小于10即为剩余数，否则取输入框中的值*/
        if(gouwuData.size()>0) {
            int shenyu = Integer.parseInt(gouwuData.get(position).shenyurenshu);
            if (map.containsKey(gouwuData.get(position).shopid)) {
                Log.i("count","num = "+String.valueOf(map.get(gouwuData.get(position).shopid)));
                num.set(position, map.get(gouwuData.get(position).shopid));
            } else {
                if (shenyu < 10) {
                    Log.i("count","num = shenyu");
                    num.set(position, shenyu);
                    number.setText(String.valueOf(shenyu));
                } else {
                    Log.i("count","num > shenyu ");
                    // For a remaining count of 10 or more with nothing saved, the box keeps the
                    // layout's own initial text, and that text is parsed as the quantity.
                    num.set(position, Integer.parseInt(number.getText().toString()));
                }
            }
        }
        //计算所有商品总金额
        allMoney = 0;
        // The total is recomputed over all rows on every bind, so the last bind wins; e.g.
        // quantities 2 and 3 at prices "5" and "10" give 2*5 + 3*10 = 40.
        for (int i = 0; i < num.size(); i++) {
            Log.i("cisu", i + "                  " + allMoney + "                      " + String.valueOf(num.get(i)) + "                   " + gouwuData.get(i).jiage);
            allMoney = allMoney + num.get(i) * Integer.parseInt(gouwuData.get(i).jiage);
        }

        Log.i("allMoney", "" + allMoney);
        text_shopCar_money.setText(allMoney + "");

        x.image().bind(imag_item_lv_shopCar_show,
                Path.picture + gouwuData.get(position).thumb);
        add.setOnClickListener(new MyListener("add", position, number));
        subtract.setOnClickListener(new MyListener("subtract", position, number));
        delete.setOnClickListener(new MyListener("delete", position, number));
        // The watcher is added after the text is set above, so binding the row does not fire it
        // and start another rebind.
        number.addTextChangedListener(new MyEditeListener(number, position));
        /*
        *解决ListView中EditText焦点改变，导致item焦点改变的问题  */
        number.clearFocus();
        // Returns focus to the box the user touched, since the rebuilt row replaced the view that
        // held it.
        if (sindex != -1 && sindex == position) {
            number.requestFocus();
        }

        return convertView;
    }

    /**
     * Watches one quantity box: beforeTextChanged captures the old quantity and afterTextChanged
     * turns the new text into the stored one.
     */
    class MyEditeListener implements TextWatcher {
        private EditText number;
        private int position;
        private int before_num;
        private int after_num;

        public MyEditeListener(EditText number, int position) {

            this.number = number;
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            /*
            *在EditText值改变之前，计算一次当前坐标的值*/
            if (map.containsKey(gouwuData.get(position).shopid)) {
                // The saved value is preferred over the box text because it is the quantity
                // already counted in count_car.
                before_num = map.get(gouwuData.get(position).shopid);
            } else {
                before_num = Integer.parseInt(String.valueOf(s));
            }
            Log.i("count", "before_num = " + before_num);
            Log.i("count", "before_num_s = " + s);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            /*
            *在EditText值,重新为总金额设值*/
            int shenyu = Integer.parseInt(gouwuData.get(position).shenyurenshu);
            Log.i("add", "" + allMoney);
            if (num.size() > 0) {
                allMoney = allMoney + num.get(position) * Integer.parseInt(gouwuData.get(position).jiage);
            } else {
                allMoney = 0;
            }
            // Clamps to the remaining count: with 8 remaining, typing 5 stores 5, typing 12 stores
            // 8, empty stores 0.
            if (s.length() > 0 && shenyu > Integer.parseInt(String.valueOf(s))) {
                after_num = Integer.parseInt(String.valueOf(s));
            } else {
                if (s.length() > 0 && shenyu <= Integer.parseInt(String.valueOf(s))) {
                    after_num = shenyu;
                } else {
                    after_num = 0;
                }
            }
            Log.i("count", "after = " + after_num);
            Log.i("count", "after_num_s = " + s);
            // Only the difference is applied; e.g. before 3 and after 7 adds 4 to count_car.
            count_car += after_num - before_num;
            Log.i("count", "after += " + count_car);
            num.set(position, after_num);
            // Saving by shopid lets getView and later addAll calls restore this amount.
            map.put(gouwuData.get(position).shopid, after_num);
            // Rebinds every row: the total is summed again and the field shows the clamped value.
            notifyDataSetChanged();
        }
    }

    /**
     * Handles the add, subtract and delete buttons of one row; type picks the action, and any
     * value other than add or subtract means delete.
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
                int i = Integer.parseInt(number.getText().toString());

                int shenyu_add = Integer.parseInt(gouwuData.get(position).shenyurenshu);
                int numAdd = shenyu_add - i;
                // Increments while the box is at or below the remaining count; with 8 remaining
                // and 8 in the box this writes 9, which the watcher then clamps back to 8.
                if (numAdd >= 0) {
                    number.setText(String.valueOf(i + 1));
                } else {
                    Toast.makeText(context, "亲，剩余不足~~下次抓紧时间哟!", Toast.LENGTH_SHORT).show();
                }


            } else if (type.equals("subtract")) {
                // Stops at the text "0" so this button never takes the box below zero.
                if (!number.getText().toString().equals("0")) {
                    int i = Integer.parseInt(number.getText().toString());
                    number.setText(String.valueOf(i - 1));
                }
            } else {
                // Deletes on the server by the cart entry id; the local lists change only after
                // the reply message matches the success text.
                RequestParams params = new RequestParams(Path.delcar);
                params.addBodyParameter("id", gouwuData.get(position).id);
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String message = jsonObject.getString("message");

                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                            if (message.equals("删除成功")) {
                                Log.i("count","delete 1 = "+count_car);
                                // Reads the quantity before num.remove below drops it.
                                count_car = count_car - num.get(position);
                                Log.i("count","delete 2 = "+count_car);

                                Log.i("count","hhhhhhhhhhhhhhh = "+map.size());
                                // Clears the shared flag that addAll copies into flag.
                                FourFragment.flag_shopCar = false;
                                if (map.containsKey(gouwuData.get(position).shopid)) {
                                    map.remove(gouwuData.get(position).shopid);
                                }
                                gouwuData.remove(position);
                                // Removed at the same index as in gouwuData to keep the two lists
                                // aligned.
                                num.remove(position);
                                Log.i("numsize", num.size() + ":");
                                // With no rows left getView never runs, so without this the total
                                // text would keep its last value.
                                if (num.size() == 0) {
                                    text_shopCar_money.setText("0");
                                }
                                notifyDataSetChanged();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Network failures are ignored: no message is shown and the lists stay as they
                    // were.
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
