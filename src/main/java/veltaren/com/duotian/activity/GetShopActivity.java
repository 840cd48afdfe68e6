/*
 * Shows the details of one shared order, chosen by the int "sd_id" extra. Views are bound once in
 * onCreate, but initData runs from onStart. Each time the screen becomes visible, it posts sd_id
 * to Path.shaidancontent again, maps the reply onto a XiangBean, refills the title, counts, image,
 * comment list and photo grid, and binds both button listeners again. The like button posts to
 * Path.zan unless this id is already in the per-user list kept through SharedPrefHelper. The
 * comment button opens ActPinglun with the same id.
 */
package veltaren.com.duotian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import veltaren.com.duotian.R;
import veltaren.feitian.com.adapter.Mgadapter;
import veltaren.com.duotian.adapter.Pinlunadapter;
import veltaren.feitian.com.application.MyApplication;
import veltaren.com.duotian.bean.XiangBean;
import veltaren.feitian.com.path.Path;
import veltaren.feitian.com.utils.MyToolBar;
import veltaren.feitian.com.utils.SharedPrefHelper;
import veltaren.feitian.com.utils.UserHelper;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class GetShopActivity extends AppCompatActivity {
	private Toolbar toolbar;
	private TextView shop_name;
	private RadioButton rb_zan;
	private RadioButton rb_pin;
	private TextView person_num;
	private ListView lv_pinlun;
	private ImageView touxiang;
	private TextView usertitle;
	private TextView pinlun_num;
	private TextView shop_content;
	private LinearLayout ll_ckpinlun;
	private GridView gdvs;
	/**
	 * Holds the last parsed detail reply; each onStart replaces it, and it is null until the first
	 * reply arrives.
	 */
	private XiangBean xiangBean;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_getshop);
		MyApplication.getInstance().addActivity(this);
		initView();
	}
	@Override
	protected void onStart() {
		super.onStart();
		initData();
	}
	private void initView() {
		shop_name = (TextView) findViewById(R.id.shop_name);
		lv_pinlun = (ListView) findViewById(R.id.lv_pinlun);
		toolbar = (Toolbar) findViewById(R.id.custom_toolBar);
		touxiang=(ImageView) findViewById(R.id.touxiang);
		usertitle=(TextView) findViewById(R.id.usertitle);
		rb_zan = (RadioButton) findViewById(R.id.rb_zan);
		rb_pin = (RadioButton) findViewById(R.id.rb_pin);
		gdvs=(GridView) findViewById(R.id.gdvs);
	}

	private void initData() {
		MyToolBar.toolbarShow(this, toolbar, false, "晒单详情", true, true);
		
		RequestParams params = new RequestParams(Path.shaidancontent);
		// A missing extra defaults to 0, and that 0 is then sent as the sd_id.
		Log.e("sd_id",getIntent().getIntExtra("sd_id", 0)+"");
		 params.addBodyParameter("sd_id",getIntent().getIntExtra("sd_id",0)+"" );
		   x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				Gson gson = new Gson();
				// The views below read shopname, shaidandata and sdxiangxi from this object
				// directly, so the reply is expected to carry all three.
				xiangBean = gson.fromJson(result,
						new TypeToken<XiangBean>() {
						}.getType());
				shop_name.setText(xiangBean.shopname.title);
				rb_zan.setText(xiangBean.shaidandata.sd_zhan);
				rb_pin.setText(xiangBean.shaidandata.sd_ping);
				rb_zan.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Log.i("sd_idaaaaaaaaaaa",getIntent().getIntExtra("sd_id", 0)+"1111111111111111111");
						Log.i("sd_idaaaaaaaaaaa",SharedPrefHelper.getString(GetShopActivity.this,UserHelper.read(GetShopActivity.this).getUid(), "aaa"));
						// The like guard looks for this sd_id among the ones stored, joined by
						// commas, under the user's uid.
						if((","+SharedPrefHelper.getString(GetShopActivity.this,UserHelper.read(GetShopActivity.this).getUid(),"")+",").contains(","+getIntent().getIntExtra("sd_id", 0)+",")){
							Toast.makeText(GetShopActivity.this, "您已经点赞",Toast.LENGTH_SHORT).show();
						}else {
							// This branch runs only when the id is not yet recorded for this user,
							// so the local list is what stops repeat likes from this device.
							RequestParams params = new RequestParams(Path.zan);
							params.addBodyParameter("sd_id",getIntent().getIntExtra("sd_id",0)+"" );
							x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {

								@Override
								public void onSuccess(String result) {
									try {
										// The id is recorded before the reply is parsed, so a
										// reply that fails parsing still counts as liked.
										// Appending "," plus the id turns "" into ",7", then
										// ",7,12". The guard wraps that as ",,7,12,", which
										// contains ",12," but not ",1,", so id 1 is not mistaken
										// for 12.
										SharedPrefHelper.putString(GetShopActivity.this,UserHelper.read(GetShopActivity.this).getUid(),SharedPrefHelper.getString(GetShopActivity.this,UserHelper.read(GetShopActivity.this).getUid(),"")+","+getIntent().getIntExtra("sd_id",0));
										JSONObject object = new JSONObject(result);
										// The like button's label becomes the reply's "dindan"
										// value; a missing "dindan" or "message" key throws
										// JSONException after the id is already stored.
										rb_zan.setText(object.getString("dindan"));
										Toast.makeText(GetShopActivity.this, object.getString("message"),Toast.LENGTH_SHORT).show();

									} catch (JSONException e) {
										e.printStackTrace();
									}
								}

								@Override
								public void onError(Throwable ex, boolean isOnCallback) {

								}

								@Override
								public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

								}

								@Override
								public void onFinished() {

								}
							});
						}
					}
				});
				rb_pin.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(GetShopActivity.this,ActPinglun.class);
						// The id is passed on as a String extra, unlike the int this activity
						// receives, so the receiver has to read it as a string.
						intent.putExtra("sd_id", getIntent().getIntExtra("sd_id",0)+"");
						startActivity(intent);
					}
				});
                // The image URL is Path.picture followed by sd_thumbs, and x.image() loads it into
                // touxiang asynchronously.
                x.image().bind(touxiang, Path.picture+xiangBean.shaidandata.sd_thumbs);
				lv_pinlun.setAdapter(new Pinlunadapter(GetShopActivity.this,xiangBean.sdxiangxi));
				usertitle.setText(xiangBean.shaidandata.sd_title);

			gdvs.setAdapter(new Mgadapter(GetShopActivity.this, xiangBean.shaidandata.sd_photolist));
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {

			}

			@Override
			public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	}
