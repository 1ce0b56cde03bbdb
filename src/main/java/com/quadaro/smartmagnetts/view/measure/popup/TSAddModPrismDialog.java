/*
 * Shows a dialog for adding a new prism or for editing or deleting an existing one, stored through
 * PolaPrismDB. The arguments bundle picks the mode and the list index. setInit loads the PrismVO
 * at that index from TSPrismList, setView binds the widgets to one shared click listener, and
 * setFunc fills the title, the button set and, in edit mode, the current values. Saving checks the
 * name, rejects a name already used by another prism, then inserts or updates and reports back to
 * the target fragment's onActivityResult with KEY_ADDED_PRISM. Deleting first asks for
 * confirmation, and the default prism is refused before that.
 */
package com.quadaro.smartmagnetts.view.measure.popup;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.quadaro.fisdrone.entity.settings.PrismVO;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.utility.polarisDB.PolaPrismDB;
import com.quadaro.polarisms.R;
import com.quadaro.smartmagnetts.utility.TSPrismList;
import com.quadaro.smartmagnetts.view.TSBaseDialogFragment;

public class TSAddModPrismDialog extends TSBaseDialogFragment {

    public static final String TAG = TSAddModPrismDialog.class.getName();

    /**
     * setInit reads KEY_MODE and KEY_IDX from the arguments, and KEY_ADDED_PRISM carries the
     * inserted PrismVO in the result intent.
     */
    public static final String KEY_MODE = "mode";
    public static final String KEY_IDX = "idx";
    public static final String KEY_ADDED_PRISM = "addedPrism";

    public static final int MODE_ADD = 0;
    public static final int MODE_EDIT = 1;

    /**
     * Stays MODE_ADD when there are no arguments or no KEY_MODE entry. setFunc and
     * actionButtonSaveAndMod treat any other value as edit.
     */
    private int mMode = MODE_ADD;

    private boolean mActionFlag = false;
    private int mIdx = 0;
    /**
     * Loaded in setInit in both modes. In edit mode it supplies the initial field values and the
     * idx used for update, delete and the duplicate check.
     */
    private PrismVO mPrismVO = null;

    TextView tv_title = null;
    EditText et_prism_name = null;
    EditText et_prism_const = null;
    CheckBox ckb_prism_360 = null;
    Button btn_close = null;
    Button btn_del = null;
    Button btn_add_and_mod = null;

    /**
     * One listener serves all three buttons and dispatches on the view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_close:
                    actionClosePopup(false);
                    break;
                case R.id.btn_del:
                    // 기본 프리즘은 삭제할 수 없습니다.
                    if ( mPrismVO.isPrismDefault() ) {
                        Util.showToast(mActivity, R.string.cannot_delete_base_prism_info);
                    }else {
                        actionButtonDel();
                    }
                    break;
                case R.id.btn_add_and_mod:
                    actionButtonSaveAndMod();
                    break;
                default :
                    break;
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The layout is inflated with no parent, so the builder's setView is what attaches it.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity,
                AlertDialog.THEME_HOLO_DARK);
        View view = mActivity.getLayoutInflater().inflate(R.layout.ts_add_mod_prism_dialog, null);
        // The order matters: setInit loads the prism, setView binds the widgets, and setFunc needs
        // both. An exception in any step is only printed, and the dialog is still built with
        // whatever was set up.
        try {
            setInit();
            setView(view);
            setFunc();
        } catch (Exception e) {
            e.printStackTrace();
        }
        builder.setView(view);
        return builder.create();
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
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void setInit() throws Exception {
        super.setInit();
        setCancelable(true);
        Bundle bundle = getArguments();
        if (bundle!=null) {
            mMode = bundle.getInt(KEY_MODE, MODE_ADD);
            mIdx = bundle.getInt(KEY_IDX, 0);
        }
        // This also runs in add mode; with no arguments mIdx stays 0, so the entry at index 0 is
        // loaded.
        mPrismVO = TSPrismList.getPrismInfo(mIdx);
    }

    @Override
    protected void setView(View view) throws Exception {
        super.setView(view);
        tv_title = view.findViewById(R.id.tv_title);
        et_prism_name = view.findViewById(R.id.et_prism_name);
        et_prism_const = view.findViewById(R.id.et_prism_const);
        ckb_prism_360 = view.findViewById(R.id.ckb_prism_360);
        btn_close = view.findViewById(R.id.btn_close);
        btn_del = view.findViewById(R.id.btn_del);
        btn_add_and_mod = view.findViewById(R.id.btn_add_and_mod);
        btn_close.setOnClickListener(clickListener);
        btn_del.setOnClickListener(clickListener);
        btn_add_and_mod.setOnClickListener(clickListener);
    }

    @Override
    protected void setFunc() throws Exception {
        super.setFunc();
        if (mMode==MODE_ADD) {
            tv_title.setText(R.string.add_prism);
            btn_close.setVisibility(View.VISIBLE);
            btn_del.setVisibility(View.GONE);
            btn_add_and_mod.setVisibility(View.VISIBLE);
            btn_add_and_mod.setText(R.string.add);
        }else {
            tv_title.setText(R.string.mod_prism);
            btn_close.setVisibility(View.VISIBLE);
            btn_del.setVisibility(View.VISIBLE);
            btn_add_and_mod.setVisibility(View.VISIBLE);
            btn_add_and_mod.setText(R.string.mod);
            et_prism_name.setText(mPrismVO.getPrismName());
            // The constant is concatenated into a string, so the field shows the stored number
            // unformatted.
            et_prism_const.setText(mPrismVO.getPrismConst()+"");
            // The 360 flag is stored as 1 when checked; any other value leaves the box unchecked.
            if (mPrismVO.getPrism360()==1) {
                ckb_prism_360.setChecked(true);
            }else {
                ckb_prism_360.setChecked(false);
            }
        }
        et_prism_name.requestFocus();
        Util.callSoftKeyBoard(mActivity);
    }

    /**
     * Hides the keyboard first. Only when added is true does it put prismVO (null for edit and
     * delete) into the host activity's intent and call the target fragment's onActivityResult
     * directly with the target request code; the popup closes in every case.
     */
    private void actionClosePopup(boolean added, PrismVO prismVO) {
        Util.callHideSoftKeyBoard(mActivity, et_prism_name);
        if (added) {
            Intent resultIntent = mActivity.getIntent();
            resultIntent.putExtra(KEY_ADDED_PRISM, prismVO);
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, resultIntent);
        }
        closePopup();
    }

    private void actionClosePopup(boolean added) {
        actionClosePopup(added, null);
    }

    private void actionButtonSaveAndMod() {
        try {
            // The name is trimmed, so a name of only spaces counts as empty. The constant is
            // parsed by Util.convertStrToInteger, and the checkbox becomes 1 or 0.
            String addNameStr = et_prism_name.getText().toString().trim();
            int addConstStr = Util.convertStrToInteger(et_prism_const.getText().toString().trim());
            int add360Str = 0;
            if (ckb_prism_360.isChecked()) {
                add360Str = 1;
            }
            if ("".equals(addNameStr)) {
                Util.showToast(mActivity, R.string.please_check_input_value);
            } else if ("".equals(addConstStr)) {
                Util.showToast(mActivity, R.string.please_check_input_value);
            }else {
                // A duplicate name stops here. checkDupPrismName has already shown its toast, and
                // the dialog stays open.
                if (!checkDupPrismName(addNameStr, mPrismVO.getIdx())) {
                    if ( mMode==MODE_ADD ) {
                        // On insert success, the newest row from selectPrsimLastOne is returned to
                        // the caller as the added prism. On failure a toast appears and the dialog
                        // stays open for another try.
                        if (PolaPrismDB.insertPrismInfo(app, addNameStr, addConstStr,
                                add360Str)) {
                            Util.showToast(mActivity, R.string.complete_save);
                            actionClosePopup(true,
                                    PolaPrismDB.selectPrsimLastOne(app));
                        } else {
                            Util.showToast(mActivity, R.string.fail_save);
                        }
                    }else {
                        // The update reuses the loaded prism's idx, and the result carries no
                        // PrismVO.
                        if (PolaPrismDB.updatePrismByIdx(app, mPrismVO.getIdx(),
                                addNameStr, addConstStr, add360Str)) {
                            Util.showToast(mActivity, R.string.complete_edit);
                            actionClosePopup(true);
                        } else {
                            Util.showToast(mActivity, R.string.fail_save);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true and shows a toast when another prism in TSPrismList has exactly the same
     * case-sensitive name. The entry whose idx equals the given idx is skipped, so an edited prism
     * may keep its own name. The toast text differs when the clashing entry is the default prism.
     * If walking the list throws, the error is printed and false is returned, which lets the save
     * go on.
     */
    private boolean checkDupPrismName(String name, int idx) {
        try {
            for (PrismVO prismVO : TSPrismList.getPrismList()) {
                if (name.equals(prismVO.getPrismName())) {
                    if (idx!=prismVO.getIdx()) {
                        if (prismVO.isPrismDefault()) {
                            Util.showToast(mActivity, R.string.duplication_default_prsim_name);
                        }else {
                            Util.showToast(mActivity, R.string.duplication_prsim_name);
                        }
                        return true;
                    }
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return false;
    }

    private void actionButtonDel() {
        try {
            // Only opens a confirmation with request code 1000; the removal itself is in the
            // actionDelete override.
            alertDialog_show(getString(R.string.notification), getString(R.string.are_you_sure_you_want_to_delete_this_prism),
                    getString(R.string.delete), getString(dji.midware.R.string.cancel), 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void actionDelete() {
        try {
            PolaPrismDB.deletePrismByIdx(mActivity, mPrismVO.getIdx());
        } catch (Exception e) {
            e.printStackTrace();
        }
        actionClosePopup(true);
    }
}
