/*
 * Shows the user's points, two tab pages of FragMyPoint and a dialog that trades points for money.
 * The starting score comes from UserHelper; after that the point TextView holds the current score
 * as text, which the dialog both shows and checks input against. Confirming posts uid, key and the
 * amount to the exchange endpoint. A reply that does not report too few points sets zugou and
 * starts a user-info request; that request writes the new score into the TextView and saves money
 * and score through UserHelper. The exchange request's onFinished then closes the dialog and
 * returns to MainActivity after 1500 ms.
 */
package veltaren.com.duotian.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import veltaren.com.duotian.R;
import veltaren.feitian.com.bean.LoginBean;
import veltaren.feitian.com.fragment.FragMyPoint;
import veltaren.feitian.com.path.Path;
import veltaren.feitian.com.utils.MyToolBar;
import veltaren.feitian.com.utils.UserHelper;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

//我的积分界面
public class ActivatyMypoint extends AppCompatActivity {
    private TextView point;
    private Button exchange;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * The two tab pages in order; the adapter's titles for positions 0 and 1 assume this order.
     */
    private ArrayList<FragMyPoint> myPoints = new ArrayList<FragMyPoint>();
    private Toolbar toolbar;
    private LoginBean loginBean;
    /**
     * Set by the exchange request's onSuccess and read by its onFinished, which xUtils calls
     * afterwards, to decide whether to leave the screen.
     */
    private Boolean zugou=false;
    private Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_point);
        init();
        MyToolBar.toolbarShow(ActivatyMypoint.this,toolbar,false,"我的积分",true,true);
        exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               nowChange();
            }
        });
        // Each page gets its tab name as its argument, and the adapter hands back these same
        // instances instead of building new ones.
        myPoints.add(FragMyPoint.newInstance("积分历史"));
        myPoints.add(FragMyPoint.newInstance("积分兑换"));
        viewPager.setAdapter(new MyPointViewPagerAdapter(getSupportFragmentManager(),myPoints));
        // The tab labels come from the adapter's getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        // The score is written as plain digits because nowChange parses this text with
        // Integer.parseInt and Double.parseDouble.
        point.setText(""+UserHelper.read(ActivatyMypoint.this).getScore());
    }

    /**
     * Builds the dialog from dialog_point and fills its two labels from the current point text;
     * the positive button does the actual exchange.
     */
    private void nowChange() {
        View viewTiaojian = LinearLayout.inflate(ActivatyMypoint.this, R.layout.dialog_point, null);
        final EditText editText = (EditText) viewTiaojian.findViewById(R.id.edit_dialog);
        final AlertDialog.Builder builder = new AlertDialog.Builder(ActivatyMypoint.this)
                .setTitle("兑换积分").setView(viewTiaojian)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        // Built before the checks, but posted only when the amount is non-empty
                        // and no larger than the shown score.
                        RequestParams params=new RequestParams(Path.sorce_to_money);
                        if (!TextUtils.isEmpty(editText.getText().toString())) {
                            // Checked against the displayed score, not a fresh one: with 1200
                            // shown, entering 1500 gives the 积分不足 toast and sends no request.
                            if(Integer.parseInt(editText.getText().toString())<=Integer.parseInt(point.getText().toString())){
                                params.addBodyParameter("uid", UserHelper.read(ActivatyMypoint.this).getUid());
                                // The exchange sends the stored key together with uid, while the
                                // user-info request below sends uid only.
                                params.addBodyParameter("key",UserHelper.read(ActivatyMypoint.this).getKey());
                                params.addBodyParameter("score",editText.getText().toString());
                                x.http().post(params, new Callback.CommonCallback<String>() {
                                    @Override
                                    public void onSuccess(String result) {
                                        String msg = null;
                                        try {
                                            JSONObject json=new JSONObject(result);
                                            msg=json.getString("message");
                                            // Only a message containing 兑换积分不足 counts as a
                                            // failure; every other message, including unexpected
                                            // ones, is treated as a success.
                                            if(msg.contains("兑换积分不足")){
                                                zugou=false;
                                            }else{
                                                zugou=true;
                                                // A second request fetches the updated score and
                                                // money, so the screen and the stored user data
                                                // reflect the exchange.
                                                RequestParams params=new RequestParams(Path.userxinxi);

                                                params.addBodyParameter("uid", UserHelper.read(ActivatyMypoint.this).getUid());
                                                x.http().post(params, new Callback.CommonCallback<String>() {
                                                    @Override
                                                    public void onSuccess(String result) {
                                                        if(result!=null){
                                                            try {
                                                                JSONObject json=new JSONObject(result);
                                                                // The new score replaces the text, so a later dialog
                                                                // checks against it.
                                                                point.setText(json.getString("score"));
                                                                // A fresh LoginBean carries only the money into
                                                                // saveMoney, along with the score parsed as a long.
                                                                loginBean=new LoginBean();
                                                                loginBean.setMoney(Float.parseFloat(json.getString("money")));
                                                                UserHelper.saveMoney(ActivatyMypoint.this,loginBean,loginBean.getMoney(),Long.parseLong(json.getString("score")));
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }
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
                                            // The server's message is shown in both cases, before
                                            // onFinished may add 兑换成功.
                                            Toast.makeText(ActivatyMypoint.this,msg,Toast.LENGTH_SHORT).show();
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
                                        // Runs after both success and failure of the exchange
                                        // request, and only onSuccess sets zugou to true.
                                        if(zugou){
                                            dialog.dismiss();
                                            Toast.makeText(ActivatyMypoint.this, "兑换成功", Toast.LENGTH_SHORT).show();
                                            // The Timer waits 1500 ms, then opens MainActivity and
                                            // finishes this activity.
                                            Timer timer = new Timer();
                                            timer.schedule(new TimerTask() {
                                                @Override
                                                public void run() {
                                                    Intent intent = new Intent(ActivatyMypoint.this, MainActivity.class);
                                                    startActivity(intent);
                                                    finish();
                                                }
                                            }, 1500);
                                        }
                                    }
                                });
                            }else{
                                Toast.makeText(ActivatyMypoint.this,"积分不足,请确认积分",Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            Toast.makeText(ActivatyMypoint.this,"兑换积分不能为空",Toast.LENGTH_SHORT).show();
                        }

                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
        // Looked up on the dialog after show(), when its content is in place.
        TextView text_changeMoney=(TextView)dialog.findViewById(R.id.text_changeMoney);
        TextView text_currentPoint=(TextView)dialog.findViewById(R.id.text_currentPoint);
        // The cast applies to the parsed score before the division, so it is integer division:
        // 2500 points show 2, and 999 points show 0.
        text_changeMoney.setText(""+(int) Double.parseDouble(point.getText().toString())/1000);
        text_currentPoint.setText(point.getText().toString());
    }

    /**
     * Must run right after setContentView, because onCreate uses these views straight afterwards.
     */
    private void init() {
        point= (TextView) findViewById(R.id.text_myPoint_point);
        exchange= (Button) findViewById(R.id.btn_myPoint_exchange);
        tabLayout= (TabLayout) findViewById(R.id.tabLayout_myPoint);
        viewPager= (ViewPager) findViewById(R.id.viewPager_myPoint);
        toolbar= (Toolbar) findViewById(R.id.custom_toolBar);
        this.context = this;
    }

    /**
     * Pages through the fragment list it is given and names the tabs by position.
     */
    class MyPointViewPagerAdapter extends FragmentPagerAdapter{
        private ArrayList<FragMyPoint> myPoints = new ArrayList<FragMyPoint>();

        public MyPointViewPagerAdapter(FragmentManager fm, ArrayList<FragMyPoint> myPoints) {
            super(fm);
            // Keeps the caller's list itself, which replaces the field's initial empty list.
            this.myPoints = myPoints;
        }

        @Override
        public Fragment getItem(int position) {
            return myPoints.get(position);
        }

        @Override
        public int getCount() {
            return myPoints.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position){
                case 0:
                    return "积分历史";
                case 1:
                    return "积分兑换";
            }
            // Positions other than 0 and 1 get PagerAdapter's default title, which is null.
            return super.getPageTitle(position);
        }
    }
}
