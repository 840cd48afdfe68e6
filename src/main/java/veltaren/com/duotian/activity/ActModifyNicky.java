/*
 * Lets the user change a nickname. The screen opens with the current name in an edit box and the
 * soft keyboard shown, and a Save button in the toolbar posts the typed name to the server. The
 * edit box is pre-filled from the stored "nicky" preference, falling back to the logged-in user's
 * name. Only a reply whose message equals "设置成功" updates local state and closes the screen,
 * returning result code 10 to the caller.
 */
package veltaren.com.duotian.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import veltaren.com.duotian.R;
import veltaren.feitian.com.application.MyApplication;
import veltaren.com.duotian.fragment.FiveFragment;
import veltaren.feitian.com.path.Path;
import veltaren.feitian.com.utils.MyToolBar;
import veltaren.feitian.com.utils.SharedPrefHelper;
import veltaren.feitian.com.utils.UserHelper;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 修改昵称Activity
 **/
public class ActModifyNicky extends Activity {
    private Toolbar toolbar;
    private EditText editText;
    private Button btn_toolbar_add;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_modifynicky);
        MyApplication.getInstance().addActivity(this);
        initdata();

    }

    /**
     * Sets up the toolbar and its Save button first, then the edit box. The click listener reads
     * editText only when clicked, and by then it has been assigned below.
     */
    private void initdata() {
        toolbar = (Toolbar) findViewById(R.id.custom_toolBar);
        MyToolBar.toolbarShow(ActModifyNicky.this, toolbar, false, "修改昵称", true, false);
        btn_toolbar_add = (Button) findViewById(R.id.btn_toolbar_add);
        btn_toolbar_add.setText("保存");
        btn_toolbar_add.setTextColor(getResources().getColor(R.color.White));
        btn_toolbar_add.setTextSize(14);
        btn_toolbar_add.setBackgroundColor(getResources().getColor(R.color.btnshape));
        btn_toolbar_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("msg", "go");
                RequestParams requestParams = new RequestParams(Path.gerenshezhi);
                requestParams.addBodyParameter("uid", UserHelper.read(ActModifyNicky.this).getUid());
                requestParams.addBodyParameter("key", UserHelper.read(ActModifyNicky.this).getKey());
                // The new name is sent exactly as typed, so an empty box sends an empty
                // "username". The user is identified by uid plus key from UserHelper.
                requestParams.addBodyParameter("username", editText.getText().toString());
                x.http().post(requestParams, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Log.i("msg", result);
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(result);
                            // The status code is only logged. Success is decided by the message
                            // text below, so different server wording leaves the screen open.
                            Log.i("msg", jsonObject.getInt("status") + "");
                            Toast.makeText(ActModifyNicky.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            if (jsonObject.getString("message").equals("设置成功")){
                                // On success the shared flag is raised and the name is cached
                                // under "nicky". That is the key read when this screen opens, so
                                // the next visit shows the new name.
                                FiveFragment.flag_nickname=true;
                                SharedPrefHelper.putString(ActModifyNicky.this,"nicky",editText.getText().toString());
                                Bundle nike = new Bundle();
                                nike.putString("nikey", editText.getText().toString());
                                // The caller receives result code 10 and a Bundle under extra
                                // "nike" whose "nikey" entry holds the new name.
                                setResult(10, new Intent().putExtra("nike", nike));
                                finish();
                            }

                        } catch (JSONException e) {
                            // A reply that isn't valid JSON, or lacks "status" or "message", only
                            // logs the exception and keeps the screen open.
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
        // A stored nickname wins over the account's username. An empty stored string still counts
        // as present, because only null is tested.
        if (SharedPrefHelper.getString(this,"nicky")!=null){
            editText.setText(SharedPrefHelper.getString(this,"nicky"));
        }else {
            editText.setText(UserHelper.read(this).getUsername());
        }

        editText.setFocusable(true);
        editText.requestFocus();
        //弹出输入法
        InputMethodManager inputManager = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard so the user can type at once. Because it toggles, a keyboard
        // already showing would be hidden instead.
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

    }
}
