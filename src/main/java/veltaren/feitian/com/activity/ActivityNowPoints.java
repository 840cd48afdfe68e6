/*
 * Shows the points screen: onCreate inflates the layout, registers the activity with
 * MyApplication, then binds two text views and a button.
 */
package veltaren.feitian.com.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import veltaren.feitian.com.R;
import veltaren.feitian.com.application.MyApplication;

/*我的积分*/
public class ActivityNowPoints extends Activity {
    private TextView textview_now_point_user_point;
    private TextView tv_now_point_change;
    private Button btn_now_point_change_point;
    private int point;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_now_points);
        // Like the other activities here, this one registers itself with the MyApplication
        // singleton during onCreate.
        MyApplication.getInstance().addActivity(ActivityNowPoints.this);
        initview();
    }

    /**
     * Runs after setContentView, which it depends on: findViewById searches only the inflated
     * layout, so an earlier call would return null views.
     */
    private void initview() {
        textview_now_point_user_point = (TextView) findViewById(R.id.textview_now_point_user_point);
        tv_now_point_change = (TextView) findViewById(R.id.tv_now_point_change);
        btn_now_point_change_point = (Button) findViewById(R.id.btn_now_point_change_point);
        btn_now_point_change_point.setOnClickListener(new View.OnClickListener() {
            // The TargetApi annotation only tells lint that this method targets Lollipop; it adds
            // no runtime version check.
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View v) {

            }
        });
    }

}
