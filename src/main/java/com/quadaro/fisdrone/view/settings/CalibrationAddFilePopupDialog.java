/*
 * Asks the user for a calibration file name in an alert dialog and hands that name back to the
 * fragment that opened it. onAttach keeps the host activity as a ViewInterface, and onCreateDialog
 * inflates the layout and runs setInit, setView and setFunc in that order. The click listener then
 * either reports the name to the target fragment through its onActivityResult or just dismisses.
 * The soft keyboard is raised when the dialog is built and hidden when its view is destroyed.
 */
package com.quadaro.fisdrone.view.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.view.ViewInterface;
import com.quadaro.polarisms.R;

/**
 * 폴더경로, 파일명 인풋 다이얼로그 화면
 */
public class CalibrationAddFilePopupDialog extends DialogFragment
{
    final static String TAG = CalibrationAddFilePopupDialog.class.getCanonicalName();

    private ViewInterface view_interface;

    EditText et_cal_add_file_name = null;

    //****************************************************************************//
    //                                Fragment 생성                                //
    //****************************************************************************//
    @Override
    public void onAttach(@NonNull Activity act)
    {
        super.onAttach(act);

        // The cast throws ClassCastException when the host activity does not implement
        // ViewInterface, so only such activities can host this dialog.
        view_interface = (ViewInterface)act;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), 2);
        LayoutInflater inflater = this.getActivity().getLayoutInflater();
        View calibration_add_file_pupup_layout = inflater.inflate(R.layout.calibration_add_file_popupdialog, null);
        try
        {
            // setView must run before setFunc, because setFunc focuses the EditText that setView
            // looks up; an exception in any step is only printed, and the dialog is still built
            // and returned.
            setInit();
            setView(calibration_add_file_pupup_layout);
            setFunc();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        builder.setView(calibration_add_file_pupup_layout);

        return builder.create();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onDestroyView()
    {
        // The keyboard raised in setFunc is hidden before the view is torn down, so it does not
        // stay open after the dialog closes.
        Util.callHideSoftKeyBoard(getContext());

        super.onDestroyView();
    }

    //****************************************************************************//
    //                               Popup 초기설정                                //
    //****************************************************************************//
    private void setInit() throws Exception
    {
        // Runs before any view lookup and passes 0 to the host's setAutoReCreateDialog.
        view_interface.setAutoReCreateDialog(0);
    }

    //****************************************************************************//
    //                               View 설정                                     //
    //****************************************************************************//
    private void setView(View layout) throws Exception
    {
        et_cal_add_file_name = layout.findViewById(R.id.et_cal_add_file_name);

        // Both buttons share the one listener, which tells them apart by view id.
        layout.findViewById(R.id.btn_cal_add_file_add).setOnClickListener(listener);
        layout.findViewById(R.id.btn_cal_add_file_cancel).setOnClickListener(listener);
    }

    //****************************************************************************//
    //                               Func 설정                                     //
    //****************************************************************************//
    private void setFunc() throws Exception
    {
        et_cal_add_file_name.requestFocus();
        Util.callSoftKeyBoard(getActivity());
    }

    /*
    ====================================================================================
    이벤트 설정
    ====================================================================================
     */
    public View.OnClickListener listener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.btn_cal_add_file_add: { // 설정된 경로/파일명 확인후 닫기
                    // The text is not trimmed, so only a completely empty field is rejected; a
                    // name made of spaces is accepted.
                    String str_file_name = et_cal_add_file_name.getText().toString();

                    Intent intent = new Intent();
                    // The extra is put before the empty check, but the intent is delivered only
                    // when the name is not empty.
                    intent.putExtra("CAL_FILE_NAME", str_file_name);
                    if (str_file_name.equals("")) {
                        // On an empty name a toast is shown and the dialog stays open, so the user
                        // can type again.
                        Toast.makeText(getActivity(), R.string.please_input_file_name, Toast.LENGTH_SHORT).show();
                        break;
                    }

                    // getTargetFragment returns null unless the opener called setTargetFragment,
                    // so the call below needs the opener to register itself that way.
                    Fragment fragment = getTargetFragment();
                    int request = getTargetRequestCode();
                    Activity activity = getActivity();
                    // The result goes straight to the target's onActivityResult with RESULT_OK and
                    // the request code the target registered, and only then is the dialog
                    // dismissed.
                    fragment.onActivityResult(request, Activity.RESULT_OK, intent); // 호출한 프래그먼트 onActivityResult 호출
                    getDialog().dismiss();
                    break;
                }
                case R.id.btn_cal_add_file_cancel: { // Dialog 종료
                    // Cancel closes the dialog without calling back the target fragment.
                    getDialog().dismiss();
                    break;
                }
            }
        }
    };
}
