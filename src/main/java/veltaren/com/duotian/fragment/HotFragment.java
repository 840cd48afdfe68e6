/*
 * Shows the "renqi" list from Path.index as a paged two-column grid whose host pager is resized to
 * hold every row. The class-wide static renqi_flag is set to true on each add-to-cart reply from
 * this grid. Becoming visible or calling setRefresh resets to page 1, empties renqi, increments
 * resets and fetches, while loadMore requests the following page and appends it. A reply is used
 * only if resets has not changed since its request was sent. Accepted items are appended, the
 * pager height is recomputed from the row count, and MyAdapter binds cells straight from renqi,
 * each offering add-to-cart through Path.addcar and a tap that opens ActShowDetails.
 */
package veltaren.com.duotian.fragment;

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

import veltaren.com.duotian.R;
import veltaren.com.duotian.activity.ActShowDetails;
import veltaren.feitian.com.bean.LoginBean;
import veltaren.com.duotian.bean.RenBean;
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
import veltaren.feitian.com.fragment.BaseFragment;

/**
 * 起夺人气
 *
 */
@SuppressLint("ValidFragment")
public class HotFragment extends BaseFragment  {
	private GridView grid;
	MyAdapter adapter;
	private RenBean indexbena;
	/**
	 * Passed in by the constructor. Its height is set after each accepted page so that all rows of
	 * the grid are visible.
	 */
	NoScrollViewPager tab_pager;
	private BitmapUtils utils;
	/**
	 * Written at the start of every getView call and read only while that cell is being bound. The
	 * listeners fetch their entry from renqi by position instead.
	 */
	private RenBean.Renqi item;
	private SqliteUtil sqliteUtil;
	private SQLiteDatabase sqLiteDatabase;
	/**
	 * Holds the raw text of the last reply that passed the stale-reply check.
	 */
	private String gstring;
	/**
	 * The 1-based page sent to the server. A reset sets it to 1, and loadMore increments it.
	 */
	private int page;
	// Counts the times renqi was emptied; a reply to a request sent before the last time is dropped.
	private int resets;
	private JSONArray array;
	/**
	 * Static and shared. Every add-to-cart reply (home tabs, ShopAdapter, ActShowDetails) sets it
	 * to true before that reply is parsed. FourFragment reads and clears it.
	 */
	public static Boolean renqi_flag=true;
	/**
	 * Accumulated items from every accepted page. Only a reset clears it.
	 */
	List<RenBean.Renqi> renqi = new ArrayList<RenBean.Renqi>();

	/**
	 * The pager must be given at construction. The class has no no-argument constructor, hence the
	 * ValidFragment lint suppression on it.
	 */
	public HotFragment(NoScrollViewPager tab_pager) {
		this.tab_pager = tab_pager;

	}

	@Override
	public View initView() {
		array = new JSONArray();
		View tabgrid = View.inflate(getActivity(), R.layout.tab_gridview, null);
		grid = (GridView) tabgrid.findViewById(R.id.tab_grid);

		// Cell images go through the lidroid BitmapUtils, whereas the cart request below uses the
		// org.xutils HTTP API.
		utils = new BitmapUtils(getActivity());
		adapter = new MyAdapter();
		grid.setAdapter(adapter);
		// Attaches the grid listener once grid has been found, since setListener needs it to be
		// non-null.
		initData();

		return tabgrid;
	}

	// 设置监听事件
	private void setListener() {
		// Nothing happens on item clicks here. Each cell gets its own click listener in getView
		// that opens the details.
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
	}

	private void getDataFromSever(int page) {
		// Lets the reply detect a reset in between. If resets was 4 when this page was requested
		// and a refresh raised it to 5 before the reply came back, the reply is discarded instead
		// of being appended to the fresh list.
		final int resetsAtSend = resets;
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		// The server uses "type" to choose the list and "page" to choose the slice within it.
		params.addBodyParameter("type", "renqi");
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
						gstring=response.result;
						Gson gson = new Gson();
						indexbena = gson.fromJson(response.result, new TypeToken<RenBean>() {
						}.getType());



						// A null renqi list in the reply means no further pages. The accumulated
						// items stay as they are and a "no more" toast appears.
						if (indexbena.renqi != null) {
							renqi.addAll(indexbena.renqi);
								// 每行两个，按行数设置ViewPager高度
								int size=renqi.size();
								// The grid has two columns, so the number of rows is the item
								// count rounded up to even and then halved. For example, 7 items
								// give yusu 1 and mun 4, so the height is 800 dp, and 6 items give
								// mun 3, or 600 dp. For a list size the remainder is only ever 0
								// or 1, so both cases are covered.
								int yusu=size%2;
								int mun=0;
								switch (yusu) {
									case 0:
										mun=size/2;
										// New params give the pager full width and a fixed height,
										// which dip2px converts from dp to pixels for the screen
										// density.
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
							Toast.makeText(getActivity(),"没有更多了",Toast.LENGTH_SHORT).show();
						}

						// Called whether or not items were added, so the grid always reflects
						// renqi after a reply.
						adapter.notifyDataSetChanged();

					}

				});

	}

	@Override
	public void initData() {
		setListener();
	}

	/**
	 * Clearing and notifying before the request makes the grid go blank at once, and the increment
	 * to resets retires any request still in flight.
	 */
	public void setRefresh(){
		page=1;
		renqi.clear();
		resets++;
		adapter.notifyDataSetChanged();
		getDataFromSever(page);
	}
	/**
	 * Leaves resets alone, so the reply is kept unless a refresh or a visibility reset happens
	 * before it arrives.
	 */
	public void loadMore(){
		page++;
		getDataFromSever(page);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// A full reset happens on each transition to visible. The adapter null check covers calls
		// that arrive before initView has run.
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
			// Only new cells are inflated and have their views looked up. Recycled ones bring
			// their GridHolder in the tag.
			if (convertView == null) {
				GridHolder holder = new GridHolder();
				convertView = View.inflate(getActivity(), R.layout.tab_gridview_item, null);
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
			// The bar shows the share already taken. For example, a total of "120" with "30"
			// remaining gives (120-30)/120*100 = 75. Non-numeric strings make the parse throw, and
			// "0" with "0" remaining yields NaN, which becomes 0 after the int cast.
			int sy = Integer.parseInt(shenyurenshu);
			Double zs = Double.parseDouble(total);
			holder.pb.setProgress((int)(((zs - sy) / zs) * 100));
			// A new listener is installed on every bind, so after recycling it refers to the
			// position the cell now shows.
			holder.im_save.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					LoginBean read = UserHelper.read(getActivity());
					// With no stored uid the user is told to log in first and no request is made.
					if (read.getUid()==null){
						Toast.makeText(getActivity(), "亲，请先登录~~", Toast.LENGTH_SHORT).show();
					}else {
						// Written out in full because the imported RequestParams belongs to
						// lidroid xUtils, not org.xutils.
						org.xutils.http.RequestParams params=new org.xutils.http.RequestParams(Path.addcar);
						params.addBodyParameter("shopid",renqi.get(position).id);
						params.addBodyParameter("uid",read.getUid());
						params.addBodyParameter("qishu",renqi.get(position).qishu);
						x.http().post(params, new Callback.CommonCallback<String>() {
							@Override
							public void onSuccess(String result) {
								try{
									// Set before parsing, so the flag is raised even when the
									// reply has no "message" field. In that case the JSONException
									// is only printed and no toast appears.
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
					// Opens the details for the tapped entry, passing its id as "sid" and its
					// "qishu".
					Intent intent=new Intent(getActivity(),ActShowDetails.class);
					Log.i("ttt",""+position);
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
	 * Holds one cell's child views so that rebinding a recycled cell needs no new lookups.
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
