/*
 * Lets the user pick a folder through the storage access framework, choose a sort order, and build
 * a KML file from the photos in that folder. onCreateDialog wires the views, and the path button
 * opens the system folder picker. onActivityResult takes persistent access to the chosen tree and
 * stores it in mPath. The create button checks mPath, asks for confirmation, then runs the scan
 * and PhotoToKml on a PdcAsyncTask behind a progress dialog, and reports success or failure with a
 * toast.
 */
package com.quadaro.polarisms.view.measure;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.documentfile.provider.DocumentFile;

import com.quadaro.fisdrone.utility.AppPath;
import com.quadaro.fisdrone.utility.PhotoToKml;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.utility.UtilSAF;
import com.quadaro.polarisms.R;
import com.quadaro.polarisms.utility.PdcAsyncTask;
import com.quadaro.smartmagnetts.view.TSBaseDialogFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class PdcCreateKmlPopupDialog extends TSBaseDialogFragment {
    public static final String TAG = PdcCreateKmlPopupDialog.class.getName();

    private ImageButton iv_select_path = null;
    private TextView tv_file_path = null;
    private RadioGroup rg_sort = null; // Radio Group object

    private Button btn_cancel = null;	// 닫기
    private Button btn_create = null;	// 생성

    /**
     * Folder chosen through the storage access framework. It is null until the user picks one, and
     * the create button won't continue while it is null or no longer exists. Its name becomes the
     * KML file name.
     */
    private DocumentFile mPath = null;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState){
        // setInit, setView and setFunc run in this order because setFunc writes to tv_file_path,
        // which setView looks up. Any exception is only printed, so the dialog is still built with
        // whatever was set up before it.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, AlertDialog.THEME_HOLO_DARK);
        View view = mActivity.getLayoutInflater().inflate(R.layout.pdc_create_kml_dialog, null);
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
    }

    @Override
    protected void setView(View view) throws Exception {
        super.setView(view);

        iv_select_path = (ImageButton) view.findViewById(R.id.iv_select_path);
        iv_select_path.setOnClickListener(clickListener);
        tv_file_path = (TextView) view.findViewById(R.id.tv_file_path);
        tv_file_path.setMovementMethod(new ScrollingMovementMethod());

        rg_sort = (RadioGroup) view.findViewById(R.id.rg_sort);
        // Sorting by name is the default. The checked button is read only when the KML is built,
        // so the change listener has nothing to do.
        rg_sort.check(R.id.rb_sort_name);
        rg_sort.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {}
        });

        btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(clickListener);
        btn_create = (Button) view.findViewById(R.id.btn_create);
        btn_create.setOnClickListener(clickListener);
    }

    @Override
    protected void setFunc() throws Exception {
        super.setFunc();
        // Shows the current folder path, which at creation comes from the unset mPath.
        tv_file_path.setText(UtilSAF.getPathStr(UtilSAF.getUriFromFile(mPath)));
    }

    /******************************************
     * Click Listener
     ******************************************/
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.iv_select_path) {
                // Opens the folder picker starting at the current folder; the choice comes back
                // through onActivityResult.
                UtilSAF.openSelectDir(getThisFragment(), UtilSAF.getUriFromFile(mPath), 2000);
            } else if (id == R.id.btn_create) {
                if (mPath == null || !mPath.exists()) {
                    Util.showToast(mActivity, R.string.pdc_kml_create_invalid_path);
                    return;
                }
                showCreateKmlFileDialog();
            } else {
                // Any other id, the cancel button included, closes the popup.
                closePopup();
            }
        }
    };

    /**
     * The confirmation dialog can't be dismissed by tapping outside it, so the build starts only
     * from the confirm button and never by accident.
     */
    private void showCreateKmlFileDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(R.string.notification)
                .setMessage(R.string.pdc_kml_create_do_you_want_to_do)
                .setCancelable(false)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        createKmlFile();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        //  Action for 'NO' Button
                        dialog.cancel();
                    }
                });

        //  Create the alert dialog using alert dialog builder
        AlertDialog alert = builder.create();
        //  Finally, display the dialog
        alert.show();
    }

    /**
     * The result is true only when at least one photo was found and PhotoToKml reported success,
     * so an empty folder gives the failure toast. The file is written to AppPath.PdcAchievePath
     * rather than to the chosen folder and is named after the folder; for example, a folder called
     * Flight1 produces Flight1.kml.
     */
    private void createKmlFile() {
        try {
            new PdcAsyncTask(new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    //  jpg, png, tif, dng 사진 파일 리스트업
                    DocumentFile[] fileList = mPath.listFiles();
                    List<DocumentFile> list = new ArrayList<>();

                    Boolean bResult = false;

                    for (int i=0; i<fileList.length; i++) {
                        DocumentFile dFile = fileList[i];
                        String fileName = dFile.getName();

                        // Extensions are matched without regard to case, so IMG_0001.JPG is kept
                        // and notes.txt is skipped; entries without a name are ignored.
                        if (fileName != null) {
                            if (fileName.toLowerCase().endsWith(".jpg") || fileName.toLowerCase().endsWith(".png")
                                    || fileName.toLowerCase().endsWith(".tif") || fileName.toLowerCase().endsWith(".dng")) {
                                list.add(dFile);
                            }
                        }
                    }

                    DocumentFile[] pictures;
                    if (list.size() > 0) {
                        pictures = new DocumentFile[list.size()];
                        for (int i=0; i<list.size(); i++) {
                            pictures[i] = list.get(i);
                        }
                    } else {
                        pictures = new DocumentFile[0];
                    }

                    if (pictures.length > 0) {
                        if (mPath == null || mPath.getName() == null) {
                            return bResult;
                        }

                        //  라디오버튼에 따른 정렬순서 (이름 or 촬영일시)
                        int sortNumber = 0;
                        // PhotoToKml gets 0 for name order and 1 when the date button is checked.
                        if (rg_sort.getCheckedRadioButtonId() == R.id.rb_sort_date) {
                            sortNumber = 1;
                        }

                        String kmlName = mPath.getName() + ".kml";
                        bResult = PhotoToKml.getKmlFile(new File(AppPath.PdcAchievePath, kmlName), pictures, sortNumber);
                    }

                    return bResult;
                }
            }, new PdcAsyncTask.AsyncListener() {
                @Override
                public void getResult(boolean result) {
                    view_interface.dismissProgressDialog();
                    //  결과 확인
                    if (result) {
                        Util.showToast(mActivity, R.string.pdc_kml_create_complete);
                    } else {
                        Util.showToast(mActivity, R.string.pdc_kml_create_failed);
                    }
                }
            }).execute();

            // The progress dialog is shown after execute returns, and both the result listener and
            // the catch block dismiss it.
            view_interface.showProgressDialog(getString(R.string.create_data_msg));
        } catch (Exception e) {
            e.printStackTrace();
            view_interface.dismissProgressDialog();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent returnIntent) {
        // Results other than RESULT_OK, such as a cancelled picker, leave the previous folder and
        // label unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (returnIntent != null && returnIntent.getData() != null) {
                Uri uri = returnIntent.getData();

                //  문서파일 권한 획득
                ContentResolver resolver = mActivity.getContentResolver();
                // Taking persistable read and write grants keeps access to the picked tree after
                // the app restarts, so the stored Uri stays usable.
                int takeFlags = (Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                resolver.takePersistableUriPermission(uri, takeFlags);

                DocumentFile fileDir = UtilSAF.getDocumentFileDir(mActivity, uri);
                // Only an existing folder replaces mPath. Otherwise the previous selection is kept
                // and a toast reports an invalid path.
                if (fileDir.exists() && fileDir.isDirectory()) {
                    mPath = fileDir;
                    tv_file_path.setText(UtilSAF.getPathStr(UtilSAF.getUriFromFile(mPath)));
                } else {
                    Util.showToast(mActivity, R.string.pdc_kml_create_invalid_path);
                }
            } else {
                Util.showToast(mActivity, R.string.pdc_kml_create_invalid_path);
            }
        }
    }
}
