/*
 * Change-password screen that shows a toolbar titled "修改密码". It looks up inputs for phone,
 * verification code, old password, new password and repeated password, plus a submit button and a
 * verification-code button. onCreate registers the screen with the application instance and then
 * binds the views.
 */
package veltaren.com.duotian.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.EditText;

import veltaren.com.duotian.R;
import veltaren.feitian.com.application.MyApplication;
import veltaren.feitian.com.utils.MyToolBar;

public class ActExchangePassWord extends Activity {

    private Toolbar toolbar;
    private EditText edit_exchangePassWord_phone;
    private EditText edit_exchangePassWord_verification;
    private EditText edit_exchangePassWord_oldPassWord;
    private EditText edit_exchangePassWord_newPassWord;
    private EditText edit_exchangePassWord_rePassWord;
    private Button btn_exchangePassWord_submit;
    private Button btn_exchangePassWord_verification;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_exchange_pass_word);
        MyApplication.getInstance().addActivity(this);
        // Runs before toolbarShow because the toolbar field stays null until init assigns it.
        init();
        MyToolBar.toolbarShow(this, toolbar, false, "修改密码", true, true);

    }

    /**
     * Assigns every view field from the layout by id; the layout must contain each of these ids
     * for the casts to receive views.
     */
    private void init() {
        toolbar = (Toolbar) findViewById(R.id.custom_toolBar);
        edit_exchangePassWord_phone = (EditText) findViewById(R.id.edit_exchangePassWord_phone);
        edit_exchangePassWord_verification = (EditText) findViewById(R.id.edit_exchangePassWord_verification);
        edit_exchangePassWord_oldPassWord = (EditText) findViewById(R.id.edit_exchangePassWord_oldPassWord);
        edit_exchangePassWord_newPassWord = (EditText) findViewById(R.id.edit_exchangePassWord_newPassWord);
        edit_exchangePassWord_rePassWord = (EditText) findViewById(R.id.edit_exchangePassWord_rePassWord);
        btn_exchangePassWord_submit = (Button) findViewById(R.id.btn_exchangePassWord_submit);
        btn_exchangePassWord_verification = (Button) findViewById(R.id.btn_exchangePassWord_verification);
    }
}
