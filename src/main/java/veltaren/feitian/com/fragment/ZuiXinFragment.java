/*
 * Shows a grid of the newest items, loaded page by page from the server with type zuixin, and
 * sizes an outer pager so the whole grid fits. A fresh load starts whenever the fragment becomes
 * visible or setRefresh is called. Both paths clear renqi, set page to 1 and bump resets, so
 * replies to earlier requests are ignored. loadMore asks for the next page and appends its items.
 * Each grid cell shows a picture, title, counts and a progress bar. Tapping a cell opens a detail
 * screen, and its save icon posts an add-to-cart request when a user is logged in.
 */
package veltaren.feitian.com.fragment;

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

import veltaren.feitian.com.R;
import veltaren.feitian.com.activity.ActShowDetails;
import veltaren.feitian.com.bean.LoginBean;
import veltaren.feitian.com.bean.ZuixinBean;
import veltaren.feitian.com.path.Path;
import veltaren.feitian.com.ui.NoScrollViewPager;
import veltaren.feitian.com.utils.DensityUtil;
import veltaren.feitian.com.utils.UserHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.x;

/**
 * The constructor takes the pager, so the lint check against fragments without a default
 * constructor is suppressed.
 */
@SuppressLint("ValidFragment")
public class ZuiXinFragment extends BaseFragment {
    private JSONArray array;

    /**
     * Items shown by the grid, in arrival order; MyAdapter reads this list directly.
     */
    List<ZuixinBean.Renqi> renqi = new ArrayList<ZuixinBean.Renqi>();
    private GridView grid;
    private ZuixinBean indexbena;
    private BitmapUtils utils;
    /**
     * Item most recently bound in getView; each binding copies it to a local for its click
     * handlers.
     */
    private ZuixinBean.Renqi item;
    /**
     * Pager whose height is recomputed from the item count after each reply.
     */
    NoScrollViewPager tab_pager;
    MyAdapter adapter;
    /**
     * Page requested last; it starts at 0, and each fresh load sets it to 1.
     */
    private int page;
    // Counts the times renqi was emptied; a reply to a request sent before the last time is dropped.
    private int resets;

    public ZuiXinFragment(NoScrollViewPager tab_pager) {
        this.tab_pager = tab_pager;
    }

    @Override
    public View initView() {
        array = new JSONArray();

        View tabgrid = View.inflate(activity, R.layout.tab_gridview, null);
        grid = (GridView) tabgrid.findViewById(R.id.tab_grid);
        utils = new BitmapUtils(activity);
        adapter = new MyAdapter();
        grid.setAdapter(adapter);
        // initData only attaches the grid's item listener; the first request is sent by
        // setUserVisibleHint or setRefresh.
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

    private void getDataFromSever(int page) {
        // Snapshot of resets for this request. Example: a request sent with resets 3 whose reply
        // arrives after a refresh moved resets to 4 is dropped, so old items are not appended to
        // the new list.
        final int resetsAtSend = resets;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("type", "zuixin");
        params.addBodyParameter("page", page + "");
        utils.send(HttpRequest.HttpMethod.POST, Path.index, params, new RequestCallBack<String>() {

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
                Gson gson = new Gson();
                indexbena = gson.fromJson(responseInfo.result, new TypeToken<ZuixinBean>() {
                }.getType());
                // A reply without zuixin is treated as the end of the list: nothing is appended
                // and a toast says so.
                if (indexbena.zuixin != null) {
                    renqi.addAll(indexbena.zuixin);
                    int size = renqi.size();
                    // Two items per row, 200dp per row: size the pager to fit all rows
                    switch (size % 2) {
                        case 0:
                            // Example: 4 items give 2 rows, so the height is 400dp.
                            int rowCount = size / 2 ;
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                            params.height = DensityUtil.dip2px(activity, rowCount * 200);
                            tab_pager.setLayoutParams(params);
                            break;
                        case 1:
                            // Example: 5 items give 5/2+1 = 3 rows, so the height is 600dp, which
                            // DensityUtil converts to pixels.
                            int oddRowCount = size / 2 +1 ;
                            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                            params1.height = DensityUtil.dip2px(activity, oddRowCount * 200);
                            tab_pager.setLayoutParams(params1);
                            break;
                        default:
                            break;
                    }
                } else {
                    Toast.makeText(activity, "没有更多了", Toast.LENGTH_SHORT).show();
                }
                // Runs on both branches, whether or not items were added.
                adapter.notifyDataSetChanged();

            }
        });
    }

    @Override
    public void initData() {
        setListener();
    }

    /**
     * Fresh load: the list is emptied and redrawn at once, and the page 1 reply fills it again.
     */
    public void setRefresh() {
        page = 1;
        renqi.clear();
        resets++;
        adapter.notifyDataSetChanged();
        getDataFromSever(page);

    }

    public void loadMore() {
        // resets is left unchanged, so this reply is kept unless a fresh load starts first.
        ++page;
        getDataFromSever(page);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            page = 1;
            renqi.clear();
            resets++;
            // ViewPager can call this before initView has created the adapter, hence the null
            // check; the request is sent either way.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            getDataFromSever(page);
        }
    }

    /**
     * Grid adapter that reads renqi directly, so it must be notified after each change to that
     * list.
     */
    class MyAdapter extends BaseAdapter {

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
            item = renqi.get(position);
            // The click handlers run later, when item may already hold another position's data, so
            // they use this final copy.
            final ZuixinBean.Renqi current = item;
            // A recycled cell keeps its GridHolder tag; a new cell is inflated and tagged here.
            if (convertView == null) {
                GridHolder holder = new GridHolder();
                convertView = View.inflate(activity, R.layout.tab_gridview_item, null);
                holder.img = (ImageView) convertView.findViewById(R.id.img_item);
                holder.lable = (TextView) convertView.findViewById(R.id.tv_name);
                holder.pb = (ProgressBar) convertView.findViewById(R.id.pb);
                holder.tv_total = (TextView) convertView.findViewById(R.id.tv_total);
                holder.tv_res = (TextView) convertView.findViewById(R.id.tv_res);
                holder.im_save = (ImageView) convertView.findViewById(R.id.im_save);
                convertView.setTag(holder);
            }
            GridHolder holder = (GridHolder) convertView.getTag();
            utils.display(holder.img, Path.picture + item.thumb);
            holder.lable.setText(item.title);
            holder.tv_total.setText(item.canyurenshu);
            holder.tv_res.setText(item.shenyurenshu);
            String shenyurenshu = item.shenyurenshu;
            String total = item.zongrenshu;
            // Progress is the sold share: with total 200 and remaining 50, (200 - 50) / 200 * 100
            // gives 75. Remaining must be an integer string or parseInt throws; the total is
            // parsed as a double, so the division keeps its fraction.
            int sy = Integer.parseInt(shenyurenshu);
            Double zs = Double.parseDouble(total);
            holder.pb.setProgress((int) ((zs - sy) / zs * 100));
            // The listener is set again on each bind, so a recycled cell acts on its current item.
            holder.im_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginBean read = UserHelper.read(getActivity());
                    // A user counts as logged in only if the stored LoginBean has a uid.
                    if (read.getUid() == null) {
                        Toast.makeText(getActivity(), "亲，请先登录~~", Toast.LENGTH_SHORT).show();
                    } else {
                        // Posts shopid, uid and qishu to the add-cart path through the xUtils 3
                        // client.
                        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams(Path.addcar);
                        params.addBodyParameter("shopid", current.id);
                        params.addBodyParameter("uid", read.getUid());
                        params.addBodyParameter("qishu", current.qishu);
                        x.http().post(params, new Callback.CommonCallback<String>() {

                            @Override
                            public void onSuccess(String result) {
                                try {
                                    // Set before parsing, so it is true even when the reply's
                                    // message cannot be read.
                                    HotFragment.renqi_flag = true;

                                    JSONObject jsonObject = new JSONObject(result);
                                    // getString throws if message is missing; the exception is
                                    // only printed, and no toast is shown.
                                    String message = jsonObject.getString("message");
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


            // Tapping the cell opens the detail screen for this item's sid and qishu.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), ActShowDetails.class);
                    intent.putExtra("sid", current.sid);
                    intent.putExtra("qishu", current.qishu);
                    startActivity(intent);
                }
            });


            return convertView;
        }
    }

    /**
     * Caches the six views of a grid cell, so recycled cells skip findViewById.
     */
    class GridHolder {
        public ImageView img;
        public TextView lable;
        public ProgressBar pb;
        public TextView tv_total;
        public TextView tv_res;
        public ImageView im_save;
    }

}
