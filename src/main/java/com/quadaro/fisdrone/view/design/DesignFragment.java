/*
 * Hosts the design screen by inflating design_fragment and then running setInit, setView and
 * setFunc in that order, printing any exception. The attaching activity must implement
 * ViewInterface.
 */
package com.quadaro.fisdrone.view.design;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.quadaro.fisdrone.view.ViewInterface;
import com.quadaro.polarisms.R;

public class DesignFragment extends Fragment {

    ViewInterface view_interface = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Throws ClassCastException when the activity does not implement ViewInterface.
        view_interface = ((ViewInterface) activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.design_fragment, null);

        // onCreateView runs on the UI thread, so runOnUiThread runs the three steps immediately,
        // before the view is returned.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    setInit();
                    setView(view);
                    setFunc();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        return view;
    }

    public void onResuem() {
        super.onResume();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void setInit() throws Exception {

    }

    private void setView(View view) throws Exception {

    }

    private void setFunc() throws Exception {

    }
}
