/*
 * Shows a static information screen: it inflates its layout, wires the toolbar's back button to
 * finish the activity and sets up the toolbar through MyToolBar with a fixed title.
 */
package veltaren.com.duotian.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import veltaren.com.duotian.R;
import veltaren.feitian.com.utils.MyToolBar;

public class DbsmActivity extends Activity {
	private Toolbar toolBar;
	private Button myToolBar_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dbsm);
		toolBar = (Toolbar) findViewById(R.id.dbsm_tool);
		myToolBar_back = (Button) findViewById(R.id.btn_toolbar_Back);
		// Tapping back only closes this screen, which returns to whatever launched it.
		myToolBar_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		MyToolBar.toolbarShow(this, toolBar, false, "夺宝申明", true, true);
	}

}
