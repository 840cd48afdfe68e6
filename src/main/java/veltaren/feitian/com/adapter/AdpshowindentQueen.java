/*
 * Lists Shopdd entries, each row showing an avatar, a user name, text and two counters, and wires
 * two actions per row. Tapping the like area posts the item's sd_id, writes the returned count
 * back into the same Shopdd and calls notifyDataSetChanged to redraw. Tapping the comment area
 * opens GetShopActivity with sd_id as an int. The list is held by reference, so changes the caller
 * makes to it show after the next redraw.
 */
package veltaren.feitian.com.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import veltaren.feitian.com.R;
import veltaren.feitian.com.activity.GetShopActivity;
import veltaren.feitian.com.bean.Shopdd;
import veltaren.feitian.com.path.Path;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AdpshowindentQueen extends BaseAdapter {
    private Context context;
    /**
     * Shared with the caller, not copied; getCount and getView read it live.
     */
    private ArrayList<Shopdd> shopdds;


    public AdpshowindentQueen(Context context, ArrayList<Shopdd> shopdds) {
        this.context = context;
        this.shopdds = shopdds;

    }

    @Override
    public int getCount() {
        return shopdds.size();
    }

    @Override
    public Object getItem(int position) {
        return shopdds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The holder is built once per inflated view and stored as its tag. Recycled views reuse
        // it, so findViewById runs only for new rows.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.lv_queen_item, null);
            viewHolder.imgtitle = (ImageView) convertView.findViewById(R.id.imgtitle);
            viewHolder.sd_content = (TextView) convertView.findViewById(R.id.pinglun);
            viewHolder.username = (TextView) convertView.findViewById(R.id.username);
            viewHolder.zan_tv = (TextView) convertView.findViewById(R.id.zan_tv);
            viewHolder.ping_tv = (TextView) convertView.findViewById(R.id.pin_tv);
            viewHolder.zan = (LinearLayout) convertView.findViewById(R.id.zan);
            viewHolder.pin = (LinearLayout) convertView.findViewById(R.id.pin);
            viewHolder.zhuan = (LinearLayout) convertView.findViewById(R.id.zhuan);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Final so the anonymous listeners below capture the item this row shows now.
        final Shopdd shopdd = shopdds.get(position);
        // Values starting with "http" go to the image loader unchanged. Anything else is treated
        // as a path under Path.picture, so "a/b.jpg" becomes Path.picture + "a/b.jpg".
        if (shopdd.getImgtitle().startsWith("http")) {
            x.image().bind(viewHolder.imgtitle, shopdd.getImgtitle());
        }else{
            x.image().bind(viewHolder.imgtitle, Path.picture+shopdd.getImgtitle());
        }
        viewHolder.username.setText(shopdd.getUsername());
        viewHolder.sd_content.setText(shopdd.getPing());
        viewHolder.zan_tv.setText(shopdd.getZan());
        viewHolder.ping_tv.setText(shopdd.getPinglun());
        // Both listeners are set on every bind, replacing those from the row's previous item, so a
        // recycled row acts on its current item.
        viewHolder.zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts sd_id to Path.zan. On success the response field "dindan" becomes this
                // item's count, shown by whichever row shows the item now, and "message" is shown
                // as a toast. Errors and cancellation are
                // ignored, and JSON that cannot be parsed is only printed.
                RequestParams requestParams=new RequestParams(Path.zan);
                requestParams.addBodyParameter("sd_id",shopdd.getSd_id());
                Log.e("sd_id",shopdd.getSd_id());
                x.http().post(requestParams, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // Changes the shared Shopdd itself, so the new count survives
                            // scrolling and reaches any row that later shows this item.
                            shopdd.setZan(jsonObject.getString("dindan"));
                            notifyDataSetChanged();
                            Toast.makeText(context,jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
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
        });
        viewHolder.pin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, GetShopActivity.class);
                // sd_id is held as text but sent as an int. A value that is not a decimal integer
                // makes parseInt throw NumberFormatException inside the click.
                intent.putExtra("sd_id",Integer.parseInt(shopdd.getSd_id()));
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    class ViewHolder {
        ImageView imgtitle;
        TextView sd_content,username;
        TextView zan_tv,ping_tv;
        LinearLayout pin,zhuan;
        LinearLayout zan;

    }
}
