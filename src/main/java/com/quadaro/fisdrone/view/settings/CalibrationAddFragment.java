/*
 * Collects a known (reference) point and a measured point for a coordinate calibration, then
 * returns both to the previous screen together with the chosen coordinate-system use. Each select
 * button records which point is wanted in point_type and opens CalibrationAddPopupDialog with this
 * fragment as its target. A result reaching onActivityResult under SELF_INPUT_DIALOG with result
 * code 5200 fills the matching measurepoint, its label and the fragment arguments. setFunc
 * rebuilds one point from those arguments, and callback reruns setFunc. The add button goes ahead
 * only when both labels show text, and it packs both points into one bundle.
 */
package com.quadaro.fisdrone.view.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.quadaro.fisdrone.BaseFragment;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValue;
import com.quadaro.fisdrone.view.main.FragmentCallBack;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.senderObject;
import com.quadaro.polarisms.R;

/**
 * 캘리브레이션(추가) 화면
 */
public class CalibrationAddFragment extends BaseFragment implements magnetListner, AdapterView.OnItemSelectedListener, FragmentCallBack
{
	final static String TAG = CalibrationAddFragment.class.getSimpleName();

	Spinner spinner_cal_use = null;
	TextView tv_point_known = null;
	TextView tv_point_measure = null;

	ArrayAdapter<CharSequence> adapter_cal_use = null;

	/**
	 * Both points exist from the start, so setFunc, onActivityResult and the add button can read
	 * and write them without null checks.
	 */
	measurepoint point_known = new measurepoint();
	measurepoint point_measure = new measurepoint();

	/**
	 * Stays -1 until a select button is pressed; onActivityResult reads it to decide which point a
	 * result fills, and any value other than the known type goes to the measured point.
	 */
	int point_type = -1; // 추가할 포인트(1001:기준좌표, 1002:측정좌표)
	/**
	 * Filled by onItemSelected with the spinner's selected text and sent out as CAL_HV_TYPE; it
	 * stays empty until the spinner reports a selection.
	 */
	String cal_use = "";

    //****************************************************************************//
    //                                Fragment 생성                                //
    //****************************************************************************//
    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
		final View view = inflater.inflate(R.layout.calibration_add_fragment, null);

		// onCreateView runs on the UI thread, so runOnUiThread runs this block at once, before the
		// view is returned; setInit must come before setView, which hands its adapter to the
		// spinner, and an exception in any step is only printed.
		getActivity().runOnUiThread(new Runnable()
        {
			@Override
			public void run()
            {
				try
                {
					setInit();
					setView(view);
					setFunc();
				}
                catch (Exception e)
                {
					e.printStackTrace();
				}
			}
		});

		return view;
	}

    @Override
    public void onResume()
    {
        super.onResume();

        // Title and top menu are set again each time the fragment resumes.
        setTitleAndTopMenu(R.string.settings, R.string.coord_calibration, 20);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }

	@Override
	protected void setInit() throws Exception
    {
		// 좌표계사용 스피너 설정
		adapter_cal_use = ArrayAdapter.createFromResource(mActivity, R.array.cal_use, R.layout.spinner_custom_item);
		// The adapter must exist before setView attaches it to the spinner.
		adapter_cal_use.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
	}

	@Override
	protected void setView(View layout) throws Exception
    {
        super.setView(layout);

		(layout.findViewById(R.id.btn_cal_add_select_known)).setOnClickListener(listener);
		(layout.findViewById(R.id.btn_cal_add_select_measure)).setOnClickListener(listener);

        tv_point_known = layout.findViewById(R.id.tv_point_known);
        tv_point_measure = layout.findViewById(R.id.tv_point_measure);

		(layout.findViewById(R.id.btn_cal_add)).setOnClickListener(listener);
		(layout.findViewById(R.id.btn_cal_close)).setOnClickListener(listener);

        spinner_cal_use = layout.findViewById(R.id.spinner_cal_use);
        spinner_cal_use.setAdapter(adapter_cal_use);
        spinner_cal_use.setOnItemSelectedListener(this);
        // Selects the last entry of the array; the spinner then reports that choice to
        // onItemSelected, which is how cal_use gets its first value.
        spinner_cal_use.setSelection(adapter_cal_use.getCount() - 1);
	}

	@Override
	protected void setFunc() throws Exception
    {
        Bundle bundle = getArguments();
        // Without arguments, or with empty ones, neither point nor either label is touched.
        if (bundle == null) return;
        if (bundle.isEmpty()) return;

        // Only one point is restored per call, chosen by CAL_POINT_TYPE; any other value,
        // including the 0 getInt returns for a missing key, restores the measured point.
        int point_type = bundle.getInt("CAL_POINT_TYPE");
        if (point_type == ConstantValue.Cal_data.CAL_POINT_TYPE_KNOWN)
        {
            // 알고있는(기준) 좌표
            point_known.setMeasurePointName(bundle.getString("CAL_POINT_NAME"));
            // These keys match the ones onActivityResult writes into the arguments, so the point
            // chosen last can be rebuilt here.
            double latO = bundle.getDouble("CAL_POINT_X");
            double lonO = bundle.getDouble("CAL_POINT_Y");
            double heightO = bundle.getDouble("CAL_POINT_Z");
            double geiod_H = bundle.getDouble("CAL_POINT_GEOID_H");
            double ellip_H = bundle.getDouble("CAL_POINT_ELLIP_H");

            point_known.setLatO(latO);
            point_known.setLonO(lonO);
            point_known.setHeightO(heightO);
            point_known.geoid_H = geiod_H;
            point_known.setEllipHeight(ellip_H);
        }
        else
        {
            // 측정좌표
            point_measure.setMeasurePointName(bundle.getString("CAL_POINT_M_NAME"));
            double latO = bundle.getDouble("CAL_POINT_M_X");
            double lonO = bundle.getDouble("CAL_POINT_M_Y");
            double heightO = bundle.getDouble("CAL_POINT_M_Z");
            double geiod_H = bundle.getDouble("CAL_POINT_M_GEOID_H");
            double ellip_H = bundle.getDouble("CAL_POINT_M_ELLIP_H");

            point_measure.setLatO(latO);
            point_measure.setLonO(lonO);
            point_measure.setHeightO(heightO);
            point_measure.geoid_H = geiod_H;
            point_measure.setEllipHeight(ellip_H);
        }

        // Both labels are refreshed from their objects, so the point not restored in this call
        // shows whatever name its object already holds.
        tv_point_known.setText(point_known.getMeasurePointName());
        tv_point_measure.setText(point_measure.getMeasurePointName());
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v)
        {
			switch (v.getId())
            {
                case R.id.btn_cal_close: // 캘리브레이션(추가) 닫기
                    view_interface.viewPreviousScreen();
                    break;
                case R.id.btn_cal_add:
                    // Add goes ahead only when both labels show some text; otherwise a toast tells
                    // the user that a point is not selected.
                    if (!tv_point_known.getText().equals("") && !tv_point_measure.getText().equals(""))
                    {
                        // Both points go out in one bundle under the same keys setFunc reads, plus
                        // CAL_HV_TYPE for the spinner choice, and viewPreviousScreen carries that
                        // bundle back.
                        Bundle bundle = new Bundle();
                        bundle.putString("CAL_POINT_NAME", point_known.getMeasurePointName());
                        bundle.putDouble("CAL_POINT_X", point_known.getOriginLatO());
                        bundle.putDouble("CAL_POINT_Y", point_known.getOriginLonO());
                        bundle.putDouble("CAL_POINT_Z", point_known.getOriginHeightO());
                        bundle.putDouble("CAL_POINT_GEOID_H", point_known.geoid_H);
                        bundle.putDouble("CAL_POINT_ELLIP_H", point_known.getEllipHeight());
                        bundle.putString("CAL_POINT_M_NAME", point_measure.getMeasurePointName());
                        bundle.putDouble("CAL_POINT_M_X", point_measure.getOriginLatO());
                        bundle.putDouble("CAL_POINT_M_Y", point_measure.getOriginLonO());
                        bundle.putDouble("CAL_POINT_M_Z", point_measure.getOriginHeightO());
                        bundle.putDouble("CAL_POINT_M_GEOID_H", point_measure.geoid_H);
                        bundle.putDouble("CAL_POINT_M_ELLIP_H", point_measure.getEllipHeight());
                        bundle.putString("CAL_HV_TYPE", cal_use); // 좌표계사용

                        view_interface.viewPreviousScreen(bundle);
                    }
                    else
                    {
                        Toast.makeText(mActivity, R.string.not_selected_point, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.btn_cal_add_select_known: // 기준 좌표 설정
                    // point_type must be set before the popup opens, because the popup's arguments
                    // and the later result handling both read it.
                    point_type = ConstantValue.Cal_data.CAL_POINT_TYPE_KNOWN;
                    addDesignPoint();
                    break;
                case R.id.btn_cal_add_select_measure: // 측정 좌표 설정
                    point_type = ConstantValue.Cal_data.CAL_POINT_TYPE_MEASURE;
                    addDesignPoint();
                    break;
            }
		}
	};

    /**
     * 설계점(기준좌표, 측정좌표) 설정하기
     */
    private void addDesignPoint()
    {
        CalibrationAddPopupDialog calibration_add = new CalibrationAddPopupDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("CALL_TYPE", 2000);
        bundle.putInt("CAL_POINT_TYPE", point_type);
        calibration_add.setArguments(bundle);
        // Registering this fragment as target lets the popup call back into onActivityResult; the
        // same constant also serves as the fragment manager tag.
        calibration_add.setTargetFragment(this, ConstantValue.CALIBRATION_ADD_POINT);
        calibration_add.show(getFragmentManager(), String.valueOf(ConstantValue.CALIBRATION_ADD_POINT));
    }

    /**
     * CallBack 수신부
     * @param requestCode Fragment의 request code
     * @param resultCode Activity의 result code
     * @param data intent 데이터 (bundle 포함)
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode)
        {
            // A file-pick result only shows the returned path and name in a toast, and nothing is
            // stored.
            case 1: { // 파일 선택
                getActivity();
                if (resultCode == Activity.RESULT_OK)
                {
                    String filePath = data.getStringExtra("GetPath");
                    String fileName = data.getStringExtra("GetFileName");
                    Toast.makeText(getActivity(), "select file path = " + filePath + "\nselect file name = " + fileName, Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case ConstantValue.SELF_INPUT_DIALOG: { // 선택된 좌표 수신
                // Only result code 5200 carries a chosen point; every other code falls through and
                // changes nothing.
                if (resultCode == 5200) {
                    // data and its extras are read without a null check, so the sender must always
                    // pass an intent with a bundle.
                    Bundle bundle = data.getExtras();

                    String name = bundle.getString("CAL_POINT_NAME");
                    double px = bundle.getDouble("CAL_POINT_X");
                    double py = bundle.getDouble("CAL_POINT_Y");
                    double pz = bundle.getDouble("CAL_POINT_Z");
                    double geoid_h = bundle.getDouble("CAL_POINT_GEOID_H");
                    double ellip_h = bundle.getDouble("CAL_POINT_ELLIP_H");
                    // point_type still holds the value set when the select button opened the
                    // popup, so the result lands in the point the user asked for.
                    if (point_type == ConstantValue.Cal_data.CAL_POINT_TYPE_KNOWN)
                    {
                        point_known.setMeasurePointName(name);
                        point_known.setLatO(px);
                        point_known.setLonO(py);
                        point_known.setHeightO(pz);
                        point_known.geoid_H = geoid_h;
                        point_known.setEllipHeight(ellip_h);
                        tv_point_known.setText(name);
                    }

                    else
                    {
                        point_measure.setMeasurePointName(name);
                        point_measure.setLatO(px);
                        point_measure.setLonO(py);
                        point_measure.setHeightO(pz);
                        point_measure.geoid_H = geoid_h;
                        point_measure.setEllipHeight(ellip_h);
                        tv_point_measure.setText(name);
                    }


                    // Bundle 설정
                    Bundle arguments = getArguments();
                    if (arguments == null) arguments = new Bundle();

                    if (point_type == ConstantValue.Cal_data.CAL_POINT_TYPE_KNOWN)
                    {
                        // 알고있는(기준) 좌표
                        arguments.putString("CAL_POINT_NAME", name);
                        arguments.putDouble("CAL_POINT_X", px);
                        arguments.putDouble("CAL_POINT_Y", py);
                        arguments.putDouble("CAL_POINT_Z", pz);
                        arguments.putDouble("CAL_POINT_GEOID_H", geoid_h);
                        arguments.putDouble("CAL_POINT_ELLIP_H", ellip_h);
                    }
                    else
                    {
                        // 측정좌표
                        arguments.putString("CAL_POINT_M_NAME", name);
                        arguments.putDouble("CAL_POINT_M_X", px);
                        arguments.putDouble("CAL_POINT_M_Y", py);
                        arguments.putDouble("CAL_POINT_M_Z", pz);
                        arguments.putDouble("CAL_POINT_M_GEOID_H", geoid_h);
                        arguments.putDouble("CAL_POINT_M_ELLIP_H", ellip_h);
                    }

                    // CAL_POINT_TYPE is overwritten each time, so setFunc restores only the point
                    // chosen last, even when keys for both types are present.
                    arguments.putInt("CAL_POINT_TYPE", point_type);
                }
                break;
            }
            default: {

            }
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        // The selection is skipped when no item view is passed.
        if (view == null) return;

        try
        {
            // The item's text, not its position, goes into cal_use, so the value sent out is
            // exactly the wording of the cal_use array entry.
            String str_text = parent.getSelectedItem().toString();
            Log.i(TAG, "#### onItemSelected view.getId() = " + view.getId() + ", position = " + position);

            switch (parent.getId())
            {
                case R.id.spinner_cal_use: // 좌표계사용
                    cal_use = str_text;
                    break;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {

    }

    /*
    ====================================================================================
    이벤트 설정 (magnetListner)
    ====================================================================================
     */
    @Override
    public void ariseGenEvent(senderObject object, String msg, int what)
    {
        // magnetListner events are only logged here and change no state.
        Log.i(TAG, "####  str = " + msg + ", action = " + what);
    }

    @Override
    public void callback(Bundle bundle)
    {
        try
        {
            // Each callback reads the fragment arguments again through setFunc, which restores one
            // point and refreshes both labels.
            setFunc();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
