/*
 * Shows the common-questions help screen: it titles the toolbar "常见问题" and renders the bundled
 * page images/question.html from the app assets in a WebView, with JavaScript turned on and
 * scrollbars drawn over the content.
 */
package veltaren.feitian.com.adapter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

import veltaren.feitian.com.R;
import veltaren.feitian.com.utils.MyToolBar;

public class ActQuestion extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_question);
        Toolbar toolbar = (Toolbar) findViewById(R.id.custom_toolBar);
        //  toolBar显示
        MyToolBar.toolbarShow(this, toolbar, false, "常见问题", true,true);

        WebView webView_question = (WebView)findViewById(R.id.webView_question);
        // The default font size is raised to 30 so the HTML page's text stays readable on phones
        // without the page setting its own sizes.
        webView_question.getSettings().setDefaultFontSize(30);
        //开启web的js
        webView_question.getSettings().setJavaScriptEnabled(true);

        //设置滚动条
        webView_question.setScrollBarStyle(android.view.View.SCROLLBARS_OUTSIDE_OVERLAY);

        //设置打开本地images文件夹的指定web
        webView_question.loadUrl("file:///android_asset/images/question.html");

    }
}
