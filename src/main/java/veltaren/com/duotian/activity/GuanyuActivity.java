/*
 * Shows an article fetched from the server: onCreate binds the toolbar and sets it up, then
 * initData posts the stored user's uid to Path.getarticle. When the reply's status is 1, it toasts
 * a notice, maps the reply onto Guanyu with Gson and renders the first data entry's content as
 * HTML in the guanyu_content text view. Any other status leaves the view unchanged.
 */
package veltaren.com.duotian.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import veltaren.com.duotian.R;
import veltaren.feitian.com.application.MyApplication;
import veltaren.com.duotian.bean.Guanyu;
import veltaren.feitian.com.path.Path;
import veltaren.feitian.com.utils.MyToolBar;
import veltaren.feitian.com.utils.UserHelper;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class GuanyuActivity extends Activity {
	private Toolbar toolbar;
    private Guanyu guanyu;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guanyu);
		MyApplication.getInstance().addActivity(this);
		toolbar= (Toolbar) findViewById(R.id.custom_toolBar);
		MyToolBar.toolbarShow(this, toolbar, false,"关于我们", true, true);
		initData();
	}

//	初始值
	private void initData() {
		RequestParams requestParams = new RequestParams(Path.getarticle);
		requestParams.addBodyParameter("uid", UserHelper.read(GuanyuActivity.this).getUid());
		x.http().post(requestParams, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				try {
					JSONObject jsonObject=new JSONObject(result);
					// getInt throws JSONException when status is missing or not numeric, and the
					// catch below only logs that.
					if(jsonObject.getInt("status")==1){
						Toast.makeText(GuanyuActivity.this, "数据接收成功", Toast.LENGTH_SHORT).show();
						Gson gson=new Gson();
						// Only the first entry of data is shown; its content is HTML, which
						// Html.fromHtml turns into styled text.
						guanyu=gson.fromJson(result,Guanyu.class);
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
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});
	}
}
