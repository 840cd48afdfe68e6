/*
 * Shows the user's orders in three tabs, each a FragMyOrder built from a status label, paged by a
 * ViewPager. The TabLayout is linked to the pager. The fragment list is built once in onCreate and
 * passed by reference to the adapter, which reads pages and counts from it.
 */
package veltaren.feitian.com.activity;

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
    private TabLayout tab;
    private ViewPager viewPager;
    private Toolbar toolbar;
    private List<FragMyOrder> fragMyOrders = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_my_order);
        tab = (TabLayout) findViewById(R.id.tab_myOrder);
        viewPager = (ViewPager) findViewById(R.id.viewPager_myOrder);
        toolbar = (Toolbar) findViewById(R.id.custom_toolBar);
        MyToolBar.toolbarShow(this, toolbar, false, "我的订单", true, true);

        fragMyOrders.add(FragMyOrder.newInstance("全部"));
        fragMyOrders.add(FragMyOrder.newInstance("进行中"));
        fragMyOrders.add(FragMyOrder.newInstance("已揭晓"));
        // The adapter must be set before setupWithViewPager, because the tabs are created from the
        // adapter's count and page titles.
        viewPager.setAdapter(new OrderAdapter(getSupportFragmentManager(), fragMyOrders));
        tab.setupWithViewPager(viewPager);

    }

    /**
     * FragmentStatePagerAdapter may destroy off-screen fragments and keep only their saved state.
     */
    private class OrderAdapter extends FragmentStatePagerAdapter {
        private List<FragMyOrder> fragMyOrders;

        public OrderAdapter(FragmentManager fm, List<FragMyOrder> fragMyOrders) {
            super(fm);
            this.fragMyOrders = fragMyOrders;
        }

        @Override
        public Fragment getItem(int i) {
            return fragMyOrders.get(i);
        }

        @Override
        public int getCount() {
            return fragMyOrders.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager drop and recreate every page on
            // notifyDataSetChanged instead of keeping existing fragments.
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            CharSequence title;
            // The titles are matched by position, so they must stay in the same order as the
            // fragments added in onCreate. A position past 2 falls back to the superclass, whose
            // default title is null.
            switch (position) {
                case 0:
                    title = "全部";
                    break;
                case 1:
                    title = "进行中";
                    break;
                case 2:
                    title = "已揭晓";
                    break;
                default:
                    title = super.getPageTitle(position);
            }
            return title;
        }
    }
}
