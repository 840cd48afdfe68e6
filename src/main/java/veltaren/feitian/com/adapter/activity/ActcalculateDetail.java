/*
 * Inflates the calculation-detail layout and sets up its toolbar with the title "计算详情" and the
 * same flags the other screens pass; nothing else is loaded.
 */
package veltaren.feitian.com.adapter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

import veltaren.feitian.com.R;
import veltaren.feitian.com.utils.MyToolBar;

/**
 * 计算详情
 */
public class ActcalculateDetail extends Activity {

    private WebView webView_cacl;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_actcalculate_detail);
        toolbar = (Toolbar) findViewById(R.id.custom_toolBar);
        MyToolBar.toolbarShow(ActcalculateDetail.this,toolbar,false,"计算详情",true,true);

    }
}
