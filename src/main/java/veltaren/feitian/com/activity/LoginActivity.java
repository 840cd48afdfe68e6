/*
 * Checks that both fields are filled, then posts them and turns the userinfo of a status-1 reply
 * into a LoginBean saved through UserHelper before finishing. The button is disabled while a
 * request is in flight and enabled again in onFinished, which follows success, error and cancel
 * alike. Parse failures show the same 登录失败 as a refused login.
 */
package veltaren.feitian.com.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import veltaren.feitian.com.R;
import veltaren.feitian.com.application.MyApplication;
import veltaren.feitian.com.bean.LoginBean;
import veltaren.feitian.com.path.Path;
import veltaren.feitian.com.utils.MyToolBar;
import veltaren.feitian.com.utils.UserHelper;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 登录: posts the mobile number and password to Path.login. On status 1 the returned userinfo is
 * stored through UserHelper and the screen closes, back to the profile tab; otherwise the
 * server's message is shown and nothing is stored.
 */
public class LoginActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private EditText edit_login_mobile;
    private EditText edit_login_password;
    private Button btn_login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        MyApplication.getInstance().addActivity(this);

        toolbar = (Toolbar) findViewById(R.id.custom_toolBar);
        edit_login_mobile = (EditText) findViewById(R.id.edit_login_mobile);
        edit_login_password = (EditText) findViewById(R.id.edit_login_password);
        btn_login = (Button) findViewById(R.id.btn_login);
        MyToolBar.toolbarShow(this, toolbar, false, "登录", true, true);

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mobile number is trimmed, but the password is taken exactly as typed, so
                // spaces in it count.
                String mobile = edit_login_mobile.getText().toString().trim();
                String password = edit_login_password.getText().toString();
                // The checks run in order, so an empty mobile is reported even when the password
                // is empty too.
                if (TextUtils.isEmpty(mobile)) {
                    Toast.makeText(LoginActivity.this, "请输入账号", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(password)) {
                    Toast.makeText(LoginActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
                } else {
                    login(mobile, password);
                }
            }
        });
    }

    private void login(String mobile, String password) {
        // Disabled before posting so that repeated taps cannot send a second request.
        btn_login.setEnabled(false);
        RequestParams params = new RequestParams(Path.login);
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("password", password);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    String message = object.optString("message");
                    // status is read with optInt, so a missing or non-numeric value counts as 0
                    // and takes the failure branch.
                    if (object.optInt("status") == 1) {
                        // userinfo and its uid are required, because getJSONObject and getString
                        // throw when they are absent and land in the catch; the other text fields
                        // fall back to empty strings.
                        JSONObject userinfo = object.getJSONObject("userinfo");
                        LoginBean bean = new LoginBean();
                        bean.setUid(userinfo.getString("uid"));
                        bean.setKey(userinfo.optString("key"));
                        bean.setUsername(userinfo.optString("username"));
                        bean.setMobile(userinfo.optString("mobile"));
                        bean.setImg(userinfo.optString("img"));
                        // money and score arrive as strings and default to "0" when missing.
                        // "12.5" parses to 12.5f, but a value such as an empty string throws
                        // NumberFormatException, and since saving comes after, nothing is stored.
                        bean.setMoney(Float.parseFloat(userinfo.optString("money", "0")));
                        bean.setScore(Long.parseLong(userinfo.optString("score", "0")));
                        // Saved before finish(), so the user is stored by the time this screen
                        // closes.
                        UserHelper.save(LoginActivity.this, bean);
                        Toast.makeText(LoginActivity.this, TextUtils.isEmpty(message) ? "登录成功" : message, Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(LoginActivity.this, TextUtils.isEmpty(message) ? "登录失败" : message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                    Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Every network or HTTP failure gets the same generic message; no reply text is
                // shown.
                Toast.makeText(LoginActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Runs after every outcome, so the button comes back even when the request failed.
                btn_login.setEnabled(true);
            }
        });
    }
}
