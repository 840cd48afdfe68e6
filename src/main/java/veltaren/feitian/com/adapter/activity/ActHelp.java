/*
 * Shows the bundled help page: the toolbar is titled "新手帮助", and a WebView loads help.html from
 * the app's assets with JavaScript enabled and a default font size of 30.
 */
package veltaren.feitian.com.adapter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

import veltaren.feitian.com.R;
import veltaren.feitian.com.utils.MyToolBar;

public class ActHelp extends Activity {

    private String htmlUrl = "file:///android_asset/images/help.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_help);

        // toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.custom_toolBar);
        MyToolBar.toolbarShow(ActHelp.this, toolbar, false, "新手帮助", true, true);

        // webView
        WebView webView_help = (WebView) findViewById(R.id.webView_help);
        webView_help.getSettings().setDefaultFontSize(30);
        webView_help.getSettings().setJavaScriptEnabled(true);
        webView_help.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView_help.loadUrl(htmlUrl);
    }
}
