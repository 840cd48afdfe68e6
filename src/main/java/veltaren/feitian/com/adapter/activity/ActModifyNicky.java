/*
 * Lets the user edit a nickname and save it to the server. The field is prefilled from the locally
 * saved "nicky" preference, or from the stored user's username when nothing is saved, and the
 * keyboard is opened on it. Tapping the toolbar button posts the current text with the stored uid
 * and key to Path.gerenshezhi. When the reply's message equals the expected success text, the
 * screen sets FiveFragment.flag_nickname, saves the new name under "nicky" and finishes, so the
 * saved name is used over the username the next time the screen opens.
 */
package veltaren.feitian.com.adapter.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import veltaren.feitian.com.R;
import veltaren.feitian.com.application.MyApplication;
import veltaren.feitian.com.fragment.FiveFragment;
import veltaren.feitian.com.path.Path;
import veltaren.feitian.com.utils.MyToolBar;
import veltaren.feitian.com.utils.SharedPrefHelper;
import veltaren.feitian.com.utils.UserHelper;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ActModifyNicky extends Activity {
    private Toolbar toolbar;
    private Button btn_toolbar_add;
    private EditText editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_modifynicky);
        MyApplication.getInstance().addActivity(this);
        initdata();
    }

    private void initdata() {
        toolbar = (Toolbar) findViewById(R.id.custom_toolBar);
        MyToolBar.toolbarShow(this, toolbar, false, "修改昵称", true, false);
        btn_toolbar_add = (Button) findViewById(R.id.btn_toolbar_add);
        btn_toolbar_add.setText("保存");
        btn_toolbar_add.setTextColor(getResources().getColor(R.color.White));
        btn_toolbar_add.setTextSize(14f);
        btn_toolbar_add.setBackgroundColor(getResources().getColor(R.color.btnshape));
        // The listener reads editText only when clicked; editText is assigned further down, which
        // works because no click can arrive before this method returns.
        btn_toolbar_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("msg", "go");
                RequestParams requestParams = new RequestParams(Path.gerenshezhi);
                requestParams.addBodyParameter("uid", UserHelper.read(ActModifyNicky.this).getUid());
                requestParams.addBodyParameter("key", UserHelper.read(ActModifyNicky.this).getKey());
                // The text is sent as typed, with no length or empty check on this side, so an
                // empty field goes to the server as an empty string.
                requestParams.addBodyParameter("username", editText.getText().toString());
                x.http().post(requestParams, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Log.i("msg", result);
                        try {
                            JSONObject object = new JSONObject(result);
                            Log.i("msg", object.getInt("status") + "");
                            Toast.makeText(ActModifyNicky.this,object.getString("message"), Toast.LENGTH_SHORT).show();
                            // Success is judged by the message text, not by status, which is only
                            // logged; the toast shows for every reply, but any other message keeps
                            // the screen open for another try.
                            if (object.getString("message").equals("设置成功")) {
                                FiveFragment.flag_nickname=true;
                                // The name saved is read from the field again when the reply
                                // arrives, not captured at click time.
                                SharedPrefHelper.putString(ActModifyNicky.this,"nicky",editText.getText().toString());
                                ActModifyNicky.this.finish();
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
        });
        editText = (EditText) findViewById(R.id.act_modifynicky_et);
        // A saved preference takes priority over the username; only a null result counts as
        // nothing saved, so a saved empty string still prefills an empty field.
        if(SharedPrefHelper.getString(ActModifyNicky.this,"nicky")!=null){
            editText.setText(SharedPrefHelper.getString(ActModifyNicky.this,"nicky"));
        }else{
            editText.setText(UserHelper.read(ActModifyNicky.this).getUsername());
        }

        editText.setFocusable(true);
        // toggleSoftInput flips the keyboard's state rather than forcing it open, so this relies
        // on the keyboard being hidden when the screen starts.
        editText.requestFocus();
        InputMethodManager inputManager =
                (InputMethodManager)editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
