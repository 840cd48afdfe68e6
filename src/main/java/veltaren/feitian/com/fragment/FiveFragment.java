/*
 * Builds the account tab: a header with avatar, name, points and balance, a recharge button, and a
 * nine-cell grid that opens account screens. initView inflates the layout and shows either a login
 * button or the info block, depending on whether the stored user has a uid; initData then attaches
 * the grid adapter. initNetwork posts the uid to the user-info endpoint and fills the header from
 * the reply. It runs from initView when logged in, from every onStart, and from onHiddenChanged
 * when flag_touxiang is set. The static login_flag links these parts: grid clicks check it, and
 * onStart switches the header to the logged-in state once a uid appears.
 */
package veltaren.feitian.com.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import veltaren.feitian.com.R;
import veltaren.feitian.com.activity.ActCommonlyUsedAddress;
import veltaren.feitian.com.activity.ActGetGoods;
import veltaren.feitian.com.activity.ActMyIntegral;
import veltaren.feitian.com.activity.ActMyOrder;
import veltaren.feitian.com.activity.ActReCharge;
import veltaren.feitian.com.activity.ActShowIndent;
import veltaren.feitian.com.activity.ActivatyMypoint;
import veltaren.feitian.com.activity.ActivityMassage;
import veltaren.feitian.com.activity.GuanyuActivity;
import veltaren.feitian.com.activity.LoginActivity;
import veltaren.feitian.com.activity.SettingActivity;
import veltaren.feitian.com.application.MyApplication;
import veltaren.feitian.com.bean.LoginBean;
import veltaren.feitian.com.path.Path;
import veltaren.feitian.com.utils.SharedPrefHelper;
import veltaren.feitian.com.utils.UserHelper;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FiveFragment extends BaseFragment {

    /**
     * Static, so every instance shares it. It is set in initView (and in onStart after a login) and
     * read when a grid cell is clicked.
     */
    private static Boolean login_flag = false;
    private GridView grid_me;
    /**
     * Public static flags set from outside this class. onHiddenChanged refreshes the header only
     * when flag_touxiang is true, and onStart clears both once either is set.
     */
    public static Boolean flag_touxiang = false;
    public static Boolean flag_nickname = false;
    private ImageView touxiang;//头像
    private TextView phone;//电话号码
    private TextView jf_result;//积分结果
    private TextView baobi_result;//宝币结果
    private Button btn_pay;
    private LoginBean read;
    private Button btn_wolayout_login;
    private LinearLayout ll_wolayout_info;
    private LinearLayout ll_wolayout_btn;


    /**
     * Drawables for the grid cells, matched by index to labs. getCount uses imgs.length, so both
     * arrays must keep the same length and order, and the position numbers in the click handler
     * follow this order.
     */
    private static int[] imgs = new int[]{
            R.drawable.dingdan,
            R.drawable.dizi,
            R.drawable.jifen,
            R.drawable.message,
            R.drawable.showdan,
            R.drawable.gift,
            R.drawable.about_me,
            R.drawable.qiandao,
            R.drawable.set,
    };

    /**
     * Labels for the grid cells, index for index with imgs: 0 orders, 1 delivery address, 2
     * points, 3 messages, 4 shared orders, 5 prizes won, 6 about us, 7 sign-in, 8 settings.
     */
    public static String[] labs = new String[]{
            "我的订单",
            "收货地址",
            "我的积分",
            "我的消息",
            "我的晒单",
            "获得的奖品",
            "关于我们",
            "签到",
            "设置",
    };

    @Override
    public View initView() {
        View view = View.inflate(activity, R.layout.wolayout, null);
        touxiang = (ImageView) view.findViewById(R.id.touxiang);//头像
        phone = (TextView) view.findViewById(R.id.phone);//电话号码
        jf_result = (TextView) view.findViewById(R.id.jf_result);//积分结果
        baobi_result = (TextView) view.findViewById(R.id.baobi_result);//宝币结果
        grid_me = (GridView) view.findViewById(R.id.img_grid);
        btn_pay = (Button) view.findViewById(R.id.btn_pay);
        btn_wolayout_login = (Button) view.findViewById(R.id.btn_wolayout_login);
        ll_wolayout_info = (LinearLayout) view.findViewById(R.id.ll_wolayout_info);
        ll_wolayout_btn = (LinearLayout) view.findViewById(R.id.ll_wolayout_btn);


        //判断是否登录了=====y有登录显示内容，没有显示登录
        read = UserHelper.read(getActivity());
        // The cached nickname is shown first so the header is not blank while the initNetwork
        // request is out; a successful reply overwrites it with the server username.
        phone.setText(SharedPrefHelper.getString(getActivity(), "nicky", ""));

        // A null uid in the stored LoginBean means logged out: only the login button is shown, and
        // no request is made from here.
        if (read.getUid() == null) {
            login_flag = false;
            btn_wolayout_login.setVisibility(View.VISIBLE);
            btn_wolayout_login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivity(intent);
                    MyApplication.getInstance().addActivity(getActivity());
                }
            });
            ll_wolayout_info.setVisibility(View.GONE);
            ll_wolayout_btn.setVisibility(View.GONE);
        } else {
            login_flag = true;
            btn_wolayout_login.setVisibility(View.GONE);
            ll_wolayout_info.setVisibility(View.VISIBLE);
            ll_wolayout_btn.setVisibility(View.VISIBLE);
            initNetwork();
        }

        // This listener is set outside the uid check, so recharge opens ActReCharge in either
        // login state.
        btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ActReCharge.class);
                startActivity(intent);
            }
        });

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i("init", "start");
        Log.i("init", flag_touxiang.toString());
        // initNetwork runs on every start whether or not a uid is stored, so the figures are
        // fetched again each time the fragment starts.
        initNetwork();
        // Back from LoginActivity: the view was built logged out, so show the info block now.
        if (!login_flag && UserHelper.read(getActivity()).getUid() != null) {
            login_flag = true;
            btn_wolayout_login.setVisibility(View.GONE);
            ll_wolayout_info.setVisibility(View.VISIBLE);
            ll_wolayout_btn.setVisibility(View.VISIBLE);
        }
        // Both flags are reset because initNetwork has just run, so a later onHiddenChanged will
        // not fetch again for the same change.
        if (flag_touxiang || flag_nickname) {
            flag_touxiang = false;
            flag_nickname = false;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            Log.i("hiden", "hiden");
        } else {
            Log.i("hiden", "!hiden = " + flag_touxiang);
            if (flag_touxiang) {
                Log.i("hiden", "!hiden");
                initNetwork();
                flag_touxiang = false;
            }
        }

    }


    //请求我的信息
    private void initNetwork() {
        // Posts the stored uid as form field uid. The reply is JSON with status 1 on success and a
        // userxinxi object holding score, money, username and img.
        RequestParams params = new RequestParams(Path.userxinxi);
        params.addBodyParameter("uid", UserHelper.read(getActivity()).getUid());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // A status other than 1 or 0 is ignored without a message. A JSONException is
                    // only printed, which leaves the header values already set in place.
                    if (json.getInt("status") == 1) {
                        final JSONObject json1 = json.getJSONObject("userxinxi");
                        Log.e("dsffasdasdf", json1.toString()+"================");
                        jf_result.setText(json1.getString("score"));//积分结果
                        Log.i("baobi_result", json1.getString("money"));
                        baobi_result.setText(json1.getString("money"));//宝币结果
                        //将余额和积分保存下来
                        UserHelper.saveMoney(getActivity(), new LoginBean(), Float.parseFloat(json1.getString("money")), Long.parseLong(json1.getString("score")));
                        phone.setText(json1.getString("username"));
                        getActivity().runOnUiThread(new Runnable() { // UI thread
                            @Override
                            public void run() {
                                try {
                                    Log.i("img", json1.getString("img").substring(1, 4).toString());
                                    // An img starting with "http" is loaded as given. Anything
                                    // else is taken as a relative path and prefixed with
                                    // Path.picture, so "/upload/a.jpg" becomes Path.picture +
                                    // "/upload/a.jpg".
                                    if (json1.getString("img").substring(0, 4).equals("http")) {
                                        x.image().bind(touxiang, json1.getString("img"));
                                    } else {
                                        x.image().bind(touxiang, Path.picture + json1.getString("img"));
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                    } else if (json.getInt("status") == 0) {
                        Toast.makeText(getActivity(), "数据获取失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("msg", "error");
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
    public void initData() {
        //adapter
        grid_me.setAdapter(new MyGridAdapter());
    }

    /**
     * Grid adapter over the static imgs and labs arrays; each item and its id are just the
     * position.
     */
    class MyGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return imgs.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Cells are recycled. A new cell is inflated, with a ViewHolder stored as its tag,
            // only when convertView is null; every call rebinds the image, label and click
            // listener for the current position.
            if (convertView == null) {
                convertView = View.inflate(activity, R.layout.me_gridview_item, null);
                ViewHolder holder = new ViewHolder();
                holder.img = ((ImageView) convertView.findViewById(R.id.img_item));
                holder.tv_lab = ((TextView) convertView.findViewById(R.id.tv_name));
                convertView.setTag(holder);
            }

            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.img.setImageDrawable(getResources().getDrawable(imgs[position]));
            holder.tv_lab.setText(labs[position]);
            // A new listener is set on each bind so the captured position matches the cell's
            // current index after recycling.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // login_flag is read at click time, so a login picked up in onStart unlocks
                    // the grid without rebuilding the adapter. While it is false, every cell shows
                    // a toast asking the user to log in.
                    if (login_flag) {
                        // Positions map to screens in the order of labs; note that position 7
                        // (sign-in) opens ActMyIntegral and position 2 (points) opens
                        // ActivatyMypoint.
                        if (position == 0) {
                            intent.setClass(getActivity(), ActMyOrder.class);
                            startActivity(intent);
                        } else if (position == 1) {
                            intent.setClass(getActivity(), ActCommonlyUsedAddress.class);
                            startActivity(intent);
                        } else if (position == 2) {
                            intent.setClass(getActivity(), ActivatyMypoint.class);
                            startActivity(intent);
                        } else if (position == 3) {
                            intent.setClass(getActivity(), ActivityMassage.class);
                            startActivity(intent);
                        } else if (position == 7) {
                            intent.setClass(getActivity(), ActMyIntegral.class);
                            startActivity(intent);
                        } else if (position == 4) {
                            intent.setClass(getActivity(), ActShowIndent.class);
                            startActivity(intent);
                        } else if (position == 5) {
                            intent.setClass(getActivity(), ActGetGoods.class);
                            startActivity(intent);
                        } else if (position == 6) {
                            intent.setClass(getActivity(), GuanyuActivity.class);
                            startActivity(intent);
                        } else if (position == 8) {
                            intent.setClass(getActivity(), SettingActivity.class);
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
     * Holds the two child views of a grid cell so getView looks them up once per inflated cell.
     */
    class ViewHolder {
        ImageView img;
        TextView tv_lab;
    }
}
