/*
 * Shows a fixed menu list, and for a signed-in user opens one of three screens depending on the
 * tapped row.
 */
package veltaren.feitian.com.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import veltaren.feitian.com.R;
import veltaren.feitian.com.activity.ActGetGoods;
import veltaren.feitian.com.activity.ActNewestShow;
import veltaren.feitian.com.activity.ActShowindentQueen;
import veltaren.feitian.com.adapter.AdpZuixinadapter;
import veltaren.feitian.com.utils.UserHelper;

public class ThreeFragment extends BaseFragment {
    private ListView listView;

    @Override
    public View initView() {
        // Only inflates and finds the list; the adapter and click handling are set later in
        // initData.
        View view = View.inflate(activity, R.layout.find_fragment, null);
        listView = (ListView) view.findViewById(R.id.listview);
        return view;
    }

    @Override
    public void initData() {
        // Relies on initView having set listView before initData runs.
        listView.setAdapter(new AdpZuixinadapter(getActivity()));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // TextUtils.isEmpty treats both a null and an empty uid as signed out, so either
                // blocks every row.
                if (TextUtils.isEmpty(UserHelper.read(activity).getUid())) {
                    Toast.makeText(activity, "亲~~~请登录", Toast.LENGTH_SHORT).show();
                } else {
                    // Rows past index 2 match no case and do nothing.
                    switch (position) {
                        case 0:
                            intent.setClass(getActivity(), ActNewestShow.class);
                            getActivity().startActivity(intent);
                            break;
                        case 1:
                            intent.setClass(getActivity(), ActShowindentQueen.class);
                            // Only row 1 passes a flag, with the value "1", to the screen it
                            // opens.
                            intent.putExtra("flag", "1");
                            getActivity().startActivity(intent);
                            break;
                        case 2:
                            intent.setClass(getActivity(), ActGetGoods.class);
                            getActivity().startActivity(intent);
                            break;
                    }
                }
            }
        });
    }
}
