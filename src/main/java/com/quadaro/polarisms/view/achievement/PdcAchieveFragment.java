/*
 * Lists the survey results of the current work in a table, lets the user select one row and then
 * delete or download it, or open it by tapping its type text. onCreateView runs setInit, setView
 * and setFunc in that order: the operation object must exist before setFunc requests the list, and
 * the tables must be found before rows are added. Requests go out through PdcAchieveOperation and
 * come back asynchronously in ariseGenEvent, which stores the records in the shared
 * PdcGlobal.pdcAchieveList and rebuilds the rows. Every selection is an index into that shared
 * list, kept in mSelectedPos, so row order and list order must match.
 */
package com.quadaro.polarisms.view.achievement;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.quadaro.fisdrone.BaseFragment;
import com.quadaro.fisdrone.utility.AppPath;
import com.quadaro.fisdrone.utility.FileAsyncTask.DownloadTask;
import com.quadaro.fisdrone.utility.OnSingleClickListener;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.magnetlib.format.StringUtils;
import com.quadaro.magnetlib.job.PdcAchieveOperation;
import com.quadaro.magnetlib.job.listpage;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.pdc.PdcAchieveInfo;
import com.quadaro.magnetlib.senderObject;
import com.quadaro.polarisms.R;
import com.quadaro.polarisms.entity.pdc.PdcAchieveType;
import com.quadaro.polarisms.entity.pdc.PdcAchieveTypeList;
import com.quadaro.polarisms.utility.ConstantValue.ConstantValuePdc;
import com.quadaro.polarisms.utility.GLVPdcJobInfo;
import com.quadaro.polarisms.utility.PdcGlobal;
import com.quadaro.polarisms.view.achievement.popup.PdcAchieveUploadFlightImagePopupDialog2;

import java.io.File;
import java.util.Vector;

/**
 * Library responses arrive through the magnetListner callback ariseGenEvent, which setInit
 * registers on the operation object.
 */
public class PdcAchieveFragment extends BaseFragment implements magnetListner {

    final static String TAG = PdcAchieveFragment.class.getSimpleName();

    TableLayout table_menu, table_list;

    /**
     * Index of the selected row, used for both table_list and PdcGlobal.pdcAchieveList; -1 means
     * nothing is selected, which the remove and download buttons test before opening their
     * dialogs.
     */
    int mSelectedPos = -1;      // 선택한 측량 성과의 위치 값

    /**
     * Set just before a download starts so downloadHandler can check afterward whether the file
     * really appeared at this path.
     */
    String mFilePath = "";  // 다운로드 받는 파일 PATH

    PdcAchieveOperation pdcAchieveOperation = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pdc_achieve_fragment, null);
        // An exception in one step skips the later steps, but the inflated view is still returned,
        // so the screen shows with whatever was already set up.
        try {
            setInit();
            setView(view);
            setFunc();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void setInit() throws Exception {
        // Must run before setFunc, because requestAchieveList calls Get_JobList on this object;
        // registering this fragment as listener routes the list and delete responses into
        // ariseGenEvent.
        pdcAchieveOperation = new PdcAchieveOperation(app.getMagnet_libmain());
        pdcAchieveOperation.setEventListener(this);
    }

    @Override
    protected void setView(View view) throws Exception {
        super.setView(view);

        view.findViewById(R.id.lin_add_achieve).setOnClickListener(listener);
        view.findViewById(R.id.btn_remove).setOnClickListener(listener);
        view.findViewById(R.id.btn_download).setOnClickListener(listener);

        table_menu = view.findViewById(R.id.table_menu);
        table_list = view.findViewById(R.id.table_list);
    }

    @Override
    protected void setFunc() throws Exception {
        super.setFunc();

        // 메뉴 셋팅
        PdcAchieveTableRow tableRow = new PdcAchieveTableRow(mActivity, table_row_handler);
        // The header row attaches itself to table_menu and never receives a record, so it has no
        // radio button.
        tableRow.setMenu(table_menu);

        requestAchieveList();
    }

    private void requestAchieveList(){
        // Asks for the first page (startPage 0) of at most 10 results, filtered to the single item
        // index of the current work.
        listpage listpage = new listpage();
        listpage.itemCount = 10;
        listpage.startPage = 0;
        Vector<Integer> pick_itemIDXs = new Vector();
        pick_itemIDXs.add(app.getCurrentWorkIndex());
        listpage.pick_itemIDX = pick_itemIDXs;

        // The progress dialog stays up until ariseGenEvent handles the response and dismisses it.
        view_interface.showProgressDialog(getString(R.string.wait_msg));
        pdcAchieveOperation.Get_JobList(listpage);
    }

    /**
     * 측량성과 Table 셋팅
     *
     * @param vecAchieveList: 성과 정보가 저장된 Vector
     */
    private void setTableList(Vector<PdcAchieveInfo> vecAchieveList) {
        // Clearing first means a refresh never duplicates rows; a null or empty list leaves the
        // table empty.
        table_list.removeAllViews();

        if (vecAchieveList == null || vecAchieveList.size() <= 0) {
            return;
        }

        for (int i = 0; i < vecAchieveList.size(); i++) {
            PdcAchieveInfo achieveInfo = vecAchieveList.elementAt(i);

            // Each new row takes table_list's child count as its position, so the row for element
            // i gets position i, the same index used to look the record up in
            // PdcGlobal.pdcAchieveList.
            PdcAchieveTableRow tableRow = new PdcAchieveTableRow(mActivity, table_row_handler);
            tableRow.setData(table_list, achieveInfo);

            // Restores the selection after a refresh: with three records and mSelectedPos 1, only
            // the second row is checked.
            if (mSelectedPos == i) {
                tableRow.setRbtnSelect(true);
            }
        }
    }

    /**
     * 라디오버튼 선택
     * - 측량 성과 테이블 목록에서 라디오버튼을 선택했을 때 호출
     *
     * @param pos: 선택한 테이블의 위치값
     */
    private void radioAction(int pos) {
        try {
            // The stored index is what delete, download and view later use to pick the record.
            mSelectedPos = pos;

            // Unchecking every other row makes the separate radio buttons behave as one group:
            // selecting position 2 checks row 2 and clears all others; every child is cast to
            // PdcAchieveTableRow, and a failed cast is caught and ends the loop.
            for (int i = 0; i < table_list.getChildCount(); i++) {
                PdcAchieveTableRow tableRow = (PdcAchieveTableRow) table_list.getChildAt(i);
                if (i == pos) {
                    tableRow.setRbtnSelect(true);
                } else {
                    tableRow.setRbtnSelect(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 측량성과 삭제
     */
    private void showDeleteDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mActivity);
        // Not cancelable, so the dialog closes only through its two buttons, and only confirm goes
        // on to deleteAchieve.
        alertDialog
                .setTitle(R.string.notification)
                .setMessage(R.string.are_you_sure_you_want_to_delete_flight_achieve)
                .setCancelable(false)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        deleteAchieve();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        alertDialog.create().show();
    }

    /**
     * 측량성과 삭제
     */
    private void deleteAchieve() {
        // Checks the bounds again because the shared list may have been replaced by a refresh
        // since the click; an out-of-range index does nothing.
        if (PdcGlobal.pdcAchieveList == null || mSelectedPos < 0 || mSelectedPos >= PdcGlobal.pdcAchieveList.size()) {
            return;
        }

        try {
            PdcAchieveInfo pdcAchieveInfo = PdcGlobal.pdcAchieveList.get(mSelectedPos);
            Vector<Integer> vectorId = new Vector<Integer>();
            // The delete request carries only the idx of the selected record, wrapped in a
            // listpage as a one-element vector.
            vectorId.add(pdcAchieveInfo.getIdx());
            listpage listpage = new listpage();
            listpage.pick_itemIDX = vectorId;

            // On success ariseGenEvent re-requests the list, and its dismiss call closes this
            // dialog.
            view_interface.showProgressDialog(getString(R.string.del_msg));
            pdcAchieveOperation.Del_Job(listpage);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 측량성과 다운로드
     */
    private void showDownloadDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mActivity);
        // Same confirm-or-cancel flow as the delete dialog; only confirm goes on to
        // downloadAchieve.
        alertDialog
                .setTitle(R.string.notification)
                .setMessage(R.string.are_you_sure_you_want_to_download_flight_achieve)
                .setCancelable(false)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        downloadAchieve();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        alertDialog.create().show();
    }

    /**
     * 측량성과 다운로드
     */
    private void downloadAchieve() {
        try {
            // Relies on a valid selection; the button already required mSelectedPos other than -1,
            // and any exception in building the name or starting the task is caught and printed.
            PdcAchieveInfo pdcAchieveInfo = PdcGlobal.pdcAchieveList.get(mSelectedPos);
            String flightName = pdcAchieveInfo.getFlight_name();
            String achievePath = pdcAchieveInfo.getAchieve_path();
            // 측량성과 파일 확장자
            String ext = Util.getExtension(achievePath);

            PdcAchieveTypeList pdcAchieveTypeList = new PdcAchieveTypeList(mActivity);
            PdcAchieveType pdcAchieveType = pdcAchieveTypeList.getAchieveInfoByType(pdcAchieveInfo.getType());
            String achieveTypePostfix = pdcAchieveType.getAchieveTypePostfix();
            // The local name joins work name, flight name and type postfix with underscores and
            // adds the source extension: work W, flight F, postfix P and a path whose extension is
            // tif give W_F_P.tif.
            String fileName = app.getCurrentWorkName() + "_" + flightName + "_" + achieveTypePostfix + "." + ext;
            // Kept in the field so downloadHandler can test the same path once the task reports
            // back.
            mFilePath = AppPath.PdcAchievePath + fileName;

            DownloadTask downloadTask = new DownloadTask(mActivity, AppPath.PdcAchievePath, fileName, downloadHandler, 1);
            // The task downloads from achievePath into AppPath.PdcAchievePath under fileName and
            // reports through downloadHandler.
            downloadTask.execute(achievePath);

            // Shown after the task starts; downloadHandler dismisses it on both success and
            // failure.
            view_interface.showProgressDialog(getString(R.string.wait_download));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 사진 업로드 팝업을 오픈함.
     *
     * @param job: Flight Job 정보
     * @param pos: 측량성과 목록의 position 값
     */
    private void openUploadFlightImagePopup(GLVPdcJobInfo job, int pos) {
        try {
            FragmentManager fm = getFragmentManager();

            // Looking up the tag first keeps a second popup from opening while one is already
            // showing.
            if (fm.findFragmentByTag(PdcAchieveUploadFlightImagePopupDialog2.TAG) == null) {
                PdcAchieveUploadFlightImagePopupDialog2 popup = new PdcAchieveUploadFlightImagePopupDialog2();
                Bundle bundle = new Bundle();
                // The popup receives the whole job plus its idx and the list position under these
                // keys.
                bundle.putSerializable("flight_job", job);
                bundle.putInt("flight_idx", job.getIdx());
                bundle.putInt("flight_pos", pos);
                popup.setArguments(bundle);
                popup.setCancelable(false);
                popup.setDialogListener(new PdcAchieveUploadFlightImagePopupDialog2.DialogListener() {
                    @Override
                    public void dialogListener(int action, Object obj) {
                    }
                });
                popup.show(fm, PdcAchieveUploadFlightImagePopupDialog2.TAG);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 측량성과 사용가능 여부 판단
     */
    private boolean checkAchieveAvailable(int action) {
        // Returns true only when the selection indexes a record that has a non-empty path and
        // status 1; the two failing cases show different toasts.
        if (PdcGlobal.pdcAchieveList == null || mSelectedPos < 0 || mSelectedPos >= PdcGlobal.pdcAchieveList.size()) {
            Toast.makeText(mActivity, R.string.please_select_an_flight_achieve, Toast.LENGTH_SHORT).show();
            return false;
        }

        PdcAchieveInfo pdcAchieveInfo = PdcGlobal.pdcAchieveList.get(mSelectedPos);

        // 측정성과 파일이 없거나 상태가 완료(1)가 아닌 경우
        if (StringUtils.isEmpty(pdcAchieveInfo.getAchieve_path()) || pdcAchieveInfo.getStatus() != 1) {
            Util.showToast(mActivity, getString(R.string.pdc_no_complete_achieve));
            return false;
        }

        return true;
    }

    // 측량성과 파일을 뷰로 연다.
    private void viewFlightAchieve(int pos) {
        // Reads the record at mSelectedPos; on the VIEW_TEXT path radioAction has just set
        // mSelectedPos to pos, so both name the same record.
        PdcAchieveInfo pdcAchieveInfo = PdcGlobal.pdcAchieveList.get(mSelectedPos);

        // Types 0 and 1 open an in-app screen with the position in the bundle; types 2 to 5 open
        // the file at achieve_path with Util.viewFile, but only if that path exists on the device;
        // any other type does nothing.
        if (pdcAchieveInfo.getType() == 0 || pdcAchieveInfo.getType() == 1 ) {
            Bundle flight_bundle = new Bundle();
            flight_bundle.putInt("pos", pos);
            view_interface.viewScreen(ConstantValuePdc.PDC_VIEW_ACHIEVE, flight_bundle);
        } else if (pdcAchieveInfo.getType() == 2 || pdcAchieveInfo.getType() == 3 || pdcAchieveInfo.getType() == 4 || pdcAchieveInfo.getType() == 5) {
            if (!new File(pdcAchieveInfo.getAchieve_path()).exists()) {
                Util.showToast(mActivity, getString(R.string.the_file_does_not_exist));
            } else {
                Util.viewFile(mActivity, pdcAchieveInfo.getAchieve_path());
            }
        }
    }

    private View.OnClickListener listener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {

            // Dispatches by view id; remove and download refuse to open their dialogs without a
            // selection, while adding a result needs none.
            switch (v.getId()) {
                case R.id.btn_remove:
                    if (mSelectedPos == -1) {
                        Toast.makeText(mActivity, R.string.please_select_an_flight_achieve, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    showDeleteDialog();
                    break;

                case R.id.btn_download:
                    if (mSelectedPos == -1) {
                        Toast.makeText(mActivity, R.string.please_select_an_flight_achieve, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    showDownloadDialog();
                    break;

                case R.id.lin_add_achieve:      // 측량성과 추가
                    view_interface.viewScreen(ConstantValuePdc.PDC_ADD_ACHIEVE, null);
                    break;
            }
        }
    };

    // 파일 다운로드 결과
    public Handler downloadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            try {
                // Code 1 means the task reported success; the file is still checked on disk, so a
                // success report without a file shows the retry toast.
                if (msg.what == 1) {    // 다운로드 성공
                    // 다운로드 progress dialog 종료
                    view_interface.dismissProgressDialog();

                    File file = new File(mFilePath);
                    if (file.exists()) {
                        Util.showToast(mActivity, R.string.complete_download);
                    } else {
                        Util.showToast(mActivity, R.string.pdc_download_failed_please_retry);
                    }

                } else {   // 다운로드 실패
                    // 다운로드 progress dialog 종료
                    view_interface.dismissProgressDialog();

                    Util.showToast(mActivity, R.string.pdc_download_failed_please_retry);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * table row class 에서 발생한 이벤트를 받는 핸들러
     */
    public Handler table_row_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each message carries a view key and a row position; VIEW_DETAIL_INFO and VIEW_MENU
            // keys are not handled here and do nothing.
            Bundle data = msg.getData();
            int view_Key = data.getInt("view");
            switch (view_Key) {
                case PdcAchieveTableRow.VIEW_RADIO:
                    int pos = data.getInt("pos");
                    radioAction(pos);
                    break;

                case PdcAchieveTableRow.VIEW_TEXT:
                    // Tapping the type text also selects the row before acting on it, so a
                    // following delete or download targets the same record.
                    int pos_detail = data.getInt("pos");
                    // 측량 성과 선택
                    radioAction(pos_detail);

                    // 측량 성과 선택 확인
                    if (PdcGlobal.pdcAchieveList == null || pos_detail < 0 || pos_detail >= PdcGlobal.pdcAchieveList.size()) {
                        Util.showToast(mActivity, R.string.please_select_an_flight_achieve);
                        return;
                    }

                    // Only types 2 to 5 and 20 do more than select: 2 to 5 open the file view, 20
                    // opens the upload popup for the flight job found through the record's flight
                    // idx.
                    PdcAchieveInfo pdcAchieveInfo = PdcGlobal.pdcAchieveList.get(pos_detail);
                    switch (pdcAchieveInfo.getType()) {
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                            // 보기 파일 오픈
                            viewFlightAchieve(pos_detail);
                            break;

                        case 20:
                            // 업로드 팝업 창 오픈
                            openUploadFlightImagePopup(PdcGlobal.getFlightJobFromIdx(PdcGlobal.pdcAchieveList.get(pos_detail).getFlight_idx()), pos_detail);
                            break;
                    }
                    break;
            }
        }
    };

    @Override
    public void ariseGenEvent(senderObject obj, String class_nm, int action) {
        Log.i(TAG, "####  str = " + class_nm + ", action = " + action);

        // Only action 10400 is handled; inside it the sub-action code picks the list response or
        // the delete response, and the return code picks success (1) or a library error message
        // (-1).
        if (action == 10400) {

            // When logoutConcurrent returns true for this return code, the method returns at once,
            // before any table update or dialog dismissal.
            if (app.logoutConcurrent(obj.getRetCode(), mActivity)) {
                return;
            }

            try {

                switch (obj.getSubActionCode()) {

                    // 측량성과 목록
                    case 22100:
                        switch (obj.getRetCode()) {
                            case 1:
                                if (obj != null) {
                                    try {
                                        // A copy of the returned collection replaces the shared
                                        // list, so the row positions setTableList builds index
                                        // this new vector.
                                        PdcGlobal.pdcAchieveList = new Vector<PdcAchieveInfo>(obj.getRetObject());
                                        setTableList(PdcGlobal.pdcAchieveList);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;

                            case -1:
                                Util.showToastForLibResponse(mActivity, obj);
                                break;
                        }
                        break;

                    // Job 삭제
                    case 22300:
                        switch (obj.getRetCode()) {
                            case 1:
                                // A successful delete triggers a fresh list request, which redraws
                                // the whole table.
                                requestAchieveList();
                                break;
                            case -1:
                                Util.showToastForLibResponse(mActivity, obj);
                                break;
                        }

                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // ProgressDialog 종료
            view_interface.dismissProgressDialog();
        }
    }
}
