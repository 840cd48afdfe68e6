/*
 * Binds a list of Shopdd posts to lv_queen_item rows, each showing an image, user name, text, like
 * count and comment count, and reuses row views through a ViewHolder kept in each view's tag.
 * Tapping a row's like area checks a comma-joined list of liked sd_ids stored in shared
 * preferences under the current uid. If the id is new, it is appended there and posted to
 * Path.zan, and the server's reply replaces the item's like count before the list is redrawn.
 * Tapping the comment area opens GetShopActivity with the item's sd_id as an int extra.
 */
package veltaren.com.duotian.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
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

import veltaren.com.duotian.R;
import veltaren.com.duotian.activity.GetShopActivity;
import veltaren.com.duotian.bean.Shopdd;
import veltaren.feitian.com.path.Path;
import veltaren.feitian.com.utils.SharedPrefHelper;
import veltaren.feitian.com.utils.UserHelper;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AdpshowindentQueen extends BaseAdapter {
    private Context context;
    /**
     * The caller's list, held by reference; rows read it by position and getCount follows its
     * size, so changes to it appear after notifyDataSetChanged.
     */
    private ArrayList<Shopdd> shopdds;

    public AdpshowindentQueen(Context context,ArrayList<Shopdd> shopdds){
        this.context=context;
        this.shopdds=shopdds;
    }

    @Override
    public int getCount() {
        return shopdds.size();
    }

    @Override
    public Object getItem(int position) {
        return  shopdds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Only a new row is inflated and searched for its children; a recycled row already carries
        // its holder in the tag.
        if (view==null){
            holder=new ViewHolder();
            view= LayoutInflater.from(context).inflate(R.layout.lv_queen_item, null);
            holder.imgtitle= (ImageView) view.findViewById(R.id.imgtitle);
            holder.sd_content= (TextView) view.findViewById(R.id.pinglun);
            holder.username= (TextView) view.findViewById(R.id.username);
            holder.zan_tv= (TextView) view.findViewById(R.id.zan_tv);
            holder.ping_tv= (TextView) view.findViewById(R.id.pin_tv);
            holder.zan= (LinearLayout) view.findViewById(R.id.zan);
            holder.pin= (LinearLayout) view.findViewById(R.id.pin);
            holder.zhuan= (LinearLayout) view.findViewById(R.id.zhuan);
            view.setTag(holder);
        }else {
            holder= (ViewHolder) view.getTag();
        }
        final Shopdd shopdd=shopdds.get(i);
        Log.i("Shopdd",shopdd.getImgtitle().toString()+"  size"+shopdds.size());
        //shopdd表示当前条目的数据，holder表示这里面的的控件

        if (!TextUtils.isEmpty(shopdd.getImgtitle())){

            // An address beginning with http is loaded as given; any other value is treated as
            // relative to Path.picture, so "img/a.jpg" loads Path.picture + "img/a.jpg".
            if (shopdd.getImgtitle().substring(0,4).equals("http")){
                x.image().bind(holder.imgtitle,shopdd.getImgtitle());

            }else {
                x.image().bind(holder.imgtitle, Path.picture+shopdd.getImgtitle());
            }
        }
        //捆绑
        holder.username.setText(shopdd.getUsername());
        holder.sd_content.setText(shopdd.getPing());
        holder.zan_tv.setText(shopdd.getZan());
        holder.ping_tv.setText(shopdd.getPinglun());
        // Listeners are set again on every bind, so a recycled row acts on the item it now shows,
        // captured as the final shopdd.
        holder.zan.setOnClickListener(new View.OnClickListener() {
            // Wrapping both the stored list and the id in commas makes the check match whole ids
            // only: after liking 12 then 3 the stored value is ",12,3", wrapped as ",,12,3,",
            // which contains ",3," but not ",1,".
            @Override
            public void onClick(View view) {
                // The preference key is the user's uid and its value lists every sd_id the user
                // liked, joined by commas.
                Log.i("vvvvvvvvvvvv",SharedPrefHelper.getString(context, UserHelper.read(context).getUid(),""));
                //该用户点过赞的sd_id
                if ((","+SharedPrefHelper.getString(context,UserHelper.read(context).getUid(),"")+",").contains(","+shopdd.getSd_id()+",")){
                    // An id that is already in the list gets only this toast, and no request is
                    // sent.
                    Toast.makeText(context,"您已经点赞", Toast.LENGTH_SHORT).show();
                }else {
                    //如果不相同
                    //1.将要请求的链接用params先封装进去
                    RequestParams params = new RequestParams(Path.zan);
                    //2.向服务器中传送参数
                    params.addBodyParameter("sd_id",shopdd.getSd_id());
                    //3.将点过赞的sd_id进行保存
                    SharedPrefHelper.putString(context,UserHelper.read(context).getUid(),SharedPrefHelper.getString(context,UserHelper.read(context).getUid(),"")+","+shopdd.getSd_id());
                    // The id is saved before the post and no callback removes it, so further taps
                    // on this item show the toast whatever the server answers.
                    Log.e("sd_idaaaaaaaaaaa",shopdd.getSd_id());
                    //4.成功的话
                    x.http().post(params, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String s) {
                            // The response must be a JSON object with a string field dindan, which
                            // becomes this item's like count, shown by whichever row shows the item
                            // now. If parsing fails, the old count stays.
                            try {
                                //5.将得到的json
                                JSONObject jsonObject = new JSONObject(s);
                                //6.将得到的dindan
                                String dindan = jsonObject.getString("dindan");
                                //7.并将dindan设置给该条目，刷新显示
                                shopdd.setZan(dindan);
                                notifyDataSetChanged();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // Errors, cancellation and completion are ignored, leaving the shown count
                        // unchanged.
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
        });
        // sd_id must be a decimal integer string; Integer.parseInt throws NumberFormatException
        // otherwise, before the activity starts.
        holder.pin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context,GetShopActivity.class);
                //获取晒单id
                intent.putExtra("sd_id",Integer.parseInt(shopdd.getSd_id()));
                //上下文
                context.startActivity(intent);
            }
        });
        return view;
    }
    /**
     * Holds each row's child views so getView looks them up only when a row is first inflated.
     */
    class ViewHolder{
        ImageView imgtitle;TextView username;TextView ping_tv;TextView zan_tv;
        LinearLayout zan;LinearLayout pin;LinearLayout zhuan;
        TextView sd_content;
    }
}
