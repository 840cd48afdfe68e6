/*
 * Shows the bundled help page in a WebView below a toolbar. The font size and JavaScript setting
 * are applied before loadUrl so the page loads with them.
 */
package veltaren.feitian.com.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;

import veltaren.feitian.com.R;
import veltaren.feitian.com.utils.MyToolBar;

public class ActHelp extends Activity {

    private String htmlUrl="file:///android_asset/images/help.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_help);
        Toolbar toolbar = (Toolbar) findViewById(R.id.custom_toolBar);
        MyToolBar.toolbarShow(this,toolbar,false,"新手帮助",true,true);
        WebView webView_help = (WebView) findViewById(R.id.webView_help);
        webView_help.getSettings().setDefaultFontSize(30);//设置网页文字大小
        webView_help.getSettings().setJavaScriptEnabled(true);//支持js
        webView_help.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);//滚动条
        webView_help.loadUrl(htmlUrl);
    }
}
