/*
 * Shows a paged grid of items loaded by a form POST to Path.index with type "dijia", and keeps the
 * pager that hosts it tall enough for every grid row. A call to setUserVisibleHint(true) or
 * setRefresh resets to page 1, empties renqi and starts a request. A call to loadMore asks for the
 * next page. Each accepted reply is appended to renqi, the shared list that MyAdapter reads. Each
 * grid cell has two actions: its icon adds the item to the cart for the logged-in user, and a tap
 * on the cell opens ActShowDetails.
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
import veltaren.com.duotian.bean.DiJiaBean;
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

@SuppressLint("ValidFragment")
public class DiJIaFragment extends BaseFragment {


	/**
	 * Holds the most recently parsed reply; only its dijia list is read.
	 */
	private DiJiaBean indexbena;
	private GridView grid;
	MyAdapter adapter;
	NoScrollViewPager tab_pager;
	private BitmapUtils utils;
	/**
	 * Page number for the next request: set to 1 by each reset and raised by loadMore.
	 */
	private int page;
	// Counts the times renqi was emptied; a reply to a request sent before the last time is dropped.
	private int resets;
	/**
	 * Every accepted reply sets this pager's height so that all grid rows fit in it.
	 */
	public DiJIaFragment(NoScrollViewPager tab_pager){
		this.tab_pager=tab_pager;
	}
	/**
	 * Backs MyAdapter. It is cleared and appended to but never replaced, so the adapter always
	 * reads this same list.
	 */
	List<DiJiaBean.Renqi> renqi = new ArrayList<DiJiaBean.Renqi>();
	/**
	 * Set to the row being bound on every getView call, so it only stays valid during that call.
	 */
	private DiJiaBean.Renqi item;

	/**
	 * Builds the grid and its adapter but fetches nothing; loading starts from setUserVisibleHint
	 * or setRefresh.
	 */
	@Override
	public View initView() {
		array=new JSONArray();
		View tabgrid= View.inflate(activity, R.layout.tab_gridview,null);
		grid = (GridView) tabgrid.findViewById(R.id.tab_grid);
		utils=new BitmapUtils(activity);
		adapter=new MyAdapter();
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

	private void getDataFromSever(int page) {
		// Taken at send time, so a reply is only used if no reset came between sending and
		// replying. For example, a page 2 reply that arrives after a pull-to-refresh would
		// otherwise be appended to the freshly cleared list.
		final int resetsAtSend = resets;
		HttpUtils utils=new HttpUtils();
		RequestParams params=new RequestParams();
		params.addBodyParameter("type", "dijia");
		params.addBodyParameter("page",page+"");
		utils.send(HttpRequest.HttpMethod.POST,
				Path.index,
				params
				, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String error_back) {
				Log.i("aa", "get请求失败" + error_back.toString());
			}
			@Override
			public void onSuccess(ResponseInfo<String> response) {
				if (resetsAtSend != resets) {
					return;
				}
				Log.i("aa", "get请求成功"+response.result);
				Gson gson=new Gson();
				indexbena=gson.fromJson(response.result, new TypeToken<DiJiaBean>() {
				}.getType());
				// A reply with no dijia list leaves renqi as it was and shows a toast, but the
				// notify below still runs.
				if(indexbena.dijia!=null){
					renqi.addAll(indexbena.dijia);
					// Height is one 200-dip band per pair of items, rounded up: 4 items give 2×200
					// = 400 dip, 5 items give (2+1)×200 = 600 dip, before dip2px converts it to
					// pixels.
					int size = renqi.size();
					int yusu = size%2;
					switch (yusu) {
					case 0:
						int shang = size/2;
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT); 
						layoutParams.height = DensityUtil.dip2px(activity, shang*200) ;
						tab_pager.setLayoutParams(layoutParams);
						break;
					case 1:
						int shang1 = size/2;
						LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT); 
						layoutParams1.height = DensityUtil.dip2px(activity, (shang1+1)*200) ;
						tab_pager.setLayoutParams(layoutParams1);
						break;
					}
				}else{
					Toast.makeText(activity, "没有更多了", Toast.LENGTH_SHORT).show();
				}
				adapter.notifyDataSetChanged(); 

			}
		});
	}

	@Override
	public void initData() {
		setListener();
	}

	/**
	 * Notifies before it sends, so the grid is empty while the request is pending. It uses adapter
	 * without a null check, so initView must already have run.
	 */
	public void setRefresh(){
		page=1;
		renqi.clear();
		resets++;
		adapter.notifyDataSetChanged();
		getDataFromSever(page);
	};
	/**
	 * Leaves resets alone, so its reply is kept unless a reset comes first. Pages are appended in
	 * the order their replies arrive, not in page order.
	 */
	public void loadMore(){
		page++;
		getDataFromSever(page);
	};
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// This can be called before initView has built the adapter, so the notify is guarded.
		if(isVisibleToUser){
			page=1;
			renqi.clear();
			resets++;
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			getDataFromSever(page);
		}
	}

	class MyAdapter extends BaseAdapter  {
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
		public View getView(final int position, View convertView, ViewGroup parent) {  
			item = renqi.get(position);
			// the listeners below must refer to this row's item, not the last one bound
			final DiJiaBean.Renqi current = item;
			GridHolder holder = null;
			if (convertView == null) { 
				holder=new GridHolder(); 
				convertView = View.inflate(activity, R.layout.tab_gridview_item, null);  
				holder.img=(ImageView) convertView.findViewById(R.id.img_item);
				holder.lable=(TextView) convertView.findViewById(R.id.tv_name);
				holder.pb=(ProgressBar) convertView.findViewById(R.id.pb);
				holder.tv_total=(TextView) convertView.findViewById(R.id.tv_total);
				holder.tv_res=(TextView) convertView.findViewById(R.id.tv_res);
				holder.im_save=(ImageView) convertView.findViewById(R.id.im_save);
				convertView.setTag(holder);
			}else{  
				holder=(GridHolder) convertView.getTag();
			}  
			String shenyurenshu = item.shenyurenshu;
			String total = item.zongrenshu;
			utils.display(holder.img, Path.picture+item.thumb);
			holder.lable.setText(item.title);
			holder.tv_total.setText(item.canyurenshu);
			holder.tv_res.setText(item.shenyurenshu);
			// Both count strings must parse as numbers or the call throws. Example: zongrenshu
			// "200" and shenyurenshu "50" give (200−50)/200×100 = 75 percent.
			int sy = Integer.parseInt(shenyurenshu);
			Double zs  = Double.parseDouble(total);
			holder.pb.setProgress((int) (((zs-sy)/zs) * 100));
			//加入购物车
			holder.im_save.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A user with no uid gets a toast and no request is sent.
					LoginBean read = UserHelper.read(getActivity());
					if(read.getUid()==null){
						Toast.makeText(getActivity(), "亲，请先登录~~", Toast.LENGTH_SHORT).show();
					}else{
						org.xutils.http.RequestParams params = new org.xutils.http.RequestParams(Path.addcar);
						params.addBodyParameter("shopid", current.id);
						params.addBodyParameter("uid", read.getUid());
						params.addBodyParameter("qishu", current.qishu);
						x.http().post(params, new Callback.CommonCallback<String>() {

							@Override
							public void onSuccess(String result) {
								try {
									// Sets the static HotFragment flag as soon as any reply
									// arrives, before it is parsed. The reply's "message" field is
									// then shown as a toast, and a reply that cannot be parsed is
									// only printed.
									HotFragment.renqi_flag = true;
									JSONObject jsonObject = new JSONObject(result);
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
			} );
			//点击跳转
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Opens the detail screen with this row's sid and qishu as extras.
					Intent intent = new Intent(getActivity(),ActShowDetails.class);
					intent.putExtra("sid", current.sid);
					intent.putExtra("qishu", current.qishu);
					startActivity(intent);

				}
			});
			return convertView;  
		}  

	}

	/**
	 * Caches one row's child views and is stored on the row through setTag, so recycled rows skip
	 * findViewById.
	 */
	class GridHolder{
		ImageView img;
		TextView lable;
		ProgressBar pb;
		TextView tv_total;
		TextView tv_res;
		ImageView im_save;
	}
	private JSONArray array;

}
