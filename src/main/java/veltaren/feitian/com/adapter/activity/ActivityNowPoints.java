/*
 * Shows a points screen: it registers with the application singleton, inflates
 * activity_now_points, looks up the point text views and the change button, and gives that button
 * an empty click listener.
 */
package veltaren.feitian.com.adapter.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import veltaren.feitian.com.R;
import veltaren.feitian.com.application.MyApplication;

public class ActivityNowPoints extends Activity {

    private TextView textview_now_point_user_point;
    private TextView tv_now_point_change;
    private Button btn_now_point_change_point;
    private int point;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_now_points);
        MyApplication.getInstance().addActivity(this);
        initview();

    }

    private void initview() {
        textview_now_point_user_point = (TextView) findViewById(R.id.textview_now_point_user_point);
        tv_now_point_change = (TextView) findViewById(R.id.tv_now_point_change);
        btn_now_point_change_point = (Button) findViewById(R.id.btn_now_point_change_point);
        // TargetApi(LOLLIPOP) only silences lint's API-level checks inside onClick; it adds no
        // runtime version guard to calls made there.
        btn_now_point_change_point.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View v) {


            }
        });

    }
}
