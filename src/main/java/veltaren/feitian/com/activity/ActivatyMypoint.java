/*
 * Shows the user's score and a two-tab pager of FragMyPoint pages, and exchanges points through a
 * dialog. The dialog posts the entered score to Path.sorce_to_money. If the reply's message lacks
 * 兑换积分不足, a second request to Path.userxinxi refreshes the score and money, and
 * UserHelper.saveMoney stores them. In onFinished the flag zugou decides whether to report success
 * and return to MainActivity after 1.5 s. The text of point is the current score for both the
 * amount check and the dialog's money figure.
 */
package veltaren.feitian.com.activity;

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
import veltaren.feitian.com.utils.UserHelper;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ActivatyMypoint extends AppCompatActivity {
    private Context context;
    private TextView point;
    private Button exchange;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Filled in onCreate in tab order and shared with the adapter, whose titles assume this order.
     */
    private ArrayList<FragMyPoint> myPoints = new ArrayList<>();
    private Toolbar toolbar;
    /**
     * Set false when the exchange reply's message contains 兑换积分不足 and true for any other reply;
     * read in the exchange request's onFinished, after onSuccess, to decide on the success toast.
     */
    private Boolean zugou = false;
    /**
     * Built only when refreshing, carrying the money value passed to UserHelper.saveMoney.
     */
    private LoginBean loginBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_point);
        init();
        MyToolBar.toolbarShow(this,toolbar,false,"我的积分",true,true);
        exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //积分兑换
                nowChange();
            }
        });
        //实现TabLayout  积分历史与积分兑换
        myPoints.add(FragMyPoint.newInstance("积分历史"));
        myPoints.add(FragMyPoint.newInstance("积分兑换"));
        // The adapter needs the list to be filled first, and setupWithViewPager then takes the tab
        // titles from getPageTitle.
        viewPager.setAdapter(new MyPointViewPagerAdapter(getSupportFragmentManager(),myPoints));
        tabLayout.setupWithViewPager(viewPager);
        // The starting score is the stored user's, not a fresh server value; it is refreshed only
        // after a successful exchange.
        point.setText(""+ UserHelper.read(this).getScore());
    }

    private void nowChange() {
        // The dialog layout holds the input and the two text views filled after show().
        View view = LinearLayout.inflate(this, R.layout.dialog_point,null);
        final EditText editText = (EditText) view.findViewById(R.id.edit_dialog);
        final AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle("兑换积分")                           //标题
                .setView(view)                              //设置布局
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //取消按钮
                        dialog.dismiss();
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        //确定按钮
                        RequestParams params = new RequestParams(Path.sorce_to_money);
                        // An empty entry is turned away with a toast before any request is built.
                        if(!TextUtils.isEmpty(editText.getText().toString()))
                        {
                            // Compares the entered amount with the score shown, e.g. 500 against
                            // 1200 is sent while 1500 gets the 积分不足 toast with no request.
                            if(Integer.parseInt(editText.getText().toString()) <= Integer.parseInt(point.getText().toString()))
                            {
                                params.addBodyParameter("uid", UserHelper.read(ActivatyMypoint.this).getUid());
                                // The stored key is sent along with uid for this request, unlike
                                // the refresh request below.
                                params.addBodyParameter("key", UserHelper.read(ActivatyMypoint.this).getKey());
                                params.addBodyParameter("score",editText.getText().toString());
                                x.http().post(params, new Callback.CommonCallback<String>() {
                                    @Override
                                    public void onSuccess(String result) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(result);
                                            String msg = jsonObject.getString("message");
                                            // The server reports too few points only through this
                                            // text in message, so zugou is set from a substring
                                            // test.
                                            if(msg.contains("兑换积分不足"))
                                            {
                                                zugou = false;
                                            }
                                            else
                                            {
                                                // Set before the refresh request starts, so
                                                // onFinished of the exchange request sees true even
                                                // though the refresh is still running.
                                                zugou = true;
                                                RequestParams params = new RequestParams(Path.userxinxi);
                                                params.addBodyParameter("uid", UserHelper.read(ActivatyMypoint.this).getUid());
                                                x.http().post(params, new Callback.CommonCallback<String>() {
                                                    @Override
                                                    public void onSuccess(String s) {
                                                        if(s != null)
                                                        {
                                                            //拿到返回的JSON字符串 将积分和余额更新
                                                            try {
                                                                JSONObject jsonObject = new JSONObject(s);
                                                                // Replaces the shown score with the server's value,
                                                                // so the next exchange check uses it.
                                                                point.setText(jsonObject.getString("score"));
                                                                loginBean = new LoginBean();
                                                                loginBean.setMoney(Float.parseFloat(jsonObject.getString("money")));
                                                                // money is parsed as a float and score as a long
                                                                // from their string forms; a parse failure other
                                                                // than JSONException is not caught here.
                                                                UserHelper.saveMoney(ActivatyMypoint.this,loginBean,loginBean.getMoney(),Long.parseLong(jsonObject.getString("score")));
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }

                                                        }
                                                    }
                                                    @Override
                                                    public void onError(Throwable throwable, boolean isOnCallback) {

                                                    }

                                                    @Override
                                                    public void onCancelled(CancelledException e) {

                                                    }

                                                    @Override
                                                    public void onFinished() {

                                                    }
                                                });
                                            }
                                            // The server's message is shown whether or not the
                                            // exchange went through.
                                            Toast.makeText(ActivatyMypoint.this,msg,Toast.LENGTH_SHORT).show();
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    }
                                    @Override
                                    public void onError(Throwable throwable, boolean isOnCallback) {

                                    }

                                    @Override
                                    public void onCancelled(CancelledException e) {

                                    }

                                    @Override
                                    public void onFinished() {
                                        // Reads the value left by the last onSuccess; the success
                                        // toast, closing the dialog and leaving the screen happen
                                        // only when it is true.
                                        if(zugou)
                                        {
                                            dialog.dismiss();
                                            Toast.makeText(ActivatyMypoint.this,"兑换成功",Toast.LENGTH_SHORT).show();
                                            // The 1500 ms delay lets the toast be seen before
                                            // MainActivity starts and this activity finishes.
                                            new Timer().schedule(new TimerTask() {
                                                @Override
                                                public void run() {
                                                    startActivity(new Intent(ActivatyMypoint.this,MainActivity.class));
                                                    finish();
                                                }
                                            },1500);
                                        }
                                    }
                                });
                            }
                            else
                            {
                                Toast.makeText(ActivatyMypoint.this,"积分不足,请确认积分",Toast.LENGTH_SHORT).show();
                            }
                        }
                        else
                        {
                            Toast.makeText(ActivatyMypoint.this,"兑换积分不能为空",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
        // The dialog's views can only be found after show() has created its content.
        TextView text_changeMoney = (TextView) dialog.findViewById(R.id.text_changeMoney);
         TextView text_currentPoint = (TextView) dialog.findViewById(R.id.text_currentPoint);
        // Shows the score divided by 1000, e.g. 1200 points gives "1.2" and 500 gives "0.5".
        text_changeMoney.setText(Double.parseDouble(point.getText().toString())/1000+"");
        text_currentPoint.setText(point.getText().toString());
    }

    private void init() {
        point = (TextView) findViewById(R.id.text_myPoint_point);
        exchange = (Button) findViewById(R.id.btn_myPoint_exchange);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout_myPoint);
        viewPager = (ViewPager) findViewById(R.id.viewPager_myPoint);
        toolbar = (Toolbar) findViewById(R.id.custom_toolBar);
        context = this;
    }
    /**
     * Serves the prebuilt fragments by position, so getCount follows the list size.
     */
    class MyPointViewPagerAdapter extends FragmentPagerAdapter{
        private ArrayList<FragMyPoint> myPoints = new ArrayList<>();

        public MyPointViewPagerAdapter(FragmentManager fm, ArrayList<FragMyPoint> myPoints) {
            super(fm);
            // Takes the activity's list itself, so later changes to it reach the pager.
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
            CharSequence title;
            // Titles are fixed by position to match the order the fragments were added; other
            // positions use the default title from the superclass.
            switch (position){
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
