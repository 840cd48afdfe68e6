/*
 * Shows the draw rules by loading a bundled HTML page into a WebView under a toolbar titled
 * "开奖规则". JavaScript is enabled and the default font size is 30.
 */
package veltaren.com.duotian.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

import veltaren.com.duotian.R;
import veltaren.feitian.com.utils.MyToolBar;

/**
 * 开奖规则网页
 **/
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
        webView_open.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);//滚动条覆盖在内容外侧
        webView_open.getSettings().setDefaultFontSize(30);//设置网页字体大小
        webView_open.getSettings().setJavaScriptEnabled(true);//设置支持支持JS
        webView_open.loadUrl("file:///android_asset/images/open.html");
    }
}
