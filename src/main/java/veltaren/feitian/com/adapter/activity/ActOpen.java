/*
 * Shows a static rules page: the toolbar is set up through MyToolBar, and a WebView loads an HTML
 * file shipped in the app's assets, with JavaScript enabled and a default font size of 30.
 */
package veltaren.feitian.com.adapter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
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

        toolbar = (Toolbar) findViewById(R.id.custom_toolBar);
        MyToolBar.toolbarShow(this, toolbar, false, "开奖规则", true, true);

        webView_open = (WebView) findViewById(R.id.webView_open);
        webView_open.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView_open.getSettings().setDefaultFontSize(30);
        webView_open.getSettings().setJavaScriptEnabled(true);
        webView_open.loadUrl("file:///android_asset/images/open.html");
    }
}
