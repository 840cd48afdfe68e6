/*
 * Shows a two-column grid of items fetched page by page from Path.index with type zuixin, and
 * sizes the enclosing NoScrollViewPager so the whole grid fits. Becoming visible or calling
 * setRefresh empties renqi and reloads page 1, while loadMore appends the next page. The resets
 * counter lets replies to requests sent before the last reset be dropped. Each cell shows an
 * image, title, counts and a progress bar and opens ActShowDetails on tap. Its save icon posts the
 * item to Path.addcar for a logged-in user.
 */
package veltaren.com.duotian.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import veltaren.com.duotian.R;
import veltaren.com.duotian.activity.ActShowDetails;
import veltaren.feitian.com.bean.LoginBean;
import veltaren.com.duotian.bean.ZuixinBean;
import veltaren.feitian.com.path.Path;
import veltaren.feitian.com.ui.NoScrollViewPager;
import veltaren.feitian.com.utils.DensityUtil;
import veltaren.feitian.com.utils.UserHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.x;
import veltaren.feitian.com.fragment.BaseFragment;

@SuppressLint("ValidFragment")
public class ZuiXinFragment extends BaseFragment{


    private GridView grid;
    private JSONArray array;
    private ZuixinBean indexbena;
    private BitmapUtils utils;
    /**
     * Holds the last page requested; every reset sets it to 1 and loadMore raises it.
     */
    private int page;
    // Counts the times renqi was emptied; a reply to a request sent before the last time is dropped.
    private int resets;

    /**
     * Pager whose height is set from the grid's row count after each loaded page.
     */
    NoScrollViewPager tab_pager;

    public ZuiXinFragment(NoScrollViewPager tab_pager) {
        this.tab_pager=tab_pager;
    }

    @Override
    public View initView() {
         array=new JSONArray();
        View tabgrid=View.inflate(activity, R.layout.tab_gridview,null);
        grid= (GridView) tabgrid.findViewById(R.id.tab_grid);

        utils=new BitmapUtils(activity);

        // The adapter must exist before setRefresh or any reply arrives, since both notify it
        // without a null check.
        adapter=new MyAdapter();
        grid.setAdapter(adapter);
        initData();
        return tabgrid;
    }


    /**
     * Registers an item listener with an empty body; taps are handled by the click listener each
     * cell gets in getView.
     */
    private void setListener() {

        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

    }

    MyAdapter adapter;

    /**
     * Items backing the grid. Each reset clears them and each successful page appends to them.
     */
    List<ZuixinBean.Renqi> renqi = new ArrayList<ZuixinBean.Renqi>();
    private void getDataFromSever(int page) {
        // Example: a request sent while resets is 1, whose reply arrives after setRefresh raised
        // it to 2, is ignored.
        final int resetsAtSend = resets;
        HttpUtils utils=new HttpUtils();

        RequestParams params=new RequestParams();
        params.addBodyParameter("type","zuixin");
        params.addBodyParameter("page",page+"");
        utils.send(HttpRequest.HttpMethod.POST, Path.index,params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                Log.i("aa", "get请求失败" + msg.toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (resetsAtSend != resets) {
                    return;
                }
                Log.i("aa", "get请求成功" + responseInfo.result);
                Gson gson=new Gson();
                indexbena=gson.fromJson(responseInfo.result,new TypeToken<ZuixinBean>(){}.getType());

                if(indexbena.zuixin != null) {

                    // New items go after the ones already shown, so renqi holds pages in the order
                    // their replies arrive.
                    renqi.addAll(indexbena.zuixin);


                    int size = renqi.size();
                    // 两列网格：按行数调整页面高度
                    int yusu = size % 2;
                    switch (yusu) {
                        case 0:
                            int rowCount = size / 2;
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                            params.height = DensityUtil.dip2px(activity, rowCount * 200);
                            tab_pager.setLayoutParams(params);
                            break;

                        case 1:

                            int oddRowCount = size / 2 + 1;
                            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                            params1.height = DensityUtil.dip2px(activity, oddRowCount * 200);
                            tab_pager.setLayoutParams(params1);
                            break;
                    }
                }else{
                    // A reply without zuixin leaves renqi and the pager height as they are; the
                    // grid is still notified below.
                    Toast.makeText(activity,"没有更多了",Toast.LENGTH_SHORT).show();
                }
                adapter.notifyDataSetChanged();
            }
        });
    }
    private ZuixinBean.Renqi item;

    @Override
    public void initData() {
        setListener();
    }

    /**
     * Starts over from page 1. It empties the grid at once, raises resets so late replies are
     * dropped, then requests page 1. initView must have run first, because adapter is used without
     * a null check.
     */
    public void setRefresh(){

        page =1;
        renqi.clear();
        resets++;
        adapter.notifyDataSetChanged();
        getDataFromSever(page);


    }

    /**
     * Asks for the next page without clearing, so its items are appended to those already shown.
     */
    public void loadMore(){

        page+=1;

        getDataFromSever(page);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Performs the same reset as setRefresh each time the fragment becomes visible. adapter is
        // checked here because this can be called before initView has created it.
        if(isVisibleToUser==true){
            //加载数据
            page =1;
            renqi.clear();
            resets++;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            getDataFromSever(page);

        }
    }




    class MyAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return renqi.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // item is a field overwritten on every getView call, so the listeners below read
            // current, which stays fixed to this row.
            item=renqi.get(position);
            // 点击事件使用本行对应的商品
            final ZuixinBean.Renqi current = item;



            GridHolder holder;
            if(convertView==null){
                holder=new GridHolder();
                convertView=View.inflate(activity,R.layout.tab_gridview_item,null);
                holder.img= (ImageView) convertView.findViewById(R.id.img_item);
                holder.lable= (TextView) convertView.findViewById(R.id.tv_name);
                holder.pb= (ProgressBar) convertView.findViewById(R.id.pb);
                holder.tv_total= (TextView) convertView.findViewById(R.id.tv_total);
                holder.tv_res= (TextView) convertView.findViewById(R.id.tv_res);
                holder.im_save=(ImageView) convertView.findViewById(R.id.im_save);
                convertView.setTag(holder);
            }
            // The holder is read from the tag in both branches; a newly inflated view has just
            // stored its holder there.
            holder= (GridHolder) convertView.getTag();

            utils.display(holder.img,Path.picture+item.thumb);
            holder.lable.setText(item.title);
            holder.tv_total.setText(item.canyurenshu);
            holder.tv_res.setText(item.shenyurenshu);


            // 进度条的设置

            String shenyurenshu = item.shenyurenshu;
            String total = item.zongrenshu;
            // Progress is the share already taken: (zongrenshu - shenyurenshu) / zongrenshu * 100,
            // cut to an int. Example: a total of "200" and a remaining count of "50" give 75. Both
            // strings must be numeric, or parsing throws.
            int sy  =Integer.parseInt(shenyurenshu);
            Double zs =Double.parseDouble(total);

            holder.pb.setProgress((int) (((zs - sy) / zs )* 100));

            holder.im_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginBean read = UserHelper.read(getActivity());
                    // Only a null uid counts as logged out here. Otherwise the row's id, the uid
                    // and the qishu are posted to Path.addcar.
                    if(read.getUid()==null){
                        Toast.makeText(getActivity(),"亲，请先登录~~",Toast.LENGTH_SHORT).show();
                    }else{
                        org.xutils.http.RequestParams params= new org.xutils.http.RequestParams(Path.addcar);
                        params.addBodyParameter("shopid",current.id);
                        params.addBodyParameter("uid",read.getUid());
                        params.addBodyParameter("qishu",current.qishu);

                        x.http().post(params, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {


                                try {
                                    // This is set before the reply is parsed, so every successful
                                    // response sets it, even one whose body is not valid JSON.
                                    HotFragment.renqi_flag =true;

                                    JSONObject jsonObject=new JSONObject(result);
                                    // Shows the reply's message field as it is; a reply without
                                    // that field throws JSONException, which is only printed.
                                    String messge = jsonObject.getString("message");
                                    Toast.makeText(ZuiXinFragment.this.getActivity(),messge,Toast.LENGTH_SHORT).show();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                              }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                Log.i("car","error");
                            }

                            @Override
                            public void onCancelled(Callback.CancelledException cex) {
                                Log.i("car","cancelled");
                            }

                            @Override
                            public void onFinished() {
                                Log.i("car","finish");
                            }
                        });
                    }

                }
            });


            // Tapping anywhere in the cell opens ActShowDetails for this row with its sid and
            // qishu.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(getActivity(),ActShowDetails.class);
                    intent.putExtra("sid",current.sid);
                    intent.putExtra("qishu",current.qishu);
                    startActivity(intent);
                }
            });

            return convertView;

        }

    }

    /**
     * Views of one grid cell, kept in the cell's tag for reuse.
     */
    class GridHolder{
        ImageView img;
        TextView lable;
        TextView tv_total;
        TextView tv_res;
        ProgressBar pb ;
        ImageView im_save;
    }


}
