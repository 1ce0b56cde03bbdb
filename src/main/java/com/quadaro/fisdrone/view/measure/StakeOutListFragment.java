/*
 * Fragment that inflates the stake-out list layout and returns it, calling setInit, setView and
 * setFunc in that order on the inflated view.
 */
package com.quadaro.fisdrone.view.measure;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.quadaro.polarisms.R;

public class StakeOutListFragment extends Fragment {

    static final String TAG = "StakeOutListFragment";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.stakeout_list_fragment, null);

        // The steps run in order, so a throw from setInit skips setView and setFunc; the exception
        // is printed and the inflated view is still returned.
        try {
            setInit();
            setView(view);
            setFunc();
        }catch(Exception e){
            e.printStackTrace();
        }

        return view;
    }

    public void onResuem(){
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void setInit() throws Exception{

    }

    private void setView(View view) throws Exception{

    }

    private void setFunc() throws Exception{

    }
}
