/*
 * Inflates the static help layout and keeps the hosting activity as a ViewInterface. onCreateView
 * runs the setInit, setView and setFunc steps in order, but each holds no code, so the screen
 * shows only what the layout itself defines.
 */
package com.quadaro.fisdrone.view.help;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.quadaro.fisdrone.view.ViewInterface;
import com.quadaro.polarisms.R;

public class HelpFragment extends Fragment {

    ViewInterface view_interface;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException when the host activity does not implement
        // ViewInterface, so only such activities can host this fragment.
        view_interface = (ViewInterface) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, layout parameters declared on the layout's root element are not
        // applied.
        View view = inflater.inflate(R.layout.help_fragment, null);

        try {
            setInit();
            setView(view);
            setFunc();
        } catch (Exception e) {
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

    private void setView(View v) throws Exception{

    }

    private void setFunc() throws Exception{

    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                default:
                    break;
            }
        }
    };

}
