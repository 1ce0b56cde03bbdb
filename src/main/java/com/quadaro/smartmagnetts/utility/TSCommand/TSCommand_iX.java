/*
 * Drives a surveying total station over a Bluetooth serial link. Each public method either fills a
 * prebuilt command object and sends its input command, or sends a static output (query) command
 * through sendCmd. setBtDataHandler installs a Handler that parses each reply string, updates the
 * shared flags searchTargetMode, turningMode, measureMode, autoTrackingMode and stOutputMode, and
 * forwards a TSData to mHandler. Real-time angle output uses the instrument's streaming commands
 * when checkAutoTsModel() is true, and a Timer polling 13H angle and battery data otherwise.
 * Commands that need the stream quiet call pauseStOutputData first, and certain replies call
 * restartStOutputData to resume it.
 */
package com.quadaro.smartmagnetts.utility.TSCommand;

import android.os.Handler;
import android.os.Message;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.entity.settings.PrismVO;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.utility.dgps.bluetooth.BluetoothSerialService;
import com.quadaro.smartmagnetts.utility.Config.TSConfigBase;
import com.quadaro.smartmagnetts.utility.Config.TSConfigMeasure;
import com.quadaro.smartmagnetts.utility.TSCommand.iXCommand.A_InstrumentID;
import com.quadaro.smartmagnetts.utility.TSCommand.iXCommand.B_Parameter;
import com.quadaro.smartmagnetts.utility.TSCommand.iXCommand.CMD_12H_MeasureStop;
import com.quadaro.smartmagnetts.utility.TSCommand.iXCommand.CMD_13H_AngleData;
import com.quadaro.smartmagnetts.utility.TSCommand.iXCommand.CMD_14H_SlopeDistanceAndAngleData;
import com.quadaro.smartmagnetts.utility.TSCommand.iXCommand.C_Reflector;
import com.quadaro.smartmagnetts.utility.TSCommand.iXCommand.DHA_TurnToAngle;
import com.quadaro.smartmagnetts.utility.TSCommand.iXCommand.DHF_FaceRotation;
import com.quadaro.smartmagnetts.utility.TSCommand.iXCommand.DHI_TurnToAngle_X;
import com.quadaro.smartmagnetts.utility.TSCommand.iXCommand.Da_InstrumentCoord;
import com.quadaro.smartmagnetts.utility.TSCommand.iXCommand.Db_DistAndHorzAngle;
import com.quadaro.smartmagnetts.utility.TSCommand.iXCommand.Dc_SetHA;
import com.quadaro.smartmagnetts.utility.TSCommand.iXCommand.Dd_BacksightCoord;
import com.quadaro.smartmagnetts.utility.TSCommand.iXCommand.De_InstrumentTargetHTempPressPpm;
import com.quadaro.smartmagnetts.utility.TSCommand.iXCommand.Df_CoordSetting;
import com.quadaro.smartmagnetts.utility.TSCommand.iXCommand.Di_AtmosphericData;
import com.quadaro.smartmagnetts.utility.TSCommand.iXCommand.Dk_DistAngleResolution;
import com.quadaro.smartmagnetts.utility.TSCommand.iXCommand.Dm_AngleResolutionAndMotorDriveFunction;
import com.quadaro.smartmagnetts.utility.TSCommand.iXCommand.Dn_BeepSound;
import com.quadaro.smartmagnetts.utility.TSCommand.iXCommand.Do_LCDBackLight;
import com.quadaro.smartmagnetts.utility.TSCommand.iXCommand.Dp_VersionInfo;
import com.quadaro.smartmagnetts.utility.TSCommand.iXCommand.Ds_DistAngleTrackResolution;
import com.quadaro.smartmagnetts.utility.TSCommand.iXCommand.Ea_SlopDistVertHorzAngle;
import com.quadaro.smartmagnetts.utility.TSCommand.iXCommand.Eb_HorzDistVertHorzAngle;
import com.quadaro.smartmagnetts.utility.TSCommand.iXCommand.Ec_HeightDiffVertHorzAngle;
import com.quadaro.smartmagnetts.utility.TSCommand.iXCommand.Ed_NEZCoord;
import com.quadaro.smartmagnetts.utility.TSCommand.iXCommand.Ee_VertHorzXtiltYtiltAngle;
import com.quadaro.smartmagnetts.utility.TSCommand.iXCommand.Ef_REMData;
import com.quadaro.smartmagnetts.utility.TSCommand.iXCommand.Ej_BatteryInfo;
import com.quadaro.smartmagnetts.utility.TSCommand.iXCommand.GLOFF_TurnLightOff;
import com.quadaro.smartmagnetts.utility.TSCommand.iXCommand.GLON_TurnLightOn;
import com.quadaro.smartmagnetts.utility.TSCommand.iXCommand.J_FixedVelocityRotation;
import com.quadaro.smartmagnetts.utility.TSCommand.iXCommand.PA_MotorParameter;
import com.quadaro.smartmagnetts.utility.TSCommand.iXCommand.PD_MotorPositioningAccuracy;
import com.quadaro.smartmagnetts.utility.TSCommand.iXCommand.PF_LightFunction;
import com.quadaro.smartmagnetts.utility.TSCommand.iXCommand.PG_ReflectorTypeSwitch;
import com.quadaro.smartmagnetts.utility.TSCommand.iXCommand.PH_SetSightAccuracy;
import com.quadaro.smartmagnetts.utility.TSCommand.iXCommand.PI_AutoPointingSetting;
import com.quadaro.smartmagnetts.utility.TSCommand.iXCommand.Q_MeasureStop;
import com.quadaro.smartmagnetts.utility.TSCommand.iXCommand.R_RotationStop;
import com.quadaro.smartmagnetts.utility.TSCommand.iXCommand.SJ_AutoTargetSight;
import com.quadaro.smartmagnetts.utility.TSCommand.iXCommand.ST0_DataOutputStop;
import com.quadaro.smartmagnetts.utility.TSCommand.iXCommand.ST1_AngleDataOutput;
import com.quadaro.smartmagnetts.utility.TSCommand.iXCommand.ST2_DistanceDataOutput;
import com.quadaro.smartmagnetts.utility.TSCommand.iXCommand.TBON_AutoTrackingStart;
import com.quadaro.smartmagnetts.utility.TSCommand.iXCommand.TBSP_AutoTrackingStop;
import com.quadaro.smartmagnetts.utility.TSCommand.iXCommand.Xa_SetFineSingle;
import com.quadaro.smartmagnetts.utility.TSCommand.iXCommand.Xb_SetFineContinuous;
import com.quadaro.smartmagnetts.utility.TSCommand.iXCommand.Xc_SetRapidSingle;
import com.quadaro.smartmagnetts.utility.TSCommand.iXCommand.Xd_SetRapidContinuous;
import com.quadaro.smartmagnetts.utility.TSCommand.iXCommand.Xe_SetTracking;
import com.quadaro.smartmagnetts.utility.TSCommand.iXCommand.Xf_ReturnMeasureMode;
import com.quadaro.smartmagnetts.utility.TSCommand.iXCommand.Xh_SetHA0;
import com.quadaro.smartmagnetts.utility.TSCommand.iXCommand.Xi_SetAzimuthAngle;
import com.quadaro.smartmagnetts.utility.TSCommand.iXCommand.Xk_SetHAR;
import com.quadaro.smartmagnetts.utility.TSCommand.iXCommand.Xl_SetHAL;
import com.quadaro.smartmagnetts.utility.TSData;
import com.quadaro.smartmagnetts.utility.TSDispFormat;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Command set for one instrument family, built on TSCommand. It supplies the concrete commands and
 * the reply parser, and uses the mode flags, timers and restart handler held in the base class.
 */
public class TSCommand_iX extends TSCommand {

    // command objects
    private CMD_12H_MeasureStop mCMD_12H_MeasureStop = null;                                        // Measurement Stop
    /**
     * Its input-echo reply sets stOutputMode to MODE_ON, and its output reply feeds polled angles
     * into CMD_ST_DATA messages.
     */
    private CMD_13H_AngleData mCMD_13H_AngleData = null;                                            // ask Angle data
    private CMD_14H_SlopeDistanceAndAngleData mCMD_14H_SlopeDistanceAndAngleData = null;            // Slope Distance & Angle data
    private A_InstrumentID mA_InstrumentID = null;                                                  // Device Model/Serial Number
    /**
     * Shared by setParameter and setTargetType. setTargetType writes only the prism constant and
     * resends the whole parameter set, so every other field keeps the value setParameter last gave
     * it.
     */
    private B_Parameter mB_Parameter = null;
    /**
     * Sent on every setTargetType call, before the model-specific reflector setting.
     */
    private C_Reflector mC_Reflector = null;                                                        // Measure Target Type
    private Da_InstrumentCoord mDa_InstrumentCoord = null;                                          // TS Instrument Coordinate
    private Db_DistAndHorzAngle mDb_DistAndHorzAngle = null;                                        // Distance & Horizontal Angle
    private Dc_SetHA mDc_SetHA = null;                                                              // Set Horizontal Angle
    private Dd_BacksightCoord mDd_BacksightCoord = null;                                            // Backsight Coordinate
    private De_InstrumentTargetHTempPressPpm mDe_InstrumentTargetHTempPressPpm = null;              // Heights, Temperature, Pressure, PPM
    private Df_CoordSetting mDf_CoordSetting = null;                                                // Coordinate setting
    private DHA_TurnToAngle mDHA_TurnToAngle = null;                                                // Turn to angle
    private DHF_FaceRotation mDHF_FaceRotation = null;                                              // Plunge TS
    private DHI_TurnToAngle_X mDHI_TurnToAngle = null;                                              // Turn to angle
    /**
     * Filled and sent only by setEnvironment, after the parameter units have been sent.
     */
    private Di_AtmosphericData mDi_AtmosphericData = null;
    private Dk_DistAngleResolution mDk_DistAngleResolution = null;                                  // Distance/Angle Output unit
    /**
     * Queried by getInstrumentInfo; the parsed reply sets the motor drive, auto pointing, auto
     * tracking and remote control flags in TSConfigMeasure.
     */
    private Dm_AngleResolutionAndMotorDriveFunction mDm_AngleResolutionAndMotorDriveFunction = null;
    private Dn_BeepSound mDn_BeepSound = null;
    private Do_LCDBackLight mDo_LCDBackLight = null;
    private Dp_VersionInfo mDp_VersionInfo = null;
    private Ds_DistAngleTrackResolution mDs_DistAngleTrackResolution = null;                        // Auto Tracking Resolution
    /**
     * Its input echo sets measureMode, and its output reply carries the measured slope distance
     * and angles.
     */
    private Ea_SlopDistVertHorzAngle mEa_SlopDistVertHorzAngle = null;
    private Eb_HorzDistVertHorzAngle mEb_HorzDistVertHorzAngle = null;                              // Horizontal Distance & Angles
    private Ec_HeightDiffVertHorzAngle mEc_HeightDiffVertHorzAngle = null;                          // Height Difference & Angles
    private Ed_NEZCoord mEd_NEZCoord = null;                                                        // N/E/Z Coord.
    /**
     * Queried by getAngleData; its output reply ends a target search with success when
     * searchTargetMode is set.
     */
    private Ee_VertHorzXtiltYtiltAngle mEe_VertHorzXtiltYtiltAngle = null;
    private Ef_REMData mEf_REMData = null;                                                          // REM Data
    private Ej_BatteryInfo mEj_BatteryInfo = null;                                                  // Battery Information
    private GLOFF_TurnLightOff mGLOFF_TurnLightOff = null;                                          // Turn Light Off
    private GLON_TurnLightOn mGLON_TurnLightOn = null;                                              // Turn Light On
    private J_FixedVelocityRotation mJ_FixedVelocityRotation =  null;                               // Fixed Velocity Rotation
    private PA_MotorParameter mPA_MotorParameter = null;                                            // Search Area
    private PD_MotorPositioningAccuracy mPD_MotorPositioningAccuracy = null;                        // Rotation Accuracy
    private PF_LightFunction mPF_LightFunction = null;                                              // Guide light
    private PG_ReflectorTypeSwitch mPG_ReflectorTypeSwitch = null;                                  // Reflector Type
    private PH_SetSightAccuracy mPH_SetSightAccuracy = null;                                        // Measurement Accuracy
    private PI_AutoPointingSetting mPI_AutoPointingSetting = null;                                  // Search Accuracy
    private Q_MeasureStop mQ_MeasureStop = null;                                                    // Measurement Stop
    private R_RotationStop mR_RotationStop = null;                                                  // Rotation Stop
    private SJ_AutoTargetSight mSJ_AutoTargetSight = null;                                          // Auto Search
    /**
     * Sent by stopRealTimeData on auto models; its echo reply runs actionStopRealTimeData.
     */
    private ST0_DataOutputStop mST0_DataOutputStop = null;
    private ST1_AngleDataOutput mST1_AngleDataOutput = null;                                        // Angle Values Output Mode
    private ST2_DistanceDataOutput mST2_DistanceDataOutput = null;                                  // Distance Values Output Mode
    private Xa_SetFineSingle mXa_SetFineSingle = null;                                              // Fine Single Distance Measurement
    private Xb_SetFineContinuous mXb_SetFineContinuous = null;                                      // Fine Continuous Measurement
    private Xc_SetRapidSingle mXc_SetRapidSingle = null;                                            // Rapid Single Distance Measurement
    private Xd_SetRapidContinuous mXd_SetRapidContinuous = null;                                    // Rapid Continuous Distance Measurement
    private Xe_SetTracking mXe_SetTracking = null;                                                  // Set Tracking measurement mode
    private Xf_ReturnMeasureMode mXf_ReturnMeasureMode =  null;                                     // Return to Measuring Mode
    private Xh_SetHA0 mXh_SetHA0 =  null;                                                            // HA 0 Degree
    private Xi_SetAzimuthAngle mXi_SetAzimuthAngle = null;                                          // Azimuth Angle
    private Xk_SetHAR mXk_SetHAR = null;                                                            // HA Right
    private Xl_SetHAL mXl_SetHAL = null;                                                            // HA Left
    private TBON_AutoTrackingStart mTBON_AutoTrackingStart = null;                                  // Auto Tracking Start
    private TBSP_AutoTrackingStop mTBSP_AutoTrackingStop = null;                                    // Auto Tracking Stop

    /**
     * Builds every command object once. All later calls reuse and mutate these same instances, so
     * setter values persist between calls.
     */
    public TSCommand_iX(SmartMGApplication app, BluetoothSerialService btService) {
        super(app, btService);

        // create all objects
        mCMD_12H_MeasureStop = new CMD_12H_MeasureStop();
        mCMD_13H_AngleData = new CMD_13H_AngleData();
        mCMD_14H_SlopeDistanceAndAngleData = new CMD_14H_SlopeDistanceAndAngleData();
        mA_InstrumentID = new A_InstrumentID();
        mB_Parameter = new B_Parameter();
        mC_Reflector = new C_Reflector();
        mDa_InstrumentCoord = new Da_InstrumentCoord();
        mDb_DistAndHorzAngle = new Db_DistAndHorzAngle();
        mDc_SetHA = new Dc_SetHA();
        mDd_BacksightCoord = new Dd_BacksightCoord();
        mDe_InstrumentTargetHTempPressPpm = new De_InstrumentTargetHTempPressPpm();
        mDf_CoordSetting = new Df_CoordSetting();
        mDHA_TurnToAngle = new DHA_TurnToAngle();
        mDHF_FaceRotation = new DHF_FaceRotation();
        mDHI_TurnToAngle = new DHI_TurnToAngle_X();
        mDi_AtmosphericData = new Di_AtmosphericData();
        mDk_DistAngleResolution = new Dk_DistAngleResolution();
        mDm_AngleResolutionAndMotorDriveFunction = new Dm_AngleResolutionAndMotorDriveFunction();
        mDn_BeepSound = new Dn_BeepSound();
        mDo_LCDBackLight = new Do_LCDBackLight();
        mDp_VersionInfo = new Dp_VersionInfo();
        mDs_DistAngleTrackResolution = new Ds_DistAngleTrackResolution();
        mEa_SlopDistVertHorzAngle = new Ea_SlopDistVertHorzAngle();
        mEb_HorzDistVertHorzAngle = new Eb_HorzDistVertHorzAngle();
        mEc_HeightDiffVertHorzAngle = new Ec_HeightDiffVertHorzAngle();
        mEd_NEZCoord = new Ed_NEZCoord();
        mEe_VertHorzXtiltYtiltAngle = new Ee_VertHorzXtiltYtiltAngle();
        mEf_REMData = new Ef_REMData();
        mEj_BatteryInfo = new Ej_BatteryInfo();
        mGLOFF_TurnLightOff = new GLOFF_TurnLightOff();
        mGLON_TurnLightOn = new GLON_TurnLightOn();
        mJ_FixedVelocityRotation =  new J_FixedVelocityRotation();
        mPA_MotorParameter = new PA_MotorParameter();
        mPD_MotorPositioningAccuracy = new PD_MotorPositioningAccuracy();
        mPF_LightFunction = new PF_LightFunction();
        mPG_ReflectorTypeSwitch = new PG_ReflectorTypeSwitch();
        mPH_SetSightAccuracy = new PH_SetSightAccuracy();
        mPI_AutoPointingSetting = new PI_AutoPointingSetting();
        mQ_MeasureStop = new Q_MeasureStop();
        mR_RotationStop = new R_RotationStop();
        mSJ_AutoTargetSight = new SJ_AutoTargetSight();
        mST0_DataOutputStop = new ST0_DataOutputStop();
        mST1_AngleDataOutput = new ST1_AngleDataOutput();
        mST2_DistanceDataOutput = new ST2_DistanceDataOutput();
        mXa_SetFineSingle = new Xa_SetFineSingle();
        mXb_SetFineContinuous =  new Xb_SetFineContinuous();
        mXc_SetRapidSingle = new Xc_SetRapidSingle();
        mXd_SetRapidContinuous = new Xd_SetRapidContinuous();
        mXe_SetTracking = new Xe_SetTracking();
        mXf_ReturnMeasureMode = new Xf_ReturnMeasureMode();
        mXh_SetHA0 = new Xh_SetHA0();
        mXi_SetAzimuthAngle =  new Xi_SetAzimuthAngle();
        mXk_SetHAR = new Xk_SetHAR();
        mXl_SetHAL = new Xl_SetHAL();
        mTBON_AutoTrackingStart = new TBON_AutoTrackingStart();
        mTBSP_AutoTrackingStop = new TBSP_AutoTrackingStop();
    }

    @Override
    public void setInitTsConfig() {
        // Order matters. The instrument is returned to measuring mode, then its ID and function
        // flags are requested (those replies arrive later through the handler). Next come the
        // search area (method 1 when auto target is on, else 0) and the HA-right direction, and
        // then setParameter. setParameter blanks the prism constant, so setTsTargetInfo runs last
        // to send it again.
        returnToMeasureMode();
        getInstrumentInfo();
        setSearchParameter(TSConfigMeasure.isMeasureAutoTarget() ? 1 : 0, TSConfigMeasure.getSearchAreaHorz(), TSConfigMeasure.getSearchAreaVert());
        setHAR();
        setParameter();
        setTsTargetInfo();
    }

    @Override
    protected void pauseStOutputData() {
        // Only an active stream (MODE_ON) is paused. MODE_OFF and MODE_PAUSE are left alone, so
        // nested pauses cannot lose the paused state.
        if (stOutputMode == MODE_ON) {
            stOutputMode = MODE_PAUSE;
            // On the non-auto path, stopRealTimeData calls actionStopRealTimeData, which sees
            // MODE_PAUSE and keeps it, so a later restartStOutputData can resume.
            stopRealTimeData();
        }
    }

    @Override
    protected void restartStOutputData() {
        // Resumes only a paused stream. The state returns to MODE_ON when the handler sees the 13H
        // or ST1 echo, and only if auto tracking is off.
        if (stOutputMode == MODE_PAUSE) {
            getRealTimeAngleData();
        }
    }

    @Override
    protected void returnToMeasureMode() {
        // Uses the input command of the return-to-measure object, through the class itself rather
        // than the field.
        sendCmd(Xf_ReturnMeasureMode.getInputCommand());
    }

    @Override
    public void getInstrumentInfo() {
        // Pausing keeps streamed angle replies from mixing with these replies. The instrument ID
        // reply and the Dm function reply each call restartStOutputData.
        pauseStOutputData();
        sendCmd(A_InstrumentID.getOutputCommand());
        sendCmd(Dm_AngleResolutionAndMotorDriveFunction.getOutputCommand());
    }

    @Override
    public void setParameter() {
        // The distance unit is always sent as "0"; only temperature/pressure, angle unit and tilt
        // compensation follow the configuration.
        mB_Parameter.setDistUnit("0");

        // combined temperature / pressure unit code
        int tempPressUnit = 0;
        // Maps the (temperature unit, pressure unit) pair to one instrument code. For example,
        // temperature unit 1 with pressure unit 2 gives 4, and temperature unit 0 with pressure
        // unit 2 gives 5. Any pair not listed, such as pressure unit 3, stays 0.
        if (TSConfigBase.getTempUnit() == 0) {
            if (TSConfigBase.getPressUnit() == 0) {
                tempPressUnit = 0;
            }
            else if (TSConfigBase.getPressUnit() == 1) {
                tempPressUnit = 1;
            }
            else if (TSConfigBase.getPressUnit() == 2) {
                tempPressUnit = 5;
            }
        } else if (TSConfigBase.getTempUnit() == 1) {
            if (TSConfigBase.getPressUnit() == 0) {
                tempPressUnit = 2;
            }
            else if (TSConfigBase.getPressUnit() == 1) {
                tempPressUnit = 3;
            }
            else if (TSConfigBase.getPressUnit() == 2) {
                tempPressUnit = 4;
            }
        }
        mB_Parameter.setTempPressUnit("" + tempPressUnit);
        // Empty strings are written into the shared object on every call. This blanks any prism
        // constant stored by setTargetType until that method sends it again.
        mB_Parameter.setCrCorrection("");
        mB_Parameter.setPrismConstant("");

        // Only angle units 1 and 2 pass through; any other configured value is sent as 0.
        int angleUnit = 0;
        if (TSConfigBase.getAngleUnit() == 1) {
            angleUnit = 1;
        }
        else if (TSConfigBase.getAngleUnit() == 2) {
            angleUnit = 2;
        }
        mB_Parameter.setAngleUnit("" + angleUnit);

        mB_Parameter.setAngleResolution("0");
        mB_Parameter.setVertAngleDisp("0");
        mB_Parameter.setVertCircleIndexing("");
        mB_Parameter.setTileAngleCompensation("" + TSConfigMeasure.getTilt_compensation());             // tilt compensation
        mB_Parameter.setHorzCircleIndexing("");
        mB_Parameter.setCoordFormat("0");

        // Sends the complete parameter set built above as one command.
        sendCmd(mB_Parameter.getInputCommand());
    }

    @Override
    public void setEnvironment() {
        // Resends the parameters first so the instrument's temperature and pressure units match
        // the converted values sent below.
        setParameter();

        // The stored temperature is in Celsius, as the Celsius-to-Fahrenheit conversion shows. It
        // is converted only when the configured unit is 1.
        String temp = TSConfigMeasure.getTemperature();
        if(TSConfigBase.getTempUnit() == 1) {
            temp = TSDispFormat.convertTempCtoF(temp);
        }
        mDi_AtmosphericData.setTemperature(temp);

        String pres = TSConfigMeasure.getPressure();
        // The stored pressure is taken as unit 0 and converted to the configured pressure unit,
        // the same one encoded into tempPressUnit by setParameter.
        pres = TSDispFormat.convertPressureUnit(pres, 0, TSConfigBase.getPressUnit());
        mDi_AtmosphericData.setPressure(pres);

        mDi_AtmosphericData.setHumidity(TSConfigMeasure.getHumidity());                                 // humidity
        mDi_AtmosphericData.setPpm(TSConfigMeasure.getPpm());                 // PPM correction

        sendCmd(mDi_AtmosphericData.getInputCommand());
    }

    @Override
    public void getBatteryInfo() {
        // The reply is parsed in the handler into a CMD_BATTERY message, which also calls
        // restartStOutputData.
        sendCmd(Ej_BatteryInfo.getOutputCommand());
    }

    @Override
    public void getAccuracy() {
        sendCmd(PH_SetSightAccuracy.getOutputCommand());
    }

    @Override
    public void setAccuracy(int accuracy) {
        // The accuracy value is passed unchanged to the command object.
        mPH_SetSightAccuracy.setSightAccuracy(accuracy);
        sendCmd(mPH_SetSightAccuracy.getInputCommand());
    }

    @Override
    public void setBeepSound(int beepLevel) {
        mDn_BeepSound.setBeepVol(beepLevel);
        sendCmd(mDn_BeepSound.getInputCommand());
    }

    @Override
    public void actionStopMeasure() {
        // Uses the 12H stop. The reply to it, or to the Q stop, is handled by setStopMeasure.
        sendCmd(CMD_12H_MeasureStop.getInputCommand());
    }

    @Override
    public void setStopMeasure() {
        // Every motion and measurement flag is cleared, so the next streamed angle replies are no
        // longer dropped by the handler.
        this.searchTargetMode = false;
        this.turningMode = false;
        this.measureMode = false;
        // A paused stream is resumed after MEASURE_STOP_DELAY through mStRestartHandler. Otherwise
        // the stream is marked off and any pending restart is cancelled, so an old restart cannot
        // turn it back on.
        if (stOutputMode == MODE_PAUSE) {
            mStRestartHandler.postDelayed(mStRestartRunnable, MEASURE_STOP_DELAY);
        }
        else {
            stOutputMode = MODE_OFF;
            mStRestartHandler.removeCallbacks(mStRestartRunnable);
        }
    }

    @Override
    public void actionStop() {
        // A search or turn in progress is halted with the rotation stop command. In every other
        // case the measurement stop is sent.
        if (!(searchTargetMode || turningMode)) {
            actionStopMeasure();
        }
        else {
            actionTurnStop();
        }
    }

    @Override
    public void setTsTargetInfo() {
        String prismConst = "";

        // Sheet and non-prism targets send their own type with constant and aperture "0". Every
        // other target type is treated as a prism taken from the selected PrismVO.
        switch (TSConfigMeasure.getTargetType()) {
            case TSConfigMeasure.TARGET_TYPE_SHEET:
            case TSConfigMeasure.TARGET_TYPE_NON_TARGET:
                setTargetType(TSConfigMeasure.getTargetType(), "0", "0");
                break;
            default:
                PrismVO prismVo = TSConfigMeasure.getSelectedPrism();

                int type = 0;   // prism
                // getPrism360() equal to 1 selects type 3 (commented as prism360). Any other value
                // keeps type 0.
                if (prismVo.getPrism360() == 1) {
                    type = 3;   // prism360
                }

                prismConst = "" + prismVo.getPrismConst();

                // The aperture is passed as an empty string for prisms.
                setTargetType(type, prismConst, "");
                break;
        }

    }

    @Override
    public void setTargetType(int targetType, String prismConst, String prismAperture) {
        int type = targetType;
        // The basic reflector command gets 0 for TARGET_TYPE_PRISM_360. The auto-model switch
        // below still receives the unmapped targetType.
        if (targetType == TSConfigMeasure.TARGET_TYPE_PRISM_360) {    // prism360 is sent as prism
            type = 0;
        }

        // set default reflector
        mC_Reflector.setReflector(type);
        sendCmd(mC_Reflector.getInputCommand());

        // Motorised models get the reflector switch with constant and aperture. Other models carry
        // the prism constant inside the full parameter command, which also resends the units last
        // set by setParameter.
        if (checkAutoTsModel()) {
            // reflector setting
            mPG_ReflectorTypeSwitch.setReflector(targetType);
            mPG_ReflectorTypeSwitch.setPrismConstant(prismConst);
            mPG_ReflectorTypeSwitch.setPrismAperture(prismAperture);
            sendCmd(mPG_ReflectorTypeSwitch.getInputCommand());
        }
        else {
            mB_Parameter.setPrismConstant(prismConst);
            sendCmd(mB_Parameter.getInputCommand());
        }
    }

    @Override
    public void getMeasureData() {
        // Streaming is paused before the measurement request. The Ea echo sets measureMode, which
        // makes the handler drop stream replies until a stop reply clears it.
        pauseStOutputData();
        sendCmd(Ea_SlopDistVertHorzAngle.getOutputCommand());
    }

    @Override
    public void getAngleData() {
        // The Ee reply is what completes a target search with result 0.
        pauseStOutputData();
        sendCmd(Ee_VertHorzXtiltYtiltAngle.getOutputCommand());
    }

    @Override
    public void getRealTimeAngleData() {
        // Auto models stream angle data on their own through ST1. Other models are polled by a
        // timer, since no streaming command is used for them.
        if (checkAutoTsModel()) {
            sendCmd(ST1_AngleDataOutput.getOutputCommand());
        }
        else {
            timerForAngleData();
        }
    }

    @Override
    protected void timerForAngleData() {
        // Setting the flag re-enables the poll. Zeroing batteryReqTime makes the first tick's
        // difference equal the current time, so battery info is requested at once.
        mReqAngleFlag = true;
        batteryReqTime = 0;

        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                try {
                    // A task already queued when stopRealTimeData clears the flag does nothing.
                    if (mReqAngleFlag) {
                        getStandardAngleData();

                        long curTime = System.currentTimeMillis();
                        // Battery is requested at most once per BATTERY_REQ_PERIOD, checked only
                        // on angle ticks. The effective interval is therefore rounded up to a
                        // multiple of ANGLE_REQ_PERIOD.
                        long tempTime = curTime - batteryReqTime;

                        // battery data
                        if (tempTime >= BATTERY_REQ_PERIOD) {
                            batteryReqTime = curTime;
                            getBatteryInfo();
                        }
                    }
                } catch (Exception e) {
                    // Catching here keeps one failed send from throwing out of run(), which would
                    // end the Timer's thread and stop all later polls.
                    e.printStackTrace();
                }
            }
        };

        // Any earlier timer is cancelled first, so only one polling thread runs at a time.
        if(mTimerAngle != null) {
            mTimerAngle.cancel();
        }

        mTimerAngle = new Timer();
        // The first poll runs immediately (zero delay), then every ANGLE_REQ_PERIOD milliseconds.
        mTimerAngle.schedule(task, 0, ANGLE_REQ_PERIOD);            // angle & battery
    }

    @Override
    public void getStandardAngleData() {
        sendCmd(CMD_13H_AngleData.getOutputCommand());
    }

    @Override
    public void getRealTimeDistData() {
        // Streams slope distance with angles. Its output carries the auto-tracking lock status
        // read by the handler.
        sendCmd(ST2_DistanceDataOutput.getOutputCommand());
    }

    @Override
    public void stopRealTimeData() {
        // On auto models the ST0 echo reply, not this method, runs actionStopRealTimeData.
        if (checkAutoTsModel()) {
            sendCmd(ST0_DataOutputStop.getOutputCommand());
        }
        else {
            // The non-auto path has no reply to wait for, so the flag, timer and state are all
            // updated here directly.
            mReqAngleFlag = false;

            if(mTimerAngle != null) {
                mTimerAngle.cancel();
            }
            actionStopRealTimeData();
        }
    }

    @Override
    public void stopRealTimeDataForce() {
        // This class adds no extra forcing; it behaves exactly like stopRealTimeData.
        stopRealTimeData();
    }

    @Override
    protected void actionStopRealTimeData() {
        // A paused state is kept so a later restart can resume. Any other state becomes MODE_OFF,
        // with the queued restart removed.
        turningMode = false;
        if (stOutputMode != MODE_PAUSE) {
            stOutputMode = MODE_OFF;
            mStRestartHandler.removeCallbacks(mStRestartRunnable);
        }

        // Stopping the stream also ends auto tracking. This is the path stopAutoTracking relies on
        // to send TBSP.
        if (autoTrackingMode) {
            actionStopAutoTracking();
        }
    }

    @Override
    public void startAutoTracking() {
        // Tracking needs the EDM in tracking mode before the TBON start command. The handler later
        // starts the ST2 distance stream once the instrument answers OK.
        pauseStOutputData();
        setEdmMode(TSConfigMeasure.EDM_TRACKING);  // EDM Mode : tracking
        sendCmd(TBON_AutoTrackingStart.getOutputCommand());
    }

    @Override
    public void stopAutoTracking() {
        // Goes through stopRealTimeData. On auto models TBSP is sent only after the ST0 reply
        // reaches actionStopRealTimeData, with autoTrackingMode still set.
        reqStopAutoTracking();
    }

    @Override
    public void reqStopAutoTracking() {
        stopRealTimeData();
    }

    @Override
    public void actionStopAutoTracking() {
        sendCmd(TBSP_AutoTrackingStop.getOutputCommand());
    }

    @Override
    public void setEdmMode(int edmMode) {
        // Any mode value not listed, including unknown ones, selects rapid continuous measurement.
        switch (edmMode) {
            case TSConfigMeasure.EDM_TRACKING:
                sendCmd(mXe_SetTracking.getInputCommand());
                break;

            case TSConfigMeasure.EDM_FINE:
                sendCmd(mXb_SetFineContinuous.getInputCommand());
                break;

            case TSConfigMeasure.EDM_FINE_SINGLE:
                sendCmd(mXa_SetFineSingle.getInputCommand());
                break;

            case TSConfigMeasure.EDM_RAPID_SINGLE:
                sendCmd(mXc_SetRapidSingle.getInputCommand());
                break;

            default:
                sendCmd(mXd_SetRapidContinuous.getInputCommand());
                break;
        }
    }

    @Override
    public void setHA0() {
        sendCmd(mXh_SetHA0.getInputCommand());
    }

    @Override
    public void setHA(String horzAngle) {
        // Paused because the Dc reply calls restartStOutputData.
        pauseStOutputData();
        mDc_SetHA.setHa(horzAngle);
        sendCmd(mDc_SetHA.getInputCommand());
    }

    @Override
    public void setAzimuth() {
        sendCmd(mXi_SetAzimuthAngle.getInputCommand());
    }

    @Override
    public void setHAR() {
        sendCmd(mXk_SetHAR.getInputCommand());
    }

    @Override
    public void setHAL() {
        sendCmd(mXl_SetHAL.getInputCommand());
    }

    @Override
    public void actionTurn(int haDir, int haSpeed, int vaDir, int vaSpeed) {
        // Direction and speed are sent together for both axes. A zero pair is how the single-axis
        // wrappers below leave the other axis unset.
        mJ_FixedVelocityRotation.setHaDir(haDir);                                                   // HA rotation direction
        mJ_FixedVelocityRotation.setHaSpeed(haSpeed);                                               // HA rotation speed
        mJ_FixedVelocityRotation.setVaDir(vaDir);                                                  // VA rotation direction
        mJ_FixedVelocityRotation.setVaSpeed(vaSpeed);                                               // VA rotation speed

        sendCmd(mJ_FixedVelocityRotation.getInputCommand());
    }

    @Override
    public void actionTurnHA(int haDir, int haSpeed) {
        actionTurn(haDir, haSpeed, 0, 0);
    }

    @Override
    public void actionTurnVA(int vaDir, int vaSpeed) {
        actionTurn(0, 0, vaDir, vaSpeed);
    }

    @Override
    public void actionTurnToAngle(String horzAngle, String vertAngle) {
        // Java's % keeps the sign of the dividend. -30 % 360 is -30, which the step below turns
        // into 330. 725 % 360 is 5, and exactly 360 becomes 0, so both angles end in [0, 360).
        double dHorz = Util.convertStrToDouble(horzAngle);
        double dVert = Util.convertStrToDouble(vertAngle);

        dHorz = dHorz % 360;
        dVert = dVert % 360;

        // normalize angles to 0~360
        if (dVert < 0) {
            dVert += 360;
        }

        if (dHorz < 0) {
            dHorz += 360;
        }

        // Concatenation produces Java's double text form, so 330 is sent as "330.0".
        horzAngle = "" + dHorz;
        vertAngle = "" + dVert;

        mDHA_TurnToAngle.setHorzAngle(horzAngle);
        mDHA_TurnToAngle.setVertAngle(vertAngle);
        sendCmd(mDHA_TurnToAngle.getInputCommand());
    }

    @Override
    public void actionPlungeTS() {
        // Its echo sets turningMode, so the later OK or error reply is reported as RESULT_TURN.
        sendCmd(mDHF_FaceRotation.getInputCommand());
    }

    @Override
    public void actionTurnStop() {
        // stop search / turn
        sendCmd(mR_RotationStop.getInputCommand());
    }

    @Override
    public void setLight(int lightType) {
        pauseStOutputData();

        mPF_LightFunction.setLightType(lightType);
        // Brightness is fixed at 3 for every light type. The stream is paused first because the PF
        // reply calls restartStOutputData.
        mPF_LightFunction.setBrightness(3);
        sendCmd(mPF_LightFunction.getInputCommand());     // light setting
    }

    @Override
    public void actionLightOnOff(boolean onOff) {
        if (onOff) {
            // The handler reports the on and off echoes as CMD_GUIDE_ON and CMD_GUIDE_OFF without
            // changing any mode.
            sendCmd(mGLON_TurnLightOn.getInputCommand());
        }
        else {
            sendCmd(mGLOFF_TurnLightOff.getInputCommand());
        }
    }

    @Override
    public void actionAutoTarget() {
        // The echo sets searchTargetMode. The later untagged OK triggers getAngleData, and the Ee
        // reply reports success.
        sendCmd(mSJ_AutoTargetSight.getInputCommand());
    }

    @Override
    public void getSearchParameter() {
        // get search area
        sendCmd(PA_MotorParameter.getOutputCommand());
    }

    @Override
    public void setSearchParameter(int searchMethod, String horzRange, String vertRange) {
        // set search area
        mPA_MotorParameter.setSearchMethod(searchMethod);
        mPA_MotorParameter.setHorzRange(horzRange);
        mPA_MotorParameter.setVertRange(vertRange);
        sendCmd(mPA_MotorParameter.getInputCommand());
    }

    @Override
    public void getSearchSetting() {
        // search format
        sendCmd(PI_AutoPointingSetting.getOutputCommand());
    }

    @Override
    public void setSearchSetting(int measuringTimes) {
        // The measuring-times count is stored as the command's accuracy value.
        mPI_AutoPointingSetting.setAccuracy(measuringTimes);
        sendCmd(mPI_AutoPointingSetting.getInputCommand());
    }

    @Override
    public void getTurnAccuracy() {
        sendCmd(PD_MotorPositioningAccuracy.getOutputCommand());
    }

    @Override
    public void setTurnAccuracy(String turnAccuracy) {
        // The turn accuracy is passed to the command object as the given string.
        mPD_MotorPositioningAccuracy.setTurnAccuracy(turnAccuracy);
        sendCmd(mPD_MotorPositioningAccuracy.getInputCommand());
    }

    @Override
    protected void setBtDataHandler() {
        // Replies are matched in a fixed order: first the input echoes (checkInput), then the
        // parsed outputs (checkOutput), then untagged OK and error replies decided by the current
        // mode flags. The first match decides each reply, so moving a branch changes which reply
        // it claims.
        this.btHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // A message with zero bytes read is ignored before any decoding.
                if (msg == null) return;
                if (msg.arg1 == 0) return;

                // Most matched replies are forwarded. Only the auto-tracking branch and the final
                // fallback clear this flag.
                boolean result = true;

                try {
                    // msg.obj: byte[], msg.arg1: read data size
                    if (msg.obj != null && !"".equals(msg.obj.toString().trim())) {
                        // When the byte array length differs from arg1, arg1 is replaced by the
                        // array length, so the whole buffer is decoded. The corrected arg1 is also
                        // copied into the forwarded message.
                        if (((byte[]) msg.obj).length != msg.arg1) {
                            msg.arg1 = ((byte[]) msg.obj).length;
                        }
                        // Decoded with the platform default charset.
                        String readStr = new String((byte[]) msg.obj, 0, msg.arg1);

                        if (readStr.equals("")) {
                            return;
                        }

                        TSData data = new TSData();

                        if (SJ_AutoTargetSight.checkInput(readStr)) {
                            // search target
                            data.setCmd("CMD_SEARCH_TARGET");
                            // The echo only records that a search began. The result comes later
                            // from an untagged OK or E575 reply, or from the Ee output.
                            searchTargetMode = true;
                        }
                        else if (DHA_TurnToAngle.checkInput(readStr)) {
                            // turn
                            data.setCmd("CMD_TURN");
                            turningMode = true;
                        }
                        else if (DHF_FaceRotation.checkInput(readStr)) {
                            // plunge
                            data.setCmd("CMD_PLUNGE");
                            turningMode = true;
                        }
                        else if (R_RotationStop.checkInput(readStr)) {
                            // stop turn
                            data.setCmd("CMD_STOP_TURN");

                            // A rotation stop reports result 2 to whichever operation was running.
                            // It then clears all three flags, so later untagged OK replies are not
                            // treated as turn results.
                            if (searchTargetMode) {
                                // stop search target
                                data.setCmd("RESULT_SEARCH_TARGET");
                                data.setResult(2);
                            }
                            else if (turningMode) {
                                // stop turn or plunge
                                data.setCmd("RESULT_TURN");
                                data.setResult(2);
                            }
                            searchTargetMode = false;
                            turningMode = false;
                            measureMode = false;
                        }
                        else if (Q_MeasureStop.checkInput(readStr)) {
                            // stop measure
                            data.setCmd("CMD_STOP_MEASURE");
                            // Both stop-measure echoes share setStopMeasure, which schedules the
                            // delayed stream restart when the stream was paused.
                            setStopMeasure();
                        }
                        else if (CMD_12H_MeasureStop.checkInput(readStr)) {
                            // stop measure
                            data.setCmd("CMD_STOP_MEASURE");
                            setStopMeasure();
                        }
                        else if (CMD_13H_AngleData.checkInput(readStr)) {
                            // st mode
                            data.setCmd("CMD_ST_DATA");
                            // While auto tracking, the echo leaves stOutputMode unchanged.
                            // Branches that return are never forwarded, even though a command name
                            // was set.
                            if (!autoTrackingMode) {
                                stOutputMode = MODE_ON;
                            }
                            return;
                        }
                        else if (ST0_DataOutputStop.checkInput(readStr)) {
                            // stop St mode
                            data.setCmd("CMD_STOP_ST_DATA");
                            // The auto-model path of stopRealTimeData finishes here once the
                            // instrument confirms ST0.
                            actionStopRealTimeData();
                        }
                        else if (ST1_AngleDataOutput.checkInput(readStr)) {
                            // st mode
                            data.setCmd("CMD_ST_DATA");
                            if (!autoTrackingMode) {
                                stOutputMode = MODE_ON;
                            }
                            return;
                        }
                        else if (ST2_DistanceDataOutput.checkInput(readStr)) {
                            // st mode : distance included
                            data.setCmd("CMD_ST_DIST_DATA");
                            // The distance-stream echo changes no mode; tracking data arrives
                            // through the ST2 output branch.
                            return;
                        }
                        else if (J_FixedVelocityRotation.checkInput(readStr)) {
                            // rotation speed
                            data.setCmd("CMD_TURN_CONTI");
                        }
                        else if (Dc_SetHA.checkInput(readStr)) {
                            // set HA
                            data.setCmd("CMD_SET_HA");
                            // Set-HA, light setting, tracking stop, instrument ID and battery
                            // replies each resume a stream paused by the request that caused them.
                            restartStOutputData();
                        }
                        else if (PF_LightFunction.checkInput(readStr)) {
                            // light function
                            data.setCmd("CMD_GUIDE_SET");
                            restartStOutputData();
                        }
                        else if (GLON_TurnLightOn.checkInput(readStr)) {
                            // guide light on
                            data.setCmd("CMD_GUIDE_ON");
                        }
                        else if (GLOFF_TurnLightOff.checkInput(readStr)) {
                            // guide light off
                            data.setCmd("CMD_GUIDE_OFF");
                        }
                        else if (Ea_SlopDistVertHorzAngle.checkInput(readStr)) {
                            // measure
                            data.setCmd("CMD_MEASURE");
                            // measureMode set here makes the angle-stream branches below drop
                            // replies until a stop reply clears it.
                            data.setInputFlag(true);
                            measureMode = true;
                        }
                        else if (Ee_VertHorzXtiltYtiltAngle.checkInput(readStr)) {
                            // check angle
                            data.setCmd("CMD_ANGLE_AND_TILT");
                            data.setInputFlag(true);
                            // The Ee echo is consumed here; only its parsed output is reported.
                            return;
                        }
                        else if (TBON_AutoTrackingStart.checkInput(readStr)) {
                            // auto tracking
                            data.setCmd("CMD_AUTO_TRACKING_START");
                            // Marks tracking active. Untagged replies after this are handled by
                            // the autoTrackingMode branch, unless a search or turn flag is set.
                            autoTrackingMode = true;
                        }
                        else if (TBSP_AutoTrackingStop.checkInput(readStr)) {
                            // auto tracking
                            data.setCmd("CMD_AUTO_TRACKING_STOP");
                            autoTrackingMode = false;
                            restartStOutputData();
                        }
                        else if (A_InstrumentID.checkOutput(readStr) && !PA_MotorParameter.checkInput(readStr)) {
                            // device model (PA replies excluded)
                            mA_InstrumentID.setData(readStr);
                            // The model name is reported and stored in TSConfigMeasure. The serial
                            // number is read but not used here.
                            String modelName = mA_InstrumentID.getInstrumentName();
                            mA_InstrumentID.getSerialNumber();

                            data.setCmd("CMD_TS_MODEL");
                            data.setName(modelName);
                            TSConfigMeasure.setTsModel(modelName);

                            restartStOutputData();
                        }
                        else if (Dm_AngleResolutionAndMotorDriveFunction.checkOutput(readStr)) {
                            // check functions
                            mDm_AngleResolutionAndMotorDriveFunction.setData(readStr);

                            // Each function counts as present only when its code is exactly 1.
                            int func_motorDrive = mDm_AngleResolutionAndMotorDriveFunction.getMotorDrive();
                            int func_autoPointing = mDm_AngleResolutionAndMotorDriveFunction.getAutoPointing();
                            int func_autoTracking = mDm_AngleResolutionAndMotorDriveFunction.getAutoTracking();
                            int func_remoteCtrl = mDm_AngleResolutionAndMotorDriveFunction.getRemoteControlSystem();

                            TSConfigMeasure.setTsFuncMotorDrive(func_motorDrive == 1);
                            TSConfigMeasure.setTsFuncAutoPointing(func_autoPointing == 1);
                            TSConfigMeasure.setTsFuncAutoTracking(func_autoTracking == 1);
                            TSConfigMeasure.setTsFuncRemoteControl(func_remoteCtrl == 1);

                            restartStOutputData();
                            // Returns without forwarding; the only effect is on TSConfigMeasure.
                            return;
                        }
                        else if (Ea_SlopDistVertHorzAngle.checkOutput(readStr)) {
                            // Measurement data
                            mEa_SlopDistVertHorzAngle.setData(readStr);
                            data.setCmd("CMD_MEASURE");

                            data.setDistUnit(mEa_SlopDistVertHorzAngle.getDistUnit());
                            data.setAngleUnit(0);    // setData has already turned the angles into degrees

                            data.setVaDisp(mEa_SlopDistVertHorzAngle.getVaDisp());
                            data.setHaDisp(mEa_SlopDistVertHorzAngle.getHaDisp());

                            data.setTargetHeight(mEa_SlopDistVertHorzAngle.getTargetHeight());
                            data.setPpm(mEa_SlopDistVertHorzAngle.getPpm());

                            data.setSlopeDist(mEa_SlopDistVertHorzAngle.getSlopeDist());
                            data.setVertAngle(mEa_SlopDistVertHorzAngle.getVertAngle());
                            data.setHorzAngle(mEa_SlopDistVertHorzAngle.getHorzAngle());
                            // convertData runs after all raw values are set, so it sees the
                            // complete reading.
                            data.convertData();

                            // During an auto-target measurement, a slope distance of "E200" is
                            // reported as a failed search (result 1) and the measurement is
                            // stopped. measureMode is cleared so stream replies are accepted
                            // again.
                            if (measureMode) {
                                if (TSConfigMeasure.isMeasureAutoTarget()) {
                                    // search target
                                    if ("E200".equals(data.getSlopeDist())) {
                                        measureMode = false;
                                        data.setCmd("RESULT_SEARCH_TARGET");
                                        data.setResult(1);
                                        actionStopMeasure();
                                    }
                                }
                            }
                        }
                        else if (Ee_VertHorzXtiltYtiltAngle.checkOutput(readStr)) {
                            // check angle
                            mEe_VertHorzXtiltYtiltAngle.setData(readStr);
                            data.setCmd("CMD_ANGLE_AND_TILT");

                            data.setDistUnit(mEe_VertHorzXtiltYtiltAngle.getDistUnit());
                            data.setAngleUnit(0);    // setData has already turned the angles into degrees

                            data.setVaDisp(mEe_VertHorzXtiltYtiltAngle.getVaDisp());
                            data.setHaDisp(mEe_VertHorzXtiltYtiltAngle.getHaDisp());

                            data.setTargetHeight(mEe_VertHorzXtiltYtiltAngle.getTargetHeight());
                            data.setPpm(mEe_VertHorzXtiltYtiltAngle.getPpm());

                            data.setSlopeDist(TSCommand.NO_DATA);                               // No Slope Distance data
                            data.setVertAngle(mEe_VertHorzXtiltYtiltAngle.getVertAngle());
                            data.setHorzAngle(mEe_VertHorzXtiltYtiltAngle.getHorzAngle());
                            data.convertData();

                            // An Ee output during a search is the final step of the
                            // OK-then-getAngleData sequence and reports success (result 0).
                            if (searchTargetMode) {
                                // search target
                                searchTargetMode = false;
                                data.setCmd("RESULT_SEARCH_TARGET");
                                data.setResult(0);
                                restartStOutputData();
                            }
                        }
                        else if (Ed_NEZCoord.checkOutput(readStr)) {
                            // ignored
                            return;
                        }
                        else if (CMD_13H_AngleData.checkOutput(readStr)) {
                            // angle data
                            if (searchTargetMode || turningMode || measureMode) {
                                // ignore while searching, turning or measuring
                                return;
                            }

                            // The polled 13H reply carries angles only. No battery field is set,
                            // because battery is polled separately by the timer.
                            mCMD_13H_AngleData.setData(readStr);
                            data.setCmd("CMD_ST_DATA");                                 // ST Mode Data

                            data.setSlopeDist(TSCommand.NO_DATA);                            // No Slope Distance data

                            data.setVertAngle(mCMD_13H_AngleData.getVertAngle());               // Vertical Angle
                            data.setHorzAngle(mCMD_13H_AngleData.getHorzAngle());                   // Horizontal Angle

                            data.convertData();
                        }
                        else if (ST1_AngleDataOutput.checkOutput(readStr)) {
                            // angle data
                            if (searchTargetMode || turningMode || measureMode) {
                                // ignore while searching, turning or measuring
                                return;
                            }

                            // The ST1 stream includes battery remain, so auto models get battery
                            // with each angle sample.
                            mST1_AngleDataOutput.setData(readStr);
                            data.setCmd("CMD_ST_DATA");                                 // ST Mode Data

                            data.setBatteryRemain(mST1_AngleDataOutput.getBatteryRemain());
                            data.setSlopeDist(TSCommand.NO_DATA);                            // No Slope Distance data

                            data.setVertAngle(mST1_AngleDataOutput.getVertAngle());               // Vertical Angle
                            data.setHorzAngle(mST1_AngleDataOutput.getHorzAngle());                   // Horizontal Angle

                            data.convertData();
                        }
                        else if (ST2_DistanceDataOutput.checkOutput(readStr)) {
                            // angle & distance data
                            if (searchTargetMode || turningMode || measureMode) {
                                // ignore while searching, turning or measuring
                                return;
                            }

                            mST2_DistanceDataOutput.setData(readStr);
                            data.setCmd("CMD_ST_DATA");

                            data.setBatteryRemain(mST2_DistanceDataOutput.getBatteryRemain());
                            data.setSlopeDist(mST2_DistanceDataOutput.getSlopeDist());   // Slope Distance
                            data.setVertAngle(mST2_DistanceDataOutput.getVertAngle());   // Vertical Angle
                            data.setHorzAngle(mST2_DistanceDataOutput.getHorzAngle());                   // Horizontal Angle

                            // auto tracking
                            if (mST2_DistanceDataOutput.getAutoTrackingStatus() == 5) {
                                if (!mTrackingLockFlag) {
                                    mTrackingLockFlag = true;
                                    data.setAutoTrackingStatus(2);
                                }
                            }
                            else {
                                mTrackingLockFlag = false;
                            }

                            data.convertData();
                        }
                        else if (Ej_BatteryInfo.checkOutput(readStr)) {
                            // battery info
                            mEj_BatteryInfo.setData(readStr);
                            data.setCmd("CMD_BATTERY");
                            data.setBatteryType(mEj_BatteryInfo.getBatteryType());
                            data.setBatteryStatus(mEj_BatteryInfo.getBatteryStatus());
                            data.setBatteryRemain(mEj_BatteryInfo.getBatteryRemain());
                            data.setBatterVoltage(mEj_BatteryInfo.getVoltage());
                            restartStOutputData();
                        }
                        else if (searchTargetMode) {
                            // search target
                            if (readStr.contains("OK")) {
                                getAngleData();
                                return;
                            }
                            else if (readStr.contains("E575")) {
                                // Auto Search Error
                                searchTargetMode = false;
                                data.setCmd("RESULT_SEARCH_TARGET");
                                data.setResult(1);
                            }
                            else {
                                return;
                            }
                        }
                        else if (turningMode) {
                            // turn Process done
                            turningMode = false;

                            data.setCmd("RESULT_TURN");
                            if (readStr.contains("OK")) {
                                // Turn - success
                                data.setResult(0);
                            }
                            else if (readStr.contains("E572")) {
                                // E572 error
                                data.setResult(3);
                            }
                            else {
                                // Turn/Plunge Error
                                data.setResult(1);
                            }
                        }
                        else if (autoTrackingMode) {
                            // Auto Tracking Start reply; only an auto search error is passed on
                            result = false;
                            // Both success and generic tracking errors are handled without being
                            // forwarded, since result stays false. Only an E575 reply is reported,
                            // as RESULT_SEARCH_TARGET with result 1.
                            data.setCmd("CMD_AUTO_TRACKING_START");
                            if (readStr.contains("OK")) {
                                // Tracking Success
                                data.setResult(0);
                                // An active stream is marked paused while tracking runs, and the
                                // tracking data comes from the ST2 stream started next.
                                if (stOutputMode != MODE_OFF) {
                                    stOutputMode = MODE_PAUSE;
                                }
                                getRealTimeDistData();
                            }
                            else {
                                // Tracking Error
                                if (readStr.contains("E575")) {
                                    // Auto Search Error
                                    data.setCmd("RESULT_SEARCH_TARGET");
                                    result = true;
                                }
                                // Auto Tracking Error
                                data.setResult(1);
                                // A failed start triggers the normal stop chain, which sends TBSP
                                // while autoTrackingMode is still set.
                                stopAutoTracking();
                            }
                        }
                        else {
                            // A reply that matches no branch and arrives with no mode flag set is
                            // dropped.
                            result = false;
                        }

                        // The result is forwarded only when a listener handler exists. what, arg1
                        // and arg2 are copied from the incoming message, and the TSData travels in
                        // obj.
                        if (result && mHandler != null) {
                            Message resultMsg = this.obtainMessage();
                            resultMsg.what = msg.what;
                            resultMsg.arg1 = msg.arg1;
                            resultMsg.arg2 = msg.arg2;
                            resultMsg.obj = data;

                            mHandler.sendMessage(resultMsg);
                        }
                    }
                } catch (Exception e) {
                    // Any failure while parsing, such as a non-byte[] obj, is caught, and the
                    // reply is dropped.
                    e.printStackTrace();
                }
            }
        };
    }
}
