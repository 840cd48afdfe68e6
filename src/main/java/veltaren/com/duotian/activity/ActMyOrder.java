/*
 * Shows the user's orders as three swipeable pages under a tab strip: two order lists created with
 * the labels "全部" and "进行中", and a FragF page. The pages go into one list that the adapter reads
 * by position. That list's order therefore sets both the page order and which title each tab gets.
 * setupWithViewPager then builds the tabs from the adapter's titles.
 */
package veltaren.com.duotian.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;

import veltaren.com.duotian.R;
import veltaren.com.duotian.fragment.FragF;
import veltaren.feitian.com.fragment.FragMyOrder;
import veltaren.feitian.com.utils.MyToolBar;

/**
 * 我的订单页面
 **/
public class ActMyOrder extends FragmentActivity {
    private TabLayout tab;
    private ViewPager viewPager;
    private Toolbar toolbar;
    private List<Fragment> fragMyOrders = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_my_order);

        tab = (TabLayout) findViewById(R.id.tab_myOrder);
        viewPager = (ViewPager) findViewById(R.id.viewPager_myOrder);
        toolbar = (Toolbar) findViewById(R.id.custom_toolBar);
        MyToolBar.toolbarShow(this, toolbar, false, "我的订单", true, true);
        // Pages are added in the same order that getPageTitle numbers them 0, 1, 2, so inserting
        // or moving a page means editing both places.
        fragMyOrders.add(FragMyOrder.newInstance("全部"));
        fragMyOrders.add(FragMyOrder.newInstance("进行中"));
        fragMyOrders.add(new FragF());

        viewPager.setAdapter(new OrderAdapter(getSupportFragmentManager(), fragMyOrders));
        // 使用TabLayout和ViewPager相关联
        tab.setupWithViewPager(viewPager);// 与ViewPager联动

    }

    /**
     * Serves pages from the list passed in, so getItem returns the same Fragment instance each
     * time a position is requested.
     */
    private class OrderAdapter extends FragmentStatePagerAdapter {


        private List<Fragment> fragMyOrders;

        public OrderAdapter(FragmentManager fm, List<Fragment> fragMyOrders) {
            super(fm);
            this.fragMyOrders = fragMyOrders;

        }

        @Override
        public Fragment getItem(int position) {

            return fragMyOrders.get(position);
        }


        @Override
        public int getCount() {
            return fragMyOrders.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE tells the pager that every page has moved, so a notifyDataSetChanged
            // call would rebuild all pages instead of keeping them.
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            CharSequence pagerTitle = null;
            switch (position) {
                case 0:
                    pagerTitle = "全部";
                    break;
                case 1:
                    pagerTitle = "进行中";
                    break;
                case 2:
                    pagerTitle = "已揭晓";
                    break;
                default:
                    // Positions beyond 2 fall back to the PagerAdapter default, which is null, so
                    // a fourth page would get an untitled tab.
                    pagerTitle = super.getPageTitle(position);
            }
            return pagerTitle;
        }

    }


}
