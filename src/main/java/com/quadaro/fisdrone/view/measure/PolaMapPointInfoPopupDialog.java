/*
 * Shows details of a point picked on the map, passed as a JSON string under the "data" argument.
 * The map x/y values are converted through a measurepoint into geographic and projected
 * coordinates, then the address and, when the JSON carries "l_gid", the parcel attributes are
 * shown. The class overrides the base dialog's setInit, setView and setFunc, which onCreateDialog
 * calls in that order: setInit parses the JSON, setView finds the text views, and setFunc fills
 * them. The close button is the only control.
 */
package com.quadaro.fisdrone.view.measure;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadaro.fisdrone.utility.GLV;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.polarisms.R;
import com.quadaro.smartmagnetts.utility.TSDispFormat;
import com.quadaro.smartmagnetts.view.TSBaseDialogFragment;

import org.json.JSONObject;

/**
 * 주변 지적 팝업창
 */
public class PolaMapPointInfoPopupDialog extends TSBaseDialogFragment implements View.OnClickListener {

    public static final String TAG = "PolaMapPointInfoPopupDialog";

    Activity mActivity = null;
    JSONObject jsonObject = null;

    private TextView tv_lat = null;
    private TextView tv_lon = null;
    private TextView tv_x = null;
    private TextView tv_y = null;
    private TextView tv_addr = null;
    private TextView tv_l_jangbu_type = null;
    private TextView tv_l_owner_type = null;
    private TextView tv_l_si_type = null;
    private TextView tv_l_jimok = null;
    private TextView tv_l_label = null;
    private TextView tv_l_area = null;
    private TextView tv_l_occ = null;
    private TextView tv_l_occ_date = null;
    private TextView tv_l_reg_date = null;

    /**
     * 기본생성자
     */
    public PolaMapPointInfoPopupDialog() {

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), 2);
        View view = getActivity().getLayoutInflater().inflate(R.layout.pola_map_point_info_dialog, null);

        try {
            setInit(); // 초기화
            setView(view); // 컴포넌트 설정
            setFunc();  // 기능 구현

        } catch (Exception e) {
            e.printStackTrace();
        }

        builder.setView(view);
        return builder.create();
    }

    /**
     * 초기화
     */
    @Override
    protected void setInit() throws Exception {
        super.setInit();

        // 공통 PopupDialog 매개변수는 getArguments()를 통해 받는다.
        if( getArguments() != null ) {
            // A missing or malformed "data" string makes this constructor throw; onCreateDialog
            // catches the exception and skips setView and setFunc, so the dialog opens with an
            // empty layout.
            jsonObject = new JSONObject(getArguments().getString("data"));
        }
    }

    /**
     * 컴포넌트 설정
     */
    @Override
    protected void setView(View view) throws Exception {
        super.setView(view);

        tv_lat = view.findViewById(R.id.tv_lat);
        tv_lon = view.findViewById(R.id.tv_lon);
        tv_x = view.findViewById(R.id.tv_x);
        tv_y = view.findViewById(R.id.tv_y);
        tv_addr = view.findViewById(R.id.tv_addr);
        tv_l_jangbu_type = view.findViewById(R.id.tv_l_jangbu_type);
        tv_l_owner_type = view.findViewById(R.id.tv_l_owner_type);
        tv_l_si_type = view.findViewById(R.id.tv_l_si_type);
        tv_l_jimok = view.findViewById(R.id.tv_l_jimok);
        tv_l_label = view.findViewById(R.id.tv_l_label);
        tv_l_area = view.findViewById(R.id.tv_l_area);
        tv_l_occ = view.findViewById(R.id.tv_l_occ);
        tv_l_occ_date = view.findViewById(R.id.tv_l_occ_date);
        tv_l_reg_date = view.findViewById(R.id.tv_l_reg_date);

        view.findViewById(R.id.btn_close).setOnClickListener(this);
    }

    /**
     * 기능 구현
     */
    @Override
    protected void setFunc() throws Exception {

        setData();
    }

    private void setData() throws Exception {
        // Skipped when there were no arguments, leaving every text view at its layout default.
        if( jsonObject != null ) {
            measurepoint mPoint = new measurepoint();
            mPoint.setDisplayValue(app.getCurrentWorkInfo().workDisplay);
            mPoint.setWorkCoord(app.getCurrentWorkInfo().workCoord);
            // The JSON "x" value is stored as the map latitude and "y" as the map longitude; both
            // are strings parsed with Double.parseDouble, so a non-numeric value throws and stops
            // the rest of the display.
            mPoint.setMpLatMap(Double.parseDouble(jsonObject.getString("x")));
            mPoint.setMpLonMap(Double.parseDouble(jsonObject.getString("y")));
            // The global flag chooses which of two conversion methods turns the map coordinates
            // into the origin values read below.
            if( GLV.droneGlobal ) {
                mPoint.autoCalcByGoogleTmNoCalib();
            } else {
                mPoint.autoCalcByDaumTmNoCalib();
            }

            // Math.abs drops the sign, so southern or western coordinates are shown without a
            // minus.
            tv_lat.setText(TSDispFormat.getLatLon4DispShort(""+Math.abs(mPoint.getOriginLatO())));
            tv_lon.setText(TSDispFormat.getLatLon4DispShort(""+Math.abs(mPoint.getOriginLonO())));
            tv_y.setText(Util.AppPointDecimalString(mPoint.getOriginX(), 3));
            tv_x.setText(Util.AppPointDecimalString(mPoint.getOriginY(), 3));

            /** fullAddress */
            String fullAddress = jsonObject.getString("fullAddress");
            // An empty address is shown as it is. Otherwise every "|" separator becomes a space,
            // so "A|B|C" is shown as "A B C".
            if("".equals(fullAddress)) {
                tv_addr.setText(fullAddress);

            } else {
                fullAddress=   fullAddress.replaceAll("\\|", " ");
                tv_addr.setText(fullAddress);
            }

            // Parcel fields are filled only when "l_gid" exists, and each getString throws if its
            // own key is missing, leaving the remaining fields unset.
            if(jsonObject.has("l_gid")){
                tv_l_jangbu_type.setText(jsonObject.getString("l_jangbuType"));
                tv_l_owner_type.setText(jsonObject.getString("l_ownerType"));
                tv_l_si_type.setText(jsonObject.getString("l_siType"));
                tv_l_jimok.setText(jsonObject.getString("l_jimok"));
                tv_l_label.setText(jsonObject.getString("l_label"));
                // The area string is converted to a double and shown with three decimals.
                tv_l_area.setText(Util.AppPointDecimalString(Util.convertStrToDouble(jsonObject.getString("l_area")), 3));
                tv_l_occ.setText(jsonObject.getString("l_occ"));
                tv_l_occ_date.setText(jsonObject.getString("l_occDate"));
                tv_l_reg_date.setText(jsonObject.getString("l_regDate"));
            }
        }
    }

    @Override
    public void onClick(View v) {

        // The close button is the only view given this listener, so no other id needs handling.
        if (v.getId() == R.id.btn_close) {
            closePopup();
        }
    }
}
