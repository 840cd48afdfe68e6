/*
 * Loads the current user's prize list and shows it in a ListView. onCreate sends the stored user's
 * uid and key by POST to Path.gerenhuode. When the response status is 1, it parses the whole
 * response with Gson into a HuodeBean and builds an AdpGetGoods over its list. Any other status
 * shows a toast and attaches an adapter built on a null list.
 */
package veltaren.com.duotian.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import veltaren.com.duotian.R;
import veltaren.com.duotian.adapter.AdpGetGoods;
import veltaren.feitian.com.application.MyApplication;
import veltaren.com.duotian.bean.Huode;
import veltaren.com.duotian.bean.HuodeBean;
import veltaren.feitian.com.path.Path;
import veltaren.feitian.com.utils.MyToolBar;
import veltaren.feitian.com.utils.UserHelper;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ActGetGoods extends AppCompatActivity {

    private ListView list_getGoodsActivity;
    private Toolbar toolbar;
    private AdpGetGoods adp;
    /**
     * Starts empty and is replaced by the parsed response on success.
     */
    private HuodeBean huodeBean = new HuodeBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_goods);
        MyApplication.getInstance().addActivity(this);
        list_getGoodsActivity = (ListView) findViewById(R.id.list_getGoodsActivity);
        toolbar = (Toolbar) findViewById(R.id.custom_toolBar);
        MyToolBar.toolbarShow(this, toolbar, false, "获得的奖品", true, true);
        RequestParams params = new RequestParams(Path.gerenhuode);
        params.addBodyParameter("uid", UserHelper.read(ActGetGoods.this).getUid());
        params.addBodyParameter("key", UserHelper.read(ActGetGoods.this).getKey());
        x.http().post(params, new Callback.CommonCallback<String>() {


            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    Log.e("fdasdfsaadsdfs", object.toString());

                    // A missing or non-numeric "status" throws JSONException, which is caught
                    // below, so no adapter is set in that case.
                    if (object.getInt("status") == 1) {
                        Gson gson = new Gson();
                        // Parses the original response string a second time, this time into the
                        // bean, and does not reuse the JSONObject.
                        huodeBean = gson.fromJson(result, new TypeToken<HuodeBean>() {
                        }.getType());
                        List<Huode> huodeList = huodeBean.getHuode();

                        adp = new AdpGetGoods(ActGetGoods.this, huodeList);
                        list_getGoodsActivity.setAdapter(adp);
                    } else {
                        Toast.makeText(ActGetGoods.this, "您还未获得奖品", Toast.LENGTH_SHORT).show();
                        // Still replaces the adapter, so the list is rebound even when there are
                        // no prizes.
                        adp = new AdpGetGoods(ActGetGoods.this, null);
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
