/*
 * Hosts every page of the app as a fragment inside one container and keeps the action bar, the two
 * side drawers and the back key in step with whichever page is current. viewScreen builds the page
 * for a FLAG in viewPage, records that FLAG as the application's current view and then lets
 * changeMenu pick the action bar buttons. viewPreviousScreen runs the reverse: setBackPage works
 * out the page underneath from the fragment tags still present, and the back stack is then popped.
 * While resumed, an embedded HTTP server returns drawing script files. Bluetooth broadcasts are
 * relayed to the page handler registered through setHandler.
 */
package com.quadaro.fisdrone.view.main;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PersistableBundle;
import android.os.StrictMode;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.legacy.app.ActionBarDrawerToggle;

import com.quadaro.fisdrone.BaseActivity;
import com.quadaro.fisdrone.DjiApplication;
import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.entity.LocalDbVO;
import com.quadaro.fisdrone.utility.AppPath;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValue;
import com.quadaro.fisdrone.utility.GLV;
import com.quadaro.fisdrone.utility.JSGenerator.JSInfo;
import com.quadaro.fisdrone.utility.OnSingleClickListener;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.utility.customUi.CustomUiAlertDialogAppQuit;
import com.quadaro.fisdrone.utility.customUi.InterfaceAlertDialogAppQuit;
import com.quadaro.fisdrone.utility.dgps.bluetooth.BluetoothSerialService;
import com.quadaro.fisdrone.utility.dgps.bluetooth.BtReceiver;
import com.quadaro.fisdrone.utility.localDB.AsyncGeoidTask;
import com.quadaro.fisdrone.utility.localDB.LocalDB;
import com.quadaro.fisdrone.utility.receiver.NetworkStateReceiver;
import com.quadaro.fisdrone.view.ViewInterface;
import com.quadaro.fisdrone.view.achievement.AchievementDataFragment;
import com.quadaro.fisdrone.view.achievement.AchievementFragment;
import com.quadaro.fisdrone.view.achievement.AchievementListFragment;
import com.quadaro.fisdrone.view.achievement.AchievementRestoreFragment;
import com.quadaro.fisdrone.view.design.CategoryPointListFragment;
import com.quadaro.fisdrone.view.design.CrossManagementFragment;
import com.quadaro.fisdrone.view.design.DownloadLayerListFragment;
import com.quadaro.fisdrone.view.design.DownloadPublicLayerFragment;
import com.quadaro.fisdrone.view.design.FlyImageAnalysisFragment;
import com.quadaro.fisdrone.view.design.LayerManagementFragment;
import com.quadaro.fisdrone.view.design.LineAddFragment;
import com.quadaro.fisdrone.view.design.PointManagementFragment;
import com.quadaro.fisdrone.view.design.RAmapViewerFragment;
import com.quadaro.fisdrone.view.design.VerticalResourceFragment;
import com.quadaro.fisdrone.view.help.AgencyInfoFragment;
import com.quadaro.fisdrone.view.help.AlarmMessageFragment;
import com.quadaro.fisdrone.view.help.FAQFragment;
import com.quadaro.fisdrone.view.help.ServiceIntroduceFragment;
import com.quadaro.fisdrone.view.help.SoftwareInfoFragment;
import com.quadaro.fisdrone.view.main.popup.MsActiveLicenseNoticeDialog;
import com.quadaro.fisdrone.view.map.PolarisCommonOnCADMapFragment;
import com.quadaro.fisdrone.view.map.PolarisCommonOnMapFragment;
import com.quadaro.fisdrone.view.map.PolarisYskimTestOnMapFragment;
import com.quadaro.fisdrone.view.measure.CrossMeasureMentCADFragment;
import com.quadaro.fisdrone.view.measure.CrossMeasureMentFragment;
import com.quadaro.fisdrone.view.measure.MeasureMentCADFragment;
import com.quadaro.fisdrone.view.measure.MeasureMentFragment;
import com.quadaro.fisdrone.view.measure.MeasurePointListInfoFragment;
import com.quadaro.fisdrone.view.measure.StakOutMeasureMentCADFragment;
import com.quadaro.fisdrone.view.measure.StakOutMeasureMentFragment;
import com.quadaro.fisdrone.view.measure.StakeOutListFragment;
import com.quadaro.fisdrone.view.settings.BaseSettingsFragment;
import com.quadaro.fisdrone.view.settings.CalibrationAddFragment;
import com.quadaro.fisdrone.view.settings.CalibrationFragment;
import com.quadaro.fisdrone.view.settings.CodeManagementCodeAddFragment;
import com.quadaro.fisdrone.view.settings.CodeManagementFragment;
import com.quadaro.fisdrone.view.settings.CodeManagementGroupManageFragment;
import com.quadaro.fisdrone.view.settings.CoordinateSettingsFragment;
import com.quadaro.fisdrone.view.settings.CustomGeoidManagementFragment;
import com.quadaro.fisdrone.view.settings.CustomMenuSettingsFragment;
import com.quadaro.fisdrone.view.settings.DeviceRegSettingsFragment;
import com.quadaro.fisdrone.view.settings.EquipmentSettingsFragment;
import com.quadaro.fisdrone.view.settings.MeasureValueSettingsFragment;
import com.quadaro.fisdrone.view.settings.RTKSettingsFragment;
import com.quadaro.fisdrone.view.settings.SettingsFragment;
import com.quadaro.fisdrone.view.settings.StakeoutSettingsFragment;
import com.quadaro.fisdrone.view.work.AddWorkFragment;
import com.quadaro.fisdrone.view.work.EditWorkFragment;
import com.quadaro.fisdrone.view.work.LocalFileList;
import com.quadaro.fisdrone.view.work.ServerFileList;
import com.quadaro.fisdrone.view.work.ViewWorkFragment;
import com.quadaro.fisdrone.view.work.WorkFragment;
import com.quadaro.magnetlib.geo.CalibParameters;
import com.quadaro.magnetlib.globalmain;
import com.quadaro.polarisms.R;
import com.quadaro.polarisms.utility.ConstantValue.ConstantValuePdc;
import com.quadaro.polarisms.utility.PdcGlobal;
import com.quadaro.polarisms.view.achievement.PdcAchieveFileListFragment;
import com.quadaro.polarisms.view.achievement.PdcAchieveFragment;
import com.quadaro.polarisms.view.achievement.PdcAddAchieveFragment;
import com.quadaro.polarisms.view.achievement.PdcAddModelingAchieveFragment;
import com.quadaro.polarisms.view.achievement.PdcModelingAchieveFragment;
import com.quadaro.polarisms.view.achievement.PdcViewAchieveFragment;
import com.quadaro.polarisms.view.achievement.PdcViewModelingAchieveFragment;
import com.quadaro.polarisms.view.design.PdcAchieveCalibFragment;
import com.quadaro.polarisms.view.design.PdcGcpAddFlightPointFragment;
import com.quadaro.polarisms.view.design.PdcGcpDesignFragment;
import com.quadaro.polarisms.view.design.PdcGcpMapFragment;
import com.quadaro.polarisms.view.design.PdcJobFragment;
import com.quadaro.polarisms.view.design.PdcJobMapFragment;
import com.quadaro.polarisms.view.design.PdcPhotoDesignFragment;
import com.quadaro.polarisms.view.measure.PdcFlightFragment;
import com.quadaro.polarisms.view.measure.PdcGcpManageFragment;
import com.quadaro.polarisms.view.measure.PdcGcpMeasureFragmentCurrent;
import com.quadaro.polarisms.view.measure.PdcResultFragment;
import com.quadaro.polarisms.view.settings.PdcMsBaseSettingsFragment;
import com.quadaro.polarisms.view.settings.PdcSelectModelFragment;
import com.quadaro.polarisms.view.settings.PdcValueFragment;
import com.quadaro.smartmagnetts.utility.Config.TSConfigMeasure;
import com.quadaro.smartmagnetts.utility.TSCommand.TSCommand;
import com.quadaro.smartmagnetts.view.design.TSAddCrossStakeoutPointListFragment;
import com.quadaro.smartmagnetts.view.design.TSCrossStakeoutWorkManagementFragment;
import com.quadaro.smartmagnetts.view.measure.TSCrossStakeoutMeasurementCADFragment;
import com.quadaro.smartmagnetts.view.settings.AddTemplateFragment;
import com.quadaro.smartmagnetts.view.settings.TSBaseSettingsFragment;
import com.quadaro.smartmagnetts.view.settings.TSEquipmentSettingsFragment;
import com.quadaro.smartmagnetts.view.settings.TSMeasureValueSettingsFragment;
import com.quadaro.smartmagnetts.view.settings.TSStakeoutSettingsFragment;
import com.quadaro.smartmagnetts.view.settings.TSTemplateManageFragment;

import dji.sdk.base.BaseProduct;
import dji.sdk.sdkmanager.DJISDKManager;

import fi.iki.elonen.NanoHTTPD;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Fragments reach this activity through ViewInterface to change pages, titles, menus, drawers,
 * dialogs and the message handler. InterfaceAlertDialogAppQuit supplies actionQuit, actionBothQuit
 * and actionLogout, which the quit dialog created in onKeyDown calls back. The application object
 * `app` is the shared state between this class and the pages. It holds the current view FLAG,
 * which viewPage writes and setBackPage, changeMenu and onKeyDown read. It also holds the drawer
 * handlers used by openSlideMenu and the slide refresh methods.
 */
public class MainActivity extends BaseActivity implements ViewInterface, InterfaceAlertDialogAppQuit {

    private static final String TAG = "MainActivity";

    /**
     * Points at this activity. It is used wherever a Context or Activity is needed for dialogs,
     * for hiding the keyboard, and for the cast inside reqCreateLocalDB.
     */
    Context mContext = MainActivity.this;
    /**
     * Created on the first nano_start and reused after that. It is started on each resume when it
     * is not alive, stopped in onPause when it is alive, and stopped again in onDestroy.
     */
    private WebServer server;
    private Handler mDjiHandler;
    // handler of the page shown, set through setHandler
    Handler mHandler = null;

    /**
     * Selects the action bar buttons in setActionBarItemView. 10 shows only the overflow button,
     * 20 shows only the back button, and 30 hides both. Any other value leaves both buttons as
     * they were. changeMenu recomputes it from the current view, and setTopMenu lets a page set it
     * directly. Its starting value of 10 matches the main page that setFunc opens first.
     */
    int menu_type = 10;

    /**
     * The action bar views below stay null until setCustomActionBar inflates actionbar_main. Every
     * method that touches them must therefore run after setInit.
     */
    ImageView iv_con_dev_img = null;
    TextView tv_actionbar_title = null;
    ImageView iv_btn_menu_change_gps_ts = null;
    ImageView iv_btn_menu_overflow = null;
    ImageView iv_btn_menu_back;
    /**
     * The drawer layout is found in setView. Both toggles are built against it, and the lock, open
     * and close calls all go through it.
     */
    DrawerLayout mDrawerLayout = null;
    private ActionBarDrawerToggle mDrawerToggle_left = null;                // for left menu
    private ActionBarDrawerToggle mDrawerToggle_right = null;               // for right menu
    public ActionBar action_bar;

    public final static String FLAG_CONNECTION_CHANGE = "dji_sdk_connection_change";
    private static BaseProduct mProduct;

    /** bt receiver */
    BtReceiver btReceiver = new BtReceiver();

    /** network state 변화를 알기 위해 */
    NetworkStateReceiver networkStateReceiver = new NetworkStateReceiver();

    /**
     * A code that a page stores through setAutoReCreateDialog before going back. setBackPage
     * compares it with 50000, 30210, 30311 and 30312. On a match it sends that same number as an
     * empty message to the handler of the page being returned to. The field is never reset here,
     * so a stored code matches again on later back steps until a page sets it to something else.
     */
    int autoReCreateDialog = 0;
    /**
     * Holds the most recent alert opened through alertDialog_show. onStop dismisses it so that it
     * does not stay attached once the activity is stopped.
     */
    AlertDialog mDialog = null;
    /**
     * Created in onKeyDown when there is no page left to pop. onStop closes it together with
     * mDialog.
     */
    CustomUiAlertDialogAppQuit quitDialog = null;

    // 타이틀 텍스트 색상 (#RRGGBB)
    private String titleColorStr = "";

    /**
     * Each ActionBarDrawerToggle has to be told about configuration changes, such as rotation, to
     * keep its indicator correct. Both toggles are null-checked because they only exist after
     * setView has run in onCreate.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Pass any configuration change to the drawer toggle
        if(mDrawerToggle_left != null) {
            mDrawerToggle_left.onConfigurationChanged(newConfig);
        }

        // Pass any configuration change to the drawer toggle
        if(mDrawerToggle_right != null) {
            mDrawerToggle_right.onConfigurationChanged(newConfig);
        }
    }


    /**
     * Delegates to the base class without adding anything. Pages are rebuilt from the application
     * state and the fragment manager, not from state saved here.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
    }

    /**
     * The layout must be set first because setView looks up the drawer inside it. All setup steps
     * share one try block. An exception in any step is printed, and the steps after it are
     * skipped, so the activity can come up without an action bar or a first page.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_root_activity);

        try {

            // The SDK instance is checked for null before it is asked for its version, which is
            // only logged.
            if(DJISDKManager.getInstance() != null) {
                Log.d(TAG, "DJI sdk version: " + DJISDKManager.getInstance().getSDKVersion());
            }

            // Checks permissions, which may start SDK registration, and registers this activity on
            // the event bus. onDestroy undoes the registration.
            startDJIManager();

            mDjiHandler = new Handler(Looper.getMainLooper());

            // A VmPolicy built with no detections or penalties is installed. This replaces any
            // virtual machine policy set before with one that checks nothing.
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());


            // The order matters. setInit creates the action bar views that setFunc needs for
            // titles and the device image. setView creates the drawer layout that setLockSlideMenu
            // locks.
            setInit();
            setView();
            setFunc();


        }catch (Exception e) {e.printStackTrace();}

    }

    @Override
    public void onResume() {
        // The web server is restarted on every resume and stopped on every pause. It therefore
        // serves requests only while the activity is in the foreground.
        super.onResume();

        try {
            nano_start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        try {
            // stop is called only on a live server, so a pause that follows a failed start does
            // nothing.
            if(server != null && server.isAlive()) {
                server.stop();
                Log.d(TAG, "Nano server called stop()");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Both dialogs are closed here, on every stop, so that neither one is still showing when
        // the activity goes away.
        if(mDialog != null) mDialog.dismiss();
        if(quitDialog != null) quitDialog.closePopup();
    }

    @Override
    public void onDestroy() {
        // The teardown steps are independent of each other. The event bus, the receivers, the web
        // server, the correction clients and the Bluetooth serial link are released in that order,
        // and then a backup is taken when one is due.
        super.onDestroy();

        try {
            // This has its own try block so that a failed unregister does not skip the rest of the
            // teardown.
            DjiApplication.getEventBus().unregister(this);
        } catch(Exception e) { e.printStackTrace(); }

        /** receiver release */
        unRegReceiver();

        /** web server 종료 */
        if(server != null) {
            // The server is stopped even if onPause has already stopped it; this call is not
            // guarded by isAlive.
            server.stop();
        }

        /** check gps server */
        app.stopRTCM3Client();  // gps rtcm 연결 종료
        app.stopRtcmMbc();

        /** check ts server */
        BluetoothSerialService mSerialService = app.getBluetoothSerialService();
        // The serial service is stopped only when getState reports 3. Any other state leaves it as
        // it is.
        if(mSerialService != null && mSerialService.getState() == 3) {
            mSerialService.stop();
        }

        // local db backup
        try {
            // A backup runs when there is no last record, or when the record's edit time is later
            // than its backup time. For example, edit 5000 ms and backup 3000 ms triggers a
            // backup. Equal times, or a backup later than the edit, skip it. A null edit or backup
            // date throws and is caught, so no backup is taken.
            LocalDbVO localDbVO = LocalDB.getLastData(this);
            if(localDbVO != null) {
                Date edditTime = localDbVO.getTimeEdit();
                Date backupTime = localDbVO.getTimeBackup();
                if(edditTime.getTime() > backupTime.getTime()) {
                    LocalDB.actionBackup(this, 10);
                }
            } else {
                LocalDB.actionBackup(this, 10);
            }
        } catch (Exception e) { e.printStackTrace(); }

    }

    /** 최초 1회 실행 */
    private void setInit() throws Exception {
        // The activity registers itself with the application first. The showProgressDialog
        // overloads further down pass app.getMain_activity() as the owner.
        app.setMain_activity(this);
        setCustomActionBar();
        regReceiver();
        // The title colour resource is turned into an HTML colour string. The mask drops the alpha
        // byte, and the result is padded to six hex digits. For example, 0xFF3366CC becomes
        // 0x3366CC and then "#3366CC", which setPageTitle and setTitleFlightJobName place in the
        // font tag.
        titleColorStr = String.format("#%06X", 0xFFFFFF & Util.getColor(mActivity, R.color.title_bar_text_color));
    }

    private void setCustomActionBar() throws Exception {
        // The built-in title, home icon, logo and up arrow are all switched off. Only the custom
        // view inflated below is shown.
        action_bar = getSupportActionBar();

        action_bar.setDisplayShowCustomEnabled(true);            //커스터마이징 하기 위해 필요
        action_bar.setDisplayHomeAsUpEnabled(false);
        action_bar.setDisplayShowTitleEnabled(false);	      //액션바에 표시되는 제목의 표시유무를 설정
        action_bar.setDisplayUseLogoEnabled(false);
        action_bar.setDisplayShowHomeEnabled(false);	   	  //홈 아이콘을 숨김처리합니다.

        View actionbar = LayoutInflater.from(this).inflate(R.layout.actionbar_main, null);

        // 로그인 유형(서버/로컬) 표시
        if (globalmain.g_onoffline_flag == 2) {
            actionbar.findViewById(R.id.frame_login_type_server).setVisibility(View.VISIBLE);
            actionbar.findViewById(R.id.frame_login_type_local).setVisibility(View.GONE);
        } else {
            actionbar.findViewById(R.id.frame_login_type_local).setVisibility(View.VISIBLE);
            actionbar.findViewById(R.id.frame_login_type_server).setVisibility(View.GONE);
        }

        iv_con_dev_img = (ImageView) actionbar.findViewById(R.id.iv_con_dev_img);
        tv_actionbar_title = (TextView) actionbar.findViewById(R.id.tv_actionbar_title);
        // The first title is set as plain text. Later titles go through setPageTitle, which
        // colours them with HTML.
        tv_actionbar_title.setText(GLV.getAppName());
        setTitleImage();

        iv_btn_menu_change_gps_ts = (ImageView) actionbar.findViewById(R.id.iv_btn_menu_change_gps_ts);
        // The GPS/TS switch button is hidden here. changeMenu and setTopMenu keep it hidden,
        // although the click listener still handles it.
        iv_btn_menu_change_gps_ts.setVisibility(View.GONE);

        iv_btn_menu_overflow = (ImageView) actionbar.findViewById(R.id.iv_btn_menu_overflow);
        iv_btn_menu_overflow.setOnClickListener(listener);

        iv_btn_menu_back = (ImageView) actionbar.findViewById(R.id.iv_btn_menu_back);
        iv_btn_menu_back.setOnClickListener(listener);

        // Button visibility is applied from menu_type, which still holds its starting value of 10
        // at this point. So the overflow button is visible and the back button is hidden.
        setActionBarItemView();

        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        action_bar.setCustomView(actionbar, params);
    }

    private void setActionBarItemView() {
        switch (menu_type) {
            case 10:    // main
                iv_btn_menu_overflow.setVisibility(View.VISIBLE);
                iv_btn_menu_back.setVisibility(View.GONE);
                break;

            case 20:    // sub
                iv_btn_menu_overflow.setVisibility(View.GONE);
                iv_btn_menu_back.setVisibility(View.VISIBLE);
                break;

            case 30:    // none
                iv_btn_menu_overflow.setVisibility(View.GONE);
                iv_btn_menu_back.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }


    /**
     * A new popup is built on every tap, so the menu resource is chosen again each time. For
     * offline work, a release type of 1 picks the global menu and any other picks the offline
     * menu. Online, the FisDrone flag wins over the GS flag, and the plain main menu is the
     * fallback. The click handler lists items from all of these menus. Ids that the inflated menu
     * does not contain never arrive.
     */
    private void createPopupMenu( View view ) {
        //Creating the instance of PopupMenu
        PopupMenu popupMenu = null;
        popupMenu = new PopupMenu(this, view);

        //Inflating the Popup using xml file
        MenuInflater menuInflater = popupMenu.getMenuInflater();
        Menu menu = popupMenu.getMenu();

        if(app.isOffWork()) {
            if (GLV.releaseType == 1) {
                menuInflater.inflate(R.menu.main_menu_global, menu);
            } else {
                menuInflater.inflate(R.menu.main_menu_offline, menu);
            }

        } else {
            if(GLV.isFisDrone) menuInflater.inflate(R.menu.main_menu_fis, menu);
            else if(GLV.isGS) menuInflater.inflate(R.menu.main_menu_gs, menu);
            else menuInflater.inflate(R.menu.main_menu, menu);
        }

        //registering popup with OnMenuItemClickListener
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            // Every item ends at the same return false. Each action runs in its own try block, so
            // a failing action only prints its exception.
            public boolean onMenuItemClick(MenuItem menuitem) {

                // 해당 메뉴 아이템마다 처리
                switch (menuitem.getItemId()) {
                    case R.id.action_download_offline_map:
                        try {

                            // Passing 1 marks a check the user asked for from the menu. It is the
                            // only caller shown, and it turns on the "already exists" toast when
                            // the map file is complete.
                            checkOffLineMapDownload(1);

                        } catch(Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case R.id.action_gps_off:
                        try {
                            poweroffGpsDialog();
                        } catch(Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case R.id.action_alarm_msg_info:
                        try {
                            viewScreen(ConstantValue.ALARM_MESSAGE_VIEW, null);
                        } catch(Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case R.id.action_agency_info:
                        try {
                            viewScreen(ConstantValue.AGENCY_INFO, null);
                        } catch(Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case R.id.action_software:
                        try {
                            viewScreen(ConstantValue.SOFTWARE_INFO_VIEW, null);
                        } catch(Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case R.id.action_logout:
                        try {
                            // The logout confirmation is tagged with type 40.
                            // onAlertDialogPositive in this class handles only type 50 and passes
                            // every other type to the base class.
                            mDialog = alertDialog_show(mContext, getString(R.string.notification), getString(R.string.are_you_sure_you_want_to_logout),
                                    getString(R.string.yes), getString(R.string.no), 40);
                        } catch(Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case R.id.action_localdb_backup:
                        try {
                            FragmentManager fm = getSupportFragmentManager();
                            // The dialog is looked up by its tag first, so a second tap while it
                            // is showing does not open a duplicate.
                            LocalDbBackupPopupDialog obj = (LocalDbBackupPopupDialog)fm.findFragmentByTag(LocalDbBackupPopupDialog.TAG);
                            if(obj == null) {
                                obj = new LocalDbBackupPopupDialog();
                                obj.setArguments(new Bundle());
                                obj.show(fm, LocalDbBackupPopupDialog.TAG);
                            }
                        } catch(Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case R.id.action_delete_local_cache:
                        try {
                            deleteLocalCacheDialog();
                        } catch(Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        //Popup Menu 보이기
        popupMenu.show();
    }

    /**
     * Builds the local geoid database when either the geoid table or the lookup table check fails.
     * A progress dialog is shown, and AsyncGeoidTask is started with it. When both checks pass,
     * the only result is a toast saying the database already exists.
     */
    public void reqCreateLocalDB() {
        try {
            if(!Util.checkLocalDBGeoid(this) || !Util.checkLocalDBGeoidLookup(this)) {
                // create local db
                Dialog progressDialog = showProgressDialog( getString(R.string.init_db_env), (Activity) mContext );
                AsyncGeoidTask mGeoidTask = new AsyncGeoidTask(getApplicationContext(), progressDialog, true);
                mGeoidTask.execute();
            } else {
                Toast.makeText(getApplicationContext(), R.string.already_create_local_db, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Does nothing unless the work mode is offline. The map file is treated as complete only when
     * its length is exactly 100845826 bytes. A missing file, or one of any other length (say 5000
     * bytes), opens the download prompt of type 1122. A complete file shows a toast only when
     * check is 1; any other check value stays silent.
     */
    private void checkOffLineMapDownload(int check) {
        try {

            // 오프라인 맵 파일 다운로드 안내
            if(app.isOffWork()) {
                String path = AppPath.MapDataPath+"south-korea.map";
                File file = new File(path);

                if(file.exists()) {
                    long filesize = file.length();
                    if(filesize != 100845826) {
                        mDialog = alertDialog_show(mActivity, getString(R.string.download_offline_map), getString(R.string.offline_map_download_notice_msg2),
                                getString(R.string.download_now), getString(R.string.download_next_time), 1122);
                    } else {
                        // 메뉴에서 직접 확인한 경우에만 메시지 표시
                        if(check == 1)
                            Util.showToast(mActivity, R.string.already_exist_offline_mapfile);
                    }
                } else {
                    mDialog = alertDialog_show(mActivity, getString(R.string.download_offline_map), getString(R.string.offline_map_download_notice_msg2),
                            getString(R.string.download_now), getString(R.string.download_next_time), 1122);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 최초 1회 실행 및 자주 호출하면 안되는 함수들 */
    private void setView() throws Exception {

        // Both toggles use the same drawer icon. They differ only in what happens when their
        // drawer closes.
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // ActionBarDrawerToggle ties together the the proper interactions
        mDrawerToggle_left = new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.ic_drawer,
                R.drawable.ic_drawer, R.drawable.ic_drawer ) {

            // On close, the options menu is rebuilt and the soft keyboard is hidden, so a field
            // left focused inside the drawer does not keep the keyboard open.
            public void onDrawerClosed(View view) {
                invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
                Util.callHideSoftKeyBoard(mContext);
            }

            public void onDrawerOpened(View view) {
                invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
            }
        };

        // ActionBarDrawerToggle ties together the the proper interactions
        mDrawerToggle_right = new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.ic_drawer,
                R.drawable.ic_drawer, R.drawable.ic_drawer ) {

            // Closing the right drawer also calls refresh_pinfo, which sends message 100 to the
            // current page's handler when there is one.
            public void onDrawerClosed(View view) {
                invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
                refresh_pinfo();
                Util.callHideSoftKeyBoard(mContext);
            }

            public void onDrawerOpened(View view) {
                invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
            }
        };

        mDrawerLayout.setDrawerListener(mDrawerToggle_left);
        mDrawerLayout.setDrawerListener(mDrawerToggle_right);
    }

    /** 최초 1회 실행 및 자주 호출하면 안되는 함수들 */
    private void setFunc() throws Exception {

        // The first page is opened with viewPage directly instead of viewScreen, so changeMenu is
        // not called. The main page relies on menu_type still being 10. The drawer is locked
        // before that page appears.
        setTitleImage();

        /** check menu lock */
        setLockSlideMenu();

        /** check mainpage */
        viewPage(ConstantValue.MAIN_VIEW, null);

        viewMsLicenseActivationPopup();
    }

    // 모델링 라이선스 종류와 활성화 횟수에 따라 안내 팝업 표시
    private void viewMsLicenseActivationPopup() {
        try {

            // Both values are read through a chain of getters. A null anywhere in that chain
            // throws, the exception is caught, and no popup is shown.
            int licenseKind = app.getMagnet_libmain().getUserInfo().getMsRegHistoryInfo().getMsLicenseInfo().getKind();
            int activeCount = app.getMagnet_libmain().getUserInfo().getMsRegHistoryInfo().getActiveCount();

            // Kind 2 needs at least one activation. Kinds 3, 4 and 5 need at least two. For
            // example, kind 3 with activeCount 1 opens the notice, kind 2 with activeCount 1 does
            // not, and any other kind never opens it.
            switch (licenseKind) {
                case 2:
                    if(activeCount < 1) openActiveLicenseNoticePopup();
                    break;

                case 3:
                    if(activeCount < 2) openActiveLicenseNoticePopup();
                    break;

                case 4:
                    if(activeCount < 2) openActiveLicenseNoticePopup();
                    break;

                case 5:
                    if(activeCount < 2) openActiveLicenseNoticePopup();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 모델링 라이선스 활성화 안내 팝업 오픈
    private void openActiveLicenseNoticePopup() {
        try {
            // The notice is suppressed once this preference is true. The preference is only read
            // here, and it defaults to false.
            boolean isShownActivationPopup = pref.getBoolean("IS_VIEW_MODELING_ACTIVATION_EXPLAIN_POPUP", false);

            if (!isShownActivationPopup) {
                // A notice already held by the fragment manager is not shown a second time.
                if(getFragmentManager().findFragmentByTag(MsActiveLicenseNoticeDialog.TAG) == null) {
                    new MsActiveLicenseNoticeDialog().show(getSupportFragmentManager(), TAG);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Release type 2 always shows the drone image. Otherwise online work shows the GNSS receiver
     * image. Offline work shows a TS image when GLV.isTS is set, with LN-series and IX images
     * chosen by TSCommand.checkTsModelLN, and the GNSS image otherwise.
     */
    private void setTitleImage() {
        if(GLV.releaseType == 2) {
            iv_con_dev_img.setImageResource(R.drawable.drone_dcdrone);
        } else {
            /** check ts and image */
            if(!app.isOffWork()) {
                // gps
                iv_con_dev_img.setImageResource(R.drawable.img_new_gcx3);
            } else {
                if(GLV.isTS) {
                    // ts
                    if(TSCommand.checkTsModelLN()) iv_con_dev_img.setImageResource(R.drawable.img_new_ln100);
                    else iv_con_dev_img.setImageResource(R.drawable.img_new_ix);
                } else {
                    // gps
                    iv_con_dev_img.setImageResource(R.drawable.img_new_gcx3);
                }
            }
        }
    }

    private void nano_start() throws Exception {
        // The address is saved in the application before the server starts. It may be null when
        // getLocalIpAddress finds no usable address.
        app.setNano_ip_address(getLocalIpAddress());
        Log.i(TAG, "Nano ip address = " + app.getNano_ip_address());

        try {
            // The server object is created once per activity instance and reused on later resumes.
            // start is called only when it is not already alive, so a resume with the server still
            // running causes no second bind.
            if(server == null) {
                server = new WebServer();
            } else Log.d(TAG, "Nano server is not null !!");

            if( !server.isAlive()) {
                server.start();
                Log.d(TAG, "Nano server start !!");
            } else Log.d(TAG, "'server.start()' function not called because Nano server is alive");

        } catch(IOException ioe) {
            // A failed start only logs a warning, and the "initialized" line below is logged
            // either way.
            Log.w("Httpd", "The server could not start.");
        }
        Log.w("Httpd", "Web server initialized.");

    }

    /**
     * 웹서버 ip 얻어오기
     * @return 루프백이 아닌 첫 IPv4 주소, 없으면 null
     */
    public String getLocalIpAddress(){
        // Walks every interface and its addresses in enumeration order and returns the first
        // address that is IPv4 and not loopback. Loopback addresses and all IPv6 addresses are
        // skipped. For example, an interface holding only a loopback IPv4 and an IPv6 link address
        // yields nothing, and the next interface's IPv4 is returned. A SocketException is logged,
        // and the method falls through to return null.
        try{
            for(Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();en.hasMoreElements();){
                NetworkInterface intf = en.nextElement();

                for(Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();enumIpAddr.hasMoreElements();){
                    InetAddress inetAddress = enumIpAddr.nextElement();

                    if(!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address){
                        return inetAddress.getHostAddress();
                    }
                }
            }
        }catch (SocketException e) {
            Log.d(TAG, e.toString());
        }

        return null;
    }

    @Override
    public void refresh_pinfo() {
        /** check */
        if(mHandler != null) {
            // Message 100 goes to whichever page last registered through setHandler. When no page
            // is registered, the call does nothing.
            mHandler.sendEmptyMessage(100);
        }
    }

    // 장비 연결에 따른 아이콘 변경
    @Override
    public void changeConDev() {

        // 장비가 연결된 상태
        if(app.getTsCommand().checkConnectDevice(MainActivity.this, false)) {
            // This branch runs when the device check reports a connection. Online work always
            // shows the GNSS image. Offline work first stores the model named in the DEVICE_NAME
            // preference, which defaults to an empty string.
            if(!app.isOffWork()) {  // === online ====================================================
                iv_con_dev_img.setImageResource(R.drawable.img_new_gcx3); // gps img
            } else {    // ===== for off-line==============================================================
                // ts model setting
                boolean is_support = TSConfigMeasure.setTsModel(pref.getString("DEVICE_NAME", ""));  // 모델명 저장해두기

                // A supported model picks the LN or IX image. An unsupported one falls back to the
                // GNSS image even in offline mode.
                if(is_support) {
                    if(TSCommand.checkTsModelLN())  iv_con_dev_img.setImageResource(R.drawable.img_new_ln100);
                    else iv_con_dev_img.setImageResource(R.drawable.img_new_ix);
                } else {  // 미지원 모델
                    iv_con_dev_img.setImageResource(R.drawable.img_new_gcx3); // gps img
                }
            }
        } else { // 장비가 연결 안된 경우 ===========================================================
            // Without a connection, the image follows GLV.isTS and the last known TS model, as in
            // setTitleImage, but without the release type or online checks.
            if(GLV.isTS) {
                // ts, ln100, ix
                if(TSCommand.checkTsModelLN()) iv_con_dev_img.setImageResource(R.drawable.img_new_ln100);
                else iv_con_dev_img.setImageResource(R.drawable.img_new_ix);
            } else {
                // gps
                iv_con_dev_img.setImageResource(R.drawable.img_new_gcx3); // gps img
            }
        }

    }

    /**
     * Each FLAG picks a title, a fragment class and a tag. The tag is always String.valueOf of the
     * FLAG, which is the key setBackPage and the back handlers later use with findFragmentByTag.
     * Some pages also receive the bundle as arguments, at times with an added "type" equal to
     * their FLAG. Exceptions are caught here, so callers never see the declared throws.
     */
    private void viewPage(int FLAG, Bundle bundle) throws Exception {

        try {
            String tag = null;

            Fragment fragment = null;
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            // A null bundle is replaced with an empty one, so the putInt calls below are always
            // safe.
            Bundle b = bundle;
            if(b == null) b = new Bundle();

            // The current view is recorded before the page is built, so it changes even if
            // creating the fragment fails later.
            app.setCurrent_view(FLAG);

            switch(FLAG) {

                case ConstantValue.MAIN_VIEW:

                    setPageTitle(GLV.getAppName(), "");
                    // Returning to the main page also refreshes the device image in the action
                    // bar.
                    setTitleImage();

                    fragment = new MainFragment();
                    tag = String.valueOf(ConstantValue.MAIN_VIEW);
                    break;

                case ConstantValue.WORK_VIEW:
                    setPageTitle(getString(R.string.work), getString(R.string.work_management));

                    fragment = new WorkFragment();
                    tag = String.valueOf(ConstantValue.WORK_VIEW);
                    break;

                case ConstantValue.ADD_WORK:
                    setPageTitle(getString(R.string.work_management), getString(R.string.add_work));

                    fragment = new AddWorkFragment();
                    tag = String.valueOf(ConstantValue.ADD_WORK);
                    // Only some cases pass the bundle on. Pages created without setArguments never
                    // see what the caller put in it.
                    fragment.setArguments(b);
                    break;

                case ConstantValue.SERVER_FILE_LIST:

                    setPageTitle(getString(R.string.server_file_list), "");

                    fragment = new ServerFileList();
                    tag = String.valueOf(ConstantValue.SERVER_FILE_LIST);
                    fragment.setArguments(b);
                    break;

                case ConstantValue.LOCAL_FILE_LIST:

                    setPageTitle(getString(R.string.local_file_list), "");

                    fragment = new LocalFileList();
                    tag = String.valueOf(ConstantValue.LOCAL_FILE_LIST);
                    fragment.setArguments(b);
                    break;

                case ConstantValue.EDIT_WORK:

                    setPageTitle(getString(R.string.work_management), getString(R.string.edit_work));

                    fragment = new EditWorkFragment();
                    tag = String.valueOf(ConstantValue.EDIT_WORK);
                    fragment.setArguments(b);
                    break;

                case ConstantValue.VIEW_WORK:

                    setPageTitle(getString(R.string.work_management), getString(R.string.view_work));

                    fragment = new ViewWorkFragment();
                    tag = String.valueOf(ConstantValue.VIEW_WORK);
                    fragment.setArguments(b);
                    break;

                case ConstantValue.ACHIEVEMENT_VIEW:

                    setPageTitle(getString(R.string.work), getString(R.string.achievement_management));

                    fragment = new AchievementFragment();
                    tag = String.valueOf(ConstantValue.ACHIEVEMENT_VIEW);
                    break;

                case ConstantValue.ACHIEVEMENT_MEASURE_DATA_VIEW:

                    setPageTitle(getString(R.string.achievement_data), "");

                    fragment = new AchievementDataFragment();
                    tag = String.valueOf(ConstantValue.ACHIEVEMENT_MEASURE_DATA_VIEW);
                    // AchievementDataFragment serves three pages. Each gets its own FLAG as "type"
                    // and its own tag, so all three can sit in the fragment manager side by side.
                    b.putInt("type", ConstantValue.ACHIEVEMENT_MEASURE_DATA_VIEW);

                    fragment.setArguments(b);
                    break;

                case ConstantValue.ACHIEVEMENT_CROSS_MEASURE_DATA_VIEW:

                    setPageTitle(getString(R.string.achievement_data), "");

                    fragment = new AchievementDataFragment();
                    tag = String.valueOf(ConstantValue.ACHIEVEMENT_CROSS_MEASURE_DATA_VIEW);
                    b.putInt("type", ConstantValue.ACHIEVEMENT_CROSS_MEASURE_DATA_VIEW);

                    fragment.setArguments(b);
                    break;

                case ConstantValue.ACHIEVEMENT_STAKEOUT_MEASURE_DATA_VIEW:

                    setPageTitle(getString(R.string.achievement_data), "");

                    fragment = new AchievementDataFragment();
                    tag = String.valueOf(ConstantValue.ACHIEVEMENT_STAKEOUT_MEASURE_DATA_VIEW);
                    b.putInt("type", ConstantValue.ACHIEVEMENT_STAKEOUT_MEASURE_DATA_VIEW);

                    fragment.setArguments(b);
                    break;

                case ConstantValue.ACHIEVEMENT_LIST:

                    setPageTitle(getString(R.string.achievement_list), "");

                    fragment = new AchievementListFragment();
                    tag = String.valueOf(ConstantValue.ACHIEVEMENT_LIST);
                    break;

                case ConstantValue.ACHIEVEMENT_EMERGENCY_RESTORE_VIEW:

                    setPageTitle(getString(R.string.emergency_restore), "");

                    fragment = new AchievementRestoreFragment();
                    tag = String.valueOf(ConstantValue.ACHIEVEMENT_EMERGENCY_RESTORE_VIEW);
                    break;

                case ConstantValue.DESIGN_VIEW:

                    setPageTitle(getString(R.string.design), "");

                    break;


                case ConstantValue.LAYER_MANAGE_VIEW:

                    setPageTitle(getString(R.string.design), getString(R.string.layer_management));

                    fragment = new LayerManagementFragment();
                    tag = String.valueOf(ConstantValue.LAYER_MANAGE_VIEW);
                    break;


                case ConstantValue.DOWNLOAD_PUBLIC_LAYER:

                    setPageTitle(getString(R.string.design), getString(R.string.download_jijeog_layer));

                    fragment = new DownloadPublicLayerFragment();
                    tag = String.valueOf(ConstantValue.DOWNLOAD_PUBLIC_LAYER);
                    break;

                case ConstantValue.DOWNLOAD_PUBLIC_LAYER_LIST:

                    setPageTitle(getString(R.string.design), getString(R.string.download_jijeog_layer_list));

                    fragment = new DownloadLayerListFragment();
                    tag = String.valueOf(ConstantValue.DOWNLOAD_PUBLIC_LAYER_LIST);
                    break;

                case ConstantValue.POINT_MANAGE_VIEW:

                    setPageTitle(getString(R.string.design), getString(R.string.point_management));

                    fragment = new PointManagementFragment();
                    tag = String.valueOf(ConstantValue.POINT_MANAGE_VIEW);
                    fragment.setArguments(b);
                    break;

                // No title is set for this page, so the action bar keeps the title of the page
                // that opened it.
                case ConstantValue.LINE_ADD_VIEW:

                    fragment = new LineAddFragment();
                    b.putInt("type", ConstantValue.LINE_ADD_VIEW);

                    tag = String.valueOf(ConstantValue.LINE_ADD_VIEW);
                    fragment.setArguments(b);
                    break;

                case ConstantValue.CROSS_MANAGE_VIEW:

                    setPageTitle(getString(R.string.design), getString(R.string.cross_management));

                    fragment = new CrossManagementFragment();
                    tag = String.valueOf(ConstantValue.CROSS_MANAGE_VIEW);
                    break;

                case ConstantValue.VERTICAL_RESOURCE_VIEW:

                    setPageTitle(getString(R.string.cross_management), getString(R.string.vertical_resource));

                    fragment = new VerticalResourceFragment();
                    tag = String.valueOf(ConstantValue.VERTICAL_RESOURCE_VIEW);
                    fragment.setArguments(b);
                    break;

                case ConstantValue.TS_CROSS_STAKEOUT_WORK_MANAGE_VIEW:
                    fragment = new TSCrossStakeoutWorkManagementFragment();
                    b.putInt("type", ConstantValue.TS_CROSS_STAKEOUT_WORK_MANAGE_VIEW);

                    tag = String.valueOf(ConstantValue.TS_CROSS_STAKEOUT_WORK_MANAGE_VIEW);
                    fragment.setArguments(b);
                    break;

                case ConstantValue.TS_ADD_CROSS_STAKEOUT_POINT_VIEW:
                    fragment = new TSAddCrossStakeoutPointListFragment();
                    b.putInt("type", ConstantValue.TS_ADD_CROSS_STAKEOUT_POINT_VIEW);

                    tag = String.valueOf(ConstantValue.TS_ADD_CROSS_STAKEOUT_POINT_VIEW);
                    fragment.setArguments(b);
                    break;


                case ConstantValue.MEASURE_VIEW:

                    fragment = new MeasureMentFragment();
                    tag = String.valueOf(ConstantValue.MEASURE_VIEW);
                    break;

                case ConstantValue.MEASURE_CAD_VIEW:
                    fragment = new MeasureMentCADFragment();
                    tag = String.valueOf(ConstantValue.MEASURE_CAD_VIEW);
                    break;

                case ConstantValue.CROSS_MEASURE_VIEW:

                    fragment = new CrossMeasureMentFragment();
                    tag = String.valueOf(ConstantValue.CROSS_MEASURE_VIEW);
                    break;
                case ConstantValue.CROSS_MEASURE_CAD_VIEW:
                    fragment = new CrossMeasureMentCADFragment();
                    tag = String.valueOf(ConstantValue.CROSS_MEASURE_CAD_VIEW);
                    break;

                case ConstantValue.STAKEOUT_VIEW:

                    fragment = new StakOutMeasureMentFragment();
                    tag = String.valueOf(ConstantValue.STAKEOUT_VIEW);
                    break;

                case ConstantValue.STAKEOUT_LIST_VIEW:

                    setPageTitle(getString(R.string.measure), getString(R.string.stakeout_list));

                    fragment = new StakeOutListFragment();
                    tag = String.valueOf(ConstantValue.STAKEOUT_LIST_VIEW);
                    break;

                case ConstantValue.ADD_STAKEOUT_WORK_VIEW:

                    setPageTitle(getString(R.string.stakeout_list), getString(R.string.add_stakeout_point));


                    break;
                case ConstantValue.STAKEOUT_CAD_VIEW:
                    fragment = new StakOutMeasureMentCADFragment();
                    tag = String.valueOf(ConstantValue.STAKEOUT_CAD_VIEW);
                    break;
                case ConstantValue.TS_CROSS_STAKEOUT_CAD_VIEW:
                    fragment = new TSCrossStakeoutMeasurementCADFragment();
                    b.putInt("type", ConstantValue.TS_CROSS_STAKEOUT_CAD_VIEW);

                    tag = String.valueOf(ConstantValue.TS_CROSS_STAKEOUT_CAD_VIEW);
                    fragment.setArguments(b);
                    break;


                case ConstantValue.MEASURE_POINT_LIST_MEASURE:

                    setPageTitle(getString(R.string.measure), getString(R.string.measurement));

                    fragment = new MeasurePointListInfoFragment();
                    b.putInt("type", ConstantValue.MEASURE_POINT_LIST_MEASURE);

                    tag = String.valueOf(ConstantValue.MEASURE_POINT_LIST_MEASURE);

                    fragment.setArguments(b);
                    break;

                case ConstantValue.MEASURE_POINT_LIST_STAKEOUT:

                    setPageTitle(getString(R.string.measure), getString(R.string.stakeout_list));

                    fragment = new MeasurePointListInfoFragment();
                    b.putInt("type", ConstantValue.MEASURE_POINT_LIST_STAKEOUT);

                    tag = String.valueOf(ConstantValue.MEASURE_POINT_LIST_STAKEOUT);

                    fragment.setArguments(b);
                    break;

                case ConstantValue.MEASURE_POINT_LIST_CROSS:

                    setPageTitle(getString(R.string.measure), getString(R.string.cross_measurement));

                    fragment = new MeasurePointListInfoFragment();
                    b.putInt("type", ConstantValue.MEASURE_POINT_LIST_CROSS);

                    tag = String.valueOf(ConstantValue.MEASURE_POINT_LIST_CROSS);

                    fragment.setArguments(b);
                    break;

                case ConstantValue.MEASURE_POINT_LIST_CROSS_STAKEOUT:

                    setPageTitle(getString(R.string.measure), getString(R.string.cross_stakeout_management));

                    fragment = new MeasurePointListInfoFragment();
                    b.putInt("type", ConstantValue.MEASURE_POINT_LIST_CROSS_STAKEOUT);

                    tag = String.valueOf(ConstantValue.MEASURE_POINT_LIST_CROSS_STAKEOUT);

                    fragment.setArguments(b);
                    break;

                case ConstantValue.MEASURE_POINT_LIST_GCP:   // GCP 레이어 리스트
                    setPageTitle(getString(R.string.measure), getString(R.string.pdc_gcp_list));

                    fragment = new MeasurePointListInfoFragment();
                    b.putInt("type", ConstantValue.MEASURE_POINT_LIST_GCP);

                    tag = String.valueOf(ConstantValue.MEASURE_POINT_LIST_GCP);
                    fragment.setArguments(b);
                    break;


                case ConstantValue.SETTINGS_VIEW:

                    setPageTitle(getString(R.string.settings), "");

                    fragment = new SettingsFragment();
                    tag = String.valueOf(ConstantValue.SETTINGS_VIEW);
                    break;

                case ConstantValue.BASE_SETTINGS:

                    setPageTitle(getString(R.string.settings), getString(R.string.base_settings));

                    // The TS or standard base settings fragment is chosen by GLV.checkTSMode().
                    // Both use the BASE_SETTINGS tag, so back lookups for BASE_SETTINGS find
                    // either one.
                    if(GLV.checkTSMode()) {
                        fragment = new TSBaseSettingsFragment();
                    } else {
                        fragment = new BaseSettingsFragment();
                    }
                    tag = String.valueOf(ConstantValue.BASE_SETTINGS);
                    break;

                case ConstantValue.CUSTOM_MENU_SETTINGS:

                    setPageTitle(getString(R.string.base_settings), getString(R.string.custom_menu_settings));

                    fragment = new CustomMenuSettingsFragment();
                    tag = String.valueOf(ConstantValue.CUSTOM_MENU_SETTINGS);
                    break;

                case ConstantValue.EQUIPMENT_SETTINGS:

                    setPageTitle(getString(R.string.settings), getString(R.string.equipment_settings));

                    fragment = new EquipmentSettingsFragment();
                    tag = String.valueOf(ConstantValue.EQUIPMENT_SETTINGS);
                    break;

                case ConstantValue.TS_EQUIPMENT_SETTINGS:

                    fragment = new TSEquipmentSettingsFragment();
                    tag = String.valueOf(ConstantValue.TS_EQUIPMENT_SETTINGS);
                    break;

                case ConstantValue.RTK_SETTINGS:

                    setPageTitle(getString(R.string.settings), getString(R.string.rtk_settings));

                    fragment = new RTKSettingsFragment();
                    tag = String.valueOf(ConstantValue.RTK_SETTINGS);
                    break;

                case ConstantValue.COORDINATE_SETTINGS:

                    setPageTitle(getString(R.string.settings), getString(R.string.coordinate_system_settings));

                    fragment = new CoordinateSettingsFragment();
                    tag = String.valueOf(ConstantValue.COORDINATE_SETTINGS);
                    break;

                case ConstantValue.CALIBRATION:

                    setPageTitle(getString(R.string.settings), getString(R.string.coord_calibration));

                    fragment = new CalibrationFragment();
                    tag = String.valueOf(ConstantValue.CALIBRATION);
                    fragment.setArguments(b);
                    break;

                case ConstantValue.CALIBRATION_ADD:

                    setPageTitle(getString(R.string.settings), getString(R.string.coord_calibration));

                    fragment = new CalibrationAddFragment();
                    tag = String.valueOf(ConstantValue.CALIBRATION_ADD);
                    fragment.setArguments(b);
                    break;

                case ConstantValue.MEASURE_VALUE_SETTINGS:

                    setPageTitle(getString(R.string.settings), getString(R.string.measure_value_settings));

                    fragment = new MeasureValueSettingsFragment();
                    tag = String.valueOf(ConstantValue.MEASURE_VALUE_SETTINGS);

                    fragment.setArguments(b);
                    break;

                case ConstantValue.STAKEOUT_SETTINGS:

                    setPageTitle(getString(R.string.settings), getString(R.string.stakeout_settings));

                    fragment = new StakeoutSettingsFragment();
                    tag = String.valueOf(ConstantValue.STAKEOUT_SETTINGS);
                    break;

                case ConstantValue.TS_MANAGE_TEMPLATES:
                    fragment = new TSTemplateManageFragment();
                    tag = String.valueOf(ConstantValue.TS_MANAGE_TEMPLATES);
                    break;

                case ConstantValue.TS_ADD_TEMPLATE:
                    fragment = new AddTemplateFragment();
                    tag = String.valueOf(ConstantValue.TS_ADD_TEMPLATE);
                    fragment.setArguments(b);
                    break;

                case ConstantValue.CODE_MANAGEMENT:
                    setPageTitle(getString(R.string.settings), getString(R.string.code_management));
                    fragment = new CodeManagementFragment();
                    tag = String.valueOf(ConstantValue.CODE_MANAGEMENT);
                    break;

                case ConstantValue.MANAGE_CODE_GROUP:
                    setPageTitle(getString(R.string.settings), getString(R.string.code_management));
                    fragment = new CodeManagementGroupManageFragment();
                    tag = String.valueOf(ConstantValue.MANAGE_CODE_GROUP);
                    break;

                case ConstantValue.ADD_CODE:
                    setPageTitle(getString(R.string.settings), getString(R.string.code_management));
                    fragment = new CodeManagementCodeAddFragment();
                    tag = String.valueOf(ConstantValue.ADD_CODE);
                    break;

                case ConstantValue.CUSTOM_GEOID:

                    setPageTitle(getString(R.string.settings), getString(R.string.custom_geoid));

                    fragment = new CustomGeoidManagementFragment();
                    tag = String.valueOf(ConstantValue.CUSTOM_GEOID);
                    break;

                case ConstantValue.DEVICE_REG_SETTINGS:

                    setPageTitle(getString(R.string.settings), getString(R.string.device_reg_settings));

                    fragment = new DeviceRegSettingsFragment();
                    tag = String.valueOf(ConstantValue.DEVICE_REG_SETTINGS);
                    break;

                case ConstantValue.SOFTWARE_INFO_VIEW:

                    setPageTitle(getString(R.string.help), getString(R.string.software_info));

                    fragment = new SoftwareInfoFragment();
                    tag = String.valueOf(ConstantValue.SOFTWARE_INFO_VIEW);
                    break;

                case ConstantValue.SERVICE_INFO_VIEW:

                    setPageTitle(getString(R.string.help), getString(R.string.service_introduce));

                    fragment = new ServiceIntroduceFragment();
                    tag = String.valueOf(ConstantValue.SERVICE_INFO_VIEW);
                    break;

                case ConstantValue.FAQ_VIEW:

                    setPageTitle(getString(R.string.help), getString(R.string.faq));

                    fragment = new FAQFragment();
                    tag = String.valueOf(ConstantValue.FAQ_VIEW);
                    break;

                case ConstantValue.ALARM_MESSAGE_VIEW:

                    setPageTitle(getString(R.string.help), getString(R.string.alarm_msg_info));

                    fragment = new AlarmMessageFragment();
                    tag = String.valueOf(ConstantValue.ALARM_MESSAGE_VIEW);
                    break;

                case ConstantValue.AGENCY_INFO:

                    setPageTitle(getString(R.string.help), getString(R.string.agency_info));

                    fragment = new AgencyInfoFragment();
                    tag = String.valueOf(ConstantValue.AGENCY_INFO);
                    break;

                case ConstantValue.COMMON_MAP_VIEW:

                    setPageTitle(getString(R.string.pick_point_map), "");

                    fragment = new PolarisCommonOnMapFragment();
                    tag = String.valueOf(ConstantValue.COMMON_MAP_VIEW);

                    // PolarisCommonOnMapFragment serves several pages. map_type is 1000, 2000 or
                    // 3000 depending on the page, and DRAWING_MAP_FOR_DESIGN_ADD_POINT sets no
                    // map_type at all.
                    b.putInt("map_type", 1000);
                    fragment.setArguments(b);
                    break;

                case ConstantValue.DISPLAY_MAP_VIEW:

                    setPageTitle(getString(R.string.view_map), "");

                    fragment = new PolarisCommonOnMapFragment();
                    tag = String.valueOf(ConstantValue.DISPLAY_MAP_VIEW);

                    b.putInt("map_type", 2000);
                    fragment.setArguments(b);
                    break;

                case ConstantValue.DRAWINGS_MAP_VIEW:

                    setPageTitle(getString(R.string.drawing_viewer_obj), "");

                    fragment = new PolarisCommonOnMapFragment();
                    tag = String.valueOf(ConstantValue.DRAWINGS_MAP_VIEW);

                    b.putInt("map_type", 3000);
                    fragment.setArguments(b);
                    break;

                case ConstantValue.DRAWING_MAP_FOR_DESIGN_ADD_POINT:

                    setPageTitle(getString(R.string.add_point_by_drawing), "");

                    fragment = new PolarisCommonOnMapFragment();
                    tag = String.valueOf(ConstantValue.DRAWING_MAP_FOR_DESIGN_ADD_POINT);


                    fragment.setArguments(b);
                    break;

                case ConstantValue.DRAWINGS_RMAP_VIEW:

                    setPageTitle(getString(R.string.drawing_viewer), "");

                    fragment = new RAmapViewerFragment();
                    tag = String.valueOf(ConstantValue.DRAWINGS_RMAP_VIEW);

                    fragment.setArguments(b);
                    break;

                case ConstantValue.DRAWINGS_YSKIM_TEST_MAP_VIEW:
                    
                    setPageTitle("yskim test mapview", "");

                    fragment = new PolarisYskimTestOnMapFragment();
                    tag = String.valueOf(ConstantValue.DRAWINGS_YSKIM_TEST_MAP_VIEW);

                    b.putInt("map_type", 3001);
                    fragment.setArguments(b);
                    break;

                case ConstantValue.DRAWING_CADMAP_FOR_DESIGN_ADD_POINT:

                    setPageTitle(getString(R.string.add_point_by_cad_drawing), "");

                    fragment = new PolarisCommonOnCADMapFragment();
                    tag = String.valueOf(ConstantValue.DRAWING_CADMAP_FOR_DESIGN_ADD_POINT);

                    fragment.setArguments(b);
                    break;

                case ConstantValue.CATEGORY_MEASUREMENT_RESULT_POINT_LIST:

                    setPageTitle(getString(R.string.point_management), getString(R.string.add_point_measurement));

                    // CategoryPointListFragment is reused for five point categories. The "type"
                    // argument equals the FLAG, so the fragment can tell which list it shows.
                    fragment = new CategoryPointListFragment();
                    tag = String.valueOf(ConstantValue.CATEGORY_MEASUREMENT_RESULT_POINT_LIST);
                    b.putInt("type", ConstantValue.CATEGORY_MEASUREMENT_RESULT_POINT_LIST);

                    fragment.setArguments(b);
                    break;

                case ConstantValue.CATEGORY_STAKEOUT_RESULT_POINT_LIST:

                    setPageTitle(getString(R.string.point_management), getString(R.string.add_point_stakeout));

                    fragment = new CategoryPointListFragment();
                    tag = String.valueOf(ConstantValue.CATEGORY_STAKEOUT_RESULT_POINT_LIST);
                    b.putInt("type", ConstantValue.CATEGORY_STAKEOUT_RESULT_POINT_LIST);

                    fragment.setArguments(b);
                    break;

                case ConstantValue.CATEGORY_CROSS_DESIGNE_POINT_LIST:

                    setPageTitle(getString(R.string.point_management), getString(R.string.add_point_cross_design));

                    fragment = new CategoryPointListFragment();
                    tag = String.valueOf(ConstantValue.CATEGORY_CROSS_DESIGNE_POINT_LIST);
                    b.putInt("type", ConstantValue.CATEGORY_CROSS_DESIGNE_POINT_LIST);

                    fragment.setArguments(b);
                    break;

                case ConstantValue.CATEGORY_CROSS_RESULT_POINT_LIST:

                    setPageTitle(getString(R.string.point_management), getString(R.string.add_point_cross_measurement));

                    fragment = new CategoryPointListFragment();
                    tag = String.valueOf(ConstantValue.CATEGORY_CROSS_RESULT_POINT_LIST);
                    b.putInt("type", ConstantValue.CATEGORY_CROSS_RESULT_POINT_LIST);

                    fragment.setArguments(b);
                    break;

                case ConstantValue.CATEGORY_DESIGN_POINT_LIST:

                    setPageTitle(getString(R.string.point_management), getString(R.string.add_point_design_point));

                    fragment = new CategoryPointListFragment();
                    tag = String.valueOf(ConstantValue.CATEGORY_DESIGN_POINT_LIST);
                    b.putInt("type", ConstantValue.CATEGORY_DESIGN_POINT_LIST);

                    fragment.setArguments(b);
                    break;


                case ConstantValuePdc.PDC_ADD_ACHIEVE:   // 비행결과물 추가(신규)
                    setPageTitle(getString(R.string.work), getString(R.string.flight_achieve_add));

                    fragment = new PdcAddAchieveFragment();
                    tag = String.valueOf(ConstantValuePdc.PDC_ADD_ACHIEVE);
                    break;

                case ConstantValuePdc.PDC_VIEW_ACHIEVE:  // 비행결과물 수정
                    setPageTitle(getString(R.string.work), getString(R.string.flight_achieve_view));

                    fragment = new PdcViewAchieveFragment();
                    tag = String.valueOf(ConstantValuePdc.PDC_VIEW_ACHIEVE);
                    fragment.setArguments(b);
                    break;

                // This flight page reuses AchievementDataFragment, with its PDC FLAG as the
                // "type".
                case ConstantValuePdc.PDC_ACHIEVE_GCP:  // 비행결과 파일리스트
                    setPageTitle(getString(R.string.achievement_data), "");

                    fragment = new AchievementDataFragment();
                    tag = String.valueOf(ConstantValuePdc.PDC_ACHIEVE_GCP);
                    b.putInt("type", ConstantValuePdc.PDC_ACHIEVE_GCP);

                    fragment.setArguments(b);
                    break;

                case ConstantValuePdc.PDC_ACHIEVE:   // 비행결과물
                    setPageTitle(getString(R.string.work), getString(R.string.flight_achieve));

                    fragment = new PdcAchieveFragment();
                    tag = String.valueOf(ConstantValuePdc.PDC_ACHIEVE);
                    break;

                case ConstantValuePdc.PDC_MODELING_ACHIEVE:  // 비행결과물(모델링)
                    setPageTitle(getString(R.string.work), getString(R.string.flight_modeling_achieve));

                    fragment = new PdcModelingAchieveFragment();
                    tag = String.valueOf(ConstantValuePdc.PDC_MODELING_ACHIEVE);
                    break;

                case ConstantValuePdc.PDC_VIEW_MODELING_ACHIEVE: // 비행결과물(모델링) 수정
                    setPageTitle(getString(R.string.work), getString(R.string.flight_modeling_achieve_view));

                    fragment = new PdcViewModelingAchieveFragment();
                    tag = String.valueOf(ConstantValuePdc.PDC_VIEW_MODELING_ACHIEVE);
                    fragment.setArguments(b);
                    break;

                case ConstantValuePdc.PDC_ADD_MODELING_ACHIEVE: // 비행결과물(모델링) 추가(신규)
                    setPageTitle(getString(R.string.work), getString(R.string.flight_modeling_achieve_add));

                    fragment = new PdcAddModelingAchieveFragment();
                    tag = String.valueOf(ConstantValuePdc.PDC_ADD_MODELING_ACHIEVE);
                    break;

                case ConstantValuePdc.PDC_PHOTO_DESIGN:  // 사진순차 설계
                    setPageTitle(getString(R.string.design), getString(R.string.flight_photo_design));

                    fragment = new PdcPhotoDesignFragment();
                    tag = String.valueOf(ConstantValuePdc.PDC_PHOTO_DESIGN);
                    break;

                case ConstantValuePdc.PDC_JOB:   // 비행작업
                    setPageTitle(getString(R.string.design), getString(R.string.flight_design));

                    fragment = new PdcJobFragment();
                    tag = String.valueOf(ConstantValuePdc.PDC_JOB);
                    break;

                // PDC_DESIGN and PDC_VIEW create the same map fragment under different tags.
                // setBackPage uses those tags to tell which of the two a child page came from.
                case ConstantValuePdc.PDC_DESIGN:
                    fragment = new PdcJobMapFragment();
                    tag = String.valueOf(ConstantValuePdc.PDC_DESIGN);
                    fragment.setArguments(b);
                    break;

                case ConstantValuePdc.PDC_VIEW:
                    fragment = new PdcJobMapFragment();
                    tag = String.valueOf(ConstantValuePdc.PDC_VIEW);
                    fragment.setArguments(b);
                    break;

                case ConstantValuePdc.PDC_GCP_DESIGN:   // LIN GCP 설계
                    setPageTitle(getString(R.string.design), getString(R.string.lin_flight_gcp));

                    fragment = new PdcGcpDesignFragment();
                    tag = String.valueOf(ConstantValuePdc.PDC_GCP_DESIGN);
                    break;

                case ConstantValuePdc.PDC_ACHIEVE_CALIB:
                    setPageTitle(getString(R.string.design), getString(R.string.flight_achieve_calib));

                    fragment = new PdcAchieveCalibFragment();
                    tag = String.valueOf(ConstantValuePdc.PDC_ACHIEVE_CALIB);
                    fragment.setArguments(b);
                    break;

                case ConstantValuePdc.PDC_VIEW_MAP_GCP: // GCP 지도
                    setPageTitle(getString(R.string.view_map), "");

                    fragment = new PdcGcpMapFragment();
                    tag = String.valueOf(ConstantValuePdc.PDC_VIEW_MAP_GCP);
                    break;

                case ConstantValuePdc.PDC_GCP_ADD_FLIGHT_POINT:   // GCP 추가(설계용)
                    setPageTitle(getString(R.string.design), getString(R.string.pdc_gcp_add_design));

                    fragment = new PdcGcpAddFlightPointFragment();
                    tag = String.valueOf(ConstantValuePdc.PDC_GCP_ADD_FLIGHT_POINT);
                    break;

                case ConstantValuePdc.FLY_IMAGE_ANALYSIS: // 비행영상 분석
                    setPageTitle(getString(R.string.design), getString(R.string.analysis_flight_image));

                    fragment = new FlyImageAnalysisFragment();
                    tag = String.valueOf(ConstantValuePdc.FLY_IMAGE_ANALYSIS);
                    fragment.setArguments(b);
                    break;

                case ConstantValuePdc.PDC_GCP_MEASURE:   // 비행 GCP 측정
                    // Flight measuring pages use setTitleFlightJobName, which adds the selected
                    // flight job's name on a second title line.
                    setTitleFlightJobName(getString(R.string.measure), getString(R.string.pdc_gcp_measure));

                    fragment = new PdcGcpMeasureFragmentCurrent();
                    tag = String.valueOf(ConstantValuePdc.PDC_GCP_MEASURE);
                    fragment.setArguments(b);
                    break;

                case ConstantValuePdc.PDC_FLIGHT:   // 비행
                    setTitleFlightJobName(getString(R.string.measure), getString(R.string.flight));

                    fragment = new PdcFlightFragment();
                    tag = String.valueOf(ConstantValuePdc.PDC_FLIGHT);
                    break;

                case ConstantValuePdc.PDC_FLIGHT_RESULT:    // 비행결과
                    setTitleFlightJobName(getString(R.string.measure), getString(R.string.flight_result));

                    fragment = new PdcResultFragment();
                    tag = String.valueOf(ConstantValuePdc.PDC_FLIGHT_RESULT);
                    break;

                case ConstantValuePdc.PDC_GCP_MANAGE:
                    setTitleFlightJobName(getString(R.string.measure), getString(R.string.pdc_gcp_manage));

                    fragment = new PdcGcpManageFragment();
                    tag = String.valueOf(ConstantValuePdc.PDC_GCP_MANAGE);
                    break;

                case ConstantValuePdc.PDC_SELECT_MODEL:
                    setPageTitle(getString(R.string.settings), getString(R.string.flight_select_model));

                    fragment = new PdcSelectModelFragment();
                    tag = String.valueOf(ConstantValuePdc.PDC_SELECT_MODEL);
                    break;

                case ConstantValuePdc.PDC_VALUE_SETTING:
                    setPageTitle(getString(R.string.settings), getString(R.string.flight_value_setting));

                    fragment = new PdcValueFragment();
                    tag = String.valueOf(ConstantValuePdc.PDC_VALUE_SETTING);
                    break;

                case ConstantValuePdc.PDC_VIEW_ACHIEVE_FILE:
                    setPageTitle(getString(R.string.settings), getString(R.string.pdc_view_achieve_file));

                    fragment = new PdcAchieveFileListFragment();
                    tag = String.valueOf(ConstantValuePdc.PDC_VIEW_ACHIEVE_FILE);
                    break;

                case ConstantValuePdc.PDC_MS_BASE_SETTINGS:    // ms base settings
                    setPageTitle(getString(R.string.base_settings), getString(R.string.ms_base_settings));

                    fragment = new PdcMsBaseSettingsFragment();
                    tag = String.valueOf(ConstantValuePdc.PDC_MS_BASE_SETTINGS);
                    break;

                case ConstantValue.TS_BASE_SETTINGS:    // ts base settings
                    fragment = new TSBaseSettingsFragment();
                    tag = String.valueOf(ConstantValue.TS_BASE_SETTINGS);
                    break;

                case ConstantValue.TS_MEASURE_VALUE_SETTINGS:    // ts measure value settings
                    fragment = new TSMeasureValueSettingsFragment();
                    tag = String.valueOf(ConstantValue.TS_MEASURE_VALUE_SETTINGS);
                    fragment.setArguments(b);
                    break;

                case ConstantValue.TS_STAKEOUT_SETTINGS: // ts stakeout settings
                    fragment = new TSStakeoutSettingsFragment();
                    tag = String.valueOf(ConstantValue.TS_STAKEOUT_SETTINGS);
                    break;

            }

            // Pages in the first group are added on top, so the page underneath keeps its view and
            // state, such as a multi-selection, until it is shown again. Every other page replaces
            // the container contents. For example, POINT_MANAGE_VIEW replaces, and a
            // COMMON_MAP_VIEW opened from it is added over it. Each commit adds one back stack
            // entry named by the tag, and viewPreviousScreen counts those entries.
            switch (FLAG) {
                // 이전 페이지에서 멀티 선택을 한후 다시 이전으로 돌아 갔을때 처리하기 위해
                case ConstantValue.LINE_ADD_VIEW:
                case ConstantValue.MEASURE_POINT_LIST_MEASURE:
                case ConstantValue.MEASURE_POINT_LIST_STAKEOUT:
                case ConstantValue.MEASURE_POINT_LIST_CROSS:
                case ConstantValue.MEASURE_POINT_LIST_CROSS_STAKEOUT:
                case ConstantValue.MEASURE_POINT_LIST_GCP:
                case ConstantValue.COMMON_MAP_VIEW:
                case ConstantValue.DISPLAY_MAP_VIEW:
                case ConstantValue.DRAWING_MAP_FOR_DESIGN_ADD_POINT:
                case ConstantValue.DRAWING_CADMAP_FOR_DESIGN_ADD_POINT:
                case ConstantValue.CATEGORY_MEASUREMENT_RESULT_POINT_LIST:
                case ConstantValue.CATEGORY_STAKEOUT_RESULT_POINT_LIST:
                case ConstantValue.CATEGORY_CROSS_DESIGNE_POINT_LIST:
                case ConstantValue.CATEGORY_CROSS_RESULT_POINT_LIST:
                case ConstantValue.CATEGORY_DESIGN_POINT_LIST:
                case ConstantValuePdc.PDC_SELECT_MODEL:
                    transaction.add(R.id.frame_root, fragment, tag);
                    transaction.addToBackStack(tag);

                    transaction.commit();
                    break;

                default:
                    transaction.replace(R.id.frame_root, fragment, tag);
                    transaction.addToBackStack(tag);

                    transaction.commit();
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a coloured HTML title. An empty sub_title gives just the title, and anything else
     * gives "title > sub_title". For example, "Settings" and "RTK" show as "Settings > RTK".
     * sub_title must not be null because equals is called on it. Both strings are inserted raw, so
     * any markup characters in them are parsed as HTML.
     */
    private void setPageTitle(String title, String sub_title) throws Exception {
        Spanned spanned;
        if(sub_title.equals("")) spanned = Html.fromHtml("<font color='"+titleColorStr+"' size='20'>" + title + "</font>");
        else spanned = Html.fromHtml("<font color='"+titleColorStr+"' size='20'>" + title + " > " + sub_title + "</font>");

        tv_actionbar_title.setText(spanned);
    }

    /**
     * 비행 > 하위페이지에서 actionbar에 비행작업명 표시.
     * @param title
     * @param sub_title
     * @throws Exception
     */
    private void setTitleFlightJobName(String title, String sub_title) throws Exception {

        Spanned spanned;
        // With no flight job selected, this renders exactly as setPageTitle would.
        if(PdcGlobal.getSelectedFlightJob() == null) { // 선택된 비행작업이 없으면 작업명 없이 표시
            if("".equals(sub_title)) spanned = Html.fromHtml("<font color='" + titleColorStr + "' size='20'>" + title + "</font>");
            else spanned = Html.fromHtml("<font color='"+titleColorStr+"' size='20'>" + title + " > " + sub_title + "</font>");
        } else {

            String titleHtml;
            if ("".equals(sub_title))
                titleHtml = "<font color='" + titleColorStr + "' size='20'>" + title + "</font>";
            else
                titleHtml = "<font color='" + titleColorStr + "' size='20'>" + title + " > " + sub_title + "</font>";


            // The job name goes on a second line in small text below the coloured title line.
            spanned = Html.fromHtml(titleHtml + "<br>" + "<small>" + PdcGlobal.getSelectedFlightJob().getFlightName() + "</small>");
        }
        tv_actionbar_title.setText(spanned);
    }

    @Override
    public void viewScreen(int FLAG, Bundle bundle) {
        try {

            // changeMenu must run after viewPage because it reads the current view that viewPage
            // has just stored.
            viewPage(FLAG, bundle);
            changeMenu();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The previous page is remembered before setBackPage overwrites the current view. The action
     * bar is then updated, and the back stack is popped. Only then is the page now current told
     * through its callback. At most one entry is popped per call. Returns false, without changing
     * anything, when one entry or none is left, and onKeyDown then offers the quit dialog.
     */
    @Override
    public boolean viewPreviousScreen() {

        try {

            Util.callHideSoftKeyBoard(mContext);

            if(getSupportFragmentManager().getBackStackEntryCount() > 1) {
                try {
                    int BeforePage = app.getCurrent_view();
                    setBackPage();
                    changeMenu();

                    getFragmentManager().invalidateOptionsMenu();

                    // popBackStack is asynchronous, so the pop completes after this method
                    // returns. The callback below finds the destination by its tag, which stays in
                    // the fragment manager throughout.
                    getSupportFragmentManager().popBackStack();

                    Bundle obj = null;
                    // Only a return from PDC_SELECT_MODEL passes a bundle, holding "view" set to
                    // that FLAG. Every other return passes null to the callback.
                    if(BeforePage == ConstantValuePdc.PDC_SELECT_MODEL){   // 설계 -> 비행선택탭일 경우 view 변수 필요
                        obj = new Bundle();
                        obj.putInt("view", BeforePage);
                    }
                    movePrevFragCallBack(BeforePage, obj);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                return true;
            } else return false;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /** 이전 bundle 유지 */
    @Override
    public boolean viewPreviousScreen(Bundle obj) {

        // Works like viewPreviousScreen, except that the pop is requested before setBackPage, and
        // obj is merged into the destination's arguments. Merging arguments {a:1} with obj {b:2}
        // gives {a:1, b:2}, and a key present in both takes obj's value. A destination without
        // arguments gets obj itself.
        try {

            Util.callHideSoftKeyBoard(mContext);

            if(getSupportFragmentManager().getBackStackEntryCount() > 1) {
                try {
                    int BeforePage = app.getCurrent_view();
                    getSupportFragmentManager().popBackStack();

                    setBackPage();
                    changeMenu();

                    getFragmentManager().invalidateOptionsMenu();

                    // 목적지 화면의 arguments에 전달받은 번들 반영
                    Fragment mFrag = getSupportFragmentManager().findFragmentByTag(String.valueOf(app.getCurrent_view()));
                    if (mFrag.getArguments() == null) mFrag.setArguments(obj);
                    else mFrag.getArguments().putAll(obj);


                    movePrevFragCallBack(BeforePage, obj);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                return true;
            } else return false;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Leaving DISPLAY_MAP_VIEW never triggers a callback. Otherwise the page found under the
     * current view's tag is called only if it implements FragmentCallBack, and obj may be null.
     */
    private void movePrevFragCallBack(int BeforePage, Bundle obj) {

        // ms도면뷰어는 무조건 데이터 refresh 시키지 말자.
        if(BeforePage != ConstantValue.DISPLAY_MAP_VIEW) {

            Fragment f = getSupportFragmentManager().findFragmentByTag(String.valueOf(app.getCurrent_view()));
            if (f instanceof FragmentCallBack) {
                FragmentCallBack fragmentCallBack = (FragmentCallBack)f;
                fragmentCallBack.callback(obj);
            }

        }
    }

    @Override
    public void setAutoReCreateDialog(int autoReCreateDialog) {
        this.autoReCreateDialog = autoReCreateDialog;
    }

    @Override
    public void setTitle(String title, String sub_title) {
        try {

            setPageTitle(title, sub_title);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Overrides the buttons for the current page. The next changeMenu call, made on every page
     * change, recomputes menu_type and replaces this value.
     */
    @Override
    public void setTopMenu(int type){
        iv_btn_menu_change_gps_ts.setVisibility(View.GONE);

        menu_type = type;
        setActionBarItemView();
    }

    /** left menu lock setting */
    @Override
    public void setLockSlideMenuActivation(boolean isAcitvation) {
        // Unlocking first sends refresh message 50 to the left drawer, so it opens with current
        // data.
        if(isAcitvation) {
            leftSlideDataRefresh();
            setUnLockSlideMenu();
        }
        else setLockSlideMenu();
    }

    /**
     * 좌측 또는 우측 슬라이드 메뉴 open
     * @param position "left"이면 좌측, 그 외는 우측
     */
    @Override
    public void openSlideMenu(String position) {
        // "left" opens the left drawer, and any other string opens the right one. position must
        // not be null.
        if(position.equals("left")) mDrawerLayout.openDrawer(findViewById(R.id.left_menu_frame));
        else mDrawerLayout.openDrawer(findViewById(R.id.right_menu_frame));
    }


    @Override
    public void openSlideMenu(String position, int handlerMSG) {
        // Also sends handlerMSG to the handler of the drawer being opened, obtained from the
        // application.
        if(position.equals("left")) {
            mDrawerLayout.openDrawer(findViewById(R.id.left_menu_frame));
            app.getLeftHadler().sendEmptyMessage(handlerMSG);
        }
        else {
            mDrawerLayout.openDrawer(findViewById(R.id.right_menu_frame));
            app.getRightHandler().sendEmptyMessage(handlerMSG);
        }
    }

    @Override
    public void rightSlideDataRefresh() {
        // Message 40 goes to the right drawer's handler. The next method sends any code the caller
        // chooses.
        app.getRightHandler().sendEmptyMessage(40);
    }

    // slide view setting
    @Override
    public void rightSlideViewSetting(int MSG_TYPE) {
        app.getRightHandler().sendEmptyMessage(MSG_TYPE);
    }

    /**
     * The only left-drawer refresh code used here is 50. Failures, including a missing handler,
     * are caught and printed.
     */
    public void leftSlideDataRefresh() {
        try {
            app.getLeftHadler().sendEmptyMessage(50);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** top menu setting */
    public void changeMenu() {
        // The GPS/TS switch is always hidden. The main page gets 10. Every page listed below gets
        // 20, which shows the back button. Pages not listed, such as LINE_ADD_VIEW,
        // DISPLAY_MAP_VIEW, the TS settings pages and MEASURE_POINT_LIST_CROSS_STAKEOUT, fall to
        // 30 and show neither button.
        iv_btn_menu_change_gps_ts.setVisibility(View.GONE);

        switch(app.getCurrent_view()) {

            // menu --
            case ConstantValue.MAIN_VIEW:
                menu_type = 10; break;

            // work
            case ConstantValue.WORK_VIEW:
            case ConstantValue.ADD_WORK:
            case ConstantValue.SERVER_FILE_LIST:
            case ConstantValue.LOCAL_FILE_LIST:
            case ConstantValue.EDIT_WORK:
            case ConstantValue.VIEW_WORK:
            case ConstantValue.ACHIEVEMENT_VIEW:
            case ConstantValue.ACHIEVEMENT_MEASURE_DATA_VIEW:
            case ConstantValue.ACHIEVEMENT_CROSS_MEASURE_DATA_VIEW:
            case ConstantValue.ACHIEVEMENT_STAKEOUT_MEASURE_DATA_VIEW:
            case ConstantValue.ACHIEVEMENT_LIST:
            case ConstantValue.ACHIEVEMENT_EMERGENCY_RESTORE_VIEW:

            // design
            case ConstantValue.LAYER_MANAGE_VIEW:
            case ConstantValue.DOWNLOAD_PUBLIC_LAYER:
            case ConstantValue.DOWNLOAD_PUBLIC_LAYER_LIST:
            case ConstantValue.POINT_MANAGE_VIEW:
            case ConstantValue.CROSS_MANAGE_VIEW:
            case ConstantValue.VERTICAL_RESOURCE_VIEW:

            // measure
            case ConstantValue.MEASURE_VIEW:
            case ConstantValue.MEASURE_CAD_VIEW:
            case ConstantValue.CROSS_MEASURE_VIEW:
            case ConstantValue.CROSS_MEASURE_CAD_VIEW:
            case ConstantValue.STAKEOUT_VIEW:
            case ConstantValue.STAKEOUT_LIST_VIEW:
            case ConstantValue.STAKEOUT_CAD_VIEW:
            case ConstantValue.MEASURE_POINT_LIST_MEASURE:
            case ConstantValue.MEASURE_POINT_LIST_STAKEOUT:
            case ConstantValue.MEASURE_POINT_LIST_CROSS:
            case ConstantValue.MEASURE_POINT_LIST_GCP:

            // settings
            case ConstantValue.SETTINGS_VIEW:
            case ConstantValue.BASE_SETTINGS:
            case ConstantValue.CUSTOM_MENU_SETTINGS:
            case ConstantValue.EQUIPMENT_SETTINGS:
            case ConstantValue.RTK_SETTINGS:
            case ConstantValue.COORDINATE_SETTINGS:
            case ConstantValue.CALIBRATION:
            case ConstantValue.CALIBRATION_ADD:
            case ConstantValue.MEASURE_VALUE_SETTINGS:
            case ConstantValue.STAKEOUT_SETTINGS:
            case ConstantValue.CODE_MANAGEMENT:
            case ConstantValue.MANAGE_CODE_GROUP:
            case ConstantValue.ADD_CODE:
            case ConstantValue.EDIT_CODE:
            case ConstantValue.CUSTOM_GEOID:
            case ConstantValue.DEVICE_REG_SETTINGS:

            // help
            case ConstantValue.SOFTWARE_INFO_VIEW:
            case ConstantValue.SERVICE_INFO_VIEW:
            case ConstantValue.FAQ_VIEW:
            case ConstantValue.ALARM_MESSAGE_VIEW:
            case ConstantValue.AGENCY_INFO:

            case ConstantValue.COMMON_MAP_VIEW:

            case ConstantValue.CATEGORY_MEASUREMENT_RESULT_POINT_LIST:
            case ConstantValue.CATEGORY_STAKEOUT_RESULT_POINT_LIST:
            case ConstantValue.CATEGORY_CROSS_DESIGNE_POINT_LIST:
            case ConstantValue.CATEGORY_CROSS_RESULT_POINT_LIST:
            case ConstantValue.CATEGORY_DESIGN_POINT_LIST:

            // flight
            case ConstantValuePdc.PDC_ADD_ACHIEVE:
            case ConstantValuePdc.PDC_VIEW_ACHIEVE:
            case ConstantValuePdc.PDC_ACHIEVE_GCP:
            case ConstantValuePdc.PDC_ACHIEVE:
            case ConstantValuePdc.PDC_MODELING_ACHIEVE:
            case ConstantValuePdc.PDC_VIEW_MODELING_ACHIEVE:
            case ConstantValuePdc.PDC_ADD_MODELING_ACHIEVE:
            case ConstantValuePdc.PDC_PHOTO_DESIGN:
            case ConstantValuePdc.PDC_JOB:
            case ConstantValuePdc.PDC_DESIGN:
            case ConstantValuePdc.PDC_VIEW:
            case ConstantValuePdc.PDC_GCP_DESIGN:
            case ConstantValuePdc.PDC_ACHIEVE_CALIB:
            case ConstantValuePdc.PDC_GCP_ADD_FLIGHT_POINT:
            case ConstantValuePdc.FLY_IMAGE_ANALYSIS:
            case ConstantValuePdc.PDC_GCP_MEASURE:
            case ConstantValuePdc.PDC_FLIGHT:
            case ConstantValuePdc.PDC_FLIGHT_RESULT:
            case ConstantValuePdc.PDC_GCP_MANAGE:
            case ConstantValuePdc.PDC_SELECT_MODEL:
            case ConstantValuePdc.PDC_VALUE_SETTING:
            case ConstantValuePdc.PDC_VIEW_ACHIEVE_FILE:
            case ConstantValuePdc.PDC_MS_BASE_SETTINGS:
                menu_type = 20; break;


            default:
                menu_type = 30; break;
        }

        setActionBarItemView();
    }

    /**
     * Decides which page a back step lands on and sets its title. Pages with one fixed parent go
     * straight to it. Pages that can be opened from several places check the tags still held by
     * the fragment manager, in a fixed order, and take the first match. When nothing matches, the
     * current view is left unchanged. Some branches set only the current view, because those pages
     * set no title in viewPage either.
     */
    private void setBackPage() throws Exception {
        switch(app.getCurrent_view()) {

            case ConstantValue.WORK_VIEW:
            case ConstantValue.ACHIEVEMENT_VIEW:
            case ConstantValue.LAYER_MANAGE_VIEW:
            case ConstantValue.DOWNLOAD_PUBLIC_LAYER:
            case ConstantValue.DOWNLOAD_PUBLIC_LAYER_LIST:
            case ConstantValue.POINT_MANAGE_VIEW:
            case ConstantValue.CROSS_MANAGE_VIEW:
            case ConstantValue.TS_CROSS_STAKEOUT_WORK_MANAGE_VIEW:
            case ConstantValue.MEASURE_VIEW:
            case ConstantValue.MEASURE_CAD_VIEW:
            case ConstantValue.CROSS_MEASURE_VIEW:
            case ConstantValue.CROSS_MEASURE_CAD_VIEW:
            case ConstantValue.STAKEOUT_VIEW:
            case ConstantValue.STAKEOUT_LIST_VIEW:
            case ConstantValue.STAKEOUT_CAD_VIEW:
            case ConstantValue.TS_CROSS_STAKEOUT_CAD_VIEW:
            case ConstantValue.SOFTWARE_INFO_VIEW:
            case ConstantValue.SERVICE_INFO_VIEW:
            case ConstantValue.FAQ_VIEW:
            case ConstantValue.ALARM_MESSAGE_VIEW:
            case ConstantValue.AGENCY_INFO:
            case ConstantValuePdc.PDC_ACHIEVE:
            case ConstantValuePdc.PDC_MODELING_ACHIEVE:
            case ConstantValuePdc.PDC_PHOTO_DESIGN:
            case ConstantValuePdc.PDC_JOB:
            case ConstantValuePdc.PDC_GCP_DESIGN:
            case ConstantValuePdc.PDC_ACHIEVE_CALIB:
            case ConstantValuePdc.FLY_IMAGE_ANALYSIS:
            case ConstantValuePdc.PDC_GCP_MEASURE:
            case ConstantValuePdc.PDC_FLIGHT:
            case ConstantValuePdc.PDC_FLIGHT_RESULT:
            case ConstantValuePdc.PDC_GCP_MANAGE:
                // Top-level pages all return to the main page. The main page gets back the plain
                // app title and a refreshed device image.
                app.setCurrent_view(ConstantValue.MAIN_VIEW);
                setPageTitle(GLV.getAppName(), "");
                setTitleImage();
                break;

            case ConstantValue.ADD_WORK:
                app.setCurrent_view(ConstantValue.WORK_VIEW);
                setPageTitle(getString(R.string.work), getString(R.string.work_management));
                break;

            case ConstantValue.SERVER_FILE_LIST:
                // The file lists go back to whichever work, settings or layer page opened them.
                // When several of those are present, the earlier check wins: an ADD_WORK fragment
                // still present beats EDIT_WORK.
                if(getSupportFragmentManager().findFragmentByTag(String.valueOf(ConstantValue.ADD_WORK)) != null ) {
                    app.setCurrent_view(ConstantValue.ADD_WORK);
                    setPageTitle(getString(R.string.work_management), getString(R.string.add_work));
                } else if(getSupportFragmentManager().findFragmentByTag(String.valueOf(ConstantValue.EDIT_WORK)) != null ) {
                    app.setCurrent_view(ConstantValue.EDIT_WORK);
                    setPageTitle(getString(R.string.work_management), getString(R.string.edit_work));
                } else if(getSupportFragmentManager().findFragmentByTag(String.valueOf(ConstantValue.VIEW_WORK)) != null ) {
                    app.setCurrent_view(ConstantValue.VIEW_WORK);
                    setPageTitle(getString(R.string.work_management), getString(R.string.view_work));
                } else if(getSupportFragmentManager().findFragmentByTag(String.valueOf(ConstantValue.BASE_SETTINGS)) != null ) {
                    app.setCurrent_view(ConstantValue.BASE_SETTINGS);
                    setPageTitle(getString(R.string.settings), getString(R.string.base_settings));
                } else if(getSupportFragmentManager().findFragmentByTag(String.valueOf(ConstantValue.TS_BASE_SETTINGS)) != null ) {
                    app.setCurrent_view(ConstantValue.TS_BASE_SETTINGS);
                }
                break;

            case ConstantValue.LOCAL_FILE_LIST:
                if(getSupportFragmentManager().findFragmentByTag(String.valueOf(ConstantValue.ADD_WORK)) != null ) {
                    app.setCurrent_view(ConstantValue.ADD_WORK);
                    setPageTitle(getString(R.string.work_management), getString(R.string.add_work));
                } else if(getSupportFragmentManager().findFragmentByTag(String.valueOf(ConstantValue.EDIT_WORK)) != null ) {
                    app.setCurrent_view(ConstantValue.EDIT_WORK);
                    setPageTitle(getString(R.string.work_management), getString(R.string.edit_work));
                } else if(getSupportFragmentManager().findFragmentByTag(String.valueOf(ConstantValue.VIEW_WORK)) != null ) {
                    app.setCurrent_view(ConstantValue.VIEW_WORK);
                    setPageTitle(getString(R.string.work_management), getString(R.string.view_work));
                } else if(getSupportFragmentManager().findFragmentByTag(String.valueOf(ConstantValue.LAYER_MANAGE_VIEW)) != null ) {
                    app.setCurrent_view(ConstantValue.LAYER_MANAGE_VIEW);
                    setPageTitle(getString(R.string.design), getString(R.string.layer_management));
                }
                break;

            case ConstantValue.EDIT_WORK:

            case ConstantValue.VIEW_WORK:
                app.setCurrent_view(ConstantValue.WORK_VIEW);
                setPageTitle(getString(R.string.work), getString(R.string.work_management));
                break;

            case ConstantValue.ACHIEVEMENT_MEASURE_DATA_VIEW:
            case ConstantValue.ACHIEVEMENT_CROSS_MEASURE_DATA_VIEW:
            case ConstantValue.ACHIEVEMENT_STAKEOUT_MEASURE_DATA_VIEW:
            case ConstantValue.ACHIEVEMENT_LIST:
            case ConstantValue.ACHIEVEMENT_EMERGENCY_RESTORE_VIEW:
            case ConstantValuePdc.PDC_ACHIEVE_GCP:
                app.setCurrent_view(ConstantValue.ACHIEVEMENT_VIEW);
                setPageTitle(getString(R.string.work), getString(R.string.achievement_management));
                break;

            case ConstantValue.LINE_ADD_VIEW:
                // The first match wins, so with both fragments present, a return from
                // LINE_ADD_VIEW lands on the stakeout list rather than point management.
                if(getSupportFragmentManager().findFragmentByTag(String.valueOf(ConstantValue.MEASURE_POINT_LIST_STAKEOUT)) != null ) {
                    app.setCurrent_view(ConstantValue.MEASURE_POINT_LIST_STAKEOUT);
                    setPageTitle(getString(R.string.measure), getString(R.string.stakeout_list));
                } else if(getSupportFragmentManager().findFragmentByTag(String.valueOf(ConstantValue.POINT_MANAGE_VIEW)) != null ) {
                    app.setCurrent_view(ConstantValue.POINT_MANAGE_VIEW);
                    setPageTitle(getString(R.string.design), getString(R.string.point_management));
                } else if(getSupportFragmentManager().findFragmentByTag(String.valueOf(ConstantValue.MEASURE_POINT_LIST_STAKEOUT)) != null ) {
                    app.setCurrent_view(ConstantValue.MEASURE_POINT_LIST_STAKEOUT);
                    setPageTitle(getString(R.string.measure), getString(R.string.stakeout_list));
                }
                break;

            case ConstantValue.VERTICAL_RESOURCE_VIEW:
                app.setCurrent_view(ConstantValue.CROSS_MANAGE_VIEW);
                setPageTitle(getString(R.string.design), getString(R.string.cross_management));
                break;

            case ConstantValue.TS_ADD_CROSS_STAKEOUT_POINT_VIEW:
                app.setCurrent_view(ConstantValue.TS_CROSS_STAKEOUT_WORK_MANAGE_VIEW);
                break;

            case ConstantValue.MEASURE_POINT_LIST_MEASURE:
                // Point lists go back to the measuring page that opened them. Only the flight GCP
                // measuring page gets a new title here.
                if(getSupportFragmentManager().findFragmentByTag(String.valueOf(ConstantValue.MEASURE_VIEW)) != null ) {
                    app.setCurrent_view(ConstantValue.MEASURE_VIEW);
                } else if(getSupportFragmentManager().findFragmentByTag(String.valueOf(ConstantValue.MEASURE_CAD_VIEW)) != null ) {
                    app.setCurrent_view(ConstantValue.MEASURE_CAD_VIEW);
                } else if(getSupportFragmentManager().findFragmentByTag(String.valueOf(ConstantValue.TS_MEASURE_CAD_VIEW)) != null ) {
                    app.setCurrent_view(ConstantValue.TS_MEASURE_CAD_VIEW);
                } else if(getSupportFragmentManager().findFragmentByTag(String.valueOf(ConstantValuePdc.PDC_GCP_MEASURE)) != null ) {
                    app.setCurrent_view(ConstantValuePdc.PDC_GCP_MEASURE);
                    setTitleFlightJobName(getString(R.string.measure), getString(R.string.pdc_gcp_measure));
                }
                break;

            case ConstantValue.MEASURE_POINT_LIST_STAKEOUT:

                if(getSupportFragmentManager().findFragmentByTag(String.valueOf(ConstantValue.STAKEOUT_VIEW)) != null ) {
                    app.setCurrent_view(ConstantValue.STAKEOUT_VIEW);
                } else if(getSupportFragmentManager().findFragmentByTag(String.valueOf(ConstantValue.STAKEOUT_CAD_VIEW)) != null ) {
                    app.setCurrent_view(ConstantValue.STAKEOUT_CAD_VIEW);
                } else if(getSupportFragmentManager().findFragmentByTag(String.valueOf(ConstantValue.TS_STAKEOUT_CAD_VIEW)) != null ) {
                    app.setCurrent_view(ConstantValue.TS_STAKEOUT_CAD_VIEW);
                }
                break;

            case ConstantValue.MEASURE_POINT_LIST_CROSS:

                if(getSupportFragmentManager().findFragmentByTag(String.valueOf(ConstantValue.CROSS_MEASURE_VIEW)) != null ) {
                    app.setCurrent_view(ConstantValue.CROSS_MEASURE_VIEW);
                } else if(getSupportFragmentManager().findFragmentByTag(String.valueOf(ConstantValue.CROSS_MEASURE_CAD_VIEW)) != null ) {
                    app.setCurrent_view(ConstantValue.CROSS_MEASURE_CAD_VIEW);
                } else if(getSupportFragmentManager().findFragmentByTag(String.valueOf(ConstantValue.TS_CROSS_MEASURE_CAD_VIEW)) != null ) {
                    app.setCurrent_view(ConstantValue.TS_CROSS_MEASURE_CAD_VIEW);
                }
                break;

            case ConstantValue.MEASURE_POINT_LIST_CROSS_STAKEOUT:
                if(getSupportFragmentManager().findFragmentByTag(String.valueOf(ConstantValue.TS_CROSS_STAKEOUT_CAD_VIEW)) != null ) {
                    app.setCurrent_view(ConstantValue.TS_CROSS_STAKEOUT_CAD_VIEW);
                }
                break;

            case ConstantValue.MEASURE_POINT_LIST_GCP:
                if(getSupportFragmentManager().findFragmentByTag(String.valueOf(ConstantValuePdc.PDC_GCP_MEASURE)) != null ) {
                    app.setCurrent_view(ConstantValuePdc.PDC_GCP_MEASURE);
                    setTitleFlightJobName(getString(R.string.measure), getString(R.string.pdc_gcp_measure));
                }
                break;

            case ConstantValue.SETTINGS_VIEW:
            case ConstantValue.BASE_SETTINGS:
            case ConstantValue.EQUIPMENT_SETTINGS:
            case ConstantValue.TS_EQUIPMENT_SETTINGS:
            case ConstantValue.RTK_SETTINGS:
            case ConstantValue.COORDINATE_SETTINGS:
            case ConstantValue.MEASURE_VALUE_SETTINGS:
            case ConstantValue.STAKEOUT_SETTINGS:
            case ConstantValue.CODE_MANAGEMENT:
            case ConstantValue.CUSTOM_GEOID:
            case ConstantValue.DEVICE_REG_SETTINGS:
            case ConstantValue.TS_BASE_SETTINGS:
            case ConstantValue.TS_MEASURE_VALUE_SETTINGS:
            case ConstantValue.TS_STAKEOUT_SETTINGS:
                // Settings pages go back to the first measuring page or point list still present,
                // with point lists checked before measuring pages. When none is present they go to
                // the main page. In that case a stored code of 50000 is forwarded to the main
                // fragment's action handler.
                if(getSupportFragmentManager().findFragmentByTag(String.valueOf(ConstantValue.MEASURE_POINT_LIST_MEASURE)) != null ) {
                    app.setCurrent_view(ConstantValue.MEASURE_POINT_LIST_MEASURE);
                    setPageTitle(getString(R.string.measure), getString(R.string.measurement));
                } else if(getSupportFragmentManager().findFragmentByTag(String.valueOf(ConstantValue.MEASURE_POINT_LIST_CROSS)) != null ) {
                    app.setCurrent_view(ConstantValue.MEASURE_POINT_LIST_CROSS);
                    setPageTitle(getString(R.string.measure), getString(R.string.cross_measurement));
                } else if(getSupportFragmentManager().findFragmentByTag(String.valueOf(ConstantValue.MEASURE_POINT_LIST_STAKEOUT)) != null ) {
                    app.setCurrent_view(ConstantValue.MEASURE_POINT_LIST_STAKEOUT);
                    setPageTitle(getString(R.string.measure), getString(R.string.stakeout_list));
                } else if(getSupportFragmentManager().findFragmentByTag(String.valueOf(ConstantValue.MEASURE_VIEW)) != null ) {
                    app.setCurrent_view(ConstantValue.MEASURE_VIEW);
                } else if(getSupportFragmentManager().findFragmentByTag(String.valueOf(ConstantValue.MEASURE_CAD_VIEW)) != null ) {
                    app.setCurrent_view(ConstantValue.MEASURE_CAD_VIEW);
                } else if(getSupportFragmentManager().findFragmentByTag(String.valueOf(ConstantValue.CROSS_MEASURE_VIEW)) != null ) {
                    app.setCurrent_view(ConstantValue.CROSS_MEASURE_VIEW);
                } else if(getSupportFragmentManager().findFragmentByTag(String.valueOf(ConstantValue.CROSS_MEASURE_CAD_VIEW)) != null ) {
                    app.setCurrent_view(ConstantValue.CROSS_MEASURE_CAD_VIEW);
                } else if(getSupportFragmentManager().findFragmentByTag(String.valueOf(ConstantValue.STAKEOUT_VIEW)) != null ) {
                    app.setCurrent_view(ConstantValue.STAKEOUT_VIEW);
                } else if(getSupportFragmentManager().findFragmentByTag(String.valueOf(ConstantValue.STAKEOUT_CAD_VIEW)) != null ) {
                    app.setCurrent_view(ConstantValue.STAKEOUT_CAD_VIEW);
                } else if(getSupportFragmentManager().findFragmentByTag(String.valueOf(ConstantValue.TS_MEASURE_CAD_VIEW)) != null ) {
                    app.setCurrent_view(ConstantValue.TS_MEASURE_CAD_VIEW);
                } else if(getSupportFragmentManager().findFragmentByTag(String.valueOf(ConstantValue.TS_CROSS_MEASURE_CAD_VIEW)) != null ) {
                    app.setCurrent_view(ConstantValue.TS_CROSS_MEASURE_CAD_VIEW);
                } else if(getSupportFragmentManager().findFragmentByTag(String.valueOf(ConstantValue.TS_STAKEOUT_CAD_VIEW)) != null ) {
                    app.setCurrent_view(ConstantValue.TS_STAKEOUT_CAD_VIEW);
                } else if(getSupportFragmentManager().findFragmentByTag(String.valueOf(ConstantValue.TS_CROSS_STAKEOUT_CAD_VIEW)) != null ) {
                    app.setCurrent_view(ConstantValue.TS_CROSS_STAKEOUT_CAD_VIEW);
                } else if(getSupportFragmentManager().findFragmentByTag(String.valueOf(ConstantValuePdc.PDC_GCP_MEASURE)) != null ) {
                    app.setCurrent_view(ConstantValuePdc.PDC_GCP_MEASURE);
                    setTitleFlightJobName(getString(R.string.measure), getString(R.string.pdc_gcp_measure));
                } else if(getSupportFragmentManager().findFragmentByTag(String.valueOf(ConstantValuePdc.PDC_FLIGHT)) != null ) {
                    app.setCurrent_view(ConstantValuePdc.PDC_FLIGHT);
                    setTitleFlightJobName(getString(R.string.measure), getString(R.string.flight));
                } else {
                    app.setCurrent_view(ConstantValue.MAIN_VIEW);
                    setPageTitle(GLV.getAppName(), "");
                    setTitleImage();

                    if (getAutoReCreateDialog() == 50000) {
                        MainFragment mainfrag = (MainFragment)getSupportFragmentManager().findFragmentByTag(String.valueOf(ConstantValue.MAIN_VIEW));
                        mainfrag.getAction_handler().sendEmptyMessage(50000);
                    }
                }

                break;

            case ConstantValue.CUSTOM_MENU_SETTINGS:
                // Custom menu settings return to whichever base settings variant is present. The
                // TS variant gets no title here.
                if(getSupportFragmentManager().findFragmentByTag(String.valueOf(ConstantValue.BASE_SETTINGS)) != null ) {
                    app.setCurrent_view(ConstantValue.BASE_SETTINGS);
                    setPageTitle(getString(R.string.settings), getString(R.string.base_settings));
                } else if(getSupportFragmentManager().findFragmentByTag(String.valueOf(ConstantValue.TS_BASE_SETTINGS)) != null ) {
                    app.setCurrent_view(ConstantValue.TS_BASE_SETTINGS);
                }
                break;

            case ConstantValue.CALIBRATION:
                app.setCurrent_view(ConstantValue.COORDINATE_SETTINGS);
                setPageTitle(getString(R.string.settings), getString(R.string.coordinate_system_settings));
                break;

            case ConstantValue.CALIBRATION_ADD:
                app.setCurrent_view(ConstantValue.CALIBRATION);
                setPageTitle(getString(R.string.settings), getString(R.string.coord_calibration));
                break;

            case ConstantValue.TS_MANAGE_TEMPLATES:
                // Template management returns to the cross stakeout page that opened it, or
                // otherwise to the main page, where the same 50000 forwarding applies.
                if(getSupportFragmentManager().findFragmentByTag(String.valueOf(ConstantValue.TS_ADD_CROSS_STAKEOUT_POINT_VIEW)) != null ) {
                    app.setCurrent_view(ConstantValue.TS_ADD_CROSS_STAKEOUT_POINT_VIEW);
                } else if(getSupportFragmentManager().findFragmentByTag(String.valueOf(ConstantValue.TS_CROSS_STAKEOUT_WORK_MANAGE_VIEW)) != null ) {
                    app.setCurrent_view(ConstantValue.TS_CROSS_STAKEOUT_WORK_MANAGE_VIEW);
                } else {
                    app.setCurrent_view(ConstantValue.MAIN_VIEW);
                    setPageTitle(GLV.getAppName(), "");
                    setTitleImage();

                    if (getAutoReCreateDialog() == 50000) {
                        MainFragment mainfrag = (MainFragment)getSupportFragmentManager().findFragmentByTag(String.valueOf(ConstantValue.MAIN_VIEW));
                        mainfrag.getAction_handler().sendEmptyMessage(50000);
                    }
                }
                break;

            case ConstantValue.TS_ADD_TEMPLATE:
                app.setCurrent_view(ConstantValue.TS_MANAGE_TEMPLATES);
                break;

            case ConstantValue.MANAGE_CODE_GROUP:
            case ConstantValue.ADD_CODE:
            case ConstantValue.EDIT_CODE:
                app.setCurrent_view(ConstantValue.CODE_MANAGEMENT);
                setPageTitle(getString(R.string.settings), getString(R.string.code_management));
                break;

            // second_menu--
            case ConstantValue.COMMON_MAP_VIEW:
                // A map opened for picking points returns to its opener, checked in this order:
                // line add, point management, vertical resource, cross management, stakeout list,
                // GCP design. For the openers that support it, a stored code of 30210 (or
                // 30311/30312 for vertical resource) is sent to that page's handler.
                if(getSupportFragmentManager().findFragmentByTag(String.valueOf(ConstantValue.LINE_ADD_VIEW)) != null) {
                    app.setCurrent_view(ConstantValue.LINE_ADD_VIEW);
                    setPageTitle(getString(R.string.design), getString(R.string.point_management));

                    if (getAutoReCreateDialog() == 30210) {
                        LineAddFragment linefrag = (LineAddFragment)getSupportFragmentManager().findFragmentByTag(String.valueOf(ConstantValue.LINE_ADD_VIEW));
                        linefrag.getHandler().sendEmptyMessage(30210);
                    }
                }  else if(getSupportFragmentManager().findFragmentByTag(String.valueOf(ConstantValue.POINT_MANAGE_VIEW)) != null) {
                    app.setCurrent_view(ConstantValue.POINT_MANAGE_VIEW);
                    setPageTitle(getString(R.string.design), getString(R.string.point_management));

                    if (getAutoReCreateDialog() == 30210) {
                        PointManagementFragment frag = (PointManagementFragment)getSupportFragmentManager().findFragmentByTag(String.valueOf(ConstantValue.POINT_MANAGE_VIEW));
                        frag.getHandler().sendEmptyMessage(30210);
                    }
                }  else if(getSupportFragmentManager().findFragmentByTag(String.valueOf(ConstantValue.VERTICAL_RESOURCE_VIEW)) != null) {
                    app.setCurrent_view(ConstantValue.VERTICAL_RESOURCE_VIEW);
                    setPageTitle(getString(R.string.cross_management), getString(R.string.vertical_resource));

                    if (getAutoReCreateDialog() == 30311) {
                        VerticalResourceFragment frag = (VerticalResourceFragment)getSupportFragmentManager().findFragmentByTag(String.valueOf(ConstantValue.VERTICAL_RESOURCE_VIEW));
                        frag.getHandler().sendEmptyMessage(30311);
                    }
                    if (getAutoReCreateDialog() == 30312) {
                        VerticalResourceFragment frag = (VerticalResourceFragment)getSupportFragmentManager().findFragmentByTag(String.valueOf(ConstantValue.VERTICAL_RESOURCE_VIEW));
                        frag.getHandler().sendEmptyMessage(30312);
                    }
                }  else if(getSupportFragmentManager().findFragmentByTag(String.valueOf(ConstantValue.CROSS_MANAGE_VIEW)) != null) {
                    app.setCurrent_view(ConstantValue.CROSS_MANAGE_VIEW);
                    setPageTitle(getString(R.string.design), getString(R.string.cross_management));
                }  else if(getSupportFragmentManager().findFragmentByTag(String.valueOf(ConstantValue.MEASURE_POINT_LIST_STAKEOUT)) != null) {
                    app.setCurrent_view(ConstantValue.MEASURE_POINT_LIST_STAKEOUT);

                    if (getAutoReCreateDialog() == 30210) {
                        MeasurePointListInfoFragment frag = (MeasurePointListInfoFragment)getSupportFragmentManager().findFragmentByTag(String.valueOf(ConstantValue.MEASURE_POINT_LIST_STAKEOUT));
                        frag.getHandler().sendEmptyMessage(30210);
                    }
                }  else if(getSupportFragmentManager().findFragmentByTag(String.valueOf(ConstantValuePdc.PDC_GCP_DESIGN)) != null) {
                    app.setCurrent_view(ConstantValuePdc.PDC_GCP_DESIGN);
                    setPageTitle(getString(R.string.design), getString(R.string.lin_flight_gcp));

                    if (getAutoReCreateDialog() == 30210) {
                        PdcGcpDesignFragment frag = (PdcGcpDesignFragment)getSupportFragmentManager().findFragmentByTag(String.valueOf(ConstantValuePdc.PDC_GCP_DESIGN));
                        frag.getHandler().sendEmptyMessage(30210);
                    }
                }
                break;

            case ConstantValue.DISPLAY_MAP_VIEW:
                // The display map returns to the achievement data, point management or cross
                // management page, whichever is found first. No callback runs for this page, as
                // movePrevFragCallBack shows.
                if(getSupportFragmentManager().findFragmentByTag(String.valueOf(ConstantValue.ACHIEVEMENT_MEASURE_DATA_VIEW)) != null) {
                    app.setCurrent_view(ConstantValue.ACHIEVEMENT_MEASURE_DATA_VIEW);
                    setPageTitle(getString(R.string.achievement_data), "");
                } else if(getSupportFragmentManager().findFragmentByTag(String.valueOf(ConstantValue.POINT_MANAGE_VIEW)) != null) {
                    app.setCurrent_view(ConstantValue.POINT_MANAGE_VIEW);
                    setPageTitle(getString(R.string.design), getString(R.string.point_management));
                } else if(getSupportFragmentManager().findFragmentByTag(String.valueOf(ConstantValue.CROSS_MANAGE_VIEW)) != null) {
                    app.setCurrent_view(ConstantValue.CROSS_MANAGE_VIEW);
                    setPageTitle(getString(R.string.design), getString(R.string.cross_management));
                }
                break;

            case ConstantValue.DRAWINGS_MAP_VIEW:
            case ConstantValue.DRAWINGS_RMAP_VIEW:
                app.setCurrent_view(ConstantValue.LAYER_MANAGE_VIEW);
                setPageTitle(getString(R.string.design), getString(R.string.layer_management));
                break;

            case ConstantValue.DRAWING_MAP_FOR_DESIGN_ADD_POINT:
            case ConstantValue.DRAWING_CADMAP_FOR_DESIGN_ADD_POINT:
                // When line add is the destination, its title depends on whether point management
                // or the stakeout list lies further down. The vertical resource destination
                // repeats the 30311/30312 forwarding used for the common map.
                if(getSupportFragmentManager().findFragmentByTag(String.valueOf(ConstantValue.LINE_ADD_VIEW)) != null) {
                    app.setCurrent_view(ConstantValue.LINE_ADD_VIEW);
                    if(getSupportFragmentManager().findFragmentByTag(String.valueOf(ConstantValue.POINT_MANAGE_VIEW)) != null) {
                        setPageTitle(getString(R.string.design), getString(R.string.point_management));
                    } else if(getSupportFragmentManager().findFragmentByTag(String.valueOf(ConstantValue.MEASURE_POINT_LIST_STAKEOUT)) != null) {
                        setPageTitle(getString(R.string.measure), getString(R.string.stakeout_list));
                    }
                } else if(getSupportFragmentManager().findFragmentByTag(String.valueOf(ConstantValue.POINT_MANAGE_VIEW)) != null) {
                    app.setCurrent_view(ConstantValue.POINT_MANAGE_VIEW);
                    setPageTitle(getString(R.string.design), getString(R.string.point_management));
                } else if(getSupportFragmentManager().findFragmentByTag(String.valueOf(ConstantValue.MEASURE_POINT_LIST_STAKEOUT)) != null) {
                    app.setCurrent_view(ConstantValue.MEASURE_POINT_LIST_STAKEOUT);
                    setPageTitle(getString(R.string.measure), getString(R.string.stakeout_list));
                } else if(getSupportFragmentManager().findFragmentByTag(String.valueOf(ConstantValue.VERTICAL_RESOURCE_VIEW)) != null) {
                    app.setCurrent_view(ConstantValue.VERTICAL_RESOURCE_VIEW);
                    setPageTitle(getString(R.string.cross_management), getString(R.string.vertical_resource));

                    if (getAutoReCreateDialog() == 30311) {
                        VerticalResourceFragment frag = (VerticalResourceFragment)getSupportFragmentManager().findFragmentByTag(String.valueOf(ConstantValue.VERTICAL_RESOURCE_VIEW));
                        frag.getHandler().sendEmptyMessage(30311);
                    }
                    if (getAutoReCreateDialog() == 30312) {
                        VerticalResourceFragment frag = (VerticalResourceFragment)getSupportFragmentManager().findFragmentByTag(String.valueOf(ConstantValue.VERTICAL_RESOURCE_VIEW));
                        frag.getHandler().sendEmptyMessage(30312);
                    }
                } else if(getSupportFragmentManager().findFragmentByTag(String.valueOf(ConstantValuePdc.PDC_DESIGN)) != null) {
                    app.setCurrent_view(ConstantValuePdc.PDC_DESIGN);
                } else if(getSupportFragmentManager().findFragmentByTag(String.valueOf(ConstantValuePdc.PDC_VIEW)) != null) {
                    app.setCurrent_view(ConstantValuePdc.PDC_VIEW);
                }
                break;

            case ConstantValue.CATEGORY_MEASUREMENT_RESULT_POINT_LIST:
            case ConstantValue.CATEGORY_STAKEOUT_RESULT_POINT_LIST:
            case ConstantValue.CATEGORY_CROSS_DESIGNE_POINT_LIST:
            case ConstantValue.CATEGORY_CROSS_RESULT_POINT_LIST:
            case ConstantValue.CATEGORY_DESIGN_POINT_LIST:
                // Category point lists return to line add, point management, calibration add or
                // the stakeout list, taken in that order.
                if(getSupportFragmentManager().findFragmentByTag(String.valueOf(ConstantValue.LINE_ADD_VIEW)) != null) {
                    app.setCurrent_view(ConstantValue.LINE_ADD_VIEW);
                    setPageTitle(getString(R.string.design), getString(R.string.point_management));
                } else if(getSupportFragmentManager().findFragmentByTag(String.valueOf(ConstantValue.POINT_MANAGE_VIEW)) != null) {
                    app.setCurrent_view(ConstantValue.POINT_MANAGE_VIEW);
                    setPageTitle(getString(R.string.design), getString(R.string.point_management));
                } else if(getSupportFragmentManager().findFragmentByTag(String.valueOf(ConstantValue.CALIBRATION_ADD)) != null) {
                    app.setCurrent_view(ConstantValue.CALIBRATION_ADD);
                    setPageTitle(getString(R.string.settings), getString(R.string.coord_calibration));
                } else if(getSupportFragmentManager().findFragmentByTag(String.valueOf(ConstantValue.MEASURE_POINT_LIST_STAKEOUT)) != null) {
                    app.setCurrent_view(ConstantValue.MEASURE_POINT_LIST_STAKEOUT);
                    setPageTitle(getString(R.string.measure), getString(R.string.stakeout_list));
                }
                break;

            case ConstantValuePdc.PDC_ADD_ACHIEVE:
            case ConstantValuePdc.PDC_VIEW_ACHIEVE:  // 비행 결과물 추가/수정
                app.setCurrent_view(ConstantValuePdc.PDC_ACHIEVE);
                setPageTitle(getString(R.string.work), getString(R.string.flight_achieve));
                break;

            case ConstantValuePdc.PDC_VIEW_MODELING_ACHIEVE:
            case ConstantValuePdc.PDC_ADD_MODELING_ACHIEVE:  // 비행 결과물(모델링) 수정/추가
                app.setCurrent_view(ConstantValuePdc.PDC_MODELING_ACHIEVE);
                setPageTitle(getString(R.string.work), getString(R.string.flight_modeling_achieve));
                break;

            case ConstantValuePdc.PDC_DESIGN:
            case ConstantValuePdc.PDC_VIEW:  // 작업지도
                app.setCurrent_view(ConstantValuePdc.PDC_JOB);
                setPageTitle(getString(R.string.design), getString(R.string.flight_design));
                break;

            case ConstantValuePdc.PDC_VIEW_MAP_GCP:
                app.setCurrent_view(ConstantValuePdc.PDC_GCP_DESIGN);
                setPageTitle(getString(R.string.design), getString(R.string.lin_flight_gcp));
                break;

            case ConstantValuePdc.PDC_GCP_ADD_FLIGHT_POINT:
                app.setCurrent_view(ConstantValuePdc.PDC_GCP_DESIGN);
                setPageTitle(getString(R.string.design), getString(R.string.lin_flight_gcp));
                break;

            case ConstantValuePdc.PDC_SELECT_MODEL:
                // Model selection was added over a job map, so it returns to PDC_DESIGN or
                // PDC_VIEW when one is present, and otherwise to the main page with 50000
                // forwarding.
                if(getSupportFragmentManager().findFragmentByTag(String.valueOf(ConstantValuePdc.PDC_DESIGN)) != null) {
                    app.setCurrent_view(ConstantValuePdc.PDC_DESIGN);
                }
                else if(getSupportFragmentManager().findFragmentByTag(String.valueOf(ConstantValuePdc.PDC_VIEW)) != null) {
                    app.setCurrent_view(ConstantValuePdc.PDC_VIEW);
                }
                else {
                    app.setCurrent_view(ConstantValue.MAIN_VIEW);
                    setPageTitle(GLV.getAppName(), "");
                    setTitleImage();

                    if (getAutoReCreateDialog() == 50000) {
                        MainFragment mainfrag = (MainFragment)getSupportFragmentManager().findFragmentByTag(String.valueOf(ConstantValue.MAIN_VIEW));
                        mainfrag.getAction_handler().sendEmptyMessage(50000);
                    }
                }
                break;

            case ConstantValuePdc.PDC_VALUE_SETTING:    // 비행선택 값설정
                // Flight value settings always return to the main page, and they forward 50000
                // when that code is stored.
                app.setCurrent_view(ConstantValue.MAIN_VIEW);
                setPageTitle(GLV.getAppName(), "");
                setTitleImage();

                if (getAutoReCreateDialog() == 50000) {
                    MainFragment mainfrag = (MainFragment)getSupportFragmentManager().findFragmentByTag(String.valueOf(ConstantValue.MAIN_VIEW));
                    mainfrag.getAction_handler().sendEmptyMessage(50000);
                }
                break;

            case ConstantValuePdc.PDC_VIEW_ACHIEVE_FILE:
                app.setCurrent_view(ConstantValuePdc.PDC_VALUE_SETTING);
                setPageTitle(getString(R.string.settings), getString(R.string.flight_value_setting));
                break;

            case ConstantValuePdc.PDC_MS_BASE_SETTINGS:
                // MS base settings return to base settings only when that fragment is present.
                // Otherwise the current view is left as it is.
                if(getSupportFragmentManager().findFragmentByTag(String.valueOf(ConstantValue.BASE_SETTINGS)) != null) {
                    app.setCurrent_view(ConstantValue.BASE_SETTINGS);
                    setPageTitle(getString(R.string.settings), getString(R.string.base_settings));
                }
                break;
        }

    }

    /** 안드로이드 back 버튼, 메뉴 버튼 이벤트 넘어가지 않게 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The volume keys change the music stream volume and show the system volume panel. Back
        // closes an open drawer first. Measuring pages ask for confirmation with dialog type 60.
        // The flight page and the vertical resource page run their own close. Everything else
        // steps back, or offers the quit dialog when nothing is left to pop. The method returns
        // true for every key except in the false cases below, so unhandled keys are consumed.
        AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                break;

            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                break;

            case KeyEvent.KEYCODE_BACK:

                try {

                    // A drawer that is still sliding counts as open because isDrawerVisible is
                    // checked as well. The back key then only closes it and returns false.
                    if(mDrawerLayout.isDrawerOpen(Gravity.START) || mDrawerLayout.isDrawerVisible(Gravity.START)) {
                        mDrawerLayout.closeDrawer(Gravity.START);
                        return false;
                    } else if(mDrawerLayout.isDrawerOpen(Gravity.END) || mDrawerLayout.isDrawerVisible(Gravity.END)) {
                        mDrawerLayout.closeDrawer(Gravity.END);
                        return false;
                    } else if(app.getCurrent_view() == ConstantValue.MEASURE_VIEW
                            || app.getCurrent_view() == ConstantValue.STAKEOUT_VIEW
                            || app.getCurrent_view() == ConstantValue.CROSS_MEASURE_VIEW
                            || app.getCurrent_view() == ConstantValue.MEASURE_CAD_VIEW
                            || app.getCurrent_view() == ConstantValue.STAKEOUT_CAD_VIEW
                            || app.getCurrent_view() == ConstantValue.CROSS_MEASURE_CAD_VIEW
                            || app.getCurrent_view() == ConstantValue.TS_CROSS_STAKEOUT_CAD_VIEW
                            || app.getCurrent_view() == ConstantValuePdc.PDC_GCP_MEASURE) {
                        mDialog = alertDialog_show(mContext, getString(R.string.notification), getString(R.string.exit_the_measure_screen),
                                getString(R.string.yes), getString(R.string.no), 60);
                    } else if(app.getCurrent_view() == ConstantValuePdc.PDC_FLIGHT) {
                        // When the flight fragment is missing, the code falls back to the same
                        // confirmation dialog used by the other measuring pages.
                        PdcFlightFragment flightFragment = (PdcFlightFragment)getSupportFragmentManager().findFragmentByTag(String.valueOf(ConstantValuePdc.PDC_FLIGHT));
                        if(flightFragment != null) {
                            flightFragment.closeFlight();
                        } else {
                            mDialog = alertDialog_show(mContext, getString(R.string.notification), getString(R.string.exit_the_measure_screen),
                                    getString(R.string.yes), getString(R.string.no), 60);
                        }
                    } else if(app.getCurrent_view() == ConstantValue.VERTICAL_RESOURCE_VIEW) {
                        VerticalResourceFragment obj = (VerticalResourceFragment) getSupportFragmentManager().findFragmentByTag(String.valueOf(ConstantValue.VERTICAL_RESOURCE_VIEW));
                        if(obj != null) obj.actionClose();
                    } else {
                        if(app.getCurrent_view() == ConstantValuePdc.PDC_MS_BASE_SETTINGS) {
                            PdcMsBaseSettingsFragment msBaseFrag = (PdcMsBaseSettingsFragment) getSupportFragmentManager().findFragmentByTag(String.valueOf(ConstantValuePdc.PDC_MS_BASE_SETTINGS));
                            // While the MS base settings page reports a connected service server,
                            // back only shows that page's warning and returns false. When it is
                            // not connected, the page closes itself without a back stack step.
                            if(msBaseFrag.serviceServerVO != null && msBaseFrag.serviceServerVO.isConnected()) {
                                msBaseFrag.showAlertMessage();
                                return false;
                            } else {
                                msBaseFrag.closeMsBase();
                                return true;
                            }
                        } else {
                            if (!viewPreviousScreen()) {
                                try {
                                    // No back stack entry was left to pop, so the quit dialog
                                    // opens. Its choices come back through actionQuit,
                                    // actionBothQuit and actionLogout.
                                    quitDialog = new CustomUiAlertDialogAppQuit(mContext);
                                    quitDialog.show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                } catch (Exception e) { e.printStackTrace(); }

                break;

        }

        return true;
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // The toggles' indicator state is synced here because onPostCreate runs after any saved
        // state has been restored.
        super.onPostCreate(savedInstanceState);

        // Sync the toggle state after onRestoreInstanceState has occurred.
        if(mDrawerToggle_left != null) {
            mDrawerToggle_left.syncState();
        }

        // Sync the toggle state after onRestoreInstanceState has occurred.
        if(mDrawerToggle_right != null) {
            mDrawerToggle_right.syncState();
        }
    }

    /**
     * 슬라이드 메뉴 사용 안함
     */
    private void setLockSlideMenu() {
        try {

            if (mDrawerLayout != null) {
                // LOCK_MODE_LOCKED_CLOSED keeps both drawers shut and stops swipe gestures from
                // opening them.
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }

        } catch(Exception e) { e.printStackTrace(); }
    }

    /**
     * 슬라이드 메뉴 사용 함
     */
    private void setUnLockSlideMenu() {
        try {

            if (mDrawerLayout != null) {
                // Unlocking re-enables swipe gestures for both drawers at once.
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }

        } catch(Exception e) { e.printStackTrace(); }
    }

    // getter setter
    public int getAutoReCreateDialog() { return autoReCreateDialog; }

    @Override
    public void openAlertDialog(int TYPE) {
        try {

            // Only types 20, 30 and 50 open a dialog, and any other type is ignored. The same
            // number is passed as the dialog's type. Type 50 is the one whose positive answer
            // onAlertDialogPositive handles in this class.
            switch (TYPE) {

                case 20:
                    mDialog = alertDialog_show(mContext, getString(R.string.bluetooth_alert_title), getString(R.string.bluetooth_enable_alert_msg),
                            getString(R.string.yes), getString(R.string.no), TYPE);
                    break;

                case 30:
                    mDialog = alertDialog_show(mContext, getString(R.string.bluetooth_alert_title), getString(R.string.bluetooth_disable_alert_msg),
                            getString(R.string.yes), getString(R.string.no), TYPE);
                    break;

                // 작업 선택 팝업
                case 50:
                    mDialog = alertDialog_show(mContext, getString(R.string.work_select_alert_title), getString(R.string.work_select_alert_msg),
                            getString(R.string.yes), getString(R.string.no), TYPE);

                    break;
            }

        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * button listener
     */
    public View.OnClickListener listener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View view){
            // The back button repeats the key handling for drawers, measuring pages and the flight
            // page. It does not special-case vertical resource or MS base settings. When no step
            // back is left it does nothing, so no quit dialog opens.
            switch(view.getId()) {
                case R.id.iv_btn_menu_back:
                    try {

                        if(mDrawerLayout.isDrawerOpen(Gravity.START) || mDrawerLayout.isDrawerVisible(Gravity.START)) {
                            mDrawerLayout.closeDrawer(Gravity.START);
                            return;
                        } else if(mDrawerLayout.isDrawerOpen(Gravity.END) || mDrawerLayout.isDrawerVisible(Gravity.END)) {
                            mDrawerLayout.closeDrawer(Gravity.END);
                            return;
                        } else if(app.getCurrent_view() == ConstantValue.MEASURE_VIEW
                                || app.getCurrent_view() == ConstantValue.STAKEOUT_VIEW
                                || app.getCurrent_view() == ConstantValue.CROSS_MEASURE_VIEW
                                || app.getCurrent_view() == ConstantValue.MEASURE_CAD_VIEW
                                || app.getCurrent_view() == ConstantValue.STAKEOUT_CAD_VIEW
                                || app.getCurrent_view() == ConstantValue.CROSS_MEASURE_CAD_VIEW
                                || app.getCurrent_view() == ConstantValue.TS_CROSS_STAKEOUT_CAD_VIEW
                                || app.getCurrent_view() == ConstantValuePdc.PDC_GCP_MEASURE) {
                            mDialog = alertDialog_show(mContext, getString(R.string.notification), getString(R.string.exit_the_measure_screen),
                                    getString(R.string.yes), getString(R.string.no), 60);
                        } else if(app.getCurrent_view() == ConstantValuePdc.PDC_FLIGHT) {
                            PdcFlightFragment flightFragment = (PdcFlightFragment)getSupportFragmentManager().findFragmentByTag(String.valueOf(ConstantValuePdc.PDC_FLIGHT));
                            if(flightFragment != null) {
                                flightFragment.closeFlight();
                            } else {
                                mDialog = alertDialog_show(mContext, getString(R.string.notification), getString(R.string.exit_the_measure_screen),
                                        getString(R.string.yes), getString(R.string.no), 60);
                            }
                        } else {
                            viewPreviousScreen();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case R.id.iv_btn_menu_change_gps_ts:
                    try {
                        // The mode flag is flipped, and the new mode is saved as APP_MEASURE_TYPE,
                        // 0 for GPS and 1 for TS, so it survives a restart.
                        GLV.isTS = !GLV.isTS;
                        String mode = "GPS Mode";
                        int type = 0;
                        if(GLV.isTS) {
                            mode = "TS Mode";
                            type = 1;
                        }
                        Util.showToast(mActivity, mode);

                        editor.putInt("APP_MEASURE_TYPE", type);
                        editor.commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;

                case R.id.iv_btn_menu_overflow:
                    createPopupMenu(view);
                    break;
            }
        }
    };

    /**
     * Forwards only the data bundle of each message to the current page's handler. The new message
     * comes from obtainMessage on this handler, so its what, arg1 and arg2 are all zero whatever
     * the receiver sent. When no page is registered, the message is dropped.
     */
    public final Handler btHandler = new Handler() {
        public synchronized void handleMessage(Message msg) {
            try {

                Message m = btHandler.obtainMessage();
                Bundle b = msg.getData();
                m.setData(b);
                if(mHandler != null) mHandler.sendMessage(m);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }//handleMessage
    };


    /** -------------------------------------------------------------------------------------------------------------
     *  basic handler
     */

    @Override
    public void setHandler(Handler handler) {
        // Only one page handler is held at a time. The last page to register replaces the earlier
        // one, and btHandler, refresh_pinfo and onAlertDialogPositive all send to it.
        mHandler = handler;
    }

    @Override
    public void removeHandler() {
        mHandler = null;
    }

    /** 작업 선택 팝업(50)의 확인: the work page selects the ticked work. */
    @Override
    protected void onAlertDialogPositive(int type) {
        // When the work-select dialog (type 50) is confirmed, a message carrying "work_select"
        // true is sent to the current page. With no page registered, or for any other type, the
        // base class handles the answer.
        if(type == 50 && mHandler != null) {
            Message m = mHandler.obtainMessage();
            Bundle b = new Bundle();
            b.putBoolean("work_select", true);
            m.setData(b);
            mHandler.sendMessage(m);
            return;
        }
        super.onAlertDialogPositive(type);
    }

    @Override
    public void showProgressDialog(String message) {
        // The progress dialog overloads all pass the activity registered in setInit as the owner,
        // so fragments only supply the message.
        super.showProgressDialog(message, app.getMain_activity());
    }

    @Override
    public void showProgressDialog(String message, boolean cancelable) {
        super.showProgressDialog(message, app.getMain_activity(), cancelable);
    }

    @Override
    public void showProgressDialog(String message, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super.showProgressDialog(message, app.getMain_activity(), cancelable, cancelListener);
    }

    @Override
    public void dismissProgressDialog() {
        super.dismissProgressDialog();
    }

    @Override
    public boolean isShowingProgressDialog() {
        return super.isShowingProgressDialog();
    }

    /** -------------------------------------------------------------------------------------------------------------
     *  receiver
     */

    public void regReceiver() {
        /** bt receiver  */
        btReceiver.setHandler(btHandler);
        // One filter covers the Bluetooth adapter and device events and DownloadManager's
        // completion broadcast. All of them reach btReceiver, which hands them to btHandler.
        IntentFilter btFilter = new IntentFilter();

        btFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);       //블루투스 상태변화 액션
        btFilter.addAction(BluetoothDevice.ACTION_FOUND);                //기기검색됨 액션
        btFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED); 	 //기기 pairing or release
        btFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);  //기기검색 종료됨

        // 다운로드 완료 수신
        btFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        registerReceiver(btReceiver, btFilter);

        /** network receiver  */
        networkStateReceiver.setHandler(network_state_handler);
        // Connectivity changes go to network_state_handler, which this class does not declare.
        IntentFilter networkFilter = new IntentFilter();
        networkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkStateReceiver, networkFilter);
    }

    /**
     * Both receivers registered in regReceiver are released. The network callback is unregistered
     * only when connectivityManager, which this class does not declare, is non-null.
     */
    public void unRegReceiver() {
        unregisterReceiver(btReceiver);
        unregisterReceiver(networkStateReceiver);

        if(connectivityManager != null) {
            connectivityManager.unregisterNetworkCallback(networkCallback);
        }
    }

    /**
     * The dialog cannot be dismissed by tapping outside it. Only the confirm button calls
     * app.deleteLocalCache(true), and cancel just closes the dialog.
     */
    private void deleteLocalCacheDialog() {
        androidx.appcompat.app.AlertDialog.Builder alert = new androidx.appcompat.app.AlertDialog.Builder(this);
        alert.setTitle(R.string.notification)
                .setMessage(R.string.delete_local_cache_alert_msg)
                .setCancelable(false)
                .setPositiveButton(R.string.confirm,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                                app.deleteLocalCache( true);
                            }
                        })
                .setNegativeButton(dji.midware.R.string.cancel,new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        // 'No'
                        dialog.cancel();
                    }
                });

        androidx.appcompat.app.AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }

    private void poweroffGpsDialog() {

        // When no device is connected, a toast explains this and no confirmation dialog is shown.
        if(!Util.checkConnectDevice(mActivity)) {
            Util.showToast(mActivity, R.string.no_detect_device);
            return;
        }

        androidx.appcompat.app.AlertDialog.Builder alert = new androidx.appcompat.app.AlertDialog.Builder(this);
        alert.setTitle(R.string.notification)
                .setMessage(R.string.power_off_gps_alert_msg)
                .setCancelable(false)
                .setPositiveButton(R.string.confirm,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                                app.actionGpsOff();
                            }
                        })
                .setNegativeButton(dji.midware.R.string.cancel,new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        // 'No'
                        dialog.cancel();
                    }
                });

        androidx.appcompat.app.AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }

    @Override
    public void actionBothQuit() {
        // The GPS is powered off before the activity finishes. The slide animation then replaces
        // the default exit transition.
        app.actionGpsOff();
        finish();
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    @Override
    public void actionLogout() {
        Util.logout(mContext);
    }

    @Override
    public void actionQuit() {
        finish();
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * web server
     */
    private class WebServer extends NanoHTTPD {

        public WebServer() {
            // NanoHTTPD binds to port 7124 when start is called in nano_start.
            super(7124);
        }

        /**
         * Reads the query parameters path, name and base_map. It builds the drawing path from
         * them, swaps the extension for ".js", checks that the file stays inside its base folder,
         * and reads it. Any header values in the file are copied into JSInfo. The body is the file
         * text, or an empty body when the file could not be read.
         */
        @Override
        public NanoHTTPD.Response serve(String uri, Method method,
                                        Map<String, String> header, Map<String, String> parameters,
                                        Map<String, String> files) {

            StringBuffer sb = new StringBuffer();

            try {

                String path = parameters.get("path").toString();

                // 썸네일 경로(.d_view, .b_view)는 앱 폴더 아래의 해당 경로로 처리
                if(path != null) {
                    // A path containing ".d_view" or ".b_view" is replaced entirely by that folder
                    // directly under the app folder. Anything else in the parameter is dropped.
                    if(path.contains(".d_view")){
                        path = File.separator+ AppPath.PathAppName + File.separator + ".d_view" + File.separator;
                    } else if(path.contains(".b_view")){
                        path = File.separator+ AppPath.PathAppName + File.separator + ".b_view" + File.separator;
                    }
                }

                Log.i(TAG, "PATH = "+path);
                Log.i(TAG, "NAME = "+Util.decodeDrawFileName(parameters.get("name").toString()));
                Log.i(TAG, "base_map = "+parameters.get("base_map").toString());

                // base_map 값에 따라 도면 경로 구분
                String viewPath = null;
                // A base_map of exactly "100000" reads from ViewDrawingPath using only the decoded
                // name. Any other value joins RootPath, the path and the decoded name.
                if(parameters.get("base_map").toString().equals("100000"))
                    viewPath = AppPath.ViewDrawingPath + Util.decodeDrawFileName(parameters.get("name").toString());
                else
                    viewPath = AppPath.RootPath + path + Util.decodeDrawFileName(parameters.get("name").toString());

                // Everything from the last dot onward is replaced with ".js". For example,
                // ".../plan.dxf" becomes ".../plan.js".
                String jsPath = viewPath.substring(0, viewPath.lastIndexOf("."))+".js";
                File jsFile = new File(jsPath);

                String baseDir = parameters.get("base_map").toString().equals("100000") ? AppPath.ViewDrawingPath : AppPath.RootPath;
                // The base folder is chosen by the same base_map rule as above. A canonical path
                // that leaves it, for example one whose name contains "../", throws an
                // IOException. That is caught below, and an empty body is returned.
                if(!isInsideFolder(baseDir, jsFile)) {
                    throw new IOException("Path outside of base folder: " + jsPath);
                }

                String line;
                BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(jsFile)));
                // readLine drops line breaks, so the whole file is joined into one line. The
                // header parse below works on that single string.
                while((line = br.readLine()) != null) {
                    sb.append(line);
                }
                Log.d("################ ", "line_count = "+sb.substring(0, Math.min(400, sb.length())).toString());

                br.close();

            } catch (IOException ioe) {
                Log.w("Httpd", ioe.toString());
            }

            String res = sb.toString();

            try {
                JSInfo.init();
                final int s = res.indexOf("/*");
                final int e = res.indexOf("*/");
                if(s != -1 && e != -1) {
                    // 헤더 주석 형식:
                    //	 version=...;
                    //	 calib_parameter=k,theta,dx,dy,h0,a1,a2;
                    //	 epsg=...;

                    String info = res.substring(s+2, e);
                    String[] arr = info.split(";", -1);
                    for(int i=0; i<arr.length; i++) {
                        String str = arr[i];
                        if(str.contains("version=")) {
                            JSInfo.version = Util.convertStrToInteger(str.substring(8));
                        } else if(str.contains("calib_parameter=")) {
                            String valStr = str.substring(16);
                            String[] valArr = valStr.split(",", -1);
                            // The calibration is replaced only when exactly seven values are
                            // given. Any other count leaves the calibration that JSInfo.init set.
                            if(valArr != null && valArr.length == 7) {
                                JSInfo.calibParameters = new CalibParameters();
                                JSInfo.calibParameters.k = Util.convertStrToDouble(valArr[0]);
                                JSInfo.calibParameters.theta = Util.convertStrToDouble(valArr[1]);
                                JSInfo.calibParameters.dx = Util.convertStrToDouble(valArr[2]);
                                JSInfo.calibParameters.dy = Util.convertStrToDouble(valArr[3]);
                                JSInfo.calibParameters.h0 = Util.convertStrToDouble(valArr[4]);
                                JSInfo.calibParameters.a1 = Util.convertStrToDouble(valArr[5]);
                                JSInfo.calibParameters.a2 = Util.convertStrToDouble(valArr[6]);
                            }
                        } else if(str.contains("epsg=")) {
                            String epsgStr = str.substring(5);
                            JSInfo.epsg = Util.convertStrToInteger(epsgStr);
                            // mapFlag is true only when the parsed code equals JSInfo.EPSG_DAUM.
                            JSInfo.mapFlag = JSInfo.EPSG_DAUM == JSInfo.epsg;
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Parsing problems are printed and otherwise ignored, so the file text is returned
            // whether or not its header could be read.
            return new NanoHTTPD.Response(sb.toString());
        }

        private boolean isInsideFolder(String baseFolder, File file) throws IOException {
            String base = new File(baseFolder).getCanonicalPath();
            String target = file.getCanonicalPath();
            // A separator is appended before the prefix test, so a sibling folder whose name only
            // starts with the base name, such as "root2" beside "root", does not count as inside
            // it.
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        }
    }

    /**
     * Opens the Android key store and looks up the entry named "alias", then logs the algorithm of
     * its private and public keys. If the entry is missing, getCertificate returns null. The
     * resulting exception is caught and printed.
     */
    public void setKeyStore() {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            PrivateKey privateKey = (PrivateKey) keyStore.getKey("alias", null);
            PublicKey publicKey = keyStore.getCertificate("alias").getPublicKey();

            Log.d(TAG, "privateKey = "+(privateKey != null ? privateKey.getAlgorithm() : null));
            Log.d(TAG, "publicKey = "+(publicKey != null ? publicKey.getAlgorithm() : null));
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /** Dji library */
    public void startDJIManager() {
        try {

            // Permissions are checked before the activity registers on the event bus. SDK
            // registration itself starts from the permission check, either at once or after the
            // user answers the request.
            checkAndRequestPermissions();

            DjiApplication.getEventBus().register(this);

        } catch(Exception e) { e.printStackTrace(); }
    }

    /**
     * Every one of these must be granted before startSDKRegistration runs.
     */
    private static final String[] REQUIRED_PERMISSION_LIST = new String[]{
            Manifest.permission.VIBRATE,
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.WAKE_LOCK,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CHANGE_WIFI_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.BLUETOOTH,
            Manifest.permission.BLUETOOTH_ADMIN,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
    };

    /**
     * onRequestPermissionsResult uses this code to recognise the answer to its own request.
     */
    private static final int REQUEST_PERMISSION_CODE = 12345;
    /**
     * Filled with the permissions not yet granted, and emptied one entry at a time as grants
     * arrive. Registration starts only when it is empty.
     */
    private List<String> missingPermission = new ArrayList<>();
    private AtomicBoolean isRegistrationInProgress = new AtomicBoolean(false);

    /**
     * When all permissions are already granted, registration starts at once. When some are
     * missing, they are requested on API 23 and later. Below that level nothing is requested and
     * registration does not start.
     */
    private void checkAndRequestPermissions() {
        // Check for permissions
        for (String eachPermission : REQUIRED_PERMISSION_LIST) {
            if (ContextCompat.checkSelfPermission(this, eachPermission)
                    != PackageManager.PERMISSION_GRANTED) {
                missingPermission.add(eachPermission);
            }
        }
        // Request for missing permissions
        if (missingPermission.isEmpty()) {
            startSDKRegistration();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Util.showToast("Need to grant the permissions!");
            ActivityCompat.requestPermissions(this,
                    missingPermission.toArray(new String[missingPermission.size()]),
                    REQUEST_PERMISSION_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Check for granted permission and remove from missing list
        if (requestCode == REQUEST_PERMISSION_CODE) {
            // Each permission granted in this result is removed from the missing list. For
            // example, missing [A, B] with A granted and B denied leaves [B], and a toast follows.
            // The emptiness check below runs for every request code, not only this one.
            for (int i = grantResults.length - 1; i >= 0; i--) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    missingPermission.remove(permissions[i]);
                }
            }
        }
        // If there is enough permission, we will start the registration
        if (missingPermission.isEmpty()) {
            startSDKRegistration();
        } else {
            Util.showToast("Missing permissions!!!");
        }
    }

    /**
     * AsyncTask.execute runs the registration off the main thread. It passes the application
     * context from SmartMGApplication and the SDK callback held by DjiApplication.
     */
    private void startSDKRegistration() {
        try {

            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    DJISDKManager.getInstance().registerApp(SmartMGApplication.getContext(), DjiApplication.mDJISDKManagerCallback);

                }
            });

        } catch(Exception e) { e.printStackTrace(); }
    }



}
