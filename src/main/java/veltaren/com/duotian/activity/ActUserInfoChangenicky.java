/*
 * Shows the nickname-change layout and passes itself to MyApplication.getInstance().addActivity;
 * it has no other behaviour.
 */
package veltaren.com.duotian.activity;

import android.app.Activity;
import android.os.Bundle;

import veltaren.com.duotian.R;
import veltaren.feitian.com.application.MyApplication;

public class ActUserInfoChangenicky extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_userinfo_changenicky);
        MyApplication.getInstance().addActivity(this);
    }
}
