/*
 * Lets the user pick an address, shows its public layers (admin boundaries with jijeog, or contour
 * lines) on an embedded WebView map, and saves them as local DCZ/DCA files or asks the server for
 * a DXF export. The address popup returns through onActivityResult, which fills the address and a
 * default file name and calls reqMapData; that sends a JSON request through one of three
 * PolarisOperation objects. All replies arrive in ariseGenEvent, which caches the arrays in
 * PolaGlobal and draws them with JavaScript calls into the map page. The save buttons write those
 * cached PolaGlobal arrays to disk through createDczFile, then record them in the database and
 * shared preferences, so a search must finish before a save has data. The spinner position (0
 * jijeog, 1 contour) picks the request method, the button label and the reply parser, and the
 * shared dia field holds whichever progress dialog is current.
 */
package com.quadaro.fisdrone.view.design;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.quadaro.fisdrone.BaseActivity;
import com.quadaro.fisdrone.BaseFragment;
import com.quadaro.fisdrone.entity.jijeog.PolaDczInfoVO;
import com.quadaro.fisdrone.utility.AppPath;
import com.quadaro.fisdrone.utility.FileAsyncTask.DownloadTaskDxf;
import com.quadaro.fisdrone.utility.GLV;
import com.quadaro.fisdrone.utility.GLVNetworkState;
import com.quadaro.fisdrone.utility.PolaGlobal;
import com.quadaro.fisdrone.utility.PolarisUrl;
import com.quadaro.fisdrone.utility.URL;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.utility.polarisDB.PolaDczInfoDB;
import com.quadaro.fisdrone.view.map.PolarisOnMapForDesignFragment;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.polaris.PolarisOperation;
import com.quadaro.magnetlib.senderObject;
import com.quadaro.polarisms.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements magnetListner so that all three PolarisOperation instances report back to this
 * fragment through the single ariseGenEvent callback.
 */
public class DownloadPublicLayerFragment extends BaseFragment implements magnetListner {
    static final String TAG = DownloadPublicLayerFragment.class.getSimpleName();

    /**
     * Sends the display-only jijeog/admin search built in reqMap; it is created and bound to this
     * listener in setInit, so it is null until onCreateView has run.
     */
    private PolarisOperation polarisAddressGeomOperation = null;
    /**
     * Sends the contour search built in reqMap2; its reply is parsed by the contour branch of
     * ariseGenEvent, which is chosen by spinner position 1.
     */
    private PolarisOperation polarisContourGeomOperation = null;
    /**
     * Sends the export job built in actionButtonDownloadDxf; a successful reply carries the server
     * file name in its rs field, which reqDxfDownload then fetches.
     */
    private PolarisOperation polarisDxfOperation = null;

    private Context mContext = null;
    private ArrayAdapter<String> adapter_search_type = null;
    /**
     * Progress dialog shared by every request and save path; each new request overwrites it, and
     * ariseGenEvent dismisses whichever dialog it holds when a reply arrives.
     */
    Dialog dia = null;

    private FrameLayout frame_map = null;
    /**
     * Created only in loadMapViewer, which runs only if the network was connected during setFunc;
     * all drawing methods call its webview directly.
     */
    private PolarisOnMapForDesignFragment map_frag = null;
    private TextView tv_address = null;
    private EditText et_file_name = null;
    private Spinner spinner_search_type = null;
    private Button btn_download_all = null;

    /**
     * Request code handed to the address popup through setTargetFragment and matched in
     * onActivityResult to tell its result apart.
     */
    public static final int REQ_ADDR = 1300;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so that getString and dialogs have a context; most of the code uses mActivity from
        // the base class instead.
        mContext = context;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        FragmentManager fr = getFragmentManager();
        // Detaching and then reattaching makes the fragment manager destroy and rebuild this view,
        // so onCreateView and its setInit, setView and setFunc steps run again with the new
        // configuration's resources; commitAllowingStateLoss keeps the transactions from throwing
        // if state was already saved.
        if (fr != null) fr.beginTransaction().detach(this).commitAllowingStateLoss();
        super.onConfigurationChanged(newConfig);
        if (fr != null) fr.beginTransaction().attach(this).commitAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the fragment container does not apply the root element's
        // layout attributes here.
        View v = inflater.inflate(R.layout.pola_download_public_layer_fragment, null);
        try {
            // Order matters: setInit creates the operations, setView finds the widgets that
            // setFunc's spinner setup needs; an exception skips the remaining steps, yet the view
            // is still returned.
            setInit();
            setView(v);
            setFunc();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitleAndTopMenu(R.string.design, R.string.download_jijeog_layer, 20);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Runs the network indicator off in case a request is still pending when the view goes
        // away.
        GLV.offNetworkArrow();

        // Drops the cached layer arrays so the next visit starts with nothing to save; the address
        // results in PolaGlobal are not cleared here.
        PolaGlobal.adminJsonArray = null;
        PolaGlobal.jijeogJsonArray = null;
        PolaGlobal.contourJsonArray = null;
    }

    @Override
    protected void setInit() throws Exception {
        super.setInit();
        // Each operation is tied to its own PolarisUrl endpoint but shares this fragment as
        // listener, so every reply funnels into ariseGenEvent.
        polarisAddressGeomOperation = new PolarisOperation(app.getMagnet_libmain(), PolarisUrl.addressGeom);
        polarisAddressGeomOperation.setEventListener(this);

        polarisContourGeomOperation = new PolarisOperation(app.getMagnet_libmain(), PolarisUrl.contour);
        polarisContourGeomOperation.setEventListener(this);

        polarisDxfOperation = new PolarisOperation(app.getMagnet_libmain(), PolarisUrl.dxf);
        polarisDxfOperation.setEventListener(this);
    }

    @Override
    protected void setView(View v) throws Exception {
        super.setView(v);

        // The view references are kept as fields because onActivityResult, the save methods and
        // the spinner listener all read or change them later.
        tv_address = (TextView) v.findViewById(R.id.tv_address);
        et_file_name = (EditText) v.findViewById(R.id.et_file_name);
        frame_map = (FrameLayout) v.findViewById(R.id.frame_map);
        spinner_search_type = (Spinner) v.findViewById(R.id.spinner_search_type);

        // The address search, download-all and DXF buttons share one click listener, which
        // dispatches on the view id.
        v.findViewById(R.id.ibtn_addr_search).setOnClickListener(listener);
        btn_download_all = (Button) v.findViewById(R.id.btn_download_all);
        btn_download_all.setOnClickListener(listener);

        v.findViewById(R.id.btn_download_dxf).setOnClickListener(listener);
    }

    private void loadMapViewer() throws Exception {
        map_frag = new PolarisOnMapForDesignFragment();
        // Replaces whatever is in frame_map and tags the map fragment so it can be found later by
        // that tag.
        getFragmentManager().beginTransaction().replace(R.id.frame_map, map_frag, PolarisOnMapForDesignFragment.TAG).commit();
    }

    @Override
    protected void setFunc() throws Exception {
        super.setFunc();
        // Without a connection only a notice dialog is shown and no map fragment is created; the
        // spinner is set up in both cases.
        if (GLVNetworkState.isConnected()) {
            loadMapViewer();
        } else {
            alertDialog_show(mActivity, getString(R.string.notification), getString(R.string.check_you_network_status), getString(R.string.confirm));
        }

        initSpinnerList();
    }

    private void initSpinnerList() {
        try {
            // Position 0 is the jijeog drawing and position 1 the topographical map; every switch
            // on getSelectedItemPosition in this class relies on this order.
            List<String> list_type = new ArrayList<>();
            list_type.add(getString(R.string.jijeog_drawing));
            list_type.add(getString(R.string.topographical_map2));

            adapter_search_type = new ArrayAdapter<>(getActivity(), R.layout.spinner_custom_item, list_type);
            adapter_search_type.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
            spinner_search_type.setAdapter(adapter_search_type);
            // The listener is set after the adapter so its label and map clearing apply to
            // selections made on this list.
            spinner_search_type.setOnItemSelectedListener(spinner_listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the cached contour array through reqMap2 with fileOutput 1, which writes the file
     * directly and sends no request; only a fully empty file name is rejected, since the name is
     * not trimmed while the address is.
     */
    private void saveContourDcz() {
        try {
            String strFileName = et_file_name.getText().toString();
            if ("".equals(strFileName)) {
                Util.showToast(mActivity, R.string.please_input_file_name2);
            } else {
                String strSearchAddr = tv_address.getText().toString().trim();
                // A li result takes precedence over an emd result; both paths also read
                // resultCtprvnVO for the province code.
                if (PolaGlobal.resultLiVO != null) {
                    reqMap2(3000, PolaGlobal.resultCtprvnVO.getCtprvnCd(), PolaGlobal.resultLiVO.getOgcFid(), strSearchAddr, 1, strFileName);
                } else if (PolaGlobal.resultEmdVO != null) {
                    reqMap2(3000, PolaGlobal.resultCtprvnVO.getCtprvnCd(), PolaGlobal.resultEmdVO.getOgcFid(), strSearchAddr, 1, strFileName);
                } else {
                    Util.showToast(getActivity(), R.string.do_not_download_layer);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns 3 for a li address and 2 otherwise; actionButtonDownloadDxf sends it as the type
     * field and uses it to pick resultLiVO or resultEmdVO. For example, an address whose last
     * character equals the li string gives 3, any other ending gives 2.
     */
    private int getSearchType() {
        String strSearchAddr = tv_address.getText().toString();
        // last character of the address decides between li and emd
        String check = strSearchAddr.substring(strSearchAddr.length() - 1);
        if (check.equals(getString(R.string.li))) {
            return 3;
        } else {
            return 2;
        }
    }


    /**
     * Builds and sends the DXF export job for the chosen address and layer type; the server reply
     * is handled in the DXF branch of ariseGenEvent, which starts the actual file download.
     */
    private void actionButtonDownloadDxf() {
        try {
            String strFileName = et_file_name.getText().toString();
            String strSearchAddr = tv_address.getText().toString().trim();

            // The file name is checked here but not put into the request; the downloaded file
            // keeps the name the server returns.
            if ("".equals(strFileName)) {
                Util.showToast(mActivity, R.string.please_input_file_name2);
                return;
            }

            if ("".equals(strSearchAddr)) {
                Util.showToast(getActivity(), R.string.do_not_download_layer);
                return;
            }

            String ProgressMsg = getString(R.string.ready_for_dxf_download);
            dia = ((BaseActivity) mActivity).showProgressDialog(ProgressMsg, mActivity);
            dia.show();

            GLV.onNetworkArrow();
            // Sent as dxfType, so position 0 goes out as "0" and position 1 as "1".
            int currentSpinnerIdx = spinner_search_type.getSelectedItemPosition();

            String searchType = String.valueOf(getSearchType());
            // getSearchType decides which address object supplies the ogcFid, so the li/emd choice
            // follows the displayed text rather than which PolaGlobal result is set.
            String ogc_fid = String.valueOf(searchType.equals("2") ? PolaGlobal.resultEmdVO.getOgcFid() : PolaGlobal.resultLiVO.getOgcFid());

            JSONObject jObj = new JSONObject();
            jObj.put("dxfType", "" + currentSpinnerIdx);

            if (currentSpinnerIdx == 1) {
                // Only for contour, the whole cached contour array is embedded as one string, so a
                // contour search must have completed before this call.
                jObj.put("contourGeom", PolaGlobal.contourJsonArray.toString());
            }

            jObj.put("type", searchType);
            jObj.put("ctprvnCd", PolaGlobal.resultCtprvnVO.getCtprvnCd());
            jObj.put("ogcFid", ogc_fid);
            jObj.put("korNm", tv_address.getText().toString());
            jObj.put("callOption", "download");
            jObj.put("useOption", "offline");
            // The current work's coordinate system, ellipsoid and projection go with the job so
            // the export matches that work's settings.
            jObj.put("coord", app.getCurrentWorkInfo().workCoord.workCoord);
            jObj.put("ellip", app.getCurrentWorkInfo().workCoord.workEllipsoid);
            jObj.put("proj", app.getCurrentWorkInfo().workCoord.workProjection);

            // From here on the dialog and indicator are cleared by ariseGenEvent when the reply
            // comes back.
            polarisDxfOperation.Download_Job(jObj);


        } catch (Exception e) {
            // An exception before the job is sent closes the dialog and turns the indicator off
            // here, because no callback will arrive to do it.
            e.printStackTrace();
            if (dia != null) {
                dia.dismiss();
            }
            GLV.offNetworkArrow();
        }
    }


    private void openSearchAddress() {
        try {
            FragmentManager fm = getFragmentManager();
            // Looking the popup up by tag first means a second tap while it is open does nothing
            // instead of stacking another dialog.
            if (fm.findFragmentByTag(SearchAddressPopupDialog.TAG) == null) {
                SearchAddressPopupDialog dialog = new SearchAddressPopupDialog();
                dialog.setArguments(new Bundle());
                dialog.setTargetFragment(DownloadPublicLayerFragment.this, REQ_ADDR);  //팝업을 띄운 프래그먼트를 setTargetFragment() 메소드로 설정
                dialog.show(fm, SearchAddressPopupDialog.TAG);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***************************************************
     * 지도 데이터 삭제
     ***************************************************/
    private void removeAllMapDrawData() {
        // Clears all five drawn layers so that switching layer type or address never mixes old
        // shapes with new ones; each call is a separate javascript: URL evaluated in the map page.
        map_frag.webview.loadUrl("javascript:polaMap.removeAllAdminBoundary()");
        map_frag.webview.loadUrl("javascript:polaMap.removeAllJijeog()");
        map_frag.webview.loadUrl("javascript:polaMap.removeAllJijeogText()");
        map_frag.webview.loadUrl("javascript:polaMap.removeAllContour()");
        map_frag.webview.loadUrl("javascript:polaMap.removeAllContourText()");
    }

    /**
     * Clears the map and requests display data (fileOutput 0) for the chosen address. A li result
     * with a nonzero ogcFid wins and is sent with req_type 2003; otherwise a nonzero emd result is
     * sent with 2002; if neither is set nothing is requested and the map stays empty.
     */
    public void reqMapData() {
        try {
            removeAllMapDrawData();
            String strSearchAddr = tv_address.getText().toString().trim();
            if (PolaGlobal.resultLiVO != null && PolaGlobal.resultLiVO.getOgcFid() != 0) {
                String strCtprvnCd = PolaGlobal.resultCtprvnVO.getCtprvnCd();
                int nFID = PolaGlobal.resultLiVO.getOgcFid();
                int spinner = spinner_search_type.getSelectedItemPosition();

                // Position 0 goes through reqMap and the address-geometry operation, position 1
                // through reqMap2 and the contour operation.
                switch (spinner) {
                    case 0: // 지적
                        reqMap(2003, strCtprvnCd, nFID, strSearchAddr, 0, "");
                        break;

                    case 1: // 등고
                        reqMap2(2003, strCtprvnCd, nFID, strSearchAddr, 0, "");
                        break;
                }

            } else if (PolaGlobal.resultEmdVO != null && PolaGlobal.resultEmdVO.getOgcFid() != 0) {
                String strCtprvnCd = PolaGlobal.resultCtprvnVO.getCtprvnCd();
                int nFID = PolaGlobal.resultEmdVO.getOgcFid();
                int spinner = spinner_search_type.getSelectedItemPosition();

                switch (spinner) {
                    case 0: // 지적
                        reqMap(2002, strCtprvnCd, nFID, strSearchAddr, 0, "");
                        break;

                    case 1: // 등고
                        reqMap2(2002, strCtprvnCd, nFID, strSearchAddr, 0, "");
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The fileOutput argument chooses the mode: 0 shows a searching dialog and falls through to
     * the network request; 1 writes the jijeog DCZ and then the admin DCA from the cached arrays
     * and returns; 2 writes only the admin DCA and returns. Only mode 0 reaches the request, so
     * saveJijeog's call with 3000 and 1 writes name.DCZ and name.DCA without contacting the
     * server.
     */
    private void reqMap(int reqType, String ctprvnCd, int ogcFid, String strAddr, int fileOutput, String fileName) {
        try {
            if (fileOutput == 0) {
                String ProgressMsg = getString(R.string.searching_jijeog);
                dia = ((BaseActivity) mActivity).showProgressDialog(ProgressMsg, mActivity);
                dia.show();
            }

            if (fileOutput == 1) {
                String ProgressMsg = getString(R.string.create_data_msg);
                dia = ((BaseActivity) mActivity).showProgressDialog(ProgressMsg, mActivity);
                dia.show();

                // The DCA file is written only if the DCZ file and its database row succeeded; a
                // failure at either step produces no completion toast.
                if (createDczFile(1, strAddr, fileName)) {
                    if (createDczFile(2, strAddr, fileName)) {
                        Util.showToast(mActivity, R.string.complete_download);
                    }
                }

                // Writing happens on the calling thread, so the dialog can be dismissed as soon as
                // the files are done.
                dia.dismiss();
                return;
            }

            if (fileOutput == 2) {
                String ProgressMsg = getString(R.string.admin_dxf_download_processing);
                dia = ((BaseActivity) mActivity).showProgressDialog(ProgressMsg, mActivity);
                dia.show();
                createDczFile(2, strAddr, fileName);
                return;
            }

            // The indicator switched on here is switched off in ariseGenEvent, and the searching
            // dialog shown above stays open until that reply.
            GLV.onNetworkArrow();

            // All six values are sent even in display mode, where fileOutput is 0 and the file
            // name is empty.
            JSONObject jObj = new JSONObject();
            jObj.put("req_type", reqType);
            jObj.put("ctprvn_cd", ctprvnCd);
            jObj.put("ogc_fid", ogcFid);
            jObj.put("str_addr", strAddr);
            jObj.put("file_output", fileOutput);
            jObj.put("file_name", fileName);
            polarisAddressGeomOperation.Get_JobList(jObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same modes as reqMap, but mode 1 writes only the contour file (dataMode 3), and display
     * requests go through the contour operation.
     */
    private void reqMap2(int reqType, String ctprvnCd, int ogcFid, String strAddr, int fileOutput, String fileName) {
        try {
            if (fileOutput == 0) {
                String ProgressMsg = getString(R.string.searching_contour);
                dia = ((BaseActivity) mActivity).showProgressDialog(ProgressMsg, mActivity);
                dia.show();
            }

            if (fileOutput == 1) {
                String ProgressMsg = getString(R.string.create_data_msg);
                dia = ((BaseActivity) mActivity).showProgressDialog(ProgressMsg, mActivity);
                dia.show();

                if (createDczFile(3, strAddr, fileName)) {
                    Util.showToast(mActivity, R.string.complete_download);
                }

                dia.dismiss();
                return;
            }

            if (fileOutput == 2) {
                String ProgressMsg = getString(R.string.admin_dxf_download_processing);
                dia = ((BaseActivity) mActivity).showProgressDialog(ProgressMsg, mActivity);
                dia.show();

                // This branch writes from the admin array (dataMode 2), the same as reqMap's mode
                // 2.
                createDczFile(2, strAddr, fileName);
                return;
            }

            GLV.onNetworkArrow();

            JSONObject jObj = new JSONObject();
            jObj.put("req_type", reqType);
            jObj.put("ctprvn_cd", ctprvnCd);
            jObj.put("ogc_fid", ogcFid);
            jObj.put("str_addr", strAddr);
            jObj.put("file_output", fileOutput);
            jObj.put("file_name", fileName);
            polarisContourGeomOperation.Get_JobList(jObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only if the file write and the database insert both succeed. dataMode 1 writes
     * jijeog to name.DCZ, 2 writes admin to name.DCA, 3 writes contour to name plus the
     * topographical_map string in parentheses plus .DCZ; any other mode leaves the data empty and
     * the name without extension.
     */
    private boolean createDczFile(int dataMode, String strAddr, String fileName) {
        try {
            String saveName = fileName;
            String strJsonData = "";

            if (dataMode == 1) {
                // If the matching PolaGlobal array is null, toString throws and the catch below
                // returns false, so saving before any search yields no file.
                strJsonData = PolaGlobal.jijeogJsonArray.toString();
                saveName += ".DCZ";
            } else if (dataMode == 2) {
                strJsonData = PolaGlobal.adminJsonArray.toString();
                saveName += ".DCA";
            } else if (dataMode == 3) {
                strJsonData = PolaGlobal.contourJsonArray.toString();
                saveName += "(" + getString(R.string.topographical_map) + ")" + ".DCZ";
            }

            // The JSON array's text is written in UTF-8 under the name built above; a false result
            // stops before any database row is added.
            boolean result = Util.createJsonObjectToDcz(strJsonData, saveName, "utf-8");

            if (result) {
                // The row links the file to the current work index, records dataMode as the layer
                // type and stamps the current time in milliseconds.
                boolean db_result = PolaDczInfoDB.insertDczInfo(app,
                        app.getCurrentWorkInfo().workIndex,
                        "'" + strAddr + "'",
                        "'" + saveName + "'",
                        dataMode,
                        System.currentTimeMillis());

                if (db_result) {
                    Log.d(TAG, "dcz database insert ok !!!!");

                    // After a jijeog or admin write, the first row of each last-jijeog and
                    // last-admin query becomes the stored selection, select type is set to 1 and
                    // the contour index reset to 0; a contour write does the reverse, so the
                    // stored selection names either the jijeog/admin pair or a contour file, not
                    // both.
                    if ((dataMode == 1) || (dataMode == 2)) {
                        Vector<PolaDczInfoVO> vecJijeog = PolaDczInfoDB.selectForWorkLastJijeog(app, app.getCurrentWorkInfo().workIndex);
                        Vector<PolaDczInfoVO> vecAdmin = PolaDczInfoDB.selectForWorkLastAdmin(app, app.getCurrentWorkInfo().workIndex);

                        if (vecJijeog != null && vecJijeog.size() > 0) {
                            app.getPreferencesManager().getSharedPreferencesEditor().putInt("FIS_DOWNLOAD_JIJEOG_IDX", vecJijeog.get(0).getIdx());
                        }
                        if (vecAdmin != null && vecAdmin.size() > 0) {
                            app.getPreferencesManager().getSharedPreferencesEditor().putInt("FIS_DOWNLOAD_ADMIN_IDX", vecAdmin.get(0).getIdx());
                        }

                        app.getPreferencesManager().getSharedPreferencesEditor().putInt("FIS_DOWNLOAD_SELECT_TYPE", 1);
                        app.getPreferencesManager().getSharedPreferencesEditor().putInt("FIS_DOWNLOAD_CONTOUR_IDX", 0);
                        // SharedPreferences.Editor.commit writes synchronously, so the selection
                        // is on disk before the completion toast appears.
                        app.getPreferencesManager().getSharedPreferencesEditor().commit();

                    } else if (dataMode == 3) {
                        Vector<PolaDczInfoVO> vecCont = PolaDczInfoDB.selectForWorkLastContour(app, app.getCurrentWorkInfo().workIndex);

                        if (vecCont != null && vecCont.size() > 0) {
                            app.getPreferencesManager().getSharedPreferencesEditor().putInt("FIS_DOWNLOAD_CONTOUR_IDX", vecCont.get(0).getIdx());
                        }

                        app.getPreferencesManager().getSharedPreferencesEditor().putInt("FIS_DOWNLOAD_SELECT_TYPE", 3);
                        app.getPreferencesManager().getSharedPreferencesEditor().putInt("FIS_DOWNLOAD_JIJEOG_IDX", 0);
                        app.getPreferencesManager().getSharedPreferencesEditor().putInt("FIS_DOWNLOAD_ADMIN_IDX", 0);
                        app.getPreferencesManager().getSharedPreferencesEditor().commit();
                    }
                } else {
                    Log.e(TAG, "dcz database insert error !!!!");
                    return false;
                }
            } else {
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Requests an admin-only save through reqMap with fileOutput 2; li takes precedence with 2003,
     * then emd with 2002, and with neither a toast reports that nothing can be downloaded.
     */
    private void saveAdmin() {
        try {
            String strFileName = et_file_name.getText().toString();

            if ("".equals(strFileName)) {
                Util.showToast(mActivity, R.string.please_input_file_name2);
            } else {
                String strSearchAddr = tv_address.getText().toString().trim();

                if (PolaGlobal.resultLiVO != null) {
                    reqMap(2003, PolaGlobal.resultCtprvnVO.getCtprvnCd(), PolaGlobal.resultLiVO.getOgcFid(), strSearchAddr, 2, strFileName);
                } else if (PolaGlobal.resultEmdVO != null) {
                    reqMap(2002, PolaGlobal.resultCtprvnVO.getCtprvnCd(), PolaGlobal.resultEmdVO.getOgcFid(), strSearchAddr, 2, strFileName);
                } else {
                    Util.showToast(getActivity(), R.string.do_not_download_layer);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by download-all at spinner position 0; with fileOutput 1, reqMap writes both the
     * jijeog DCZ and the admin DCA, so the file contents are whatever the last search left in
     * PolaGlobal.
     */
    private void saveJijeog() {
        try {
            String strFileName = et_file_name.getText().toString();

            if ("".equals(strFileName)) {
                Util.showToast(mActivity, R.string.please_input_file_name2);

            } else {
                String strSearchAddr = tv_address.getText().toString().trim();

                if (PolaGlobal.resultLiVO != null) {
                    reqMap(3000, PolaGlobal.resultCtprvnVO.getCtprvnCd(), PolaGlobal.resultLiVO.getOgcFid(), strSearchAddr, 1, strFileName);
                } else if (PolaGlobal.resultEmdVO != null) {
                    reqMap(3000, PolaGlobal.resultCtprvnVO.getCtprvnCd(), PolaGlobal.resultEmdVO.getOgcFid(), strSearchAddr, 1, strFileName);
                } else {
                    Util.showToast(getActivity(), R.string.do_not_download_layer);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void viewBoundary(JSONArray jArray) {
        try {
            // Clears earlier boundaries first so a repeated reply replaces the drawing instead of
            // stacking on it.
            map_frag.webview.loadUrl("javascript:polaMap.removeAllAdminBoundary()");
            for (int j = 0; j < jArray.length(); j++) {
                JSONObject jObj = jArray.getJSONObject(j);
                String geom = jObj.getString("geom");
                Log.i(TAG, "Admin geom = " + geom);
                // One geom value can yield several strings, and each becomes its own
                // drawAdminBoundary call with true as the second argument.
                List<String> list = Util.parsingPolygon(geom);

                for (String strData : list) {
                    map_frag.webview.loadUrl("javascript:polaMap.drawAdminBoundary('" + strData + "', true)");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void viewJijeog(JSONArray jArray) {
        try {
            String a5 = "";
            String a6 = "";
            map_frag.webview.loadUrl("javascript:polaMap.removeAllJijeog()");
            map_frag.webview.loadUrl("javascript:polaMap.removeAllJijeogText()");

            // Above 5000 records a long toast is shown before drawing starts, since each polygon
            // piece is a separate WebView call.
            if (jArray.length() > 5000) {
                Toast.makeText(mActivity, R.string.fis_draw_jijeog_please_wait, Toast.LENGTH_LONG).show();
            }

            for (int j = 0; j < jArray.length(); j++) {
                JSONObject jObj = jArray.getJSONObject(j);
                String geom = jObj.getString("geom");

                // Records with an empty geom are skipped entirely, so their a5 and a6 values are
                // never read.
                if (!"".equals(geom)) {
                    a5 = jObj.getString("a5");
                    a6 = jObj.getString("a6");
                    List<String> list = Util.parsingPolygon(geom);

                    for (String strData : list) {
                        // a5 and a6 of the record travel with every polygon piece as the second
                        // and third arguments of drawJijeog.
                        map_frag.webview.loadUrl("javascript:polaMap.drawJijeog('" + strData + "', '" + a5 + "', '" + a6 + "')");
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void viewContour(JSONArray jArray) {
        try {
            map_frag.webview.loadUrl("javascript:polaMap.removeAllContour()");
            map_frag.webview.loadUrl("javascript:polaMap.removeAllContourText()");

            // Contours use a lower limit of 1000 records for the same wait toast as jijeog.
            if (jArray.length() > 1000) {
                Toast.makeText(mActivity, R.string.fis_draw_jijeog_please_wait, Toast.LENGTH_LONG).show();
            }

            for (int j = 0; j < jArray.length(); j++) {
                JSONObject jObj = jArray.getJSONObject(j);
                String geom = jObj.getString("geom");

                if (!"".equals(geom)) {
                    // cont is read as a double and turned into text, so a JSON value of 25 becomes
                    // "25.0" in the JavaScript call.
                    String cont = "" + jObj.getDouble("cont");
                    String divi = "" + jObj.getString("divi");

                    // Contours are parsed as multi-line strings, not polygons, and each resulting
                    // line is drawn separately.
                    List<String> list = Util.parsingMultiLineString(geom);

                    for (String strData : list) {
                        map_frag.webview.loadUrl("javascript:polaMap.drawContour('" + strData + "', '" + cont + "', '" + divi + "')");
                    }

                }
            }
            // Called once after every line is drawn, so the page acts on the complete contour set.
            map_frag.webview.loadUrl("javascript:polaMap.moveContourBoundary()");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds the server URL and the local path from the same file name. If the resolved local path
     * is outside JijeogDrawingsFilePath, message 2 (failure toast) is sent and nothing is
     * downloaded; otherwise DownloadTaskDxf gets the URL and path and reports through
     * dxfDownHandler. For example, "a.dxf" stays inside and is fetched, while "../a.dxf" resolves
     * to the parent folder and is refused.
     */
    public void reqDxfDownload(String strData, String coord) {
        String strFileName = strData;
        String strUrl = URL.HOST_URL + "polaris_data/layer_download_jijeog/" + strFileName;
        String localPath = AppPath.JijeogDrawingsFilePath + strFileName;
        if (!isInsideFolder(AppPath.JijeogDrawingsFilePath, localPath)) {
            dxfDownHandler.sendEmptyMessage(2);
            return;
        }
        new DownloadTaskDxf(mActivity, dxfDownHandler).execute(strUrl, localPath);
    }

    /**
     * Compares canonical paths, which resolve ".." segments and symbolic links, and requires the
     * target to start with the base plus a separator. With base /data/dwg, /data/dwg/a.dxf passes,
     * while /data/dwg2/a.dxf and /data/dwg itself fail; an IOException counts as outside.
     */
    private static boolean isInsideFolder(String baseFolder, String path) {
        try {
            String basePath = new File(baseFolder).getCanonicalPath();
            String targetPath = new File(path).getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return targetPath.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /*************************************************************
     * 주소 재검색
     *************************************************************/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the address popup's result with RESULT_OK is handled; other request codes and
        // cancelled results are passed to super and ignored.
        if (REQ_ADDR == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    String strAdress = data.getStringExtra("address");

                    // An empty address changes nothing; a non-empty one replaces the shown
                    // address, may replace the file name and starts a new map request.
                    if (!strAdress.equals("")) {
                        tv_address.setText(strAdress.trim());

                        // Split on single spaces with limit -1, so empty tokens count. "A B C"
                        // gives "B_C" and "A B C D" gives "C_D"; "A  B" with two spaces gives
                        // three tokens and "_B"; other token counts keep the current file name.
                        String[] strArr = strAdress.trim().split(" ", -1);
                        if (strArr.length == 3) {
                            et_file_name.setText(strArr[1] + "_" + strArr[2]);
                        } else if (strArr.length == 4) {
                            et_file_name.setText(strArr[2] + "_" + strArr[3]);
                        }

                        // reqMapData reads the PolaGlobal address results rather than this text,
                        // so it draws whatever li or emd result is current.
                        reqMapData();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /*************************************************************
     * 비동기통신 관련 라이브러리 콜백
     *************************************************************/
    @Override
    public void ariseGenEvent(senderObject result, String Str, final int action) {
        Log.i(TAG, "####  str = " + Str + ", action = " + action);
        // Only action 10400 is processed; any other action is just logged and leaves the dialog
        // and indicator as they are.
        if (action == 10400) {
            // When logoutConcurrent returns true the callback returns at once, before the cleanup
            // at the end of this method.
            if (app.logoutConcurrent(result.getRetCode(), mActivity)) {
                return;
            }

            try {
                String strData = result.getRetMessage();
                String cmd = null;
                String ans = "";

                JSONObject item = null;

                // An empty message becomes an empty object, so cmd stays null, ans stays empty and
                // the lookups below do not throw.
                if ("".equals(strData)) {
                    item = new JSONObject();
                } else {
                    item = new JSONObject(strData);
                }

                if (item.has("cmd")) {
                    cmd = item.getString("cmd");
                }

                if (item.has("ans")) {
                    ans = item.getString("ans");
                }
                Vector vJsonArray = null;
                JSONArray jsonarry = null;

                switch (result.getSubActionCode()) {
                    // 토지경계
                    case 30100: {
                        // The dialog is dismissed here and again after the switch; dismissing an
                        // already dismissed Dialog does nothing.
                        dia.dismiss();
                        int currentSpinnerIdx = spinner_search_type.getSelectedItemPosition();

                        // The parser is picked by the spinner's current position, not by which
                        // operation sent the request, so position 0 expects the two-array
                        // admin/jijeog reply and position 1 the contour reply.
                        switch (currentSpinnerIdx) {
                            case 0: { // download admin, jijeog dcz
                                switch (result.getRetCode()) {
                                    // A return code of -1 shows the library's own message; codes
                                    // other than -1 and 1 fall through without any toast.
                                    case -1: {

                                        try {
                                            Util.showToastForLibResponse(mActivity, result);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        break;
                                    }

                                    case 1: {
                                        try {
                                            // An ans of 3000 is treated as a finished download and
                                            // only toasted; any other answer carries its geometry
                                            // in the first element of getRetObject.
                                            if (ans.equals(String.valueOf(3000))) {  //dcz인지 여부 확인로그
                                                Util.showToast(mActivity, R.string.complete_download);
                                            } else {
                                                vJsonArray = result.getRetObject();

                                                if (vJsonArray != null && vJsonArray.size() > 0) {
                                                    jsonarry = new JSONArray(Util.convertStr(vJsonArray.get(0)));
                                                    // Exactly two arrays are required: index 0 is cached
                                                    // as admin and index 1 as jijeog before drawing, so
                                                    // the save buttons can write them later. Any other
                                                    // length shows the not-found toast and keeps the
                                                    // previous cache.
                                                    if (jsonarry.length() == 2) {
                                                        PolaGlobal.adminJsonArray = (JSONArray) jsonarry.get(0);
                                                        PolaGlobal.jijeogJsonArray = (JSONArray) jsonarry.get(1);
                                                        viewBoundary((JSONArray) jsonarry.get(0));
                                                        viewJijeog((JSONArray) jsonarry.get(1));
                                                    } else {
                                                        Util.showToast(mActivity, R.string.not_search_jijeog_drawing);
                                                    }

                                                }
                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        break;
                                    }
                                }

                                break;
                            }

                            case 1: { // download contour dcz
                                switch (result.getRetCode()) {
                                    case -1: {

                                        try {
                                            Util.showToastForLibResponse(mActivity, result);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        break;
                                    }

                                    case 1: {
                                        try {
                                            if (ans.equals(String.valueOf(3000))) {  //dcz인지 여부 확인로그
                                                Util.showToast(mActivity, R.string.complete_download);

                                            } else {
                                                vJsonArray = result.getRetObject();

                                                if (vJsonArray != null && vJsonArray.size() > 0) {
                                                    jsonarry = new JSONArray(Util.convertStr(vJsonArray.get(0)));

                                                    // Only the first array is used as contour data; an
                                                    // empty reply leaves the previous cache and drawing
                                                    // unchanged.
                                                    if (jsonarry.length() > 0) {
                                                        PolaGlobal.contourJsonArray = (JSONArray) jsonarry.get(0);
                                                        viewContour((JSONArray) jsonarry.get(0));
                                                    }
                                                }
                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        break;
                                    }
                                }
                                break;
                            }
                        }
                        break;

                    }

                    //DXF download
                    case 30800: {

                        dia.dismiss();
                        switch (result.getRetCode()) {
                            case -1: {

                                try {
                                    Util.showToastForLibResponse(mActivity, result);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            }

                            case 1: {
                                try {

                                    // rs holds the file name and the coordinate part joined by a
                                    // pipe, e.g. "x.dxf|y" splits into "x.dxf" and "y"; a value
                                    // without a pipe has one element, so reading index 1 throws
                                    // and the catch ends this branch without a download.
                                    String resultJsonObject = item.getString("rs");
                                    if (!resultJsonObject.equals("")) {
                                        String[] resultFileObject = resultJsonObject.split("\\|", -1);  //resultFileObject[0]  - filename
                                        //resultFileObject[1] - 좌표계(경위도,투영좌표) 변환

                                        reqDxfDownload(resultFileObject[0], resultFileObject[1]);

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            }
                        }
                    }
                    // This break leaves the outer sub-action switch; sub-action codes other than
                    // the two handled here do nothing.
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached after every 10400 reply that passes the logout check, including parse
            // failures, so the indicator and dialog are cleared even when the reply could not be
            // used.
            GLV.offNetworkArrow();
            if (dia != null) {
                dia.dismiss();
            }
        }
    }

    /**
     * Switching layer type clears the map and relabels download-all, but keeps the PolaGlobal
     * caches and sends no search; this class requests data again only on the next address result.
     */
    protected AdapterView.OnItemSelectedListener spinner_listener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> adapterview, View view, int pos, long arg3) {
            try {
                // The id check limits the action to the search-type spinner even though the
                // listener is a shared field.
                if (adapterview.getId() == R.id.spinner_search_type) {
                    removeAllMapDrawData();

                    switch (pos) {
                        case 0: //지적도
                            // Position 0 labels download-all for the admin DCA and jijeog DCZ
                            // pair, position 1 for the contour file.
                            btn_download_all.setText(R.string.download_admin_dca_dcz);
                            break;

                        case 1: //등고
                            btn_download_all.setText(R.string.download_contour_dca_dcz);
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterview) {
        }
    };

    protected View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.ibtn_addr_search:
                    openSearchAddress();
                    break;

                case R.id.btn_download_all: {

                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);  //키보드 숨기기

                    // Position 0 saves the jijeog and admin files, position 1 the contour file;
                    // both write only data already cached by a search.
                    int currentSpinnerIdx = spinner_search_type.getSelectedItemPosition();

                    switch (currentSpinnerIdx) {
                        case 0: {
                            saveJijeog();
                            break;
                        }

                        case 1: {
                            saveContourDcz();
                            break;
                        }
                    }

                    break;
                }

                case R.id.btn_download_dxf: {
                    actionButtonDownloadDxf();
                    break;
                }

            }
        }
    };

    /**
     * Created with a callback on the looper of the thread that constructs the fragment, so
     * messages from DownloadTaskDxf are handled there. what 1 shows the completion toast, what 2
     * the failure toast; reqDxfDownload also sends 2 when it refuses a path.
     */
    public Handler dxfDownHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                //다운로드 성공 : 토스트
                Util.showToast(mActivity, R.string.complete_download);

            } else if (msg.what == 2) {
                //다운로드 실패 : 토스트
                Util.showToast(mActivity, R.string.fail_save);

            }
            // Returning false lets the Handler's own handleMessage run as well after the callback.
            return false;
        }
    });
}
