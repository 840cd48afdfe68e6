/*
 * Shows the user's saved delivery addresses, one row per address, each with edit, delete and a
 * default-address radio button. getView inflates a fresh row every time and restores the radio
 * state from flags, which is keyed by address id and seeded from each address's default value.
 * radioButtons collects every button made, and the static count climbs to the row count. The check
 * listener acts only once count equals the row count: it unchecks the other rows, marks the tapped
 * one and posts it to Path.addrdefault. The delete button wired by getView posts to Path.deladdr,
 * then drops the row from flags, radioButtons and the list and resets count; edit opens
 * ActEditAddress with the address fields.
 */
package veltaren.feitian.com.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import veltaren.feitian.com.R;
import veltaren.feitian.com.activity.ActEditAddress;
import veltaren.feitian.com.bean.AddressBean;
import veltaren.feitian.com.path.Path;
import veltaren.feitian.com.utils.UserHelper;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 常用地址界面ListView的适配器
 */
public class AdpCommonlyUsedAddress extends BaseAdapter {

    /**
     * Static, so one counter is shared by every instance of this adapter. Each getView call raises
     * it by one until it equals getCount(). Until then, the check listeners only refresh the list.
     * A deletion resets it to 0, so at least getCount() more getView calls are needed before a
     * check takes effect again.
     */
    public static int count = 0;
    /**
     * Used to inflate rows, show toasts, read the stored user's key and uid, and start the edit
     * screen.
     */
    private Context context;
    /**
     * The constructor replaces this initial list with the caller's own list object, so the
     * deletions below remove entries from that same list.
     */
    private List<AddressBean.Useraddrs> list = new ArrayList<>();
    /**
     * getView appends every RadioButton it creates here, in creation order. Only the deletion
     * paths remove entries, so after several redraws it holds more buttons than there are rows;
     * the listeners index it by row position.
     */
    private ArrayList<RadioButton> radioButtons = new ArrayList<>();
    /**
     * Maps each address id to whether that row's radio is checked. getView builds new views every
     * time, so this map, not the views, carries the checked state across redraws.
     */
    private Map<String, Boolean> flags = new HashMap<>();
    /**
     * False while getView restores a row's checked state: the onCheckedChanged call that this
     * fires only sets the flag and is otherwise ignored.
     */
    private boolean first = false;

    /**
     * Stores the list reference as given; a null list makes getCount throw.
     */
    public AdpCommonlyUsedAddress(Context context, List<AddressBean.Useraddrs> list) {
        this.context = context;
        this.list = list;
    }

    //更新数据
    public void addAll(List<AddressBean.Useraddrs> list) {
        //数据重新加载时重置flags
        flags = new HashMap<>();
        // Only flags is reset here; count and radioButtons keep their values. If the new list is
        // shorter than count, count stays above getCount(), and check taps do nothing until a
        // deletion resets it.
        this.list = list;
        // Rebuilds the visible rows, so their default states are reseeded from the new data.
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
        // convertView is never reused, so each call inflates and looks up the views again and
        // creates a new radio button.
        View view = View.inflate(context, R.layout.item_lv_commonly_used_address, null);

        TextView userName = (TextView) view.findViewById(R.id.text_item_lv_commonlyUsedAddress_userName);
        TextView userPhone = (TextView) view.findViewById(R.id.text_item_lv_commonlyUsedAddress_userPhone);
        TextView userAddress = (TextView) view.findViewById(R.id.text_item_lv_commonlyUsedAddress_userAddress);
        TextView userPostCode = (TextView) view.findViewById(R.id.text_item_lv_commonlyUsedAddress_userPostCode);
        RadioButton defaultAddress = (RadioButton) view.findViewById(R.id.checkbox_item_lv_commonlyUsedAddress_defaultAddress);
        LinearLayout btnEdit = (LinearLayout) view.findViewById(R.id.btn_item_lv_commonlyUsedAddress_edit);
        LinearLayout btnDelete = (LinearLayout) view.findViewById(R.id.btn_item_lv_commonlyUsedAddress_delete);

        // The listener is attached before setChecked below. Checking a row here therefore fires
        // it, and since `first` is false meanwhile, that event only sets `first`. A
        // setChecked(false) on an already unchecked button fires nothing.
        defaultAddress.setOnCheckedChangeListener(new MyCheckedListener(position));

        // Each listener captures the position at bind time; after a removal the rows are rebuilt,
        // so the captured positions match the list again.
        btnDelete.setOnClickListener(new MyDeleteListener(position));

        btnEdit.setOnClickListener(new MyEditListener(position));

        // Shows addr and street joined by "-": addr "A-B-C" with street "D" shows "A-B-C-D".
        userAddress.setText(list.get(position).getAddr() + "-" + list.get(position).getStreet());

        userName.setText(list.get(position).getShouhuoren());
        userPhone.setText(list.get(position).getMobile());
        userPostCode.setText(list.get(position).getYoubian());

        first = false;
        // A stored flag takes precedence over the server's default field, so a local choice
        // survives redraws until addAll replaces the data.
        if (flags.containsKey(list.get(position).getId())) {
            defaultAddress.setChecked(flags.get(list.get(position).getId()));
        } else {
            // Only "N" and the empty string mean "not default"; any other value, such as "Y",
            // checks the row. getDefault() must not return null here.
            if (list.get(position).getDefault().equals("N") || list.get(position).getDefault().equals("")) {
                //默认是未选中状态
                defaultAddress.setChecked(false);
                flags.put(list.get(position).getId(), false);
            } else {
                defaultAddress.setChecked(true);
                flags.put(list.get(position).getId(), true);
            }
        }
        first = true;
        radioButtons.add(defaultAddress);
        // count stops growing at getCount(): with 3 rows it reads 1, 2, 3, 3, ... over successive
        // getView calls.
        if (count < getCount()) {
            count++;
        }
        return view;
    }

    /**
     * Posts the delete for the captured row and removes that row locally once the reply is parsed.
     */
    private class MyDeleteListener implements View.OnClickListener {
        private int position;

        public MyDeleteListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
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

                        // The row is removed for any reply that parses as JSON with a "message"
                        // field. The catch also absorbs exceptions thrown by the removals below.
                        count = 0;
                        // The flag goes first because it finds the id through list.get(position),
                        // which would read the next address once the list entry is removed. The
                        // button at the same index is then dropped along with the list entry.
                        flags.remove(list.get(position).getId());
                        radioButtons.remove(position);
                        list.remove(position);
                        // Rebuilding shifts every later row down one position, and these getView
                        // calls count up again from 0.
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

    private class MyEditListener implements View.OnClickListener {
        private int position;

        public MyEditListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // split drops trailing empty strings, so only an addr made entirely of dashes, such as
            // "-" or "--", gives length 0. An empty addr gives length 1 and still opens the
            // editor.
            if (list.get(position).getAddr().split("-").length == 0) {
                Toast.makeText(context, "地址格式有误，请确认(省-市-县/区)", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(context, ActEditAddress.class);

                // The row's id and address fields are passed as extras; addr is passed whole, not
                // split.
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

    /**
     * Reacts to a row's radio changes. A change made while getView restores the state only sets
     * first, as described on that field.
     */
    private class MyCheckedListener implements CompoundButton.OnCheckedChangeListener {
        private int position;

        public MyCheckedListener(int position) {
            this.position = position;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            //只有一个item的默认地址被选择的时候，变成取消选择时不执行操作，但变成选择状态时发送网络请求
            //刚初始化数据时不需要执行第一个点击事件，将first置为true变成默认操作
            if (first) {
                // Unchecks do nothing, including the setChecked(false) calls this loop makes on
                // other rows, so the loop does not trigger itself again.
                if (isChecked) {
                    for (int i = 0; i < getCount(); i++) {
                        // With 3 rows and count 3, tapping row 1: i=0 unchecks button 0 and flags
                        // it false, i=1 flags row 1 true and posts it, and i=2 unchecks button 2.
                        // With count below 3, neither branch runs.
                        if (position != i && count == getCount()) {
                            radioButtons.get(i).setChecked(false);
                            flags.put(list.get(i).getId(), false);
                        } else if (count == getCount()) {
                            flags.put(list.get(i).getId(), true);

                            RequestParams params = new RequestParams(Path.addrdefault);

                            // The request names the tapped row's address and sends the stored uid
                            // and key with default "Y". The reply's message is only shown as a
                            // toast; flags does not depend on it.
                            params.addBodyParameter("id", list.get(position).getId());
                            params.addBodyParameter("uid", UserHelper.read(context).getUid());
                            params.addBodyParameter("key", UserHelper.read(context).getKey());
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
                    // Rebuilds all rows from flags, which shows the new default whether or not the
                    // request succeeded.
                    notifyDataSetChanged();
                }
            } else {
                first = true;
            }

        }
    }

    /**
     * Binds the row views by id and wires its own check and delete handlers for the given
     * position, then stores itself as the view's tag.
     */
    public class ViewHolder {
        private TextView userName;
        private TextView userPhone;
        private TextView userAddress;
        private TextView userPostCode;
        private RadioButton defaultAddress;
        private Button edit;
        private Button delete;

        public ViewHolder(View convertView, int position) {
            userName = (TextView) convertView.findViewById(R.id.text_item_lv_commonlyUsedAddress_userName);
            userPhone = (TextView) convertView.findViewById(R.id.text_item_lv_commonlyUsedAddress_userPhone);
            userAddress = (TextView) convertView.findViewById(R.id.text_item_lv_commonlyUsedAddress_userAddress);
            userPostCode = (TextView) convertView.findViewById(R.id.text_item_lv_commonlyUsedAddress_userPostCode);
            defaultAddress = (RadioButton) convertView.findViewById(R.id.checkbox_item_lv_commonlyUsedAddress_defaultAddress);
            edit = (Button) convertView.findViewById(R.id.btn_item_lv_commonlyUsedAddress_edit);
            delete = (Button) convertView.findViewById(R.id.btn_item_lv_commonlyUsedAddress_delete);

            defaultAddress.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (first) {
                        if (isChecked) {
                            for (int i = 0; i < getCount(); i++) {
                                // When count differs from getCount(), every iteration takes this
                                // branch, so one request is posted per row, all for this position.
                                // Otherwise only i == position posts, and the other rows are
                                // unchecked.
                                if (position == i || count != getCount()) {

                                    RequestParams params = new RequestParams(Path.addrdefault);

                                    params.addBodyParameter("id", list.get(position).getId());
                                    params.addBodyParameter("uid", UserHelper.read(context).getUid());
                                    params.addBodyParameter("key", UserHelper.read(context).getKey());
                                    params.addBodyParameter("default", "Y");

                                    x.http().post(params, new Callback.CommonCallback<String>() {
                                        @Override
                                        public void onSuccess(String result) {
                                            // Shows the raw reply text, not a parsed message.
                                            Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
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
                                } else if (count == getCount()) {

                                    radioButtons.get(i).setChecked(false);
                                }
                            }
                        }
                    } else {
                        first = true;
                    }
                }
            });

            // Deletion runs on the touch's ACTION_UP, not on a click. onTouch returns false, so
            // the touch is not consumed.
            delete.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:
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

                                        // The removed address's flag is left in flags; count, the
                                        // button and the list entry are dropped as in the other
                                        // delete path.
                                        count = 0;
                                        radioButtons.remove(position);
                                        list.remove(position);
                                        notifyDataSetChanged();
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
                            break;
                    }
                    return false;
                }
            });

            convertView.setTag(this);
        }
    }
}
