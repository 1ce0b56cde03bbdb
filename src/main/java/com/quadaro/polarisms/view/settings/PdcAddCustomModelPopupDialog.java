/*
 * Adds, edits or deletes a custom model record (name, image width and height, fov) kept in shared
 * preferences under five slot keys, CM1 to CM5. The caller supplies arguments with "mode" and, for
 * edits, a serialized "modItem". onAttach caches the preferences, and onCreateDialog then runs
 * setInit, setView and setFunc in that order. Save and delete each open a confirmation alert whose
 * positive button writes a pipe-separated record, or an empty string, into one slot. It then
 * commits, reports a result code to DialogListener and dismisses. A model whose key equals the
 * PDC_MODEL preference cannot be deleted.
 */
package com.quadaro.polarisms.view.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.polarisms.R;
import com.quadaro.polarisms.entity.pdc.PdcDroneModelInfo;

public class PdcAddCustomModelPopupDialog extends DialogFragment {

    public static final String TAG = PdcAddCustomModelPopupDialog.class.getName();

    protected Activity mActivity = null;
    protected SmartMGApplication app = null;
    protected SharedPreferences pref = null;
    protected SharedPreferences.Editor edit = null;

    /**
     * Modes decide whether fields are prefilled and delete is shown. Actions pick the write method
     * in confirmMessage. The two sets share values but are compared in separate places.
     */
    public static final int MODE_ADD = 100;
    public static final int MODE_MOD = 200;

    public static final int ACTION_ADD = 100;
    public static final int ACTION_MOD = 200;
    public static final int ACTION_DEL = 300;

    /**
     * Result codes sent to DialogListener: add passes the stored record string, while mod and
     * delete pass modItem.
     */
    public static final int RET_ADD_SUCCESS = 1000;
    public static final int RET_MOD_SUCCESS = 2000;
    public static final int RET_DEL_SUCCESS = 3000;
    public static final int RET_FAIL = -1000;

    private int mMode = MODE_ADD;
    /**
     * Read only in MODE_MOD. Its getCustomIndex picks which CM slot the edit and delete paths
     * overwrite.
     */
    private PdcDroneModelInfo modItem = null;

    private TextView tv_title = null;
    private EditText et_input_model_name = null;
    private EditText et_input_image_w = null;
    private EditText et_input_image_h = null;
    private EditText et_input_fov = null;
    private Button btn_delete = null;
    private Button btn_cancel = null;
    private Button btn_save = null;

    /**
     * Must be set before any confirmation is accepted, because each success path calls it without
     * a null check.
     */
    protected DialogListener mDialogListener = null;

    public void setDialogListener(DialogListener dialogListener) {
        mDialogListener = dialogListener;
    }

    public static interface DialogListener {
        void dialogListener(int ret, Object obj);
    }

    /**
     * Takes no parameters so the framework can recreate the fragment; inputs come through the
     * arguments Bundle instead.
     */
    public PdcAddCustomModelPopupDialog() {
        super();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is cast to Activity and its application to SmartMGApplication.
        // onCreateDialog and every handler use these fields, which exist only after attachment.
        mActivity = (Activity) context;
        app = (SmartMGApplication) mActivity.getApplicationContext();
        pref = app.getPreferencesManager().getSharedPreferences();
        edit = app.getPreferencesManager().getSharedPreferencesEditor();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState){
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, 2);
        LayoutInflater inflater = mActivity.getLayoutInflater();
        View v = inflater.inflate(R.layout.pdc_add_custom_model_popupdialog, null);

        // The order is required: setInit reads the mode and item, setView binds the widgets and
        // listeners, and setFunc uses both. An exception is printed and the dialog is still built
        // from the inflated view.
        try{
            setInit();
            setView(v);
            setFunc();
        }catch (Exception e) {
            e.printStackTrace();
        }

        builder.setView(v);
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

    protected void setInit() throws Exception{

        // A missing "mode" defaults to add. If no arguments were set, arg is null and setup stops
        // in onCreateDialog's catch.
        Bundle arg = getArguments();
        mMode = arg.getInt("mode", MODE_ADD);
        if (mMode == MODE_MOD) {
            // The item is read only in edit mode; loadModData, modInputData and delInputData all
            // depend on it.
            modItem = (PdcDroneModelInfo) arg.getSerializable("modItem");
        }
    }

    protected void setView(View v) throws Exception{

        tv_title = v.findViewById(R.id.tv_title);
        et_input_model_name = v.findViewById(R.id.et_input_model_name);
        et_input_image_w = v.findViewById(R.id.et_input_image_w);
        et_input_image_h = v.findViewById(R.id.et_input_image_h);
        et_input_fov = v.findViewById(R.id.et_input_fov);
        btn_delete = v.findViewById(R.id.btn_delete);
        btn_cancel = v.findViewById(R.id.btn_cancel);
        btn_save = v.findViewById(R.id.btn_save);

        // One shared listener handles all three buttons and dispatches by view id.
        btn_delete.setOnClickListener(listener);
        btn_cancel.setOnClickListener(listener);
        btn_save.setOnClickListener(listener);
    }

    protected void setFunc() throws Exception{
        // The delete button appears only in edit mode, where the fields are also prefilled from
        // modItem.
        if (mMode == MODE_MOD) {
            btn_delete.setVisibility(View.VISIBLE);
            loadModData();
        }else {
            btn_delete.setVisibility(View.GONE);
        }

    }

    public View.OnClickListener listener = new View.OnClickListener() {
        public void onClick(View v) {

            int id = v.getId();

            if (id == R.id.btn_save) {
                // Validation runs before the confirmation. The confirmed write method reads and
                // converts the fields again rather than reusing these values.
                if (checkInputData()) {
                    if (mMode == MODE_ADD)
                        confirmMessage(ACTION_ADD, R.string.notification, R.string.do_you_want_to_add_a_custom_model, R.string.save, R.string.cancel);
                    else
                        confirmMessage(ACTION_MOD, R.string.notification, R.string.do_you_want_to_edit_a_custom_model, R.string.mod, R.string.cancel);
                }
            } else if (id == R.id.btn_delete) {
                // Delete asks for confirmation only in edit mode and only when checkDelData allows
                // it.
                if (mMode == MODE_MOD && checkDelData()) confirmMessage(ACTION_DEL, R.string.notification, R.string.do_you_wnat_to_delete_a_custom_model, R.string.delete, R.string.cancel);
            } else if (id == R.id.btn_cancel) {
                // Cancel closes the dialog without notifying the listener.
                getDialog().dismiss();
            }
        }
    };

    private boolean checkDelData() {
        try {
            // PDC_MODEL is compared with the item's key; on a match a toast is shown and deletion
            // is refused. An empty PDC_MODEL allows deletion, and any exception refuses it.
            String pref_model = pref.getString("PDC_MODEL", "");
            if (! pref_model.equals("")) {
                String key = modItem.getKey();
                if (pref_model.equals(key)) {
                    Util.showToast(R.string.selected_models_cnanot_be_deleted);
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Only rejects an empty name or numbers that are zero or negative, so blank numeric fields fail
     * if the converter yields zero for them.
     */
    private boolean checkInputData() {
        try {
            String input_model_name = et_input_model_name.getText().toString();
            // All three numbers are converted before any check, so an exception during conversion
            // reaches the catch and returns false with no toast.
            int image_width = Util.convertStrToInteger(et_input_image_w.getText().toString());
            int image_height = Util.convertStrToInteger(et_input_image_h.getText().toString());
            double fov = Util.convertStrToDouble(et_input_fov.getText().toString());

            // Checks run in field order and stop at the first failure, so only one toast appears.
            // A name made only of spaces passes.
            if (input_model_name.equals("")) {
                Util.showToast(R.string.please_input_model_name);
                return false;
            }

            if (image_width <= 0) {
                Util.showToast(R.string.please_input_image_width);
                return false;
            }

            if (image_height <= 0) {
                Util.showToast(R.string.please_input_image_height);
                return false;
            }

            // For example, fov text "0" or "-5" fails here, while "84.0" passes.
            if (fov <= 0) {
                Util.showToast(R.string.please_input_fov);
                return false;
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * title, msg, ok and ng are string resource ids. The alert cannot be cancelled by back or an
     * outside touch, so only its two buttons close it. The positive button routes action to the
     * matching write method.
     */
    private void confirmMessage(final int action, final int title, final int msg, final int ok, final int ng) {
        try {
            AlertDialog.Builder dig = new AlertDialog.Builder(mActivity);
            dig.setTitle(title).setMessage(msg).setCancelable(false).setPositiveButton(ok,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            switch (action) {
                                case ACTION_ADD: saveInputData(); break;
                                case ACTION_MOD: modInputData(); break;
                                case ACTION_DEL: delInputData(); break;
                            }
                        }
                    });
            dig.setNegativeButton(ng, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // "No" 버튼 클릭시
                    dialog.cancel(); // AlertDialog를 닫습니다.
                }
            });
            AlertDialog dialog = dig.create();
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveInputData() {
        try {
            String input_model_name = et_input_model_name.getText().toString();
            int image_width = Util.convertStrToInteger(et_input_image_w.getText().toString());
            int image_height = Util.convertStrToInteger(et_input_image_h.getText().toString());
            double fov = Util.convertStrToDouble(et_input_fov.getText().toString());

            // The moment of saving is stored as the record's creation time.
            long create_date = System.currentTimeMillis();
            // Slots are searched from CM1 upward and the first empty one is used, so a slot freed
            // by delete is reused before later ones. For example, full CM1 and CM2 with an empty
            // CM3 give index 3. When all five are filled, a toast is shown and the method returns
            // without writing or notifying.
            int index = 0;
            if (pref.getString("CM1", "").equals("")) {
                index = 1;
            } else if (pref.getString("CM2", "").equals("")) {
                index = 2;
            } else if (pref.getString("CM3", "").equals("")) {
                index = 3;
            } else if (pref.getString("CM4", "").equals("")) {
                index = 4;
            } else if (pref.getString("CM5", "").equals("")) {
                index = 5;
            } else {
                Util.showToast(R.string.cannot_register_more_than_six);
                return;
            }

            // Record layout is index|name|width|height|fov|createMillis, for example
            // "3|MyCam|4000|3000|84.0|" followed by the millisecond time.
            StringBuffer data = new StringBuffer();
            data.append("" + index)
                    .append("|" + input_model_name)
                    .append("|" + image_width)
                    .append("|" + image_height)
                    .append("|" + fov)
                    .append("|" + create_date);

            // index is 1 to 5 at this point, so exactly one slot is written.
            switch (index) {
                case 1: edit.putString("CM1", data.toString()); break;
                case 2: edit.putString("CM2", data.toString()); break;
                case 3: edit.putString("CM3", data.toString()); break;
                case 4: edit.putString("CM4", data.toString()); break;
                case 5: edit.putString("CM5", data.toString()); break;
            }
            // commit writes synchronously, so the stored record is in place before the listener
            // runs.
            edit.commit();

            // The caller receives the raw record string, not a model object.
            mDialogListener.dialogListener(RET_ADD_SUCCESS, data.toString());
            getDialog().dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void modInputData() {
        try {
            String input_model_name = et_input_model_name.getText().toString();
            int image_width = Util.convertStrToInteger(et_input_image_w.getText().toString());
            int image_height = Util.convertStrToInteger(et_input_image_h.getText().toString());
            double fov = Util.convertStrToDouble(et_input_fov.getText().toString());

            // Editing replaces the stored creation time with the current time.
            long create_date = System.currentTimeMillis();
            // The record keeps its slot from modItem. An index outside 1 to 5 matches no case, but
            // the commit and callback still run.
            int index = modItem.getCustomIndex();

            StringBuffer data = new StringBuffer();
            data.append("" + index)
                    .append("|" + input_model_name)
                    .append("|" + image_width)
                    .append("|" + image_height)
                    .append("|" + fov)
                    .append("|" + create_date);

            switch (index) {
                case 1: edit.putString("CM1", data.toString()); break;
                case 2: edit.putString("CM2", data.toString()); break;
                case 3: edit.putString("CM3", data.toString()); break;
                case 4: edit.putString("CM4", data.toString()); break;
                case 5: edit.putString("CM5", data.toString()); break;
            }
            edit.commit();

            // The same modItem object is updated to the new values and passed back to the
            // listener.
            modItem.setModel(input_model_name);
            modItem.setImageWidth(image_width);
            modItem.setImageHeight(image_height);
            modItem.setFov(fov);
            modItem.setCustomCreateDate(create_date);
            mDialogListener.dialogListener(RET_MOD_SUCCESS, modItem);
            getDialog().dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void delInputData() {
        try {
            int index = modItem.getCustomIndex();

            switch (index) {
                // Deleting stores an empty string instead of removing the key, which
                // saveInputData's slot search treats as free.
                case 1: edit.putString("CM1", ""); break;
                case 2: edit.putString("CM2", ""); break;
                case 3: edit.putString("CM3", ""); break;
                case 4: edit.putString("CM4", ""); break;
                case 5: edit.putString("CM5", ""); break;
            }
            edit.commit();

            // The listener receives the removed modItem.
            mDialogListener.dialogListener(RET_DEL_SUCCESS, modItem);
            getDialog().dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadModData() {
        try {
            // Repeats the mode check already made in setFunc.
            if (mMode == MODE_ADD)  return;

            // Title, fields and save label switch to edit wording. Numbers are shown through
            // string concatenation, so an fov of 84.0 appears as "84.0".
            tv_title.setText(R.string.mod_custom_model);
            et_input_model_name.setText(modItem.getName());
            et_input_image_w.setText("" + modItem.getImageWidth());
            et_input_image_h.setText("" + modItem.getImageHeight());
            et_input_fov.setText("" + modItem.getFov());

            btn_save.setText(R.string.mod);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
