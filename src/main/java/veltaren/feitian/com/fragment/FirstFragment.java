/*
 * Builds a home screen from three data sources. initView inflates the layout and stores its views
 * in fields; initData then puts four tab fragments into the tab pager, hooks up pull-to-refresh
 * and starts two requests, so initView has to run first. A POST to the newest-list path fills the
 * grid, and a GET to the index path fills the shared listItems list that backs the top carousel
 * adapter. A Handler moves the carousel forward every three seconds, wrapping to the first slide,
 * until onDestroyView clears it.
 */
package veltaren.feitian.com.fragment;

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

import veltaren.feitian.com.R;
import veltaren.feitian.com.activity.ActNewestShow;
import veltaren.feitian.com.activity.ActShowDetails;
import veltaren.feitian.com.adapter.MenuAdapter;
import veltaren.feitian.com.adapter.hot_GridAdapter;
import veltaren.feitian.com.bean.IndexBean;
import veltaren.feitian.com.bean.NewestBean;
import veltaren.feitian.com.path.Path;
import veltaren.feitian.com.pulltorefrsh.PullToRefreshLayout;
import veltaren.feitian.com.ui.NoScrollViewPager;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/*
 * 
 * 首页片段
 * 
 */
public class FirstFragment extends BaseFragment {

	private View firstView;
	private CirclePageIndicator cirpagerindicater;
	private SimpleDateFormat formatter;
	private BitmapUtils utils;
	private ViewPager pager;
	private NoScrollViewPager tab_pager;
	private int width;
	private RelativeLayout rl_hot;
	private int num;
	/**
	 * Carousel timer. It is non-null only while a loop is scheduled, which stops
	 * getDataFromServices from starting a second loop.
	 */
	private Handler mhandler;
	private ZuiXinFragment tf;
	private HotFragment hf;
	private GaojiaFragment nf;
	private DiJIaFragment sf;
	public static List<String> lists = new ArrayList<String>();
	private TabPageIndicator indicator;
	/**
	 * Replaced by the list parsed from each newest-list response.
	 */
	private List<NewestBean.Laterylist> laterylists = new ArrayList<NewestBean.Laterylist>();// 最新列表对象
	private GridView img_grid;
	private NewestBean newestBean;// 获取解析的最新数据
	private hot_GridAdapter hotadaper;// hot适配器对象
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private Intent intent;
	private TextView all;
	private IndexBean indexbena = new IndexBean();
	private List<IndexBean.ListItems> listItems = new ArrayList<IndexBean.ListItems>();

	@Override
	public View initView() {

		firstView = View.inflate(getActivity(), R.layout.activity_scrollview, null);
		indicator = (TabPageIndicator) firstView
				.findViewById(R.id.tab_indicator);
		pager = (ViewPager) firstView.findViewById(R.id.top_pager);
		tab_pager = (NoScrollViewPager) firstView.findViewById(R.id.tab_pager);
		tab_pager.setNoScroll(false); 
		all = (TextView) firstView.findViewById(R.id.all);
		// Default detail intent with isbanner false; a carousel click replaces it with one that
		// carries isbanner true.
		intent = new Intent();
		intent.putExtra("isbanner", false);//跳转到详情页用到
		all.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), ActNewestShow.class);
				startActivity(intent);
			}
		});
		cirpagerindicater = (CirclePageIndicator) firstView
				.findViewById(R.id.indicator);

		img_grid = (GridView) firstView.findViewById(R.id.img_grid);

		rl_hot = (RelativeLayout) firstView.findViewById(R.id.rl_hot);

		Display display = getActivity().getWindowManager().getDefaultDisplay();
		// Screen width in pixels, passed to the grid adapter when it is created.
		width = display.getWidth();

		utils = new BitmapUtils(getActivity());

		// Carousel images that fail to load show the banner drawable instead.
		utils.configDefaultLoadFailedImage(R.drawable.banner);
		return firstView;

	}

	/**
	 * 最新列表数据
	 */
	public void setRefresh() {
		getDataNewest();
	}

	/*
	 * xUtils框架请求数据
	 */
	private void getDataNewest() {
		org.xutils.http.RequestParams params = new org.xutils.http.RequestParams(
				Path.laterylist);
		x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				try {
					// The JSONObject is built only for logging. A parse failure here is printed
					// and Gson parsing below still runs.
					JSONObject object = new JSONObject(result);
					Log.i("log111", object.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// 数据解析
				Gson gson = new Gson();
				newestBean = gson.fromJson(result, NewestBean.class);
				laterylists = newestBean.getLaterylist();

				// The first response creates the adapter with the parsed list. Later refreshes
				// hand the new list to the existing adapter's addAll instead of building a new
				// adapter.
				if (hotadaper == null) {
					Log.i("adapter", "null");
					hotadaper = new hot_GridAdapter(activity, width,
							laterylists);
					img_grid.setAdapter(hotadaper);
				} else {
					Log.i("adapter", "!!null");
					hotadaper.addAll(laterylists);
				}
			}

			// Errors and cancellation are ignored, so the grid keeps whatever it showed before.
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

		// Each tab fragment receives the tab pager. Their order in fragments sets tab indexes 0 to
		// 3, which the switch statements below rely on.
		hf = new HotFragment(tab_pager);
		tf = new ZuiXinFragment(tab_pager);
		nf = new GaojiaFragment(tab_pager);
		sf = new DiJIaFragment(tab_pager);
		

		fragments.add(hf);
		fragments.add(tf);
		fragments.add(nf);
		fragments.add(sf);

		tab_pager.setAdapter(new MenuAdapter(getChildFragmentManager(),
				fragments));
		indicator.setViewPager(tab_pager);
		indicator.setCurrentItem(0);
		// ViewPager raises values below 1 to 1, so neighbouring tabs stay created.
		tab_pager.setOffscreenPageLimit(0);
		indicator.setOnPageChangeListener(new TabPageChangeListener());

		PullToRefreshLayout pr = ((PullToRefreshLayout) firstView
				.findViewById(R.id.refresh_view));
		pr.setOnRefreshListener(
		/**
		 * 实现不同的界面的下拉刷新和上拉加载更多操作
		 * **/
		new PullToRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// The grid reload runs for every tab, and only the current tab's fragment is also
				// refreshed. For example, on tab 2 both setRefresh and nf.setRefresh run.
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

				default:
					break;
				}
				// 下拉刷新操作!刷新完要回调此方法

				pullToRefreshLayout.refreshFinish(0);
			}

			@Override
			public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
				// Load-more is deferred by 2000 ms. The tab is read when the message runs, so
				// switching tabs during the delay loads the tab shown at that moment.
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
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

						default:
							break;
						}
						// 加载操作!加载完要回调此方法
						pullToRefreshLayout
								.loadmoreFinish(0);
					}
				}.sendEmptyMessageDelayed(0, 2000);
			}
		});

		// Initial load of the grid, then the carousel, then click handlers.
		setRefresh();

		getDataFromServices();

		setOnclickLister();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// 停止轮播; a new view starts it again in getDataFromServices
		if (mhandler != null) {
			// Drops the pending advance message so the loop stops with the view. Setting the field
			// to null lets the next getDataFromServices create a new loop.
			mhandler.removeCallbacksAndMessages(null);
			mhandler = null;
		}
	}

	private void setOnclickLister() {
		// 热销主订单条目点击事件
		rl_hot.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
	}

	private void getDataFromServices() {
		// This local HttpUtils hides the BitmapUtils field named utils inside this method only.
		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.GET, Path.index,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.i("bb", "get请求失败" + msg.toString());

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("bb", "grid_请求成功" + responseInfo.result);

						// 解析服务器数据
						Gson gson = new Gson();
						indexbena = gson.fromJson(responseInfo.result,
								new TypeToken<IndexBean>() {
								}.getType());
						// Slides are appended to listItems, which the carousel adapter reads
						// directly, so they are added before the adapter is set.
						listItems.addAll(indexbena.slides.listItems);// 轮播图的图片
						pager.setAdapter(new MyPagerAdapter());

						cirpagerindicater.setViewPager(pager);
						cirpagerindicater.setSnap(true);
						cirpagerindicater.onPageSelected(0);

						cirpagerindicater.setSnap(true);
						cirpagerindicater.onPageSelected(0);
						// 实现无限轮播
						if (mhandler == null) {
							mhandler = new Handler() {
								public void handleMessage(
										android.os.Message msg) {
									super.handleMessage(msg);
									int item = pager.getCurrentItem();
									// With 4 slides, positions 0 to 2 move to the next slide and
									// position 3 goes back to 0. With no slides, size minus 1 is
									// -1, so neither branch matches and the loop only reposts.
									if (item < (listItems.size() - 1)) {
										item++;
										pager.setCurrentItem(item);
									} else if (item == (listItems.size() - 1)) {
										pager.setCurrentItem(0);
									}
									// Reposting from inside the handler keeps the cycle going
									// every 3000 ms until onDestroyView removes the messages.
									mhandler.sendEmptyMessageDelayed(0, 3000);
								};
							};
							mhandler.sendEmptyMessageDelayed(0, 3000);
						}

					}
				});

	}

	/**
	 * ViewPager适配器
	 */
	class MyPagerAdapter extends PagerAdapter {

		private void addAll() {
			listItems.addAll(indexbena.slides.listItems);
		}

		@Override
		public int getCount() {
			// The page count follows listItems, so it grows whenever more slides are appended.
			return listItems.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the ImageView itself, so a view is its own page key.
			return view == object;
		}

		/*
		 * 为对应position创建轮播图的view
		 */
		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// Stores the position most recently built by the pager, which is not always the
			// visible one.
			num = position;
			ImageView img = new ImageView(getActivity());
			img.setScaleType(ImageView.ScaleType.FIT_XY);

			String imgsrc = listItems.get(position).src;// 轮播图图片地址

			img.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The sid extra is the first id of the clicked slide, looked up in indexbena
					// by the captured position.
					intent = new Intent(getContext(), ActShowDetails.class);
					intent.putExtra("sid",
							indexbena.slides.listItems.get(position).id.get(0));
					intent.putExtra("isbanner", true);//设置点击的是轮播图
					startActivity(intent);
				}
			});
			// The image URL is Path.picture followed by the slide's src.
			utils.display(img, Path.picture + imgsrc);

			

			Log.e("", "img:" + imgsrc);
			container.addView(img);
			return img;
		}

		/*
		 * 用来销毁对应position的view
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the ImageView that instantiateItem added for this position.
			container.removeView((View) object);
		}

	}

	/**
	 * ViewPager对应的监听器
	 */
	class TabPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * All callbacks are empty, so tab changes trigger nothing beyond the indicator's own
		 * handling.
		 */
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
		}

	}

	/**
	 * 上方pager对应的监听事件
	 */
	class TopPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Every callback is empty.
		 */
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
		}

	}
}
