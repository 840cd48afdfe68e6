/*
 * Opens the calculation-details screen: it sets its layout and shows the shared toolbar titled
 * 计算详情, and does nothing else on creation.
 */
package veltaren.com.duotian.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

import veltaren.com.duotian.R;
import veltaren.feitian.com.utils.MyToolBar;

//计算详情
public class ActcalculateDetail extends Activity {
    private Toolbar toolbar;
    private WebView webView_cacl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_actcalculate_detail);
        // Uses the same custom_toolBar id that the other screens pass to MyToolBar.toolbarShow.
        toolbar= (Toolbar) findViewById(R.id.custom_toolBar);
        MyToolBar.toolbarShow(ActcalculateDetail.this,toolbar,false,"计算详情",true,true);
    }
}
