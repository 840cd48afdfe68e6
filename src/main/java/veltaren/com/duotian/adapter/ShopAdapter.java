/*
 * Lists shop items in item_shop rows with a thumbnail, title, joined, remaining and total counts,
 * price, and a progress bar of joined over total. Tapping a row opens ActShowDetails with the
 * item's id as sid and its qishu. Tapping the cart text runs ShopListener, which, for a logged-in
 * user, posts shopid, uid and qishu to Path.addcar, sets HotFragment.renqi_flag and toasts the
 * server's message. The list starts empty and setMsg replaces it without a refresh, so the view
 * shows new data only after notifyDataSetChanged.
 */
package veltaren.com.duotian.adapter;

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

import veltaren.com.duotian.R;
import veltaren.com.duotian.activity.ActShowDetails;
import veltaren.com.duotian.bean.AllShopBean;
import veltaren.feitian.com.bean.LoginBean;
import veltaren.com.duotian.fragment.HotFragment;
import veltaren.feitian.com.path.Path;
import veltaren.feitian.com.utils.UserHelper;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ShopAdapter extends BaseAdapter {
    private Activity act;
    private ArrayList<AllShopBean.AShop.ShopList> shoplist;
    private LayoutInflater inflater;
    /**
     * Thumbnails go through the older xUtils BitmapUtils, while the cart request uses xUtils3
     * x.http().
     */
    private BitmapUtils utils;

    public ShopAdapter(Activity act) {
        this.act = act;
        this.shoplist = new  ArrayList<AllShopBean.AShop.ShopList>();
        inflater = LayoutInflater.from(act);
        utils = new BitmapUtils(act);
    }

    /**
     * Keeps the caller's list itself rather than a copy and does not notify the view.
     */
    public void setMsg(ArrayList<AllShopBean.AShop.ShopList> shoplist) {
        this.shoplist = shoplist;
    }

    /**
     * Empties the held list in place; after setMsg, that is the caller's own list.
     */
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
        // The item is fixed before binding so the listeners created below keep this position's
        // item even after the row view is recycled.
        final AllShopBean.AShop.ShopList shopitem=shoplist.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_shop, null);
            holder.item_shop_detail_img = (ImageView) convertView
                    .findViewById(R.id.item_shop_detail_img);
            holder.item_shop_detail_cart = (TextView) convertView
                    .findViewById(R.id.item_shop_detail_cart);
            holder.item_shop_detail_name = (TextView) convertView
                    .findViewById(R.id.item_shop_detail_name);
            holder.item_shop_detail_total = (TextView) convertView
                    .findViewById(R.id.item_shop_detail_total);
            holder.item_shop_detail_sum = (TextView) convertView
                    .findViewById(R.id.item_shop_detail_sum);
            holder.item_shop_detail_res=(TextView) convertView
                    .findViewById(R.id.item_shop_detail_res);
             holder.item_shop_detail_pd=(ProgressBar) convertView
            .findViewById(R.id.item_shop_detail_pb);
            holder.item_shop_detail_price=(TextView) convertView.findViewById(R.id.item_shop_detail_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        utils.display(holder.item_shop_detail_img, Path.picture+shopitem.thumb);
        holder.item_shop_detail_name.setText(shopitem.title);
        holder.item_shop_detail_total.setText(shopitem.canyurenshu);
        holder.item_shop_detail_res.setText(shopitem.shenyurenshu);
        holder.item_shop_detail_price.setText(shopitem.money);
        holder.item_shop_detail_sum.setText(shopitem.zongrenshu);
        //设置进度条
        Double cy=Double.parseDouble(shopitem.canyurenshu);
        // Both counts are strings that must parse as numbers; Double.parseDouble throws
        // NumberFormatException otherwise.
        Double zs=Double.parseDouble(shopitem.zongrenshu);
        // Joined over total as a rounded percentage: adding 0.5 before the int cast rounds to
        // nearest, so 37 of 120 gives 30.83 + 0.5 = 31.33, shown as 31.
        int progress=(int)(cy/zs *100+0.5);
        holder.item_shop_detail_pd.setProgress(progress);
        holder.item_shop_detail_cart.setOnClickListener(new ShopListener(shopitem));
        //item点击进入详情页面
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(act,ActShowDetails.class);
                intent.putExtra("sid",shopitem.id);
                intent.putExtra("qishu",shopitem.qishu);
                act.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView item_shop_detail_img;
        TextView item_shop_detail_cart;
        TextView item_shop_detail_name;
        TextView item_shop_detail_total;
        TextView item_shop_detail_sum;
        TextView item_shop_detail_res;
        ProgressBar item_shop_detail_pd;
        TextView item_shop_detail_price;
    }
    /**
     * One listener per bound row, holding the item whose id and qishu go into the cart request.
     */
    class ShopListener implements View.OnClickListener{
        private AllShopBean.AShop.ShopList shopList;
        public ShopListener(AllShopBean.AShop.ShopList shopList){
            this.shopList=shopList;
        }

        /**
         * UserHelper.read gives a bean whose uid is null when no one is logged in; that case shows
         * a toast and sends nothing.
         */
        @Override
        public void onClick(View v) {
            //先判断是否登录
            LoginBean read = UserHelper.read(act);
            //先判断是否登录
            if (read.getUid()==null){
                //没有登录则进行提示
                Toast.makeText(act,"亲，请先登录~~",Toast.LENGTH_SHORT).show();
            }else{
                //1.将要请求的链接用一个request封装进去
                RequestParams params=new RequestParams(Path.addcar);
                //2.拼接上参数
                params.addBodyParameter("shopid",shopList.id);
                params.addBodyParameter("uid",read.getUid());
                params.addBodyParameter("qishu",shopList.qishu);
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        try {
                            // The flag is set on any reply that reaches onSuccess, before the body
                            // is parsed, so it is set even if the JSON is bad.
                            HotFragment.renqi_flag=true;
                            Log.i("shop","enter");
                            Log.i("shop",s);
                            JSONObject jsonObject = new JSONObject(s);
                            // getString throws JSONException when message is absent; the catch
                            // logs it and no toast appears.
                            String message = jsonObject.getString("message");
                            Toast.makeText(act,message,Toast.LENGTH_SHORT).show();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Network errors and cancellation give the user no feedback and leave the flag
                    // as it was.
                    @Override
                    public void onError(Throwable throwable, boolean b) {

                    }

                    @Override
                    public void onCancelled(CancelledException e) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });

            }

        }
    }
}
