/*
 * Builds the home screen from three parts: an auto-scrolling banner pager, a grid of the latest
 * results, and four tab fragments hosted in a NoScrollViewPager. initView only inflates the layout
 * and finds the views. initData, which uses those views, creates the tab fragments, sets up
 * pull-to-refresh and starts the banner and latest-results requests. All four tab fragments get
 * the same tab_pager, and each sets its height after loading. Pull-to-refresh reloads the latest
 * grid together with whichever tab is showing, and load-more passes the call to that tab after a
 * delay.
 */
package veltaren.com.duotian.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.TabPageIndicator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import veltaren.com.duotian.R;
import veltaren.com.duotian.activity.ActHelp;
import veltaren.com.duotian.activity.ActNewestShow;
import veltaren.com.duotian.activity.ActShowDetails;
import veltaren.feitian.com.adapter.MenuAdapter;
import veltaren.com.duotian.adapter.hot_GridAdapter;
import veltaren.com.duotian.bean.IndexBean;
import veltaren.com.duotian.bean.NewestBean;
import veltaren.feitian.com.path.Path;
import veltaren.feitian.com.pulltorefrsh.PullToRefreshLayout;
import veltaren.feitian.com.ui.NoScrollViewPager;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;
import veltaren.feitian.com.fragment.BaseFragment;

public class FirstFragment extends BaseFragment {

	public static List<String> lists = new ArrayList<String>();
	private ViewPager pager;
	private TabPageIndicator indicator;
	private SimpleDateFormat formatter;
	/**
	 * Tab fragments, added to fragments as index 0 to 3. The refresh switches depend on that
	 * order.
	 */
	private  HotFragment hf;
	private  ZuiXinFragment tf;
	private  GaojiaFragment nf;
	private  DiJIaFragment sf;
	private CirclePageIndicator cirpagerindicater;
	private TextView all;
	private GridView img_grid;
	private BitmapUtils utils;
	private int width;
	private String imgsrc;
	/**
	 * Starts out non-null and is replaced by each banner reply.
	 */
	private IndexBean indexbena = new IndexBean();
	private hot_GridAdapter hotadaper;
	private List<NewestBean.Laterylist> laterylists = new ArrayList<NewestBean.Laterylist>();
	private NewestBean newestBean;
	private NoScrollViewPager tab_pager;
	private RelativeLayout rl_hot;
	private ArrayList<Fragment> fragments=new ArrayList<Fragment>();
	private int num;
	/**
	 * Drives the banner auto-scroll; null means it is not running.
	 */
	private Handler mhandler;
	private Intent intent;
	private View firstView;
	private Handler handler;


	/**
	 * Only looks up views and stores the screen width. initData needs firstView and tab_pager, so
	 * it has to run after this.
	 */
	@Override
	public View initView() {
		firstView = View.inflate(getActivity(), R.layout.activity_scrollview,null);
		indicator = (TabPageIndicator) firstView.findViewById(R.id.tab_indicator);	
		pager = (ViewPager) firstView.findViewById(R.id.top_pager);
		tab_pager = (NoScrollViewPager) firstView.findViewById(R.id.tab_pager);
		tab_pager.setNoScroll(false);
		all = (TextView) firstView.findViewById(R.id.all);
		intent = new Intent();
		intent.putExtra("isbanner", false);
		all.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),ActNewestShow.class);
				startActivity(intent);
			}
		});
		cirpagerindicater = (CirclePageIndicator) firstView.findViewById(R.id.indicator);
		img_grid = (GridView) firstView.findViewById(R.id.img_grid);
		rl_hot = (RelativeLayout) firstView.findViewById(R.id.rl_hot);
		// The width is passed to hot_GridAdapter when the latest-results grid is first built.
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		width = display.getWidth();
		utils = new BitmapUtils(getActivity());
		utils.configDefaultLoadFailedImage(R.drawable.banner);
		return firstView;
	}

	/**
	 * Reloads only the latest-results grid; a tab refreshes only when MyListener calls it.
	 */
	public void setRefresh(){
		getDataNewest();
		
	};

	private void getDataNewest() {
		RequestParams params = new RequestParams(Path.laterylist);
		x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					Log.i("log111", jsonObject.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The JSONObject above is used only for logging. A JSONException there is printed,
				// and the Gson parse still goes ahead.
				Gson gson = new Gson();
				newestBean = gson.fromJson(result, NewestBean.class);
				laterylists = newestBean.getLaterylist();
				// The first reply creates the adapter. Later replies, such as those from
				// pull-to-refresh, go to the existing adapter's addAll instead.
				if(hotadaper == null){
					Log.i("adapter", "null");
					hotadaper = new hot_GridAdapter(activity, width, laterylists);
					img_grid.setAdapter(hotadaper); 
				}else{
					Log.i("adapter", "!!null");
					hotadaper.addAll(laterylists);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {

			}

			@Override
			public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});

	}

	@Override
	public void initData() {
		formatter = new SimpleDateFormat("HH:mm:ss");
		// All four tabs share tab_pager, so the last tab to load sets its height.
		hf = new HotFragment(tab_pager);
		tf = new ZuiXinFragment(tab_pager);
		nf = new GaojiaFragment(tab_pager);
		sf = new DiJIaFragment(tab_pager);
		fragments.add(hf);
		fragments.add(tf);
		fragments.add(nf);
		fragments.add(sf);
		tab_pager.setAdapter(new MenuAdapter(getChildFragmentManager(),fragments));
		indicator.setViewPager(tab_pager);
		indicator.setCurrentItem(0);
		// ViewPager raises any limit below 1 to 1, so neighbouring tab fragments are still
		// created.
		tab_pager.setOffscreenPageLimit(0);
		indicator.setOnPageChangeListener(new TabPageChangeListener());

		PullToRefreshLayout pr = (PullToRefreshLayout) firstView.findViewById(R.id.refresh_view);
		pr.setOnRefreshListener(new MyListener());
		// Starts the latest-results load and then the banner load.
		setRefresh();
//		设置滚动
		getDataFromServices();
		setOnclickLister();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// 停止轮播; a new view starts it again in getDataFromServices
		if (mhandler != null) {
			mhandler.removeCallbacksAndMessages(null);
			mhandler = null;
		}
	}

	private void setOnclickLister() {
		rl_hot.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
	}

	private void getDataFromServices()  {
		HttpUtils utils=new HttpUtils();
		utils.send(HttpRequest.HttpMethod.GET,
				Path.index
				, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String error_back) {
				Log.i("bb", "get请求失败" + error_back.toString());
			}
			@Override
			public void onSuccess(ResponseInfo<String> response) {
				Log.i("bb", "grid_请求成功"+response.result);
				Gson gson = new Gson();
				indexbena=gson.fromJson(response.result, new TypeToken<IndexBean>(){}.getType());
				// Each reply appends to listItems and installs a new pager adapter. The indicator
				// is then reset to page 0.
				listItems.addAll(indexbena.slides.listItems);
				pager.setAdapter(new MyPagerAdapter());
				cirpagerindicater.setViewPager(pager);
				cirpagerindicater.setSnap(true);    
				cirpagerindicater.onPageSelected(0); 
				cirpagerindicater.setSnap(true);    
				cirpagerindicater.onPageSelected(0);    
				// Only one auto-scroll loop is started per view; onDestroyView stops it and clears
				// the handler so the next view starts a new one.
				if(mhandler==null){
					mhandler = new Handler(){
						public void handleMessage(android.os.Message msg) {
							super.handleMessage(msg);
							// Moves one page forward every 3000 ms and wraps after the extra
							// trailing page. With 3 slides, pages 0 to 2 advance by one, page 3 is
							// the extra page, and from page 3 it jumps back to 0.
							int currentItem = pager.getCurrentItem();
							if(currentItem < listItems.size()){
								currentItem++;
								pager.setCurrentItem(currentItem);
							}else if(currentItem == listItems.size()){
								pager.setCurrentItem(0);
							}
							mhandler.sendEmptyMessageDelayed(0, 3000);
						};
					};
					mhandler.sendEmptyMessageDelayed(0, 3000);
				}
			}
		});
	}




	class TopPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {

		}
	}

	class TabPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
		}
	}

	class MyPagerAdapter extends PagerAdapter{


		public MyPagerAdapter(){
		}
		private void addAll(){
			listItems.addAll(indexbena.slides.listItems);
		}
		@Override
		public int getCount() {
			// The extra trailing page, at index listItems.size(), shows a local drawable and opens
			// ActHelp.
			return listItems.size()+1;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}


		/**
		 * Builds an ImageView for each page. A slide page loads Path.picture plus its src, and a
		 * tap opens ActShowDetails with the slide's first id and isbanner set to true.
		 */
		public Object instantiateItem(ViewGroup container,final int position) {
			num=position;
			ImageView img = new ImageView(getActivity());
			img.setScaleType(ImageView.ScaleType.FIT_XY);

			img.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(position<listItems.size()){
						intent = new Intent(getContext(), ActShowDetails.class);
						intent.putExtra("sid", listItems.get(position).id.get(0));
						intent.putExtra("isbanner", true);
						startActivity(intent);
					}else{
						intent = new Intent(getContext(), ActHelp.class);
						startActivity(intent);
					}
				} 
			}); 
			if(position==listItems.size()){
				Log.i("postion", position+"");		
			}else{
				// imgsrc is a shared field, written just before the display call below reads it.
				imgsrc = listItems.get(position).src;
			}
			if(position==listItems.size()){
				Log.i("postion", position+"");		
				img.setImageResource(R.drawable.bangner);
			}else{
				utils.display(img, Path.picture+imgsrc);	
			}

			container.addView(img);
			return img;
		}

		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	private List<IndexBean.ListItems> listItems = new ArrayList<IndexBean.ListItems>();

	/**
	 * Passes pull gestures on to the tab currently shown in tab_pager.
	 */
	class MyListener implements veltaren.feitian.com.pulltorefrsh.PullToRefreshLayout.OnRefreshListener{

		@Override
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
			// The tab index picks which fragment to refresh, following the order of the fragments
			// list built in initData.
			int currentItem = tab_pager.getCurrentItem();
			switch (currentItem) {
			case 0:
				setRefresh();
				hf.setRefresh();
				break;
			case 1:
				setRefresh();
				tf.setRefresh();
				break;
			case 2:
				setRefresh();
				nf.setRefresh();
				break;
			case 3:
				setRefresh();
				sf.setRefresh();
				break;
			}
			// Marks the refresh as done at once, without waiting for the requests just started.
			pullToRefreshLayout.refreshFinish(0);
		}

		@Override
		public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
			// Calls loadMore on the current tab and ends the load-more gesture only after a 2000
			// ms delay.
			new Handler(){
				@Override
				public void handleMessage(android.os.Message msg) {
					int currentItem = tab_pager.getCurrentItem();
					switch (currentItem) {
					case 0:
						hf.loadMore();
						break;
					case 1:
						tf.loadMore();
						break;
					case 2:
						nf.loadMore();
						break;
					case 3:
						sf.loadMore();
						break;
					}
					pullToRefreshLayout.loadmoreFinish(0);
				};
			}.sendEmptyMessageDelayed(0, 2000);
		}

	}

}
