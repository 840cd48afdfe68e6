/*
 * Hosts the app's five bottom tabs as fragments stacked in one FrameLayout. onCreate initialises
 * the IAppPay SDK, removes the title bar and tints the status bar before inflating the layout.
 * initView then creates the five fragments, adds all of them in one transaction and shows only the
 * first. onTabClicked maps a tab button to an index, adjusts the top bar and swaps the shown
 * fragment; list_btn and framents must stay in the same order. A back press shows a prompt, and
 * only a second press within two seconds finishes the activity.
 */
package veltaren.com.duotian.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.iapppay.sdk.main.IAppPay;

import java.util.ArrayList;

import veltaren.com.duotian.R;
import veltaren.feitian.com.application.MyApplication;
import veltaren.feitian.com.fragment.BaseFragment;
import veltaren.com.duotian.fragment.FirstFragment;
import veltaren.com.duotian.fragment.FiveFragment;
import veltaren.com.duotian.fragment.FourFragment;
import veltaren.com.duotian.fragment.Fragment_newJiexiao;
import veltaren.com.duotian.fragment.TwoFragment;
import veltaren.feitian.com.ui.SystemBarTintManager;
import veltaren.feitian.com.utils.UserHelper;

public class MainActivity extends FragmentActivity {

	private FrameLayout viewPager;
	private Button rdbtn1, rdbtn2, rdbtn3, rdbtn4, rdbtn5;
	private int index; // 記錄點擊
	/**
	 * index is the tab last picked and currentTabIndex the one shown; after every switch the two
	 * are equal.
	 */
	private int currentTabIndex; // 当前fragment的下标
	private Button list_btn[];
	/**
	 * This field is static, so the array is shared by all MainActivity instances; each initView
	 * replaces it, as it does the public f4.
	 */
	private static Fragment framents[];
	private ArrayList<Fragment> fragments;
	public static BaseFragment f4;
	private int[] location ;
	private TextView tv_title;

	private ProgressDialog pd = null;
	private FrameLayout vpger;
	private ImageView img_title;
	private ImageView img_set;
	private int x;
	private int y;
	// 双击退出设置
	private boolean flage = true;
	/**
	 * Message 0 arrives two seconds after the first back press and resets flage, so a second press
	 * counts only inside that window.
	 */
	Handler handler = new Handler() {
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			case 0:
				flage = true;
				break;

			}
		}
	};
	private Bundle savedInstanceState;

	public void onBackPressed() {
		if (flage) {
			Toast.makeText(MainActivity.this, "再按一次退出", Toast.LENGTH_SHORT).show();
			flage = false;
			// Example: back at 0 s sets flage false and toasts; back at 1.5 s finishes; back at
			// 2.5 s finds flage reset and toasts again.
			handler.sendEmptyMessageDelayed(0, 2000);
		} else {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView adds the five tab fragments anew, so none is restored from a saved state.
		super.onCreate(null);
		this.savedInstanceState = savedInstanceState;
		IAppPay.init(this, 1, "YOUR_IAPPPAY_APP_ID");
		// requestWindowFeature has to run before setContentView, because Android rejects window
		// features once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setTopBackground();
		setContentView(R.layout.activity_main);
		MyApplication.getInstance().addActivity(this);
		initView();
	}

	/**
	 * 设置状态栏背景状态
	 */
	public void setTopBackground() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.top_bar_normal_bg);//通知栏所需颜色
	}

	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		// ORing the flag in sets it, and ANDing with its complement clears it, without changing
		// any other window flags.
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	private void initView() {

		img_set=(ImageView) findViewById(R.id.img_set);
		vpger = (FrameLayout) findViewById(R.id.vpger);
		img_title=(ImageView) findViewById(R.id.img_title);
		rdbtn1 = (Button) findViewById(R.id.rdbtn1);
		rdbtn2 = (Button) findViewById(R.id.rdbtn2);
		rdbtn3 = (Button) findViewById(R.id.rdbtn3);
		rdbtn3.setText("最新揭晓");
		rdbtn4 = (Button) findViewById(R.id.rdbtn4);
		rdbtn5 = (Button) findViewById(R.id.rdbtn5);
		tv_title = (TextView) findViewById(R.id.tv_title);
		// 获取到fragment对象
		BaseFragment firstFragment = new FirstFragment();
		BaseFragment twoFragment = new TwoFragment();
		BaseFragment newJiexiaoFragment = new Fragment_newJiexiao();
		f4 =  new FourFragment();
		BaseFragment fiveFragment = new FiveFragment();

		list_btn = new Button[] { rdbtn1, rdbtn2, rdbtn3, rdbtn4, rdbtn5 };
		framents = new Fragment[] { firstFragment, twoFragment,
				newJiexiaoFragment, f4, fiveFragment };

		list_btn[0].setSelected(true);

		// 开启一个事务
		getSupportFragmentManager().beginTransaction()
				.add(R.id.vpger, firstFragment)
				.add(R.id.vpger, twoFragment)
				.add(R.id.vpger, newJiexiaoFragment)
				.add(R.id.vpger, f4)
				.add(R.id.vpger, fiveFragment)
				.hide(twoFragment).hide(newJiexiaoFragment).hide(f4)
				.hide(fiveFragment).show(firstFragment).commit();

	}

	/**
	 * The clicked view's id selects the tab; an id not in the switch leaves index equal to
	 * currentTabIndex, so nothing changes.
	 */
	public void onTabClicked(View view) {
		switch (view.getId()) {
		case R.id.rdbtn1:
			index = 0;
			img_title.setVisibility(View.VISIBLE);
			tv_title.setVisibility(View.GONE);
			img_set.setVisibility(View.GONE);
			break;
		case R.id.rdbtn2:
			index = 1;
			img_title.setVisibility(View.GONE);
			tv_title.setText("所有商品");
			img_set.setVisibility(View.GONE);
			tv_title.setVisibility(View.VISIBLE);
			break;
		case R.id.rdbtn3:
			index = 2;
			img_title.setVisibility(View.GONE);
			img_set.setVisibility(View.GONE);
			tv_title.setText("最新揭晓");
			tv_title.setVisibility(View.VISIBLE);
			break;
		case R.id.rdbtn4:
			index = 3;
			img_title.setVisibility(View.GONE);
			tv_title.setText("购物车");
			img_set.setVisibility(View.GONE);
			tv_title.setVisibility(View.VISIBLE);
			break;
		case R.id.rdbtn5:
			index = 4;
			img_title.setVisibility(View.GONE);
			tv_title.setText("个人中心");
			tv_title.setVisibility(View.VISIBLE);
			img_set.setVisibility(View.VISIBLE);
			// The settings listener is attached again each time the fifth tab is picked, replacing
			// the earlier one; img_set is hidden on the other tabs.
			img_set.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				
					// Settings opens only when a stored uid exists; otherwise a toast asks the
					// user to log in.
					if(UserHelper.read(MainActivity.this).getUid()!=null){
						startActivity(new Intent(MainActivity.this, SettingActivity.class));
						
					}else{
						Toast.makeText(MainActivity.this, "亲，请先登录~~~", Toast.LENGTH_SHORT).show();
					}
				}
			});
			break;
		}

		// Picking the tab that is already shown skips both the transaction and the button updates.
		if (currentTabIndex != index) {
			FragmentTransaction trx = getSupportFragmentManager()
					.beginTransaction();
			trx.hide(framents[currentTabIndex]);
			// initView has already added all five fragments, so this add runs only for a fragment
			// not attached to the manager.
			if (!framents[index].isAdded()) {
				trx.add(R.id.vpger, framents[index]);
			}
			trx.show(framents[index]).commit();

			list_btn[currentTabIndex].setSelected(false);
			// 把当前tab设为选中状态
			list_btn[index].setSelected(true);

			currentTabIndex = index;
		}
	}

}
