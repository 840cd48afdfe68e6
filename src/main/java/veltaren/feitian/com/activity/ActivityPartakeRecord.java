/*
 * Inflates its layout, registers itself with MyApplication and binds the layout's one ListView to
 * a field.
 */
package veltaren.feitian.com.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import veltaren.feitian.com.R;
import veltaren.feitian.com.application.MyApplication;

/*参与记录*/
public class ActivityPartakeRecord extends Activity {
    private ListView activity_partake_record_listview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partake_record);
        MyApplication.getInstance().addActivity(ActivityPartakeRecord.this);
        initview();
    }
    private void initview() {
        // Runs after setContentView so that findViewById can find the list in the inflated layout.
        activity_partake_record_listview = (ListView) findViewById(R.id.activity_partake_record_listview);
    }

}
