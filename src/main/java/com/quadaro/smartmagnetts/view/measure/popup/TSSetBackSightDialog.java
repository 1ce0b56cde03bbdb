/*
 * Drives a three-page backsight setup dialog in which a page counter and Prev/Next buttons switch
 * which of three LinearLayouts is visible. The radio group switches between showing the point
 * fields (x, y, z, code) and the azimuth field. The select-prism button opens the prism selection
 * dialog through MoveDisplay with this fragment as its target. Pressing Next on the third page
 * calls actionComplete instead of advancing.
 */
package com.quadaro.smartmagnetts.view.measure.popup;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.quadaro.polarisms.R;
import com.quadaro.smartmagnetts.utility.MoveDisplay;
import com.quadaro.smartmagnetts.view.TSBaseDialogFragment;

public class TSSetBackSightDialog extends TSBaseDialogFragment {

    public static final String TAG = TSSetBackSightDialog.class.getCanonicalName();

    /**
     * Current page, 1 to 3. Only actionButtonPrev and actionButtonNext change it, and they keep it
     * within that range.
     */
    int page = 1;
    LinearLayout
            lin_page_one = null,
            lin_page_two = null,
            lin_page_three = null;

    Button
            btn_prev = null,
            btn_next = null;

    RadioGroup radio_group = null;
    LinearLayout
            lin_bs_x = null,
            lin_bs_y = null,
            lin_bs_z = null,
            lin_bs_code = null,
            lin_bs_azimuth = null;

    EditText
            et_mac_point = null,
            et_mac_x = null,
            et_mac_y = null,
            et_mac_z = null,
            et_mac_hi = null,
            et_mac_scale = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, AlertDialog.THEME_HOLO_DARK);
        View rootView = mActivity.getLayoutInflater().inflate(R.layout.ts_set_back_sight_dialog, null);

        try {
            // setInit, setView and setFunc run in this order. An exception is only printed, and
            // the dialog is still built with the views found so far.
            setInit();
            setView(rootView);
            setFunc();

        } catch (Exception e) {
            e.printStackTrace();
        }

        builder.setView(rootView);
        return builder.create();
    }

    @Override
    public void onResume() {
        super.onResume();


    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override protected void setInit() throws Exception {
        super.setInit();
    }

    @Override protected void setView(View rootView) throws Exception {
        super.setView(rootView);

        lin_page_one = rootView.findViewById(R.id.lin_page_one);
        lin_page_two = rootView.findViewById(R.id.lin_page_two);
        lin_page_three = rootView.findViewById(R.id.lin_page_three);

        radio_group = rootView.findViewById(R.id.radio_group);
        radio_group.setOnCheckedChangeListener(radioListener);

        lin_bs_x = rootView.findViewById(R.id.lin_bs_x);
        lin_bs_y = rootView.findViewById(R.id.lin_bs_y);
        lin_bs_z = rootView.findViewById(R.id.lin_bs_z);
        lin_bs_code = rootView.findViewById(R.id.lin_bs_code);
        lin_bs_azimuth = rootView.findViewById(R.id.lin_bs_azimuth);

        et_mac_point = rootView.findViewById(R.id.et_mac_point);
        et_mac_x = rootView.findViewById(R.id.et_mac_x);
        et_mac_y = rootView.findViewById(R.id.et_mac_y);
        et_mac_z = rootView.findViewById(R.id.et_mac_z);
        et_mac_hi = rootView.findViewById(R.id.et_mac_hi);
        et_mac_scale = rootView.findViewById(R.id.et_mac_scale);

        rootView.findViewById(R.id.btn_select_prism).setOnClickListener(clickListener);

        btn_prev = rootView.findViewById(R.id.btn_prev);
        btn_prev.setOnClickListener(clickListener);
        btn_next = rootView.findViewById(R.id.btn_next);
        btn_next.setOnClickListener(clickListener);

        rootView.findViewById(R.id.btn_cancel).setOnClickListener(clickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_select_prism:
                    actionButtonSelectPrism();
                    break;

                case R.id.btn_prev:
                    actionButtonPrev();
                    break;

                case R.id.btn_next:
                    actionButtonNext();
                    break;

                case R.id.btn_cancel:
                    closePopup();
                    break;
            }
        }
    };

    /**
     * Only the two radio ids are handled; any other checked id, including -1 when the group is
     * cleared, leaves the rows as they are.
     */
    RadioGroup.OnCheckedChangeListener radioListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.rbtn_point:
                    actionRbuttonPoint();
                    break;

                case R.id.rbtn_azimuth:
                    actionRbuttonAzimuth();
                    break;
            }
        }
    };

    @Override protected void setFunc() throws Exception {
        super.setFunc();
    }





    private void actionButtonSelectPrism() {
        // This fragment is passed as the target so that the prism dialog's result arrives in
        // onActivityResult here.
        MoveDisplay.showTSPrismSelectDialog(getFragmentManager(), this, 10104);
    }

    /**
     * Point mode shows the x, y, z and code rows and hides the azimuth row; actionRbuttonAzimuth
     * does the reverse.
     */
    private void actionRbuttonPoint() {
        lin_bs_x.setVisibility(View.VISIBLE);
        lin_bs_y.setVisibility(View.VISIBLE);
        lin_bs_z.setVisibility(View.VISIBLE);
        lin_bs_code.setVisibility(View.VISIBLE);
        lin_bs_azimuth.setVisibility(View.GONE);
    }

    private void actionRbuttonAzimuth() {
        lin_bs_x.setVisibility(View.GONE);
        lin_bs_y.setVisibility(View.GONE);
        lin_bs_z.setVisibility(View.GONE);
        lin_bs_code.setVisibility(View.GONE);
        lin_bs_azimuth.setVisibility(View.VISIBLE);
    }

    /**
     * Steps back one page. On page 1 nothing happens. Example: from page 3, Prev shows page 2 and
     * relabels Next back to "next". Pressing Prev again shows page 1 and hides Prev.
     */
    private void actionButtonPrev() {
        if(page == 3) {
            page = 2;
            lin_page_one.setVisibility(View.GONE);
            lin_page_two.setVisibility(View.VISIBLE);
            lin_page_three.setVisibility(View.GONE);

            btn_next.setText(R.string.next);
        } else if(page == 2) {
            page = 1;
            lin_page_one.setVisibility(View.VISIBLE);
            lin_page_two.setVisibility(View.GONE);
            lin_page_three.setVisibility(View.GONE);

            // INVISIBLE rather than GONE keeps the button's space, so the Next button does not
            // shift.
            btn_prev.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Advances 1 to 2 and reveals Prev, or 2 to 3 and relabels Next to "complete". On page 3 it
     * calls actionComplete instead of moving.
     */
    private void actionButtonNext() {
        if(page == 1) {
            page = 2;
            lin_page_one.setVisibility(View.GONE);
            lin_page_two.setVisibility(View.VISIBLE);
            lin_page_three.setVisibility(View.GONE);

            btn_prev.setVisibility(View.VISIBLE);
        } else if(page == 2) {
            page = 3;
            lin_page_one.setVisibility(View.GONE);
            lin_page_two.setVisibility(View.GONE);
            lin_page_three.setVisibility(View.VISIBLE);

            btn_next.setText(R.string.complete);
        } else if(page == 3) {

            // The page stays 3, so each further press of Next calls actionComplete again.
            actionComplete();
        }
    }

    private void actionComplete() {

    }



    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


}
