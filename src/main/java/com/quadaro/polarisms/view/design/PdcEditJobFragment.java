/*
 * Edits one flight job: setInit picks the GLVPdcJobInfo to edit, setView binds the widgets,
 * initValue copies the job's value info into them, and setListener makes each widget change write
 * straight back into that same mPdcJobInfo. All three setup steps run inside a Runnable given to
 * runOnUiThread from onCreateView; because onCreateView is called on the main thread, the Runnable
 * runs at once, so the view is set up before it is returned. The four flight-method buttons are
 * switched by hand through clearRbButton rather than by a RadioGroup listener. The edit button
 * stores the job in preferences, shows a progress dialog and sends Mod_Job; ariseGenEvent later
 * dismisses the dialog and shows a toast on failure.
 */
package com.quadaro.polarisms.view.design;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.quadaro.fisdrone.BaseFragment;
import com.quadaro.fisdrone.utility.OnSingleClickListener;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.magnetlib.job.PdcJobOperation;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.pdc.PdcValueInfo;
import com.quadaro.magnetlib.senderObject;
import com.quadaro.polarisms.R;
import com.quadaro.polarisms.entity.pdc.PdcDroneModelInfo;
import com.quadaro.polarisms.entity.pdc.PdcDroneModelList;
import com.quadaro.polarisms.utility.ConstantValue.ConstantValuePdc;
import com.quadaro.polarisms.utility.GLVPdcJobInfo;
import com.quadaro.polarisms.utility.PdcGlobal;

public class PdcEditJobFragment extends BaseFragment implements magnetListner {
	
	static final String TAG = PdcEditJobFragment.class.getCanonicalName();
	
	/**
	 * Created in setInit with this fragment as its event listener, so the Mod_Job result comes
	 * back through ariseGenEvent.
	 */
	PdcJobOperation pdcJobOperation = null;
	
	EditText et_flight_name = null;
	TextView tv_selected_model = null;
	RadioGroup rg_flight_plan = null;
	EditText et_overlay_rate = null;
	EditText et_flight_alt = null;
	TextView tv_gsd = null;
	RadioGroup rg_flight_route = null;
	Spinner spinner_create_method = null;
	ArrayAdapter<CharSequence> mAdapter = null;
	/**
	 * Four flight-method buttons whose checked state is kept by clearRbButton plus one
	 * setChecked(true); each maps to one of FLIGHT_RECT, FLIGHT_CUR, FLIGHT_FREE or
	 * FLIGHT_CUR_DUP.
	 */
	RadioButton rb_flight_rect = null;
	RadioButton rb_flight_cur = null;
	RadioButton rb_flight_free = null;
	RadioButton rb_flight_cur_dup = null;
	
	/**
	 * The job being edited; initValue reads from it and every listener writes into it, so it holds
	 * the live form state that the edit button sends.
	 */
	GLVPdcJobInfo mPdcJobInfo = null;
	/**
	 * Set by initValue from the job's model key; the altitude watcher uses it to recompute GSD, so
	 * it must be set before that watcher fires.
	 */
	PdcDroneModelInfo selectedModel = null;
	
	@Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

	@Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.pdc_edit_job_fragment, null);
		mActivity = getActivity();
		
		/**
		 * UI 스래드.
		 */
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// A failure in any step is only printed, leaving the view partly bound or filled.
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
	
	@Override
    public void onResume() {
        super.onResume();
    }
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	protected void setInit() throws Exception {
		pdcJobOperation = new PdcJobOperation(app.getMagnet_libmain());
		pdcJobOperation.setEventListener(this);
		
		Bundle args = getArguments();
		// Only true when mPdcJobInfo was already set before setInit runs; the stored job is then
		// kept and only its model is replaced from the "PDC_MODEL" preference, with
		// "PHANTOM4_PRO_V2" as the default.
		if(mPdcJobInfo != null) {
			String mPdcValueInfo_model = pref.getString("PDC_MODEL", "PHANTOM4_PRO_V2");
			mPdcJobInfo.getValueInfo().setModel(mPdcValueInfo_model);
		} else {
			if(args != null) {
				// Bundle.getInt returns 0 when "pos" is absent, so a bundle without it loads the
				// job at position 0.
				int pos = args.getInt("pos");
				mPdcJobInfo = PdcGlobal.getFlightJobFromPos(pos);
			}
		}
		// Fallback when there were no arguments or no job was found at that position, so the later
		// steps never see a null job.
		if(mPdcJobInfo == null) {
			mPdcJobInfo = new GLVPdcJobInfo();
		}
	}

	@Override
	protected void setView(View view) throws Exception {
		super.setView(view);
		
		et_flight_name = (EditText) view.findViewById(R.id.et_flight_name);
		tv_selected_model = (TextView) view.findViewById(R.id.tv_selected_model);
		rg_flight_plan = (RadioGroup) view.findViewById(R.id.rg_flight_plan);
		et_overlay_rate = (EditText) view.findViewById(R.id.et_overlay_rate);
		et_flight_alt = (EditText) view.findViewById(R.id.et_flight_alt);
		tv_gsd = (TextView) view.findViewById(R.id.tv_gsd);
		rg_flight_route = (RadioGroup) view.findViewById(R.id.rg_flight_route);
		rb_flight_rect = (RadioButton) view.findViewById(R.id.rb_flight_rect);
		rb_flight_cur = (RadioButton) view.findViewById(R.id.rb_flight_cur);
		rb_flight_free = (RadioButton) view.findViewById(R.id.rb_flight_free);
		rb_flight_cur_dup = (RadioButton) view.findViewById(R.id.rb_flight_cur_dup);
		
		rb_flight_rect.setOnClickListener(listener);
		rb_flight_cur.setOnClickListener(listener);
		rb_flight_free.setOnClickListener(listener);
		rb_flight_cur_dup.setOnClickListener(listener);
		
		view.findViewById(R.id.btn_edit).setOnClickListener(listener);
		view.findViewById(R.id.btn_close).setOnClickListener(listener);
		
		spinner_create_method = (Spinner) view.findViewById(R.id.spinner_create_method);
		// Spinner entries come from R.array.create_method; both initValue and the selection
		// listener treat position 0 as METHOD_DRAW and any other position as METHOD_MANUAL.
		mAdapter = ArrayAdapter.createFromResource(mActivity, R.array.create_method, R.layout.spinner_custom_item);
		mAdapter.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
		spinner_create_method.setAdapter(mAdapter);
	}

	@Override
	protected void setFunc() throws Exception {
		super.setFunc();
		// initValue runs before setListener so that filling the fields does not trigger the
		// clamping watchers or write values back into the job.
		initValue();
		setListener();
	}
	
	private void initValue() {
		String flight_name = mPdcJobInfo.getFlightName();
		et_flight_name.setText(flight_name);
		// Puts the cursor after the existing name; a null flight name would throw here and be
		// caught in the Runnable.
		et_flight_name.setSelection(flight_name.length());
		PdcValueInfo pdcValueInfo = mPdcJobInfo.getValueInfo();
		// The model key in the value info must exist in PdcDroneModelList, because getName is
		// called on the result without a null check.
		selectedModel = PdcDroneModelList.getInstance().get(pdcValueInfo.getModel());
		tv_selected_model.setText(selectedModel.getName());
		// Case-insensitive match; any other value, including null, shows the detail plan.
		if("PLAN_NORMAL".equalsIgnoreCase(pdcValueInfo.getFlightPlan())) {
            rg_flight_plan.check(R.id.rb_flight_plan_normal);
        } else {
            rg_flight_plan.check(R.id.rb_flight_plan_detail);
        }
		et_overlay_rate.setText(pdcValueInfo.getOverlayRate());
		et_flight_alt.setText(pdcValueInfo.getAlt());
		// Recomputes GSD from the stored altitude and stores it back; if parsing or the
		// calculation throws, the error is ignored and tv_gsd and the stored GSD stay unchanged.
		try {
			double alt = Util.convertStrToDouble(pdcValueInfo.getAlt());
			double gsd = Util.calcGsd(selectedModel, alt);
			mPdcJobInfo.getValueInfo().setGsd("" + gsd);
			tv_gsd.setText(Util.AppPointDecimalString(gsd, 3));
		} catch (Exception e) {}
		if("ROUTE_LOCATION".equalsIgnoreCase(pdcValueInfo.getFlightRoute())) {
			rg_flight_route.check(R.id.rb_flight_route_location);
		} else {
			rg_flight_route.check(R.id.rb_flight_route_cur_pos);
		}
		// Exact-case match, unlike the other string checks, so "method_draw" selects position 1.
		boolean isMethodDraw = "METHOD_DRAW".equals(pdcValueInfo.getCreateMethod());
		spinner_create_method.setSelection(isMethodDraw ? 0 : 1);
		
		// All four are cleared first so that exactly one ends up checked; an unknown or null
		// method falls back to the rectangular button.
		clearRbButton();
		if("FLIGHT_CUR".equalsIgnoreCase(pdcValueInfo.getFlightMethod())) {
			rb_flight_cur.setChecked(true);
		} else if("FLIGHT_FREE".equalsIgnoreCase(pdcValueInfo.getFlightMethod())) {
			rb_flight_free.setChecked(true);
		} else if("FLIGHT_CUR_DUP".equalsIgnoreCase(pdcValueInfo.getFlightMethod())) {
			rb_flight_cur_dup.setChecked(true);
		} else {
			rb_flight_rect.setChecked(true);
		}
	}
	
	private void setListener() {
		tv_selected_model.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				// Opens the model selection screen without arguments.
				view_interface.viewScreen(ConstantValuePdc.PDC_SELECT_MODEL, null);
			}
		});
		et_flight_name.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The name is stored on every keystroke, so the job always matches the field.
				mPdcJobInfo.setFlightName(s.toString());
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
		rg_flight_plan.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int i) {
				// Any checked id other than the normal button is stored as PLAN_DETAIL.
				String val = (i == R.id.rb_flight_plan_normal) ? "PLAN_NORMAL" : "PLAN_DETAIL";
				mPdcJobInfo.getValueInfo().setFlightPlan(val);
			}
		});
		et_overlay_rate.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				double val = 0;
				try {
					val = Double.parseDouble(s.toString());
				} catch (Exception e) {}
				// Clamp the overlap rate to 10..90. An empty or unparsable field reads as 0 and is
				// stored as 10.0; the low value is only rewritten in the field while it is not
				// being edited, so a value can be typed digit by digit. Rewriting the text
				// fires this watcher again, but the new value is in range, so it stops after one
				// pass.
				if(val < ConstantValuePdc.FlightConstant.OVERLAY_RATE_MIN) {
					val = ConstantValuePdc.FlightConstant.OVERLAY_RATE_MIN;
					String min = String.valueOf(val);
					if(!et_overlay_rate.hasFocus()) {
						et_overlay_rate.setText(min);
						et_overlay_rate.setSelection(min.length());
					}
				} else if(val > ConstantValuePdc.FlightConstant.OVERLAY_RATE_MAX) {
					// Unlike the low bound, a value above the maximum is rewritten even while the
					// field has focus, so typing one digit too many replaces the text with the
					// maximum at once.
					val = ConstantValuePdc.FlightConstant.OVERLAY_RATE_MAX;
					String max = String.valueOf(val);
					et_overlay_rate.setText(max);
					et_overlay_rate.setSelection(max.length());
				}
				String rate = String.valueOf(val);
				mPdcJobInfo.getValueInfo().setOverlayRate(rate);
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
		et_flight_alt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Same clamping pattern as the overlap rate, with fixed bounds of 10.0 and 500.0.
				// For example, typing "600" stores "500.0" and sets the text to "500.0"; that
				// fires this watcher once more with an in-range value. An empty field stores
				// "10.0" but leaves the text alone while it has focus.
				double val = 0;
				try {
					val = Double.parseDouble(s.toString());
				} catch (Exception e) {}
				if(val < 10.0) {
					val = 10.0;
					String min = String.valueOf(val);
					if(!et_flight_alt.hasFocus()) {
						et_flight_alt.setText(min);
						et_flight_alt.setSelection(min.length());
					}
				} else if(val > 500.0) {
					val = 500.0;
					String max = String.valueOf(val);
					et_flight_alt.setText(max);
					et_flight_alt.setSelection(max.length());
				}
				String alt = String.valueOf(val);
				mPdcJobInfo.getValueInfo().setAlt(alt);
				
				// GSD is computed from the clamped value, not the typed text, so tv_gsd and the
				// stored GSD always match the stored altitude.
				double gsd = Util.calcGsd(selectedModel, val);
				mPdcJobInfo.getValueInfo().setGsd("" + gsd);
				tv_gsd.setText(Util.AppPointDecimalString(gsd, 3));
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
		rg_flight_route.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int i) {
				// Any checked id other than the location button is stored as ROUTE_CUR.
				String val = (i == R.id.rb_flight_route_location) ? "ROUTE_LOCATION" : "ROUTE_CUR";
				mPdcJobInfo.getValueInfo().setFlightRoute(val);
			}
		});
		spinner_create_method.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				String str = (String) adapterView.getSelectedItem();
				// The item is chosen by position only, using the same 0-to-METHOD_DRAW mapping as
				// initValue.
				String method = (i == 0) ? "METHOD_DRAW" : "METHOD_MANUAL";
				mPdcJobInfo.getValueInfo().setCreateMethod(method);
			}
			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {}
		});
	}
	
	/**
	 * 라디오 버튼 전체 해제.
	 */
	private void clearRbButton() {
		// Unchecks all four so that the caller can then check exactly one; initValue and the click
		// listener both rely on this.
		rb_flight_rect.setChecked(false);
		rb_flight_cur.setChecked(false);
		rb_flight_free.setChecked(false);
		rb_flight_cur_dup.setChecked(false);
	}
	
	/**
	 * A single click handler shared by the four flight-method buttons and the edit and close
	 * buttons, dispatched by view id.
	 */
	private View.OnClickListener listener = new OnSingleClickListener() {
		@Override
		public void onSingleClick(View v) {
			int id = v.getId();
			switch (id) {
				case R.id.rb_flight_rect:
				case R.id.rb_flight_cur:
				case R.id.rb_flight_free:
				case R.id.rb_flight_cur_dup:
					clearRbButton();
					((RadioButton) v).setChecked(true);
					// The rectangular method is the default; only the three other ids override it.
					String method = "FLIGHT_RECT";
					if(v.getId() == R.id.rb_flight_cur) {
						method = "FLIGHT_CUR";
					} else if(v.getId() == R.id.rb_flight_free) {
						method = "FLIGHT_FREE";
					} else if(v.getId() == R.id.rb_flight_cur_dup) {
						method = "FLIGHT_CUR_DUP";
					}
					mPdcJobInfo.getValueInfo().setFlightMethod(method);
					break;
				case R.id.btn_edit:
					// Saves the job to preferences before sending. Mod_Job receives the form
					// converted by PdcJobMapFragment.toPdcJobInfo, and the progress dialog shown
					// here stays open until ariseGenEvent dismisses it.
					app.setPrefFlightValueInfo(mPdcJobInfo);
					view_interface.showProgressDialog(getString(R.string.wait_msg2));
					pdcJobOperation.Mod_Job(PdcJobMapFragment.toPdcJobInfo(mPdcJobInfo));
					break;
				case R.id.btn_close:
					view_interface.viewPreviousScreen();
					break;
				default:
					break;
			}
		}
	};

	@Override
	public void ariseGenEvent(senderObject sendobj, String message, int subAction) {
		Log.i(TAG, "####  str = " + message + ", action = " + subAction);
		final int action = subAction;
		if(action == 10400) {
			if(this.app.logoutConcurrent(sendobj.getRetCode(), mActivity)) {
				return;
			}
			try {
				switch (sendobj.getSubActionCode()) {
					case 21100:
						if(sendobj.getRetCode() == -1) {
							Util.showToastForLibResponse(mActivity, sendobj);
						}
						view_interface.dismissProgressDialog();
						break;
					case 21200:
						if(sendobj.getRetCode() == -1) {
							Util.showToastForLibResponse(mActivity, sendobj);
						}
						view_interface.dismissProgressDialog();
						break;
					case 21300:
						if(sendobj.getRetCode() == -1) {
							Util.showToastForLibResponse(mActivity, sendobj);
						}
						view_interface.dismissProgressDialog();
						break;
					case 21500:
						if(sendobj.getRetCode() == -1) {
							Util.showToast(mActivity, getString(R.string.error_retry));
						}
						view_interface.dismissProgressDialog();
						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
