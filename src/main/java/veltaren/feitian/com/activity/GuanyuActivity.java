/*
 * Loads one article from Path.getarticle and renders it as HTML in the guanyu_content view. The
 * request sends the uid of the user read by UserHelper. org.json checks the reply first, and only
 * when its status field equals 1 is it mapped with Gson onto a Guanyu bean.
 */
package veltaren.feitian.com.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.widget.TextView;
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
        MyApplication.getInstance().addActivity(GuanyuActivity.this);

        toolbar = (Toolbar) findViewById(R.id.custom_toolBar);
        MyToolBar.toolbarShow(this, toolbar, false, "关于我们", true, true);
        initData();
    }

    private void initData() {
        RequestParams par = new RequestParams(Path.getarticle);
        par.addBodyParameter("uid", UserHelper.read(this).getUid());
        x.http().post(par, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    // A reply without a status field throws a JSONException, which is caught and
                    // printed, leaving the screen blank; any status other than 1 also leaves it
                    // blank.
                    if (object.getInt("status") == 1) {
                        Toast.makeText(GuanyuActivity.this, "数据接收成功", Toast.LENGTH_SHORT).show();
                        Gson gson = new Gson();
                        // Only the first entry of data is shown; Html.fromHtml turns its markup
                        // into styled text before it is set on the view.
                        guanyu = gson.fromJson(result, Guanyu.class);
                        ((TextView) findViewById(R.id.guanyu_content)).setText(Html.fromHtml(guanyu.data.get(0).content));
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
