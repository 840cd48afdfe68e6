/*
 * Fetches the past results for one shop item and shows them in a list. onCreate binds the views
 * and sets up the toolbar. It then posts the sid and qishu intent extras to Path.winrecord. Gson
 * parses the reply into a WangqiBean, whose yungouwu list feeds an ActivityLastActiviticeAdapter
 * on the ListView, and the server's message field is shown as a toast. The request runs
 * asynchronously, so the activity is registered with MyApplication before any result arrives.
 */
package veltaren.feitian.com.activity;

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

/*往期揭晓*/
public class ActivityLastActivitice extends Activity {

    private ListView activity_last_acivitice_listview;
    private ArrayList<Yungouwu> yungouwus;
    /**
     * Starts as an empty bean so the field is non-null before the response; onSuccess replaces it
     * with the parsed one.
     */
    private WangqiBean wangqiBean = new WangqiBean();
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_last_acivitice);
        // Must follow setContentView, because the lookups search the inflated layout, and the
        // toolbar call below needs the toolbar found here.
        initview();
        MyToolBar.toolbarShow(ActivityLastActivitice.this, toolbar, false, "往期揭晓", true, true);
        RequestParams par = new RequestParams(Path.winrecord);
        // The intent extras get new names for the server: sid is sent as shopid and qishu as
        // shopqishu.
        par.addBodyParameter("shopid", getIntent().getStringExtra("sid"));
        par.addBodyParameter("shopqishu", getIntent().getStringExtra("qishu"));
        x.http().post(par, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // 先校验返回内容是否为JSON
                    JSONObject object = new JSONObject(result);
                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass passes the WangqiBean type to Gson.
                    wangqiBean = gson.fromJson(result, new TypeToken<WangqiBean>() {
                    }.getType());
                    yungouwus = wangqiBean.yungouwu;
                    Toast.makeText(ActivityLastActivitice.this, wangqiBean.message, Toast.LENGTH_SHORT).show();
                    // The adapter is built only after a successful parse, so the list stays empty
                    // until then; a reply that is not a JSON object throws before this line and
                    // the list is never filled.
                    activity_last_acivitice_listview.setAdapter(new ActivityLastActiviticeAdapter(ActivityLastActivitice.this, yungouwus));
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
        MyApplication.getInstance().addActivity(ActivityLastActivitice.this);
    }

    private void initview() {
        activity_last_acivitice_listview = (ListView) findViewById(R.id.activity_last_acivitice_listview);
        toolbar = (Toolbar) findViewById(R.id.custom_toolBar);
    }
}
