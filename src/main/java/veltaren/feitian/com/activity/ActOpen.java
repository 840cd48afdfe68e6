/*
 * Shows a rules page loaded from a bundled HTML asset in a WebView under a toolbar. JavaScript is
 * enabled and the default font size is set to 30 before the page loads.
 */
package veltaren.feitian.com.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

import veltaren.feitian.com.R;
import veltaren.feitian.com.utils.MyToolBar;

public class ActOpen extends Activity {
    private Toolbar toolbar;
    private WebView webView_open;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_open);
        toolbar=(Toolbar)findViewById(R.id.custom_toolBar);
        MyToolBar.toolbarShow(this,toolbar,false,"开奖规则",true,true);
        webView_open=(WebView)findViewById(R.id.webView_open);
        // SCROLLBARS_OUTSIDE_OVERLAY draws the scrollbars at the view's edge over the content
        // instead of inside its padding.
        webView_open.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView_open.getSettings().setDefaultFontSize(30);
        webView_open.getSettings().setJavaScriptEnabled(true);
        webView_open.loadUrl("file:///android_asset/images/open.html");
    }
}
