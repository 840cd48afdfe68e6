/*
 * Fragment that only inflates the fragment_act_my_integral layout without attaching it to the
 * container. It keeps no state and loads no data.
 */
package veltaren.feitian.com.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import veltaren.feitian.com.R;

public class ActMyIntegralFragment extends Fragment {

    public ActMyIntegralFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_act_my_integral, container, false);
    }

}
