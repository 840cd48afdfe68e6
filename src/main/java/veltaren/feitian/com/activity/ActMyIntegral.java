package veltaren.feitian.com.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import veltaren.feitian.com.R;
import veltaren.feitian.com.application.MyApplication;
import veltaren.feitian.com.utils.MyToolBar;

/**
 * 签到 (daily check-in), opened from the profile grid of both brands. The page body is
 * ActMyIntegralFragment, placed under the toolbar.
 */
public class ActMyIntegral extends AppCompatActivity {

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_integral);
        MyApplication.getInstance().addActivity(this);

        toolbar = (Toolbar) findViewById(R.id.custom_toolBar);
        MyToolBar.toolbarShow(this, toolbar, false, "签到", true, true);

        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_myIntegral, new ActMyIntegralFragment())
                    .commit();
        }
    }
}
