/*
 * Personal settings screen: a grid fed by Myadapter, plus rows for nickname, password, sharing and
 * clearing. Tapping the share row shows the lnly panel and tapping igclose hides it again, so
 * those two listeners toggle one view. The nickname row opens ActUserInfoChangenicky.
 */
package veltaren.com.duotian.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import veltaren.com.duotian.R;
import veltaren.feitian.com.activity.adapter.Myadapter;
import veltaren.feitian.com.application.MyApplication;

public class ActUserInfoGeren extends Activity {
    private GridView gdv;

    private RelativeLayout nicky, password, share, clear;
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
        lnly = (LinearLayout) findViewById(R.id.lnly);
        igclose = (ImageView) findViewById(R.id.igclose);

        // Myadapter receives this activity as its context; the grid's content comes entirely from
        // it.
        gdv.setAdapter(new Myadapter(ActUserInfoGeren.this));

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // VISIBLE here pairs with GONE in the close listener, and GONE also frees the
                // panel's layout space.
                lnly.setVisibility(View.VISIBLE);
            }
        });

        igclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
                // No extras are passed, so the nickname screen gets no current value from here.
                Intent intent = new Intent(ActUserInfoGeren.this, ActUserInfoChangenicky.class);

                startActivity(intent);

            }
        });
    }
}
