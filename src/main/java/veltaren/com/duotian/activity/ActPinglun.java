/*
 * Posts a comment on a shared order: the text typed into et_content goes to the shaidancomment
 * address. It is sent together with the user's uid and key and the "sd_id" extra as sdhf_id. Once
 * any JSON reply arrives, its message is shown and the screen is replaced by GetShopActivity for
 * the same sd_id.
 */
package veltaren.com.duotian.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import veltaren.com.duotian.R;
import veltaren.feitian.com.path.Path;
import veltaren.feitian.com.utils.UserHelper;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 晒单评论Activity
 **/
public class ActPinglun extends Activity {
    private EditText et_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_pinglun);
        et_content = (EditText) findViewById(R.id.et_content);
    }

    /**
     * Public and taking a View, the form a layout's android:onClick handler needs. Each call sends
     * a new request, so repeated taps post the comment again.
     */
    public void fab(View view) {
        RequestParams params = new RequestParams(Path.shaidancomment);
        params.addParameter("sdhf_userid", UserHelper.read(this).getUid());
        params.addParameter("key", UserHelper.read(this).getKey());
        params.addParameter("content", et_content.getText().toString());
        params.addParameter("sdhf_id", getIntent().getStringExtra("sd_id"));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String msg = jsonObject.getString("message");
                    Toast.makeText(ActPinglun.this, msg, Toast.LENGTH_SHORT).show();

                    Intent intent = new Intent(ActPinglun.this, GetShopActivity.class);
                    // sd_id arrives as a String but is passed on as an int; for example, "42"
                    // becomes 42.
                    intent.putExtra("sd_id", Integer.parseInt(getIntent().getStringExtra("sd_id")));
                    startActivity(intent);
                    // The screen closes after navigating whatever the message says, so even a
                    // rejected comment leaves this page. Only a reply that isn't JSON keeps it
                    // open.
                    finish();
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
