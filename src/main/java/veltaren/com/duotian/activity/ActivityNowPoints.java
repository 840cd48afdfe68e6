/*
 * Sets up the points screen: onCreate inflates the layout, hands the activity to the application
 * singleton's addActivity, and then initview looks up the two text views and the button and
 * attaches a click listener to the button.
 */
package veltaren.com.duotian.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import veltaren.com.duotian.R;
import veltaren.feitian.com.application.MyApplication;

public class ActivityNowPoints extends Activity {
	private int point;
	private Button btn_now_point_change_point;
	private TextView textview_now_point_user_point,tv_now_point_change;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_now_points);
		MyApplication.getInstance().addActivity(this);
		initview();
	}

	private void initview() {
		textview_now_point_user_point=(TextView) findViewById(R.id.textview_now_point_user_point);
		tv_now_point_change=(TextView) findViewById(R.id.tv_now_point_change);
		btn_now_point_change_point=(Button) findViewById(R.id.btn_now_point_change_point);
		btn_now_point_change_point.setOnClickListener(new View.OnClickListener() {
			
			@TargetApi(Build.VERSION_CODES.LOLLIPOP)
			@Override
			public void onClick(View v) {
			}
		});
		
	}

}
