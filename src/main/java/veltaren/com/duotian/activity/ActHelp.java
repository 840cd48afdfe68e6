/*
 * Shows a help page bundled in the app's assets inside a WebView, below a toolbar titled "新手帮助",
 * with JavaScript enabled and a larger default font.
 */
package veltaren.com.duotian.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;

import veltaren.com.duotian.R;
import veltaren.feitian.com.utils.MyToolBar;

public class ActHelp extends Activity {

    private String htmlUrl = "file:///android_asset/images/help.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_help);
        Toolbar toolbar = (Toolbar) findViewById(R.id.custom_toolBar);
        MyToolBar.toolbarShow(this, toolbar,false,"新手帮助",true,true);
        WebView webView_help = (WebView) findViewById(R.id.webView_help);
        //修改文字大小
        webView_help.getSettings().setDefaultFontSize(30);
        webView_help.getSettings().setJavaScriptEnabled(true);
        // 设置滚动条在WebView内侧显示，覆盖现象
        webView_help.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView_help.loadUrl(htmlUrl);

    }
}
