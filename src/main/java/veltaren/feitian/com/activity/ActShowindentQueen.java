/*
 * Loads the feed from Path.shaidanlist on each start and shows it through one of two adapters,
 * chosen once in onCreate from an intent extra. Each reply row becomes a feitian Shopdd plus a
 * copy converted to duotian's Shopdd, so both backing lists hold the same rows and whichever
 * adapter is attached sees fresh data. An empty feed brings up the empty-text view.
 */
package veltaren.feitian.com.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import veltaren.feitian.com.R;
import veltaren.feitian.com.adapter.AdpshowindentQueen;
import veltaren.feitian.com.application.MyApplication;
import veltaren.feitian.com.bean.Shopdd;
import veltaren.feitian.com.path.Path;
import veltaren.feitian.com.utils.MyToolBar;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 晒单分享: the show-off feed. Extra "flag" "1" lists every post; "2" lists the posts of the item
 * whose sid is in extra "id"; extra "duotian" true (duotian's details page) shows duotian's rows.
 * The feed is reloaded on every start, so likes and comments made from a post's page show when
 * coming back.
 */
public class ActShowindentQueen extends AppCompatActivity {

    private Toolbar toolbar;
    private ListView lv_showIndentQueen;
    private TextView text_showIndentQueen_empty;
    /**
     * Both lists are refilled together on each load; only the one behind the chosen adapter is
     * ever shown.
     */
    private ArrayList<Shopdd> shopdds = new ArrayList<>();
    private ArrayList<veltaren.com.duotian.bean.Shopdd> duotianShopdds = new ArrayList<>();
    /**
     * Typed as BaseAdapter so that either brand's adapter can be notified the same way.
     */
    private BaseAdapter adapter;
    private String flag;
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_indent_queen);
        MyApplication.getInstance().addActivity(this);

        flag = getIntent().getStringExtra("flag");
        id = getIntent().getStringExtra("id");

        toolbar = (Toolbar) findViewById(R.id.custom_toolBar);
        lv_showIndentQueen = (ListView) findViewById(R.id.lv_showIndentQueen);
        text_showIndentQueen_empty = (TextView) findViewById(R.id.text_showIndentQueen_empty);
        MyToolBar.toolbarShow(this, toolbar, false, "晒单分享", true, true);

        // duotian's details page asks for duotian's rows, whose like is kept once per user and
        // which open duotian's post page.
        adapter = getIntent().getBooleanExtra("duotian", false)
                ? new veltaren.com.duotian.adapter.AdpshowindentQueen(this, duotianShopdds)
                : new AdpshowindentQueen(this, shopdds);
        lv_showIndentQueen.setAdapter(adapter);
        lv_showIndentQueen.setEmptyView(text_showIndentQueen_empty);
    }

    @Override
    protected void onStart() {
        super.onStart();
        loadList();
    }

    private void loadList() {
        RequestParams params = new RequestParams(Path.shaidanlist);
        // Only the one-item feed names the item; the full feed sends nothing.
        if ("2".equals(flag)) {
            params.addBodyParameter("id", id);
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    // A status other than 1, including a missing one (optInt gives 0), shows the
                    // server's message and leaves the rows already shown untouched.
                    if (object.optInt("status") != 1) {
                        Toast.makeText(ActShowindentQueen.this, object.optString("message"), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    JSONArray list = object.optJSONArray("list");
                    // The lists are cleared only after a good reply, so a refused load keeps the
                    // previous feed, and they are rebuilt rather than appended to, so repeated
                    // starts do not duplicate rows.
                    shopdds.clear();
                    duotianShopdds.clear();
                    Gson gson = new Gson();
                    // A reply with no "list" array leaves both lists empty, which shows the empty
                    // view.
                    for (int i = 0; list != null && i < list.length(); i++) {
                        JSONObject item = list.getJSONObject(i);
                        Shopdd shopdd = new Shopdd();
                        // optString gives an empty string for any key the row lacks.
                        shopdd.setSd_id(item.optString("sd_id"));
                        shopdd.setUsername(item.optString("username"));
                        shopdd.setImgtitle(item.optString("imgtitle"));
                        shopdd.setPing(item.optString("ping"));
                        shopdd.setPinglun(item.optString("pinglun"));
                        shopdd.setZan(item.optString("zan"));
                        shopdds.add(shopdd);
                        // Round-tripping through JSON copies each field into duotian's bean by
                        // matching field names; a field that class does not declare is dropped.
                        duotianShopdds.add(gson.fromJson(gson.toJson(shopdd), veltaren.com.duotian.bean.Shopdd.class));
                    }
                    // One notify is enough, since only the adapter in use is attached to the list.
                    adapter.notifyDataSetChanged();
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
            }
        });
    }
}
