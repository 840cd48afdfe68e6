/*
 * Shows the shopping cart list with its total and submit button, driven by static flags shared
 * with other screens. initView creates AdpShopCar and passes it the total text view and the submit
 * button. onStart and onHiddenChanged use first and HotFragment.renqi_flag to decide whether the
 * cart counts as changed; they set the static flag_shopCar and reset AdpShopCar.count_car.
 * Whenever the fragment becomes visible it posts the uid to the cart endpoint, and ShopCarCallback
 * fills the adapter. ActPay.success makes onStart empty the list and set the total to zero.
 */
package veltaren.feitian.com.fragment;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import veltaren.feitian.com.R;
import veltaren.feitian.com.activity.ActPay;
import veltaren.feitian.com.adapter.AdpShopCar;
import veltaren.feitian.com.bean.GouwucarBean;
import veltaren.feitian.com.path.Path;
import veltaren.feitian.com.utils.UserHelper;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class FourFragment extends BaseFragment {

    private ListView lv_gouWu;
    private TextView text_shopCar_money;
    private Button btn_shopCar_submit;

    GouwucarBean gouWuBean;
    List<GouwucarBean.Gouwulist> gouwuData = new ArrayList<>();
    AdpShopCar adpShopCar;
    /**
     * Stays true until the first onStart or unhide, so the first showing is treated as a change.
     */
    private Boolean first = true;

    @Override
    public View initView() {
        Log.i("haha", "view");
        View view = View.inflate(activity, R.layout.gouwu_fragment, null);
        lv_gouWu = (ListView) view.findViewById(R.id.lv_gou_wu);
        text_shopCar_money = (TextView) view.findViewById(R.id.text_shopCar_money);
        btn_shopCar_submit = (Button) view.findViewById(R.id.btn_shopCar_submit);
        // Starts false; the lifecycle methods below reassign it on each start, show and hide.
        flag_shopCar = false;
        adpShopCar = new AdpShopCar(getActivity(), text_shopCar_money, btn_shopCar_submit);
        lv_gouWu.setAdapter(adpShopCar);
        return view;
    }


    //判断有无数据改变
    public static Boolean flag_shopCar;
    @Override
    public void onStart() {
        super.onStart();

        Log.i("shopcar", "start");
        // renqi_flag is cleared in both branches, so one change raised elsewhere triggers the
        // reset only once.
        if (first || HotFragment.renqi_flag) {
            HotFragment.renqi_flag = false;
            first = false;
            AdpShopCar.count_car = 0;
            flag_shopCar = true;
        } else {
            flag_shopCar = false;
            HotFragment.renqi_flag = false;
        }
        Log.i("success", ActPay.success + "");
        // After a completed payment the cleared gouwuData is passed to addAll and the total is set
        // to "0". Resetting ActPay.success makes this happen once per payment.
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
        if (!hidden) {
            Log.i("shopcar", "!hiden");
            if (first || HotFragment.renqi_flag) {
                Log.i("shoprcar", "renqi_flag = " + HotFragment.renqi_flag);
                HotFragment.renqi_flag = false;
                first = false;
                AdpShopCar.count_car = 0;
                flag_shopCar = true;
            } else {
                flag_shopCar = false;
                Log.i("shoprcar", "renqi_flag ==== " + HotFragment.renqi_flag);
                HotFragment.renqi_flag = false;
            }

            //刷新数据
            RequestParams params = new RequestParams(Path.gouwucar);
            params.addBodyParameter("uid", UserHelper.read(getActivity()).getUid());
            x.http().post(params, new ShopCarCallback(this));

        } else {
            Log.i("shopcar", "hiden");
            flag_shopCar = true;
        }
    }

    @Override
    public void initData() {
    }
}
