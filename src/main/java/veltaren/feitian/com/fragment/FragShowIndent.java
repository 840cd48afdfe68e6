package veltaren.feitian.com.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import veltaren.feitian.com.R;
import veltaren.feitian.com.activity.ActWantToShowIndent;
import veltaren.feitian.com.adapter.AdpShowIndent;
import veltaren.feitian.com.bean.SaidanBean;
import veltaren.feitian.com.path.Path;
import veltaren.feitian.com.utils.UserHelper;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * One tab of 我的晒单: "已晒单" lists the user's posts, "未晒单" the won periods not posted yet, whose
 * 晒单 button opens ActWantToShowIndent with the period's id. Both come from Path.usershaidan and
 * are reloaded on every start, so a period moves to 已晒单 once its post is published.
 */
public class FragShowIndent extends Fragment {

    private String type;
    private ListView lv_showIndent;
    private TextView text_showIndent_empty;
    private AdpShowIndent adpShowIndent;

    /**
     * type is "已晒单" or "未晒单"; it is kept in the arguments so it survives recreation.
     */
    public static FragShowIndent newInstance(String type) {
        Bundle args = new Bundle();
        args.putString("type", type);
        FragShowIndent fragment = new FragShowIndent();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        type = getArguments().getString("type");
        View view = inflater.inflate(R.layout.frag_show_indent, container, false);
        lv_showIndent = (ListView) view.findViewById(R.id.lv_showIndent);
        text_showIndent_empty = (TextView) view.findViewById(R.id.text_showIndent_empty);
        text_showIndent_empty.setText("已晒单".equals(type) ? "还没有晒单" : "没有待晒单的奖品");
        lv_showIndent.setEmptyView(text_showIndent_empty);
        // The adapter writes the period's id into this Intent and starts it. The duotian screen
        // opens duotian's post screen, feitian's its own.
        Intent intent = new Intent(getActivity(),
                getActivity() instanceof veltaren.com.duotian.activity.ActShowIndent
                        ? veltaren.com.duotian.activity.ActWantToShowIndent.class
                        : ActWantToShowIndent.class);
        adpShowIndent = new AdpShowIndent(getActivity(), type, intent);
        lv_showIndent.setAdapter(adpShowIndent);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        loadShaidan();
    }

    private void loadShaidan() {
        RequestParams params = new RequestParams(Path.usershaidan);
        params.addBodyParameter("uid", UserHelper.read(getContext()).getUid());
        params.addBodyParameter("key", UserHelper.read(getContext()).getKey());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (getActivity() == null) {
                    return;
                }
                SaidanBean saidanBean;
                try {
                    saidanBean = new Gson().fromJson(result, SaidanBean.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    return;
                }
                if (saidanBean == null) {
                    return;
                }
                if (saidanBean.status == 1) {
                    adpShowIndent.intSaidan(saidanBean);
                    adpShowIndent.notifyDataSetChanged();
                } else if (saidanBean.message != null && saidanBean.message.length() > 0) {
                    Toast.makeText(getActivity(), saidanBean.message, Toast.LENGTH_SHORT).show();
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
