/*
 * Shows the user's point balance with two tabbed FragMyPoint pages and lets the user exchange
 * points for money through a dialog. The balance is read from shared preferences at start, and the
 * dialog shows it together with its money value at 1000 points per unit. Confirming checks the
 * input locally, posts the exchange and, when the reply does not report insufficient points,
 * fetches the profile again to update the shown score and the stored money and score. zugou
 * carries the reply's outcome into the request's onFinished, which on success closes the dialog
 * and after 1.5 seconds opens MainActivity and finishes this screen.
 */
package veltaren.feitian.com.adapter.activity;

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

import veltaren.feitian.com.R;
import veltaren.feitian.com.bean.LoginBean;
import veltaren.feitian.com.fragment.FragMyPoint;
import veltaren.feitian.com.path.Path;
import veltaren.feitian.com.utils.MyToolBar;
import veltaren.feitian.com.utils.SharedPrefHelper;
import veltaren.feitian.com.utils.UserHelper;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 描述 当前积分
 **/
public class ActivatyMypoint extends AppCompatActivity {

    private Button exchange;
    /**
     * Holds the balance as text; the exchange dialog parses it as a number, so it must hold digits
     * only.
     */
    private TextView point;
    private LoginBean loginBean;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ArrayList<FragMyPoint> myPoints = new ArrayList<>();
    private Toolbar toolbar;
    private Context context;
    /**
     * Set by the exchange response: false when the server reports insufficient points. Starts
     * false, and is read in the exchange request's onFinished, after onSuccess.
     */
    private Boolean zugou=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_point);
        init();
        MyToolBar.toolbarShow(ActivatyMypoint.this, toolbar, false, "我的积分", true, true);
        exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nowChange();
            }
        });

        // Page order matters: the adapter's titles are fixed by position, 0 for history and 1 for
        // exchange.
        myPoints.add(FragMyPoint.newInstance("积分历史"));
        myPoints.add(FragMyPoint.newInstance("积分兑换"));
        viewPager.setAdapter(new MyPointViewPagerAdapter(getSupportFragmentManager(), myPoints));
        // Tabs are created from the adapter's pages and take their labels from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void nowChange() {
        // Inflated with no parent; it supplies the input field and the two text views looked up
        // after show().
        View view = LinearLayout.inflate(ActivatyMypoint.this, R.layout.dialog_point, null);
        final EditText editText = (EditText) view.findViewById(R.id.edit_dialog);
        AlertDialog.Builder builder = new AlertDialog.Builder(ActivatyMypoint.this)
                .setTitle("兑换积分")
                .setView(view)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        RequestParams params = new RequestParams(Path.sorce_to_money);

                        if (!TextUtils.isEmpty(editText.getText().toString())) {
                            // Both texts must parse as int; e.g. 500 against a balance of 1200 is
                            // sent, while 1500 is refused here without a request.
                            if (Integer.parseInt(editText.getText().toString()) <= Integer.parseInt(point.getText().toString())) {
                                // uid and key identify the user; score is the number of points to
                                // exchange, sent as typed.
                                params.addBodyParameter("uid", UserHelper.read(ActivatyMypoint.this).getUid());
                                params.addBodyParameter("key", UserHelper.read(ActivatyMypoint.this).getKey());
                                params.addBodyParameter("score", editText.getText().toString());
                                x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
                                    @Override
                                    public void onSuccess(String result) {
                                        try {
                                            JSONObject json = new JSONObject(result);
                                            String msg = json.getString("message");
                                            // The server's message text decides the outcome: one
                                            // containing "兑换积分不足" counts as failure, any other
                                            // message as success.
                                            if(msg.contains("兑换积分不足")){
                                                zugou=false;
                                            }else {
                                                zugou=true;
                                                //重新获取个人信息
                                                RequestParams request = new RequestParams(Path.userxinxi);
                                                request.addBodyParameter("uid", UserHelper.read(ActivatyMypoint.this).getUid());
                                                x.http().post(request, new org.xutils.common.Callback.CommonCallback<String>() {
                                                    @Override
                                                    public void onSuccess(String result) {
                                                        if (result != null) {
                                                            try {
                                                                JSONObject json = new JSONObject(result);
                                                                // The score is shown as returned; Long.parseLong
                                                                // below needs it to be integer text, and a JSON
                                                                // error skips the save.
                                                                point.setText(json.getString("score"));
                                                                loginBean = new LoginBean();
                                                                loginBean.setMoney(Float.parseFloat(json.getString("money")));
                                                                // The bean carries only money; money and score are
                                                                // also passed separately to be stored.
                                                                UserHelper.saveMoney(ActivatyMypoint.this, loginBean, loginBean.getMoney(), Long.parseLong(json.getString("score")));
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    }

                                                    @Override
                                                    public void onError(Throwable ex, boolean isOnCallback) {

                                                    }

                                                    @Override
                                                    public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

                                                    }

                                                    @Override
                                                    public void onFinished() {

                                                    }
                                                });
                                            }
                                            // The server's message is shown for success and
                                            // failure alike.
                                            Toast.makeText(ActivatyMypoint.this, msg, Toast.LENGTH_SHORT).show();
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable ex, boolean isOnCallback) {

                                    }

                                    @Override
                                    public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

                                    }

                                    @Override
                                    public void onFinished() {
                                        // onFinished runs after onSuccess or onError, so zugou
                                        // already holds this reply's outcome when it succeeded.
                                        if (zugou) {
                                            dialog.dismiss();
                                            Toast.makeText(ActivatyMypoint.this,"兑换成功",Toast.LENGTH_SHORT);
                                            // After 1500 ms the timer's task opens MainActivity
                                            // and finishes this screen.
                                            Timer timer=new Timer();
                                            timer.schedule(new TimerTask() {
                                                @Override
                                                public void run() {
                                                    startActivity(new Intent(ActivatyMypoint.this,MainActivity.class));
                                                    finish();
                                                }
                                            },1500);
                                        }
                                    }
                                });
                            } else {
                                Toast.makeText(ActivatyMypoint.this, "积分不足,请确认积分", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(ActivatyMypoint.this, "兑换积分不能为空", Toast.LENGTH_SHORT).show();
                        }

                    }
                });

        // The text views are looked up after show(), once the dialog has set up its content view.
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        TextView text_changeMoney = (TextView) alertDialog.findViewById(R.id.text_changeMoney);
        TextView text_currentPoint = (TextView) alertDialog.findViewById(R.id.text_currentPoint);
        // Double division gives the money value, e.g. 2500 points shows "2.5" and 300 shows "0.3".
        text_changeMoney.setText(Double.parseDouble(point.getText().toString()) / 1000 + "");
        text_currentPoint.setText(point.getText().toString());
    }

    private void init() {
        point = (TextView) findViewById(R.id.text_myPoint_point);
        exchange = (Button) findViewById(R.id.btn_myPoint_exchange);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout_myPoint);
        viewPager = (ViewPager) findViewById(R.id.viewPager_myPoint);
        toolbar = (Toolbar) findViewById(R.id.custom_toolBar);
        point.setText(UserHelper.read(this).getScore() + "");
        // Replaces the text set just above, so the shown balance is the "score" value in shared
        // preferences.
        point.setText(SharedPrefHelper.getString(this, "score"));
        context = this;
    }

    /**
     * Serves the FragMyPoint pages from the list it is given, one page per element.
     */
    class MyPointViewPagerAdapter extends FragmentPagerAdapter {

        private ArrayList<FragMyPoint> myPoints = new ArrayList<>();

        public MyPointViewPagerAdapter(FragmentManager fm, ArrayList<FragMyPoint> myPoints) {
            super(fm);
            // Replaces the initial empty list with the caller's list, so the count follows that
            // list.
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
            // Titles are fixed by position; any other position falls back to the base class, which
            // gives null.
            CharSequence title = null;
            switch (position) {
                case 0:
                    title = "积分历史";
                    break;
                case 1:
                    title = "积分兑换";
                    break;
                default:
                    title = super.getPageTitle(position);
                    break;
            }
            return title;
        }
    }
}
