/*
 * Runs a two-pane product browser: a left list of categories and a right list of products loaded
 * page by page from Path.glistajax. Six hard-coded categories fill the left list until the request
 * to Path.categoryx returns and replaces them. Picking a category does not load products directly.
 * It clears cateId and redraws the left list, and CumAdsapter.getView sends the load when it draws
 * the selected row. Pull-to-refresh and load-more go through the same getDataFromSelect call, and
 * the shared isFlush and isLoadMore flags tell its callback whether to replace, append or clear
 * the product list.
 */
package veltaren.com.duotian.fragment;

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

import veltaren.com.duotian.R;
import veltaren.com.duotian.adapter.ShopAdapter;
import veltaren.com.duotian.bean.AllShopBean;
import veltaren.com.duotian.bean.CatasBeans;
import veltaren.feitian.com.path.Path;
import veltaren.feitian.com.pulltorefrsh.PullToRefreshLayout;
import veltaren.feitian.com.fragment.BaseFragment;

public class TwoFragment extends BaseFragment implements View.OnClickListener {
	
	private ShopAdapter adapter;
	
	private PullToRefreshLayout ptrl;
	
	private BitmapUtils utils;
	
	private ProgressDialog pd1;
	
	private CumAdsapter cumAdsapter;
	
	private ListView frag_allshop_lv_shop_type;
	
	/**
	 * Holds the categories from the server, which replace cumlist in the left adapter once the
	 * category request succeeds.
	 */
	private  ArrayList<CatasBeans.Cata.CataItem> content = new ArrayList <CatasBeans.Cata.CataItem>();
	
	/**
	 * Holds the placeholder categories shown until the server list arrives; initView fills it.
	 */
	private  ArrayList<CatasBeans.Cata.CataItem> cumlist = new ArrayList <CatasBeans.Cata.CataItem>();
	
	private Map<String, String> cumsMap = new HashMap<String, String>();
	
	private ListView list_content;
	
	/**
	 * Holds the cateid of the category whose products are shown. It is null between a category
	 * click and the redraw of the newly selected row.
	 */
	private String cateId;
	
	
	/**
	 * Holds the page of the last product request. It is reset to 1 on refresh or category change,
	 * raised before each load-more and lowered again when a load-more fails.
	 */
	private int page = 1;
	
	/**
	 * Set by the pull-to-refresh listener and cleared in both request callbacks, so a reply is
	 * handled as a refresh, a load-more or a plain load depending on which flag is still set.
	 */
	private boolean isFlush;
	private boolean isLoadMore;

	private SharedPreferences sp;
	
	/**
	 * Holds the category that was current before the last click and is compared with cateId when a
	 * load returns nothing. It starts as a fixed string so the first comparison has a non-null
	 * receiver.
	 */
	private String  flag ="ganga";
	
	private boolean isOne = true;


	private CatasBeans catabean;
	private ArrayList<AllShopBean.AShop.ShopList> shoplist = new ArrayList <>();

	@Override
	public View initView() {
		
		pd1 = new ProgressDialog(activity);
		pd1.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd1.setTitle("正在加载中...");
		pd1.setIndeterminate(false);
		pd1.setCancelable(true);
		
		// The group_all entry of the private preferences file group, or "0" when it is missing,
		// picks the category of the first product load below.
		sp = activity.getSharedPreferences("group", Context.MODE_PRIVATE);
		//添加数据
		 final CatasBeans.Cata cata= new CatasBeans(). new Cata();
        CatasBeans.Cata.CataItem item1 = cata.new CataItem();
        item1.cateid ="60";
        item1.name ="全部产品";
        
        final CatasBeans.Cata cata2= new CatasBeans(). new Cata();
        CatasBeans.Cata.CataItem item2 = cata2.new CataItem();
        item2.cateid ="20";
        item2.name ="汽车";
        
        final CatasBeans.Cata cata3= new CatasBeans(). new Cata();
        CatasBeans.Cata.CataItem item3 = cata3.new CataItem();
        item3.cateid ="40";
        item3.name ="手机平板";
        
        final CatasBeans.Cata cata4= new CatasBeans(). new Cata();
        CatasBeans.Cata.CataItem item4 = cata4.new CataItem();
        item4.cateid ="50";
        item4.name ="电脑设备";
        
        final CatasBeans.Cata cata5= new CatasBeans(). new Cata();
        CatasBeans.Cata.CataItem item5 = cata5.new CataItem();
        item5.cateid ="10";
        item5.name ="户外装备";
        
        final CatasBeans.Cata cata6= new CatasBeans(). new Cata();
        CatasBeans.Cata.CataItem item6 = cata6.new CataItem();
        item6.cateid ="12";
        item6.name ="虚拟专区";
       
        cumlist.add(item1);
        cumlist.add(item2);
        cumlist.add(item3);
        cumlist.add(item4);
        cumlist.add(item5);
        cumlist.add(item6);
		
		View view = View.inflate(activity, R.layout.all_shop, null);
		
		ptrl = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
		
		cumAdsapter = new CumAdsapter();
		
		list_content = (ListView) view.findViewById(R.id.list_content);
	
		frag_allshop_lv_shop_type = (ListView) view.findViewById(R.id.frag_allshop_lv_shop_type);
		
		cumAdsapter.setMsg(cumlist);
				
		frag_allshop_lv_shop_type.setAdapter(cumAdsapter);

		// This first product load is sent before any category is selected. When the left list
		// first draws, row 0 is selected and cateId is still null, so getView sends a second load
		// for that row's cateid.
		getDataFromSelect(10,1,sp.getString("group_all","0"));
		
		frag_allshop_lv_shop_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// flag keeps the category that was current before this click. cateId is cleared here
				// and set again when the adapter redraws the newly selected row, which then loads it,
				// so the empty-result branch can tell a fresh category from the old one.
				flag=cateId;
				cateId = null;
				page = 1;
				cumAdsapter.setSelPosition(position);
			}
		});
		ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// A refresh restarts at page 1 for the current category. The flag makes the
				// callback replace the list and close the refresh spinner.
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
					// The pre-increment makes the request ask for the next page, and onFailure
					// lowers page again if it fails. Example: after page 2, a load-more asks for
					// page 3, and a failure brings page back to 2.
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

	@Override
	public void initData() {
		// Fetches the real category list; by now initView has already shown the placeholders and
		// started a product load.
		getCataDataFromServer();
	}

	
	private void getCataDataFromServer() {
		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.GET, Path.categoryx,  
			    new RequestCallBack<String>() { 
			         @Override
			        public void onSuccess(ResponseInfo<String> responseInfo) { 
			        	 Log.i("aa", "get请求成功" + responseInfo.result);
			        	Gson gson=new Gson();
			        	catabean = gson.fromJson(responseInfo.result, new TypeToken<CatasBeans>() {
			        	}.getType());
			        	// Replacing the adapter list redraws it, and that redraw loads the
			        	// selected row's category when its cateid differs from cateId.
			        	content = catabean.data.categoryx;
			        	cumAdsapter.setMsg(content);
			            
			         }    
			         @Override
			        public void onFailure(HttpException error, String msg) { 
			        	 Log.i("aa", "get请求失败" + msg.toString());    
			         }    
			 }); 
	}
	
	/**
	 * Posts one page request for a category. count only picks the parameter name (5 sends the id
	 * as select, any other value as cateid) and is not sent itself. page goes as a decimal string,
	 * e.g. 3 becomes "3".
	 */
	private void getDataFromSelect(int count, int page, final String catid) {
		
		HttpUtils utils = new HttpUtils();
		RequestParams params= new RequestParams();
	if(count==5){
		
		params.addBodyParameter("select", catid);
		
	}else{
		
		params.addBodyParameter("cateid", catid);
		Log.e("","catid:"+catid);
	}
	params.addBodyParameter("page", page + "");
		utils.send(HttpRequest.HttpMethod.POST, Path.glistajax,params,    
			    new RequestCallBack<String>() { 
			         @Override
			        public void onSuccess(ResponseInfo<String> responseInfo) { 
			        	 Log.i("aa", "post请求成功,glistajax" + responseInfo.result); 
			        	 Gson gson=new Gson();
						 AllShopBean indexbena=	gson.fromJson(responseInfo.result,new TypeToken<AllShopBean>(){}.getType());

			        	pd1.dismiss();
			        	// A reply with no data ends any open spinner and clears both flags without
			        	// changing page.
			        	if (indexbena.data == null) {
							Toast.makeText(activity, "暂无商品...", Toast.LENGTH_SHORT)
							.show();
					if (isFlush) {
						ptrl.refreshFinish(0);
					}
					if (isLoadMore) {
						ptrl.loadmoreFinish(0);
					}
					// Empties the product list only for a newly chosen category. Example: after a
					// click from "20" to "40", flag is "20" and cateId is "40", so an empty reply
					// clears the list, while an empty refresh or load-more keeps what is shown.
					if (!flag.equals(cateId) && !isLoadMore && !isFlush) {
						adapter.clear();
						adapter.notifyDataSetChanged();
					}
					isFlush = isLoadMore = false;
					return;
		}

		if (isFlush) {
			ptrl.refreshFinish(0);
			isFlush = false;

			// A refresh replaces the shown list with the new first page.
			shoplist= indexbena.data.shoplist;

			adapter.setMsg(shoplist);
			adapter.notifyDataSetChanged();
			
		} else if (isLoadMore) {
			ptrl.loadmoreFinish(0);
			isLoadMore = false;

			// A load-more appends the new page to the list already shown, which is the list parsed
			// from the earlier reply.
			shoplist.addAll(indexbena.data.shoplist);

			adapter.setMsg(shoplist);
			adapter.notifyDataSetChanged();		
		} else {

			// Plain loads, from the first call or a category change, replace the list.
			shoplist= indexbena.data.shoplist;

			adapter.setMsg(shoplist);
			adapter.notifyDataSetChanged();
		}
			         }    
			         @Override
			        public void onFailure(HttpException error, String msg) { 
			        	 Log.i("aa", "post请求失败" + msg.toString());
					// A failed refresh or load-more ends its spinner, and a failed load-more gives
					// back its page.
					if (isFlush) {
						ptrl.refreshFinish(1);
					}
					if (isLoadMore) {
						ptrl.loadmoreFinish(1);
						TwoFragment.this.page--;
					}
					isFlush = isLoadMore = false;
			 }    
			 }); 
	}
	@Override
	public void onClick(View arg0) {
		
	}
	
	
	/**
	 * Adapter for the left category list. Besides drawing rows it triggers product loads, so a
	 * notifyDataSetChanged on it can start a request.
	 */
	class CumAdsapter extends BaseAdapter {
		
		private ArrayList<CatasBeans.Cata.CataItem> catalist = new ArrayList <CatasBeans.Cata.CataItem>();
		/**
		 * Index of the selected row. It starts at 0, so the first category counts as selected
		 * before any click.
		 */
		int positionSel=0;

		// 设置选中的position,并通知adapter更新
		public void setSelPosition(int position) {
			this.positionSel = position;
			notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			return catalist.size();
		}
		
		/**
		 * Keeps the passed list itself and redraws; the selected row may then load a different
		 * category.
		 */
		public void setMsg(ArrayList<CatasBeans.Cata.CataItem> cumlist) {
			this.catalist = cumlist;
			notifyDataSetChanged();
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

			CatasBeans.Cata.CataItem item=catalist.get(position);
			ViewHolder viewHolder;
			if (convertView == null) {

				viewHolder = new ViewHolder();
				convertView = View.inflate(activity, R.layout.cur_listitem,
						null);
				viewHolder.tv_name = (TextView) convertView.findViewById(R.id.name);			
				viewHolder.img_gou = (ImageView) convertView.findViewById(R.id.img_gou);

				convertView.setTag(viewHolder);
			} else {

				viewHolder = (ViewHolder) convertView.getTag();

			}
			viewHolder.tv_name.setText(catalist.get(position).name);

			 // Drawing the selected row records its cateid and, when that is not the category loaded
			 // already, requests it at the current page. This is how a category click leads to a
			 // product load; other redraws send nothing.
			 if (positionSel == position) {   
		            
						
						viewHolder.tv_name.setTextColor(Color.parseColor("#E10228"));	
						viewHolder.img_gou.setBackgroundColor(Color.parseColor("#E10228"));
		                 if (!catalist.get(position).cateid.equals(cateId)) {
		                 cateId = catalist.get(position).cateid;
		                 
		                 getDataFromSelect(10,page,cateId);
		                 }
		            
		               } else {
		            	   
		            	        // Recycled rows can carry the highlight from another position, so
		            	        // rows that are not selected are reset to black text and a
		            	        // transparent marker.
		            	        viewHolder.tv_name.setTextColor(Color.BLACK);	

		            	        viewHolder.img_gou.setBackgroundColor(Color.TRANSPARENT);
		
		           		} 			
			return convertView;
		}
		
	}

	/**
	 * Caches a row's views in the convertView tag so recycled rows skip findViewById.
	 */
	class ViewHolder {
	
		TextView tv_name;
		ImageView img_gou;
	}
	
	
}
