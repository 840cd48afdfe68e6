/*
 * Shows the nickname-change layout and passes itself to MyApplication.addActivity, with no
 * behaviour of its own.
 */
package veltaren.feitian.com.activity;

import android.app.Activity;
import android.os.Bundle;

import veltaren.feitian.com.R;
import veltaren.feitian.com.application.MyApplication;

public class ActUserInfoChangenicky extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_userinfo_changenicky);
        MyApplication.getInstance().addActivity(this);

    }
}
