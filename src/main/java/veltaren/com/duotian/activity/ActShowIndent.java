/*
 * Hosts the user's share-order screen as two tabs, already shared and not yet shared, each a
 * FragShowIndent page. onCreate builds both fragments, hands the list to ShowIndentAdapter and
 * then links the TabLayout to the ViewPager. The tab labels are taken from the adapter's
 * getPageTitle.
 */
package veltaren.com.duotian.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import java.util.ArrayList;

import veltaren.com.duotian.R;
import veltaren.feitian.com.application.MyApplication;
import veltaren.com.duotian.bean.SaidanBean;
import veltaren.feitian.com.fragment.FragShowIndent;
import veltaren.feitian.com.utils.MyToolBar;

/**
 * 我的晒单
 */
public class ActShowIndent extends AppCompatActivity {

    private Toolbar    toolbar;
    private TabLayout  tab_showIndent;
    private ViewPager  viewPager_showIndent;
    private SaidanBean saidanbean;

    /**
     * Order matters: index 0 must be the shared tab and index 1 the unshared one, matching
     * getPageTitle.
     */
    private ArrayList<FragShowIndent> fragments = new ArrayList<FragShowIndent>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_show_indent);

        MyApplication.getInstance().addActivity(this);

        tab_showIndent = (TabLayout) findViewById(R.id.tab_showIndent);
        viewPager_showIndent = (ViewPager) findViewById(R.id.viewPager_showIndent);
        toolbar = (Toolbar) findViewById(R.id.custom_toolBar);

        MyToolBar.toolbarShow(this, toolbar, false, "我的晒单", true, true);


        // Each fragment is created with the same label that getPageTitle returns for its position.
        fragments.add(FragShowIndent.newInstance("已晒单"));
        fragments.add(FragShowIndent.newInstance("未晒单"));
        //为viewPager设置适配器
        viewPager_showIndent.setAdapter(new ShowIndentAdapter(getSupportFragmentManager(), fragments));
        //把tablayout与ViewPager关联起来，实现联动
        tab_showIndent.setupWithViewPager(viewPager_showIndent);
    }

    /**
     * viewpager适配器类
     */
    public class ShowIndentAdapter extends FragmentPagerAdapter {
        /**
         * The initializer is replaced by the constructor's argument, so the adapter shares the
         * activity's list object.
         */
        ArrayList<FragShowIndent> fragments = new ArrayList<>();

        public ShowIndentAdapter(FragmentManager fm, ArrayList<FragShowIndent> list) {
            super(fm);
            fragments = list;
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
            // Titles are fixed by position rather than read from the fragments; any page past
            // index 1 gets the default title.
            switch (position) {
                case 0:
                    return "已晒单";
                case 1:
                    return "未晒单";
                default:
                    return super.getPageTitle(position);
            }
        }
    }

}
