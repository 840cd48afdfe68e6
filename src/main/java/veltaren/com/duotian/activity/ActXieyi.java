/*
 * Shows a bundled HTML page from the app's assets in a WebView under a toolbar titled 用户协议, with a
 * default font size of 30 and JavaScript turned on.
 */
package veltaren.com.duotian.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;

import veltaren.com.duotian.R;
import veltaren.feitian.com.utils.MyToolBar;

public class ActXieyi extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_xieyi);
        Toolbar toolbar=(Toolbar)findViewById(R.id.custom_toolBar);
        MyToolBar.toolbarShow(ActXieyi.this,toolbar,false,"用户协议",true,true);
        WebView webView_xieyi = (WebView)findViewById(R.id.webView_xieyi);
        webView_xieyi.getSettings().setDefaultFontSize(30);
        webView_xieyi.getSettings().setJavaScriptEnabled(true);
        webView_xieyi.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // The android_asset scheme reads from the packaged assets, so the page loads without
        // network access.
        webView_xieyi.loadUrl("file:///android_asset/images/xieyi.html");
    }
}
