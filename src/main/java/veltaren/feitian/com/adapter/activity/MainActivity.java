/*
 * Hosts the five main tabs. onCreate initialises the payment SDK, drops the window title, tints
 * the status bar and inflates the layout; initView then creates the five fragments, adds them all
 * to the vpger container in one transaction and shows only the first. onTabClicked, called with
 * the clicked tab button, maps its id to an index, swaps between the logo image and a title text,
 * and hides the current fragment to show the chosen one. The parallel framents and list_btn arrays
 * stay in step through currentTabIndex. onBackPressed exits only on a second press within two
 * seconds, with a Handler resetting the flag.
 */
package veltaren.feitian.com.adapter.activity;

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

    //主页面的fragment4
    public static BaseFragment f4;
    private FrameLayout viewPager;
    private ArrayList<Fragment> fragments;
    private Button rdbtn1, rdbtn2, rdbtn3, rdbtn4, rdbtn5;
    /**
     * Static, so it is shared across instances and replaced whenever initView runs; entry i pairs
     * with list_btn[i] and with button rdbtn(i+1).
     */
    private static Fragment[] framents;
    private Button[] list_btn;
    private int index;
    /**
     * Starts at 0, matching the first fragment shown and the first button selected in initView.
     */
    private int currentTabIndex;
    private TextView tv_title;
    private FrameLayout vpger;
    private ImageView img_title;
    private Bundle savedInstanceState;
    private ProgressDialog pd = null;
    /**
     * While true, the next back press only warns; once false, a press before the reset finishes
     * the activity.
     */
    private boolean flage = true;
    @Override
    public void onBackPressed() {
        // Example: the first press shows the toast, sets flage to false and schedules message 0
        // for 2000 ms later. A second press before then calls finish; otherwise the handler sets
        // flage back to true and the cycle starts over.
        if (flage == false) {
            finish();
        } else {
            Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
            flage = false;
            handler.sendEmptyMessageDelayed(0, 2000);
        }
    }

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the activity; message 0 re-arms the back-press warning.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 0:
                    flage = true;
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView adds the five tab fragments anew, so none is restored from a saved state.
        super.onCreate(null);
        this.savedInstanceState=savedInstanceState;
        IAppPay.init(this,
                1, //横竖屏
                "YOUR_IAPPPAY_APP_ID");//appid

        // requestWindowFeature must come before setContentView, or Android throws an
        // AndroidRuntimeException; setTopBackground also adjusts window flags before the content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setTopBackground();
        setContentView(R.layout.activity_main);
        MyApplication.getInstance().addActivity(this);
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
        BaseFragment f1 = new FirstFragment();
        BaseFragment f2 = new TwoFragment();
        BaseFragment f3 = new ThreeFragment();
        f4 = new FourFragment();
        BaseFragment f5 = new FiveFragment();
        list_btn = new Button[]{rdbtn1, rdbtn2, rdbtn3, rdbtn4, rdbtn5};
        framents = new Fragment[]{f1, f2, f3, f4, f5};
        list_btn[0].setSelected(true);
        // All five fragments are added in one transaction and four are hidden, so a tab switch
        // only toggles visibility and each fragment keeps its views and state between switches.
        getSupportFragmentManager().beginTransaction() .add(R.id.vpger, f1) .add(R.id.vpger, f2) .add(R.id.vpger, f3) .add(R.id.vpger, f4) .add(R.id.vpger, f5).hide(f2) .hide(f3) .hide(f4).hide(f5).show(f1).commit();
    }

    public void onTabClicked(View view) {
        // A view id not among the five leaves index at its previous value, which equals
        // currentTabIndex, so no switch happens.
        switch (view.getId()) {
            case R.id.rdbtn1:
                index = 0;
                // Only the first tab shows the logo image; the others hide it and show a title
                // text.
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
        }
        // Re-clicking the current tab is ignored. Example: from tab 0, clicking rdbtn4 sets index
        // to 3, hides framents[0], shows framents[3], moves the selected state from rdbtn1 to
        // rdbtn4 and stores 3.
        if (currentTabIndex != index) {
            //开启事务
            FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
            trx.hide(framents[currentTabIndex]);
            // initView already added every fragment, so this only adds one that is not currently
            // attached.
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
        // The translucent-status flag exists only from KitKat (API 19), so setting it is guarded,
        // while the tint manager is still created on any version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.top_bar_normal_bg);
    }

    /**
     * Sets or clears only the translucent-status bit, leaving the other window flags as they are,
     * then reapplies the attributes so the change takes effect.
     */
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
}
