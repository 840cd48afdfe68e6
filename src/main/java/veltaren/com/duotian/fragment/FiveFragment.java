/*
 * Builds the account screen and keeps it in step with the stored login and with the server's user
 * record. initView inflates the layout, reads the stored user through UserHelper, and shows either
 * a login button or the info and button blocks depending on whether a uid is stored. initNetwork
 * posts the uid to Path.userxinxi and, on status 1, writes score, money, name and avatar into the
 * views and saves money and score back through UserHelper. onStart calls initNetwork on every
 * start, while onHiddenChanged calls it only when the static flag_touxiang is set. The static
 * login_flag is shared between initView, onStart and the grid's click handlers, so grid cells open
 * screens only once a uid has been seen.
 */
package veltaren.com.duotian.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

import veltaren.com.duotian.R;
import veltaren.com.duotian.activity.ActCommonlyUsedAddress;
import veltaren.com.duotian.activity.ActGetGoods;
import veltaren.feitian.com.activity.ActMyIntegral;
import veltaren.com.duotian.activity.ActMyOrder;
import veltaren.com.duotian.activity.ActReCharge;
import veltaren.com.duotian.activity.ActShowIndent;
import veltaren.com.duotian.activity.ActivatyMypoint;
import veltaren.feitian.com.activity.ActivityMassage;
import veltaren.com.duotian.activity.GuanyuActivity;
import veltaren.feitian.com.activity.LoginActivity;
import veltaren.feitian.com.application.MyApplication;
import veltaren.feitian.com.bean.LoginBean;
import veltaren.feitian.com.path.Path;
import veltaren.com.duotian.ui.popPaiZhao;
import veltaren.feitian.com.utils.SharedPrefHelper;
import veltaren.feitian.com.utils.UserHelper;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;
import veltaren.feitian.com.fragment.BaseFragment;

/**
 * 我的Fragment
 */

public class FiveFragment extends BaseFragment {
    /**
     * Receives the avatar image that initNetwork binds with x.image(), from either a full URL or a
     * Path.picture-relative path.
     */
    private ImageView touxiang;
    private TextView phone;
    /**
     * Shows the "score" field of the user record, as returned by the server.
     */
    private TextView jf_result;
    /**
     * Shows only the integer part of the "money" field; the full decimal value is what gets saved
     * through UserHelper.
     */
    private TextView baobi_result;
    private GridView grid_me;
    /**
     * Static, so the value is shared by every instance of this fragment. It is true once a uid is
     * stored, as seen by initView or, after a login, by onStart.
     */
    private static Boolean login_flag = false;
    /**
     * Public static and read in onStart and onHiddenChanged; when it is true as the fragment
     * becomes visible, onHiddenChanged reloads the user record and then clears it.
     */
    public static Boolean flag_touxiang = false;
    /**
     * Cleared together with flag_touxiang in onStart whenever either of the two is true.
     */
    public static Boolean flag_nickname = false;
    private Button btn_pay;
    /**
     * Visible only while no uid is stored; its visibility is always the opposite of the two blocks
     * below.
     */
    private Button btn_wolayout_login;
    /**
     * Hidden while logged out and shown once a uid is stored, either when initView runs or later
     * in onStart.
     */
    private LinearLayout ll_wolayout_info, ll_wolayout_btn;
    /**
     * Offers three choices, handled by position in the listener that initView sets: camera,
     * gallery, or hide the list.
     */
    private ListView Setting_rel_paizhao_lv;
    private RelativeLayout Setting_rel_paizhao;
    private popPaiZhao popPaiZhao;
    /**
     * Read once in initView; only its uid is used, to pick the initial layout, while initNetwork
     * reads the user again for each request.
     */
    private LoginBean read;
    //照相机
    private final File sdcardTempFile = new File("/mnt/sdcard/",
            "tmp_pic_" + SystemClock.currentThreadTimeMillis() + ".png");
    /**
     * Request code passed to startActivityForResult for the gallery pick.
     */
    private int xiangce = 2;
    /**
     * Request code passed to startActivityForResult for the camera capture.
     */
    private int xiangji = 3;

    AdapterView.OnItemClickListener OICListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
        }

    };

    /**
     * Runs on every start, so returning from LoginActivity or from another screen refreshes the
     * user record before the layout check below.
     */
    @Override
    public void onStart() {
        super.onStart();
        Log.i("init","start");
        Log.i("init",flag_touxiang.toString());
        // Posts whatever uid is stored at this moment; the request is sent whether or not the user
        // is logged in.
        initNetwork();
        // Back from LoginActivity: the view was built logged out, so show the info block now.
        if (!login_flag && UserHelper.read(getActivity()).getUid() != null) {
            // Setting the static flag here makes the grid cells open screens without rebuilding
            // the view.
            login_flag = true;
            btn_wolayout_login.setVisibility(View.GONE);
            ll_wolayout_info.setVisibility(View.VISIBLE);
            ll_wolayout_btn.setVisibility(View.VISIBLE);
        }
        // Both flags are reset whenever either one is set, and nothing else here reads them, so a
        // flag_touxiang cleared at this point will not cause a second reload in onHiddenChanged.
        if (flag_touxiang||flag_nickname){

            flag_touxiang = false;
            flag_nickname = false;

        }
    }

    /**
     * Tab switches show and hide this fragment without restarting it, so this is where a pending
     * avatar refresh is picked up.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden){

            Log.i("hiden","hiden");

        }else{
            Log.i("hiden","!hiden = "+flag_touxiang);

            // Reloads only on request, so ordinary tab switches send no network call; clearing the
            // flag right after the call makes each request a one-shot.
            if (flag_touxiang){
                Log.i("hiden","!hiden");

                initNetwork();
                flag_touxiang = false;
            }

        }
    }

    /**
     * Inflates the layout, finds the views, wires the listeners and picks the logged-in or
     * logged-out layout; it must run before initData, which uses grid_me assigned here.
     */
    @Override
    public View initView() {
        View view = View.inflate(activity, R.layout.wolayout, null);
        popPaiZhao = new popPaiZhao(getContext(), OICListener);

        touxiang = (ImageView) view.findViewById(R.id.touxiang);
        phone = (TextView) view.findViewById(R.id.phone);
        jf_result = (TextView) view.findViewById(R.id.jf_result);
        baobi_result = (TextView) view.findViewById(R.id.baobi_result);
        grid_me = (GridView) view.findViewById(R.id.img_grid);
        btn_pay = (Button) view.findViewById(R.id.btn_pay);
        btn_wolayout_login = (Button) view.findViewById(R.id.btn_wolayout_login);
        ll_wolayout_info = (LinearLayout) view.findViewById(R.id.ll_wolayout_info);
        ll_wolayout_btn = (LinearLayout) view.findViewById(R.id.ll_wolayout_btn);
        //头像
        Setting_rel_paizhao_lv = (ListView) view.findViewById(R.id.Setting_rel_paizhaof_lv);
        Setting_rel_paizhao = (RelativeLayout) view.findViewById(R.id.Setting_rel_paizhaof);

        //登陆完后更新
        read = UserHelper.read(getActivity());
        // Shows the stored "nicky" value at once, or an empty string when none is stored;
        // initNetwork later overwrites it with the username or mobile from the server.
        phone.setText(SharedPrefHelper.getString(getActivity(),"nicky",""));

        //***********************************头像的问题*****************************
        Setting_rel_paizhao_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Position 0 starts a camera capture, 1 a gallery pick and 2 hides the list; any
                // other position does nothing.
                switch (position) {
                    case 0:
                        // ACTION_IMAGE_CAPTURE with EXTRA_OUTPUT asks the camera app to write the
                        // photo into sdcardTempFile; the result comes back under request code
                        // xiangji, 3.
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        Uri u = Uri.fromFile(sdcardTempFile);
                        intent.putExtra("orientation", 0);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
                        intent.putExtra("return-data", true);
                        startActivityForResult(intent, xiangji);
                        break;
                    case 1:
                        Intent intent1 = new Intent(
                                Intent.ACTION_PICK);
                        intent1.setType("image/*");
                        startActivityForResult(intent1, xiangce);
                        break;

                    case 2:
                        // Only the list itself is hidden; the Setting_rel_paizhao container keeps
                        // its visibility.
                        Setting_rel_paizhao_lv.setVisibility(View.GONE);
                        break;
                }
            }
        });

        //1.判断有没有登陆
        if (read.getUid() == null) {
            //没有登陆
            login_flag = false;
            // Logged out: only the login button is visible; the blocks are hidden below so that
            // onStart can reveal them once a uid has been stored.
            btn_wolayout_login.setVisibility(View.VISIBLE);
            btn_wolayout_login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivity(intent);
                    MyApplication.getInstance().addActivity(getActivity());
                }
            });

            //隐藏
            ll_wolayout_info.setVisibility(View.GONE);
            ll_wolayout_btn.setVisibility(View.GONE);
        } else {
            //登陆了
            login_flag = true;
            // Logged in: the blocks are shown and data is loaded at once; onStart will still call
            // initNetwork again when the fragment starts.
            btn_wolayout_login.setVisibility(View.GONE);
            ll_wolayout_info.setVisibility(View.VISIBLE);
            ll_wolayout_btn.setVisibility(View.VISIBLE);

            //网络请求
            initNetwork();
        }
        //充值按钮
        btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens ActReCharge whether or not login_flag is set, unlike the grid cells, which
                // check it first.
                Intent intent = new Intent(getActivity(), ActReCharge.class);
                startActivity(intent);
            }
        });

        return view;
    }

    //网络请求
    private void initNetwork() {
        // The uid is read again here rather than taken from the read field, so a login that
        // happened after initView is picked up.
        RequestParams requestParams = new RequestParams(Path.userxinxi);
        requestParams.addBodyParameter("uid", UserHelper.read(getActivity()).getUid());
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                try {
                    JSONObject json = new JSONObject(result);
                    // Status 1 fills the views and status 0 shows a toast; any other status leaves
                    // the screen unchanged.
                    if (json.getInt("status") == 1) {
                        final JSONObject json1 = json.getJSONObject("userxinxi");
                        Log.e("dsffasdasdf", json1.toString() + "================");
                        jf_result.setText(json1.getString("score"));
                        Log.i("baobi_result",json1.getString("money"));
                        // Keeps the text before the first dot, so "12.50" is shown as "12"; a
                        // value with no dot is shown whole.
                        String money = json1.getString("money").split("\\.")[0];
                        baobi_result.setText(money);
                        // money is parsed as float and score as long, so both must be plain
                        // numeric text, for example "12.50" and "300".
                        UserHelper.saveMoney(getActivity(), new LoginBean(), Float.parseFloat(json1.getString("money")), Long.parseLong(json1.getString("score")));
                        //判断有没有此昵称
                        if (TextUtils.isEmpty(json1.getString("username"))){

                            // With an empty username, the mobile number is shown in the phone view
                            // instead.
                            phone.setText(json1.getString("mobile"));

                        }else{

                            phone.setText(json1.getString("username"));
                        }

                        // 用户头像
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Log.i("img",json1.getString("img").substring(1,4).toString());
                                    // Values starting with "http" are used as full URLs; anything
                                    // else is appended to Path.picture, so "/up/a.png" becomes
                                    // Path.picture + "/up/a.png".
                                    if(json1.getString("img").substring(0,4).equals("http")){
                                        x.image().bind(touxiang,json1.getString("img"));
                                    }else{

                                        x.image().bind(touxiang,Path.picture+json1.getString("img"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                    } else if (json.getInt("status") == 0) {

                        // Only status 0 gets a toast; the previous values stay in the views.
                        Toast.makeText(getActivity(), "数据获取失败", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                // Errors are only logged, so the views keep whatever they showed before.
                Log.i("msg", "error");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Uses grid_me, which initView assigns, so initView must have run first.
     */
    @Override
    public void initData() {
        grid_me.setAdapter(new MyGridAdapter());
    }

    /**
     * labs and imgs are parallel arrays, and the click handler maps the same index to a screen, so
     * all three must be reordered together.
     */
    public static String[] labs = {"我的订单", "获得的奖品", "我的晒单", "收货地址", "签到", "我的积分", "我的消息", "关于我们"};
    private static int[] imgs = {R.drawable.dingdan, R.drawable.gift, R.drawable.showdan, R.drawable.dizi, R.drawable.qiandao, R.drawable.jifen, R.drawable.message, R.drawable.about_me};

    /**
     * Shows one cell per imgs entry, eight in all; labs must be at least as long, because getView
     * indexes both with the same position.
     */
    class MyGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return imgs.length;
        }

        @Override
        public Object getItem(int position) {
            // The item is the position itself, boxed as an Integer; no data object stands behind a
            // cell.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates a cell only when no recycled view is passed in, then rebinds the icon, caption
         * and click listener for the given position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A new cell gets a ViewHolder as its tag; a recycled cell already carries one, so the
            // getTag below works in both cases.
            if (convertView == null) {
                convertView = View.inflate(activity, R.layout.me_gridview_item, null);
                ViewHolder holder = new ViewHolder();
                holder.img = (ImageView) convertView.findViewById(R.id.img_item);
                holder.tv_lab = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();

            holder.img.setImageDrawable(getResources().getDrawable(imgs[position]));
            holder.tv_lab.setText(labs[position]);

            //实现点击页面跳转
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // login_flag is set in initView and, after a login, in onStart, so the grid
                    // follows the stored login. When logged out, every cell shows a toast instead
                    // of opening a screen.
                    if (login_flag) {
                        // Each position from 0 to 7 has exactly one branch; 7 is tested before 4,
                        // which does not change the mapping.
                        if (position == 0) {
                            intent.setClass(getActivity(), ActMyOrder.class);
                            startActivity(intent);
                        } else if (position == 1) {
                            intent.setClass(getActivity(), ActGetGoods.class);
                            startActivity(intent);
                        } else if (position == 2) {
                            intent.setClass(getActivity(), ActShowIndent.class);
                            startActivity(intent);
                        } else if (position == 3) {
                            intent.setClass(getActivity(), ActCommonlyUsedAddress.class);
                            startActivity(intent);
                        } else if (position == 7) {
                            intent.setClass(getActivity(), GuanyuActivity.class);
                            startActivity(intent);
                        } else if (position == 4) {
                            intent.setClass(getActivity(), ActMyIntegral.class);
                            startActivity(intent);
                        } else if (position == 5) {
                            intent.setClass(getActivity(), ActivatyMypoint.class);
                            startActivity(intent);
                        } else if (position == 6) {
                            intent.setClass(getActivity(), ActivityMassage.class);
                            startActivity(intent);
                        }
                    } else {
                        Toast.makeText(getActivity(), "亲，还没登录了，我不能没有你~~~", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            return convertView;
        }
    }

    /**
     * Caches a cell's icon and caption views; it is stored as the cell's tag so that recycled
     * cells skip findViewById.
     */
    class ViewHolder {
        ImageView img;
        TextView tv_lab;
    }

}
