/*
 * Drives an LN-family total station over a Bluetooth serial link, turning app requests into text
 * commands and turning the instrument's replies into TSData messages for the app. Each request
 * method fills one of the command objects built in the constructor and passes its input or output
 * command string to sendCmd. Replies reach the handler installed by setBtDataHandler, which
 * matches each trimmed reply against the commands' checkInput or checkOutput and forwards a TSData
 * to mHandler when the reply is worth reporting. Mode flags shared with the superclass link the
 * two halves: a request sets a req flag, and the matching reply promotes it to an active mode that
 * later replies read.
 */
package com.quadaro.smartmagnetts.utility.TSCommand;

import android.os.Handler;
import android.os.Message;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.entity.settings.PrismVO;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.utility.dgps.bluetooth.BluetoothSerialService;
import com.quadaro.smartmagnetts.utility.Config.TSConfigMeasure;
import com.quadaro.smartmagnetts.utility.TSCommand.LNCommand.IATMS_AtmosphericData;
import com.quadaro.smartmagnetts.utility.TSCommand.LNCommand.IHANG_SetHa;
import com.quadaro.smartmagnetts.utility.TSCommand.LNCommand.ITLCR_TiltCorrection;
import com.quadaro.smartmagnetts.utility.TSCommand.LNCommand.ITRGT_TargetTypeSettings;
import com.quadaro.smartmagnetts.utility.TSCommand.LNCommand.LGLOF_GuideLightOff;
import com.quadaro.smartmagnetts.utility.TSCommand.LNCommand.LGLON_GuideLightOn;
import com.quadaro.smartmagnetts.utility.TSCommand.LNCommand.LLPOF_LaserPointerOff;
import com.quadaro.smartmagnetts.utility.TSCommand.LNCommand.LLPON_LaserPointerOn;
import com.quadaro.smartmagnetts.utility.TSCommand.LNCommand.LSLOF_SelfLevelingStop;
import com.quadaro.smartmagnetts.utility.TSCommand.LNCommand.LSLON_SelfLevelingStart;
import com.quadaro.smartmagnetts.utility.TSCommand.LNCommand.MBATT_BatteryLevel;
import com.quadaro.smartmagnetts.utility.TSCommand.LNCommand.MFILD_SlopeDistAngleStart;
import com.quadaro.smartmagnetts.utility.TSCommand.LNCommand.MTILT_TiltAngleStart;
import com.quadaro.smartmagnetts.utility.TSCommand.LNCommand.ONUMB_ModelInfo;
import com.quadaro.smartmagnetts.utility.TSCommand.LNCommand.RSPOS_RotateToSpecifiedAngle;
import com.quadaro.smartmagnetts.utility.TSCommand.LNCommand.RSSPD_RotateAtSpecifiedVelocity;
import com.quadaro.smartmagnetts.utility.TSCommand.LNCommand.RTRCK_AutoTrackingStart;
import com.quadaro.smartmagnetts.utility.TSCommand.LNCommand.SFILD_SlopeDistAngleStop;
import com.quadaro.smartmagnetts.utility.TSCommand.LNCommand.SMOTR_RotationStop;
import com.quadaro.smartmagnetts.utility.TSCommand.LNCommand.STILT_TiltAngleStop;
import com.quadaro.smartmagnetts.utility.TSData;
import com.quadaro.smartmagnetts.utility.TSDispFormat;

import java.util.Timer;
import java.util.TimerTask;

public class TSCommand_LN extends TSCommand {
    /**
     * Set only by actionLightOnOff(false). It lets exactly one later light-off reply be reported
     * as CMD_GUIDE_OFF, so the lights-off commands that actionLightOffHide sends before turning a
     * light on stay silent.
     */
    private boolean mGuideLightOffFlag = false;

    /**
     * True while the current auto-tracking start is the first attempt. An E297 reply then triggers
     * one retry with the flag false, and an E297 on that retry stops tracking.
     */
    private boolean mTrackingFirstFlag = false;
    /**
     * Marks that a measurement stop was requested outside auto tracking, so the rotation-stop
     * reply is reported as CMD_STOP_MEASURE instead of CMD_STOP_TURN. The handler clears it on
     * that reply.
     */
    private boolean mReqMeasureStop = false;

    /***
     * commands
     */
    private ONUMB_ModelInfo mONUMB_ModelInfo = null;
    private IATMS_AtmosphericData mIATMS_AtmosphericData = null;
    private LGLON_GuideLightOn mLGLON_GuideLightOn = null;
    private LGLOF_GuideLightOff mLGLOF_GuideLightOff = null;
    private LLPON_LaserPointerOn mLLPON_LaserPointerOn = null;
    private LLPOF_LaserPointerOff mLLPOF_LaserPointerOff = null;
    private SMOTR_RotationStop mSMOTR_RotationStop = null;
    private RSSPD_RotateAtSpecifiedVelocity mRSSPD_RotateAtSpecifiedVelocity = null;
    private RTRCK_AutoTrackingStart mRTRCK_AutoTrackingStart = null;
    private STILT_TiltAngleStop mSTILT_TiltAngleStop = null;
    private SFILD_SlopeDistAngleStop mSFILD_SlopeDistAngleStop = null;
    private MTILT_TiltAngleStart mMTILT_TiltAngleStart = null;
    private MFILD_SlopeDistAngleStart mMFILD_SlopeDistAngleStart = null;
    private ITRGT_TargetTypeSettings mITRGT_TargetTypeSettings = null;
    private LSLON_SelfLevelingStart mLSLON_SelfLevelingStart = null;
    private LSLOF_SelfLevelingStop mLSLOF_SelfLevelingStop = null;
    private ITLCR_TiltCorrection mITLCR_TiltCorrection = null;
    private RSPOS_RotateToSpecifiedAngle mRSPOS_RotateToSpecifiedAngle = null;
    private MBATT_BatteryLevel mMBATT_BatteryLevel = null;
    private IHANG_SetHa mIHANG_SetHa = null;

    public TSCommand_LN(SmartMGApplication application, BluetoothSerialService service) {
        super(application, service);

        //init classes
        mONUMB_ModelInfo = new ONUMB_ModelInfo();
        // Each command object is created once and reused for every send, so values set through its
        // setters stay in place until the next setter call. Only MFILD receives the application.
        mIATMS_AtmosphericData = new IATMS_AtmosphericData();
        mLGLON_GuideLightOn = new LGLON_GuideLightOn();
        mLGLOF_GuideLightOff = new LGLOF_GuideLightOff();
        mLLPON_LaserPointerOn = new LLPON_LaserPointerOn();
        mLLPOF_LaserPointerOff = new LLPOF_LaserPointerOff();
        mSMOTR_RotationStop = new SMOTR_RotationStop();
        mRSSPD_RotateAtSpecifiedVelocity = new RSSPD_RotateAtSpecifiedVelocity();
        mRTRCK_AutoTrackingStart = new RTRCK_AutoTrackingStart();
        mSTILT_TiltAngleStop = new STILT_TiltAngleStop();
        mSFILD_SlopeDistAngleStop = new SFILD_SlopeDistAngleStop();
        mMTILT_TiltAngleStart = new MTILT_TiltAngleStart();
        mMFILD_SlopeDistAngleStart = new MFILD_SlopeDistAngleStart(application);
        mITRGT_TargetTypeSettings = new ITRGT_TargetTypeSettings();
        mLSLON_SelfLevelingStart = new LSLON_SelfLevelingStart();
        mLSLOF_SelfLevelingStop = new LSLOF_SelfLevelingStop();
        mITLCR_TiltCorrection = new ITLCR_TiltCorrection();
        mRSPOS_RotateToSpecifiedAngle = new RSPOS_RotateToSpecifiedAngle();
        mMBATT_BatteryLevel = new MBATT_BatteryLevel();
        mIHANG_SetHa = new IHANG_SetHa();
    }

    @Override
    public void setInitTsConfig() {
        // returnToMeasureMode is empty in this class, so the steps that send anything are the
        // model query, tilt correction, target settings and the battery request, in that order.
        returnToMeasureMode();

        getInstrumentInfo();
        setParameter();
        setTsTargetInfo();
        timerForBatteryData();
    }

    @Override
    public void getInstrumentInfo() {

        // Sends the static output command; the reply is parsed into mONUMB_ModelInfo by the
        // handler.
        sendCmd(ONUMB_ModelInfo.getOutputCommand());
    }

    @Override
    public void setParameter() {

        // The stored setting is inverted before sending: a configured value of 1 sends 0, and any
        // other value, 0 included, sends 1.
        int tilt_compensation = 0;

        if (TSConfigMeasure.getTilt_compensation() == 1)
            tilt_compensation = 0;
        else
            tilt_compensation = 1;

        mITLCR_TiltCorrection.setTiltCorrection(tilt_compensation);
        sendCmd(mITLCR_TiltCorrection.getInputCommand());
    }


    /**
     * 기상환경설정 set environment
     */
    @Override
    public void setEnvironment() {
        // Tilt correction is sent again before the atmospheric data, so every environment update
        // also refreshes that setting.
        setParameter();

        String env_temperature = TSConfigMeasure.getTemperature();
        // Temperature and pressure come from the config as strings and go into the command as
        // integers through Util.convertStrToInteger.
        mIATMS_AtmosphericData.setTemperature(Util.convertStrToInteger(env_temperature));

        String env_pressure = TSConfigMeasure.getPressure();
        mIATMS_AtmosphericData.setPressure(Util.convertStrToInteger(env_pressure));

        sendCmd(mIATMS_AtmosphericData.getInputCommand());
    }

    /***
     * get battery level
     */
    @Override
    public void getBatteryInfo() {
        // The battery reply is matched and parsed by mMBATT_BatteryLevel in the handler, which
        // maps the voltage level to a remaining percentage string.
        sendCmd(MBATT_BatteryLevel.getOutputCommand());
    }

    /**
     * 측정중단 set
     */
    @Override
    public void actionStopMeasure() {
        // In auto-tracking mode no command is sent. The search, turn and measure modes are cleared
        // and CMD_STOP_MEASURE is posted straight to mHandler with what, arg1 and arg2 all 1, so
        // tracking itself keeps running.
        if (autoTrackingMode) {
            TSData tsData = new TSData();
            tsData.setCmd("CMD_STOP_MEASURE");

            searchTargetMode = false;
            turningMode = false;
            measureMode = false;

            if (mHandler != null && btHandler != null) {
                Message bt_msg = btHandler.obtainMessage();
                bt_msg.what = 1;
                bt_msg.arg1 = 1;
                bt_msg.arg2 = 1;
                bt_msg.obj = tsData;
                mHandler.sendMessage(bt_msg);
            }
        } else {
            // Outside auto tracking the stop goes through the rotation-stop command. Setting
            // mReqMeasureStop first makes the handler report that command's echo as
            // CMD_STOP_MEASURE.
            mReqMeasureStop = true;
            actionTurnStop();
        }
    }

    @Override
    public void setStopMeasure () {
        // Clears the three short modes but leaves autoTrackingMode set, so the stream-stop branch
        // of the handler can restart tracking after calling this.
        searchTargetMode = false;
        turningMode = false;
        measureMode = false;
    }

    @Override
    public void actionStop() {
        // With no search, turn or tracking mode active, the stop is treated as a measurement stop.
        // Otherwise only the motors are stopped, and the rotation-stop echo reports which mode was
        // cancelled.
        if (searchTargetMode == false && turningMode == false && autoTrackingMode == false)
            actionStopMeasure();
        else
            actionTurnStop();
    }

    @Override
    public void setTsTargetInfo() {
        int targetType = TSConfigMeasure.getTargetType();
        String const_name = "";

        // Sheet and non-target pass their own config type. Every other type passes the literal 0,
        // or 3 when the selected prism is a 360 prism.
        switch (targetType) {
            case TSConfigMeasure.TARGET_TYPE_SHEET: // type 1
                const_name = "0";	// 프리즘 상수
                setTargetType(TSConfigMeasure.getTargetType(), const_name, "0");
                break;

            case TSConfigMeasure.TARGET_TYPE_NON_TARGET: // type 2
                const_name = "0";	// 타겟 사이즈
                setTargetType(TSConfigMeasure.getTargetType(), "0", const_name);
                break;

            default:
                // 그 외 Prism type
                PrismVO prismVo = TSConfigMeasure.getSelectedPrism();
                int target_type = 0;
                if (prismVo.getPrism360() == 1) {
                    target_type = 3;
                }
                const_name = prismVo.getPrismConst() + "";	//프리즘 상수
                // The literal type and an empty size string go through setTargetType. That method
                // remaps the type only if it equals one of its TSConfigMeasure cases, and it
                // clamps whatever the empty string converts to into 1 through 300.
                setTargetType(target_type, const_name, "");
                break;
        }
    }

    /***
     * set target type, diameter and prism constant
     * @param type
     * @param const_name
     * @param tGetSize
     */
    @Override
    public void setTargetType(int type, String const_name, String tGetSize) {
        // other types are sent unchanged
        int target_type = type;

        // Prism, sheet and non-target map to 1, and the 360 prism maps to 0. Sheet and non-target
        // also discard the passed size and always use "10".
        switch (type) {
            case TSConfigMeasure.TARGET_TYPE_PRISM: // prism
                target_type = 1;
                break;

            case TSConfigMeasure.TARGET_TYPE_SHEET:
            case TSConfigMeasure.TARGET_TYPE_NON_TARGET:
                tGetSize = "10";
                target_type = 1;
                break;

            case TSConfigMeasure.TARGET_TYPE_PRISM_360: // 360 prism
                target_type = 0;
                break;
        }

        // The size is clamped to 1 through 300 and the constant to -99 through 99. For example, a
        // size of "500" sends 300, "0" sends 1, and a constant of "-120" sends -99.
        int target_size = Util.convertStrToInteger(tGetSize);
        if(target_size>300)
            target_size = 300;
        if(target_size<1)
            target_size = 1;

        int target_const = Util.convertStrToInteger(const_name);

        if(target_const>99)
            target_const = 99;
        if(target_const<-99)
            target_const = -99;

        // The three setters update the one reused target-settings object before its input command
        // string is built.
        mITRGT_TargetTypeSettings.setType(target_type);
        mITRGT_TargetTypeSettings.setDiameter(target_size);
        mITRGT_TargetTypeSettings.setConstant(target_const);
        sendCmd(mITRGT_TargetTypeSettings.getInputCommand());
    }

    /***
     * get measured data
     */
    @Override
    public void getMeasureData() {
        // The distance/angle stream starts first. reqMeasureMode then makes the handler treat the
        // next auto-tracking-start echo as a measurement start (CMD_MEASURE) rather than a
        // tracking or search start.
        getRealTimeDistData();

        // 측정시작 구분
        reqMeasureMode = true;
        // AutoTracking Start
        actionStartAutoTracking();
    }

    @Override
    public void getRealTimeAngleData() {
        // Angle and distance requests send the same slope-distance-and-angle start command. The
        // handler decides per reply whether a distance is reported.
        sendCmd(mMFILD_SlopeDistAngleStart.getOutputCommand());
    }

    /**
     * Starts mTimerBattery with period BATTERY_REQ_PERIOD and requests the battery level once
     * directly; stopRealTimeDataForce cancels the timer.
     */
    protected void timerForBatteryData () {
        TimerTask timer_task = new TimerTask() {
            @Override
            public void run() {
            }
        };

        mTimerBattery = new Timer();
        mTimerBattery.schedule(timer_task, 0, BATTERY_REQ_PERIOD);
        getBatteryInfo();
    }

    @Override
    public void getRealTimeDistData () {
        sendCmd(mMFILD_SlopeDistAngleStart.getOutputCommand());
    }

    @Override
    public void stopRealTimeDataForce() {
        // The null check covers the case where no battery timer exists yet, and the timer is
        // cancelled before the stream stop is sent.
        if (mTimerBattery != null) {
            mTimerBattery.cancel();
        }

        sendCmd(mSFILD_SlopeDistAngleStop.getInputCommand());
    }

    @Override
    protected void actionStopRealTimeData() {
        // Unlike stopRealTimeDataForce, this leaves the battery timer running.
        sendCmd(mSFILD_SlopeDistAngleStop.getInputCommand());
    }

    /**
     * Level Function
     */
    @Override
    public void startSelfLeveling(ResponseListener mResponseListener) {
        // The listener is kept in the shared field, and the handler calls it for the
        // leveling-start echo and for the leveling result. A later start or stop call replaces it.
        this.mResponseListener = mResponseListener;
        sendCmd(mLSLON_SelfLevelingStart.getInputCommand());
    }

    /**
     * Level Stop Function
     */
    @Override
    public void stopSelfLeveling(ResponseListener mResponseListener) {
        this.mResponseListener = mResponseListener;
        sendCmd(mLSLOF_SelfLevelingStop.getInputCommand());
    }

    @Override
    public void startAutoTracking() {
        // reqAutoTrackingMode makes the handler switch on autoTrackingMode when the tracking-start
        // command is echoed back.
        reqAutoTrackingMode = true;
        actionStartAutoTracking();
    }

    /**
     * Every start from outside goes through the no-argument overload with isFirst true. Only the
     * delayed retry after an E297 reply passes false.
     */
    private void actionStartAutoTracking (boolean isFirst) {
        mTrackingFirstFlag = isFirst;
        sendCmd (mRTRCK_AutoTrackingStart.getInputCommand());
    }

    private void actionStartAutoTracking () {
        actionStartAutoTracking(true);
    }

    /***
     * stopAutoTracking
     * set stop func
     */
    @Override
    public void stopAutoTracking () {
        actionStopAutoTracking();
    }

    @Override
    public void actionStopAutoTracking() {
        // Sends the same rotation-stop command as actionTurnStop. The handler tells the two apart
        // by the mode flags when the echo returns.
        sendCmd(mSMOTR_RotationStop.getInputCommand());
    }

    @Override
    public void setHA0 () {
        // Sets the horizontal angle to 0 through the same command object setHA uses.
        mIHANG_SetHa.setHorzAngle(0.0000);
        sendCmd(mIHANG_SetHa.getInputCommand());
    }

    @Override
    public void setHA (String angle) {
        mIHANG_SetHa.setHorzAngle(Util.convertStrToDouble(angle));
        sendCmd(mIHANG_SetHa.getInputCommand());
    }

    @Override
    public void actionTurn(int haDir, int haSpeed, int vaDir, int vaSpeed) {
        // All four direction and speed values are set on each call, so actionTurnHA and
        // actionTurnVA send 0 for the axis they do not move.
        mRSSPD_RotateAtSpecifiedVelocity.setHaDir(haDir);
        mRSSPD_RotateAtSpecifiedVelocity.setHaSpeed(haSpeed);
        mRSSPD_RotateAtSpecifiedVelocity.setVaDir(vaDir);
        mRSSPD_RotateAtSpecifiedVelocity.setVaSpeed(vaSpeed);

        sendCmd(mRSSPD_RotateAtSpecifiedVelocity.getInputCommand());
    }

    /**
     * 수평 이송 set
     */
    @Override
    public void actionTurnHA(int dir, int speed)
    {
        // Only the horizontal axis gets a direction and speed; the vertical pair is sent as 0.
        actionTurn(dir, speed, 0, 0);
    }

    /**
     * 수직이송 set
     */
    @Override
    public void actionTurnVA(int dir, int speed)
    {
        actionTurn(0, 0, dir, speed);
    }

    @Override
    public void actionTurnToAngle(String ha, String va){
        //ha, va = degree
        double ha_d = Util.convertStrToDouble(ha);
        double va_d = Util.convertStrToDouble(va);

        //0-360
        ha_d = ha_d % 360.0000;
        va_d = va_d % 360.0000;

        // Java's % keeps the sign of the dividend, so negative results get 360 added. For example,
        // "-30" stays -30 after % and becomes 330, and "400" becomes 40.
        ha_d = ha_d < 0.0000 ? ha_d + 360.0000 : ha_d;
        va_d = va_d < 0.0000 ? va_d + 360.0000 : va_d;

        // The vertical angle is clamped per model: EQUIP_TS_LN_100 allows 65 through 115 and other
        // models 35 through 120. A vertical angle of 40 therefore becomes 65 on an LN_100 and
        // stays 40 otherwise.
        int model = TSConfigMeasure.getConTsModel();
        // limit the vertical angle to the range the model can reach
        if (model == TSConfigMeasure.EQUIP_TS_LN_100) {
            va_d = va_d < 65 ? 65 : va_d;
            va_d = va_d > 115 ? 115 : va_d;
        }else{
            va_d = va_d < 35 ? 35 : va_d;
            va_d = va_d > 120 ? 120 : va_d;
        }

        // The angles are sent as Java decimal strings, so 330 is written as "330.0".
        ha = String.valueOf(ha_d);
        va = String.valueOf(va_d);

        mRSPOS_RotateToSpecifiedAngle.setInputType(0);
        mRSPOS_RotateToSpecifiedAngle.setVaOnOff(1);
        mRSPOS_RotateToSpecifiedAngle.setVertAngle(va);
        mRSPOS_RotateToSpecifiedAngle.setHaOnOff(1);
        mRSPOS_RotateToSpecifiedAngle.setHorzAngle(ha);
        sendCmd(mRSPOS_RotateToSpecifiedAngle.getInputCommand());
    }

    @Override
    public void actionTurnStop() {
        sendCmd(mSMOTR_RotationStop.getInputCommand());
    }

    /***
     * set light mode
     * 0 : light off
     * 1 : guide light on
     * 2 : laser pointer on
     */
    @Override
    public void setLight(int lightMode) {
        // Switch Turn Light Mode
        switch (lightMode) {
            // Light off goes through actionLightOnOff, which sets mGuideLightOffFlag so its off
            // reply is reported. Turning a light on first sends both off commands through
            // actionLightOffHide, so the other light is switched off before the new one is
            // switched on.
            case TSConfigMeasure.GUIDE_OFF: //   0 : light off
                actionLightOnOff(false);
                break;
            case TSConfigMeasure.GUIDE_LIGHT_ON: // 1 : guide light on
                actionLightOffHide();
                sendCmd(mLGLON_GuideLightOn.getInputCommand());
                break;
            case TSConfigMeasure.GUIDE_POINTER_ON: // 2 : laser pointer on
                actionLightOffHide();
                sendCmd(mLLPON_LaserPointerOn.getInputCommand());
                break;
        }
    }

    /***
     * Execute OnOff Light
     * @param flag
     */
    @Override
    public void actionLightOnOff(boolean flag) {
        // Only false has an effect; true sends nothing here.
        if (!flag) {
            //turn off guide light
            mGuideLightOffFlag = true;
            // Both off commands are sent, but the first matching reply clears the flag, so only
            // one CMD_GUIDE_OFF is forwarded.
            sendCmd(mLGLOF_GuideLightOff.getInputCommand());
            //turn off laser pointer
            sendCmd(mLLPOF_LaserPointerOff.getInputCommand());
        }
    }

    /**
     * Sends the same two off commands as actionLightOnOff(false) without setting
     * mGuideLightOffFlag, so their replies are not forwarded.
     */
    private void actionLightOffHide () {
        //turn off guide light
        sendCmd(mLGLOF_GuideLightOff.getInputCommand());
        //turn off laser pointer
        sendCmd(mLLPOF_LaserPointerOff.getInputCommand());
    }

    @Override
    public void actionAutoTarget() {
        // Target search reuses the auto-tracking start command. reqSearchTargetMode makes its echo
        // switch on searchTargetMode, and the search result is then read from the tracking status
        // in later stream replies.
        reqSearchTargetMode = true;
        actionStartAutoTracking();
    }

    @Override
    protected void setBtDataHandler() {
        // Each message carries raw reply bytes in obj and their count in arg1. The branches below
        // are tried in order and the first match decides, so a reply that passes two checks is
        // handled by the earlier branch.
        btHandler = new Handler(){
            @Override
            public void handleMessage(Message bt_msg) {

                // A null message or a byte count of 0 is dropped before any parsing.
                if (bt_msg == null)								return;
                if (bt_msg.arg1 == 0)							return;

                //byte to String
                try {
                    if (bt_msg.obj == null ||
                            "".equals(bt_msg.obj.toString().trim()))	return;

                    // When arg1 disagrees with the array length, the whole array is used, so the
                    // string always covers exactly the received bytes.
                    if (((byte[]) bt_msg.obj).length != bt_msg.arg1) {
                        bt_msg.arg1 = ((byte[]) bt_msg.obj).length;
                    }

                    String str = new String((byte[]) bt_msg.obj, 0, bt_msg.arg1);
                    if (str.equals(""))								return;

                    TSData tsData = new TSData();
                    boolean isSavePoint = false;

                    // CR and LF are removed anywhere in the reply, not only at the ends, before
                    // matching.
                    String str_new = str.replace("\r", "").replace("\n", "").trim();

                    // The echo of the rotate-to-angle command marks turning as started. Its
                    // completion reply reports 0 when it contains OK, 3 when it contains E572, and
                    // 1 for anything else.
                    if (RSPOS_RotateToSpecifiedAngle.checkInput(str_new))
                    {
                        tsData.setCmd("CMD_TURN");
                        turningMode = true;
                        isSavePoint = true;
                    }
                    else if (mRSPOS_RotateToSpecifiedAngle.checkOutput(str_new))
                    {
                        // A completion reply that the command object rejects as invalid is dropped
                        // without any message.
                        if(mRSPOS_RotateToSpecifiedAngle.isValidResult() == false)
                        {
                            return;
                        }

                        tsData.setCmd("RESULT_TURN");
                        turningMode = false;

                        if (str_new.contains("OK"))
                            tsData.setResult(0);
                        else if (str_new.contains("E572"))
                            tsData.setResult(3);
                        else
                            tsData.setResult(1);

                        isSavePoint = true;
                    }
                    else if (SMOTR_RotationStop.checkInput(str_new))
                    {
                        // The rotation-stop echo is reported by priority: a measurement or
                        // requested measurement stop first, then a cancelled search or turn with
                        // result 2, then the end of auto tracking. With none of these it stays
                        // CMD_STOP_TURN, and all three short modes are cleared afterwards.
                        tsData.setCmd("CMD_STOP_TURN");

                        if (measureMode || mReqMeasureStop)
                        {
                            mReqMeasureStop = false;
                            tsData.setCmd("CMD_STOP_MEASURE");
                        }
                        else if (searchTargetMode){
                            tsData.setCmd("RESULT_SEARCH_TARGET");
                            tsData.setResult(2);
                        }
                        else if (turningMode)
                        {
                            tsData.setCmd("RESULT_TURN");
                            tsData.setResult(2);
                        }
                        else if (autoTrackingMode) {
                            // autoTrackingMode is cleared only in this last branch, so a stop that
                            // ends a measurement, search or turn leaves it as it was.
                            tsData.setCmd("CMD_AUTO_TRACKING_STOP");
                            autoTrackingMode = false;
                        }

                        searchTargetMode = false;
                        turningMode = false;
                        measureMode = false;

                        isSavePoint = true;

                    }
                    //실시간 거리측정 정지
                    else if (SFILD_SlopeDistAngleStop.checkInput(str_new))
                    {
                        // The stream-stop echo clears the three short modes. If auto tracking was
                        // on, it is started again through startAutoTracking, whose echo is then
                        // reported as CMD_AUTO_TRACKING_START.
                        tsData.setCmd("CMD_STOP_MEASURE");
                        setStopMeasure ();

                        if(autoTrackingMode)
                            startAutoTracking();

                        isSavePoint = true;
                    }
                    else  if (MFILD_SlopeDistAngleStart.checkInput(str_new))
                    {
                        // The stream-start echo is not forwarded, because isSavePoint stays false.
                        tsData.setCmd ("CMD_ST_DATA");
                    }
                    else  if (RSSPD_RotateAtSpecifiedVelocity.checkInput(str_new))
                    {
                        tsData.setCmd ("CMD_TURN_CONTI");
                        isSavePoint = true;
                    }
                    else  if (IHANG_SetHa.checkOutput(str_new))
                    {
                        // The set-angle command is matched on the instrument's output reply rather
                        // than its echo.
                        tsData.setCmd ("CMD_SET_HA");
                        isSavePoint = true;
                    }
                    else if (LGLON_GuideLightOn.checkInput(str_new) || LLPON_LaserPointerOn.checkInput(str_new) ) {
                        // Echoes of either on command are reported alike as CMD_GUIDE_ON.
                        tsData.setCmd ("CMD_GUIDE_ON");
                        isSavePoint = true;
                    }
                    else if (LGLOF_GuideLightOff.checkInput(str_new) || LLPOF_LaserPointerOff.checkInput(str_new)) {
                        // Without a pending actionLightOnOff(false), off replies such as those
                        // caused by actionLightOffHide are swallowed.
                        if (mGuideLightOffFlag) {
                            mGuideLightOffFlag = false;
                            tsData.setCmd ("CMD_GUIDE_OFF");
                            isSavePoint = true;
                        }
                    }
                    else if(MTILT_TiltAngleStart.checkInput(str_new)) {
                        // The tilt-start echo is marked as input but not forwarded.
                        tsData.setCmd("CMD_ANGLE_AND_TILT");
                        tsData.setInputFlag(true);
                    }
                    else  if (RTRCK_AutoTrackingStart.checkInput (str_new))
                    {
                        // The first-attempt flag is read first. The retry's echo, which arrives
                        // with the flag false, is therefore processed but not forwarded a second
                        // time.
                        boolean flagTracking = mTrackingFirstFlag;
                        // reqMeasureMode takes precedence over tracking and search requests. A
                        // measurement start is forwarded with setValid(false), whatever the
                        // first-attempt flag is.
                        if (reqMeasureMode) { // Measure mode
                            tsData.setCmd ("CMD_MEASURE");
                            tsData.setInputFlag (true);
                            reqMeasureMode = false;
                            measureMode = true;

                            tsData.setValid (false);
                            isSavePoint = true;
                        }
                        else { // Tracking mode
                            // If neither request flag is set, as on a retry, no command name is
                            // set and only result 0 is attached.
                            if (reqAutoTrackingMode) { // Set variables for current mode
                                tsData.setCmd("CMD_AUTO_TRACKING_START");

                                reqAutoTrackingMode = false;
                                autoTrackingMode = true;
                            }
                            else if (reqSearchTargetMode) { // Set variables for current mode
                                tsData.setCmd("CMD_SEARCH_TARGET");

                                reqSearchTargetMode = false;
                                searchTargetMode = true;
                            }
                            isSavePoint = flagTracking;
                        }
                        tsData.setResult (0);
                    }
                    else if (RTRCK_AutoTrackingStart.checkOutput(str_new)) {
                        // A tracking-start reply without E297 only clears the first-attempt flag.
                        // On the first E297 the lights are turned off and the start is retried
                        // once after 700 ms. The retry passes false, so an E297 on the retry stops
                        // tracking through stopAutoTracking.
                        if (str_new.contains("E297")) {
                            if (mTrackingFirstFlag) {
                                // retry once after turning the lights off
                                actionLightOnOff(false);

                                // The Handler is created on the current thread, so the delayed
                                // retry runs on the same looper that delivers these replies.
                                new android.os.Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        actionStartAutoTracking(false);
                                    }
                                }, 700);

                            } else {
                                tsData.setCmd ("");
                                tsData.setResult(1);
                                stopAutoTracking();
                            }
                        }
                        mTrackingFirstFlag = false;
                    }
                    //Start SelfLeveling
                    else if (LSLON_SelfLevelingStart.checkInput(str_new)) {
                        // The leveling-start echo goes only to the listener, with true; it is not
                        // forwarded to mHandler.
                        tsData.setCmd ("CMD_LEVELING_START");
                        selfLevelingMode = true;

                        if(mResponseListener != null)
                            mResponseListener.getResult(tsData, true);
                    }
                    //End SelfLeveling
                    else if (mLSLON_SelfLevelingStart.checkOutput(str_new)) {
                        // Completion is matched by the instance's checkOutput and reports success
                        // only when the reply contains OK. Like the start, it reaches only the
                        // listener.
                        tsData.setCmd ("CMD_LEVELING_COMPLETE");
                        selfLevelingMode = false;

                        // selfLeveling 결과 - 성공or실패 반환여부다 ~
                        boolean isSucceed = true;
                        if (str_new.contains("OK"))
                            isSucceed = true;
                        else
                            isSucceed = false;

                        if(mResponseListener != null)
                            mResponseListener.getResult(tsData, isSucceed);
                    }
                    //Stop SelfLeveling
                    else if (LSLOF_SelfLevelingStop.checkInput(str_new)) {
                        // The leveling-stop echo updates the mode but notifies no one.
                        tsData.setCmd ("CMD_LEVELING_STOP");
                        selfLevelingMode = false;
                    }
                    //TS모델정보 -> output
                    else if (ONUMB_ModelInfo.checkOutput(str_new)) {
                        // The parsed model name is forwarded as the name of CMD_TS_MODEL and
                        // stored in TSConfigMeasure.
                        mONUMB_ModelInfo.setData(str_new);

                        String modelInfo = mONUMB_ModelInfo.getModelNume();
                        String additionalModelInfo = mONUMB_ModelInfo.getSerialNumber();
                        tsData.setCmd ("CMD_TS_MODEL");
                        tsData.setName (modelInfo);

                        // 모델 정보 업데이트
                        TSConfigMeasure.setTsModel(modelInfo);
                        isSavePoint = true;
                    }
                    else if (MTILT_TiltAngleStart.checkOutput(str_new)) {
                        // Tilt readings are forwarded with units and display modes set to 0 and
                        // the x and y tilt angles in the axis fields, and then converted by
                        // convertData.
                        mMTILT_TiltAngleStart.setData(str_new);

                        tsData.setCmd ("CMD_ANGLE_AND_TILT");
                        tsData.setDistUnit (0);
                        tsData.setAngleUnit (0);
                        tsData.setVaDisp (0);
                        tsData.setHaDisp (0);
                        tsData.setxAxis (mMTILT_TiltAngleStart.getxTiltAngle());
                        tsData.setyAxis (mMTILT_TiltAngleStart.getyTiltAngle());

                        tsData.convertData();
                        isSavePoint = true;
                    }
                    else if (MFILD_SlopeDistAngleStart.checkOutput(str_new)) {
                        // Stream data is ignored while a turn to an angle is running.
                        if (!turningMode) {
                            mMFILD_SlopeDistAngleStart.setData(str_new);

                            tsData.setCmd ("CMD_ST_DATA");

                            //distance
                            if (autoTrackingMode || measureMode) {
                                // The slope distance is passed only while tracking or measuring;
                                // otherwise NO_DATA takes its place.
                                tsData.setSlopeDist(mMFILD_SlopeDistAngleStart.getSlopeDist());
                            } else {
                                tsData.setSlopeDist(NO_DATA);
                            }

                            //angle
                            String va = mMFILD_SlopeDistAngleStart.getVertAngle();
                            // If the raw angle does not parse as a double, the exception is
                            // swallowed and the raw string is sent unchanged.
                            try {
                                va = TSDispFormat.convertAngleLNRawToDegree(Double.parseDouble(va), true);
                            } catch (Exception e) {
                            }
                            tsData.setVertAngle(va);

                            String ha = mMFILD_SlopeDistAngleStart.getHorzAngle();
                            try {
                                ha = TSDispFormat.convertAngleLNRawToDegree(Double.parseDouble(ha), false);
                            } catch (Exception e) {
                            }
                            tsData.setHorzAngle(ha);

                            tsData.convertData();
                            isSavePoint = true;

                            int trackStatusTemp = mMFILD_SlopeDistAngleStart.getAutoTrackingStatus();
                            // Status 2 is reported only on the first reply of a lock.
                            // mTrackingLockFlag keeps later locked replies from repeating it and
                            // is reset by any other status.
                            if (trackStatusTemp == 2) // TRACK LOCK
                            {
                                if (!mTrackingLockFlag) {
                                    mTrackingLockFlag = true;
                                    tsData.setAutoTrackingStatus(2);
                                }
                            } else
                                mTrackingLockFlag = false;

                            if (measureMode) {
                                tsData.setCmd("CMD_MEASURE");
                            }

                            // During a search, status 2 ends it with RESULT_SEARCH_TARGET and
                            // result 0. Status -575 in any of the three modes sets
                            // RESULT_SEARCH_TARGET with result 1. Both cases stop tracking and
                            // clear searchTargetMode.
                            if (measureMode || searchTargetMode || autoTrackingMode) {
                                if (trackStatusTemp == 2) {
                                    if (searchTargetMode) {
                                        tsData.setCmd("RESULT_SEARCH_TARGET");
                                        tsData.setResult(0);

                                        stopAutoTracking ();

                                        searchTargetMode = false;
                                    }
                                } else if (trackStatusTemp == -575) {
                                    tsData.setCmd("RESULT_SEARCH_TARGET");
                                    tsData.setResult(1);

                                    stopAutoTracking ();

                                    searchTargetMode = false;
                                }
                            }
                        }
                    }
                    else if (mMBATT_BatteryLevel.checkOutput(str_new)) {
                        // A battery result that the object rejects is dropped. Voltage levels 3, 4
                        // and 5 map to "15", "50" and "90", and any other level sends "0".
                        if(mMBATT_BatteryLevel.isValidResult() == false)
                            return;

                        mMBATT_BatteryLevel.setData(str_new);
                        tsData.setCmd ("CMD_BATTERY");
                        int batteryLevel = mMBATT_BatteryLevel.getVoltageLevel();
                        String batteryRemain = "0";
                        switch(batteryLevel)
                        {
                            case 3:
                                batteryRemain = "15";
                                break;
                            case 4:
                                batteryRemain = "50";
                                break;
                            case 5:
                                batteryRemain = "90";
                                break;
                        }
                        tsData.setBatteryRemain(batteryRemain);
                        isSavePoint = true;
                    }

                    // Only replies that set isSavePoint reach mHandler, with what, arg1 and arg2
                    // copied from the incoming message and the TSData as obj. Nothing is sent when
                    // mHandler is null.
                    if (isSavePoint) {
                        if (mHandler != null) {
                            Message new_msg = obtainMessage();
                            new_msg.what = bt_msg.what;
                            new_msg.arg1 = bt_msg.arg1;
                            new_msg.arg2 = bt_msg.arg2;
                            new_msg.obj = tsData;
                            mHandler.sendMessage(new_msg);
                        }
                    }
                } catch(Exception e1) {
                    // Any exception, including an obj that is not a byte array, ends processing of
                    // that one message after the stack trace is printed.
                    e1.printStackTrace();
                }
            }
        };
    }

    /**
     * This override and the ones below have empty bodies for this instrument, so calling them
     * sends no command and changes no state.
     */
    @Override
    public void setTurnAccuracy (String taps) {

    }

    @Override
    protected void returnToMeasureMode() {

    }

    @Override
    public void getAccuracy() {
    }

    @Override
    public void getAngleData() {

    }

    @Override
    public void getSearchParameter() {

    }

    @Override
    public void getSearchSetting() {

    }

    @Override
    public void getStandardAngleData() {

    }

    @Override
    public void getTurnAccuracy() {

    }

    @Override
    protected void pauseStOutputData() {

    }

    @Override
    protected void restartStOutputData() {

    }

    @Override
    public void setAccuracy(int mOverAllAccuracy) {

    }

    @Override
    public void setAzimuth () {

    }

    @Override
    public void setBeepSound(int beepSound) {

    }

    @Override
    public void setEdmMode(int edmMode) {

    }

    @Override
    public void setHAL() {

    }

    @Override
    public void setHAR() {

    }

    @Override
    public void setSearchParameter(int p1, String p2, String p3) {

    }

    @Override
    public void setSearchSetting(int searchDisp) {

    }

    /**
     * Unlike stopRealTimeDataForce and actionStopRealTimeData, this sends nothing, so the stream
     * is stopped only through those two methods.
     */
    @Override
    public void stopRealTimeData() {

    }
}
