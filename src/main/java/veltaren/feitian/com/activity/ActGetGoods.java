/*
 * Lists the prizes won by the signed-in user. onCreate posts uid and key from UserHelper to
 * Path.gerenhuode, and the reply fills the ListView with an AdpGetGoods. A status of 1 is parsed
 * with Gson into HuodeBean, whose getHuode() list feeds the adapter. Any other status shows the
 * server's message and sets an adapter built with null. The adapter is created only inside the
 * asynchronous callback, so the list has no adapter until the reply arrives.
 */
package veltaren.feitian.com.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import veltaren.feitian.com.R;
import veltaren.feitian.com.adapter.AdpGetGoods;
import veltaren.feitian.com.application.MyApplication;
import veltaren.feitian.com.bean.Huode;
import veltaren.feitian.com.bean.HuodeBean;
import veltaren.feitian.com.path.Path;
import veltaren.feitian.com.utils.MyToolBar;
import veltaren.feitian.com.utils.UserHelper;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ActGetGoods extends AppCompatActivity {

    private Toolbar toolbar;
    private ListView list_getGoodsActivity;
    /**
     * Holds an empty instance until a successful reply replaces it with the Gson result.
     */
    private HuodeBean huodeBean = new HuodeBean();//获奖的
    private AdpGetGoods adp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_goods);
        MyApplication.getInstance().addActivity(this);

        list_getGoodsActivity = (ListView) findViewById(R.id.list_getGoodsActivity);
        toolbar = (Toolbar) findViewById(R.id.custom_toolBar);
        MyToolBar.toolbarShow(this, toolbar, false, "获得的奖品", true, true);
        RequestParams params = new RequestParams(Path.gerenhuode);
        params.addBodyParameter("uid", UserHelper.read(this).getUid());
        params.addBodyParameter("key", UserHelper.read(this).getKey());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {

                    JSONObject object = new JSONObject(s);
                    Log.e("fdasdfsaadsdfs",object.toString());
                    // The reply is parsed twice: once as a JSONObject to read "status" and
                    // "message", and once by Gson into HuodeBean for the rows.
                    if (object.getInt("status") == 1) {

                        Gson gson = new Gson();
                        // HuodeBean is not generic, so this TypeToken gives the same type as
                        // HuodeBean.class.
                        huodeBean = gson.fromJson(s, new TypeToken<HuodeBean>() {
                        }.getType());
                        List<Huode> huodeList = huodeBean.getHuode();
                        adp = new AdpGetGoods(ActGetGoods.this, huodeList);
                        list_getGoodsActivity.setAdapter(adp);
                    } else {
                        Toast.makeText(ActGetGoods.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                        // An adapter is still set on this path, built with null instead of a list.
                        adp = new AdpGetGoods(ActGetGoods.this, null);
                        list_getGoodsActivity.setAdapter(adp);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
