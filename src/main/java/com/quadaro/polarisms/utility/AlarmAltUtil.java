/*
 * Compound view that shows two altitude-warning icons and colors them from three altitudes
 * supplied by callers: a design altitude, a highest altitude and the aircraft's current altitude.
 * Each setter stores its value and turns on a matching received flag, then calls
 * evalAndDispAlarmLevel, which does nothing until all three flags are set. The evaluation picks
 * the design and highest values according to PdcGlobal's contour type and routes, compares them
 * with the current altitude to get level 0, 1 or 2, and posts the icon colors to the main thread.
 * setAlarmInit clears the flags, so a full new set of three values is needed before the next
 * evaluation; tapping an icon shows a toast describing its level.
 */
package com.quadaro.polarisms.utility;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.utility.Drone.dji.DjiMission;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.magnetlib.pdc.PdcPointInfo;
import com.quadaro.polarisms.R;
import com.quadaro.polarisms.utility.ConstantValue.ConstantValuePdc;

import java.util.Vector;

public class AlarmAltUtil extends LinearLayout {

    /**
     * Values for mAlarmAltLevel; evaluation assigns only levels 0, 1 and 2, and the display treats
     * anything other than 1 or 2 as level 0.
     */
    public static final int ALARM_ALT_LEVEL_0 = 0;
    public static final int ALARM_ALT_LEVEL_1 = 1;
    public static final int ALARM_ALT_LEVEL_2 = 2;
    public static final int ALARM_ALT_LEVEL_NO_CUR = 3;
    public static final int ALARM_ALT_LEVEL_NO_PLACE = 4;

    /**
     * Margin added to the highest altitude for the level-1 test, so level 1 covers the 60-unit
     * band just above the level-2 limit.
     */
    public static final double ANT_HEIGHT = 60;

    /** Application */
    private SmartMGApplication app = null;

    /** 현재 액티비티 컨텍스트 */
    private Context mContext = null;

    private View mView = null;

    private TextView tv_alarm_alt_level_1 = null;
    private ImageView iv_alarm_alt_level_1 = null;

    private TextView tv_alarm_alt_level_2 = null;
    private ImageView iv_alarm_alt_level_2 = null;

    /**
     * Each value is paired with a flag that only its setter turns on; checkValid needs all three
     * flags.
     */
    private double mDesignAlt = 0;
    private boolean mGetDesignAlt = false;
    private double mHighestAlt = 0;
    private boolean mGetHighestAlt = false;
    private double mCurAlt = 0;
    private boolean mGetCurAlt = false;

    /**
     * The posted runnable reads this field when it runs on the main thread, not when it is posted,
     * so the colors shown follow the latest evaluation.
     */
    private int mAlarmAltLevel = ALARM_ALT_LEVEL_0;

    public AlarmAltUtil(Context context) {
        super(context);
        setInit (context);
    }

    public AlarmAltUtil(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInit (context);
    }

    public AlarmAltUtil(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setInit (context);
    }

    @TargetApi(21)
    public AlarmAltUtil(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setInit (context);
    }

    /**
     * 뷰 초기화
     */
    private void setInit (Context context) {
        try {
            mContext = context;
            // Passing this as root attaches the layout to this view, and inflate then returns that
            // root, so mView and this are the same object.
            mView = inflate(getContext(), R.layout.pdc_alarm_alt_level_new, this);
            // Exceptions in this block are only printed, so a failure leaves the remaining fields
            // null.
            app = (SmartMGApplication)mContext.getApplicationContext();

            /** 컴포넌트 초기화 */
            setView();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 컴포넌트 초기화
     */
    private void setView () {
        try {
            tv_alarm_alt_level_1 = (TextView)mView.findViewById(R.id.tv_alarm_alt_level_1);
            iv_alarm_alt_level_1 = (ImageView)mView.findViewById(R.id.iv_alarm_alt_level_1);
            tv_alarm_alt_level_2 = (TextView)mView.findViewById(R.id.tv_alarm_alt_level_2);
            iv_alarm_alt_level_2 = (ImageView)mView.findViewById(R.id.iv_alarm_alt_level_2);

            // clickListener is a field initializer, which Java runs before the constructor body
            // calls setInit, so it is already assigned here.
            iv_alarm_alt_level_1.setOnClickListener(clickListener);
            iv_alarm_alt_level_2.setOnClickListener(clickListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 초기화: 설계고도
     * @param alt
     */
    public void setAlarmDesignAlt (double alt) {
        /** 변수 셋팅 */
        mGetDesignAlt = true;
        mDesignAlt = alt;
        /** 아이콘설정 */
        evalAndDispAlarmLevel();
    }
    /**
     * 초기화: 최고고도
     * @param alt
     */
    public void setAlarmHighestAlt (double alt) {
        /** 변수 셋팅 */
        mGetHighestAlt = true;
        mHighestAlt = alt;
        /** 아이콘설정 */
        evalAndDispAlarmLevel();
    }
    /**
     * 기체 GPS 고도정보
     * @param curAlt
     */
    public void setAlarmCurAlt (double curAlt) {
        /** 변수 셋팅 */
        mGetCurAlt = true;
        mCurAlt = curAlt;
        /** 아이콘설정 */
        evalAndDispAlarmLevel();
    }

    /** 초기화했을 때 */
    public void setAlarmInit() {
        /** 변수 셋팅 */
        mGetDesignAlt = false;
        // Only the flags are cleared; the stored values and the icon colors stay as they are until
        // all three setters have been called again.
        mGetHighestAlt = false;
        mGetCurAlt = false;
    }

    /** 필요한 정보가 모두 들어왔는지 */
    private boolean checkValid() {
        // True only when every one of the three setters has run since construction or since the
        // last setAlarmInit.
        if (mGetDesignAlt && mGetHighestAlt && mGetCurAlt) {
            return true;
        }
        else {
            return false;
        }
    }

    /** 고도 정보들을 이용해 아이콘 설정하기 */
    public void evalAndDispAlarmLevel() {

        // Returning early leaves the icons unchanged until all three inputs have arrived.
        if (checkValid() == false) {
            return;
        }
        /** 기본셋팅 */
        mAlarmAltLevel = ALARM_ALT_LEVEL_0;

        /** 판별에 필요한 변수들 */
        double designAlt = 0;
        double highestAlt = 0;
        double curAlt = 0;
        /** 등고선 유형에 따라 설계고도와 최고고도 결정 */
        int contourType = PdcGlobal.getContourType();
        // Types 1 and 2 ignore the stored design altitude and use the flight maximum constant,
        // together with the caller's highest altitude.
        if (contourType == 1 || contourType == 2) {
            /** 유형 1, 2: 최대 비행고도 사용 */
            designAlt = ConstantValuePdc.FlightConstant.flight_maximum_alt;
            highestAlt = mHighestAlt;
        } else if (contourType == 3 || contourType == 4) {
            /** 유형 3, 4: 등고선 경로의 최대 등고선고도 사용 */
            designAlt = ConstantValuePdc.FlightConstant.flight_maximum_alt;

            // Type 3 reads the user route and type 4 the model route; the highest altitude becomes
            // the largest contour height on that route.
            Vector<PdcPointInfo> arrList = null;
            if (contourType == 3) {
                arrList = PdcGlobal.contourFlightInfo.getUserRoute();
            } else {
                arrList = PdcGlobal.contourFlightInfo.getModelRoute();
            }

            // With no route points, the stored design and highest altitudes are used instead, as
            // for other contour types.
            if (arrList == null || arrList.size() <= 0) {
                /** 등고선 경로가 없을 때는 설계고도 사용 */
                designAlt = mDesignAlt;
                highestAlt = mHighestAlt;
            }
            else {
                /** 최대 등고선고도 구하기 */
                int i;
                double maxCtHeight = 0;
                /** i = 0 일 때 세팅 */
                for(i = 0; i < arrList.size(); i++){
                    PdcPointInfo pp = arrList.get(i);
                    // Seeding from the first point rather than from 0 keeps the result right when
                    // every height is negative; for heights 30, 45 and 40 the loop ends with 45.
                    if (i == 0) {
                        maxCtHeight = pp.getCtHeight();
                    }
                    else {
                        maxCtHeight = Math.max(maxCtHeight, pp.getCtHeight());
                    }
                }
                /** 최대 등고선고도 입력 */
                highestAlt = maxCtHeight;
            }
        } else {
            // Any other contour type, including 0, uses both stored values directly.
            designAlt = mDesignAlt;
            highestAlt = mHighestAlt;
        }

        /** 판별값 위해 필요한 값들을 미터로 변환(threshold 필요) */
        double designAltHeight = DjiMission.calcLimitAlt(designAlt);
        curAlt = mCurAlt;

        // Example with curAlt 100 and designAltHeight 50, sum 150: highestAlt 160 gives level 2;
        // highestAlt 120 gives level 1 because 150 is at most 180; highestAlt 80 gives level 0
        // because 150 exceeds 140.
        if (curAlt + designAltHeight <= highestAlt) {
            /** 설계고도(height) + 실제고도(alt) <= 실최고고도(alt) = 2단계 경고 */
            mAlarmAltLevel = ALARM_ALT_LEVEL_2;
        }
        /** 기본안테나높이(60m) 추가하여 판별함 */
        else if (curAlt + designAltHeight <= highestAlt + ANT_HEIGHT) {
            /** 설계고도(height) + 실제고도(alt) <= 실최고고도(alt) + 60 = 1단계 경고 */
            mAlarmAltLevel = ALARM_ALT_LEVEL_1;
        }
        else {
            /** 설계고도(height) + 실제고도(alt) > 실최고고도(alt) + 60 = 정상 */
            mAlarmAltLevel = ALARM_ALT_LEVEL_0;
        }

        /** 이미지 설정 */
        Handler mHandler = new Handler(Looper.getMainLooper());
        // The color changes run on the main thread through this post, whichever thread called the
        // setter.
        mHandler.post(new Runnable() {
            public void run() {
                switch (mAlarmAltLevel) {
                    // Level 1 turns only the first icon red, level 2 turns both red, and any other
                    // level leaves both green.
                    case ALARM_ALT_LEVEL_1:
                        // 빨강, 초록
                        iv_alarm_alt_level_1.setColorFilter(Util.getColor(mContext, R.color.red));
                        iv_alarm_alt_level_2.setColorFilter(Util.getColor(mContext, R.color.green));
                        break;
                    case ALARM_ALT_LEVEL_2:
                        // 빨강, 빨강
                        iv_alarm_alt_level_1.setColorFilter(Util.getColor(mContext, R.color.red));
                        iv_alarm_alt_level_2.setColorFilter(Util.getColor(mContext, R.color.red));
                        break;
                    case ALARM_ALT_LEVEL_0:
                    default:
                        // 초록, 초록
                        iv_alarm_alt_level_1.setColorFilter(Util.getColor(mContext, R.color.green));
                        iv_alarm_alt_level_2.setColorFilter(Util.getColor(mContext, R.color.green));
                        break;
                }
            }
        });
    }

    /** 고도 경고에 대한 설명 */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Each icon's id selects its own description toast; any other id does nothing.
            switch (v.getId()) {
                case R.id.iv_alarm_alt_level_1:
                    Util.showToast(R.string.pdc_alarm_desc_alt_level_1);
                    break;
                case R.id.iv_alarm_alt_level_2:
                    Util.showToast(R.string.pdc_alarm_desc_alt_level_2);
                    break;
            }
        }
    };
}
