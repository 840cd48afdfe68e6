/*
 * Inflates the participation-record layout, hands the activity to the application singleton's
 * addActivity, and then looks up the list view that the layout holds.
 */
package veltaren.com.duotian.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import veltaren.com.duotian.R;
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
		activity_partake_record_listview=(ListView) findViewById(R.id.activity_partake_record_listview);
		
	}

	
}
