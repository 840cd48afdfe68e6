/*
 * Shows a toolbar titled "常见问题" over a WebView that loads a question page bundled in the app's
 * assets.
 */
package veltaren.feitian.com.activity;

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
        MyToolBar.toolbarShow(this, toolbar, false, "常见问题", true, true);

        WebView webView_question = (WebView) findViewById(R.id.webView_question);
        // A default font size of 30 applies to text the page does not size itself; JavaScript is
        // on for the page.
        webView_question.getSettings().setDefaultFontSize(30);
        webView_question.getSettings().setJavaScriptEnabled(true);
        webView_question.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);//滚动条出现在外部
        webView_question.loadUrl("file:///android_asset/images/question.html");
    }
}
