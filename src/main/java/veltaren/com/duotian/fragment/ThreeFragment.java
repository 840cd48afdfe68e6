/*
 * Shows a list filled by AdpZuixinadapter and turns taps on its first three rows into screens that
 * need a logged-in user. Each tap reads the stored user again through UserHelper and treats an
 * empty uid as logged out. In that case it shows a short toast asking the user to log in instead
 * of opening a screen.
 */
package veltaren.com.duotian.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import veltaren.com.duotian.R;
import veltaren.com.duotian.activity.ActGetGoods;
import veltaren.com.duotian.activity.ActNewestShow;
import veltaren.feitian.com.activity.ActShowindentQueen;
import veltaren.feitian.com.adapter.AdpZuixinadapter;
import veltaren.feitian.com.utils.UserHelper;
import veltaren.feitian.com.fragment.BaseFragment;

public class ThreeFragment extends BaseFragment {


    /**
     * initData sets the adapter and click listener on this list, so initView must have inflated it
     * before initData runs.
     */
    private ListView listView;

    @Override
    public View initView() {
        View view = View.inflate(activity, R.layout.find_fragment, null);
        listView= (ListView) view.findViewById(R.id.listview);
        return view;
    }

    @Override
    public void initData() {
        listView.setAdapter(new AdpZuixinadapter(getActivity()));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Each tap gets one Intent, and each branch sets its own target class before
                // starting it.
                Intent intent=new Intent();
                switch(i){
                    // The row position, not the item id, picks the screen: row 0 opens
                    // ActNewestShow, row 1 opens ActShowindentQueen and row 2 opens ActGetGoods.
                    case 0:
                        //开启新的Activity
                        if(TextUtils.isEmpty(UserHelper.read(activity).getUid())){
                            Toast.makeText(activity,"亲~~~请登录",Toast.LENGTH_SHORT).show();
                        }else{
                            //开启新的Activity

                            intent.setClass(getActivity(), ActNewestShow.class);
                            getActivity().startActivity(intent);
                        }
                        break;
                    case 1:
                        if(TextUtils.isEmpty(UserHelper.read(activity).getUid())){
                            Toast.makeText(activity,"亲~~~请登录",Toast.LENGTH_SHORT).show();
                        }else{
                            intent.setClass(getActivity(),ActShowindentQueen.class);
                            // Row 1 is the only row that passes an extra: the string flag set to
                            // "1".
                            intent.putExtra("flag","1");
                            getActivity().startActivity(intent);
                        }
                        break;
                    case 2:
                        if(android.text.TextUtils.isEmpty(UserHelper.read(activity).getUid())){
                            Toast.makeText(activity,"亲~~~请登录",Toast.LENGTH_SHORT).show();
                        }else{
                            intent.setClass(getActivity(),ActGetGoods.class);
                            getActivity().startActivity(intent);
                        }
                        break;
                    // Rows from position 3 on open nothing. A logged-out user still gets the login
                    // toast, and a logged-in user sees no response.
                    default:
                        if(TextUtils.isEmpty(UserHelper.read(activity).getUid())){
                            Toast.makeText(activity,"亲~~~请登录",Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        });

    }
}
