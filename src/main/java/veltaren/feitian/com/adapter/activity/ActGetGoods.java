/*
 * Lists the prizes the current user has won. onCreate binds the list and toolbar, then posts the
 * user's uid and key to Path.gerenhuode. On a response whose status is 1, the whole body is parsed
 * with Gson into a HuodeBean, and its Huode list feeds an AdpGetGoods. Any other status shows a
 * no-prize toast and sets an adapter built with a null list.
 */
package veltaren.feitian.com.adapter.activity;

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
     * Replaced by the parsed response bean when status is 1; until then it holds the initial empty
     * bean.
     */
    private HuodeBean huodeBean=new HuodeBean();

    private AdpGetGoods adp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_goods);
        MyApplication.getInstance().addActivity(this);
        list_getGoodsActivity = (ListView)findViewById(R.id.list_getGoodsActivity);
        toolbar = (Toolbar) findViewById(R.id.custom_toolBar);
        MyToolBar.toolbarShow(ActGetGoods.this, toolbar, false, "获得的奖品", true, true);
        RequestParams params = new RequestParams(Path.gerenhuode);
        params.addBodyParameter("uid",UserHelper.read(this).getUid());
        params.addBodyParameter("key",UserHelper.read(this).getKey());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    Log.e("fdasdfsaadsdfs",object.toString());
                    // getInt throws JSONException if "status" is missing or not numeric; that is
                    // caught below, and then no adapter is set.
                    if (object.getInt("status") == 1 ){
                        //存在获奖记录，把返回值解析为HuodeBean

                        Gson gson = new Gson();
                        // Parses the raw result string, so the bean's fields are read from the
                        // same top-level JSON object that held "status".
                        huodeBean = gson.fromJson(result, new TypeToken<HuodeBean>(){}.getType());
                        List<Huode> huodeList = huodeBean.getHuode();
                        adp = new AdpGetGoods(ActGetGoods.this,huodeList);
                        list_getGoodsActivity.setAdapter(adp);
                    }else{
                        Toast.makeText(ActGetGoods.this,"对不起，您没有获得奖品哦",Toast.LENGTH_SHORT).show();
                        adp = new AdpGetGoods(ActGetGoods.this,null);
                        list_getGoodsActivity.setAdapter(adp);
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
}
