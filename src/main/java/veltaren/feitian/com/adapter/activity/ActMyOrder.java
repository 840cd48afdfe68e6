/*
 * Shows the user's orders as three swipeable pages, one FragMyOrder per status filter, with the
 * TabLayout bound to the ViewPager so that tapping a tab or swiping keeps both in step. The order
 * of fragMyOrders fixes each page's position, and getPageTitle maps the same positions to titles,
 * so the two must be changed together.
 */
package veltaren.feitian.com.adapter.activity;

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

import veltaren.feitian.com.R;
import veltaren.feitian.com.fragment.FragMyOrder;
import veltaren.feitian.com.utils.MyToolBar;

public class ActMyOrder extends FragmentActivity {

    private Toolbar toolbar;
    private ViewPager viewPager;
    private TabLayout tab;
    private List<FragMyOrder> fragMyOrders = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_my_order);

        tab = (TabLayout) findViewById(R.id.tab_myOrder);
        viewPager = (ViewPager) findViewById(R.id.viewPager_myOrder);

        toolbar = (Toolbar) findViewById(R.id.custom_toolBar);
        MyToolBar.toolbarShow(this, toolbar, false, "我的订单", true, true);

        // Each filter string passed to newInstance is the same text that getPageTitle returns for
        // that position.
        fragMyOrders.add(FragMyOrder.newInstance("全部"));
        fragMyOrders.add(FragMyOrder.newInstance("进行中"));
        fragMyOrders.add(FragMyOrder.newInstance("已揭晓"));

        viewPager.setAdapter(new OrderAdapter(getSupportFragmentManager(), fragMyOrders));

        // This must run after setAdapter, because the tabs are built from the adapter's count and
        // page titles.
        tab.setupWithViewPager(viewPager);
    }

    private class OrderAdapter extends FragmentStatePagerAdapter {

        private List<FragMyOrder> fragMyOrders;

        public OrderAdapter(FragmentManager fm, List<FragMyOrder> fragMyOrders) {
            super(fm);
            this.fragMyOrders = fragMyOrders;
        }

        @Override
        public Fragment getItem(int position) {
            return this.fragMyOrders.get(position);
        }

        @Override
        public int getCount() {
            return this.fragMyOrders.size();
        }

        /**
         * POSITION_NONE makes the pager treat every page as changed whenever notifyDataSetChanged
         * runs, so it rebuilds them; getItem still hands back the same fragment objects from the
         * list.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "全部";
                case 1:
                    return "进行中";
                case 2:
                    return "已揭晓";
                // Positions past 2 fall back to the superclass's default title.
                default:
                    return super.getPageTitle(position);
            }
        }
    }
}
