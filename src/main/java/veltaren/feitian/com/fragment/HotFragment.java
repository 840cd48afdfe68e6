/*
 * Shows a paged grid of items fetched with type "renqi", with the same load, refresh and cart flow
 * as the "gaojia" grid. Becoming visible or calling setRefresh resets page to 1, empties renqi,
 * raises resets and requests page 1; loadMore appends the next page. An accepted reply is parsed
 * into RenBean, appended, used to size tab_pager, and kept raw in gstring. The class also owns the
 * static renqi_flag, which every add-to-cart reply here sets.
 */
package veltaren.feitian.com.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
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

import veltaren.feitian.com.R;
import veltaren.feitian.com.activity.ActShowDetails;
import veltaren.feitian.com.bean.LoginBean;
import veltaren.feitian.com.bean.RenBean;
import veltaren.feitian.com.path.Path;
import veltaren.feitian.com.ui.NoScrollViewPager;
import veltaren.feitian.com.utils.DensityUtil;
import veltaren.feitian.com.utils.SqliteUtil;
import veltaren.feitian.com.utils.UserHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.x;

@SuppressLint("ValidFragment")
public class HotFragment extends BaseFragment {
    /**
     * Static and shared. Every add-to-cart reply (home tabs, ShopAdapter, ActShowDetails) sets it
     * to true. FourFragment reads and clears it.
     */
    public  static  Boolean renqi_flag=true;
    /**
     * Items the grid shows, in server order across pages; the adapter indexes it directly and
     * replies append to it.
     */
    List<RenBean.Renqi> renqi = new ArrayList<RenBean.Renqi>();
    private JSONArray array;
    private BitmapUtils utils;
    private RenBean indexbena;
    private GridView grid;
    MyAdapter adapter;
    /**
     * Entry bound by the most recent getView; click handlers index renqi instead because this
     * keeps changing.
     */
    private RenBean.Renqi item;
    /**
     * Page for the next request: 1 after a refresh, raised by one on each loadMore.
     */
    private int page;
    // Counts the times renqi was emptied; a reply to a request sent before the last time is dropped.
    private int resets;
    /**
     * Pager stretched after each reply so the grid's full height is visible.
     */
    NoScrollViewPager tab_pager;
    /**
     * Raw body of the last accepted reply, stored before it is parsed.
     */
    private String gstring;
    private SQLiteDatabase sqLiteDatabase;
    private SqliteUtil sqliteUtil;


    public HotFragment(NoScrollViewPager tab_pager) {
        this.tab_pager = tab_pager;
    }

    @Override
    public View initView() {
        //创建一个数组
        array = new JSONArray();
        // Creates the grid and adapter, then initData attaches the item listener; the adapter
        // shows nothing until a reply is appended.
        View tabgrid = View.inflate(getActivity(), R.layout.tab_gridview,
                null);
        grid = (GridView) tabgrid.findViewById(R.id.tab_grid);
        utils = new BitmapUtils(getActivity());
        adapter = new MyAdapter();
        grid.setAdapter(adapter);
        initData();

        return tabgrid;
    }


    private void setListener() {
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

    }

    /**
     * Sends type "renqi" and the page to Path.index; the callback applies the reply only if renqi
     * was not cleared after sending.
     */
    private void getDataFromSever(int page) {
        // Snapshot of resets; if a refresh or visibility change raises it before the reply lands,
        // e.g. from 3 to 4, the reply is discarded.
        final int resetsAtSend = resets;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("type", "renqi");
        params.addBodyParameter("page", page + "");
        utils.send(HttpRequest.HttpMethod.POST, Path.index, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException exception, String s) {
                // On failure nothing changes; a page already raised by loadMore is not lowered
                // again.
                Log.i("aa", "get请求失败" + s.toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (resetsAtSend != resets) {
                    return;
                }
                Log.i("aa", "get请求成功" + responseInfo.result);
                gstring = responseInfo.result;
                com.google.gson.Gson gson = new Gson();
                indexbena = gson.fromJson(responseInfo.result, new TypeToken<RenBean>() {
                }.getType());
                // A null list means the server has no more rows: nothing is added and the user
                // gets a notice.
                if (indexbena.renqi != null) {
                    renqi.addAll(indexbena.renqi);
                    // Height is computed from every loaded row, counted in pairs with odd counts
                    // rounded up: 4 rows give 2*200 = 400 dp, 7 rows give 7/2+1 = 4 and 800 dp,
                    // converted to pixels by DensityUtil.
                    int size = renqi.size();
                    if (size % 2 == 0) {
                        int i = size / 2;
                        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.MATCH_PARENT);
                        params1.height = DensityUtil.dip2px(activity, i * 200);
                        tab_pager.setLayoutParams(params1);
                    } else {
                        int i = size / 2 +1;
                        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.MATCH_PARENT);
                        params1.height = DensityUtil.dip2px(activity, i * 200);
                        tab_pager.setLayoutParams(params1);

                    }


                } else {
                    Toast.makeText(getActivity(), "没有更多了", Toast.LENGTH_SHORT).show();
                }
                // Called whether or not rows were added, keeping the grid in step with renqi.
                adapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public void initData() {

        setListener();
    }

    /**
     * Binds renqi to grid cells by position; getCount is the list size, so the grid only sees list
     * changes after notifyDataSetChanged.
     */
    class MyAdapter extends BaseAdapter {


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            item = renqi.get(position);
            GridHolder holder = null;
            // Inflates and caches child views only for a brand-new cell; a recycled one already
            // carries its holder.
            if (convertView == null) {
                holder = new GridHolder();
                // 装配convertview
                convertView = View.inflate(getActivity(),
                        R.layout.tab_gridview_item, null);
                holder.img = (ImageView) convertView
                        .findViewById(R.id.img_item);
                holder.lable = (TextView) convertView
                        .findViewById(R.id.tv_name);
                holder.pb = (ProgressBar) convertView.findViewById(R.id.pb);
                holder.tv_total = (TextView) convertView
                        .findViewById(R.id.tv_total);
                holder.tv_res = (TextView) convertView.findViewById(R.id.tv_res);
                holder.im_save = (ImageView) convertView.findViewById(R.id.im_save);
                convertView.setTag(holder);
            }
            // The holder is taken from the tag on both paths, so newly built and recycled cells
            // are handled the same way.
            holder = (GridHolder) convertView.getTag();

            utils.display(holder.img, Path.picture + item.thumb);
            holder.lable.setText(item.title);
            holder.tv_total.setText(item.canyurenshu);//参与人数
            holder.tv_res.setText(item.shenyurenshu);
            String shenyurenshu = item.shenyurenshu;
            String total = item.zongrenshu;
            // The counts arrive as text and are parsed; a non-numeric value throws here.
            int sy = Integer.parseInt(shenyurenshu);
            Double zs = Double.parseDouble(total);
            // Percent filled: zongrenshu 100 with shenyurenshu 40 gives (100-40)/100*100 = 60.
            holder.pb.setProgress((int) (((zs - sy) / zs * 100)));
            //立即加入点击事件
            holder.im_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Login is checked when the button is pressed, not when the cell is bound, so
                    // the state is current at tap time.
                    LoginBean read = UserHelper.read(getActivity());
                    if (read.getUid() == null) {
                        Toast.makeText(getActivity(), "亲，请先登录~~", Toast.LENGTH_SHORT).show();
                    } else {
                        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams(Path.addcar);
                        // Entry is looked up by the final position captured for this cell, not by
                        // the shared item field.
                        params.addBodyParameter("shopid", renqi.get(position).id);
                        params.addBodyParameter("uid", read.getUid());
                        params.addBodyParameter("qishu", renqi.get(position).qishu);
                        x.http().post(params, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                JSONObject obj = null;
                                try {
                                    // Raised before parsing, so the flag is set even if the body
                                    // fails to parse as JSON.
                                    HotFragment.renqi_flag=true;
                                    obj = new JSONObject(result);
                                    String message = obj.getString("message");
                                    // Shows the server's "message" field as returned.
                                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                Log.i("car", "error");
                            }

                            @Override
                            public void onCancelled(Callback.CancelledException cex) {
                                Log.i("car", "cancelled");
                            }

                            @Override
                            public void onFinished() {
                                Log.i("car", "finish");
                            }
                        });

                    }

                }

            });


            // Tapping the cell body opens the detail screen with the entry's id as sid and its
            // qishu.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), ActShowDetails.class);
                    Log.i("ttt", position+"");
                    intent.putExtra("sid", renqi.get(position).id);
                    intent.putExtra("qishu", renqi.get(position).qishu);
                    startActivity(intent);
                }
            });
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public int getCount() {
            return renqi.size();
        }
    }

    class GridHolder {
        ImageView img;
        TextView lable;
        ProgressBar pb;
        TextView tv_total;
        TextView tv_res;
        ImageView im_save;
    }

    /**
     * Requires initView to have run, since adapter is used unguarded.
     */
    public void setRefresh() {//刷新操作，将请求第一页
        page = 1;
        renqi.clear();
        // Raised after clearing so any reply sent for the old list is dropped rather than mixed
        // into the new one.
        resets++;
        // Shows the emptied grid right away while page 1 is loading.
        adapter.notifyDataSetChanged();
        getDataFromSever(page);
    }

    public void loadMore() {//加载更多，将请求下一页
        // Keeps renqi and resets, so the next page is appended below the current rows.
        page++;
        getDataFromSever(page);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {//这里是真正的可见状态
            page = 1;
            renqi.clear();
            resets++;
            // setUserVisibleHint may run before initView builds the adapter; the request still
            // goes out, and its reply fills the list.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            getDataFromSever(page);
        }
    }

}
