/*
 * Shows a list of past results for one item: onCreate binds the list view and toolbar, sets up the
 * toolbar, then posts the "sid" and "qishu" extras from the launching intent to Path.winrecord.
 * When the reply arrives, Gson maps it onto a WangqiBean, and its yungouwu list becomes the list
 * view's adapter data. The request is asynchronous, so the list stays empty until onSuccess runs.
 * The error, cancel and finish callbacks do nothing.
 */
package veltaren.com.duotian.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import veltaren.com.duotian.R;
import veltaren.com.duotian.adapter.ActivityLastActiviticeAdapter;
import veltaren.feitian.com.application.MyApplication;
import veltaren.com.duotian.bean.WangqiBean;
import veltaren.com.duotian.bean.Yungouwu;
import veltaren.feitian.com.path.Path;
import veltaren.feitian.com.utils.MyToolBar;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ActivityLastActivitice extends Activity{
	private ArrayList<Yungouwu> yungouwus;
	private WangqiBean wangqiBean=new WangqiBean();
	private ListView activity_last_acivitice_listview;
	private Toolbar toolbar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_last_acivitice);
		initview();
		MyToolBar.toolbarShow(this, toolbar,false,"往期揭晓",true,true);
		RequestParams requestParams=new RequestParams(Path.winrecord);
		// Both extras are read as strings; if the launcher put them as ints, getStringExtra
		// returns null for them.
		requestParams.addBodyParameter("shopid", getIntent().getStringExtra("sid"));
		requestParams.addBodyParameter("shopqishu", getIntent().getStringExtra("qishu"));
		x.http().post(requestParams, new Callback.CommonCallback<String>() {
			
			@Override
			public void onSuccess(String result) {
				try {
					// The JSONObject is built only as a check that the body is a JSON object; a
					// malformed body throws JSONException here and skips the Gson mapping and the
					// list update.
					new JSONObject(result);
					Gson gson=new Gson();
					wangqiBean=gson.fromJson(result, new TypeToken<WangqiBean>() {}.getType());
					yungouwus=wangqiBean.yungouwu;
					// The server's message is toasted whatever it says, before the list is filled.
					Toast.makeText(ActivityLastActivitice.this, wangqiBean.message, Toast.LENGTH_SHORT).show();
					activity_last_acivitice_listview.setAdapter(new ActivityLastActiviticeAdapter(ActivityLastActivitice.this, yungouwus));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFinished() {
				
			}
			
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				
			}
			
			@Override
			public void onCancelled(Callback.CancelledException cex) {
				
			}
		});
		// This runs right after the post is queued, so the activity is registered before any
		// response can arrive.
		MyApplication.getInstance().addActivity(this);
	}
	private void initview() {
		activity_last_acivitice_listview=(ListView) findViewById(R.id.activity_last_acivitice_listview);
		toolbar=(Toolbar) findViewById(R.id.custom_toolBar);
	}

}
