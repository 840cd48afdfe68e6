/*
 * Posts a comment on an entry identified by the "sd_id" extra. fab sends the typed text, the
 * stored uid and that id to Path.shaidancomment. Once the reply parses and has a message, it
 * toasts the message, opens GetShopActivity for the same id and finishes.
 */
package veltaren.feitian.com.adapter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import veltaren.feitian.com.R;
import veltaren.feitian.com.path.Path;
import veltaren.feitian.com.utils.UserHelper;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ActPinglun extends Activity {

    private EditText et_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_pinglun);


        et_content = (EditText) findViewById(R.id.et_content);


    }


    /**
     * Its public signature with a single View parameter is the form Android requires for a method
     * named in a layout's onClick attribute.
     */
    public void fab(View view) {

        RequestParams requestParams = new RequestParams(Path.shaidancomment);
        requestParams.addParameter("sdhf_userid", UserHelper.read(ActPinglun.this).getUid());
        requestParams.addParameter("content", et_content.getText().toString());

        // The id must arrive as a String extra, because getStringExtra returns null for a value
        // stored as another type.
        requestParams.addParameter("sdhf_id", getIntent().getStringExtra("sd_id"));

        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject =new JSONObject(result);
                    String message = jsonObject.getString("message");
                    Toast.makeText(ActPinglun.this,message,Toast.LENGTH_SHORT).show();


                    // Navigation happens whatever the message says, success or not, as long as the
                    // reply has a message field.
                    Intent intent=new Intent(ActPinglun.this,GetShopActivity.class);
                    // The String id this screen received is converted to the int form that is
                    // passed on to GetShopActivity.
                    intent.putExtra("sd_id",Integer.parseInt(getIntent().getStringExtra("sd_id")));
                    startActivity(intent);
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
