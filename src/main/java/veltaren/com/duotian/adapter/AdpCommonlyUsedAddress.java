/*
 * Lists a user's saved delivery addresses, each row with a radio button for the default address
 * plus edit and delete buttons. Checked states live in `flags`, keyed by address id, so rows
 * rebuilt by notifyDataSetChanged keep what the user picked rather than the server's default
 * field. Checking a radio clears the other rows, records the choice and posts it to the
 * addrdefault endpoint, but only once the static `count` has reached the row count. Deleting posts
 * to deladdr and, on success, removes the row from the list, flags and radioButtons. Editing opens
 * ActEditAddress with the address fields as extras.
 */
package veltaren.com.duotian.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import veltaren.com.duotian.R;
import veltaren.com.duotian.activity.ActEditAddress;
import veltaren.com.duotian.bean.AddressBean;
import veltaren.feitian.com.path.Path;
import veltaren.feitian.com.utils.UserHelper;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AdpCommonlyUsedAddress extends BaseAdapter {
    private Context context;
    /**
     * Replaced by the constructor and by addAll. The adapter keeps the list it is given, and
     * MyDeleteListener removes entries from it directly.
     */
    private List<AddressBean.Useraddrs> list = new ArrayList<>();
    /**
     * getView appends one button per call and never removes any, so after several layouts this
     * holds more buttons than rows. The checked listener reads index i as row i.
     */
    private ArrayList<RadioButton> radioButtons = new ArrayList<>();
    /**
     * Maps address id to checked state. An id present here wins over the server's default field
     * when a row is built.
     */
    private Map<String, Boolean> flags = new HashMap<>();
    /**
     * Shared by every row's check listener. getView holds it false while it restores a row's
     * checked state, so that the event this fires is swallowed and not taken for a tap.
     */
    private boolean first = false;
    /**
     * Counts getView calls, stopping at the row count; the checked listener acts only while it
     * equals getCount(). Being static, it is shared by every instance of this adapter.
     */
    public static int count = 0;

    public AdpCommonlyUsedAddress(Context context, List<AddressBean.Useraddrs> list) {
        this.context = context;
        this.list = list;
    }


    /**
     * Clearing flags makes each row take its checked state from the new data's default field
     * again.
     */
    public void addAll(List<AddressBean.Useraddrs> list) {
        flags = new HashMap<>();
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is never reused, so every row gets
        // fresh listeners bound to its current position.
        View view = View.inflate(context, R.layout.item_lv_commonly_used_address, null);
        TextView text_item_lv_commonlyUsedAddress_userName = (TextView) view.findViewById(R.id.text_item_lv_commonlyUsedAddress_userName);//收件人姓名
        TextView text_item_lv_commonlyUsedAddress_userPhone = (TextView) view.findViewById(R.id.text_item_lv_commonlyUsedAddress_userPhone);//收件人电话
        TextView text_item_lv_commonlyUsedAddress_userAddress = (TextView) view.findViewById(R.id.text_item_lv_commonlyUsedAddress_userAddress);//收件人地址
        TextView text_item_lv_commonlyUsedAddress_userPostCode = (TextView) view.findViewById(R.id.text_item_lv_commonlyUsedAddress_userPostCode);//收件人邮编
        RadioButton checkbox_item_lv_commonlyUsedAddress_defaultAddress = (RadioButton) view.findViewById(R.id.checkbox_item_lv_commonlyUsedAddress_defaultAddress);//设置默认地址checkBox
        LinearLayout btn_item_lv_commonlyUsedAddress_edit = (LinearLayout) view.findViewById(R.id.btn_item_lv_commonlyUsedAddress_edit);//编辑地址按钮
        LinearLayout btn_item_lv_commonlyUsedAddress_delete = (LinearLayout) view.findViewById(R.id.btn_item_lv_commonlyUsedAddress_delete);//删除地址按钮
        // The listener is attached before setChecked below, so restoring a checked row fires it.
        // `first` is false meanwhile, so the listener absorbs that event.
        checkbox_item_lv_commonlyUsedAddress_defaultAddress.setOnCheckedChangeListener(new MyCheckedListener(position));

        btn_item_lv_commonlyUsedAddress_delete.setOnClickListener(new MyDeleteListener(position));

        btn_item_lv_commonlyUsedAddress_edit.setOnClickListener(new MyEditListener(position));


        // The address line joins addr and street with a hyphen, so addr "A-B-C" with street "D"
        // gives "A-B-C-D".
        text_item_lv_commonlyUsedAddress_userAddress.setText(list.get(position).getAddr() + "-" + list.get(position).getStreet());
        text_item_lv_commonlyUsedAddress_userName.setText(list.get(position).getShouhuoren());
        text_item_lv_commonlyUsedAddress_userPhone.setText(list.get(position).getMobile());
        text_item_lv_commonlyUsedAddress_userPostCode.setText(list.get(position).getYoubian());

        first = false;
        // Saved state comes first. Otherwise a default of "N" or "" means unchecked and any other
        // value, such as "Y", means checked, and the result is stored under the id so later
        // rebuilds reuse it.
        if (flags.containsKey(list.get(position).getId())) {
            checkbox_item_lv_commonlyUsedAddress_defaultAddress.setChecked(flags.get(list.get(position).getId()));
        } else {
            if (list.get(position).getDefault().equals("N") || list.get(position).getDefault().equals("")) {
                checkbox_item_lv_commonlyUsedAddress_defaultAddress.setChecked(false);
                flags.put(list.get(position).getId(), false);
            } else {
                checkbox_item_lv_commonlyUsedAddress_defaultAddress.setChecked(true);
                flags.put(list.get(position).getId(), true);
            }
        }
        // From here on, a change on this button counts as a tap.
        first = true;
        radioButtons.add(checkbox_item_lv_commonlyUsedAddress_defaultAddress);

        // With three addresses, the first three getView calls raise count to 3, and from then on a
        // tap is acted on.
        if (count < getCount()) {
            count++;
        }

        return view;
    }

    //radio按钮的监听器
    private class MyCheckedListener implements CompoundButton.OnCheckedChangeListener {
        private int position;

        public MyCheckedListener(int position) {
            this.position = position;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // When `first` is false, the event came from setChecked in getView, so it is dropped
            // and the flag set back to true.
            if (first) {
                // Only a change to checked does anything. Unchecking, including the
                // setChecked(false) calls made below on other rows, falls through.
                if (isChecked) {
                    // Each other row has its radio unchecked and its flag set false. The tapped
                    // row has its flag set true and sends one request, so each acted-on tap posts
                    // once.
                    for (int i = 0; i < getCount(); i++) {
                        if (position != i && count == getCount()) {
                            radioButtons.get(i).setChecked(false);
                            flags.put(list.get(i).getId(), false);
                        } else if (count == getCount()) {
                            flags.put(list.get(i).getId(), true);
                            RequestParams params = new RequestParams(Path.addrdefault);
                            params.addBodyParameter("id", list.get(position).getId());
                            params.addBodyParameter("uid", UserHelper.read(context).getUid());
                            params.addBodyParameter("key", UserHelper.read(context).getKey());
                            // Sends the tapped address id with the user's uid and key from
                            // UserHelper and default set to Y. The server's message is shown as a
                            // toast.
                            params.addBodyParameter("default", "Y");
                            x.http().post(params, new Callback.CommonCallback<String>() {
                                @Override
                                public void onSuccess(String result) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(result);
                                        Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }

                                @Override
                                public void onError(Throwable ex, boolean isOnCallback) {

                                }

                                @Override
                                public void onCancelled(CancelledException cex) {

                                }

                                @Override
                                public void onFinished() {

                                }
                            });
                        }
                    }
                    // Rebuilds all rows so that their radios match flags.
                    notifyDataSetChanged();
                }
            } else {
                first = true;
            }
        }
    }

    //删除按钮的监听器
    private class MyDeleteListener implements View.OnClickListener {
        private int position;

        public MyDeleteListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Only the key and the address id are posted.
            RequestParams params = new RequestParams(Path.deladdr);
            params.addBodyParameter("key", UserHelper.read(context).getKey());
            params.addBodyParameter("id", list.get(position).getId());
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        Log.i("info", "result = " + result);
                        String msg = jsonObject.getString("message");
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                        // Reset so the checked listener stays idle until rows have been rebuilt
                        // and counted again. flags.remove reads the id from list, so it has to run
                        // before list.remove; the captured position is used for every removal.
                        count = 0;
                        flags.remove(list.get(position).getId());
                        radioButtons.remove(position);
                        list.remove(position);
                        notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }


    //编辑地址按钮的监听器
    private class MyEditListener implements View.OnClickListener {
        private int position;

        public MyEditListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // split drops trailing empty strings, so length 0 happens only when addr is made of
            // hyphens alone, such as "--". An empty addr gives one empty part and passes.
            if (list.get(position).getAddr().split("-").length == 0) {
                Toast.makeText(context, "地址格式有误，请确认(省-市-县/区)", Toast.LENGTH_SHORT).show();
            } else {
                // The extras carry the fields ActEditAddress is started with; the street goes
                // under the key "jiedao".
                Intent intent = new Intent(context, ActEditAddress.class);
                intent.putExtra("id", list.get(position).getId());
                intent.putExtra("jiedao", list.get(position).getStreet());
                intent.putExtra("youbian", list.get(position).getYoubian());
                intent.putExtra("shouhuoren", list.get(position).getShouhuoren());
                intent.putExtra("mobile", list.get(position).getMobile());
                intent.putExtra("addr", list.get(position).getAddr());
                context.startActivity(intent);
            }
        }
    }
}
