/*
 * Builds a dialog with four linked spinners for the ctprvn, sig, emd and li address levels. Each
 * level's list is fetched through a PolarisOperation. onCreateDialog runs setInit, setView and
 * setFunc in that order, and setFunc asks for the ctprvn list. Each later non-zero pick sends the
 * chosen row's code to ask for the level below, and ariseGenEvent passes each reply's JSON array
 * to setSpinnerList, using the reply's "ans" field as the request code. On search, the chosen rows
 * go into PolaGlobal and the address text goes to the target fragment's onActivityResult; those
 * PolaGlobal rows also preselect matching entries whenever lists reload.
 */
package com.quadaro.fisdrone.view.design;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.entity.jijeog.PolaAddressCtprvnVO;
import com.quadaro.fisdrone.entity.jijeog.PolaAddressEmdVO;
import com.quadaro.fisdrone.entity.jijeog.PolaAddressLiVO;
import com.quadaro.fisdrone.entity.jijeog.PolaAddressSigVO;
import com.quadaro.fisdrone.utility.GLV;
import com.quadaro.fisdrone.utility.PolaGlobal;
import com.quadaro.fisdrone.utility.PolarisUrl;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.polaris.PolarisOperation;
import com.quadaro.magnetlib.senderObject;
import com.quadaro.polarisms.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 주소검색 팝업
 */
public class SearchAddressPopupDialog extends DialogFragment implements magnetListner {
    /**
     * Set in onAttach and used as the context for toasts, the confirmation alert and the logout
     * check, so it must be set before any of those run.
     */
    private Activity mActivity = null;
    public static final String TAG = SearchAddressPopupDialog.class.getSimpleName();
    private SmartMGApplication app = null;
    /**
     * Created in setInit with this dialog as its event listener, so every address reply arrives in
     * ariseGenEvent.
     */
    private PolarisOperation polaAddressOperation = null;


    // =================================================================================================================
    // REQ CODE
    public static final int REQ_CTPRVN = 2000;
    /**
     * The four level codes are consecutive, and setSpinnerList relies on that when it uses reqCode
     * - 1 to mean the level above. Each code is also sent as "req_type", and ariseGenEvent reads
     * the reply's "ans" field back as the code when it picks the level to fill.
     */
    public static final int REQ_SIG = 2001;
    public static final int REQ_EMD = 2002;
    public static final int REQ_LI = 2003;


    public static final int REQ_ALL_ADDRESS = 2050;
    public static final int REQ_ALL_INFO_BY_LONLAT = 2060;

    public static final int REQ_FILE_DOWNLOAD = 3000;

    /**
     * Once a level is loaded, its vector holds an empty placeholder at index 0 and then one row
     * per server entry, so a spinner position indexes the vector directly. An empty vector means
     * that level has no list, and search reads it that way.
     */
    Vector<PolaAddressCtprvnVO> vec_ctprvn = new Vector<PolaAddressCtprvnVO>();
    Vector<PolaAddressSigVO> vec_sig = new Vector<PolaAddressSigVO>();
    Vector<PolaAddressEmdVO> vec_emd = new Vector<PolaAddressEmdVO>();
    Vector<PolaAddressLiVO> vec_li = new Vector<PolaAddressLiVO>();

    /**
     * The adapters are never changed in place; every list change builds a new adapter and sets it
     * on the spinner.
     */
    private ArrayAdapter<String> adapter_ctprvn = null;
    private ArrayAdapter<String> adapter_sig = null;
    private ArrayAdapter<String> adapter_emd = null;
    private ArrayAdapter<String> adapter_li = null;

    private Spinner spinner_ctprvn = null;
    private Spinner spinner_sig = null;
    private Spinner spinner_emd = null;
    private Spinner spinner_li = null;

    private TextView tv_address = null;


    /**
     * Assumes the hosting context is an Activity; the cast throws if it is not.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity)context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_DARK);
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.pola_search_address_dialog, null);
        // Setup failures are only printed, so the dialog is still built even if some fields were
        // left null.
        try {
            this.setInit();
            this.setView(view);
            this.setFunc();
        } catch (Exception e) {
            e.printStackTrace();
        }
        builder.setView(view);
        return builder.create();
    }

    /**
     * func : 매개변수 초기화 함수
     */
    private void setInit() throws Exception {
        // The application object supplies the magnet library instance for the operation and the
        // concurrent-logout check in ariseGenEvent.
        app = (SmartMGApplication) getActivity().getApplication();

        // Paired with GLV.offNetworkArrow in closePopup, which both close paths go through.
        GLV.onNetworkArrow();
        polaAddressOperation = new PolarisOperation(app.getMagnet_libmain(), PolarisUrl.address);
        polaAddressOperation.setEventListener(this);
    }

    /**
     * func : 뷰 설정 함수
     */
    private void setView(View view) throws Exception {
        // setView must run before setFunc, because initSpinnerList and reqAddress use these
        // spinner fields.
        spinner_ctprvn = (Spinner) view.findViewById(R.id.spinner_ctprvn);
        spinner_sig = (Spinner) view.findViewById(R.id.spinner_sig);
        spinner_emd = (Spinner) view.findViewById(R.id.spinner_emd);
        spinner_li = (Spinner) view.findViewById(R.id.spinner_li);
        tv_address = (TextView) view.findViewById(R.id.tv_address);

        View btn_search = view.findViewById(R.id.btn_search);
        // Both buttons share one listener, which tells them apart by view id.
        btn_search.setOnClickListener(listener);
        View btn_close = view.findViewById(R.id.btn_close);
        btn_close.setOnClickListener(listener);
    }

    /**
     * func : 기능 설정 함수
     */
    private void setFunc() throws Exception {
        // The placeholder adapters and listeners go in first, so a ctprvn reply that arrives later
        // replaces a spinner that is already wired.
        this.initSpinnerList();
        this.reqAddress(REQ_CTPRVN, 0);
    }

    /**
     * func : 스피너 리스트 초기화 함수
     */
    private void  initSpinnerList() {
        try {
            // Each spinner starts with only this "--select--" entry at position 0; all four
            // initial adapters share this one list.
            String selectStr = "--" + getString(R.string.select) + "--";  // --선택--

            List<String> initList = new ArrayList<String>();
            initList.add(selectStr);

            adapter_ctprvn = new ArrayAdapter<String>(getActivity(), R.layout.spinner_custom_item, initList);
            adapter_ctprvn.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
            spinner_ctprvn.setAdapter(adapter_ctprvn);
            // Android normally reports a spinner's initial selection too, so position 0 events can
            // reach selectSpinnerZero at startup.
            spinner_ctprvn.setOnItemSelectedListener(spinner_listener);

            adapter_sig = new ArrayAdapter<String>(getActivity(), R.layout.spinner_custom_item, initList);
            adapter_sig.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
            spinner_sig.setAdapter(adapter_sig);
            spinner_sig.setOnItemSelectedListener(spinner_listener);

            adapter_emd = new ArrayAdapter<String>(getActivity(), R.layout.spinner_custom_item, initList);
            adapter_emd.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
            spinner_emd.setAdapter(adapter_emd);
            spinner_emd.setOnItemSelectedListener(spinner_listener);

            adapter_li = new ArrayAdapter<String>(getActivity(), R.layout.spinner_custom_item, initList);
            adapter_li.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
            spinner_li.setAdapter(adapter_li);
            spinner_li.setOnItemSelectedListener(spinner_listener);
        }  catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * func : View onClick Listener
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.btn_search :
                    try {
                        // A loaded li list with nothing chosen asks for confirmation first,
                        // because li is optional. If li has no list, or an li row is chosen, the
                        // search runs at once.
                        if (vec_li.size() > 0) {
                            if (spinner_li.getSelectedItemPosition() == 0) {
                                alertDialog_show(R.string.notification, R.string.do_you_want_to_search_address, R.string.fis_search, R.string.cancel);
                            } else {
                                search();
                            }
                        } else {
                            search();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case R.id.btn_close :
                    closePopup();
                    break;
            }
        }
    };

    /**
     * func : Spinner Listener
     */
    protected AdapterView.OnItemSelectedListener spinner_listener = new AdapterView.OnItemSelectedListener() {
        // Every pick first rebuilds the address text, then loads the level below or clears it. The
        // li spinner has no case because no level sits under it.
        @Override
        public void onItemSelected(AdapterView<?> spinner, View Selected, int position, long id) {
            try {
                refreshAddressText();
                switch (spinner.getId()) {
                    case R.id.spinner_ctprvn :      // ctprvn
                        // Position 1 on ctprvn sends the code of vec_ctprvn[1], the first server
                        // row, and asks for its sig list.
                        if (position != 0) {
                            reqAddress(REQ_SIG, position);
                        } else {
                            selectSpinnerZero(REQ_CTPRVN);
                        }
                        break;
                    case R.id.spinner_sig :         // sig
                        if (position != 0) {
                            reqAddress(REQ_EMD, position);
                        } else {
                            selectSpinnerZero(REQ_SIG);
                        }
                        break;
                    case R.id.spinner_emd :         // emd
                        if (position != 0) {
                            reqAddress(REQ_LI, position);
                        } else {
                            selectSpinnerZero(REQ_EMD);
                        }

                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {}
    };

    /**
     * Func : 주소 문자열 새로고침
     */
    private void refreshAddressText() {
        // Each level gives the name at its selected position, or "" at position 0, and the four
        // parts are joined with single spaces. With only ctprvn picked, the text is that name
        // followed by three spaces. An index past the end of a vector ends in the catch and leaves
        // tv_address as it was.
        try {
            String address = (spinner_ctprvn.getSelectedItemPosition() != 0 ? vec_ctprvn.elementAt(spinner_ctprvn.getSelectedItemPosition()).getCtpKorNm() : "") + " "
                    + (spinner_sig.getSelectedItemPosition() != 0 ? vec_sig.elementAt(spinner_sig.getSelectedItemPosition()).getSigKorNm() : "") + " "
                    + (spinner_emd.getSelectedItemPosition() != 0 ? vec_emd.elementAt(spinner_emd.getSelectedItemPosition()).getEmdKorNm() : "") + " "
                    + (spinner_li.getSelectedItemPosition() != 0 ? vec_li.elementAt(spinner_li.getSelectedItemPosition()).getLiKorNm() : "");

            tv_address.setText(address);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * func : 주소 리스트 요청 함수
     */
    private void reqAddress(int reqCode, int position) {
        try {
            switch (reqCode) {
                case REQ_CTPRVN :
                    reqCtprvn(reqCode);
                    break;
                case REQ_SIG :
                    if (position != 0) {
                        reqSig(reqCode, position);
                    }
                    break;
                case REQ_EMD :
                    if (position != 0) {
                        reqEmd(reqCode, position);
                    }
                    break;
                case REQ_LI :
                    if (position != 0) {
                        reqLi(reqCode, position);
                    }
                    break;
            }
        }  catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The top level needs no parent code, so only req_type is sent.
     */
    private void reqCtprvn(int reqCode) {
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("req_type", reqCode);
            polaAddressOperation.Get_JobList(jobj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * position indexes vec_ctprvn directly because of the placeholder at index 0. An out-of-range
     * index throws outside the JSONException catch and lands in reqAddress's catch.
     */
    private void reqSig(int reqCode, int position) {
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("req_type", reqCode);
            jobj.put("ctprvn_cd", vec_ctprvn.get(position).getCtprvnCd());
            polaAddressOperation.Get_JobList(jobj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern one level down: the sig row at position supplies sig_cd, and the reply fills
     * the emd spinner.
     */
    private void reqEmd(int reqCode, int position) {
        try {
            JSONObject jobj = new JSONObject();
            jobj.put("req_type", reqCode);
            jobj.put("sig_cd", vec_sig.get(position).getSigCd());
            polaAddressOperation.Get_JobList(jobj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The emd row at position supplies emd_cd, and the reply fills the li spinner, the last level.
     */
    private void reqLi(int reqCode, int position) {
        try {
            JSONObject jobj = new JSONObject();
            jobj.put("req_type", reqCode);
            jobj.put("emd_cd", vec_emd.get(position).getEmdCd());
            polaAddressOperation.Get_JobList(jobj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * func : selectPosition 값이 0(--선택--) 일 때
     */
    private void selectSpinnerZero(int reqCode) {
        try {
            String selectStr = "--" + getString(R.string.select) + "--";  // --선택--
            List<String> selectList = new ArrayList<String>();
            selectList.add(selectStr);

            switch (reqCode) {
                case REQ_CTPRVN :   // ctprvn
                    vec_sig.clear();
                    vec_emd.clear();
                    vec_li.clear();

                    adapter_sig = new ArrayAdapter<String>(getActivity(), R.layout.spinner_custom_item, selectList);
                    adapter_sig.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
                    spinner_sig.setAdapter(adapter_sig);

                    adapter_emd = new ArrayAdapter<String>(getActivity(), R.layout.spinner_custom_item, selectList);
                    adapter_emd.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
                    spinner_emd.setAdapter(adapter_emd);

                    adapter_li = new ArrayAdapter<String>(getActivity(), R.layout.spinner_custom_item, selectList);
                    adapter_li.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
                    spinner_li.setAdapter(adapter_li);
                    break;

                case REQ_SIG :      // sig
                    vec_emd.clear();
                    vec_li.clear();

                    adapter_emd = new ArrayAdapter<String>(getActivity(), R.layout.spinner_custom_item, selectList);
                    adapter_emd.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
                    spinner_emd.setAdapter(adapter_emd);

                    adapter_li = new ArrayAdapter<String>(getActivity(), R.layout.spinner_custom_item, selectList);
                    adapter_li.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
                    spinner_li.setAdapter(adapter_li);
                    break;

                case REQ_EMD :      // emd
                    vec_li.clear();

                    adapter_li = new ArrayAdapter<String>(getActivity(), R.layout.spinner_custom_item, selectList);
                    adapter_li.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
                    spinner_li.setAdapter(adapter_li);
                    break;
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * func : 주소검색
     */
    private void search() {
        try {
            // With no ctprvn chosen, the search does nothing and gives no message.
            if (spinner_ctprvn.getSelectedItemPosition() == 0) {   // --선택-- 일 때
                return;
            }
            // sig and emd are required only while they have a loaded list; li is never required.
            if (vec_sig.size() > 0) {
                if (spinner_sig.getSelectedItemPosition() == 0) {   // --선택-- 일 때
                    Util.showToast(mActivity, R.string.please_select_sig);  // 시군구를 선택해주세요.
                    return;
                }
            }
            if (vec_emd.size() > 0) {
                if (spinner_emd.getSelectedItemPosition() == 0) {   // --선택-- 일 때
                    Util.showToast(mActivity, R.string.please_select_emd);  // 읍면동을 선택해주세요.
                    return;
                }
            }

            // ctprvn is non-zero here, so a real row is stored. For a loaded li list left at
            // "--select--" (the confirmed case), resultLiVO becomes the empty placeholder at index
            // 0, not null.
            PolaGlobal.resultCtprvnVO = vec_ctprvn.size() > 0 ? vec_ctprvn.elementAt(spinner_ctprvn.getSelectedItemPosition()) : null;
            PolaGlobal.resultSigVO = vec_sig.size() > 0 ? vec_sig.elementAt(spinner_sig.getSelectedItemPosition()) : null;
            PolaGlobal.resultEmdVO = vec_emd.size() > 0 ? vec_emd.elementAt(spinner_emd.getSelectedItemPosition()) : null;
            PolaGlobal.resultLiVO = vec_li.size() > 0 ? vec_li.elementAt(spinner_li.getSelectedItemPosition()) : null;

            // The hosting activity's own intent carries the result, with the address text added as
            // the "address" extra. The caller must have set a target fragment; otherwise the call
            // throws into the catch and the dialog stays open.
            Intent intent = getActivity().getIntent();
            intent.putExtra("address", tv_address.getText().toString());
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);

            closePopup();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * func : 팝업 닫기
     */
    private void closePopup() {
        // Turns off the network arrow turned on in setInit before dismissing.
        GLV.offNetworkArrow();
        getDialog().dismiss();
    }


    /**
     * func : 받아온 데이터로 스피너 리스트 만들기
     */
    private void setSpinnerList(int reqCode, JSONArray jarr) {
        try {
            // An empty array below the province level clears that level and every level under it. The
            // search checks below use vec_*.size() > 0 to mean "this level has choices", so a
            // level with no rows never blocks the search.
            if (jarr.length() > 0) {
                String selectStr = "--" + getString(R.string.select) + "--";  // --선택--

                List<String> spinnerList = new ArrayList<String>();
                spinnerList.add(selectStr);

                switch (reqCode) {
                    case REQ_CTPRVN :   // ctprvn
                        if (vec_ctprvn != null)
                            vec_ctprvn.clear();

                        // Placeholder for position 0, matching the "--select--" label already at
                        // the head of spinnerList.
                        vec_ctprvn.add(new PolaAddressCtprvnVO());

                        for (int i = 0; i < jarr.length(); i++) {
                            JSONObject obj = jarr.getJSONObject(i);
                            PolaAddressCtprvnVO vo = new PolaAddressCtprvnVO().convertJsonToClass(obj);
                            vec_ctprvn.add(vo);
                            spinnerList.add(vo.getCtpKorNm());
                        }

                        adapter_ctprvn = new ArrayAdapter<String>(getActivity(), R.layout.spinner_custom_item, spinnerList);
                        adapter_ctprvn.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
                        spinner_ctprvn.setAdapter(adapter_ctprvn);

                        // Rows are matched by getOgcFid, and the scan starts at the placeholder,
                        // so num counts it and ends equal to the spinner position.
                        if (PolaGlobal.resultCtprvnVO != null) {
                            int num = 0;
                            for (PolaAddressCtprvnVO vo : vec_ctprvn) {
                                if (vo.getOgcFid() == PolaGlobal.resultCtprvnVO.getOgcFid()) {
                                    spinner_ctprvn.setSelection(num);
                                    break;
                                }

                                num++;
                            }
                        }
                        break;

                    case REQ_SIG :      // sig
                        if (vec_sig != null)
                            vec_sig.clear();

                        // Same rebuild for sig; its selection then asks for the emd list through
                        // spinner_listener.
                        vec_sig.add(new PolaAddressSigVO());

                        for (int i = 0; i < jarr.length(); i++) {
                            JSONObject obj = jarr.getJSONObject(i);
                            PolaAddressSigVO vo = new PolaAddressSigVO().convertJsonToClass(obj);
                            vec_sig.add(vo);
                            spinnerList.add(vo.getSigKorNm());
                        }

                        adapter_sig = new ArrayAdapter<String>(getActivity(), R.layout.spinner_custom_item, spinnerList);
                        adapter_sig.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
                        spinner_sig.setAdapter(adapter_sig);

                        if (PolaGlobal.resultSigVO != null) {
                            int num = 0;
                            for (PolaAddressSigVO vo : vec_sig) {
                                if (vo.getOgcFid() == PolaGlobal.resultSigVO.getOgcFid()) {
                                    spinner_sig.setSelection(num);
                                    break;
                                }

                                num++;
                            }
                        }

                        break;

                    case REQ_EMD :      // emd
                        if (vec_emd != null)
                            vec_emd.clear();

                        // Same rebuild for emd; a restored selection goes on to ask for li.
                        vec_emd.add(new PolaAddressEmdVO());

                        for (int i = 0; i < jarr.length(); i++) {
                            JSONObject obj = jarr.getJSONObject(i);
                            PolaAddressEmdVO vo = new PolaAddressEmdVO().convertJsonToClass(obj);
                            vec_emd.add(vo);
                            spinnerList.add(vo.getEmdKorNm());
                        }

                        adapter_emd = new ArrayAdapter<String>(getActivity(), R.layout.spinner_custom_item, spinnerList);
                        adapter_emd.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
                        spinner_emd.setAdapter(adapter_emd);

                        if (PolaGlobal.resultEmdVO != null) {
                            int num = 0;
                            for (PolaAddressEmdVO vo : vec_emd) {
                                if (vo.getOgcFid() == PolaGlobal.resultEmdVO.getOgcFid()) {
                                    spinner_emd.setSelection(num);
                                    break;
                                }

                                num++;
                            }
                        }
                        break;

                    case REQ_LI :      // li
                        if (vec_li != null)
                            vec_li.clear();

                        // Same rebuild for li; this is the last level, so selecting a row here
                        // only refreshes the address text.
                        vec_li.add(new PolaAddressLiVO());

                        for (int i = 0; i < jarr.length(); i++) {
                            JSONObject obj = jarr.getJSONObject(i);
                            PolaAddressLiVO vo = new PolaAddressLiVO().convertJsonToClass(obj);
                            vec_li.add(vo);
                            spinnerList.add(vo.getLiKorNm());
                        }

                        adapter_li = new ArrayAdapter<String>(getActivity(), R.layout.spinner_custom_item, spinnerList);
                        adapter_li.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
                        spinner_li.setAdapter(adapter_li);

                        if (PolaGlobal.resultLiVO != null) {
                            int num = 0;
                            for (PolaAddressLiVO vo : vec_li) {
                                if (vo.getOgcFid() == PolaGlobal.resultLiVO.getOgcFid()) {
                                    spinner_li.setSelection(num);
                                    break;
                                }

                                num++;
                            }
                        }
                        break;
                }
            } else if (reqCode != REQ_CTPRVN) {
                // For example, an empty reply with REQ_LI (2003) calls selectSpinnerZero(REQ_EMD =
                // 2002), which clears vec_li and resets the li spinner. An empty ctprvn reply
                // changes nothing.
                selectSpinnerZero(reqCode - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * func : AlertDialog 호출
     * @param title : 제목
     * @param content : 내용
     * @throws Exception
     */
    public void alertDialog_show(int title, int content, int confirm, int cancel) throws Exception {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setMessage(content)
                    .setTitle(title)
                    .setCancelable(false)
                    .setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            // Returning true consumes the first search key press so it does not
                            // act on the alert; repeats and other keys are passed on.
                            if (keyCode == KeyEvent.KEYCODE_SEARCH && event.getRepeatCount() == 0) {
                                return true;
                            } else {
                                return false;
                            }
                        }
                    }).setPositiveButton(confirm, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    search();
                }
            }).setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });

            AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void ariseGenEvent(senderObject sender, String eventArg, int specNo) {
        Log.i(TAG, "####  str = " + eventArg + ", action = " + specNo);
        switch (specNo) {
            case 10400 :
                // When logoutConcurrent returns true for the return code, handling stops here and
                // no list is updated.
                if (app.logoutConcurrent(sender.getRetCode(), mActivity)) return;

                String cmd = "";
                String ans = "";
                try {
                    String retMessage = sender.getRetMessage();
                    // An empty message becomes an empty object, so cmd and ans stay "". Then
                    // parseInt("") below throws and the reply is ignored.
                    JSONObject result = "".equals(retMessage) ? new JSONObject() : new JSONObject(retMessage);
                    if (result.has("cmd")) cmd = result.getString("cmd");
                    if (result.has("ans")) ans = result.getString("ans");
                    switch (sender.getSubActionCode()) {
                        case 30100 :
                            int retCode = sender.getRetCode();
                            switch (retCode) {
                                // Return code 1 is a success reply: the first element of the
                                // returned vector is parsed as the JSON row array, and ans chooses
                                // which level it fills. Other return codes besides 1 and -1 are
                                // ignored.
                                case 1:
                                    try {
                                        Vector fdata = sender.getRetObject();
                                        // A null or empty returned vector leaves every spinner as
                                        // it was.
                                        if(fdata != null) {
                                            if(fdata.size() > 0) {
                                                JSONArray jarr = new JSONArray(Util.convertStr(fdata.get(0)));
                                                setSpinnerList(Integer.parseInt(ans), jarr);
                                            }
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                // Return code -1 shows the library's response as a toast and
                                // changes no spinner.
                                case -1:
                                    try {
                                        Util.showToastForLibResponse(mActivity, sender);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                            }
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
