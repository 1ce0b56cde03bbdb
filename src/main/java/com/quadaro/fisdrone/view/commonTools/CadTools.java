/*
 * A compound view that inflates the CAD tool bar into itself, binds its image buttons and number
 * fields, and turns clicks into calls on a CadToolsClickListener. Each constructor runs setInit,
 * which inflates the layout, binds the views through setView and then tints them through
 * setBtnColorReverse. That order matters because tinting touches views that only setView binds.
 * One shared OnClickListener serves every button and switches on the view id. Value buttons read
 * their EditText, stop with a toast on a non-positive number, and otherwise pass a code constant
 * and the number to the listener.
 */
package com.quadaro.fisdrone.view.commonTools;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.polarisms.R;

public class CadTools extends RelativeLayout {

    public static final int INPUT = 10000;

    /**
     * Codes passed as nIndex to CadToolsClickListener.clickListener to say which button fired.
     * EMETER, ENGAP, CROSS and OFFSET arrive with the parsed field value; ECENTER and EINTER
     * arrive with -1.
     */
    public static final int ECENTER = 300;
    public static final int EINTER = 400;
    public static final int EMETER = 200;
    public static final int ENGAP = 100;
    public static final int CROSS = 500;
    public static final int TEMPSAVE = 600;
    public static final int OFFSET = 700;

    /**
     * Kept for the toasts, which cast it to Activity. The view must therefore be built with an
     * Activity context, or any click that ends in a toast throws ClassCastException.
     */
    private Context mContext = null;
    private View mView = null;
    private SmartMGApplication app = null;

    /**
     * Called without a null check, so setClickListener must run before any button that reaches the
     * listener is tapped.
     */
    protected CadToolsClickListener mCadToolsClickListener = null;

    private ImageView btn_input_coord = null;
    private ImageView btn_ExtruTmpPoint = null;
    private ImageView btn_ExtruNgap = null;
    private EditText et_ExtruNgap = null;
    private ImageView btn_ExtruMeter = null;
    private EditText et_ExtruMeter = null;
    private ImageView btn_ExtruCenter = null;
    private ImageView btn_ExtruInter = null;
    private ImageView btn_ExtruCross = null;
    private EditText et_ExtruCross = null;

    private ImageView btn_TempSave = null;
    private ImageView btn_Cutline = null;
    private ImageView btn_Offset = null;
    private EditText et_Offset = null;


    /**
     * Every constructor calls setInit after super, so code-built and XML-inflated instances end up
     * equally bound and tinted.
     */
    public CadTools(Context context) {
        super(context);
        setInit(context);
    }

    public CadTools(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInit(context);
    }

    public CadTools(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setInit(context);
    }

    public CadTools(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setInit(context);
    }

    public void setClickListener(CadToolsClickListener CadToolsClicklistener) {
        this.mCadToolsClickListener = CadToolsClicklistener;
    }

    private void setInit(Context context) {
        try {
            mContext = context;
            // inflate with this as root attaches the layout to this view and returns this. mView
            // is therefore the view itself, and findViewById searches the inflated children.
            mView = inflate(getContext(), R.layout.cad_tools, this);
            // If the application class differs, this cast throws and the catch skips both setView
            // and the tinting, leaving every button unbound and without listeners.
            app = (SmartMGApplication) mContext.getApplicationContext();
            setView();

            // Must follow setView, because setBtnColorReverse dereferences the fields that setView
            // binds.
            setBtnColorReverse();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setView() {
        try {
            // A failed lookup or cast ends binding at that point and the catch only prints it. The
            // fields after it stay null, and setBtnColorReverse then stops at the first null one.
            btn_ExtruTmpPoint = (ImageView) mView.findViewById(R.id.btn_ExtruTmpPoint);
            btn_ExtruTmpPoint.setOnClickListener(btnListener);
            btn_ExtruNgap = (ImageView) mView.findViewById(R.id.btn_ExtruNgap);
            btn_ExtruNgap.setOnClickListener(btnListener);
            et_ExtruNgap = (EditText) mView.findViewById(R.id.et_ExtruNgap);

            btn_ExtruMeter = (ImageView) mView.findViewById(R.id.btn_ExtruMeter);
            btn_ExtruMeter.setOnClickListener(btnListener);
            et_ExtruMeter = (EditText) mView.findViewById(R.id.et_ExtruMeter);
            btn_ExtruCenter = (ImageView) mView.findViewById(R.id.btn_ExtruCenter);
            btn_ExtruCenter.setOnClickListener(btnListener);
            btn_ExtruInter = (ImageView) mView.findViewById(R.id.btn_ExtruInter);
            btn_ExtruInter.setOnClickListener(btnListener);
            btn_ExtruCross = (ImageView) mView.findViewById(R.id.btn_Cross);
            btn_ExtruCross.setOnClickListener(btnListener);
            et_ExtruCross = (EditText) mView.findViewById(R.id.et_ExtruCross);
            btn_TempSave = (ImageView) mView.findViewById(R.id.btn_TempSave);
            btn_TempSave.setOnClickListener(btnListener);

            btn_Cutline = (ImageView) mView.findViewById(R.id.btn_cutline);
            btn_Cutline.setOnClickListener(btnListener);
            btn_Offset = (ImageView) mView.findViewById(R.id.btn_offset);
            btn_Offset.setOnClickListener(btnListener);
            et_Offset = (EditText) mView.findViewById(R.id.et_offset);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One listener for all buttons, dispatched on the clicked view's id. Buttons whose id has no
     * case do nothing.
     */
    private OnClickListener btnListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_ExtruCenter:
                    // Center and intersection take no input, so they send -1 as the value.
                    mCadToolsClickListener.clickListener(ECENTER, -1);
                    break;
                case R.id.btn_ExtruInter:
                    mCadToolsClickListener.clickListener(EINTER, -1);
                    break;
                case R.id.btn_ExtruMeter:
                    // Example: "2.5" sends (EMETER=200, 2.5). "0" or "-1" gives the
                    // greater-than-zero toast, and the return skips the listener. An empty field
                    // gives the please-input toast.
                    String strMeter = et_ExtruMeter.getText().toString();
                    if (!strMeter.equals("")) {
                        // Meter, gap, offset and cross parse through Util.convertStrToDouble, so
                        // text such as "." or "-" reads as 0 and gets the greater-than-zero toast.
                        double dMeter = Util.convertStrToDouble(strMeter);
                        if (dMeter <= 0) {
                            Util.showToast(((Activity) mContext), R.string.please_enter_a_value_greater_then_zero);
                            // Returning instead of breaking has the same effect here: onClick ends
                            // and nothing reaches the listener.
                            return;
                        }
                        mCadToolsClickListener.clickListener(EMETER, dMeter);
                    } else {
                        Util.showToast(((Activity) mContext), R.string.please_input_value);
                    }
                    break;
                case R.id.btn_ExtruNgap:
                    // Same checks as the meter branch, sending ENGAP with the gap value.
                    String strNgap = et_ExtruNgap.getText().toString();
                    if (!strNgap.equals("")) {
                        double dNgap = Util.convertStrToDouble(strNgap);
                        if (dNgap <= 0) {
                            Util.showToast(((Activity) mContext), R.string.please_enter_a_value_greater_then_zero);
                            return;
                        }
                        mCadToolsClickListener.clickListener(ENGAP, dNgap);
                    } else {
                        Util.showToast(((Activity) mContext), R.string.please_input_value);
                    }
                    break;
                case R.id.btn_TempSave:
                    // Toast only: nothing reaches the listener, and setBtnColorReverse grays this
                    // button.
                    Util.showToast(((Activity) mContext), R.string.support_later);
                    break;
                case R.id.btn_Cross:
                    // Same positive-value check as meter; an empty field falls through to break
                    // without a toast.
                    String strCross = et_ExtruCross.getText().toString();
                    if (!strCross.equals("")) {
                        double dCross = Util.convertStrToDouble(strCross);
                        if (dCross <= 0) {
                            Util.showToast(((Activity) mContext), R.string.please_enter_a_value_greater_then_zero);
                            return;
                        }
                        mCadToolsClickListener.clickListener(CROSS, dCross);
                    }
                    break;
                case R.id.btn_cutline:
                    Util.showToast(((Activity) mContext), R.string.support_later);
                    break;
                case R.id.btn_offset:
                    // Same checks as meter, sending OFFSET with the offset value.
                    String strOffset = et_Offset.getText().toString();
                    if (!strOffset.equals("")) {
                        double dOffset = Util.convertStrToDouble(strOffset);
                        if (dOffset <= 0) {
                            Util.showToast(((Activity) mContext), R.string.please_enter_a_value_greater_then_zero);
                            return;
                        }
                        mCadToolsClickListener.clickListener(OFFSET, dOffset);
                    } else {
                        Util.showToast(((Activity) mContext), R.string.please_input_value);
                    }
                    break;
            }
        }
    };


    /**
     * Field text and button icons get main_color, while cut line and temp save get colorGray,
     * matching their toast-only handlers. The catch is empty, so a null view silently ends tinting
     * at that line.
     */
    protected void setBtnColorReverse() {
        try {
            int nColorPrimary = Util.getColor(mContext, R.color.main_color);
            et_ExtruNgap.setTextColor(nColorPrimary);
            et_ExtruMeter.setTextColor(nColorPrimary);
            et_ExtruCross.setTextColor(nColorPrimary);
            et_Offset.setTextColor(nColorPrimary);
            // btn_input_coord is never bound from the layout
            if (btn_input_coord != null) {
                btn_input_coord.setColorFilter(nColorPrimary);
            }
            btn_ExtruTmpPoint.setColorFilter(nColorPrimary);
            btn_ExtruNgap.setColorFilter(nColorPrimary);
            btn_ExtruMeter.setColorFilter(nColorPrimary);
            btn_ExtruCenter.setColorFilter(nColorPrimary);
            btn_ExtruInter.setColorFilter(nColorPrimary);
            btn_Offset.setColorFilter(nColorPrimary);

            btn_Cutline.setColorFilter(Util.getColor(mContext, R.color.colorGray));
            btn_TempSave.setColorFilter(Util.getColor(mContext, R.color.colorGray));
            btn_ExtruCross.setColorFilter(nColorPrimary);
        } catch (Exception e) {

        }
    }

    /**
     * nIndex is one of the code constants above. Value is the positive parsed number for EMETER,
     * ENGAP, CROSS and OFFSET, and -1 for ECENTER and EINTER.
     */
    public interface CadToolsClickListener {
        void clickListener(int nIndex, double Value);
    }
}
