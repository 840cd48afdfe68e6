/*
 * Shows the user's saved addresses and opens the add screen from the toolbar. onCreate hands the
 * shared listItems to the adapter once. onStart, which also runs on return from the add screen,
 * empties the list, posts the stored uid and key, parses the "useraddrs" array into Useraddrs
 * objects and passes the list to the adapter.
 */
package veltaren.com.duotian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import veltaren.com.duotian.R;
import veltaren.com.duotian.adapter.AdpCommonlyUsedAddress;
import veltaren.feitian.com.application.MyApplication;
import veltaren.com.duotian.bean.AddressBean;
import veltaren.feitian.com.bean.LoginBean;
import veltaren.feitian.com.path.Path;
import veltaren.feitian.com.utils.MyToolBar;
import veltaren.feitian.com.utils.UserHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 常用地址
 *
 */
public class ActCommonlyUsedAddress extends AppCompatActivity {

    private Toolbar toolbar;
    /**
     * The same list is given to the adapter at construction and refilled on each onStart.
     */
    private List<AddressBean.Useraddrs> listItems = new ArrayList<>();
    private ListView lv_commonlyUsedAddress;
    private AdpCommonlyUsedAddress adapter;
    private LoginBean loginBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_commonly_used_address);
        MyApplication.getInstance().addActivity(this);
        //设置toolbar标题
        toolbar = (Toolbar) findViewById(R.id.custom_toolBar);
        MyToolBar.toolbarShow(this,toolbar,false,"常用地址",true,false);
        // When ActAddAddress finishes, this screen's onStart runs again and reloads the list.
        findViewById(R.id.btn_toolbar_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ActCommonlyUsedAddress.this, ActAddAddress.class));
            }
        });

        adapter=new AdpCommonlyUsedAddress(ActCommonlyUsedAddress.this,listItems);
        lv_commonlyUsedAddress=(ListView)findViewById(R.id.lv_commonlyUsedAddress);
        lv_commonlyUsedAddress.setAdapter(adapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        //更新数据前需要清除过去的数据重新加载
        listItems.clear();
        // The stored login is read on every start, so an address saved meanwhile is fetched with
        // the current uid and key.
        loginBean=UserHelper.read(ActCommonlyUsedAddress.this);
        //从网络中获取常用地址
        RequestParams requestParams=new RequestParams(Path.useraddr);
        requestParams.addBodyParameter("uid",loginBean.getUid());
        requestParams.addBodyParameter("key",loginBean.getKey());
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("info","getAddress = "+result);
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    // Each element must have all seven string keys; a missing one throws
                    // JSONException, which stops the loop, keeps the entries already added and
                    // skips adapter.addAll.
                    JSONArray jsonArray=jsonObject.getJSONArray("useraddrs");
                    for (int i=0;i<jsonArray.length();i++){
                        JSONObject object=jsonArray.getJSONObject(i);
                        AddressBean addressBean=new AddressBean();
                        // Useraddrs is an inner class, so each one needs an AddressBean instance
                        // as its outer object.
                        AddressBean.Useraddrs useraddrs=addressBean.new Useraddrs();

                        useraddrs.setId(object.getString("id"));
                        useraddrs.setAddr(object.getString("addr"));
                        useraddrs.setDefault(object.getString("default"));
                        useraddrs.setMobile(object.getString("mobile"));
                        useraddrs.setShouhuoren(object.getString("shouhuoren"));
                        useraddrs.setStreet(object.getString("street"));
                        useraddrs.setYoubian(object.getString("youbian"));

                        listItems.add(useraddrs);
                        Log.i("info", listItems.get(i).toString());
                    }
                    //给Adapter添加数据
                    adapter.addAll(listItems);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Errors and cancellation are ignored, so the list stays empty after the clear in
            // onStart.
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
