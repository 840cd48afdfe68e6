/*
 * Shows "dijia" items from Path.index in a two-column grid, a page at a time, and lets the user
 * open an item's details or add it to the cart. setRefresh and setUserVisibleHint start again at
 * page 1 by emptying renqi and bumping resets, while loadMore asks for the next page. Each reply
 * is parsed by Gson into DiJiaBean, appended to renqi, and the host pager is resized to fit every
 * row. MyAdapter reads renqi directly, so each change to the list is followed by
 * notifyDataSetChanged, and setRefresh needs initView to have built the adapter first.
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
import veltaren.feitian.com.bean.DiJiaBean;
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

/**
 * The only constructor takes the pager, so the class has no no-argument constructor; the
 * annotation silences Android lint's check for one.
 */
@SuppressLint("ValidFragment")
public class DiJIaFragment extends BaseFragment {
	private GridView grid;
	private DiJiaBean indexbena;
	private BitmapUtils utils;
	/**
	 * Items shown, in arrival order; each page reply appends to it and each refresh empties it.
	 */
	List<DiJiaBean.Renqi> renqi = new ArrayList<DiJiaBean.Renqi>();
	private DiJiaBean.Renqi item;
	MyAdapter adapter;
	/**
	 * Last page number requested; reset to 1 on refresh and raised by loadMore before it sends.
	 */
	private int page;
	// Counts the times renqi was emptied; a reply to a request sent before the last time is dropped.
	private int resets;
	/**
	 * Pager whose height is set from the row count so the whole grid is visible inside it.
	 */
	NoScrollViewPager tab_pager;
	private JSONArray array;

	public DiJIaFragment(NoScrollViewPager tab_pager) {
		super();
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
		initData();
		return tabgrid;
	}

	private void setListener() {
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
			}
		});

	}

	private void getDataFromSever(int page) {
		// Example: page 2 is sent while resets is 3, the user refreshes so resets becomes 4, and
		// the late page 2 reply sees 3 against 4 and is not added to the new list.
		final int resetsAtSend = resets;
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("type", "dijia");
		params.addBodyParameter("page", page + "");
		utils.send(HttpRequest.HttpMethod.POST, Path.index, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				// Only logged: page is not rolled back, so after a failed loadMore the next call
				// asks for the page after it.
				Log.i("aa", "get请求失败" + msg.toString());
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (resetsAtSend != resets) {
					return;
				}
				Log.i("aa", "get请求成功" + responseInfo.result);
				Gson gson = new Gson();
				indexbena = gson.fromJson(responseInfo.result, new TypeToken<DiJiaBean>() {
				}.getType());
				// A null dijia list means no more items: the toast shows and renqi stays as it is.
				if (indexbena.dijia != null) {
					renqi.addAll(indexbena.dijia);
					int size = renqi.size();
					// Grow the pager to fit all rows of the two-column grid, 200dp per row
					int yusu = size % 2;
					switch (yusu) {
					case 0:
						int size1 = size / 2;
						LinearLayout.LayoutParams ll1 = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
						ll1.height = DensityUtil.dip2px(activity, size1 * 200);
						tab_pager.setLayoutParams(ll1);
						break;
					case 1:
						int size2 = (size / 2) + 1;
						LinearLayout.LayoutParams ll2 = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
						ll2.height = DensityUtil.dip2px(activity, size2 * 200);
						tab_pager.setLayoutParams(ll2);
					}
				} else {
					Toast.makeText(activity, "没有更多了", Toast.LENGTH_SHORT).show();
				}
				// Runs in both branches, so the grid always redraws from the current renqi.
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void initData() {
		setListener();

	}

	public void setRefresh() {
		// Empties the list and bumps resets before sending, so the grid clears at once and any
		// reply still pending from before is dropped.
		page = 1;
		renqi.clear();
		resets++;
		adapter.notifyDataSetChanged();
		getDataFromSever(page);
	}

	public void loadMore() {
		page++;
		getDataFromSever(page);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Reloads only when the page becomes visible; adapter may still be null here because the
		// hint can arrive before initView.
		if (isVisibleToUser) {
			page = 1;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			item = renqi.get(position);
			// Each listener below holds this final copy, so a recycled cell acts on the item last
			// bound to it and not on the shared item field.
			final DiJiaBean.Renqi current = item;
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
			// Read from the tag for both newly inflated and recycled cells.
			GridHolder holder = (GridHolder) convertView.getTag();
			utils.display(holder.img, Path.picture + item.thumb);
			holder.lable.setText(item.title);
			holder.tv_total.setText(item.canyurenshu);
			holder.tv_res.setText(item.shenyurenshu);
			String shenyurenshu = item.shenyurenshu;
			String total = item.zongrenshu;
			// Example: zongrenshu "100" and shenyurenshu "25" give (100 - 25) / 100 * 100 = 75 on
			// the bar.
			int sy = Integer.parseInt(shenyurenshu);
			Double zs = Double.parseDouble(total);
			// Progress is the share of places already taken
			holder.pb.setProgress((int) ((zs - sy) / zs * 100));

			holder.im_save.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					LoginBean user = UserHelper.read(getActivity());
					// A stored user with no uid counts as logged out, so no cart request is sent.
					if (user.getUid() == null) {
						Toast.makeText(getActivity(), "亲，请先登录~~", Toast.LENGTH_SHORT).show();
					} else {
						org.xutils.http.RequestParams params = new org.xutils.http.RequestParams(Path.addcar);
						params.addBodyParameter("shopid", current.id);
						params.addBodyParameter("uid", user.getUid());
						params.addBodyParameter("qishu", current.qishu);
						x.http().post(params, new Callback.CommonCallback<String>() {
							@Override
							public void onSuccess(String result) {
								try {
									// The flag on HotFragment is set before parsing, so it is set
									// even when the reply has no message field; the toast shows
									// the server's message text.
									HotFragment.renqi_flag = true;
									JSONObject json = new JSONObject(result);
									String message = json.getString("message");
									Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onCancelled(Callback.CancelledException arg0) {
								Log.i("car", "cancelled");
							}

							@Override
							public void onError(Throwable ex, boolean arg1) {
								Log.i("car", "error");
							}

							@Override
							public void onFinished() {
								Log.i("car", "finish");
							}
						});
					}

				}
			});
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The detail screen gets the sid and qishu of the item bound to this cell.
					Intent intent = new Intent(getActivity(), ActShowDetails.class);
					intent.putExtra("sid", current.sid);
					intent.putExtra("qishu", current.qishu);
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
			// The count follows renqi, so getView is only asked for positions that exist in the
			// list.
			return renqi.size();
		}
	}

	/**
	 * Caches the six child views of one cell so findViewById runs once per inflated view, not on
	 * every bind.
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
