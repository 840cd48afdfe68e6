/*
 * Shows a fixed integral layout with no logic of its own; onCreateView inflates it without
 * attaching, and the fragment manager then adds it to the container.
 */
package veltaren.com.duotian.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import veltaren.com.duotian.R;

/**
 * 我的积分碎片
 **/
public class ActMyIntegralFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_act_my_integral, container, false);
    }

}
