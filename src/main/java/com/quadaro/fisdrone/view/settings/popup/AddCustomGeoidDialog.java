/*
 * Lets the user pick a .gdc or .dat geoid file through the file explorer activity, name it, and
 * register it as a custom geoid. onActivityResult puts the picked path and name into dataVO.
 * addGeoid validates them, checks that the file has lines and that the name is not taken, then
 * shows a non-cancelable progress dialog and runs AsyncCustomGeoidTask with createGeoidHandler.
 * When the handler gets message 10010 with the lat and lon counts, insertCustomGeoidInfo stores
 * the info record, reports RESULT_OK to the dialog listener and closes. dataVO is created in
 * setInit and shared by every step, so setInit has to run before any click or file result reaches
 * it.
 */
package com.quadaro.fisdrone.view.settings.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadaro.fileexplorer.FileExplorer;
import com.quadaro.fisdrone.utility.AppPath;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.utility.quadaRoProgress;
import com.quadaro.fisdrone.utility.localDB.AsyncCustomGeoidTask;
import com.quadaro.fisdrone.utility.polarisDB.PolaCustomGeoidDB;
import com.quadaro.fisdrone.view.settings.vo.CustomGeoidInfoVO;
import com.quadaro.polarisms.R;
import com.quadaro.smartmagnetts.view.TSBaseDialogFragment;

import java.io.File;

public class AddCustomGeoidDialog extends TSBaseDialogFragment {
    public static final String TAG = AddCustomGeoidDialog.class.getName();

    /* Top */
    TextView tv_file_name = null;
    EditText et_input_geoid_name = null;
    EditText et_memo = null;
    /* ----- */

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        // setInit runs before setView so dataVO exists before the buttons can fire. An exception
        // in any step is only printed, and the dialog is still built from whatever view state was
        // reached.
        AlertDialog.Builder alertDlg = new AlertDialog.Builder(mActivity, AlertDialog.THEME_HOLO_DARK);
        View view = mActivity.getLayoutInflater().inflate(R.layout.add_custom_geoid_popupdialog, null);
        try {
            setInit();
            setView(view);
            setFunc();
        } catch (Exception e) {
            e.printStackTrace();
        }

        alertDlg.setView(view);
        return alertDlg.create();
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


    /* -------------------------------------------------- */
    /* ---------- Override Methods ---------- */
    /* -------------------------------------------------- */

    @Override
    protected void setInit() throws Exception {
        super.setInit();

        // A new record for each dialog, so no file, name, counts or memo carry over from an
        // earlier one.
        dataVO = new CustomGeoidInfoVO();
    }

    @Override
    protected void setView(View view) throws Exception {
        super.setView(view);

        tv_file_name = view.findViewById(R.id.tv_file_name);
        tv_file_name.setSelected(true);
        // Together with the selected state, this lets a long file name scroll inside the one text
        // view instead of being cut off.
        tv_file_name.setMovementMethod(new ScrollingMovementMethod());
        et_input_geoid_name = view.findViewById(R.id.et_input_geoid_name);
        et_memo = view.findViewById(R.id.et_memo);


        // All three buttons share one listener, which dispatches on the view id.
        view.findViewById(R.id.btn_open_file_explore).setOnClickListener(listener);
        view.findViewById(R.id.btn_close).setOnClickListener(listener);
        view.findViewById(R.id.btn_add).setOnClickListener(listener);
    }

    @Override
    protected void setFunc() throws Exception {
        super.setFunc();


    }


    /* -------------------------------------------------- */
    /* ---------- Listener ---------- */
    /* -------------------------------------------------- */

    public View.OnClickListener listener = new View.OnClickListener() {
        @SuppressLint("NonConstantResourceId")
        @Override
        public void onClick(View view) {
            int id = view.getId();
            switch (id) {
                case R.id.btn_open_file_explore:
                    openFileExplore();
                    break;
                case R.id.btn_close:
                    closePopup();
                    break;
                case R.id.btn_add:
                    addGeoid();
                    break;
            }
        }
    };


    /* -------------------------------------------------- */
    /* ---------- Action Functions ---------- */
    /* -------------------------------------------------- */

    private void openFileExplore() {
        Intent it = new Intent(getActivity(), FileExplorer.class);
        it.putExtra("base_path", AppPath.AppDownloadsPath);
        it.putExtra("root_path", AppPath.RootPath + File.separator + AppPath.PathAppName);
        // Request code 1 is the only code onActivityResult accepts a picked file for.
        startActivityForResult(it, 1);
    }

    /**
     * The checks run in order: validGeoid, then a non-zero line count, then the duplicate-name
     * lookup. Each failure shows a toast and leaves the dialog open with its input kept.
     */
    private void addGeoid(){
        /* Check geoid file */
        if(validGeoid()){
            /* geoid file이 인식 가능한 파일인지 체크 */
            fileLineCount = Util.getFileLineCount(dataVO.getFilePath(), dataVO.getFileName());
            Log.i(TAG, "## line_count = " + fileLineCount);

            // A line count of 0 is the only case treated as an unreadable file. Any other count
            // lets the add go on.
            if(fileLineCount != 0){
                /* Check duplication geoid name */
                boolean isDup = PolaCustomGeoidDB.checkDupGeoidNameForAdd(app, et_input_geoid_name.getText().toString());
                // The duplicate check uses the name exactly as typed, before the lowercasing that
                // builds the table name.
                if(isDup){
                    Util.showToast(mActivity, R.string.duplicate_geoid_name);
                }else{
                    /* progress 설정 */
                    quadaRoProgress dProgress = new quadaRoProgress(getContext(), getActivity());
                    if(dProgress.isShowing()){
                        dProgress.dismiss();
                    }
                    dProgress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dProgress.setMesssage(getString(R.string.create_custom_geoid_db));
                    // The progress dialog cannot be cancelled and is handed to the task, so it
                    // stays up while the table is built.
                    dProgress.setCancelable(false);
                    dProgress.show();

                    /* Start AsyncTask */
                    String geoid_name = et_input_geoid_name.getText().toString();
                    // The table name is the lowercased name with a prefix, for example "Korea"
                    // gives "tbl_korea". The geoid name keeps the case the user typed.
                    String table_name = "tbl_" + et_input_geoid_name.getText().toString().toLowerCase();
                    dataVO.setGeoidName(geoid_name);
                    dataVO.setTableName(table_name);

                    // The task reports back only through createGeoidHandler. insertCustomGeoidInfo
                    // is reached only from there, after the counts arrive.
                    AsyncCustomGeoidTask asyncTask = new AsyncCustomGeoidTask(
                            getContext(),
                            dProgress,
                            table_name,
                            geoid_name,
                            dataVO.getFileName(),
                            dataVO.getFilePath(),
                            createGeoidHandler
                    );
                    asyncTask.execute();
                }
            }else{
                Util.showToast(mActivity, R.string.file_cannot_be_read);
            }
        }
    }

    /**
     * Custom geoid DB 생성 후 geoid_info 입력
     */
    private void insertCustomGeoidInfo(){
        // The memo is read when the task finishes, not when Add was pressed, so text typed while
        // the progress was shown is saved. regDate is epoch milliseconds.
        try{
            String memo = et_memo.getText().toString();
            dataVO.setMemo(memo);
            dataVO.setRegDate(System.currentTimeMillis());

            boolean isInsert = PolaCustomGeoidDB.insertGeoidInfo(app, dataVO);
            // Only a successful insert notifies the listener and closes. On failure a toast
            // appears and the dialog stays open.
            if(isInsert){
                if(mDialogListener != null) mDialogListener.dialogListener(Activity.RESULT_OK, null);
                closePopup();
            }else{
                Util.showToast(mActivity, R.string.error_create_geoid_db);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /* ----- */

    /**
     * geoid 파일, 이름 체크
     * @return boolean check
     */
    private boolean validGeoid(){
        /* Geoid 파일 체크 */
        if(dataVO.getFileName().equals("")){
            Util.showToast(mActivity, R.string.please_select_file);
            return false;
        }
        if(dataVO.getFilePath().equals("")){
            Util.showToast(mActivity, R.string.please_select_file);
            return false;
        }

        // Takes the text after the last dot, lowercased, so "Map.GDC" gives "gdc". With no dot,
        // lastIndexOf gives -1 and the +1 makes the whole name the extension, so "geoid" is
        // refused.
        String extension = dataVO.getFileName().substring(dataVO.getFileName().lastIndexOf(".") + 1).toLowerCase();
        if(!(extension.equals("gdc") || extension.equals("dat"))){
            Util.showToast(mActivity, R.string.check_dat_gdc_file);
            return false;
        }

        /* Geoid 이름 정의 체크 */
        if(et_input_geoid_name.getText().toString().equals("")){
            Util.showToast(mActivity, R.string.please_input_geoid_name);
            return false;
        }


        /* 사용 불가 geoid 이름 처리 */
        if(checkBanWord(et_input_geoid_name.getText().toString())) {
            Util.showToast(mActivity, R.string.cannot_be_used_as_a_geoid_name);
            return false;
        }
        return true;
    }

    /**
     * 사용 불가 geoid 이름인지 체크
     */
    private boolean checkBanWord(String rgeoidInfoVO) {
        // Matching is case-insensitive and exact, so "KNGeoid18" is refused but "kngeoid18_v2"
        // passes.
        boolean result = false;

        String[] ban_geoid_name_arr = new String[]{"kngeoid13", "kngeoid14", "kngeoid18"};
        for (String s : ban_geoid_name_arr) {
            if (rgeoidInfoVO.toLowerCase().equals(s)) {
                result = true;
                break;
            }
        }

        return result;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled pick or any other request code leaves the earlier file choice and name
        // unchanged.
        if (requestCode == 1) {
            if(resultCode == Activity.RESULT_OK){
                String getFilePath = data.getStringExtra("GetPath");
                String getFileName = data.getStringExtra("GetFileName");

                getFilePath = Util.getPath(getFilePath);
                getFileName = Util.getFileName(getFileName);

                dataVO.setFilePath(getFilePath);
                dataVO.setFileName(getFileName);
                Log.i(TAG, "## getFilePath = " + getFilePath);
                Log.i(TAG, "## getFileName = " + getFileName);

                tv_file_name.setText(dataVO.getFileName());
                // The geoid name is prefilled with the file name up to its last dot, for example
                // "korea.dat" gives "korea". A name with no dot is used whole.
                et_input_geoid_name.setText(dataVO.getFileName().lastIndexOf(".") < 0 ? dataVO.getFileName() : dataVO.getFileName().substring(0, dataVO.getFileName().lastIndexOf(".")));
            }
        }
    }


    /* ----- */

    /**
     * geoid 데이터
     */
    CustomGeoidInfoVO dataVO = null;


    /**
     * Holds only the count from the latest addGeoid call. It is used for the zero check and the
     * log.
     */
    int fileLineCount = 0;

    /**
     * latcount, loncount를 가져오는 핸들러(AsyncCustomGeoidTask에서 리턴해줌)
     */
    @SuppressLint("HandlerLeak")
    public Handler createGeoidHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
           // Only what 10010 is handled, and any other message is ignored. The counts go into
           // dataVO first so that the inserted info record carries them. Returning false lets the
           // Handler's own handleMessage run as well. Because the Handler is built without a
           // Looper argument, it posts to the looper of the thread that creates the fragment.
           if (msg.what == 10010) {
               int latCount = msg.getData().getInt("lat_count");
               int lonCount = msg.getData().getInt("lon_count");
               dataVO.setLatCount(latCount);
               dataVO.setLonCount(lonCount);

                insertCustomGeoidInfo();
            }

            return false;
        }
    });
}
