/*
 * Personal settings screen. onCreate registers the activity with MyApplication, binds the rows,
 * fills the grid through Myadapter and wires the click handlers. The share row and the close icon
 * both act on the lnly panel, one making it visible and the other removing it. The nickname row
 * opens ActUserInfoChangenicky.
 */
package veltaren.feitian.com.adapter.activity;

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
    private GridView gdv;
    private RelativeLayout nicky;
    private RelativeLayout password;
    private RelativeLayout share;
    private RelativeLayout clear;
    private ImageView igclose;
    /**
     * Panel shown by the share row and hidden by the close icon. Until either is tapped, it keeps
     * whatever visibility the layout gives it.
     */
    private LinearLayout lnly;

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
        lnly = (LinearLayout) findViewById(R.id.lnly);
        igclose = (ImageView) findViewById(R.id.igclose);

        // Myadapter receives this activity as its context; the grid's content is decided there.
        gdv.setAdapter(new Myadapter(this));
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lnly.setVisibility(View.VISIBLE);
            }
        });
        igclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses GONE rather than INVISIBLE, so the panel also stops taking layout space
                // until share is tapped again.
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
                // Plain explicit intent with no extras, matching ActUserInfoChangenicky, which
                // reads nothing from its intent.
                Intent intent = new Intent(ActUserInfoGeren.this, ActUserInfoChangenicky.class);
                startActivity(intent);
            }
        });

    }
}
