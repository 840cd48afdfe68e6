/*
 * Shows the shopping cart as a list backed by AdpShopCar, which is handed the total TextView and
 * the submit Button. onStart and onHiddenChanged use the first field and the static
 * HotFragment.renqi_flag to decide whether to reset AdpShopCar.count_car and set the static
 * flag_shopCar, and both clear renqi_flag each time. Each time the fragment is shown,
 * onHiddenChanged posts the uid to Path.gouwucar and passes the parsed list to the adapter.
 * onStart also empties the list once after ActPay.success, and hiding the fragment sets
 * flag_shopCar to true.
 */
package veltaren.com.duotian.fragment;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import veltaren.com.duotian.R;
import veltaren.com.duotian.activity.ActPay;
import veltaren.com.duotian.adapter.AdpShopCar;
import veltaren.com.duotian.bean.GouwucarBean;
import veltaren.feitian.com.path.Path;
import veltaren.feitian.com.utils.UserHelper;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;
import veltaren.feitian.com.fragment.BaseFragment;

/**
 * 购物车Fragment
 */
public class FourFragment extends BaseFragment {


    /**
     * Holds the most recent parsed response; only its list field is used.
     */
    private GouwucarBean gouWuBean;
    private ListView lv_gouWu;
    /**
     * Starts as an empty list and, after the first successful load, is replaced by the list of the
     * parsed bean.
     */
    private List<GouwucarBean.Gouwulist> gouwuData = new ArrayList<>();
    private AdpShopCar adpShopCar;

    //底部按钮
    private TextView text_shopCar_money;
    private Button btn_shopCar_submit;

    /**
     * Public static and null until initView sets it to false; afterwards it is true after a reset
     * or while the fragment is hidden, and false otherwise.
     */
    public static Boolean flag_shopCar;
    /**
     * True until the first start or show, so the first appearance always takes the reset branch.
     */
    private Boolean first = true;

    @Override
    public View initView() {
        Log.i("haha","view");
        View view = View.inflate(activity, R.layout.gouwu_fragment, null);

        lv_gouWu = (ListView) view.findViewById(R.id.lv_gou_wu);
        text_shopCar_money = (TextView) view.findViewById(R.id.text_shopCar_money);
        btn_shopCar_submit = (Button) view.findViewById(R.id.btn_shopCar_submit);
        //初始购物车
        flag_shopCar = false;

        adpShopCar = new AdpShopCar(getActivity(),text_shopCar_money,btn_shopCar_submit);
        lv_gouWu.setAdapter(adpShopCar);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i("shopcar","start");
        // On the first start, or when renqi_flag is set, count_car is reset to 0 and flag_shopCar
        // becomes true; otherwise flag_shopCar becomes false. renqi_flag is cleared either way, so
        // it triggers only once.
        if (first||HotFragment.renqi_flag){
            HotFragment.renqi_flag = false;
            first = false;
            AdpShopCar.count_car = 0;
            flag_shopCar = true;
        }else{
            flag_shopCar = false;
            HotFragment.renqi_flag = false;

        }
        Log.i("success",""+ ActPay.success);

        // After a payment, the list is emptied, the empty list is passed to the adapter and the
        // total shows "0"; clearing success makes this happen only once.
        if (ActPay.success){

            ActPay.success = false;
            gouwuData.clear();
            adpShopCar.addAll(gouwuData);
            adpShopCar.notifyDataSetChanged();
            text_shopCar_money.setText("0");

        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Uses the same reset decision as onStart, then reloads the cart every time the fragment
        // is shown.
        if (!hidden){
            Log.i("shopcar","!hiden");
            if (first||HotFragment.renqi_flag){
                Log.i("shoprcar","renqi_flag = "+HotFragment.renqi_flag);
                HotFragment.renqi_flag = false;
                first = false;
                AdpShopCar.count_car = 0;
                flag_shopCar = true;
            }else{
                flag_shopCar = false;
                Log.i("shoprcar","renqi_flag ==== "+HotFragment.renqi_flag);
                HotFragment.renqi_flag = false;
            }

            RequestParams requestParams = new RequestParams(Path.gouwucar);
            requestParams.addBodyParameter("uid", UserHelper.read(getActivity()).getUid());
            x.http().post(requestParams, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    // This parse is only for logging; the Gson parse below runs even when this one
                    // fails.
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        Log.i("aaa++", jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Gson gson = new Gson();
                    // Gson maps the whole response onto GouwucarBean; gouwuData then refers to its
                    // list field.
                    gouWuBean = gson.fromJson(result, GouwucarBean.class);
                    gouwuData = gouWuBean.list;
                    //设置适配器，显示数据
                    adpShopCar.addAll(gouwuData);
                    adpShopCar.notifyDataSetInvalidated();

                }

                // On error nothing changes, so the adapter keeps its previous rows.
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
        }else{

            Log.i("shopcar","hiden");
            // Hiding the fragment always sets flag_shopCar to true, whatever its value was before.
            flag_shopCar = true;
        }

    }

    @Override
    public void initData() {

    }




}
