/*
 * Inflates the partake-record layout, registers with the application singleton and looks up the
 * record list view, which gets no adapter here.
 */
package veltaren.feitian.com.adapter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import veltaren.feitian.com.R;
import veltaren.feitian.com.application.MyApplication;

public class ActivityPartakeRecord extends Activity {

    private ListView activity_partake_record_listview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partake_record);
        MyApplication.getInstance().addActivity(this);
        initview();
    }

    private void initview() {
        activity_partake_record_listview = (ListView) findViewById(R.id.activity_partake_record_listview);
    }
}
