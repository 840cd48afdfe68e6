/*
 * Sets up the toolbar and a plain text list over massages; since nothing adds to that list, the
 * list view swaps itself for the empty-text view.
 */
package veltaren.feitian.com.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import veltaren.feitian.com.R;
import veltaren.feitian.com.application.MyApplication;
import veltaren.feitian.com.utils.MyToolBar;

/**
 * 我的消息, opened from the profile grid of both brands. No message source exists, so the list
 * stays empty and shows 暂无消息.
 */
public class ActivityMassage extends AppCompatActivity {

    private Toolbar toolbar;
    private ListView lv_massage;
    private TextView text_massage_empty;
    /**
     * The adapter's backing list; rows added to it would appear once the adapter is notified.
     */
    private ArrayList<String> massages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_massage);
        // Registered so that the application's exit() can close this screen along with the others.
        MyApplication.getInstance().addActivity(this);

        toolbar = (Toolbar) findViewById(R.id.custom_toolBar);
        lv_massage = (ListView) findViewById(R.id.lv_massage);
        text_massage_empty = (TextView) findViewById(R.id.text_massage_empty);
        MyToolBar.toolbarShow(this, toolbar, false, "我的消息", true, true);

        lv_massage.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, massages));
        // The list view hides itself and shows this text whenever the adapter has no rows.
        lv_massage.setEmptyView(text_massage_empty);
    }
}
