/*
 * Shows the "gaojia" list from Path.index as a paged two-column grid and resizes the host pager so
 * that every row fits. Becoming visible or calling setRefresh resets to page 1, clears renqi,
 * increments resets and fetches. loadMore fetches the next page and appends it. Each accepted
 * reply grows renqi, sets the pager height from the row count, and notifies MyAdapter, which binds
 * cells straight from renqi. Each cell can post an add-to-cart request to Path.addcar, which sets
 * HotFragment.renqi_flag, or open ActShowDetails for that entry.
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
import veltaren.com.duotian.bean.GaoJiaBean;
import veltaren.feitian.com.bean.LoginBean;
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

/**
 * 高价
 *
 */
@SuppressLint("ValidFragment")
public class GaojiaFragment extends BaseFragment  {
	private GridView grid;
	MyAdapter adapter;
	private GaoJiaBean indexbena;
	/**
	 * Supplied through the constructor. Its height is rewritten after every accepted page so the
	 * whole grid fits inside it.
	 */
	NoScrollViewPager tab_pager;
	private BitmapUtils utils;
	/**
	 * Overwritten by each getView call. The click listeners read renqi.get(position) instead, so
	 * they do not depend on which cell was bound last.
	 */
	private GaoJiaBean.Renqi item;
	/**
	 * The 1-based page number sent with each request. It stays 0 until the first reset sets it to
	 * 1.
	 */
	private int page;
	// Counts the times renqi was emptied; a reply to a request sent before the last time is dropped.
	private int resets;
	private JSONArray array;
	/**
	 * Items accumulated across pages. It is emptied only by a reset, and loadMore replies are
	 * appended to it.
	 */
	List<GaoJiaBean.Renqi> renqi = new ArrayList<GaoJiaBean.Renqi>();

	/**
	 * The pager is required at construction, and there is no no-argument constructor, which is why
	 * the class suppresses the ValidFragment lint check.
	 */
	public GaojiaFragment(NoScrollViewPager tab_pager) {
		this.tab_pager = tab_pager;

	}

	@Override
	public View initView() {
		array = new JSONArray();
		View tabgrid = View.inflate(activity, R.layout.tab_gridview, null);
		grid = (GridView) tabgrid.findViewById(R.id.tab_grid);


		// Images are loaded through the lidroid xUtils BitmapUtils, while cart requests use the
		// org.xutils API. Both libraries are used side by side in this class.
		utils = new BitmapUtils(activity);
		adapter = new MyAdapter();
		grid.setAdapter(adapter);
		// Wires the grid listener as soon as the grid exists, because setListener dereferences
		// grid.
		initData();

		return tabgrid;
	}

	// 设置监听事件
	private void setListener() {
		// Item clicks do nothing here. Opening the details is handled by the click listener that
		// getView puts on each cell view.
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
	}

	private void getDataFromSever(int page) {
		// Snapshot used to drop stale replies. For example, a request sent while resets is 2 that
		// returns after a refresh has raised resets to 3 is ignored, so an old page is never
		// appended to the new list.
		final int resetsAtSend = resets;
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		// The "type" value selects which list the server returns, and "page" selects which slice
		// of it.
		params.addBodyParameter("type", "gaojia");
		params.addBodyParameter("page", "" + page);
		utils.send(HttpRequest.HttpMethod.POST, Path.index, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String content) {
						Log.i("aa", "get请求失败" + content.toString());

					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						if (resetsAtSend != resets) {
							return;
						}
						Log.i("aa", "get请求成功" + response.result);
						Gson gson = new Gson();
						// The TypeToken only carries the GaoJiaBean type, so this behaves the same
						// as passing GaoJiaBean.class.
						indexbena = gson.fromJson(response.result, new TypeToken<GaoJiaBean>() {
						}.getType());



						// A null gaojia list is treated as the end of the data. renqi is left
						// unchanged and a toast tells the user there is nothing more.
						if (indexbena.gaojia != null) {
							renqi.addAll(indexbena.gaojia);
								// 每行两个，按行数设置ViewPager高度
								int size=renqi.size();
								// The row count is the item count divided by two, rounded up. For
								// example, 5 items give yusu 1 and mun 3, so the height is 600 dp;
								// 4 items give mun 2, or 400 dp. For a list size this only ever
								// evaluates to 0 or 1, so the switch covers every case.
								int yusu=size%2;
								int mun=0;
								switch (yusu) {
									case 0:
										mun=size/2;
										// Replaces the pager's layout params with full width and
										// the computed height, converted from dp to pixels by
										// DensityUtil.
										LinearLayout.LayoutParams layoutParams1=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
										layoutParams1.height = DensityUtil.dip2px(activity, mun * 200);
										tab_pager.setLayoutParams(layoutParams1);
										break;
									case 1:
										mun=size/2+1;
										LinearLayout.LayoutParams layoutParams2=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
										layoutParams2.height = DensityUtil.dip2px(activity, mun * 200);
										tab_pager.setLayoutParams(layoutParams2);
										break;

								}

						}else{
							Toast.makeText(activity,"没有更多了",Toast.LENGTH_SHORT).show();
						}

						// Runs on both branches, so the grid redraws whether or not a page was
						// added.
						adapter.notifyDataSetChanged();

					}

				});

	}

	@Override
	public void initData() {
		setListener();
	}

	/**
	 * The grid is notified right after the clear, so it empties immediately instead of waiting for
	 * the reply.
	 */
	public void setRefresh(){
		page=1;
		renqi.clear();
		resets++;
		adapter.notifyDataSetChanged();
		getDataFromSever(page);
	}
	/**
	 * Does not touch resets, so its reply is accepted unless a reset happens before it returns.
	 */
	public void loadMore(){
		page++;
		getDataFromSever(page);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Every time the tab becomes visible it restarts from page 1. adapter is checked because
		// this can be called before initView has created it.
		if (isVisibleToUser) {
			page=1;
			renqi.clear();
			resets++;
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			getDataFromSever(page);
		}
	}


	class MyAdapter extends BaseAdapter {

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			item = renqi.get(position);
			// Views are looked up once per newly inflated cell and cached in a GridHolder tag.
			// Recycled cells reuse that tag.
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
			// Progress is the sold share as a percent. For example, a total of "200" with "50"
			// remaining gives (200-50)/200*100 = 75. Both strings must be numeric or the parse
			// throws, and a total of "0" with "0" remaining gives NaN, which the int cast turns
			// into 0.
			int sy = Integer.parseInt(shenyurenshu);
			Double zs = Double.parseDouble(total);
			holder.pb.setProgress((int)(((zs - sy) / zs) * 100));
			// Listeners are replaced on every bind, so a recycled cell acts on the position it
			// currently shows.
			holder.im_save.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					LoginBean read = UserHelper.read(getActivity());
					// A null uid from the stored login data is treated as logged out, and no
					// request is sent.
					if (read.getUid()==null){
						Toast.makeText(getActivity(), "亲，请先登录~~", Toast.LENGTH_SHORT).show();
					}else {
						// Fully qualified because the lidroid RequestParams is the one imported in
						// this class.
						org.xutils.http.RequestParams params=new org.xutils.http.RequestParams(Path.addcar);
						params.addBodyParameter("shopid",renqi.get(position).id);
						params.addBodyParameter("uid",read.getUid());
						params.addBodyParameter("qishu",renqi.get(position).qishu);
						x.http().post(params, new Callback.CommonCallback<String>() {
							@Override
							public void onSuccess(String result) {
								try{
									// The flag is set before the reply is parsed. The toast shows
									// the server's "message" field, and a reply without that field
									// throws a JSONException, which is only printed.
									HotFragment.renqi_flag=true;
									JSONObject jo=new JSONObject(result);
									String msg=jo.getString("message");
									Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();

								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onError(Throwable ex, boolean isOnCallback) {
								Log.i("car","error");

							}

							@Override
							public void onCancelled(CancelledException cex) {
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
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The entry's id is passed as "sid", together with its "qishu", for the
					// details screen.
					Intent intent=new Intent(getActivity(),ActShowDetails.class);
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

	/**
	 * Caches one cell's child views so that rebinding skips findViewById.
	 */
	class GridHolder {
		ImageView img;
		TextView lable;
		ProgressBar pb;
		TextView tv_total;
		TextView tv_res;

		ImageView im_save;
	}

}
