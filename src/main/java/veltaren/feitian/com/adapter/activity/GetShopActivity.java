/*
 * Shows one shared-order post, identified by the integer extra "sd_id". Views are looked up once
 * in onCreate, but initData runs on every onStart, so each return to the screen refetches the
 * shaidancontent endpoint. The reply is mapped to a XiangBean that refills the title, the like and
 * comment buttons, the avatar, the comment list and the photo grid. The like button posts the same
 * id to the zan endpoint and relabels itself with the reply's dindan value; the comment button
 * opens ActPinglun, passing the id as a string extra.
 */
package veltaren.feitian.com.adapter.activity;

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
    private ListView lv_pinlun;
    private TextView shop_name;
    private Toolbar toolbar;
    private TextView person_num;
    private TextView pinlun_num;
    private TextView shop_content;
    private LinearLayout ll_ckpinlun;
    private ImageView touxiang;
    private TextView usertitle;
    private RadioButton rb_zan;
    private RadioButton rb_pin;
    private GridView gdvs;
    /**
     * Holds the last parsed detail response; it is null until the first one arrives in onSuccess.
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
        // Because the fetch sits in onStart, returning from ActPinglun or any other stop/start
        // cycle sends a fresh request and rebinds all views and listeners.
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
        // The toolbar is configured here, so it is set up again on each onStart.
        MyToolBar.toolbarShow(this, toolbar, false, "晒单详情", true, true);
        RequestParams params = new RequestParams(Path.shaidancontent);
        // getIntExtra falls back to 0 when the extra is missing, and the request then sends "0" as
        // sd_id.
        params.addBodyParameter("sd_id", String.valueOf(getIntent().getIntExtra("sd_id", 0)));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                // The nested shopname and shaidandata objects of this bean feed the title, button
                // labels, avatar and photo grid below.
                xiangBean = gson.fromJson(result, new TypeToken<XiangBean>() {
                }.getType());
                shop_name.setText(xiangBean.shopname.title);
                rb_zan.setText(xiangBean.shaidandata.sd_zhan);
                rb_pin.setText(xiangBean.shaidandata.sd_ping);
                // Both listeners are attached only after a successful detail response, so until
                // then the buttons do nothing on click.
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
                                    // getString throws JSONException for a missing key: a reply
                                    // without dindan leaves the label unchanged, and one without
                                    // message sets the label but skips the toast.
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
                        // The id is forwarded as a String, though it arrives here as an int extra,
                        // so the receiving side reads a String extra.
                        intent.putExtra("sd_id", String.valueOf(getIntent().getIntExtra("sd_id", 0)));
                        startActivity(intent);
                    }
                });
                // The avatar URL is Path.picture with the post's sd_thumbs value appended.
                x.image().bind(touxiang, Path.picture + xiangBean.shaidandata.sd_thumbs);
                lv_pinlun.setAdapter(new Pinlunadapter(GetShopActivity.this, xiangBean.sdxiangxi));
                usertitle.setText(xiangBean.shaidandata.sd_title);
                gdvs.setAdapter(new Mgadapter(GetShopActivity.this, xiangBean.shaidandata.sd_photolist));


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
