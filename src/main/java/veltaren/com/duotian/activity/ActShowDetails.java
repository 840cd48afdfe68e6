/*
 * Shows one lottery item's detail page: an image pager, draw progress, the previous round's winner
 * and a paged list of participants. onCreate reads the sid and qishu extras and starts the
 * participant request through notiData. It also posts a separate shop-detail request, whose
 * callback fills the header views and builds the image pager from the parsed SeeBean. More
 * participant pages load when the list reports an idle scroll after reaching its last row; pages,
 * list and isBottom are shared between the scroll callbacks and the request callbacks. The cart
 * and pay buttons both go to onClick, which posts an add-to-cart request.
 */
package veltaren.com.duotian.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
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
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import veltaren.com.duotian.R;
import veltaren.feitian.com.application.MyApplication;
import veltaren.feitian.com.bean.Info;
import veltaren.feitian.com.bean.LoginBean;
import veltaren.com.duotian.bean.SeeBean;
import veltaren.com.duotian.fragment.HotFragment;
import veltaren.com.duotian.myview.MyListView;
import veltaren.com.duotian.myview.MyScrollView;
import veltaren.feitian.com.path.Path;
import veltaren.feitian.com.utils.MyToolBar;
import veltaren.feitian.com.utils.UserHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;
import veltaren.feitian.com.activity.ActShowindentQueen;

/**
 * 夺宝页面
 */
public class ActShowDetails extends AppCompatActivity implements View.OnClickListener, MyScrollView.OnGetBottomListener, AbsListView.OnScrollListener {

    /**
     * Replaced wholesale by the parsed response in the detail callback; the share-order listener
     * and MAdapter read it afterwards, so they see server data only once that response has
     * arrived.
     */
    private SeeBean shopdetail = new SeeBean();
    /**
     * Captured once before the layout is set; below it only decides whether the share-order
     * listener is attached, while the click handlers re-read the login state themselves.
     */
    private String uid;
    private Lv_actJoinAdapter adapter;
    private GoogleApiClient client;
    private ViewPager top_pager;
    private CirclePageIndicator indicator;
    private TextView title;
    private TextView shengyu;
    private ImageView touxiang;
    private TextView zongxu;
    private TextView shopqishu;
    private TextView nick;
    private TextView ip;
    private TextView last_qishu;
    private TextView show_time;
    private TextView number_people;
    private TextView luck_number;
    private TextView jinxin;
    private Toolbar toolbar;
    private Button btn_toolbar_question;
    private ProgressBar progressBar;
    private RelativeLayout shareshaidan, wangqi, canyumsg;
    private Button tv_pay;
    private Button tv_add_gouwu, btn_caculate;
    private MyListView mDetailImgList; //夺宝参与人显示列表
    /**
     * 1-based page index sent to the participant endpoint; it is incremented before each extra
     * load and decremented again if that page's JSON can't be parsed, so the next load asks for
     * the same page.
     */
    private int pages = 1;//当前页数
    private MyScrollView mMainScroll; //总体滚动布局（包含图片展示列表和名单公示表）
    /**
     * Grows across pages; after the first successful load the adapter holds this same list object,
     * so each later page's rows are appended and the whole list is shown.
     */
    private List<Info> list = new ArrayList<>(); //夺宝参与人集合
    /**
     * Set by onScroll when the last row is visible and cleared only after a page parses; each idle
     * scroll event while it is set calls notiData with the next page.
     */
    private Boolean isBottom = false; //是否滚动到了底部
    /**
     * Makes the scroll-to-top in notiData's onFinished happen only for the first participant
     * request.
     */
    private Boolean isFirst = true;
    private String qishu;
    private String shopid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uid = UserHelper.read(this).getUid();
        setContentView(R.layout.act_shop_detail);
        MyApplication.getInstance().addActivity(this);

        shareshaidan = (RelativeLayout) findViewById(R.id.rl_shareshaidan);
        wangqi = (RelativeLayout) findViewById(R.id.rl_wangqi);
        canyumsg = (RelativeLayout) findViewById(R.id.rl_canyumsg);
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
        tv_add_gouwu = (Button) findViewById(R.id.tv_add_gouwu);
        last_qishu = (TextView) findViewById(R.id.tv_qishu);
        number_people = (TextView) findViewById(R.id.tv_join);
        show_time = (TextView) findViewById(R.id.tv_time);
        btn_caculate = (Button) findViewById(R.id.btn_caculate);
        mMainScroll = (MyScrollView) findViewById(R.id.scroView_detail);
        mMainScroll.setBottomListener(ActShowDetails.this);
        mDetailImgList = (MyListView) findViewById(R.id.canyu_list);
        adapter = new Lv_actJoinAdapter(ActShowDetails.this);
        // Both extras must be stored before notiData runs a few lines down, since that request
        // posts them as body parameters.
        qishu = getIntent().getStringExtra("qishu");
        shopid = getIntent().getStringExtra("sid");
        mDetailImgList.setAdapter(adapter);
        mDetailImgList.setOnScrollListener(ActShowDetails.this);
        // Loads the first participant page (pages is 1); later pages come from
        // onScrollStateChanged.
        notiData(pages);

        btn_caculate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here logged out means an empty or null uid, re-read at click time so a login
                // made after the page opened counts.
                if (TextUtils.isEmpty(UserHelper.read(ActShowDetails.this).getUid())) {
                    Toast.makeText(ActShowDetails.this, "亲~~~请登录", Toast.LENGTH_SHORT).show();
                } else startActivity(new Intent(ActShowDetails.this, ActcalculateDetail.class));
            }
        });
        btn_toolbar_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(UserHelper.read(ActShowDetails.this).getUid())) {
                    Toast.makeText(ActShowDetails.this, "亲~~~请登录", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(ActShowDetails.this, DbsmActivity.class);
                    intent.putExtra("fenxiang", true);
                    startActivity(intent);
                }
            }
        });
        luck_number = (TextView) findViewById(R.id.lucky_num);
        ip = (TextView) findViewById(R.id.tv_ip);


        wangqi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(UserHelper.read(ActShowDetails.this).getUid())) {
                    Toast.makeText(ActShowDetails.this, "亲~~~请登录", Toast.LENGTH_SHORT).show();
                } else {
                    // Forwards the same sid and qishu extras this page was opened with.
                    Intent intent = new Intent(ActShowDetails.this, ActivityLastActivitice.class);
                    intent.putExtra("sid", getIntent().getStringExtra("sid"));
                    intent.putExtra("qishu", getIntent().getStringExtra("qishu"));
                    startActivity(intent);
                }
            }
        });
        // Both buttons share the activity's onClick, so add-to-cart and pay send the same request.
        tv_add_gouwu.setOnClickListener(this);
        tv_pay.setOnClickListener(this);

        MyToolBar.toolbarShow(this, toolbar, false, "商品详情", false, true);
        // Detail request: id is the shop sid, qishu is sent only when the page was not opened with
        // isbanner set to true, and uid is whatever the stored login holds.
        RequestParams params = new RequestParams(Path.shopdetail);
        params.addBodyParameter("id", getIntent().getStringExtra("sid"));
        Log.i("shopdetail", getIntent().getStringExtra("sid"));
        if (!getIntent().getBooleanExtra("isbanner", false)) {
            params.addBodyParameter("qishu", getIntent().getStringExtra("qishu"));
        }
        params.addBodyParameter("uid", UserHelper.read(this).getUid());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("ttt", "=====" + result);
                Gson gson = new Gson();
                shopdetail = gson.fromJson(result, new TypeToken<SeeBean>() {
                }.getType());
                // Counts arrive as strings; integer division gives a whole percentage, e.g. 37
                // joined of 120 total gives 3700 / 120 = 30.
                int sums = Integer.parseInt(shopdetail.shop.zongrenshu);
                int cans = Integer.parseInt(shopdetail.shop.canyurenshu);
                progressBar.setProgress(cans * 100 / sums);
                title.setText(shopdetail.shop.title);
                shopqishu.setText(shopdetail.shop.qishu);
                zongxu.setText(shopdetail.shop.zongrenshu);
                shengyu.setText(shopdetail.shop.shenyurenshu);
                // luck_number keeps its layout text as a label, and the winning number, or 暂无数据
                // when it is null or empty, is appended after it.
                if (shopdetail.shangqihj.huode != null && !TextUtils.isEmpty(shopdetail.shangqihj.huode))
                    luck_number.setText(luck_number.getText() + shopdetail.shangqihj.huode);
                else luck_number.setText(luck_number.getText() + "暂无数据");
                // The winner's avatar is loaded only when the photo path is non-empty, resolved
                // against Path.picture.
                if (!shopdetail.shangqihj.uphoto.equals("")) {
                    x.image().bind(touxiang, Path.picture + shopdetail.shangqihj.uphoto);
                }
                nick.setText(shopdetail.shangqihj.username);
                ip.setText(shopdetail.shangqihj.ip);
                number_people.setText(shopdetail.shangqihj.canyurenshu);
                last_qishu.setText(shopdetail.shangqihj.qishu);
                // The pager adapter is built only here because MAdapter captures shop.picarr when
                // constructed, which has to happen after shopdetail holds the response.
                MAdapter mAdapter = new MAdapter();
                top_pager.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss:SSS");
                //时间
                String q_end_time = shopdetail.shangqihj.q_end_time;
                // q_end_time is in seconds, possibly fractional; e.g. "1500000000.25" becomes
                // 1500000000250 ms before being formatted down to milliseconds.
                String format = sdf.format(new Date((long) (Double.parseDouble(q_end_time) * 1000)));
                show_time.setText(format);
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


        // The share-order listener is attached only if a uid existed at creation; otherwise a
        // login prompt shows and the row does nothing when tapped.
        if (uid != null) {
            shareshaidan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ActShowDetails.this, ActShowindentQueen.class);
                    // shopdetail is read at click time, so the parsed shop sid is used once the
                    // detail response has arrived.
                    intent.putExtra("id", shopdetail.shop.sid);
                    intent.putExtra("flag", "2");
                    intent.putExtra("duotian", true);
                    startActivity(intent);
                }
            });
        } else {
            Toast.makeText(this, "亲，请登录~~~", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 获取参与名单
     */
    private void notiData(int page) {
        Log.i("noti", "" + page);
        // Each call posts qishu, shopid and the 1-based page number; the response's userinfo array
        // supplies one Info per participant.
        RequestParams params_list = new RequestParams(Path.get_canyurenshu);
        params_list.addBodyParameter("qishu", qishu);
        params_list.addBodyParameter("shopid", shopid);
        params_list.addBodyParameter("page", page + "");
        x.http().post(params_list, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {


                    JSONObject jsonObject = new JSONObject(result);
                    Log.i("canyujilu", jsonObject.toString());
                    JSONArray array;
                    array = jsonObject.getJSONArray("userinfo");
                    Toast.makeText(ActShowDetails.this, "获取成功", Toast.LENGTH_SHORT).show();
                    for (int i = 0; i < array.length(); i++) {
                        Info info = new Info();
                        JSONObject object = array.getJSONObject(i);
                        info.setUid(object.getString("uid"));
                        info.setImg(object.getString("img"));
                        info.setTime(object.getString("time"));
                        info.setUsername(object.getString("username"));
                        info.setUser_ip(object.getString("ip"));
                        list.add(info);
                    }
                    // Hands the accumulated list, not just this page, to the adapter, which adopts
                    // it and refreshes.
                    adapter.addAll(list);
                    // Re-arms paging, so the next load waits for onScroll to see the last row
                    // again.
                    isBottom = false;
                } catch (JSONException e) {
                    // Rolls back the increment from onScrollStateChanged so the same page is
                    // requested next time; on the first page this takes pages to 0, and the next
                    // load asks for page 1 again.
                    pages--;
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

                //滚动置顶
                if (isFirst) {
                    mMainScroll.scrollTo(0, 0);
                    isFirst = false;
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onClick(View v) {
        Log.i("click", "enter");
        // Login state is re-read at click time; here only a null uid counts as logged out, unlike
        // the empty-or-null checks used by the other buttons.
        final LoginBean read = UserHelper.read(ActShowDetails.this);
        String uid = read.getUid();
        if (uid == null) {
            Toast.makeText(ActShowDetails.this, "亲，请先登录~~", Toast.LENGTH_SHORT).show();
        } else {
            RequestParams params = new RequestParams(Path.addcar);
            // Uses the intent extras rather than the parsed detail, so the request can go out
            // before the detail response arrives.
            String qishu = getIntent().getStringExtra("qishu");
            String shopid = getIntent().getStringExtra("sid");
            params.addBodyParameter("shopid", shopid);
            params.addBodyParameter("uid", read.getUid());
            params.addBodyParameter("qishu", qishu);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    try {
                        // Set before parsing, so it is raised for any successful HTTP response,
                        // even one without a message field.
                        HotFragment.renqi_flag = true;
                        JSONObject object = new JSONObject(result);
                        String message = object.getString("message");
                        // Shows the server's message text as received.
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
                public void onCancelled(CancelledException cex) {
                    Log.i("car", "cancelled");
                }

                @Override
                public void onFinished() {
                    Log.i("car", "finish");
                }
            });
        }
    }

    @Override
    public void onBottom() {
        // Forwards the outer scroll view's bottom event to the participant list.
        mDetailImgList.setBottomFlag(true);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        //如果滑动到了底部就加载新的一页数据
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // Loads only once scrolling has stopped with the last row seen, advancing pages before
            // the request.
            if (isBottom) {
                notiData(++pages);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // True when the last adapter row is on screen, e.g. first visible 10 plus 5 visible equals
        // 15 rows; an empty list also matches, since all three values are 0.
        if (firstVisibleItem + visibleItemCount == totalItemCount) {
            isBottom = true;
        }
    }

    /**
     * Image pager for the product photos; it has to be created after shopdetail is parsed, because
     * listItems is fixed at construction.
     */
    public class MAdapter extends PagerAdapter {
        private List<String> listItems = shopdetail.shop.picarr;

        @Override
        public int getCount() {
            Log.e("imgsrc", "" + listItems.size());
            return listItems.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is the ImageView itself, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView img = new ImageView(ActShowDetails.this);
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            String imgsrc;
            // With several images each page shows its own; with exactly one it shows that image.
            if (listItems.size() > 1) {
                imgsrc = listItems.get(position);
                Log.e("", "img:" + imgsrc);
                x.image().bind(img, Path.picture + imgsrc);

            } else {
                Log.i("picarr", Path.picture + listItems.get(position));
                Log.i("picarr", "size =" + listItems.size());

                // Falls back to the shop thumbnail when picarr holds no entries.
                if (listItems.size() != 0) {

                    x.image().bind(img, Path.picture + listItems.get(position));
                } else x.image().bind(img, Path.picture + shopdetail.shop.thumb);

            }
            // The view has to be added to the container here; destroyItem removes the same object.
            container.addView(img);
            return img;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * 参与名单适配器类
     */
    class Lv_actJoinAdapter extends BaseAdapter {
        /**
         * Starts empty; after addAll it is the caller's list object itself, not a copy.
         */
        private List<Info> list;
        private Context context;

        public Lv_actJoinAdapter(Context context) {
            list = new ArrayList<Info>();
            this.context = context;
        }

        public void addAll(List<Info> info) {
            // Replaces the reference rather than copying, so later additions to the passed list
            // show up on the next refresh.
            this.list = info;
            Log.i("info", "" + info.size());
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Counts 0 if addAll was handed null.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Views are looked up once per inflated row and cached in its tag for reuse.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_lv_actjoin, null);
                viewHolder.name = (TextView) convertView.findViewById(R.id.text_actJoin_name);
                viewHolder.time = (TextView) convertView.findViewById(R.id.text_actJoin_time);
                viewHolder.avatar = (ImageView) convertView.findViewById(R.id.img_avatar);
                viewHolder.ip = (TextView) convertView.findViewById(R.id.text_actJoin_ip);
                convertView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.name.setText(list.get(position).getUsername());

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
            try {
                // Time is epoch seconds as a string, e.g. "1500000000.5" gives 1500000000500 ms; a
                // parse failure is logged and leaves the time view's existing text unchanged.
                double ti = Double.parseDouble(list.get(position).getTime());
                String format = sdf.format((long) (ti * 1000));
                viewHolder.time.setText(format);
            } catch (Exception e) {
                e.printStackTrace();
            }
            x.image().bind(viewHolder.avatar, Path.picture + list.get(position).getImg());
            String user_ip = list.get(position).getUser_ip();
            Log.i("user_ip", user_ip);
            // The literal string "null" and an empty value both show 暂无; any other value is shown
            // as received.
            if (!user_ip.equals("null") && !TextUtils.isEmpty(user_ip)) {
                String[] split = user_ip.split(",");
                Log.i("ip", split.toString());
                viewHolder.ip.setText(user_ip);
            } else {
                viewHolder.ip.setText("暂无");
            }
            return convertView;
        }

        class ViewHolder {
            private TextView name;
            private TextView time;
            private TextView people;
            private ImageView avatar;
            private TextView ip;
        }
    }
}
