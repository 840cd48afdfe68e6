/*
 * Shows a two-pane shop screen: a left list of categories, and a right list of shop items fetched
 * from the server for the selected category, with pull-to-refresh and load-more. Six built-in
 * categories fill the left list at once, and the server's category list replaces them when it
 * arrives. Loading is driven by the category adapter's getView, which sends a request when the
 * selected row's cateid differs from cateId. Every item request goes through getDataFromSelect.
 * Its callback uses the shared fields isFlush, isLoadMore, flag and cateId to decide whether to
 * replace, append to or clear the items.
 */
package veltaren.feitian.com.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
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
import java.util.HashMap;
import java.util.Map;

import veltaren.feitian.com.R;
import veltaren.feitian.com.adapter.ShopAdapter;
import veltaren.feitian.com.bean.AllShopBean;
import veltaren.feitian.com.bean.CatasBeans;
import veltaren.feitian.com.path.Path;
import veltaren.feitian.com.pulltorefrsh.PullToRefreshLayout;

public class TwoFragment extends BaseFragment implements View.OnClickListener {
	private ProgressDialog pd1;
	private PullToRefreshLayout ptrl;
	/**
	 * Set true by a pull-to-refresh and cleared when that request's reply or failure arrives; it
	 * makes the callback replace the items and end the refresh indicator.
	 */
	private boolean isFlush;
	private ListView list_content;
	private ArrayList<CatasBeans.Cata.CataItem> content = new ArrayList<CatasBeans.Cata.CataItem>();
	private ListView frag_allshop_lv_shop_type;
	private SharedPreferences sp;
	/**
	 * Category whose items are shown; it is null right after a click, until the redraw of the
	 * selected row sets it.
	 */
	private String cateId;
	private ArrayList<CatasBeans.Cata.CataItem> cumlist = new ArrayList<CatasBeans.Cata.CataItem>();
	private Map<String, String> cumsMap = new HashMap<String, String>();
	private CumAdsapter cumAdsapter;
	private BitmapUtils utils;
	private CatasBeans catabean;
	/**
	 * Page requested last, starting at 1. A click or refresh resets it, load-more increments it
	 * before sending, and a failed load-more takes it back.
	 */
	private int page = 1;
	/**
	 * Holds the cateId shown before the latest click; an empty reply clears the items only when
	 * flag differs from cateId.
	 */
	private String flag="ganga";
	/**
	 * Picks the query mode for refresh and load-more: true sends childCount 10 (by cateid), false
	 * sends 5 (by select).
	 */
	private boolean isOne=true;
	
	@Override
	public View initView() {
		pd1 = new ProgressDialog(activity);

		pd1.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd1.setTitle("正在加载中...");
		pd1.setIndeterminate(false);
		pd1.setCancelable(true);

		sp = activity.getSharedPreferences("group", Context.MODE_PRIVATE);

		// Built-in categories, each with a cateid and a display name, so the left list works
		// before the server list arrives; Cata and CataItem are inner classes, hence the chained
		// new.
		CatasBeans cataBeans = new CatasBeans();
		CatasBeans.Cata.CataItem cataItem = cataBeans.new Cata().new CataItem();
		cataItem.cateid = "60";
		cataItem.name = "全部产品";
		CatasBeans.Cata.CataItem cataItem2 = cataBeans.new Cata().new CataItem();
		cataItem2.cateid = "20";
		cataItem2.name = "汽车";
		CatasBeans.Cata.CataItem cataItem3 = cataBeans.new Cata().new CataItem();
		cataItem3.cateid = "40";
		cataItem3.name = "手机平板";
		CatasBeans.Cata.CataItem cataItem4 = cataBeans.new Cata().new CataItem();
		cataItem4.cateid = "50";
		cataItem4.name = "电脑设备";
		CatasBeans.Cata.CataItem cataItem5 = cataBeans.new Cata().new CataItem();
		cataItem5.cateid = "10";
		cataItem5.name = "户外装备";
		CatasBeans.Cata.CataItem cataItem6 = cataBeans.new Cata().new CataItem();
		cataItem6.cateid = "12";
		cataItem6.name = "虚拟专区";
		
		cumlist.add(cataItem);
		cumlist.add(cataItem2);
		cumlist.add(cataItem3);
		cumlist.add(cataItem4);
		cumlist.add(cataItem5);
		cumlist.add(cataItem6);

		View view = View.inflate(activity, R.layout.all_shop, null);
		ptrl = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
		cumAdsapter = new CumAdsapter();
		list_content = (ListView) view.findViewById(R.id.list_content);
		frag_allshop_lv_shop_type = (ListView) view
				.findViewById(R.id.frag_allshop_lv_shop_type);

		cumAdsapter.setMsg(cumlist);
		frag_allshop_lv_shop_type.setAdapter(cumAdsapter);

		// The first item request uses the cateid saved under group_all, or 0 if none is stored.
		// cateId is still null here, so the first draw of the selected row (position 0, cateid 60)
		// sends another page 1 request.
		this.getDataFromSelect(10, 1, sp.getString("group_all", "0"));
		frag_allshop_lv_shop_type
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// This must be saved before setSelPosition, because redrawing the selected
						// row sets cateId to the new category. onSuccess compares the two to tell a
						// category switch from paging. Clearing cateId makes that redraw load it.
						flag = cateId;
						cateId = null;
						page = 1;
						cumAdsapter.setSelPosition(position);

					}
				});

		ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				isFlush = true;
				page = 1;
				if (isOne) {
					getDataFromSelect(10, page, cateId);

				} else {
					getDataFromSelect(5, page, cateId);
				}
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				isLoadMore = true;
				if (isOne) {
					// page is incremented before the call, so the first load-more after page 1
					// asks for page 2.
					getDataFromSelect(10, ++page, cateId);
				} else {
					getDataFromSelect(5, ++page, cateId);
				}

			}
		});
		adapter = new ShopAdapter(activity);
		list_content.setAdapter(adapter);

		return view;
	}

	private ShopAdapter adapter;
	private boolean isLoadMore;
	/**
	 * Items shown on the right; a refresh or plain load replaces the list, and load-more appends
	 * to it.
	 */
	private ArrayList<AllShopBean.AShop.ShopList> shoplist = new ArrayList<AllShopBean.AShop.ShopList>();

	@Override
	public void initData() {
		getCataDataFromServer();
	}

	private void getCataDataFromServer() {

		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.GET, Path.categoryx,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.i("aa", "get请求失败" + msg.toString());
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("aa", "get请求成功" + responseInfo.result);
						Gson gson = new Gson();
						catabean = gson.fromJson(responseInfo.result,
								new TypeToken<CatasBeans>() {
								}.getType());

						// The adapter keeps positionSel, so its redraw compares the new row at
						// that position with cateId and loads that category if the ids differ.
						content = catabean.data.categoryx;
						cumAdsapter.setMsg(content);
					}
				});
	}

	// childCount 5 queries by "select", anything else by "cateid"
	private void getDataFromSelect(int childCount, int page, String cateid) {
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();

		if (childCount == 5) {
			params.addBodyParameter("select", cateid);
		} else {
			params.addBodyParameter("cateid", cateid);
			Log.e("", "catid:" + cateid);
		}
		// page is sent as a decimal string body parameter.
		params.addBodyParameter("page", page + "");
		utils.send(HttpRequest.HttpMethod.POST, Path.glistajax, params,
				new RequestCallBack<String>() {
					private AllShopBean indexbena;

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.i("aa", "post请求失败" + msg.toString());
						// A failed refresh or load-more ends its indicator, and a failed load-more
						// gives back its page.
						if (isFlush) {
							ptrl.refreshFinish(1);
						}
						if (isLoadMore) {
							ptrl.loadmoreFinish(1);
							// The parameter page shadows the field, so the field is reached
							// through TwoFragment.this.
							TwoFragment.this.page--;
						}
						isFlush = isLoadMore = false;
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("aa", "post请求成功,glistajax" + responseInfo.result);
						Gson gson = new Gson();
						indexbena = gson.fromJson(responseInfo.result,
								new TypeToken<AllShopBean>() {
								}.getType());
						// Dismissed on every parsed reply, with or without data; a failure leaves
						// it untouched.
						pd1.dismiss();
						if (indexbena.data == null) {
							Toast.makeText(activity, "没有数据...", Toast.LENGTH_SHORT)
									.show();

							if (isFlush) {
								ptrl.refreshFinish(0);
							}
							if (isLoadMore) {
								ptrl.loadmoreFinish(0);
							}
							// Example: showing category 20 and clicking the 40 row leaves flag 20
							// and cateId 40, so an empty reply empties the list. Clicking the 20
							// row again leaves both at 20, so the old items stay. An empty reply
							// to a refresh or load-more never clears the list.
							if (!flag.equals(cateId) && !isLoadMore&&!isFlush) {
								adapter.clear();
								adapter.notifyDataSetChanged();
							}
							isFlush = isLoadMore = false;
						} else {
							if (isFlush) {
								ptrl.refreshFinish(0);
								isFlush = false;
								// A refresh drops the old items and shows only the returned page.
								shoplist = indexbena.data.shoplist;
								adapter.setMsg(shoplist);
								adapter.notifyDataSetChanged();

							} else if (isLoadMore) {
								ptrl.loadmoreFinish(0);
								isLoadMore = false;
								// Load-more appends the new page to the existing items, so
								// shoplist grows across pages.
								shoplist.addAll(indexbena.data.shoplist);
								adapter.setMsg(shoplist);
								adapter.notifyDataSetChanged();

							} else {
								// A load started by a click or by a draw of the selected row
								// replaces the items, as a refresh does.
								shoplist = indexbena.data.shoplist;
								adapter.setMsg(shoplist);
								adapter.notifyDataSetChanged();
							}
						}
					}
				});

	}

	/**
	 * Adapter for the left category list. It keeps a reference to the list passed to setMsg, not a
	 * copy, along with the index of the highlighted row.
	 */
	class CumAdsapter extends BaseAdapter {
		/**
		 * Starts at 0, so the first category is highlighted and loaded on the first draw.
		 */
		int positionSel = 0;
		private ArrayList<CatasBeans.Cata.CataItem> catalist = new ArrayList<CatasBeans.Cata.CataItem>();

		/**
		 * Called on a click. The redraw it triggers reaches getView for the new row, and that call
		 * sends the request.
		 */
		public void setSelPosition(int position) {
			positionSel = position;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return catalist.size();
		}

		public void setMsg(ArrayList<CatasBeans.Cata.CataItem> cumlist) {
			this.catalist = cumlist;
			notifyDataSetChanged();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the CataItem.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CatasBeans.Cata.CataItem item = catalist.get(position);
			ViewHolder holder = null;

			// Rows are recycled: a row is inflated only when none is offered, and its views are
			// cached in a ViewHolder tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(activity, R.layout.cur_listitem, null);
				holder.tv_name = (TextView) convertView.findViewById(R.id.name);
				holder.img_gou = (ImageView) convertView.findViewById(R.id.img_gou);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_name.setText(catalist.get(position).name);
			// Drawing the selected row is what triggers loading. When that row's cateid is not the
			// loaded cateId, it records it and requests the current page; other redraws send nothing.
			if (positionSel == position) {
				// The selected row gets red text and a red marker; other rows get black text and a
				// transparent marker.
				holder.tv_name.setTextColor(Color.parseColor("#E10228"));
				holder.img_gou.setBackgroundColor(Color.parseColor("#E10228"));
				if (!catalist.get(position).cateid.equals(cateId)) {
					cateId = catalist.get(position).cateid;
					// Uses the page field, which a click has set back to 1.
					getDataFromSelect(10, page, cateId);
				}

			} else {
				holder.tv_name.setTextColor(Color.BLACK);
				holder.img_gou.setBackgroundColor(Color.TRANSPARENT);

			}

			return convertView;
		}
	}

	class ViewHolder {
		TextView tv_name;
		ImageView img_gou;
	}

	@Override
	public void onClick(View v) {

	}
}
