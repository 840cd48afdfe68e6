/*
 * Shows the page "用户协议" by loading the bundled asset file xieyi.html into a WebView under a
 * toolbar with that title.
 */
package veltaren.feitian.com.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

import veltaren.feitian.com.R;
import veltaren.feitian.com.utils.MyToolBar;

public class ActXieyi extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_xieyi);
        Toolbar toolbar = (Toolbar) findViewById(R.id.custom_toolBar);
        MyToolBar.toolbarShow(this,toolbar,false,"用户协议",true,true);
        WebView webView_xieyi = (WebView) findViewById(R.id.webView_xieyi);
        // Enlarges the default text and turns on JavaScript before the local page loads.
        webView_xieyi.getSettings().setDefaultFontSize(30);
        webView_xieyi.getSettings().setJavaScriptEnabled(true);
        webView_xieyi.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView_xieyi.loadUrl("file:///android_asset/images/xieyi.html");
    }
}
