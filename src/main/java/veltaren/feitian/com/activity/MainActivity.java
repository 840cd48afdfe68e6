/*
 * Hosts the app's five top-level tabs as fragments in one FrameLayout and switches between them by
 * hiding and showing, so each fragment keeps its views while off screen. onCreate prepares the
 * window (no title bar, tinted status bar) before inflating the layout. initView then adds all
 * five fragments, with only the first one shown. onTabClicked maps the tapped button to an index,
 * updates the title area and moves the selected state. Back presses use a two-step exit guarded by
 * the flage flag and a delayed handler message.
 */
package veltaren.feitian.com.activity;

import android.app.ProgressDialog;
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

import veltaren.feitian.com.R;
import veltaren.feitian.com.application.MyApplication;
import veltaren.feitian.com.fragment.BaseFragment;
import veltaren.feitian.com.fragment.FirstFragment;
import veltaren.feitian.com.fragment.FiveFragment;
import veltaren.feitian.com.fragment.FourFragment;
import veltaren.feitian.com.fragment.ThreeFragment;
import veltaren.feitian.com.fragment.TwoFragment;
import veltaren.feitian.com.ui.SystemBarTintManager;

public class MainActivity extends FragmentActivity {
    private FrameLayout viewPager;
    /**
     * Static, so the fragments made by the latest initView are shared by all instances of this
     * class; indices 0 to 4 line up with list_btn.
     */
    private static Fragment[] framents;
    private Button[] list_btn;
    private Button rdbtn1;
    private Button rdbtn2;
    private Button rdbtn3;
    private Button rdbtn4;
    private Button rdbtn5;

    /**
     * index is the tab just tapped and currentTabIndex is the one on screen; both start at 0,
     * matching the first tab that initView shows.
     */
    private int index;
    private int currentTabIndex;
    private ArrayList<Fragment> fragments;
    private Bundle savedInstanceState;
    private FrameLayout vpger;

    private ProgressDialog pd = null;
    private TextView tv_title;
    private ImageView img_title;

    /**
     * Public and static so that code outside this class can reach the fourth tab's fragment
     * directly.
     */
    public static BaseFragment f4;
    private boolean flage = true;//为false时再按一次返回键即退出
    /**
     * Only message 0 is handled: it re-arms the exit prompt by setting flage back to true.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 0:
                    flage = true;
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Example: a first press at time 0 shows the prompt and clears flage; a second press
        // before the message fires at 2000 ms finishes the activity, while a press after that
        // shows the prompt again.
        if (flage) {
            Toast.makeText(MainActivity.this, "再按一次退出", Toast.LENGTH_SHORT).show();
            flage = false;
            handler.sendEmptyMessageDelayed(0, 2000);
        } else {
            this.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView adds the five tab fragments anew, so none is restored from a saved state.
        super.onCreate(null);
        this.savedInstanceState = savedInstanceState;
        IAppPay.init(this, 1, "YOUR_IAPPPAY_APP_ID");
        // The title feature must be requested before setContentView, because the platform rejects
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setTopBackground();
        setContentView(R.layout.activity_main);
        MyApplication.getInstance().addActivity(MainActivity.this);

        initView();
    }

    private void initView() {
        vpger = (FrameLayout) findViewById(R.id.vpger);
        img_title = (ImageView) findViewById(R.id.img_title);
        rdbtn1 = (Button) findViewById(R.id.rdbtn1);
        rdbtn2 = (Button) findViewById(R.id.rdbtn2);
        rdbtn3 = (Button) findViewById(R.id.rdbtn3);
        rdbtn4 = (Button) findViewById(R.id.rdbtn4);
        rdbtn5 = (Button) findViewById(R.id.rdbtn5);

        tv_title = (TextView) findViewById(R.id.tv_title);

        final BaseFragment f1 = new FirstFragment();
        final BaseFragment f2 = new TwoFragment();
        final BaseFragment f3 = new ThreeFragment();
        f4 = new FourFragment();
        final BaseFragment f5 = new FiveFragment();

        list_btn = new Button[]{rdbtn1, rdbtn2, rdbtn3, rdbtn4, rdbtn5};
        framents = new Fragment[]{f1, f2, f3, f4, f5};
        // The first button is marked selected by hand to match the fragment shown below.
        list_btn[0].setSelected(true);
        // All five fragments are added in one transaction and all but f1 are hidden, so later tab
        // switches only toggle visibility.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.vpger, f1)
                .add(R.id.vpger, f2)
                .add(R.id.vpger, f3)
                .add(R.id.vpger, f4)
                .add(R.id.vpger, f5)
                .hide(f2).hide(f3).hide(f4).hide(f5).show(f1).commit();
    }

    public void onTabClicked(View view) {
        switch (view.getId()) {
            case R.id.rdbtn1:
                index = 0;
                img_title.setVisibility(View.VISIBLE);
                tv_title.setVisibility(View.GONE);
                break;
            case R.id.rdbtn2:
                index = 1;
                img_title.setVisibility(View.GONE);
                tv_title.setText("所有商品");
                tv_title.setVisibility(View.VISIBLE);
                break;
            case R.id.rdbtn3:
                index = 2;
                img_title.setVisibility(View.GONE);
                tv_title.setText("发现");
                tv_title.setVisibility(View.VISIBLE);
                break;
            case R.id.rdbtn4:

                index = 3;
                img_title.setVisibility(View.GONE);
                tv_title.setText("购物车");
                tv_title.setVisibility(View.VISIBLE);
                break;
            case R.id.rdbtn5:

                index = 4;
                img_title.setVisibility(View.GONE);
                tv_title.setText("个人中心");
                tv_title.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        // An unknown view id leaves index at its last value, which already equals currentTabIndex,
        // so nothing changes. Example: on tab 0, tapping rdbtn3 sets index to 2, hides f1, shows
        // f3, moves the selected state from button 0 to button 2, and records 2.
        if (currentTabIndex != index) {
            FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
            trx.hide(framents[currentTabIndex]);
            // initView adds every fragment, so this add runs only if the chosen fragment is not
            // attached when the switch happens.
            if (!framents[index].isAdded()) {
                trx.add(R.id.vpger, framents[index]);
            }
            trx.show(framents[index]).commit();
            list_btn[currentTabIndex].setSelected(false);
            list_btn[index].setSelected(true);
            currentTabIndex = index;
        }
    }

    public void setTopBackground() {
        // The translucent flag is set only on KitKat and newer; the tint calls below run on every
        // version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.top_bar_normal_bg);// 状态栏着色
    }

    /**
     * 设置状态栏透明
     */
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Only this one bit changes: on sets it with OR, and off clears it with AND of the
        // complement, leaving every other window flag as it was.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        // The flag change is applied by passing the attributes back to the window.
        win.setAttributes(winParams);

    }

}
