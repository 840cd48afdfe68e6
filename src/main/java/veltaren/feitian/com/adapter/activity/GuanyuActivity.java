/*
 * Sets up the toolbar, then posts the stored user's uid to the getarticle endpoint. A reply whose
 * status is 1 triggers a toast and is parsed by Gson into the guanyu field. A reply with any other
 * status, or a failed or cancelled request, changes nothing on screen.
 */
package veltaren.feitian.com.adapter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.Toast;

import com.google.gson.Gson;

import veltaren.feitian.com.R;
import veltaren.feitian.com.application.MyApplication;
import veltaren.feitian.com.bean.Guanyu;
import veltaren.feitian.com.path.Path;
import veltaren.feitian.com.utils.MyToolBar;
import veltaren.feitian.com.utils.UserHelper;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class GuanyuActivity extends Activity {


    private Guanyu guanyu;
    private Toolbar toolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guanyu);
        MyApplication.getInstance().addActivity(this);
        toolbar = (Toolbar) findViewById(R.id.custom_toolBar);
        MyToolBar.toolbarShow(this, toolbar, false, "关于我们", true, true);
        initData();
    }

    private void initData() {
        RequestParams params = new RequestParams(Path.getarticle);
        // UserHelper.read supplies the saved user, and its uid is the only body parameter.
        params.addBodyParameter("uid",UserHelper.read(this).getUid());
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    // getInt throws JSONException when "status" is absent or not convertible to
                    // int; that lands in the catch below, which only prints the stack trace.
                    if (object.getInt("status") == 1) {
                        Toast.makeText(GuanyuActivity.this,"数据接收成功",Toast.LENGTH_SHORT).show();
                        Gson gson = new Gson();
                        // Gson parses the raw body a second time, this time into the Guanyu type.
                        guanyu = gson.fromJson(result, Guanyu.class);

                    }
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
    }
}
