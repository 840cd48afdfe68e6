/*
 * Shows a grid filled by Myadapter above a set of rows from the layout. Tapping the share row
 * reveals the lnly panel, and the igclose icon hides it again. The nickname row opens
 * ActUserInfoChangenicky. Each listener acts on views bound in onCreate, so all of them depend on
 * the findViewById calls running first.
 */
package veltaren.feitian.com.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import veltaren.feitian.com.R;
import veltaren.feitian.com.activity.adapter.Myadapter;
import veltaren.feitian.com.application.MyApplication;

public class ActUserInfoGeren extends Activity {
    private RelativeLayout share, nicky, clear, password;
    private GridView gdv;
    private LinearLayout lnly;
    private ImageView igclose;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_userinfo_geren);
        MyApplication.getInstance().addActivity(this);
        gdv = (GridView) findViewById(R.id.gdv);
        nicky = (RelativeLayout) findViewById(R.id.gern_nicky);
        password = (RelativeLayout) findViewById(R.id.gern_password);
        share = (RelativeLayout) findViewById(R.id.gern_share);
        clear = (RelativeLayout) findViewById(R.id.gern_clear);
        lnly = (LinearLayout)findViewById(R.id.lnly);
        igclose = (ImageView)findViewById(R.id.igclose);
        // Myadapter receives this activity as its context and supplies every cell of the grid.
        gdv.setAdapter(new Myadapter(ActUserInfoGeren.this));

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this listener shows lnly and only igclose hides it, so together the two
                // toggle the panel, and repeated taps on share leave it visible.
                lnly.setVisibility(View.VISIBLE);

            }
        });
        igclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lnly.setVisibility(View.GONE);
            }
        });
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        nicky.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the nickname screen without extras and without asking for a result, so
                // nothing here refreshes when it returns.
                Intent intent = new Intent(ActUserInfoGeren.this,ActUserInfoChangenicky.class);
                startActivity(intent);

            }
        });
    }
}
