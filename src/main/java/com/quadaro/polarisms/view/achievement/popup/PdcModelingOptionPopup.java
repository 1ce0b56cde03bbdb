/*
 * Shows a dark-themed dialog that lists the modeling options held by the shared
 * PdcModelingOptionManager instance, with one close button. onAttach must run first, because
 * onCreateDialog takes the inflater, theme context and application from the stored activity.
 * Inside onCreateDialog, setInit fetches the list and builds the adapter, setView binds that
 * adapter and the close button, and setFunc applies initial values. They run in that order because
 * setView needs the adapter. Each time the fragment's view is destroyed, the registered listener
 * receives ACTION_CLOSE.
 */
package com.quadaro.polarisms.view.achievement.popup;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.utility.OnSingleClickListener;
import com.quadaro.polarisms.R;
import com.quadaro.polarisms.view.achievement.PdcModelingOptionManager;
import com.quadaro.polarisms.view.achievement.PdcModelingOptionVO;
import com.quadaro.polarisms.view.achievement.adapter.PdcModelingPopupAdapter;

import java.util.Vector;

/**
 * 설명 : MODELING OPTION 팝업
 */
public class PdcModelingOptionPopup extends DialogFragment {

    public static final String TAG = PdcModelingOptionPopup.class.getSimpleName();

    /**
     * Action code that onDestroyView sends to the listener; the object argument that goes with it
     * is null.
     */
    public static final int ACTION_CLOSE = 900;

    Activity mActivity = null;

    protected  DialogListener mDialogListener = null;

    SmartMGApplication app = null;

    SharedPreferences pref = null;
    SharedPreferences.Editor edit = null;

    private RecyclerView recycler_modeling_list = null;
    private PdcModelingPopupAdapter mModelingPopupAdapter = null;
    private Vector<PdcModelingOptionVO> mOptionList = null;

    /**
     * Callback that tells the host about dialog actions; the only action this class sends is
     * ACTION_CLOSE.
     */
    public interface DialogListener {
        void dialogListener(int action, Object object);
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast requires the host context to be an Activity; any other Context type throws
        // ClassCastException here.
        mActivity = (Activity) context;
    }

    /**
     * 설명 : listener 설장 함수
     * @param mDialogListener
     */
    public void setDialogListener(DialogListener mDialogListener) {
        this.mDialogListener = mDialogListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, AlertDialog.THEME_HOLO_DARK);

        // Get the layout inflater
        LayoutInflater inflater = mActivity.getLayoutInflater();
        View view = inflater.inflate(R.layout.pdc_modeling_option_popup, null);

        // All three setup steps share one try block, so an exception in an earlier step skips the
        // later ones, but the dialog is still built and returned with the view as far as setup
        // got.
        try {

            setInit();
            setView(view);
            setFunc();

        } catch (Exception e) {
            e.printStackTrace();
        }

        builder.setView(view);
        AlertDialog alertDialog = builder.create();
        return alertDialog;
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
        // This runs on every teardown of the view, whether it comes from the close button or
        // another dismissal, so the host hears of every close.
        if (mDialogListener != null) {
            mDialogListener.dialogListener(ACTION_CLOSE, null);
        }

    }

    /**
     * 설명 : adpater로 보낼 데이터 가져 오는 함수
     */
    private void makeList() {

        // The adapter receives whatever list reference the manager returns here.
        mOptionList = PdcModelingOptionManager.getInstance().getModelingOptionList();
    }

    /**
     * 설명 : 초기화 함수
     */
    protected void setInit() throws Exception {

        app = (SmartMGApplication) mActivity.getApplication();
        pref = app.getPreferencesManager().getSharedPreferences();
        edit = app.getPreferencesManager().getSharedPreferencesEditor();

        makeList();

        // The checked-change callback is empty, so this dialog itself does nothing when a row is
        // toggled.
        mModelingPopupAdapter = new PdcModelingPopupAdapter(mActivity, mOptionList, new PdcModelingPopupAdapter.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked, int position) {
            }
        });
    }

    /**
     * 설명 : 뷰 생성
     *
     * @param v
     */
    protected void setView(View v) throws Exception {
        recycler_modeling_list = v.findViewById(R.id.recycler_modeling_list);
        // mModelingPopupAdapter must already have been created by setInit, which is why setView
        // runs after it.
        recycler_modeling_list.setAdapter(mModelingPopupAdapter);

        v.findViewById(R.id.btn_close).setOnClickListener(listener);
    }

    /**
     * 설명 : 뷰에 기능 설정, 값 설정
     *
     */
    protected void setFunc() throws Exception {
        setInitValue();
    }

    /**
     * 설명 : button listener
     */
    public View.OnClickListener listener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_close) {
                actionBtnCancel();
            }
        }
    };

    /**
     * 설명 : 취소 버튼 동작
     *
     */
    private void actionBtnCancel() {
        try {
            // getDialog can return null once the fragment is detached; the catch keeps that
            // failure from crashing the click.
            getDialog().dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setInitValue() {
    }
}
