/*
 * Dialog for adding or editing one break point of a cross stakeout template: its name, horizontal
 * and vertical values, and a vertical type picked in a spinner. onCreateDialog runs setInit,
 * setView and setFunc in that order, because the mode read from the arguments decides which
 * buttons appear and whether the fields are prefilled. Add and save validate the inputs, build a
 * new VO and pass it, with an action code and, for edits, the position, to the target fragment's
 * onActivityResult before closing. Delete first asks for confirmation. actionDelete then sends its
 * own action code and the position.
 */
package com.quadaro.smartmagnetts.view.settings.popup;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.quadaro.fisdrone.entity.settings.CrossStakeoutTemplateBpVO;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.polarisms.R;
import com.quadaro.smartmagnetts.view.TSBaseDialogFragment;

/**
 * 크로스 스테이크 아웃. 템플릿 생성. 브레이크 포인트 추가 팝업
 */
public class TSAddTemplateBreakPointPopup extends TSBaseDialogFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener{
    public static final String TAG = "TSAddTemplateBreakPointPopup";

    /**
     * Starts as CREATE_VIEW; setInit overwrites it from the "mode" argument.
     */
    int op_mode= 10;
    /**
     * Index of the edited item, -1 in create mode. Save and delete send it back as "mod_pos".
     */
    int mod_pos = -1;

    /**
     * Only used to prefill the fields. A save sends a freshly built VO, not this object.
     */
    CrossStakeoutTemplateBpVO mod_item = null;

    //ui
    TextView tv_title = null;
    EditText et_bp_name = null;
    EditText et_horizontal = null;
    EditText et_vertical = null;
    Spinner spinner_vert_type = null;
    TextView tv_vert_type_unit = null;
    ArrayAdapter<CharSequence> adapter_vert_type = null;

    //상수
    public static final int CREATE_VIEW = 10;
    public static final int MOD_VIEW = 20;

    public static final int DEFAULT_BP_NAME = 1;

    public TSAddTemplateBreakPointPopup(){}

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_DARK);
        View view = getActivity().getLayoutInflater().inflate(R.layout.ts_add_template_break_point_popup, null);

        // Exceptions from the three steps are only printed, so the dialog is still built with
        // whatever was set up before the failure.
        try{
            setInit();
            setView(view);
            setFunc();
        }catch (Exception e){
            e.printStackTrace();
        }

        builder.setView(view);

        return builder.create();
    }

    @Override
    protected void setInit() throws Exception{
        super.setInit();

        // getArguments() is dereferenced without a check, so an arguments Bundle is required. Any
        // mode other than MOD_VIEW, including a missing key, means create.
        int get_mode = getArguments().getInt("mode", CREATE_VIEW);
        if(get_mode == MOD_VIEW){
            op_mode = MOD_VIEW;
            mod_pos = getArguments().getInt("pos",-1);
            // A missing "bp_item" leaves mod_item null, and setModViewAndData then leaves the
            // fields empty.
            mod_item = (CrossStakeoutTemplateBpVO) getArguments().getSerializable("bp_item");
        }
        else{
            op_mode = CREATE_VIEW;
            mod_pos = -1;
        }
    }

    @Override
    protected void setView(View view) throws  Exception{
        super.setView(view);

        tv_title = view.findViewById(R.id.tv_title);
        et_bp_name = view.findViewById(R.id.et_bp_name);
        et_horizontal = view.findViewById(R.id.et_horizontal);
        et_vertical = view.findViewById(R.id.et_vertical);
        spinner_vert_type = view.findViewById(R.id.spinner_vert_type);
        // The order of template_vert_type defines the type numbers. makeVO stores the selected
        // position, and the list adapter's calcSlope switches on it. Reordering the array would
        // therefore change the meaning of stored items.
        adapter_vert_type = ArrayAdapter.createFromResource(mActivity, R.array.template_vert_type, R.layout.spinner_custom_item);
        adapter_vert_type.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
        spinner_vert_type.setAdapter(adapter_vert_type);
        spinner_vert_type.setOnItemSelectedListener(this);
        tv_vert_type_unit = view.findViewById(R.id.tv_vert_type_unit);

        // 수정모드일 때
        if(op_mode == MOD_VIEW){
            // btn_del gets a listener only in modify mode, so it never reaches onClick while
            // creating.
            view.findViewById(R.id.btn_del).setVisibility(View.VISIBLE);
            view.findViewById(R.id.btn_del).setOnClickListener(this);
            ((Button)view.findViewById(R.id.btn_add)).setText(R.string.save);
        }
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        // In modify mode btn_add is relabelled Save, and onClick routes it to actionMod instead of
        // actionAdd.
        view.findViewById(R.id.btn_add).setOnClickListener(this);
    }

    @Override
    protected void setFunc() throws Exception{
        super.setFunc();
        autoSetBpName();
        setModViewAndData();
    }

    private void autoSetBpName(){
        try{
            if(op_mode == CREATE_VIEW){
                // The suggested name arrives as an int and becomes editable text, e.g. 3 gives
                // "3", or "1" when the argument is absent.
                et_bp_name.setText(""+getArguments().getInt("bp_name", DEFAULT_BP_NAME));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void setModViewAndData(){
        if(op_mode == CREATE_VIEW){
            return;
        }

        // With no item, modify mode still shows Save and Delete but keeps the default title and
        // empty fields.
        if(mod_item == null){
            return;
        }

        tv_title.setText(R.string.mod_breakpoint);

        et_bp_name.setText(mod_item.getBpName().toString());
        et_horizontal.setText(String.valueOf(mod_item.getBpHori()));
        et_vertical.setText(String.valueOf(mod_item.getBpVeri()));
        spinner_vert_type.setSelection(mod_item.getBpVertType());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_cancel:
                actionCancel();
                break;
            case R.id.btn_add:
                if(op_mode == MOD_VIEW){
                    actionMod();
                }
                else{
                    actionAdd();
                }
                break;
            case R.id.btn_del:
                actionDel();
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()){
            case R.id.spinner_vert_type:
                // Case 0 has no break and falls into case 1, so both end showing unit_m. Positions
                // 2 and 3 show unit_per and unit_rate.
                switch (position){
                    case 0:
                        tv_vert_type_unit.setText(R.string.unit_m);
                    case 1:
                        tv_vert_type_unit.setText(R.string.unit_m);
                        break;
                    case 2:
                        tv_vert_type_unit.setText(R.string.unit_per);
                        break;
                    case 3:
                        tv_vert_type_unit.setText(R.string.unit_rate);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * 삭제 요청 후 성공 후에 호출
     */
    @Override
    protected void actionDelete() {
        // The extras go onto the host activity's own intent object, so keys written by earlier
        // results stay on it. Each path uses a different "action" value: 10001000 for add,
        // 10002000 for save, and 10003000 here. getTargetFragment() is used unchecked, so the
        // popup must be shown with a target fragment set.
        Intent intent = getActivity().getIntent();
        intent.putExtra("action", 10003000);
        intent.putExtra("mod_pos", mod_pos);
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        closePopup();
    }

    /**
     * 삭제버튼을 눌렀을 때
     */
    private void actionDel() {
        try{
            // Only opens the confirmation, passing 1000. Nothing is sent to the target fragment
            // from here.
            alertDialog_show(getString(R.string.notification),
                    getString(R.string.are_you_sure_you_want_to_delete_this_point),
                    getString(R.string.delete),
                    getString(dji.midware.R.string.cancel),
                    1000);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 수정버튼 클릭 시
     */
    private void actionMod(){
        // On failed input the dialog stays open and a toast asks for values.
        if(checkInputData()){
            // makeVO parses with Double.parseDouble. checkInputData has already confirmed that
            // both fields parse as numbers.
            CrossStakeoutTemplateBpVO item = makeVO();

            Intent intent = getActivity().getIntent();
            // Unlike actionAdd, this result also carries mod_pos, the index read in setInit.
            intent.putExtra("action", 10002000);
            intent.putExtra("bp_item", item);
            intent.putExtra("mod_pos", mod_pos);
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
            closePopup();
        }
        else{
            Util.showToast(mActivity, R.string.please_input_value);
        }
    }


    /**
     * 취소버튼 클릭 시
     */
    private void actionCancel(){
        closePopup();
    }

    /**
     * 등록버튼 클릭 시
     */
    private void actionAdd(){
        if(checkInputData()){
            CrossStakeoutTemplateBpVO item = makeVO();

            Intent intent = getActivity().getIntent();
            intent.putExtra("action", 10001000);
            intent.putExtra("bp_item", item);
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
            closePopup();
        }
        else{
            Util.showToast(mActivity, R.string.please_input_value);
        }
    }

    /**
     * 등록버튼 동작할 때 입력조건 체크
     */
    private boolean checkInputData(){
        // Empty fields and text that is not a number fail the check.
        boolean input_check = true;
        try{
            String bp_name = et_bp_name.getText().toString();
            String hori = et_horizontal.getText().toString();
            String veri = et_vertical.getText().toString();
            // The name is only checked for emptiness, so a name made of spaces passes. Example:
            // horizontal "2.5" with vertical "x" passes these checks, then fails at the second
            // parse and returns false.
            if(bp_name.equals("")){
                input_check = false;
                return input_check;
            }
            else if(hori.equals("")){
                input_check = false;
                return input_check;
            }
            else if(veri.equals("")){
                input_check = false;
                return input_check;
            }
            // The results are discarded. These calls only make unparsable text throw into the
            // catch below.
            Double.parseDouble(hori);
            Double.parseDouble(veri);

        }catch (Exception e){
            e.printStackTrace();
            input_check = false;
            return input_check;
        }

        return input_check;
    }

    /**
     * 입력 데이터를 VO형태로 변환
     */
    private CrossStakeoutTemplateBpVO makeVO(){
        String bp_name = et_bp_name.getText().toString();
        String hori = et_horizontal.getText().toString();
        String veri = et_vertical.getText().toString();

        // Only these four values are set on a new object, so in modify mode nothing else from
        // mod_item is carried over.
        CrossStakeoutTemplateBpVO item = new CrossStakeoutTemplateBpVO();
        item.setBpName(bp_name);
        item.setBpHori(Double.parseDouble(hori));
        item.setBpVeri(Double.parseDouble(veri));
        // The selected spinner position becomes the stored vertical type.
        item.setBpVertType(spinner_vert_type.getSelectedItemPosition());

        return item;
    }

}
