/*
 * On creation, posts the "sid" and "qishu" extras from the launching intent to the winrecord
 * endpoint. When a reply arrives, Gson maps the whole body to a WangqiBean, its message is shown
 * as a toast, and its yungouwu list is bound to the list view through
 * ActivityLastActiviticeAdapter. initview has to run first, because both the toolbar setup and the
 * response handler use the views it looks up.
 */
package veltaren.feitian.com.adapter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import veltaren.feitian.com.R;
import veltaren.feitian.com.adapter.ActivityLastActiviticeAdapter;
import veltaren.feitian.com.application.MyApplication;
import veltaren.feitian.com.bean.WangqiBean;
import veltaren.feitian.com.bean.Yungouwu;
import veltaren.feitian.com.path.Path;
import veltaren.feitian.com.utils.MyToolBar;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ActivityLastActivitice extends Activity {

    private ListView activity_last_acivitice_listview;
    private ArrayList<Yungouwu> yungouwus;
    /**
     * Starts as an empty instance and is replaced by the parsed response in onSuccess.
     */
    private WangqiBean wangqiBean=new WangqiBean();
    private Toolbar toolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_last_acivitice);
        initview();
        MyToolBar.toolbarShow(this, toolbar, false, "往期揭晓", true, true);
        RequestParams params = new RequestParams(Path.winrecord);
        // Both extras are read as strings, and getStringExtra returns null for any extra the
        // launching intent lacks.
        params.addBodyParameter("shopid",getIntent().getStringExtra("sid"));
        params.addBodyParameter("shopqishu",getIntent().getStringExtra("qishu"));
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                // Only JSONException is caught, thrown when the body is not a valid JSON object;
                // in that case the stack trace is printed and the list keeps no adapter.
                try {
                    JSONObject object = new JSONObject(result);
                    Gson gson = new Gson();
                    wangqiBean = gson.fromJson(result, new TypeToken<WangqiBean>() {
                    }.getType());
                    yungouwus = wangqiBean.yungouwu;
                    Toast.makeText(ActivityLastActivitice.this, wangqiBean.message, Toast.LENGTH_SHORT).show();
                    // A new adapter wraps the list taken from the freshly parsed bean on each
                    // successful response.
                    activity_last_acivitice_listview.setAdapter(new ActivityLastActiviticeAdapter(ActivityLastActivitice.this,yungouwus));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
        // Registers with the application singleton, as each activity here does on creation.
        MyApplication.getInstance().addActivity(this);

    }

    private void initview() {
        activity_last_acivitice_listview = (ListView) findViewById(R.id.activity_last_acivitice_listview);
        toolbar = (Toolbar) findViewById(R.id.custom_toolBar);
    }
}
