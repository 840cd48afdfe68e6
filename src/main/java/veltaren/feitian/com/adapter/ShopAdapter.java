/*
 * Shows shop entries with an image, name, price, joined, total and remaining counts, and a
 * progress bar of joined over total. Tapping a row opens ActShowDetails with the entry's id and
 * qishu. Tapping the cart label posts id, the logged-in uid and qishu to Path.addcar, or shows a
 * login prompt when no uid is stored. A successful post raises the static HotFragment.renqi_flag,
 * which is state shared with that fragment.
 */
package veltaren.feitian.com.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

import veltaren.feitian.com.R;
import veltaren.feitian.com.activity.ActShowDetails;
import veltaren.feitian.com.bean.AllShopBean;
import veltaren.feitian.com.bean.LoginBean;
import veltaren.feitian.com.fragment.HotFragment;
import veltaren.feitian.com.path.Path;
import veltaren.feitian.com.utils.UserHelper;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ShopAdapter extends BaseAdapter {
    private ArrayList<AllShopBean.AShop.ShopList> shoplist;
    private BitmapUtils utils;
    private LayoutInflater inflater;
    private Activity act;

    public ShopAdapter(Activity act) {
        this.act = act;
        // Starts empty so getCount returns 0 until setMsg supplies data.
        this.shoplist = new ArrayList<>();
        this.inflater = LayoutInflater.from(act);
        this.utils = new BitmapUtils(act);
    }

    /**
     * Stores the caller's list itself and does not notify, so the caller must trigger the redraw.
     * A later clear() empties this same list, and so empties the caller's list too.
     */
    public void setMsg(ArrayList<AllShopBean.AShop.ShopList> shoplist) {
        this.shoplist = shoplist;
    }

    public void clear() {
        shoplist.clear();
    }

    @Override
    public int getCount() {
        return shoplist.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {

        // Read before the view is bound so the listeners below can capture this row's item.
        final AllShopBean.AShop.ShopList shopitem = shoplist.get(position);
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_shop, null);
            viewHolder.item_shop_detail_img = (ImageView) convertView.findViewById(R.id.item_shop_detail_img);
            viewHolder.item_shop_detail_cart = (TextView) convertView.findViewById(R.id.item_shop_detail_cart);
            viewHolder.item_shop_detail_name = (TextView) convertView.findViewById(R.id.item_shop_detail_name);
            viewHolder.item_shop_detail_total = (TextView) convertView.findViewById(R.id.item_shop_detail_total);
            viewHolder.item_shop_detail_sum = (TextView) convertView.findViewById(R.id.item_shop_detail_sum);
            viewHolder.item_shop_detail_res = (TextView) convertView.findViewById(R.id.item_shop_detail_res);
            viewHolder.item_shop_detail_pd = (ProgressBar) convertView.findViewById(R.id.item_shop_detail_pb);
            viewHolder.item_shop_detail_price = (TextView) convertView.findViewById(R.id.item_shop_detail_price);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The thumb path is appended to Path.picture and loaded through BitmapUtils.
        utils.display(viewHolder.item_shop_detail_img, Path.picture+shopitem.thumb);
        viewHolder.item_shop_detail_name.setText(shopitem.title);
        viewHolder.item_shop_detail_total.setText(shopitem.canyurenshu);
        viewHolder.item_shop_detail_res.setText(shopitem.shenyurenshu);
        viewHolder.item_shop_detail_price.setText(shopitem.money);
        viewHolder.item_shop_detail_sum.setText(shopitem.zongrenshu);
        // The counts arrive as strings, and a non-numeric one throws NumberFormatException here.
        Double cy = Double.parseDouble(shopitem.canyurenshu);
        Double zs = Double.parseDouble(shopitem.zongrenshu);
        // Rounds the percentage half up by adding 0.5 before truncating. For example, 37 of 120
        // gives 30.83 + 0.5 = 31.33, which becomes 31. A total of "0" makes the quotient Infinity,
        // which casts to Integer.MAX_VALUE, or NaN for 0 of 0, which casts to 0.
        int progress = (int) (cy / zs * 100 + 0.5);
        viewHolder.item_shop_detail_pd.setProgress(progress);
        // A new listener is set per bind, so a recycled row's cart acts on its current item.
        viewHolder.item_shop_detail_cart.setOnClickListener(new ShopListener(shopitem));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(act, ActShowDetails.class);
                intent.putExtra("sid", shopitem.id);
                intent.putExtra("qishu", shopitem.qishu);
                act.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {

        TextView item_shop_detail_cart;
        ImageView item_shop_detail_img;
        TextView item_shop_detail_name;
        TextView item_shop_detail_total;
        TextView item_shop_detail_sum;
        TextView item_shop_detail_res;
        ProgressBar item_shop_detail_pd;
        TextView item_shop_detail_price;
    }

    class ShopListener implements View.OnClickListener {
        private AllShopBean.AShop.ShopList shopList;

        public ShopListener(AllShopBean.AShop.ShopList shopList) {
            this.shopList = shopList;
        }

        @Override
        public void onClick(View v) {
            // Reads the stored login. A null uid means nobody is logged in, and then no request is
            // sent.
            LoginBean read = UserHelper.read(act);
            if (read.getUid() == null) {
                Toast.makeText(act, "亲，请先登录~~", Toast.LENGTH_SHORT).show();
            } else {
                RequestParams requestParams = new RequestParams(Path.addcar);
                requestParams.addBodyParameter("shopid", shopList.id);
                requestParams.addBodyParameter("uid", read.getUid());
                requestParams.addBodyParameter("qishu", shopList.qishu);
                x.http().post(requestParams, new Callback.CommonCallback<String>() {


                    @Override
                    public void onSuccess(String result) {
                        try {
                            // Set before the JSON is parsed, so any successful response raises the
                            // flag, even one that cannot be read.
                            HotFragment.renqi_flag = true;
                            Log.i("shop", "enter");
                            Log.i("shop", result);
                            JSONObject jsonObject =new JSONObject(result);
                            String message=jsonObject.getString("message");
                            // A missing "message" key throws JSONException, which the catch below
                            // takes, and then no toast appears.
                            Toast.makeText(act ,message,Toast.LENGTH_SHORT).show();
                        } catch (Exception es) {
                            es.printStackTrace();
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
    }
}
