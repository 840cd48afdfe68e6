/*
 * Lets the user write a reply for the item whose id arrives as the string extra "sd_id" and posts
 * it with the stored user id. It then shows the server's message and reopens GetShopActivity for
 * the same item. The only state is the text field, read when fab runs.
 */
package veltaren.feitian.com.activity;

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

    /**
     * Holds the reply text; it is read only when fab runs, never cleared.
     */
    private EditText et_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_pinglun);
        et_content = (EditText) findViewById(R.id.et_content);
    }

    /**
     * Takes a View so it can act as a click handler; each call sends a new post with the text
     * exactly as typed.
     */
    public void fab(View view){

        RequestParams params = new RequestParams(Path.shaidancomment);
        params.addParameter("sdhf_userid", UserHelper.read(this).getUid());
        params.addParameter("content", et_content.getText().toString());
        // The same "sd_id" extra is sent as a string here and turned into an int below.
        params.addParameter("sdhf_id", getIntent().getStringExtra("sd_id"));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A reply without "message" throws JSONException, which is only printed, so
                    // the screen stays open.
                    String message = jsonObject.getString("message");
                    Toast.makeText(ActPinglun.this, message, Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(ActPinglun.this, GetShopActivity.class);
                    // Turned into an int for the next screen, so "12" is passed as 12.
                    intent.putExtra("sd_id",Integer.parseInt(getIntent().getStringExtra("sd_id")) );
                    startActivity(intent);
                    // Closing here means Back from GetShopActivity skips the reply screen.
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Network errors, cancellation and completion are ignored, with no message to the
            // user.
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
