/*
 * Edits the environment values used for measurement: temperature, pressure, humidity and a ppm
 * value. onCreateDialog runs setInit, setView and setFunc in that order, because setFunc fills the
 * views that setView looks up. Stored values in TSConfigMeasure are converted into the display
 * units chosen in TSConfigBase, and edits are clamped to per-unit ranges. On confirm they are
 * converted back, saved and sent to the device over Bluetooth. The weather button and actionExcute
 * start two weather requests whose results come back through weather_handler and overwrite the
 * fields.
 */
package com.quadaro.smartmagnetts.view.measure.popup;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadaro.fisdrone.utility.ConstantValue.ConstantValueBase;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.utility.weather.WeatherAPITask;
import com.quadaro.fisdrone.utility.weather.WeatherASOSAPITask;
import com.quadaro.fisdrone.utility.weather.vo.Weather2;
import com.quadaro.fisdrone.utility.weather.vo.WeatherAsosVO;
import com.quadaro.polarisms.R;
import com.quadaro.smartmagnetts.utility.Config.TSConfigBase;
import com.quadaro.smartmagnetts.utility.Config.TSConfigMeasure;
import com.quadaro.smartmagnetts.utility.TSCommand.TSCommand;
import com.quadaro.smartmagnetts.utility.TSDispFormat;
import com.quadaro.smartmagnetts.view.TSBaseDialogFragment;

public class TSEnvironmentDialog extends TSBaseDialogFragment {

	public static final String 	TAG = TSEnvironmentDialog.class.getName();

	private EditText et_temperature = null;
	private TextView tv_unit_temperature = null;
	private EditText et_pressure = null;
	private TextView tv_unit_pressure = null;
	private EditText et_humidity = null;
	private LinearLayout lin_ppm = null;
	private EditText et_ppm = null;
	private Button btn_cancel = null;
	private Button btn_confirm = null;
	
	private TSCommand mTsCommand = null;

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		AlertDialog.Builder mBuilder = new AlertDialog.Builder(mActivity,AlertDialog.THEME_HOLO_DARK);
		View mView = mActivity.getLayoutInflater().inflate(R.layout.ts_environment_dialog, null);

		// Exceptions from setup are only printed, so a dialog is still built around the inflated
		// view even if setup stopped partway.
		try {
			setInit();
			setView(mView);
			setFunc();			
		} catch (Exception e) {
			e.printStackTrace();
		}

		mBuilder.setView(mView);

		return mBuilder.create();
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
	public void onDestroyView(){
		super.onDestroyView();
		// The edit fields may still hold focus when the view goes away, so the soft keyboard is
		// closed explicitly.
		Util.callHideSoftKeyBoard(mActivity);
	}

	@Override
	protected void setInit() throws Exception {
		setCancelable(true);

		// Used by applySetting to push the saved values to the connected device.
		mTsCommand 			= app.getTsCommand();		
	}

	@Override
	protected void setView(View mView) throws Exception {
		super.setView(mView);

		et_temperature 		= (EditText)mView.findViewById(R.id.et_temperature);
		tv_unit_temperature	= (TextView)mView.findViewById(R.id.tv_unit_temperature);
		et_pressure 		= (EditText)mView.findViewById(R.id.et_pressure);
		tv_unit_pressure 	= (TextView)mView.findViewById(R.id.tv_unit_pressure);
		et_humidity 		= (EditText)mView.findViewById(R.id.et_humidity);
		lin_ppm 			= (LinearLayout)mView.findViewById(R.id.lin_ppm);
		et_ppm 				= (EditText)mView.findViewById(R.id.et_ppm);

		mView.findViewById(R.id.btn_get_weather_info).setOnClickListener(clickListener);
		btn_cancel 			= (Button)mView.findViewById(R.id.btn_cancel);
		btn_confirm 		= (Button)mView.findViewById(R.id.btn_confirm);

		btn_cancel.setOnClickListener(clickListener);
		btn_confirm.setOnClickListener(clickListener);

		// Clamping runs after every edit. The setText inside the watcher fires it again, but the
		// new value lies inside the range, so it stops after one extra pass. For example, typing
		// 70 in Celsius becomes 60.0.
		et_temperature.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				setLimitTemperatureValue();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {}
		});

		// Pressure is clamped only when focus leaves the field. Clamping per keystroke would snap
		// the first digit of 1013 ("1", below 500) straight to the minimum.
		et_pressure.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus == false) {
					setLimitPressValue();
				}
			}
		});

		et_humidity.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {				
				// Keeps humidity within 0 to 100. Values inside that range are left exactly as
				// typed.
				double value = Util.convertStrToDouble(s.toString());
				if(value < 0) {
					et_humidity.setText(TSDispFormat.convertDecimal(""+0.0, "0.0"));
					return;
				} else if(value > 100) {
					et_humidity.setText(TSDispFormat.convertDecimal(""+100.0, "0.0"));
					return;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {}
		});
	}

	@Override
	protected void setFunc() throws Exception {
		super.setFunc();

		// The ppm row is hidden, but et_ppm is still filled from the config and saved on confirm.
		lin_ppm.setVisibility(View.GONE);

		setInitView();
	}	

	// 화면 초기화
	private void setInitView() {				
		//온도
		String temperature = TSConfigMeasure.getTemperature();		
		// An empty stored value is shown as 0 rather than passed on to the formatter.
		if("".equals(temperature)) 
			temperature = "0";

		// The temperature is stored in Celsius, and unit index 1 converts it to Fahrenheit for
		// display only.
		int index = TSConfigBase.getTempUnit();
		if(index == 1) 
			temperature = TSDispFormat.convertTempCtoF(temperature);

		//temperature 값 설정
		String text = TSDispFormat.convertDecimal(temperature, "0.0");
		et_temperature.setText(text);

		//온도단위값 설정
		String[] temp_unit_array = ConstantValueBase.getStringArray(R.array.ts_temp_unit);
		// The unit index picks the label from ts_temp_unit, so the order of that array must match
		// the index values.
		tv_unit_temperature.setText(temp_unit_array[index]);

		//기압
		String pressure = TSConfigMeasure.getPressure();
		if("".equals(pressure))	
			pressure = "0";

		index = TSConfigBase.getPressUnit();		
		// Unit index 2 shows two decimals and the others show one. setLimitPressValue applies the
		// same rule.
		String pattern = ((index == 2) ? "0.00" : "0.0");

		//pressure 단위환산
		pressure = TSDispFormat.convertPressureUnit(pressure, 0, index);

		//pressure 값 설정
		text = TSDispFormat.convertDecimal(pressure, pattern);
		et_pressure.setText(text);

		//기압단위값 설정
		String[] press_unit_array = ConstantValueBase.getStringArray(R.array.ts_press_unit);
		tv_unit_pressure.setText(press_unit_array[index]);

		//습도
		String humidity = TSConfigMeasure.getHumidity();
		if("".equals(humidity)) humidity = "0";

		//humidity 값 설정
		text = TSDispFormat.convertDecimal(humidity, "0.0");
		et_humidity.setText(text);

		//광파계수값 설정
		String ppm = TSConfigMeasure.getPpm();
		et_ppm.setText(ppm);

		// Clamping after loading means a stored value that is out of range still shows as a
		// bounded value.
		setLimitTemperatureValue();
		setLimitPressValue();
	}

	// 온도값 제한 (특정값 벗어난 값이면 시작/끝값으로 표시 설정)
	private void setLimitTemperatureValue() {
		double temperature = Util.convertStrToDouble(et_temperature.getText().toString());
		// These defaults are overwritten below. The Fahrenheit bounds are the Celsius ones
		// converted: 60*9/5+32 = 140 and -30*9/5+32 = -22.
		double max = 60;
		double min = -30;
		
		int index = TSConfigBase.getTempUnit();
		
		if(index != 1) {			
			max = 60;
			min = -30;
		} else {
			max = 140;
			min = -22;
		}
		if(temperature < min) {
			et_temperature.setText(TSDispFormat.convertDecimal(min+"", "0.0"));
		} else if(temperature > max) {
			et_temperature.setText(TSDispFormat.convertDecimal(max+"", "0.0"));
		}
	}

	// 기압 설정을 검사한다
	private boolean setLimitPressValue() {
		// Returns false when the value had to be clamped, and applySetting then refuses to save.
		// The unit 1 bounds are three quarters of the unit 0 bounds (1400*0.75 = 1050, 500*0.75 =
		// 375). Any index other than 0 to 2 keeps 500 to 1400.
		double pressure = Util.convertStrToDouble(et_pressure.getText().toString());
		double max = 1400;
		double min = 500;
		
		int index = TSConfigBase.getPressUnit();
		switch(index) {
		case 0:
			max = 1400;
			min = 500;
			break;
			
		case 1:
			max = 1050;
			min = 375;
			break;

		case 2:
			max = 41.34;
			min = 14.77;
			break;
		}
		
		String param = ((index == 2) ? "0.00" : "0.0");

		// The field is corrected in place, yet false is still returned, so the user sees the
		// clamped value and has to confirm again.
		if(pressure < min) { 
			et_pressure.setText(TSDispFormat.convertDecimal(min+"", param));
			return false;
		} else if(pressure > max) {
			et_pressure.setText(TSDispFormat.convertDecimal(max+"", param));
			return false;
		}

		return true;
	}

	// 확인 누른 경우
	private void applySetting() {
		// Temperature is clamped without any message. A pressure out of range stops the method
		// before anything is saved.
		setLimitTemperatureValue();
		if(setLimitPressValue() == false) {
			Util.showToast(mActivity, R.string.ts_please_check_the_pressure_input);
			return;
		}

		String temperature = et_temperature.getText().toString();
		int index = TSConfigBase.getTempUnit();
		// The value goes back to Celsius before storing, mirroring the display conversion in
		// setInitView.
		if(index == 1) 
			temperature = TSDispFormat.convertTempFtoC(temperature);

		TSConfigMeasure.setTemperature(temperature);
		// Converts from the display unit back to the stored unit 0.
		TSConfigMeasure.setPressure(TSDispFormat.convertPressureUnit(et_pressure.getText().toString(), TSConfigBase.getPressUnit(), 0));
		TSConfigMeasure.setHumidity(et_humidity.getText().toString());
		TSConfigMeasure.setPpm(et_ppm.getText().toString());
		// Persists only after all four setters have run.
		TSConfigMeasure.save();

		// 3: Bluetooth connected
		if(app.getBluetoothSerialService().getState() == 3) 
			mTsCommand.setEnvironment();

		// Reached only when the pressure check passed, so a rejected input leaves the dialog open.
		closePopup();
	}	

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {			
			switch (v.getId()) {
			case R.id.btn_cancel:
				closePopup();
				break;

			case R.id.btn_confirm:
				applySetting();
				break;

			case R.id.btn_get_weather_info:				
				try {
					// The alert carries request code 1010, and no weather request is made from
					// here.
					alertDialog_show(getString(R.string.notification), getString(R.string.weather_pressure_noti), getString(R.string.import2), getString(R.string.no), 1010);
					
				} catch (Exception e) {
					e.printStackTrace();
				}					

				break;
			}
		}
	};

	@Override
	protected void actionExcute() {
		try {
			// The position is kept as strings. An empty value or "0" for either coordinate counts
			// as having no position.
			String lon = pref.getString("RECENT_MY_POS_LON", "");
			String lat = pref.getString("RECENT_MY_POS_LAT", "");

			if(lon.equals("") || lon.equals("0") ||  lat.equals("") || lat.equals("0") ) {
				Util.showToast(mActivity, R.string.no_current_position_value);
				return;
			}

			// Both tasks report to weather_handler and each fills different fields, so the order
			// in which they finish does not matter.
			reqWeatherInfo(lon, lat);
			reqAsosInfo(lon, lat);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Passes its second argument first, so actionExcute's latitude comes before its longitude. A
	 * non-numeric string throws here and is caught in actionExcute.
	 */
	private void reqWeatherInfo(String ns, String ew) throws Exception{
		//동네날씨
		new WeatherAPITask(this.getContext(), Double.parseDouble(ew), Double.parseDouble(ns), weather_handler).execute(0);
	}

	private void reqAsosInfo(String ns, String ew) {
		//ASOS 정보
		try {
			// Parse failures are caught locally, so the weather request already started is not
			// affected.
			new WeatherASOSAPITask(this.getContext(), Double.parseDouble(ew), Double.parseDouble(ns), weather_handler).execute(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Message 1050 carries a Weather2 and 2050 a WeatherAsosVO. Every message is reported as
	 * handled.
	 */
	public Handler weather_handler = new Handler(new Handler.Callback() {			
		@Override
		public boolean handleMessage(Message msg) {

			switch(msg.what) {

			//동네날씨
			case 1050:  

				try {
					Weather2 weatherVO = (Weather2) msg.obj;
					if(weatherVO != null) {
						//온도
						String temperature = weatherVO.getT1H()+"";
						// Converted the same way as stored values. Setting the text fires the
						// temperature and humidity watchers, which clamp the new values.
						if(TSConfigBase.getTempUnit() == 1)
							temperature = TSDispFormat.convertTempCtoF(temperature);
						et_temperature.setText(temperature);
						//습도
						et_humidity.setText(weatherVO.getREH()+"");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}			

				break;

				//ASOS 응답 성공  			
			case 2050:  
				WeatherAsosVO weatherAsosVO = (WeatherAsosVO) msg.obj;
				if(weatherAsosVO != null) {
					//지면기압
					et_pressure.setText(TSDispFormat.convertPressureUnit(weatherAsosVO.getPressure()+"", 0, TSConfigBase.getPressUnit()));
				}			

				break;
			}

			return true;
		}
	});
}
