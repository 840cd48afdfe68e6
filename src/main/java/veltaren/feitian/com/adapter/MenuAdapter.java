package veltaren.feitian.com.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of the home tabs, in the order FirstFragment adds them: 人气, 最新, 高价, 低价. The titles
 * feed the TabPageIndicator above the pager.
 */
public class MenuAdapter extends FragmentPagerAdapter {

    private static final String[] TITLES = {"人气", "最新", "高价", "低价"};

    private ArrayList<Fragment> fragments;

    public MenuAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position < TITLES.length ? TITLES[position] : "";
    }
}
