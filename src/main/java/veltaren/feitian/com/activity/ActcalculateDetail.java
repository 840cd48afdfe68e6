/*
 * Shows the "计算详情" screen: it inflates the layout and sets the toolbar title, and the activity
 * loads no further content.
 */
package veltaren.feitian.com.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

import veltaren.feitian.com.R;
import veltaren.feitian.com.utils.MyToolBar;

/**
 *计算详情
 */
public class ActcalculateDetail extends Activity {

    private Toolbar toolbar;
    private WebView webView_cacl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_actcalculate_detail);
        toolbar = (Toolbar) findViewById(R.id.custom_toolBar);
        // Same toolbar call as the other screens, with only the title changed.
        MyToolBar.toolbarShow(this,toolbar,false,"计算详情",true,true);
    }
}
