/*
 * Main menu screen of the app: it builds either a classic four-button menu or a grid of
 * user-chosen custom menu items, and shows the current work, a notice table, weather and version
 * info. onCreateView runs setInit, which creates the library operation objects with this fragment
 * as their listener, then setView, then setFunc, which requests the recent work and the notices.
 * Every library reply comes back through ariseGenEvent, keyed by sub-action code. Each handled
 * reply may start the next request: code groups lead to codes, notices lead to the Bluetooth
 * connect, and the work list leads to layers and, for releaseType 2, flight jobs and then points.
 * Bluetooth bond and connection messages arrive on two handlers that share the progress dialog and
 * the cancel flags with connectDevice.
 */
package com.quadaro.fisdrone.view.main;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadaro.fisdrone.BaseActivity;
import com.quadaro.fisdrone.BaseFragment;
import com.quadaro.fisdrone.control.BluetoothManager;
import com.quadaro.fisdrone.utility.AppAlarmSound;
import com.quadaro.fisdrone.utility.AppPath;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValue;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValueBase;
import com.quadaro.fisdrone.utility.GLV;
import com.quadaro.fisdrone.utility.MediaScanner;
import com.quadaro.fisdrone.utility.OnSingleClickListener;
import com.quadaro.fisdrone.utility.PolarisCustomMenuItem;
import com.quadaro.fisdrone.utility.PolarisCustomMenuManager;
import com.quadaro.fisdrone.utility.URL;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.utility.dgps.bluetooth.BluetoothSerialService;
import com.quadaro.fisdrone.utility.polarisDB.TSBackSightDB;
import com.quadaro.fisdrone.utility.weather.WeatherAPITask;
import com.quadaro.fisdrone.utility.weather.WeatherUtil;
import com.quadaro.fisdrone.utility.weather.vo.Weather2;
import com.quadaro.fisdrone.view.settings.EquipmentSettingsFragment;
import com.quadaro.fisdrone.view.settings.adapter.CustomMenuAdapter;
import com.quadaro.fisdrone.view.work.WorkInfoPopupDialog;
import com.quadaro.magnetlib.comm.noticeinfo;
import com.quadaro.magnetlib.comm.noticeoperation;
import com.quadaro.magnetlib.format.CSVWriter;
import com.quadaro.magnetlib.format.FileWriterWithEncoding;
import com.quadaro.magnetlib.job.PdcJobOperation;
import com.quadaro.magnetlib.job.PdcPointOperation;
import com.quadaro.magnetlib.job.listpage;
import com.quadaro.magnetlib.job.workinfo;
import com.quadaro.magnetlib.job.workoperation;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.pdc.PdcJobInfo;
import com.quadaro.magnetlib.pdc.PdcPointInfo;
import com.quadaro.magnetlib.senderObject;
import com.quadaro.magnetlib.setup.layeroperation;
import com.quadaro.magnetlib.type.codegroupoperation;
import com.quadaro.magnetlib.type.codeoperation;
import com.quadaro.polarisms.R;
import com.quadaro.polarisms.utility.GLVPdcJobInfo;
import com.quadaro.polarisms.utility.PdcGlobal;
import com.quadaro.smartmagnetts.view.settings.TSEquipmentSettingsFragment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Locale;
import java.util.Vector;

import org.json.JSONObject;

public class MainFragment extends BaseFragment implements magnetListner {
	
	// Debugging
	static final String TAG = "MainFragment";
	
	/**
	 * Request code given to BaseDBCreatePopupDialog as its target request code; onActivityResult
	 * here only passes results on to the superclass.
	 */
	public static final int REQ_BASE_DB_CREATE_POPUP = 1111;
	
	/**
	 * Filled in setInit and read by setVersionInfo, so setInit must run before setView.
	 */
	PackageInfo package_info = null;
	
	// magnet lib
	workoperation work_operation = null;
	/**
	 * Each operation below is built in setInit with this fragment registered as its event
	 * listener, so their results all come back through ariseGenEvent.
	 */
	noticeoperation noti_operation = null;
	layeroperation layer_operation = null;
	codeoperation code_operation = null;
	codegroupoperation codegroup_operation = null;
	private PdcJobOperation pdcJobOperation = null;
	private PdcPointOperation pdcPointOperation = null;

	/**
	 * Separates the first 6200 reply from later ones: the first fills the code list and requests
	 * code group 1, and later ones fill the base code list. Nothing shown resets it for this
	 * instance.
	 */
	boolean base_code_flag = false;
	/**
	 * Cleared when the user cancels the Bluetooth progress dialog; after that connectDevice does
	 * nothing for this instance.
	 */
	boolean connect_try_flag = true;
	/**
	 * Set on a user cancel so that the next unbond or connect-failed message shows the cancel
	 * toast instead of the failure toast. Whoever shows that toast resets it, and connectDevice
	 * resets it when a new attempt starts.
	 */
	boolean conCancelFlag = false;

	/**
	 * Holds the custom menu list read from preferences in setInit; createPlanetMenu keeps only the
	 * items marked as used.
	 */
	PolarisCustomMenuManager polarisMenuManager = null;

	/**
	 * View references looked up in setView; the layout holds both menu styles and checkViewMenu
	 * chooses which one is visible.
	 */
	FrameLayout frame_main_menu = null;
	LinearLayout lin_menu_base = null;
	RelativeLayout rel_menu_grid = null;
	RecyclerView recyclerview_grid_menu = null;
	CustomMenuAdapter customMenuAdapter = null;
	
	LinearLayout lin_grid_sub_work = null;
	LinearLayout lin_grid_sub_design = null;
	LinearLayout lin_grid_sub_measure = null;
	LinearLayout lin_grid_sub_setting = null;
	
	TextView tv_tmp_work = null;
	TextView tv_tmp_design = null;
	TextView tv_tmp_measure = null;
	TextView tv_tmp_setting = null;
	
	FrameLayout frame_notice_top = null;
	LinearLayout lin_notice = null;
	FrameLayout frm_notice_content = null;
	View view_tmp_space = null;
	
	ImageView iv_show_selected_work_info = null;
	TextView tv_current_work_name = null;
	TextView tv_weather_info = null;
	TableLayout table_notice = null;
	
	/**
	 * Loaded in setAnim. The up animation reveals the notice content when it starts, and the down
	 * animation hides it when it ends.
	 */
	Animation trans_notice_top_up;
	Animation trans_notice_top_down;
	/**
	 * Mirrors the NOTI_SHOW preference: initNotiView reads it, and a click on the notice header
	 * flips it and saves it.
	 */
	boolean noti_show = true;

	// bluetooth
	private BluetoothManager mBtm = null;
	/**
	 * Shared objects from the application, fetched in setInit; the handlers and connectDevice all
	 * work on these same instances.
	 */
	private BluetoothAdapter mBta = null;
	private BluetoothSerialService mBts = null;
	protected AppAlarmSound sound_bt_con = null;
	/**
	 * Created in setInit and shown by connectDevice. The bond handler, receiverHandler and
	 * onDestroyView dismiss it.
	 */
	private ProgressDialog pb_bluetooth_connect;

	/**
	 * Index of the notice whose popup was opened last, either by a row tap or by the
	 * important-notice check in setNoticeTable.
	 */
	int notice_select_pos = -1;

	// DB 서버 config
	private TextView tv_version;
	private TextView tv_database;
	/**
	 * Filled from BaseActivity.current_location_state in setVersionInfo.
	 */
	public TextView tv_country;
	
	/**
	 * conGpsFlag limits connectDevice to one attempt and conRtkFlag limits the RTK restart in
	 * setFunc to one, per fragment instance. A configuration change only detaches and reattaches
	 * this same instance, so neither action repeats.
	 */
	boolean conGpsFlag = true;
	boolean conRtkFlag = true;
	
    @Override
    public void onAttach(Context context) {
    	super.onAttach(context);
    }
    
	/**
	 * Detaching and then reattaching destroys the view and builds it again, so onCreateView
	 * reinflates with resources for the new configuration. commitAllowingStateLoss avoids an
	 * exception when the state has already been saved, and a null manager means the fragment is
	 * not attached.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		FragmentManager fm = getFragmentManager();
		if (fm != null)
			fm.beginTransaction().detach(this).commitAllowingStateLoss();
		super.onConfigurationChanged(newConfig);
		if (fm != null)
			fm.beginTransaction().attach(this).commitAllowingStateLoss();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// setInit runs before setView because setView reads package_info, and setView runs before
		// setFunc because setFunc fills the views. An exception skips the remaining steps, but the
		// inflated view is still returned.
		View view = inflater.inflate(R.layout.main_fragment, null);
		try {
			setInit();
			setView(view);
			setFunc();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}
	
	@Override
	public void onResume() {
		// Runs on every resume, so the work display is refreshed and the Bluetooth receiver sends
		// bond-state messages to this fragment's handler while it is visible.
		super.onResume();

		try {
			setInitDisplay();
			mBtm.getReceiver().setHandler(handler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroyView() {
		// The progress dialogs belong to the activity window, so they are dismissed here;
		// otherwise they would outlive the view that opened them.
		super.onDestroyView();

		// 프로그래스바가 떠 있으면 삭제
		view_interface.dismissProgressDialog();
		if(pb_bluetooth_connect != null) {
			pb_bluetooth_connect.dismiss();
		}
	}
	
	@Override
	protected void setInit() throws Exception {
		super.setInit();
		
		// The library gets the activity's base context before any operation object is built on it.
		lib_main.setActivityContext( mActivity.getBaseContext() );
		package_info = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0);
		
		work_operation = new workoperation(lib_main);
		work_operation.setEventListener(this);
		noti_operation = new noticeoperation( lib_main );
		noti_operation.setEventListener( this );
		layer_operation = new layeroperation(lib_main);
		layer_operation.setEventListener(this);
		code_operation = new codeoperation(lib_main);
		code_operation.setEventListener(this);
		codegroup_operation = new codegroupoperation(lib_main);
		codegroup_operation.setEventListener(this);
		pdcJobOperation = new PdcJobOperation(app.getMagnet_libmain());
		pdcJobOperation.setEventListener(this);
		pdcPointOperation = new PdcPointOperation(app.getMagnet_libmain());
		pdcPointOperation.setEventListener(this);

		// When isOffWork is true the TS menu list key is read, otherwise the DGPS one; both fall
		// back to ConstantValue.customMenuDefaultValue.
		polarisMenuManager = new PolarisCustomMenuManager(getActivity(), pref.getString(app.isOffWork()?
				"SELECTED_CUSTOM_TS_MENU_LIST" : "SELECTED_CUSTOM_DGPS_MENU_LIST", ConstantValue.customMenuDefaultValue));

		setAnim();
		
		mBta = app.getBluetoothAdapter();
		mBtm = app.getBluetoothManager();
		mBts = app.getBluetoothSerialService();
		sound_bt_con = new AppAlarmSound( mActivity, R.raw.bt_con );

		// Routes messages: view_interface posts to handler, the serial service reports to the
		// app's measure handler, and the app passes measure messages on to receiverHandler, where
		// connection states and the pin code reply are handled.
		view_interface.setHandler( handler );
		mBts.registorHandler( app.MainMeasureInfoHandler );
		app.setMeasureTargetHandler( receiverHandler );

		pb_bluetooth_connect = new ProgressDialog(mActivity);
		pb_bluetooth_connect.setMessage( getString( R.string.bluetooth_connecting ) );
		pb_bluetooth_connect.setIndeterminate(true);
		pb_bluetooth_connect.setCancelable(true);
		// Cancelling stops the serial service, blocks any further automatic connect for this
		// instance, and marks the cancel so that the next failure message shows the cancel toast.
		pb_bluetooth_connect.setOnCancelListener( new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel( DialogInterface dialog ) {
				mBts.stop();
				connect_try_flag = false;
				conCancelFlag = true;
			}
		} );

		// The code group request runs when the list is null or empty, or on the app's first entry
		// to the main screen. Clearing first_ent_main_flag means later view rebuilds skip it once
		// the list has been filled.
		if( app.getCode_group_list() == null || (app.getCode_group_list() != null && app.getCode_group_list().size() == 0) || app.first_ent_main_flag ) {
			app.first_ent_main_flag = false;
			
			listpage listpage = new listpage();
			listpage.userId = lib_main.getUserInfo().userID;
			// Its reply is handled under sub-action 7100, which in turn requests the codes.
			codegroup_operation.Get_JobList( listpage );
		}
	}
	
	private void setInitDisplay() throws Exception {
		Util.setDisplayValueToWorkInfo(mActivity);
	}
	
	private void setAnim() throws Exception {
		// top animation
		trans_notice_top_up = AnimationUtils.loadAnimation(mActivity, R.anim.translate_notice_top_up);
		trans_notice_top_up.setFillEnabled(true);
		trans_notice_top_up.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

				frm_notice_content.setVisibility( View.VISIBLE );
				view_tmp_space.setVisibility( View.GONE );
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});

		trans_notice_top_down = AnimationUtils.loadAnimation(mActivity, R.anim.translate_notice_top_down);
		trans_notice_top_down.setFillEnabled(true);
		trans_notice_top_down.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Spacer rule, shared with initNotiView: it becomes visible except when the menu
				// option is 2 and releaseType is not 2, in which case only the content is hidden
				// and the spacer keeps its state.
				if(pref.getInt("SELECTED_MENU_OPTION", 1) == 2) {
					if(GLV.releaseType == 2) {
						frm_notice_content.setVisibility( View.GONE );
						view_tmp_space.setVisibility( View.VISIBLE );
					} else {
						frm_notice_content.setVisibility( View.GONE );
					}
				} else {
					frm_notice_content.setVisibility( View.GONE );
					view_tmp_space.setVisibility( View.VISIBLE );
				}
			}
		});
	}
	
	/**
	 * @see 메인 메뉴 리스너 
	 */
	private View.OnClickListener listener = new OnSingleClickListener(){  
		// Buttons in the classic menu and their grid counterparts share the same cases, so both
		// menu styles open the same submenu. OnSingleClickListener is the entry point for every
		// click here.
		public void onSingleClick( View v ) {
			switch( v.getId() ) {
				case R.id.iv_show_selected_work_info:
					try {
						// The work info popup needs a selected work; its result goes to the parent
						// fragment because that is the target set here.
						if( lib_main.getSelectedWorkInfo() != null ) {
							WorkInfoPopupDialog dg = new WorkInfoPopupDialog();
							dg.setTargetFragment(getParentFragment(), ConstantValue.INFO_WORK);
							dg.show(getFragmentManager(), String.valueOf(ConstantValue.INFO_WORK));
						} else {
							Toast.makeText( mActivity, R.string.please_select_an_work, Toast.LENGTH_SHORT ).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}				
					break;
				case R.id.btn_work:
				case R.id.lin_grid_sub_work:
					// The number is passed on as choice_menu to MainSubMenuPopupDialog. The work
					// menu opens with no preconditions, unlike the design and measure menus.
					viewSubPage( 20000 );					
					break;
				case R.id.btn_design:
				case R.id.lin_grid_sub_design:
					if( lib_main.getSelectedWorkInfo() != null ) {
						viewSubPage( 30000 );
					} else {
						Toast.makeText( mActivity, R.string.please_select_an_work, Toast.LENGTH_SHORT ).show();
					}
					break;
				case R.id.btn_measure:
				case R.id.lin_grid_sub_measure:					
					// The local DB check comes first, so when both conditions fail the user sees
					// the DB message and not the work message.
					if( !app.isLocal_db_complete() ) {
						Toast.makeText( mActivity, R.string.please_init_db_env, Toast.LENGTH_SHORT ).show();
					} else {
						if( lib_main.getSelectedWorkInfo() != null ) {
							viewSubPage( 40000 );
						} else {
							Toast.makeText( mActivity, R.string.please_select_an_work, Toast.LENGTH_SHORT ).show();
						}
					}
					break;
				case R.id.btn_settings:
				case R.id.lin_grid_sub_setting:
					// Clearing isEnterCustomMenu lets action_handler reopen the settings submenu
					// when it receives 50000.
					GLV.isEnterCustomMenu = false;
					viewSubPage( 50000 );
					break;
				case R.id.lin_help:
					viewSubPage( 60000 );
					break;
				case R.id.frame_notice_top:
					// Flips the state, animates the notice area to match, and saves it so that
					// initNotiView restores it on the next view creation.
					noti_show = !noti_show;
					runNotiShowAnimation();
					
					edit.putBoolean( "NOTI_SHOW", noti_show );
					edit.commit();
					
					break;
				case R.id.iv_weather_refresh:
					try {
						// Clearing the cache makes reqWeatherInfoAndCheckMyPosition send a new
						// request instead of showing the old data again.
						GLV.weatherInfo =  null;	// 기존 데이터 클리어
						reqWeatherInfoAndCheckMyPosition();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
			}
		}
	};
	
	/**
	 * @see 하위메뉴 보여주기 
	 */
	private void viewSubPage( int menu_choice ) {
		// Returns quietly when the fragment is detached. The tag check stops repeated taps from
		// stacking a second submenu dialog, and results go to the parent fragment.
		try {
			FragmentManager manager = getFragmentManager();
			if(manager == null) return;
			String viewTag = String.valueOf( ConstantValue.MainSubMenuPopupDialog );
			if( manager.findFragmentByTag( viewTag ) == null ) {
				MainSubMenuPopupDialog dg = new MainSubMenuPopupDialog();
				Bundle args = new Bundle();
				args.putInt( "choice_menu", menu_choice );
				dg.setArguments( args );
				dg.setTargetFragment(getParentFragment(), ConstantValue.MainSubMenuPopupDialog);
				dg.show(manager, viewTag);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
    /**
     * @see 커스텀 메뉴 클릭이벤트
     */
    public CustomMenuAdapter.OnItemClickListener custom_menu_listener = new CustomMenuAdapter.OnItemClickListener() {

        @Override
        public void onItemClick(View view, int pos_id) {

			// Menus that Util.getParentMenuKey places under 30000 or 40000 need a selected work;
			// without one, the user gets a toast and nothing else happens.
			if(Util.getParentMenuKey(pos_id) == 30000 || Util.getParentMenuKey(pos_id) == 40000) {
				if(lib_main.getSelectedWorkInfo() == null) {
					Toast.makeText( mActivity, R.string.please_select_an_work, Toast.LENGTH_SHORT ).show();
					return;
				}
			}

			// Sets MEASURE_VIEWER_TYPE before the screen opens: 0 for 40000, 40100 and 40300, and
			// 2 for 40010, 40200, 40400 and 40500. Any other id leaves the stored value as it is.
			switch (pos_id) {
				case 40000:
				case 40100:
				case 40300:
					edit.putInt("MEASURE_VIEWER_TYPE", 0);
					edit.commit();
					break;
				case 40010:
				case 40200:
				case 40400:
				case 40500:
					edit.putInt("MEASURE_VIEWER_TYPE", 2);
					edit.commit();
					break;
			}
			// Marks the custom menu as the entry path, so action_handler does not reopen the
			// settings submenu when it receives 50000.
			GLV.isEnterCustomMenu = true;
        	view_interface.viewScreen(pos_id, null);
        }
    };
    
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void ariseGenEvent( senderObject source_object, String str, int action_key ) {
		// Only action key 10400 is handled; any other action is only logged.
		Log.i( TAG, "####  str = " + str + ", action = " + action_key );
		
		// app.logoutConcurrent is given the return code first, and when it returns true the event
		// is dropped with no further handling.
		if( action_key == 10400 ) {
			// 동시로그인 실패이면 로그아웃 시킨다.
			if ( app.logoutConcurrent( source_object.getRetCode(), mActivity ) ) {
				return;
			}
			
			Vector result = null;
			
			switch( source_object.getSubActionCode() ) {
				// Two-step reply. The first success (base_code_flag false) replaces the code list
				// and requests code group 1; the second success replaces the base code list. So
				// after a 7100 reply: the first 6200 reply becomes the code list, and the second
				// becomes the base code list.
				case 6200:
					
					
					// 최초 요청 시 가변코드, 이후 기본코드 리스트
					if( source_object.getRetCode() == 1 ) {
						if( source_object != null ) {
							try {
								if( !base_code_flag ) {
									base_code_flag = true;
									app.getCode_list().clear();
									app.getCode_list().addAll( source_object.getRetObject() );
									listpage listpage = new listpage();
									Vector pick = new Vector();
									pick.add( 1 );	// 1: 측량코드/기본/현장좌표
									listpage.pick_itemIDX = pick;
									code_operation.Get_JobList( listpage );
								} else {
									app.getBase_code_list().clear();
									app.getBase_code_list().addAll( source_object.getRetObject() );
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}else if ( source_object.getRetCode() == -1 ) {
						try {
							Toast.makeText( mActivity, source_object.getMessage() + ", retCode = " + source_object.getRetCode(), Toast.LENGTH_SHORT ).show();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
					break;
				// Replaces the code group list, then requests the codes of the stored
				// CODE_GROUP_IDX group, which defaults to 1. That reply arrives as 6200.
				case 7100:
					
					
					if( source_object.getRetCode() == 1 ) {
						if( source_object != null ) {
							try {
								app.getCode_group_list().clear();
								app.getCode_group_list().addAll( source_object.getRetObject() );
								
								listpage listpage = new listpage();
								Vector pick = new Vector();
								pick.add( pref.getInt( "CODE_GROUP_IDX", 1 ) );	// 디폴트 코드그룹: 1: 측량코드/기본/현장좌표
								listpage.pick_itemIDX = pick;
								code_operation.Get_JobList( listpage );
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}else if ( source_object.getRetCode() == -1 ) {
						try {
							Toast.makeText( mActivity, source_object.getMessage() + ", retCode = " + source_object.getRetCode(), Toast.LENGTH_SHORT ).show();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					break;
				// On failure, or on an empty list, the offline notice is used in offline mode (and
				// handed to the library), otherwise an empty vector. The Bluetooth connect starts
				// only after the notice table has been filled.
				case 3100:
					
					
					if( source_object.getRetCode() == 1 ) {
						if( source_object != null ) {
							result = source_object.getRetObject();
						}
					}
					if( result == null || ( result != null && result.size() == 0 ) ) {
						if( app.isOffWork() ) {
							result = getOfflineNoticeList();
							app.getMagnet_libmain().setNoticeList( result );	// lib 노티리스트 셋
						} else {
							result = new Vector();
						}
					}
					setNoticeTable( result );
					connectDevice();
					break;
				// Work list reply for the request made in checkCurrentWork. If the list is empty,
				// or the stored recent work is not in it, the backsight data is cleared and the
				// progress dialog is closed.
				case 1200:
					
					
					if( source_object.getRetCode() == 1 ) {
						if( source_object != null ) {
							result = new Vector( source_object.getRetObject() );
						}
						if( result.size() == 0 ) {
							GLV.tsBsData = null;
							view_interface.dismissProgressDialog();
							return;
						}

						int selectedWorkIdx = -1;
						if(!app.isOffWork()) {
							selectedWorkIdx = pref.getInt( "RECENT_SELECTED_WORK", -1 );
						} else {
							selectedWorkIdx = pref.getInt( "RECENT_SELECTED_WORK_OFF", -1 );
						}
						boolean work_exist_flag = false;
						workinfo w = null;
						for( int i = 0; i < result.size(); i++ ) {
							w = (workinfo) result.elementAt( i );
							if( w.workIndex == selectedWorkIdx ) {
								// For releaseType 1 or droneGlobal, the matched work's map
								// selection is set to 160900 unless it is already 100000.
								if( GLV.releaseType == 1 || GLV.droneGlobal ) {									
									if( w.workCoord.workMap.getMapSelected() != 100000 ) {
										w.workCoord.workMap.setMapSelected( 160900 );
									}
								}
								work_exist_flag = true;
								break;
							}
						}
						if( !work_exist_flag ) {
							GLV.tsBsData = null;
							view_interface.dismissProgressDialog();
							return;
						}
						
						// select work
						listpage listpage = new listpage();
						Vector pick = new Vector();
						pick.add( selectedWorkIdx );
						listpage.pick_itemIDX = pick;
						work_operation.Select_Job( listpage );
						
						GLV.tsBsData = TSBackSightDB.getSelectedBackSight( mActivity, selectedWorkIdx );
						tv_current_work_name.setText( w.getWorkInfoName() );
						
						if(!app.isOffWork()) {
							edit.putInt( "RECENT_SELECTED_WORK", selectedWorkIdx );
						} else {
							edit.putInt( "RECENT_SELECTED_WORK_OFF", selectedWorkIdx );
						}
						edit.commit();
						
						// Calibration file, calibration data and display are refreshed in order.
						// Layers are requested only online. For releaseType 2 the progress dialog
						// stays open until the flight job and point replies arrive, and any
						// exception closes it.
						try {
							createCalibrationFile();
							Util.setCalibData(mActivity);
							setInitDisplay();

							if(!app.isOffWork()) {
								getLayerInfo();
							}

							if(GLV.releaseType == 2) {
								requestFlightJobList();
							} else {
								view_interface.dismissProgressDialog();
							}
						} catch (Exception e) {
							e.printStackTrace();
							
							view_interface.dismissProgressDialog();
							return;
						}
					}else if ( source_object.getRetCode() == -1 ) {
						try {
							Toast.makeText( mActivity, source_object.getMessage() + ", retCode = " + source_object.getRetCode(), Toast.LENGTH_SHORT ).show();
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						view_interface.dismissProgressDialog();
					}
					
					break;
				// Only a failure gets handled, and only by showing a toast.
				case 2950:
					
					
					if( source_object.getRetCode() == -1 ) {
						try {
							Toast.makeText( mActivity, source_object.getMessage() + ", retCode = " + source_object.getRetCode(), Toast.LENGTH_SHORT ).show();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					break;
				// Copies each PdcJobInfo field by field into a GLVPdcJobInfo. The repeat and real
				// flight lists are enumerated into new lists with Collections.list. Any exception,
				// for example from a null list, ends in the catch, which closes the progress
				// dialog.
				case 21100: {
					// get flight job list
					if(source_object.getRetCode() == 1) {
						try {
							Vector pdcJobInfos_ori = new Vector(source_object.getRetObject());
							Vector<GLVPdcJobInfo> pdcJobInfos_new = new Vector<GLVPdcJobInfo>();
							for(int i = 0; i < pdcJobInfos_ori.size(); i++) {
								GLVPdcJobInfo newValue = new GLVPdcJobInfo();
								newValue.setCalib(((PdcJobInfo)pdcJobInfos_ori.get(i)).getCalib());
								newValue.setDelDate(((PdcJobInfo)pdcJobInfos_ori.get(i)).getDelDate());
								newValue.setDelFlag(((PdcJobInfo)pdcJobInfos_ori.get(i)).getDelFlag());
								newValue.setDescript(((PdcJobInfo)pdcJobInfos_ori.get(i)).getDescript());
								newValue.setDomain(((PdcJobInfo)pdcJobInfos_ori.get(i)).getDomain());
								newValue.setFlightName(((PdcJobInfo)pdcJobInfos_ori.get(i)).getFlightName());
								newValue.setFlightRoute(((PdcJobInfo)pdcJobInfos_ori.get(i)).getFlightRoute());
								newValue.setIdx(((PdcJobInfo)pdcJobInfos_ori.get(i)).getIdx());
								newValue.setNote(((PdcJobInfo)pdcJobInfos_ori.get(i)).getNote());
								newValue.setOdmProjectId(((PdcJobInfo)pdcJobInfos_ori.get(i)).getOdmProjectId());
								newValue.setOdmTaskId(((PdcJobInfo)pdcJobInfos_ori.get(i)).getOdmTaskId());
								newValue.setCtFlight(((PdcJobInfo)pdcJobInfos_ori.get(i)).getCtFlight());
								newValue.setCtHighest(((PdcJobInfo)pdcJobInfos_ori.get(i)).getCtHighest());
								newValue.setDivType(((PdcJobInfo)pdcJobInfos_ori.get(i)).getDivType());
								newValue.setDivValue(((PdcJobInfo)pdcJobInfos_ori.get(i)).getDivValue());
								newValue.setDivDir(((PdcJobInfo)pdcJobInfos_ori.get(i)).getDivDir());
								newValue.setPrjIdx(((PdcJobInfo)pdcJobInfos_ori.get(i)).getPrjIdx());
								newValue.setRegDate(((PdcJobInfo)pdcJobInfos_ori.get(i)).getRegDate());
								newValue.setStatus(((PdcJobInfo)pdcJobInfos_ori.get(i)).getStatus());
								newValue.setValueInfo(((PdcJobInfo)pdcJobInfos_ori.get(i)).getValueInfo());
								newValue.setFlightRepeatList(
										Collections.list(
												((PdcJobInfo)pdcJobInfos_ori.get(i)).getFlightRepeatList().elements()
										)
								);
								newValue.setFlightRealList(
										Collections.list(
												((PdcJobInfo)pdcJobInfos_ori.get(i)).getFlightRealList().elements()
										)
								);
								pdcJobInfos_new.add(newValue);
							}
							PdcGlobal.setPdcJobList(pdcJobInfos_new);

							// The selected flight job is restored per work. For current work index
							// 7 the key is PDC_JOB_IDX_7, and -1 means none. When a job is found,
							// the first 10 of its points are requested and the dialog stays open
							// for the 25100 reply.
							PdcGlobal.setSelectedFlightJob(pref.getInt("PDC_JOB_IDX_" + app.getCurrentWorkIndex(), -1));
							if (PdcGlobal.getSelectedFlightJob() != null) {
								listpage listpage = new listpage();
								listpage.startPage = 0;
								listpage.itemCount = 10;
								Vector pick = new Vector();
								pick.add(PdcGlobal.getSelectedFlightJobIdx());
								listpage.pick_itemIDX = pick;
								pdcPointOperation.Get_JobList(listpage);
							} else {
								view_interface.dismissProgressDialog();
							}
						} catch (Exception e) {
							e.printStackTrace();
							view_interface.dismissProgressDialog();
						}
					} else if(source_object.getRetCode() == -1) {
						view_interface.dismissProgressDialog();
					}
					break; }
				// Point reply. If the return message is not valid JSON, the constructor throws and
				// the selected job is left unchanged. Points of kind 100 become the domain and
				// every other point the route, and a null result sets both to empty lists.
				case 25100: {
					// get point list
					if(source_object.getRetCode() == 1) {
						try {
							// 요청 성공인 경우 request값 파싱
							new JSONObject(source_object.getRetMessage());
							Vector<PdcPointInfo> domains = new Vector<PdcPointInfo>();
							Vector<PdcPointInfo> routes = new Vector<PdcPointInfo>();
							if(source_object.getRetObject() != null) {
								Vector pdcPointInfos_ori = new Vector(source_object.getRetObject());
								for(int i = 0; i < pdcPointInfos_ori.size(); i++) {
									if(((PdcPointInfo)pdcPointInfos_ori.get(i)).getKind() == 100) {
										domains.add(((PdcPointInfo) pdcPointInfos_ori.get(i)));
									} else {
										routes.add(((PdcPointInfo) pdcPointInfos_ori.get(i)));
									}
								}
							}
							if(PdcGlobal.getSelectedFlightJob() != null) {
								PdcGlobal.getSelectedFlightJob().setDomain(domains);
								PdcGlobal.getSelectedFlightJob().setFlightRoute(routes);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if(source_object.getRetCode() == -1) {
						// 요청실패인 경우
						Util.showToastForLibResponse(getActivity(), source_object);
					}
					// Runs for every return code, so this reply always closes the progress dialog
					// that the flight job chain kept open.
					view_interface.dismissProgressDialog();
					break; }
			}
		}
	}
	
	//*******************************************************************
	// bluetooth 관련
	//*******************************************************************

	public Handler handler = new Handler() {
		@Override
		public void handleMessage( Message msg ) {
			// Any what other than 40 reads the BLUETOOTH_BOND state from the message data; 40 logs
			// the user out. Java matches case 40 even though the default case comes first in the
			// source.
			switch( msg.what ) {
				default: {
					int state = msg.getData().getInt( "BLUETOOTH_BOND" );
					switch( state ) {
						case BluetoothDevice.BOND_BONDED:

							// 연결되지 않았고 연결 중도 아닐 때만 연결
							if( mBts.getState() != 3 && mBts.getState() != 2 ) {
								// Discovery is cancelled before connecting. A bond completed after
								// createBond in connectDevice arrives here and leads to the actual
								// connect, using the stored address.
								if( mBta.isDiscovering() ) {
									mBta.cancelDiscovery();
								}
								String address = pref.getString( "DEVICE_ADDRESS", "" );
								if( !"".equals( address ) ) {
									BluetoothDevice device;
									device = mBta.getRemoteDevice( address );
									mBts.connect( device );
								} else {
									// With no stored address there is nothing to connect to, so
									// the attempt ends with a failure toast and the dialog is
									// closed.
									Toast.makeText( mActivity , R.string.bluetooth_connect_fail, Toast.LENGTH_SHORT ).show();
									pb_bluetooth_connect.dismiss();
								}
							}

							break;
						case BluetoothDevice.BOND_NONE:
							// When the device ends up unbonded, the attempt is over; the cancel
							// toast appears only if the user cancelled the dialog.
							pb_bluetooth_connect.dismiss();
							if( conCancelFlag ) {
								conCancelFlag = false;
								Toast.makeText( mActivity, R.string.bluetooth_connect_cancel, Toast.LENGTH_SHORT ).show();
							}
							break;

					}

			}
				break;
				case 40: {
					Util.logout( mContext );
				}
				break;
			}
		}
	};

	/**
	 * Gets measure-target messages from the app. what 10 carries a connection state in arg1. what
	 * 11, 12, 20 and 201 carry a byte buffer in obj whose valid length is arg1. After case 10,
	 * control falls into default, which only breaks.
	 */
	public Handler receiverHandler = new Handler() {

		@Override
		public void handleMessage( Message msg ) {
			if( msg == null ) {
				return;
			}
			try {
				switch( msg.what ) {
					case 10: {
						switch( msg.arg1 ) {
							case 3: {
								Log.i( TAG, "BluetoothSerialService.STATE_CONNECTED" );

								// Right after connecting, the pin code is requested with a command
								// tagged %BT_PIN%. The device's reply comes back as a data message
								// and is parsed in the cases below. The stored name and address
								// are then handed to the manager.
								mBts.commitACmd( null, false, "%BT_PIN%print,bt/device/pincode;" );
								String name = pref.getString( "DEVICE_NAME", "" );
								String address = pref.getString( "DEVICE_ADDRESS", "" );
								mBtm.setDeviceName( name );
								mBtm.setDeviceAddress( address );
								pb_bluetooth_connect.dismiss();
								Toast.makeText( mActivity, "[" + name + "] " + mActivity.getString( R.string.bluetooth_equip_connect_complete ), Toast.LENGTH_SHORT ).show();
								Util.playAlarmSound( mActivity, sound_bt_con );
								view_interface.changeConDev();

								// RTK 정보 관련 리시버 재등록
								app.getRtkInfo().setChangeFlag( true );
							}
							break;
							case 4: {
								// A connect failure closes the dialog and shows the cancel toast
								// if the user cancelled, otherwise the failure toast.
								Log.i( TAG, "BluetoothSerialService.STATE_CONNECT_FAILED" );
								pb_bluetooth_connect.dismiss();
								if( conCancelFlag ) {
									conCancelFlag = false;
									Toast.makeText( mActivity, R.string.bluetooth_connect_cancel, Toast.LENGTH_SHORT ).show();
								} else {
									Toast.makeText( mActivity, R.string.bluetooth_connect_fail, Toast.LENGTH_SHORT ).show();
								}
							}
							break;
						}
					}
					default:
						break;
					case 11:
					case 12:
					case 20:
					case 201:
						try {
							// 장비 응답에서 핀코드 파싱
							int size = msg.arg1;
							byte[] buffer = (byte[]) msg.obj;
							String str = new String( buffer, 0, size );
							if( str.contains( "%BT_PIN%" ) ) {

								if( str.contains( "RE" ) ) {
									str = str.replaceAll( "\\r\\n", "" );
									int pos = str.indexOf( "%BT_PIN%" );
									if( pos != -1 ) {
										pos += "%BT_PIN%".length();
										String strPinCode = str.substring( pos );
										TSEquipmentSettingsFragment.gPinCode = EquipmentSettingsFragment.gPinCode = strPinCode.replaceAll( "\"", "" );
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * Connects only if every guard holds: attempts are still allowed, Bluetooth is on, the serial
	 * state is not 3, no earlier attempt was made, and both a device name and an address are
	 * stored.
	 */
	private void connectDevice() {
		if( connect_try_flag ) {
			if( mBtm.getBluetoothState() ) {
				try {
					if( mBts.getState() != 3 ) {
						String name = pref.getString( "DEVICE_NAME", "" );
						String address = pref.getString( "DEVICE_ADDRESS", "" );

						if( conGpsFlag ) {
							if( !name.equals( "" ) && !address.equals( "" ) ) {
								if( mBta.isDiscovering() ) {
									mBta.cancelDiscovery();
								}
								BluetoothDevice device = mBta.getRemoteDevice( address );

								// NO_PIN defaults to true and then connects directly. Otherwise an
								// unbonded device is first bonded, and the bond handler connects
								// once it is bonded. A device that is bonding is left alone, and a
								// bonded one connects now.
								if( pref.getBoolean( "NO_PIN", true ) ) {
									mBts.connect( device );
								} else {
									if( device.getBondState() == BluetoothDevice.BOND_NONE ) {
										device.createBond();
									} else if( device.getBondState() != BluetoothDevice.BOND_BONDING ) {
										mBts.connect( device );
									}
								}

								// The progress dialog is shown even when only bonding has started;
								// the bond, connect or cancel path closes it.
								conGpsFlag = false;
								conCancelFlag = false;
								pb_bluetooth_connect.setMessage( name + " " + mActivity.getString( R.string.bluetooth_connecting ) );
								pb_bluetooth_connect.show();
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	@Override
	protected void setView(View v) throws Exception {
		super.setView(v);
		
		frame_main_menu = (FrameLayout) v.findViewById( R.id.frame_main_menu );
		lin_menu_base = (LinearLayout) v.findViewById( R.id.lin_menu_base );
		rel_menu_grid = (RelativeLayout) v.findViewById( R.id.rel_menu_grid );
		recyclerview_grid_menu = (RecyclerView) v.findViewById(R.id.recyclerview_grid_menu);

		tv_version = (TextView) v.findViewById( R.id.tv_version );
		tv_database = (TextView) v.findViewById( R.id.tv_database );
		tv_country = (TextView) v.findViewById( R.id.tv_country );
		tv_weather_info = (TextView) v.findViewById( R.id.tv_weather_info );

		// The weather refresh control is hidden for releaseType 1, droneGlobal, isGS and
		// isDroneOnly. Only the remaining case registers the click and sends a first weather
		// request from the stored position.
		if (GLV.releaseType == 1 || GLV.droneGlobal) {
			v.findViewById(R.id.iv_weather_refresh).setVisibility(View.GONE);
		} else {
			if (!GLV.isGS && !GLV.isDroneOnly) {
				v.findViewById(R.id.iv_weather_refresh).setVisibility(View.VISIBLE);
				v.findViewById(R.id.iv_weather_refresh).setOnClickListener(listener);
				reqWeatherInfo("", "");
			} else {
				v.findViewById(R.id.iv_weather_refresh).setVisibility(View.GONE);
			}
		}

		v.findViewById( R.id.iv_show_selected_work_info ).setOnClickListener(listener);
		v.findViewById( R.id.btn_work ).setOnClickListener(listener);
		v.findViewById( R.id.btn_design ).setOnClickListener(listener);
		v.findViewById( R.id.btn_measure ).setOnClickListener(listener);
		v.findViewById( R.id.btn_settings ).setOnClickListener(listener);
		v.findViewById( R.id.lin_help ).setOnClickListener(listener);
		frame_notice_top = (FrameLayout) v.findViewById( R.id.frame_notice_top );
		frame_notice_top.setOnClickListener(listener);
		lin_notice = (LinearLayout) v.findViewById( R.id.lin_notice );
		frm_notice_content = (FrameLayout) v.findViewById( R.id.frm_notice_content );
		view_tmp_space = v.findViewById( R.id.view_tmp_space );
		tv_current_work_name = (TextView) v.findViewById( R.id.tv_current_work_name );
		table_notice = (TableLayout) v.findViewById( R.id.table_notice );

		lin_grid_sub_work = (LinearLayout) v.findViewById( R.id.lin_grid_sub_work );
		lin_grid_sub_work.setOnClickListener(listener);
		lin_grid_sub_design = (LinearLayout) v.findViewById( R.id.lin_grid_sub_design );
		lin_grid_sub_design.setOnClickListener(listener);
		lin_grid_sub_measure = (LinearLayout) v.findViewById( R.id.lin_grid_sub_measure );
		lin_grid_sub_measure.setOnClickListener(listener);
		lin_grid_sub_setting = (LinearLayout) v.findViewById( R.id.lin_grid_sub_setting );
		lin_grid_sub_setting.setOnClickListener(listener);
		tv_tmp_work = (TextView) v.findViewById( R.id.tv_tmp_work );
		tv_tmp_design = (TextView) v.findViewById( R.id.tv_tmp_design );
		tv_tmp_measure = (TextView) v.findViewById( R.id.tv_tmp_measure );
		tv_tmp_setting = (TextView) v.findViewById( R.id.tv_tmp_setting );
		
		// These run only after every view above has been looked up, because each of them writes to
		// those views.
		setMenuViewOption();
		setVersionInfo();
		initNotiView();
	}

	private void setMenuViewOption() {

		// Option 1000, the default, gives a transparent background with white text, and 2000 gives
		// menu_child_bg with black text. Any other value leaves the layout's own styling.
		if(pref.getInt( "CUSTOM_MENU_BG_COLOR_OPTION", 1000 ) == 1000) {
			lin_grid_sub_work.setBackgroundResource(R.drawable.menu_child_bg_transparent);
			lin_grid_sub_design.setBackgroundResource(R.drawable.menu_child_bg_transparent);
			lin_grid_sub_measure.setBackgroundResource(R.drawable.menu_child_bg_transparent);
			lin_grid_sub_setting.setBackgroundResource(R.drawable.menu_child_bg_transparent);
			tv_tmp_work.setTextColor(Util.getColor(mActivity, R.color.white));
			tv_tmp_design.setTextColor(Util.getColor(mActivity, R.color.white));
			tv_tmp_measure.setTextColor(Util.getColor(mActivity, R.color.white));
			tv_tmp_setting.setTextColor(Util.getColor(mActivity, R.color.white));
		} else if(pref.getInt( "CUSTOM_MENU_BG_COLOR_OPTION", 1000 ) == 2000) {
			lin_grid_sub_work.setBackgroundResource(R.drawable.menu_child_bg);
			lin_grid_sub_design.setBackgroundResource(R.drawable.menu_child_bg);
			lin_grid_sub_measure.setBackgroundResource(R.drawable.menu_child_bg);
			lin_grid_sub_setting.setBackgroundResource(R.drawable.menu_child_bg);
			tv_tmp_work.setTextColor(Util.getColor(mActivity, R.color.colorBlack));
			tv_tmp_design.setTextColor(Util.getColor(mActivity, R.color.colorBlack));
			tv_tmp_measure.setTextColor(Util.getColor(mActivity, R.color.colorBlack));
			tv_tmp_setting.setTextColor(Util.getColor(mActivity, R.color.colorBlack));
		}

		// 텍스트 크기 조정
		float density  = mActivity.getResources().getDisplayMetrics().density;
		float tmpDp = 0;
		int tmpSize = 0;
		// The default alignment is 200 on tablets and 100 otherwise. On a phone with alignment 100
		// and density 3, tmpDp is 7 and tmpSize is 21, which setTextSize takes as sp. An unknown
		// alignment leaves tmpSize at 0.
		int alignOption = pref.getInt("CUSTOM_MENU_ALIGN_OPTION", mActivity.getResources().getBoolean(R.bool.isTablet) ? 200 : 100);
		switch (alignOption) {
			case 100:
				tmpDp = mActivity.getResources().getBoolean(R.bool.isTablet) ? density == 2  ? 15 : 25 : 7;
				tmpSize = (int) (tmpDp * density);
				break;
			case 200:
				tmpDp = mActivity.getResources().getBoolean(R.bool.isTablet) ? density == 2  ? 12 : 18 : 5;
				tmpSize = (int) (tmpDp * density);
				break;
		}
		tv_tmp_work.setTextSize(tmpSize); tv_tmp_design.setTextSize(tmpSize);
		tv_tmp_measure.setTextSize(tmpSize); tv_tmp_setting.setTextSize(tmpSize);
	}
	
	public void setVersionInfo() throws Exception {
		// Reads package_info, so setInit must have run before this is called.
		tv_version.setText( "v." + package_info.versionName );		// 버전 명 그대로 표시
		tv_database.setText( URL.serverConnectInfo.getDisplayName() );			// 서버 이름
		tv_country.setText( BaseActivity.current_location_state );
	}

	// 날씨 정보가 있으면 표시
	private void setWeatherInfo(Weather2 weather) {

		// A null weather object, or a temperature or humidity of exactly 0, counts as no data and
		// leaves the previous text in place.
		if(weather == null || weather.getT1H() == 0 || weather.getREH() == 0) {
			return;
		}

		StringBuffer sb = new StringBuffer()
				.append(getString(R.string.ts_environment_temp) + ":")
				.append(weather.getT1H() + "℃")
				.append(", ")
				.append(getString(R.string.ts_environment_humidity) + ":")
				.append(weather.getREH() + "%")
				.append(", ")
				.append(getString(R.string.wind_direction) + ":")
				.append(WeatherUtil.getWindDirect(mContext, weather.getVEC()) + "")
				.append(", ")
				.append(getString(R.string.wind_speed) + ":")
				.append(weather.getWSD() + "m/s");

		tv_weather_info.setText(sb.toString());
		tv_weather_info.setSelected(true);
	}

	// 저장된 현재좌표를 기반으로 날씨 정보 리로드
	private void reqWeatherInfoAndCheckMyPosition() {

		// A stored coordinate that is empty or "0" means no position has been saved yet. Otherwise
		// the cached GLV.weatherInfo is shown, or a new request is sent when the cache is empty.
		String posLon = pref.getString("RECENT_MY_POS_LON", "");
		String posLat = pref.getString("RECENT_MY_POS_LAT", "");

		if(posLon.equals("") || posLon.equals("0") || posLat.equals("") || posLat.equals("0")) {
			// 현재위치 얻기 전 상태이므로 토스트 표시만 하고 아무것도 안함
			Util.showToast(mActivity, R.string.no_current_position_value);
		} else {
			if(GLV.weatherInfo == null) {
				reqWeatherInfo(posLon, posLat);
			} else {
				setWeatherInfo(GLV.weatherInfo);
			}
		}
	}

	// 전달되는 위치정보가 없으면 저장된 위치정보로 날씨 정보를 요청한다
	private void reqWeatherInfo(String lon, String lat) {

		// Empty longitude and latitude together mean use the stored position. A coordinate that is
		// still empty or "0" stops the request. parseDouble throws on a non-numeric stored string,
		// and the exception reaches the caller.
		if(lon.equals("") && lat.equals("")) {	// 최초 요청을 위해
			lon = pref.getString("RECENT_MY_POS_LON", "");
			lat = pref.getString("RECENT_MY_POS_LAT", "");
		}

		if(lon.equals("") || lon.equals("0") || lat.equals("") || lat.equals("0")) return;
		// WeatherAPITask takes latitude before longitude, and its reply comes back on
		// weather_handler.
		new WeatherAPITask(getContext(), Double.parseDouble(lat), Double.parseDouble(lon), weather_handler).execute(0);
	}

	// 날씨정보가 수신되면 출력한다.
	public Handler weather_handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {

			// Message 1050 carries a Weather2, which is cached in GLV.weatherInfo before being
			// shown. Returning true for every message marks it handled, so the Handler's own
			// handleMessage never runs.
			if(msg.what == 1050) {
				try {
					Weather2 weather = GLV.weatherInfo = (Weather2)msg.obj;
					setWeatherInfo(weather);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return true;
		}
	});

	private void initNotiView() {
		try {
			// Applies the saved hidden state with no animation, using the same spacer rule as the
			// end of the down animation. When NOTI_SHOW is true, the layout's default visibility
			// stays.
			noti_show = pref.getBoolean( "NOTI_SHOW", true );
			if( !noti_show ) {
				if(pref.getInt("SELECTED_MENU_OPTION", 1) == 2) {
					if(GLV.releaseType == 2) {
						frm_notice_content.setVisibility( View.GONE );
						view_tmp_space.setVisibility( View.VISIBLE );
					} else {
						frm_notice_content.setVisibility( View.GONE );
					}
				} else {
					frm_notice_content.setVisibility( View.GONE );
					view_tmp_space.setVisibility( View.VISIBLE );
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void setFunc() throws Exception {
		// checkViewMenu and createPlanetMenu set up the menu. checkCurrentWork may start the work
		// list chain, and getMainNotice fills the notices and then starts the Bluetooth connect.
		checkViewMenu();	// 기존 메뉴, 그리드메뉴 중 선택과 표시
		createPlanetMenu();
		checkCurrentWork();	// 작업 디폴트 셋팅
		getMainNotice();	// 공지사항 가져오기. bluetooth도 연결

		if (conRtkFlag) {	// 최초 진입시에만 RTK 정보를 재시작한다.
			conRtkFlag = false;
			app.restartRtkInfo();
		}
	}

	private void checkViewMenu() {
		// Option 1 always shows the classic menu. Other options show the grid, except for
		// releaseType 2, which always keeps the classic menu.
		if(pref.getInt("SELECTED_MENU_OPTION", 1) == 1) {
			lin_menu_base.setVisibility( View.VISIBLE );
			rel_menu_grid.setVisibility( View.GONE );
		} else {
			if(GLV.releaseType == 2) {
				lin_menu_base.setVisibility( View.VISIBLE );
				rel_menu_grid.setVisibility( View.GONE );
			} else {
				lin_menu_base.setVisibility( View.GONE );
				rel_menu_grid.setVisibility( View.VISIBLE );
			}
		}
	}

	private void createPlanetMenu() {

		// The grid is built for any option other than 1, even when checkViewMenu hides it for
		// releaseType 2.
		if(pref.getInt("SELECTED_MENU_OPTION", 1) == 1) return;

		Vector<PolarisCustomMenuItem> useList = new Vector<>();
		for(PolarisCustomMenuItem item : polarisMenuManager.getMenuList()) {
			if(item.isUsed()) useList.add(item);
		}

		customMenuAdapter = new CustomMenuAdapter(getActivity(), useList, custom_menu_listener);

		int alignOption = pref.getInt("CUSTOM_MENU_ALIGN_OPTION", getResources().getBoolean(R.bool.isTablet) ? 200 : 100);
		// 한줄 메뉴 갯수 설정(3, 4개)
		int spanCount = alignOption == 100 ? 3 : 4;
		recyclerview_grid_menu.setLayoutManager(new GridLayoutManager(mActivity, spanCount));
		recyclerview_grid_menu.setAdapter(customMenuAdapter);
		customMenuAdapter.notifyDataSetChanged();
	}
	
	private void openBaseDBCreatePopupDialog() throws Exception {
		try {
			// Tries to initialise the geoid data when either local table check fails, then checks
			// again. The dialog opens only if a table is still missing.
			if( !Util.checkLocalDBGeoid( getActivity() ) || !Util.checkLocalDBGeoidLookup( getActivity() ) ) {
				app.setGeoidInit();
			}
			if( !Util.checkLocalDBGeoid( getActivity() ) || !Util.checkLocalDBGeoidLookup( getActivity() ) ) {
				FragmentManager fm = getFragmentManager();
				BaseDBCreatePopupDialog dlg = new BaseDBCreatePopupDialog();
				Bundle bd = new Bundle();
				dlg.setArguments( bd );
				dlg.setTargetFragment( this, REQ_BASE_DB_CREATE_POPUP );
				dlg.show(fm, BaseDBCreatePopupDialog.TAG);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Requests the first 10 flight jobs of the current work, with page numbers starting at 0. The
	 * reply is handled under 21100.
	 */
	private void requestFlightJobList() {
		// 현재 작업의 비행 작업 리스트 요청
		listpage listInfo = new listpage();
		listInfo.itemCount = 10;
		listInfo.startPage = 0;	// 페이지 인덱스 개념이므로 0부터 처리한다.
		Vector vc = new Vector();
		vc.add(app.getCurrentWorkIndex());
		listInfo.pick_itemIDX = vc;
		pdcJobOperation.Get_JobList(listInfo);
	}

	// 작업 디폴트를 요청한다
	private void checkCurrentWork() throws Exception {
		// With a current work name, it shows that name and requests layers if needed. Otherwise,
		// when a recent work index is stored for the current mode, it requests the user's first 10
		// works and shows a progress dialog that the 1200 reply closes. With neither, nothing is
		// requested.
		String currentWorkName = app.getCurrentWorkName();
		if( !currentWorkName.equals( "" ) ) {	// 현재 선택된 작업이 있음
			tv_current_work_name.setText( currentWorkName );
			
			try {
				getLayerInfo();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			int ri = -1;
			if(!app.isOffWork()) {
				ri = pref.getInt( "RECENT_SELECTED_WORK", -1 );
			} else {
				ri = pref.getInt( "RECENT_SELECTED_WORK_OFF", -1 );
			}
			
			if( ri != -1 ) {
				listpage listpage = new listpage();
				listpage.startPage = 0;
				listpage.itemCount = 10;
				listpage.userId = lib_main.getUserInfo().userID;
				work_operation.Get_JobList( listpage );		// 작업 리스트 가져오기
				
				view_interface.showProgressDialog(ConstantValueBase.getString( R.string.wait_msg ));
			}
		}
	}
	
	private void getMainNotice() throws Exception {
		// Notices already held by the library are shown at once and the connect follows. Otherwise
		// the first 5 are requested, and the 3100 reply fills the table and starts the connect.
		Vector result = lib_main.getNoticeList();
		if( result != null && result.size() > 0 ) {
			setNoticeTable( result );		// 저장해둔 공지사항이 있는 경우
			connectDevice();
		} else {
			listpage listpage = new listpage();
			listpage.startPage = 0;
			listpage.itemCount = 5;
			
			GLV.onNetworkArrow();
			noti_operation.Get_JobList( listpage );	// 서버로 부터 공지사항 리스트 가져오기
			GLV.offNetworkArrow();
		}
	}

	/**
	 * Builds a single notice from string resources, with the date parsed in yyyy-MM-dd HH:mm:ss
	 * form. A parse failure happens before the add, so the list comes back empty.
	 */
	private Vector<noticeinfo> getOfflineNoticeList() {
		Vector<noticeinfo> result = new Vector<>();
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA);

			noticeinfo n1 = new noticeinfo();
			n1.noticeTitle = mActivity.getString(R.string.notice_offline_title_1);
			n1.noticeContent = mActivity.getString(R.string.notice_offline_content_1);
			n1.noticeRegDate = sdf.parse(mActivity.getString(R.string.notice_offline_regdate_1));
			result.add(n1);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
	
	/**
	 * Adds one row per notice. Each row carries its index and table_row_handler, so a tap can open
	 * the popup for that position.
	 */
	private void setNoticeTable( Vector result ) {
		if( result == null )
			return;
		noticeinfo noti = null;
		for( int index = 0; index < result.size(); index++ ) {
			noti = (noticeinfo) result.elementAt( index );
			// While app.firstEntNoticeFlag is set, the first notice whose uppercased title
			// contains the important mark clears the flag. It opens as an important popup when
			// Util.checkNotice allows, so this happens at most once per app session.
			if(app.firstEntNoticeFlag && noti.noticeTitle.toUpperCase().contains(ConstantValueBase.getString(R.string.notice_important_mark))) {
				app.firstEntNoticeFlag = false;
				if(Util.checkNotice(mActivity)) {
					notice_select_pos = index;
					viewNoticePopup( notice_select_pos, true );
				}
			}

			NoticeTableRow row = new NoticeTableRow( mActivity.getApplicationContext(), table_row_handler, noti, index );
			table_notice.addView( row, new TableRow.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT ) );
		}
	}
	
	/**
	 * Layers are requested only when a current work exists and has no layers yet. The stored
	 * recent index for the current mode is used, and it is -1 when none is stored.
	 */
	private void getLayerInfo() throws Exception {
		if( app.getCurrentWorkInfo() == null ) {
			return;
		}
		if( app.getCurrentWorkInfo().workLayer == null ) {
			listpage listpage = new listpage();
			Vector pick = new Vector();
			if(!app.isOffWork()) {
				pick.add( pref.getInt( "RECENT_SELECTED_WORK", -1 ) );
			} else {
				pick.add( pref.getInt( "RECENT_SELECTED_WORK_OFF", -1 ) );
			}
			listpage.pick_itemIDX = pick;
			layer_operation.Get_JobList( listpage );
		}
	}
	
	/**
	 * Row taps arrive with view key 100 and the row's position, and open the normal notice popup.
	 */
	public Handler table_row_handler = new Handler() {

		@Override
		public void handleMessage( Message msg ) {
			Bundle bd = msg.getData();
			int view_key = bd.getInt( "view" );
			if( view_key == 100 ) {
				notice_select_pos = bd.getInt( "pos" );
				viewNoticePopup( notice_select_pos );
			}
		}
	};
	
	private void runNotiShowAnimation() {
		// The same animation object runs on both the header and the content. Its listener changes
		// only the content and spacer visibility.
		if( noti_show ) {
			lin_notice.startAnimation( trans_notice_top_up );
			frm_notice_content.startAnimation( trans_notice_top_up );
		} else {
			lin_notice.startAnimation( trans_notice_top_down );
			frm_notice_content.startAnimation( trans_notice_top_down );
		}
	}
	
	public Handler action_handler = new Handler() {

		@Override
		public void handleMessage( Message msg ) {
			// Message 50000 refreshes the work display and reopens the settings submenu, unless
			// the user reached settings through the custom menu.
			if( msg.what == 50000 ) {
				try {
					setInitDisplay();
				} catch (Exception e) {
					e.printStackTrace();
				}

				if(!GLV.isEnterCustomMenu) {
					viewSubPage( 50000 );
				}
			}
		}
	};
	
	/**
	 * Returns quietly when detached. The tag check stops a second popup from opening. The position
	 * and the important flag are passed as arguments, and results go to the parent fragment.
	 */
	private void viewNoticePopup( int selected_pos, boolean imp_mark ) {
		try {
			FragmentManager fm = getFragmentManager();
			if(fm == null) return;
			String viewTag = String.valueOf( ConstantValue.NOTICE_POPUP );
			if( fm.findFragmentByTag( viewTag ) == null ) {
				NoticePopupDialog ndg = new NoticePopupDialog();
				Bundle args = new Bundle();
				args.putInt( "pos", selected_pos ); 
				args.putBoolean( "important", imp_mark );
				ndg.setArguments( args );
				ndg.setTargetFragment(getParentFragment(), ConstantValue.NOTICE_POPUP);
				ndg.show(fm, viewTag);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void viewNoticePopup( int selected_pos ) {
		viewNoticePopup( selected_pos, false );
	}

	private void createCalibrationFile() {
		try {
			if( app.getCurrentWorkInfo() == null ) {
				return;
			}
			// Saves the calibration file name and the work's calibration setting to preferences
			// first, even when no file needs to be written.
			String file_name = app.getCurrentWorkInfo().workCalib.calibFile;
			String file_path = AppPath.CalibrationFilePath + file_name;
			
			int coord_calib_set_value = app.getCurrentWorkInfo().workCoord.workCalib;
			edit.putString( "COORD_CALIB_FILE_NAME", file_name );
			edit.putInt( "COORD_CALIB", coord_calib_set_value );
			edit.commit();
			
			File file = new File( file_path );
			// Writes the file only when the name differs from the cal_no_use string, no file
			// exists yet, and there is calibration data.
			if( !file_name.equals( getString( R.string.cal_no_use ) ) && !file.exists() ) {
				
				String calset = app.getCurrentWorkInfo().workCalib.calibData;
				if( !calset.equals( "" ) ) {
					try {
						CSVWriter cw = new CSVWriter( new FileWriterWithEncoding( file_path, "EUC-KR" ) );
						// Rows are split on "|" and fields on ","; the -1 limit keeps trailing
						// empty fields, so a,b|c,, becomes the rows [a, b] and [c, "", ""]. The
						// file is written in EUC-KR, and a media scan runs after it is closed.
						String[] cal_data_list = calset.split("\\|", -1);
						
						for( int i = 0; i < cal_data_list.length; i++ ) {
							cw.writeNext( cal_data_list[i].split( ",", -1 ) );
						}
						cw.close();
						MediaScanner.newInstance().mediaScanning(getContext(), file_path);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Gives other classes the handler that reacts to message 50000.
	 */
	public Handler getAction_handler() {
		return action_handler;
	}
}
