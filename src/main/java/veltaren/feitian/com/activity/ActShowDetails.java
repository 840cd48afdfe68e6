/*
 * Shows one item's detail page. onCreate binds the views and wires the navigation rows, then posts
 * the item id, issue number and user id to the detail endpoint. The callback parses the reply into
 * a SeeBean and uses it to fill the progress bar, the text fields, the previous-winner block and
 * the image pager. The sid, qishu and isbanner intent extras shape both that request and the
 * screens opened from here. Both bottom buttons share the activity's own onClick, which posts one
 * add-to-cart request.
 */
package veltaren.feitian.com.activity;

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

public class ActShowDetails extends AppCompatActivity implements View.OnClickListener{
    private Toolbar toolbar;//离开按钮, 标题
    private Button btn_toolbar_question; //分享
    private GoogleApiClient client;
    private ViewPager top_pager;
    private RelativeLayout shareshaidan,wangqi,canyumsg,tuwen;
    private CirclePageIndicator indicator;
    /**
     * Starts as an empty bean and is replaced in the detail callback, so MAdapter and the share
     * listener only see parsed data once that callback has run.
     */
    private SeeBean shopdetail = new SeeBean();
    private ProgressBar progressBar;//进度条
    private TextView title, shopqishu, zongxu, shengyu, nick,ip;//商品标题，期数，总需，剩余
    private ImageView touxiang;//头像
    private TextView luck_number,jinxin;//幸运号码,是否金星
    private Button tv_add_gouwu;//加入购物车
    private Button tv_pay;
    private TextView number_people,last_qishu,show_time;//本期参与，上期详情，公布时间
    /**
     * Captured once in onCreate from the stored login, and only used to decide whether the share
     * row gets a listener.
     */
    private String uid;
    private Button btn_caculate;//计算器
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The login is read before the layout is set. The click listeners below call
        // UserHelper.read again, so they see a login made after this screen opened.
        LoginBean bean = UserHelper.read(this);
        uid = bean.getUid();
        setContentView(R.layout.act_shop_detail);
        MyApplication.getInstance().addActivity(this);
        shareshaidan = (RelativeLayout)findViewById(R.id.rl_shareshaidan);//晒单分享
        wangqi  = (RelativeLayout)findViewById(R.id.rl_wangqi);//往期揭晓
        canyumsg = (RelativeLayout)findViewById(R.id.rl_canyumsg);//参与记录
        tuwen = (RelativeLayout)findViewById(R.id.rl_tuwen);//图文详情
        top_pager = (ViewPager) findViewById(R.id.top_pager);
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        progressBar = (ProgressBar) this.findViewById(R.id.item_shop_detail_pb);
        jinxin =(TextView)findViewById(R.id.jinxin);
        title = (TextView) findViewById(R.id.item_shop_detail_cart);//商品的标题
        shopqishu = (TextView)findViewById(R.id.tv_shopqishu);//商品的期数
        zongxu = (TextView) findViewById(R.id.item_shop_detail_sum);//总需人次
        touxiang = (ImageView) findViewById(R.id.touxiang);//头像
        shengyu = (TextView) findViewById(R.id.item_shop_detail_res);//剩余
        nick = (TextView) findViewById(R.id.tv_name);//昵称
        toolbar = (Toolbar) findViewById(R.id.custom_toolBar);
        btn_toolbar_question = (Button) findViewById(R.id.btn_toolbar_question);
        tv_pay = (Button) findViewById(R.id.tv_pay);
        tv_add_gouwu = (Button) findViewById(R.id.tv_add_gouwu);//加入购物车
        last_qishu = (TextView) findViewById(R.id.tv_qishu);//上期详情
        number_people = (TextView) findViewById(R.id.tv_join);//本期参与
        show_time = (TextView) findViewById(R.id.tv_time);//公布时间
        btn_caculate = (Button) findViewById(R.id.btn_caculate);
        btn_caculate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The uid is reread on every tap, and a null or empty uid counts as logged out.
                if ((TextUtils.isEmpty(UserHelper.read(ActShowDetails.this).getUid()))) {
                    Toast.makeText(ActShowDetails.this, "亲~~~请登录",Toast.LENGTH_SHORT).show();
                } else {
                    // Opens the calculator screen without passing any extras.
                    startActivity(new Intent(ActShowDetails.this, ActcalculateDetail.class));
                }
            }
        });
        btn_toolbar_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if ((TextUtils.isEmpty(UserHelper.read(ActShowDetails.this).getUid()))) {
                    Toast.makeText(ActShowDetails.this, "亲~~~请登录",Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(ActShowDetails.this,SettingActivity.class);
                    intent.putExtra("fenxiang",true);
                    startActivity(intent);
                }
            }
        });
        canyumsg.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {

               if ((TextUtils.isEmpty(UserHelper.read(ActShowDetails.this).getUid()))) {
                   Toast.makeText(ActShowDetails.this, "亲~~~请登录",Toast.LENGTH_SHORT).show();
               } else {
                   Intent intent = new Intent(ActShowDetails.this,ActJoin.class);
                   // Forwards this screen's own qishu and sid extras unchanged, so the records
                   // shown belong to the item and issue this page was opened with.
                   intent.putExtra("qishu",getIntent().getStringExtra("qishu"));
                   intent.putExtra("sid",getIntent().getStringExtra("sid"));
                   startActivity(intent);
               }
           }
        });
        luck_number = (TextView)findViewById(R.id.lucky_num);
        ip = (TextView)findViewById(R.id.tv_ip);
        wangqi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                      if ((TextUtils.isEmpty(UserHelper.read(ActShowDetails.this).getUid()))) {
                          Toast.makeText(ActShowDetails.this, "亲~~~请登录", Toast.LENGTH_SHORT).show();
                      } else {
                          // Gets the same sid and qishu extras as the participation screen.
                          Intent intent = new Intent(ActShowDetails.this,ActivityLastActivitice.class);
                          intent.putExtra("sid",getIntent().getStringExtra("sid"));
                          intent.putExtra("qishu",getIntent().getStringExtra("qishu"));
                          startActivity(intent);
                      }
            }
        });
        tv_add_gouwu.setOnClickListener(this);
        tv_pay.setOnClickListener(this);
        MyToolBar.toolbarShow(this,toolbar,false,"商品详情",false,true);
        // The id field always carries the sid extra, and uid carries the stored login.
        RequestParams params = new RequestParams(Path.shopdetail);
        params.addBodyParameter("id", getIntent().getStringExtra("sid"));
        Log.i("shopdetail", getIntent().getStringExtra("sid"));
        // A banner launch leaves qishu out of the body entirely rather than sending an empty
        // value.
        if (!getIntent().getBooleanExtra("isbanner", false)) {
            params.addBodyParameter("qishu", getIntent().getStringExtra("qishu"));
        }
        params.addBodyParameter("uid", UserHelper.read(this).getUid());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("ttt", "=====" + result);
                Gson gson = new Gson();
                // Replaces the whole bean. The TypeToken resolves to SeeBean itself, so this works
                // like passing SeeBean.class.
                shopdetail = gson.fromJson(result, new TypeToken<SeeBean>() {
                }.getType());
                int zongrenshu = Integer.parseInt(shopdetail.shop.zongrenshu);
                int canyurenshu = Integer.parseInt(shopdetail.shop.canyurenshu);
                // Integer arithmetic multiplies before dividing so the fraction is not lost to
                // truncation: 37 joined out of 120 gives 3700 / 120 = 30.
                progressBar.setProgress(canyurenshu * 100 / zongrenshu);
                title.setText(shopdetail.shop.title);
                shopqishu.setText(shopdetail.shop.qishu);
                zongxu.setText(shopdetail.shop.zongrenshu);
                shengyu.setText(shopdetail.shop.shenyurenshu);
                // Appends to the text the view already holds rather than replacing it, and uses a
                // placeholder when the winner field is null or empty.
                if(shopdetail.shangqihj.huode == null||TextUtils.isEmpty(shopdetail.shangqihj.huode))
                {
                    luck_number.setText(luck_number.getText()+"暂无数据");
                }
                else
                {
                    luck_number.setText(luck_number.getText()+shopdetail.shangqihj.huode);
                }
                // The avatar is loaded from Path.picture plus uphoto only when uphoto is
                // non-empty; otherwise the ImageView keeps whatever it showed before.
                if (!shopdetail.shangqihj.uphoto.equals("")) {
                    x.image().bind(touxiang,Path.picture+shopdetail.shangqihj.uphoto);
                }
                nick.setText(shopdetail.shangqihj.username);
                ip.setText(shopdetail.shangqihj.ip);
                number_people.setText(shopdetail.shangqihj.canyurenshu);
                last_qishu.setText(shopdetail.shangqihj.qishu);

                // The adapter is built only here, after shopdetail has been replaced, because its
                // field initializer copies shop.picarr at construction time.
                MAdapter mAdapter = new MAdapter();
                top_pager.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
                SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss:SSS");
                String q_end_time = shopdetail.shangqihj.q_end_time;
                // q_end_time is read as seconds, possibly fractional, and scaled to milliseconds:
                // 1500000000.25 becomes 1500000000250 ms, which the pattern prints down to the
                // millisecond.
                String formatTime = format.format(new Date((long) (Double.parseDouble(q_end_time) * 1000)));
                show_time.setText(formatTime);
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
        // The login is checked once here. Without a uid, the share row gets no listener for the
        // life of this activity and a toast appears at startup.
        if (uid != null) {
            shareshaidan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ActShowDetails.this, ActShowindentQueen.class);
                    // Sends the sid taken from the response rather than the intent extra, with
                    // flag fixed to 2.
                    intent.putExtra("id",shopdetail.shop.sid);
                    intent.putExtra("flag", "2");
                    startActivity(intent);
                }
            });
        } else {
            Toast.makeText(this, "亲，请登录~~~", Toast.LENGTH_SHORT).show();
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
     * Serves both tv_add_gouwu and tv_pay. The view is not inspected, so either button posts the
     * same request with the sid and qishu extras. Unlike the other listeners, this one treats only
     * a null uid as logged out.
     */
    @Override
    public void onClick(View v) {
        Log.i("click", "enter");
        LoginBean read = UserHelper.read(this);
        if (read.getUid() == null) {
            Toast.makeText(this, "亲，请先登录~~", Toast.LENGTH_SHORT).show();
        } else {
            RequestParams params = new RequestParams(Path.addcar);
            params.addBodyParameter("shopid", getIntent().getStringExtra("sid"));
            params.addBodyParameter("uid", read.getUid());
            params.addBodyParameter("qishu", getIntent().getStringExtra("qishu"));
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    try {
                        // The flag is set before the reply is parsed, so it is raised even when
                        // the body is not valid JSON.
                        HotFragment.renqi_flag = true;
                        JSONObject jsonobj = new JSONObject(result);
                        // The server's message field is shown as-is. A reply without that field
                        // throws JSONException, and only the stack trace is printed.
                        String message = jsonobj.getString("message");
                        Toast.makeText(ActShowDetails.this, message, Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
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


    /**
     * Pages one ImageView per picture name in shop.picarr, each loaded from Path.picture plus the
     * name.
     */
    public class MAdapter extends PagerAdapter {

        /**
         * Copied from shopdetail when the adapter is constructed, so a later reassignment of
         * shopdetail does not change the pages.
         */
        private List<String> listItems = shopdetail.shop.picarr;


        @Override
        public int getCount() {
            Log.e("imgsrc", "" + listItems.size());
            return listItems.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so an identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView img = new ImageView(ActShowDetails.this);
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            // With more than one picture, the image is bound by position. With one picture or
            // none, the else branch uses the single entry, or else shop.thumb.
            if (listItems.size() > 1) {
                String imgsrc = listItems.get(position);
                Log.e("", "img:" + imgsrc);
                x.image().bind(img, Path.picture + imgsrc);
            }else {
                Log.i("picarr",Path.picture+listItems.get(position));
                Log.i("picarr","size ="+listItems.size());
               if(listItems.size()!=0)
               {
                   x.image().bind(img,Path.picture+listItems.get(position));
               } else {
                   x.image().bind(img,Path.picture+shopdetail.shop.thumb);
               }
            }
            // The view must be added to the container here; destroyItem removes the same object
            // when the pager drops the page.
            container.addView(img);
            return img;
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }


}
