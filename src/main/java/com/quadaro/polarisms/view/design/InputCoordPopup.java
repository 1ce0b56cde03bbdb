/*
 * Dialog that lets the user enter a target position, either as latitude and longitude or as X and
 * Y, and hands it to the parent through DialogListener. onCreateDialog runs setInit, setView and
 * setFunc in that order: first the application and preferences, then the views and radio listener,
 * then the prefill from stored preferences. The radio listener keeps select_coord_type and the
 * visible input block in step. The move button checks the active block, sends ACTION_MOVE_COORD
 * with a Bundle and dismisses. onDestroyView reports ACTION_CLOSE on every dismissal.
 */
package com.quadaro.polarisms.view.design;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.DialogFragment;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.utility.OnSingleClickListener;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.polarisms.R;

/**
 * 좌표 입력 화면
 */
public class InputCoordPopup extends DialogFragment {
    public static final String TAG = "InputCoordPopup";
	
	/**
	 * Set in onAttach. onCreateDialog uses it for the builder, the inflater and the application,
	 * so the fragment must be attached before the dialog is created.
	 */
	Activity mActivity = null;

	//dialog action for send to parent
    protected DialogListener mDialogListener = null;

    public static final int ACTION_CLOSE = 900;            //닫기 버튼을 클릭하거나 팝업을 닫는 경우
    public static final int ACTION_MOVE_COORD = 910;       //이동 버튼 클릭한 경우

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mActivity = (Activity)context;
	}

    /**
     * Listener for send data to parent.
     */
    public interface DialogListener {
        void dialogListener(int action, Object obj);
    }

    /**
     * Listener set for send data to parent.
     */
    public void setDialogListener(DialogListener l){
        this.mDialogListener = l;
    }

	SmartMGApplication app = null;
	SharedPreferences pref = null;
	SharedPreferences.Editor edit = null;

    public static final int COORD_TYPE_LONLAT = 10;         //위도경도 좌표계로 선택한 경우
    public static final int COORD_TYPE_XY = 20;             //xy좌표계로 선택한 경우
    /**
     * Read by checkValues and actionBtnMove; after construction it is changed only by the radio
     * listener.
     */
    int select_coord_type = COORD_TYPE_LONLAT;              //현재 선택중인 좌표계

    LinearLayout lin_lonlat = null;
    LinearLayout lin_xy = null;
	EditText et_input_lat = null;
	EditText et_input_lon = null;
	EditText et_input_x = null;
	EditText et_input_y = null;
    RadioGroup rg_coord_type = null;
    RadioButton rbtn_lonlat = null;
    RadioButton rbtn_xy = null;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(mActivity,
				android.app.AlertDialog.THEME_HOLO_DARK);
		View outerView = mActivity.getLayoutInflater().inflate(R.layout.input_coord_popup, null);

		// Order matters because setInitValue reads app and pref from setInit and the views from
		// setView. An exception in any step is printed and the dialog is still built, with only
		// what was set up before it.
		try {
			setInit();
			setView(outerView);
			setFunc();

		}catch (Exception e) {
			e.printStackTrace();
		}

		alert.setView(outerView);
		
		return alert.create();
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
		// Runs on every dismissal, including after a successful move. In that case the parent gets
		// ACTION_MOVE_COORD first and then ACTION_CLOSE.
		super.onDestroyView();

        //close popup action
        if (mDialogListener != null){
            mDialogListener.dialogListener(ACTION_CLOSE, null);
        }
    }	

	protected void setInit() throws Exception {
		app = (SmartMGApplication) mActivity.getApplication();
		pref = app.getPreferencesManager().getSharedPreferences();
		edit = app.getPreferencesManager().getSharedPreferencesEditor();

	}

	protected void setView(View v) throws Exception {
        lin_lonlat = (LinearLayout)(v.findViewById(R.id.lin_lonlat));
        lin_xy = (LinearLayout)(v.findViewById(R.id.lin_xy));
		et_input_lat = (EditText) (v.findViewById(R.id.et_input_lat));
        et_input_lon = (EditText) (v.findViewById(R.id.et_input_lon));
		et_input_x = (EditText) (v.findViewById(R.id.et_input_x));
        et_input_y = (EditText) (v.findViewById(R.id.et_input_y));

        rg_coord_type = (RadioGroup) (v.findViewById(R.id.rg_coord_type));
        rbtn_lonlat = (RadioButton) (v.findViewById(R.id.rbtn_lonlat));
        rbtn_xy = (RadioButton) (v.findViewById(R.id.rbtn_xy));
        ((RadioGroup)(v.findViewById(R.id.rg_coord_type))).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener () {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                // Only the active block stays visible, which matches the fields that checkValues
                // and actionBtnMove read for each type.
                if (checkId == R.id.rbtn_lonlat) {
                    lin_lonlat.setVisibility(View.VISIBLE);
                    lin_xy.setVisibility(View.GONE);
                    select_coord_type = COORD_TYPE_LONLAT;
                }
                else if (checkId == R.id.rbtn_xy) {
                    lin_lonlat.setVisibility(View.GONE);
                    lin_xy.setVisibility(View.VISIBLE);
                    select_coord_type = COORD_TYPE_XY;
                }
            }
        });

        v.findViewById(R.id.btn_cancel).setOnClickListener(listener);
        v.findViewById(R.id.btn_move).setOnClickListener(listener);
	}

	protected void setFunc() throws Exception {
		setInitValue();
	}

    private void setInitValue() {

        // If the stored type is neither COORD_TYPE_LONLAT nor COORD_TYPE_XY, no button is checked
        // here. The layout keeps its own default, and select_coord_type stays COORD_TYPE_LONLAT.
        int act = pref.getInt("pdcInputCoordType", COORD_TYPE_LONLAT);
        if(act == COORD_TYPE_LONLAT) {
            rg_coord_type.check(R.id.rbtn_lonlat);
        }
        else if(act == COORD_TYPE_XY) {
            rg_coord_type.check(R.id.rbtn_xy);
        }

        String pref_lat = pref.getString ("pdcInputCoordLat", "");
        String pref_lon = pref.getString ("pdcInputCoordLon", "");

        // The stored values are plane coordinates: the "Lon" key fills X and the "Lat" key fills
        // Y, as the last two lines also show. When both are present, they are converted with the
        // current work's display and coordinate settings, and the result is shown with six
        // decimals, e.g. 37.5 becomes "37.500000". If the stored text is not a number, parseDouble
        // throws and setInitValue ends before the X and Y fields are filled.
        if(!pref_lat.equals("") && !pref_lon.equals("")) {
            measurepoint point = new measurepoint();
            point.setDisplayValue(app.getCurrentWorkInfo().workDisplay);
            point.setWorkCoord(app.getCurrentWorkInfo().workCoord);
            point.setX(Double.parseDouble(pref_lon));
            point.setY(Double.parseDouble(pref_lat));
            point.autoCalcByTm();
            et_input_lat.setText("" + String.format("%.6f", point.getOriginLatO()));
            et_input_lon.setText("" + String.format("%.6f", point.getOriginLonO()));
        }

        et_input_x.setText(pref.getString("pdcInputCoordLon", ""));
        et_input_y.setText(pref.getString("pdcInputCoordLat", ""));
    }


    public View.OnClickListener listener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_cancel) {
                actionBtnCancel();
            }
            else if (id == R.id.btn_move) {
                actionBtnMove();
            }
        }
    };


    /**
     * Checks only for empty text, not for valid numbers, and shows one toast for the first missing
     * field: latitude before longitude, and X before Y. Any other coordinate type fails without a
     * toast.
     */
    private boolean checkValues() {

        boolean ret = true;

        switch(select_coord_type) {
            case COORD_TYPE_LONLAT:
                String str_lat = et_input_lat.getText().toString();
                String str_lon = et_input_lon.getText().toString();

                if(str_lat.equals("")) {
                    Util.showToast(mActivity, R.string.please_input_the_latitude);
                    ret = false;
                }
                else if(str_lon.equals("")) {
                    Util.showToast(mActivity, R.string.please_input_the_longitude);
                    ret = false;
                }
                break;
            case COORD_TYPE_XY:
                String str_x = et_input_x.getText().toString();
                String str_y = et_input_y.getText().toString();

                if(str_x.equals("")) {
                    Util.showToast(mActivity, R.string.please_input_the_x);
                    ret = false;
                }
                else if(str_y.equals("")) {
                    Util.showToast(mActivity, R.string.please_input_the_y);
                    ret = false;
                }
                break;
            default:
                ret = false;
                break;
        }

        return ret;
    }

    private void actionBtnMove() {

        try{

            if(checkValues()) {

                //click move button
                Bundle bundle = new Bundle();
                // "coordType" is always set. The other two keys depend on it: either "coordLat"
                // and "coordLon", or "coordX" and "coordY", each holding the raw field text. The
                // parent must read the pair that matches coordType.
                bundle.putInt("coordType", select_coord_type);

                if(select_coord_type == COORD_TYPE_LONLAT) {
                    bundle.putString("coordLat", et_input_lat.getText().toString());
                    bundle.putString("coordLon", et_input_lon.getText().toString());
                }
                else {
                    bundle.putString("coordX", et_input_x.getText().toString());
                    bundle.putString("coordY", et_input_y.getText().toString());
                }

                //send data to parent
                mDialogListener.dialogListener(ACTION_MOVE_COORD, bundle);

                //dismiss
                InputCoordPopup.this.getDialog().dismiss();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancel only dismisses. The parent is told nothing except the ACTION_CLOSE sent from
     * onDestroyView.
     */
    private void actionBtnCancel() {
		try {
			InputCoordPopup.this.getDialog().dismiss();
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
