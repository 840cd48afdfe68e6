/*
 * Shows a two-tab pager with one FragShowIndent per tab, each built from a label string. onCreate
 * registers the activity with MyApplication, sets up the shared toolbar through MyToolBar, fills
 * the fragments list, hands it to ShowIndentAdapter and then links the TabLayout to the ViewPager.
 * The tab captions therefore come from the adapter's getPageTitle, not from the fragments
 * themselves.
 */
package veltaren.feitian.com.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import java.util.ArrayList;

import veltaren.feitian.com.R;
import veltaren.feitian.com.application.MyApplication;
import veltaren.feitian.com.bean.SaidanBean;
import veltaren.feitian.com.fragment.FragShowIndent;
import veltaren.feitian.com.utils.MyToolBar;

public class ActShowIndent extends AppCompatActivity {
    private Toolbar toolbar;
    private TabLayout tab_showIndent;
    private ViewPager viewPager_showIndent;
    /**
     * Order in this list is page order. Index 0 and 1 must match the hard-coded cases in
     * getPageTitle, or a tab would show one label while its fragment was built from the other.
     */
    private ArrayList<FragShowIndent> fragments = new ArrayList<>();
    private SaidanBean saidanbean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_show_indent);
        MyApplication.getInstance().addActivity(this);

        tab_showIndent = (TabLayout) findViewById(R.id.tab_showIndent);
        viewPager_showIndent = (ViewPager) findViewById(R.id.viewPager_showIndent);
        toolbar = (Toolbar) findViewById(R.id.custom_toolBar);
        MyToolBar.toolbarShow(ActShowIndent.this, toolbar, false, "我的晒单", true, true);
        fragments.add(FragShowIndent.newInstance("已晒单"));
        fragments.add(FragShowIndent.newInstance("未晒单"));
        // The adapter keeps this same list, so getCount is its size, here 2. A fragment added to
        // the list later would not appear until the adapter is notified.
        viewPager_showIndent.setAdapter(new ShowIndentAdapter(getSupportFragmentManager(), fragments));
        // Called after setAdapter so the TabLayout can read the adapter's count and titles and
        // create one tab per page. Tapping a tab then switches the pager, and swiping selects the
        // matching tab.
        tab_showIndent.setupWithViewPager(viewPager_showIndent);


    }

    /**
     * FragmentPagerAdapter keeps each fragment in the FragmentManager once it is created, so
     * getItem is only asked for a position the first time that page is needed.
     */
    public class ShowIndentAdapter extends FragmentPagerAdapter {
        /**
         * This initial empty list is replaced by the constructor argument.
         */
        ArrayList<FragShowIndent> fragments = new ArrayList<>();

        public ShowIndentAdapter(FragmentManager fm, ArrayList<FragShowIndent> fragments) {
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
            CharSequence pageTitle;
            // Titles are chosen by position, not read from the fragments. Any position past 1
            // falls back to PagerAdapter's default, which is null.
            switch (position) {
                case 0:
                    pageTitle = "已晒单";
                    break;
                case 1:
                    pageTitle = "未晒单";
                    break;


                default:
                    pageTitle = super.getPageTitle(position);
                    break;
            }
            return pageTitle;
        }
    }


}
