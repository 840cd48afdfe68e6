/*
 * Shows the detail of one shared order, identified by the int extra sd_id, together with its
 * replies and photos. Views are bound once in onCreate, but initData runs in onStart, so the
 * detail is fetched again each time the screen becomes visible, for example after returning from
 * ActPinglun. On success, the Gson-parsed XiangBean fills the title, the zan and ping counts, the
 * avatar, the reply list and the photo grid. It also wires two buttons: rb_zan posts to Path.zan
 * and shows the new count, and rb_pin opens ActPinglun for the same sd_id.
 */
package veltaren.feitian.com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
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

import veltaren.feitian.com.R;
import veltaren.feitian.com.adapter.Mgadapter;
import veltaren.feitian.com.adapter.Pinlunadapter;
import veltaren.feitian.com.application.MyApplication;
import veltaren.feitian.com.bean.XiangBean;
import veltaren.feitian.com.path.Path;
import veltaren.feitian.com.utils.MyToolBar;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class GetShopActivity extends AppCompatActivity {
    private TextView shop_name;
    private TextView shop_content;
    private LinearLayout ll_ckpinlun;
    private TextView pinlun_num;
    private TextView person_num;
    private Toolbar toolbar;
    private ListView lv_pinlun;
    private ImageView touxiang;
    private TextView usertitle;
    private RadioButton rb_zan;
    private RadioButton rb_pin;
    /**
     * Null until the first response arrives, and replaced by each successful response after that.
     */
    private XiangBean xiangBean;
    private GridView gdvs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_getshop);
        MyApplication.getInstance().addActivity(GetShopActivity.this);
        initView();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Called here rather than in onCreate so the counts and replies refresh whenever the
        // activity comes back into view.
        initData();
    }

    private void initView() {
        shop_name = (TextView) findViewById(R.id.shop_name);
        lv_pinlun = (ListView) findViewById(R.id.lv_pinlun);
        toolbar = (Toolbar) findViewById(R.id.custom_toolBar);
        touxiang = (ImageView) findViewById(R.id.touxiang);
        usertitle = (TextView) findViewById(R.id.usertitle);
        rb_zan = (RadioButton) findViewById(R.id.rb_zan);
        rb_pin = (RadioButton) findViewById(R.id.rb_pin);
        gdvs = (GridView) findViewById(R.id.gdvs);
    }

    private void initData() {
        MyToolBar.toolbarShow(this, toolbar, false, "晒单详情", true, true);
        RequestParams params = new RequestParams(Path.shaidancontent);
        // A missing extra falls back to 0, so the request then carries sd_id "0"; an extra of 42
        // is sent as "42".
        params.addBodyParameter("sd_id", String.valueOf(getIntent().getIntExtra("sd_id", 0)));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                xiangBean = gson.fromJson(result, new TypeToken<XiangBean>() {
                }.getType());
                shop_name.setText(xiangBean.shopname.title);
                rb_zan.setText(xiangBean.shaidandata.sd_zhan);
                rb_pin.setText(xiangBean.shaidandata.sd_ping);
                // The listeners are set inside the success callback, so neither button reacts
                // until the first response has arrived; each later refresh replaces both
                // listeners.
                rb_zan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RequestParams params = new RequestParams(Path.zan);
                        params.addBodyParameter("sd_id", String.valueOf(getIntent().getIntExtra("sd_id", 0)));
                        x.http().post(params, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                try {
                                    JSONObject object = new JSONObject(result);
                                    // The dindan field of the zan reply becomes the button text;
                                    // if dindan is present but message is missing, the text still
                                    // updates and the JSONException skips only the toast.
                                    rb_zan.setText(object.getString("dindan"));
                                    Toast.makeText(GetShopActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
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
                rb_pin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(GetShopActivity.this, ActPinglun.class);
                        // The id goes on as a String extra, unlike the int extra this activity
                        // reads, so ActPinglun gets "0" when this screen received none.
                        intent.putExtra("sd_id", String.valueOf(getIntent().getIntExtra("sd_id", 0)));
                        startActivity(intent);
                    }
                });
                // The avatar URL is Path.picture with sd_thumbs appended directly, so any
                // separator must already be part of one of the two strings.
                x.image().bind(touxiang, Path.picture + xiangBean.shaidandata.sd_thumbs);
                lv_pinlun.setAdapter(new Pinlunadapter(GetShopActivity.this, xiangBean.sdxiangxi));
                usertitle.setText(xiangBean.shaidandata.sd_title);
                // The grid shows sd_photolist through Mgadapter, while the reply list above uses
                // sdxiangxi.
                gdvs.setAdapter( new Mgadapter(GetShopActivity.this,xiangBean.shaidandata.sd_photolist));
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

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
