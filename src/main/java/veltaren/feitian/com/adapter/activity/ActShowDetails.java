/*
 * Product detail screen. onCreate reads the stored login uid, binds the views and wires click
 * listeners that each re-check login through UserHelper before opening another screen. It then
 * posts a detail request to Path.shopdetail with the sid and qishu extras of the launching intent.
 * Gson parses the JSON reply into the shopdetail field, which fills the progress bar, the product
 * texts, the last-round winner block and the picture pager. MAdapter reads shopdetail.shop.picarr
 * in its constructor, so it is only built inside that reply. The add-to-cart and pay buttons share
 * this activity's onClick, which posts to Path.addcar and toasts the server message.
 */
package veltaren.feitian.com.adapter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.viewpagerindicator.CirclePageIndicator;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import veltaren.feitian.com.R;
import veltaren.feitian.com.application.MyApplication;
import veltaren.feitian.com.bean.LoginBean;
import veltaren.feitian.com.bean.SeeBean;
import veltaren.feitian.com.fragment.HotFragment;
import veltaren.feitian.com.path.Path;
import veltaren.feitian.com.utils.MyToolBar;
import veltaren.feitian.com.utils.UserHelper;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;
import veltaren.feitian.com.activity.ActShowindentQueen;

/**
 * 这个页面是商品的详细信息推荐界面
 * 商品的详情页面也是其中的他实现就是往下边覆盖了一个详细说明的
 */
public class ActShowDetails extends AppCompatActivity implements View.OnClickListener {
    private TextView zongxu;//总需人数
    /**
     * Starts as an empty SeeBean and is replaced wholesale when the detail reply is parsed.
     * MAdapter and the share-row listener read it afterwards.
     */
    private SeeBean shopdetail = new SeeBean();
    private ProgressBar progressBar;//比例条
    private TextView title;//商品名字
    private TextView shengyu;//剩余人数
    private CirclePageIndicator indicator;//小圆点
    private ViewPager top_pager;//顶部广告条
    private TextView jinxin;
    private ImageView touxiang;//头像
    private TextView nick;//昵称
    private TextView last_qishu;//距离的期数
    private TextView number_people;//距离的参与人数
    private TextView show_time;//显示的时间
    private TextView luck_number;//幸运号码
    private TextView ip;//IP地址
    private GoogleApiClient client;
    private Toolbar toolbar;
    private TextView shopqishu;
    private Button btn_toolbar_question;
    private RelativeLayout shareshaidan;//晒单分享布局
    private RelativeLayout wangqi;//往期布局
    private RelativeLayout canyumsg;//参与记录布局
    private RelativeLayout tuwen;//图文详情布局
    private Button tv_add_gouwu;
    private Button tv_pay;
    /**
     * Read once in onCreate and used only to decide whether the share row gets a listener. The
     * other listeners call UserHelper again at click time, so a login made after this screen
     * opened is seen there but not here.
     */
    private String uid;
    private Button btn_caculate;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        uid = UserHelper.read(ActShowDetails.this).getUid();
        setContentView(R.layout.act_shop_detail);
        MyApplication.getInstance().addActivity(this);

        //晒单分享布局
        shareshaidan = (RelativeLayout) findViewById(R.id.rl_shareshaidan);
        //往期布局
        wangqi = (RelativeLayout) findViewById(R.id.rl_wangqi);
        //参与记录布局
        canyumsg = (RelativeLayout) findViewById(R.id.rl_canyumsg);
        //图文详情布局
        tuwen = (RelativeLayout) findViewById(R.id.rl_tuwen);


        top_pager = (ViewPager) findViewById(R.id.top_pager);
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        progressBar = (ProgressBar) findViewById(R.id.item_shop_detail_pb);
        jinxin = (TextView) findViewById(R.id.jinxin);
        title = (TextView) findViewById(R.id.item_shop_detail_cart);
        shopqishu = (TextView) findViewById(R.id.tv_shopqishu);
        zongxu = (TextView) findViewById(R.id.item_shop_detail_sum);
        touxiang = (ImageView) findViewById(R.id.touxiang);
        shengyu = (TextView) findViewById(R.id.item_shop_detail_res);
        nick = (TextView) findViewById(R.id.tv_name);
        toolbar = (Toolbar) findViewById(R.id.custom_toolBar);
        btn_toolbar_question = (Button) findViewById(R.id.btn_toolbar_question);
        tv_pay = (Button) findViewById(R.id.tv_pay);

        //添加购物车
        tv_add_gouwu = (Button) findViewById(R.id.tv_add_gouwu);

        last_qishu = (TextView) findViewById(R.id.tv_qishu);
        number_people = (TextView) findViewById(R.id.tv_join);
        show_time = (TextView) findViewById(R.id.tv_time);

        btn_caculate = (Button) findViewById(R.id.btn_caculate);
        // The login checks in these listeners re-read UserHelper on each click and treat both a
        // null and an empty uid as logged out.
        btn_caculate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(TextUtils.isEmpty(UserHelper.read(ActShowDetails.this).getUid())){
                    Toast.makeText(ActShowDetails.this,"亲~~~请登录",Toast.LENGTH_SHORT).show();
                }else {
                    startActivity(new Intent(ActShowDetails.this, ActcalculateDetail.class));
                }

            }
        });



        btn_toolbar_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(TextUtils.isEmpty(UserHelper.read(ActShowDetails.this).getUid())){
                    Toast.makeText(ActShowDetails.this,"亲~~~请登录",Toast.LENGTH_SHORT).show();
                }else{
                    Intent intent = new Intent(ActShowDetails.this, SettingActivity.class);
                    // Sets the boolean extra "fenxiang" to true for SettingActivity; what it
                    // switches is decided in that screen.
                    intent.putExtra("fenxiang",true);
                    startActivity(intent);
                }

            }
        });

        canyumsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(TextUtils.isEmpty(UserHelper.read(ActShowDetails.this).getUid())){
                    Toast.makeText(ActShowDetails.this,"亲~~~请登录",Toast.LENGTH_SHORT).show();
                }else {
                    Intent intent = new Intent(ActShowDetails.this, ActJoin.class);
                    // Forwards the qishu and sid extras unchanged from this activity's own intent,
                    // so ActJoin receives the same values the detail request used.
                    intent.putExtra("qishu", getIntent().getStringExtra("qishu"));
                    intent.putExtra("sid", getIntent().getStringExtra("sid"));
                    startActivity(intent);

                }

            }
        });

        luck_number = (TextView) findViewById(R.id.lucky_num);
        ip = (TextView) findViewById(R.id.tv_ip);

        wangqi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (TextUtils.isEmpty(UserHelper.read(ActShowDetails.this).getUid())){
                    Toast.makeText(ActShowDetails.this,"亲~~~请登录",Toast.LENGTH_SHORT).show();
                }else{
                    Intent intent = new Intent(ActShowDetails.this,ActivityLastActivitice.class);
                    // Passes the same two extras as the participation row, under the same key
                    // names.
                    intent.putExtra("sid",getIntent().getStringExtra("sid"));
                    intent.putExtra("qishu",getIntent().getStringExtra("qishu"));
                    startActivity(intent);
                }

            }
        });

        //添加购物车实现事件
        tv_add_gouwu.setOnClickListener(this);
        // Both buttons route to this activity's onClick, which does not look at the clicked view.
        // Tapping pay therefore runs the same add-to-cart request as tv_add_gouwu.
        tv_pay.setOnClickListener(this);

        //工具栏右边不显示
        MyToolBar.toolbarShow(ActShowDetails.this,toolbar,false,"商品详情",false,true);

        RequestParams params = new RequestParams(Path.shopdetail);
        // The product id is sent under the key "id" here, while the cart request in onClick sends
        // the same sid as "shopid".
        params.addBodyParameter("id", getIntent().getStringExtra("sid"));
        Log.i("shopdetail",getIntent().getStringExtra("sid"));
        //因为头部的banner也是走的商品详情所以夹了一次判断 如果是头部的banner请求商品详情 就不用加期数
        if(!getIntent().getBooleanExtra("isbanner",false)){
            params.addBodyParameter("qishu", getIntent().getStringExtra("qishu"));
        }
        //商品详情+用户ID
        params.addBodyParameter("uid",UserHelper.read(this).getUid());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("ttt", "=====" + result);
                Gson gson = new Gson();
                // Gson fills the whole SeeBean. Counts arrive as strings and are parsed with
                // Integer.parseInt below, so a non-numeric value throws inside onSuccess.
                shopdetail = gson.fromJson(result, new TypeToken<SeeBean>() {
                }.getType());

                //进度条比例
                int zongrenshu = Integer.parseInt(shopdetail.shop.zongrenshu);
                int canyurenshu = Integer.parseInt(shopdetail.shop.canyurenshu);
                    // Multiplying before dividing keeps the integer percentage meaningful. For
                    // example, 37 participants of 120 gives 3700 / 120 = 30, truncated, whereas 37
                    // / 120 * 100 would give 0.
                    progressBar.setProgress(canyurenshu * 100 / zongrenshu);



                title.setText(shopdetail.shop.title);
                shopqishu.setText(shopdetail.shop.qishu);



                zongxu.setText(shopdetail.shop.zongrenshu);
                shengyu.setText(shopdetail.shop.shenyurenshu);
                // Appends to the text the view already holds, so the layout's label stays in front
                // of the winning number or the fallback text. This runs once per reply.
                if (shopdetail.shangqihj.huode != null && !TextUtils.isEmpty(shopdetail.shangqihj.huode)) {
                    luck_number.setText(luck_number.getText() + shopdetail.shangqihj.huode);
                } else {
                    luck_number.setText(luck_number.getText() + "暂无数据");
                }
                // The avatar is loaded only when uphoto is non-empty. The stored value is a
                // relative path joined to Path.picture.
                if (!shopdetail.shangqihj.uphoto.equals("")) {
                    x.image().bind(touxiang, Path.picture + shopdetail.shangqihj.uphoto);
                }
                nick.setText(shopdetail.shangqihj.username);
                ip.setText(shopdetail.shangqihj.ip);
                number_people.setText(shopdetail.shangqihj.canyurenshu);
                last_qishu.setText(shopdetail.shangqihj.qishu);

                // The adapter is created only here because its constructor captures shop.picarr
                // from the freshly parsed bean.
                MAdapter mAdapter = new MAdapter();
                top_pager.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
                // The pattern shows milliseconds after a colon and puts two spaces between the
                // date and the time.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss:SSS");
                String endTime = shopdetail.shangqihj.q_end_time;               //时间戳（秒）
                // q_end_time is a seconds value held as a decimal string and is scaled to
                // milliseconds before building the Date. For example, "12.5" becomes 12500 ms, and
                // the cast drops any fraction below a millisecond.
                String date = sdf.format(new Date((long) (Double.parseDouble(endTime) * 1000)));
                show_time.setText(date);
            }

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

        //判断登录屏蔽晒单分享
        if (uid != null){

        shareshaidan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActShowDetails.this,ActShowindentQueen.class);
                // Uses the sid from the parsed reply rather than the intent extra, together with a
                // fixed flag of "2".
                intent.putExtra("id",shopdetail.shop.sid);
                intent.putExtra("flag","2");
                startActivity(intent);
            }
        });
    }else{
            Toast.makeText(this, "亲，请登录~~~", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Pager adapter that creates one stretched ImageView per picture path and loads it with the
     * xUtils image loader.
     */
    public class MAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            Log.e("imgsrc", "" + listItems.size());
            return listItems.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        private List<String> listItems;

        public MAdapter() {
            // Holds the bean's list itself, so the page count is the number of pictures that list
            // contains.
            listItems = shopdetail.shop.picarr;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView img = new ImageView(ActShowDetails.this);
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            // With two or more pictures, each page loads its own path. With exactly one, the else
            // branch loads that single path.
            if (listItems.size() > 1) {

                String imgsrc = listItems.get(position);
                Log.e("", "img:" + imgsrc);
                x.image().bind(img, Path.picture + imgsrc);
            } else {
                Log.i("picarr", Path.picture + listItems.get(position));
                Log.i("picarr","size =" + listItems.size());
                if (listItems.size()!=0){
                    x.image().bind(img, Path.picture + listItems.get(position));
                }else
                    x.image().bind(img, Path.picture + shopdetail.shop.thumb);

            }

            // The ImageView is both added to the container and returned as the page key. That is
            // why isViewFromObject can compare by identity and destroyItem can cast the key back
            // to a View.
            container.addView(img);
            return img;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * Handles both the cart and the pay button. Only a null uid is treated as logged out.
     * Otherwise it posts shopid, uid and qishu to Path.addcar, taking shopid and qishu from the
     * intent extras.
     */
    @Override
    public void onClick(View v) {
        Log.i("click", "enter");
        LoginBean loginBean = UserHelper.read(ActShowDetails.this);
        if (loginBean.getUid() == null) {
            Toast.makeText(ActShowDetails.this, "亲，请先登录~~", Toast.LENGTH_SHORT).show();
        } else {
            RequestParams params = new RequestParams(Path.addcar);
            params.addBodyParameter("shopid", getIntent().getStringExtra("sid"));
            params.addBodyParameter("uid", loginBean.getUid());
            params.addBodyParameter("qishu", getIntent().getStringExtra("qishu"));

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    try {
                        //改变这个 认气
                        HotFragment.renqi_flag=true;
                        JSONObject jsonObject = new JSONObject(result);
                        // getString throws JSONException when "message" is missing. The catch then
                        // only prints the trace, and no toast is shown.
                        String message = jsonObject.getString("message");
                        Toast.makeText(ActShowDetails.this, message, Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Network errors and cancels are only logged; the user gets no message.
                    Log.i("car", "error");
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                    Log.i("car", "cancelled");
                }

                @Override
                public void onFinished() {
                    Log.i("car", "finish");
                }
            });

        }
    }


}
