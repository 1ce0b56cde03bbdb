/*
 * Screen for creating or editing a template made of a name, a cut value, a fill value and an
 * ordered list of break points, with a collapsible preview canvas. onCreateView runs setInit,
 * setView and setFunc in that order: read the arguments, find the views, then load stored data in
 * modify mode and draw the preview. Break points are added, changed or deleted through a popup
 * dialog whose result comes back in onActivityResult, which edits the break point list in
 * data_item, refreshes the adapter and redraws the canvas. Saving checks the input, then writes
 * the template row first and its break points after it.
 */
package com.quadaro.smartmagnetts.view.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadaro.fisdrone.entity.settings.CrossStakeoutTemplateBpVO;
import com.quadaro.fisdrone.entity.settings.CrossStakeoutTemplateVO;
import com.quadaro.fisdrone.utility.SoftKeyboard;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.utility.polarisDB.PolaTemplateBpDB;
import com.quadaro.fisdrone.utility.polarisDB.PolaTemplateListDB;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.senderObject;
import com.quadaro.polarisms.R;
import com.quadaro.smartmagnetts.view.PreviewCanvasView;
import com.quadaro.smartmagnetts.view.TSBaseFragment;
import com.quadaro.smartmagnetts.view.settings.adapter.TemplateBpListAdapter;
import com.quadaro.smartmagnetts.view.settings.popup.TSAddTemplateBreakPointPopup;

import java.io.Serializable;
import java.util.Vector;

public class AddTemplateFragment extends TSBaseFragment implements magnetListner, View.OnClickListener {
    static final String TAG = "AddTemplateFragment";

    /**
     * Prefix put in front of the typed name when saving and stripped again in loadDB, so the edit
     * field only ever shows the part after it; typing "100" stores "TP-100".
     */
    public final static String PREF_TP_NAME = "TP-";

    /**
     * Request codes given to the popup through setTargetFragment; onActivityResult switches on
     * them to tell an added break point from a modified or deleted one.
     */
    public static final int OPEN_POPUP_ADD_TEMPLATE_BREAK_POINT = 100;
    public static final int OPEN_POPUP_MOD_TEMPLATE_BREAK_POINT = 200;
    /**
     * Fallback name used when the arguments carry no last_tp_name; in add mode it is written into
     * the name field by autoSetTpName.
     */
    public final static int DEFAULT_TP_NAME = 100;

    // 30: add, 40: modify
    int op_mode = 30;

    /**
     * The template being edited, shared by every step of the screen: its break point list feeds
     * the adapter, the preview and the database writes. In modify mode only its idx is known until
     * loadDB fills the rest.
     */
    CrossStakeoutTemplateVO data_item = null;
    int last_tp_name = DEFAULT_TP_NAME;

    LinearLayout main_root_view = null;

    EditText et_template_name = null;
    EditText et_cut = null;
    EditText et_fill = null;
    ImageView iv_show_hide = null;

    RecyclerView common_recycler_view = null;

    FrameLayout frame_canvas = null;
    /**
     * Created in code and added to frame_canvas in setView rather than inflated from the layout.
     */
    PreviewCanvasView previewCanvasView = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout_ attributes are not resolved against
        // container.
        View v = inflater.inflate(R.layout.add_template_fragment, null, false);
        // The order matters: setView attaches the bpListAdapter created in setInit, and setFunc
        // reads views found in setView. Any exception is only printed, so a partly set up view is
        // still returned.
        try {
            setInit();
            setView(v);
            setFunc();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        /**
         * Top Menu Title 설정
         */
        if (op_mode == 30) {
            // Both modes share the list title and differ only in the sub-title; this runs in
            // onResume, so it is applied again each time the fragment comes back to the front.
            setTitleAndTopMenu(R.string.manage_template_list, R.string.add_template, 30);
        }
        else {
            setTitleAndTopMenu(R.string.manage_template_list, R.string.mod_template, 30);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the keyboard callback registered in setSoftKeyBoard, so it stops reaching this
        // fragment's views once they are torn down.
        softKeyboard.unRegisterSoftKeyboardCallback();
    }

    @Override
    protected void setInit() throws Exception {
        super.setInit();

        // A fresh object on every setInit; nothing from an earlier view survives a recreation.
        data_item = new CrossStakeoutTemplateVO();

        // getArguments() must not be null here. If it is, the exception is caught in onCreateView
        // and setView and setFunc never run. Only 30 and 40 are handled; any other value falls to
        // the add branch for the last name.
        op_mode = getArguments().getInt("op_mode", 30);
        if (op_mode == 40) {
            // The index defaults to -1 when absent. loadDB then finds no row and the fields stay
            // empty.
            data_item.setIdx(getArguments().getInt("tp_idx", -1));
        }
        else {
            last_tp_name = getArguments().getInt("last_tp_name", DEFAULT_TP_NAME);
        }

        // The adapter is built on the break point list as it is now; a tap on an item goes through
        // bpItemClickListener to the modify popup.
        bpListAdapter = new TemplateBpListAdapter(getActivity(), data_item.getBpList(), bpItemClickListener);
    }

    @Override
    protected void setView(View v) throws Exception {
        super.setView(v);

        main_root_view = (LinearLayout) v.findViewById(R.id.main_root_view);

        et_template_name = (EditText) v.findViewById(R.id.et_template_name);
        et_cut = (EditText) v.findViewById(R.id.et_cut);
        et_fill = (EditText) v.findViewById(R.id.et_fill);
        // Returning false leaves the event unconsumed, so the default handling of the Done action
        // still runs.
        et_fill.setImeOptions(EditorInfo.IME_ACTION_DONE);
        et_fill.setOnEditorActionListener(new TextView.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return false;
            }
        });

        iv_show_hide = (ImageView) v.findViewById(R.id.iv_show_hide);

        common_recycler_view = (RecyclerView) v.findViewById(R.id.common_recycler_view);

        common_recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        common_recycler_view.setAdapter(bpListAdapter);

        frame_canvas = (FrameLayout) v.findViewById(R.id.frame_canvas);
        // Direction 2 matches the initial "right" state of the left/right toggle in onClick, which
        // pairs the right label with 2 and the left label with 1.
        previewCanvasView = new PreviewCanvasView(mActivity.getBaseContext());
        previewCanvasView.setDirection(2);
        frame_canvas.addView(previewCanvasView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        v.findViewById(R.id.btn_left_right).setOnClickListener(this);
        v.findViewById(R.id.btn_add_point).setOnClickListener(this);
        v.findViewById(R.id.lin_preview).setOnClickListener(this);
        v.findViewById(R.id.ibtn_zoom_in).setOnClickListener(this);
        v.findViewById(R.id.ibtn_zoom_out).setOnClickListener(this);
        v.findViewById(R.id.btn_cancel).setOnClickListener(this);
        v.findViewById(R.id.btn_save).setOnClickListener(this);
    }

    @Override
    protected void setFunc() throws Exception {
        super.setFunc();

        // loadDB must run before drawBpList, because the preview reads the cut and fill fields
        // that setData fills. autoSetTpName only writes the name in add mode, so a loaded name is
        // not overwritten.
        setSoftKeyBoard();

        loadDB();
        drawBpList();

        autoSetTpName();
    }

    private void autoSetTpName() {
        try {
            if (op_mode == 30) {
                // Turns the int into text; 100 becomes "100", which saveDB then stores as
                // "TP-100".
                et_template_name.setText(last_tp_name+"");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    SoftKeyboard softKeyboard;
    // refresh the preview with the cut/fill values when the keyboard is hidden
    private void setSoftKeyBoard() {
        // The helper watches main_root_view to notice when the soft keyboard opens or closes.
        InputMethodManager softkeyboard_tool = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        softKeyboard = new SoftKeyboard(main_root_view, softkeyboard_tool);
        softKeyboard.setSoftKeyboardCallback(new SoftKeyboard.SoftKeyboardChanged() {
            @Override
            public void onSoftKeyboardHide() {
                // Posts onto the main looper, so the view calls run on the UI thread whichever
                // thread delivers the callback.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Code here will run in UI thread
                        try {
                            // An empty field keeps the value the canvas already had, unlike
                            // redrawPreviewCanvas, which uses 0. Text such as "-" or "." makes
                            // parseDouble throw; the exception is caught and the invalidate is
                            // skipped.
                            if (!et_cut.getText().toString().equals("")) {
                                previewCanvasView.setRight_cut(Double.parseDouble(et_cut.getText().toString()));
                            }
                            if (!et_fill.getText().toString().equals("")) {
                                previewCanvasView.setRight_fill(Double.parseDouble(et_fill.getText().toString()));
                            }
                            previewCanvasView.invalidate();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }

            @Override
        	public void onSoftKeyboardShow() {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Code here will run in UI thread

                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.btn_add_point:	{
                    // Mode 10 is the add popup; the position is not used and -1 is only a
                    // placeholder.
                    openAddBreakPointPopup(10, -1);
                    break;
                }
                case R.id.btn_left_right:	{
                    Button btn_dir = (Button) v;
                    // The button's own label holds the state: "left" becomes "right" with
                    // direction 2, anything else becomes "left" with direction 1.
                    if (btn_dir.getText().toString().equals(getString(R.string.left))) {
                        btn_dir.setText(R.string.right);
                        previewCanvasView.setDirection(2);
                    }
                    else {
                        btn_dir.setText(R.string.left);
                        previewCanvasView.setDirection(1);
                    }
                    previewCanvasView.invalidate();
                    break;
                }
                case R.id.ibtn_zoom_in:	{
                    previewCanvasView.zoomIn();
                    previewCanvasView.invalidate();
                    break;
                }
                case R.id.ibtn_zoom_out:	{
                    previewCanvasView.zoomOut();
                    previewCanvasView.invalidate();
                    break;
                }
                case R.id.lin_preview:	{
                    // isShown also needs every ancestor to be visible, not just frame_canvas. The
                    // arrow icon flips to match the new state.
                    if (frame_canvas.isShown()) {
                        frame_canvas.setVisibility(View.GONE);
                        iv_show_hide.setImageResource(R.drawable.ic_up);
                    }
                    else {
                        frame_canvas.setVisibility(View.VISIBLE);
                        iv_show_hide.setImageResource(R.drawable.ic_down);
                    }
                    break;
                }
                case R.id.btn_cancel:	{
                    // Asks for confirmation instead of leaving at once; 1010 identifies this
                    // dialog.
                    alertDialog_show(getString(R.string.notification),
                            getString(R.string.are_you_sure_you_want_to_cancel),
                            getString(R.string.yes),
                            getString(R.string.no),
                            1010);
                    break;
                }
                case R.id.btn_save:	{
                    actionSave();
                    break;
                }

            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void actionCancel() {
        /**
         * Cancel 처리 내용을 구현한다.
         */
        view_interface.viewPreviousScreen();
    }

    // mode 10: add a new break point, 20: modify the break point at modify_pos
    private void openAddBreakPointPopup(int mode, int modify_pos) {
        try {
            FragmentManager fm = getFragmentManager();
            // A new popup is opened only if none with this tag is already showing, so a quick
            // double tap cannot stack two dialogs.
            Fragment prev = fm.findFragmentByTag(TSAddTemplateBreakPointPopup.TAG);
            if (prev == null) {
                TSAddTemplateBreakPointPopup newFragment = new TSAddTemplateBreakPointPopup();
                Bundle bundle = new Bundle();
                bundle.putInt("mode", mode);
                if (mode == 20) {
                    bundle.putInt("pos", modify_pos);

                    // The break point at the tapped position is sent to the popup so its fields
                    // can be edited.
                    bundle.putSerializable("bp_item", (Serializable) data_item.getBpList().elementAt(modify_pos));
                }
                else if (mode == 10) {
                    int bp_name;
                    if (data_item.getBpList() == null || data_item.getBpList().size() <= 0) {
                        bp_name = 1;
                    }
                    else {
                        // The next name is the last element's name plus one: an empty list gives
                        // 1, and a last name of "3" gives 4. A name that is not a plain integer
                        // throws NumberFormatException, which is caught, and no popup opens.
                        bp_name = Integer.parseInt(data_item.getBpList().elementAt(data_item.getBpList().size() - 1).getBpName()) + 1;
                    }
                    bundle.putInt("bp_name", bp_name);
                }

                newFragment.setArguments(bundle);

                if (mode == 20) {
                    // Setting the target fragment sends the popup's result back to
                    // onActivityResult here, with the matching request code.
                    newFragment.setTargetFragment(this, OPEN_POPUP_MOD_TEMPLATE_BREAK_POINT);
                }
                else {
                    newFragment.setTargetFragment(this, OPEN_POPUP_ADD_TEMPLATE_BREAK_POINT);
                }
                newFragment.show(fm, TSAddTemplateBreakPointPopup.TAG);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Connected to the adapter in setInit; the tapped position becomes the index for the modify
     * popup.
     */
    public TemplateBpListAdapter.OnItemClickListener bpItemClickListener = new TemplateBpListAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View v, int pos) {
            openAddBreakPointPopup(20, pos);
        }
    };

    TemplateBpListAdapter bpListAdapter = null;

    /**
     * Save Button 클릭시 처리 메서드
     * 입력한 데이터를 Database에 저장한다.
     */
    private void actionSave() {
        try {
            // Invalid input only shows a toast and writes nothing. op_mode picks an insert for a
            // new template or an update for an existing one.
            if (checkInputData()) {
                if (op_mode == 30) {
                    saveDB();
                }
                else {
                    updateDB();
                }
            }
            else {
                Util.showToast(mActivity, R.string.please_input_value);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setData() {
        if (data_item != null) {
            et_template_name.setText(data_item.getTpName());
            // String.valueOf on a double always shows a decimal part, so a stored 2 shows as
            // "2.0".
            et_cut.setText(String.valueOf(data_item.getCut()));
            et_fill.setText(String.valueOf(data_item.getFill()));
            // loadDB replaced the list through setBpList, so the adapter is given the new list
            // here before it is told to refresh.
            bpListAdapter.setDate(data_item.getBpList());
            bpListAdapter.notifyDataSetChanged();
        }
    }

    private void drawBpList() {
        // In add mode the list is still empty at this point, so there is nothing to draw.
        if (op_mode == 30) return;

        try {
            redrawPreviewCanvas();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void redrawPreviewCanvas() {
        try {
            // Runs only while at least one break point exists. Empty cut or fill fields become 0;
            // for example cut "" and fill "1.2" draw with cut 0 and fill 1.2.
            if (data_item.getBpList().size() > 0) {
                previewCanvasView.setbpDataList(data_item.getBpList());
                if (!et_cut.getText().toString().equals("")) {
                    previewCanvasView.setRight_cut(Double.parseDouble(et_cut.getText().toString()));
                }
                else {
                    previewCanvasView.setRight_cut(0);
                }

                if (!et_fill.getText().toString().equals("")) {
                    previewCanvasView.setRight_fill(Double.parseDouble(et_fill.getText().toString()));
                }
                else {
                    previewCanvasView.setRight_fill(0);
                }
                previewCanvasView.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }




    private void loadDB() {
        // A new template has nothing stored yet.
        if (op_mode == 30) return;

        // Both queries use the template index taken from the arguments in setInit.
        Vector<CrossStakeoutTemplateVO> listVo = PolaTemplateListDB.selectOneByIdx(app, data_item.getIdx());

        Vector<CrossStakeoutTemplateBpVO> bpListVo = PolaTemplateBpDB.selectBpListByTpIdx(app, data_item.getIdx());

        // If no template row is found, the fields stay empty and the break point list is left as
        // it was.
        if( listVo.size() > 0 ){
            // Strips the stored prefix; "TP-12" shows as "12". replace removes every occurrence of
            // the prefix, not only the leading one.
            data_item.setTpName(listVo.elementAt(0).getTpName().replace(PREF_TP_NAME, ""));
            data_item.setCut(listVo.elementAt(0).getCut());
            data_item.setFill(listVo.elementAt(0).getFill());
            data_item.setBpList(bpListVo);

            setData();
        }
    }

    private void saveDB() {
        try {
            // Text that is not a number makes parseDouble throw, which is caught below and
            // reported as create_error.
            String tp_name = PREF_TP_NAME + et_template_name.getText().toString();
            double cut = Double.parseDouble(et_cut.getText().toString());
            double fill = Double.parseDouble(et_fill.getText().toString());
            // The duplicate check uses the full prefixed name, the same form insertTemplate
            // stores.
            if (!PolaTemplateListDB.checkDuplication(app, tp_name)) {
                boolean templateInsertComplete = PolaTemplateListDB.insertTemplate(app, tp_name, cut, fill);
                if( templateInsertComplete ) {
                    // The new template's index is read back through selectCurrentRow so that its
                    // break points can be linked to it.
                    Vector<CrossStakeoutTemplateVO> listVo = PolaTemplateListDB.selectCurrentRow(app);
                    if (listVo.size() > 0) {
                        boolean bp_insert_complete = saveDB2(listVo.elementAt(0).getIdx());
                        if (bp_insert_complete) {
                            Util.showToast(mActivity, R.string.complete_save);

                            // Leaves the screen only when the template and every break point were
                            // written.
                            view_interface.viewPreviousScreen();
                        }
                        else { // break point insert error
                            Util.showToast(mActivity, R.string.create_error);
                        }
                    }
                    else { // template 를 select 못함
                        Util.showToast(mActivity, R.string.create_error);
                    }
                }
                else {	// template insert error
                    Util.showToast(mActivity, R.string.create_error);
                }
            }
            else {
                Util.showToast(mActivity, R.string.duplication_template_name);
            }
        }
        catch (Exception e) {
            Util.showToast(mActivity, R.string.create_error);
            e.printStackTrace();
        }
    }

    /**
     * Writes each break point under the given template index, in list order. It returns false at
     * the first failed insert or on any exception and true otherwise; an empty list is kept out
     * earlier by checkInputData.
     */
    private boolean saveDB2(int tp_idx) {
        try {
            for (CrossStakeoutTemplateBpVO bp_item : data_item.getBpList()) {
                boolean complete_bp_insert = PolaTemplateBpDB.insertTemplateBreakPoint(app, tp_idx, bp_item.getBpName(), bp_item.getBpHori(), bp_item.getBpVeri(), bp_item.getBpVertType());

                if( !complete_bp_insert ) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private void updateDB() {
        try {
			String tp_name = PREF_TP_NAME + et_template_name.getText().toString();
			double cut = Double.parseDouble(et_cut.getText().toString());
			double fill = Double.parseDouble(et_fill.getText().toString());
			// The template's own index is passed along with the name, so the check can take the
			// record being edited into account.
			if (!PolaTemplateListDB.checkDuplication(app, tp_name, data_item.getIdx())) {
				boolean update_complete = PolaTemplateListDB.updateTemplateByIdx(app, data_item.getIdx(), tp_name, cut, fill);
				if (update_complete) {
					// Break points are written only after the template row was updated.
					boolean complete_bp_update = updateDB2(data_item.getIdx());
					if (complete_bp_update) {
						Util.showToast(mActivity, R.string.complete_save);
						view_interface.viewPreviousScreen();
					}
					else {
						Util.showToast(mActivity, R.string.create_error);
					}
				}
				else {
					Util.showToast(mActivity, R.string.create_error);
				}
			}
			else {
				Util.showToast(mActivity, R.string.duplication_template_name);
			}
        }
        catch (Exception e) {
            Util.showToast(mActivity, R.string.create_error);
            e.printStackTrace();
        }
    }

    /**
     * Updates each break point by its own idx under the given template index. It stops and returns
     * false at the first failure or on any exception.
     */
    private boolean updateDB2(int tp_idx) {
        try {
            for (CrossStakeoutTemplateBpVO bp_item : data_item.getBpList()) {
                boolean complete_bp_update = PolaTemplateBpDB.updateTemplateBreakPoint(app, bp_item.getIdx(), tp_idx, bp_item.getBpName(), bp_item.getBpHori(), bp_item.getBpVeri(), bp_item.getBpVertType());
                if( !complete_bp_update ) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Checks only that each field is filled in and that at least one break point exists. Whether
     * cut and fill are numbers is checked later, when saveDB or updateDB parses them.
     */
    private boolean checkInputData() {
        try {
            // Template Name check
            String tp_name = et_template_name.getText().toString();
			if( tp_name.equals("") ){
				return false;
			}
            // Cut check
            String cut = et_cut.getText().toString();
			if( cut.equals("") ){
				return false;
			}
            // fill check
            String fill = et_fill.getText().toString();
			if( fill.equals("") ){
				return false;
			}
            // break point list check
			if( data_item.getBpList().size() == 0 ){
				return false;
			}
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 팝업창을 통해서 break point 를 추가/수정/삭제한 경우
     * 결과를 리스트에 반영한다.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch(requestCode) {
            case OPEN_POPUP_ADD_TEMPLATE_BREAK_POINT:	// Open popup
                if(resultCode == Activity.RESULT_OK) {
                    // The new break point is appended at the end, so the next name made in
                    // openAddBreakPointPopup follows on from it.
                    CrossStakeoutTemplateBpVO break_point = (CrossStakeoutTemplateBpVO) data.getSerializableExtra("bp_item");
                    data_item.getBpList().add(break_point);
                    bpListAdapter.notifyDataSetChanged();

                    redrawPreviewCanvas();

                }
                break;
            case OPEN_POPUP_MOD_TEMPLATE_BREAK_POINT:	// Open popup
                if(resultCode == Activity.RESULT_OK) {
                    int action = data.getIntExtra("action", -1);
                    int pos = data.getIntExtra("mod_pos", -1);
                    // The popup reports what it did: 10002000 means the break point was modified,
                    // 10003000 means it was deleted, and mod_pos gives its position.
                    if( action == 10002000 ){	// modify
                        CrossStakeoutTemplateBpVO break_point = (CrossStakeoutTemplateBpVO) data.getSerializableExtra("bp_item");
                        // Carries the database idx and template idx of the replaced element over
                        // to the edited copy, so updateDB2 later writes to the same row.
                        break_point.setIdx(data_item.getBpList().elementAt(pos).getIdx());
                        break_point.setTpIdx(data_item.getBpList().elementAt(pos).getTpIdx());

                        data_item.getBpList().setElementAt(break_point, pos);
                        bpListAdapter.notifyItemChanged(pos);
                    }
                    else if( action == 10003000 ){	// delete
                        // In add mode nothing is stored yet, so deleting only removes the entry
                        // from memory.
                        if (op_mode == 30) {
                            data_item.getBpList().removeElementAt(pos);
                            bpListAdapter.notifyItemRemoved(pos);
                            // Rebinds the rows that shifted up. With five items and pos 1, the
                            // list ends with four items and rows 1 to 3 are refreshed.
                            bpListAdapter.notifyItemRangeChanged(pos, data_item.getBpList().size() - pos);
                        }
                        else if (op_mode == 40) {

                            // An idx of -1 marks a break point that was added during this edit and
                            // never saved, so it is only removed from memory. A stored one is
                            // deleted from the database at once and leaves the list only if that
                            // delete succeeded.
                            if(data_item.getBpList().elementAt(pos).getIdx() == -1){
                                data_item.getBpList().removeElementAt(pos);
                                bpListAdapter.notifyItemRemoved(pos);
                                bpListAdapter.notifyItemRangeChanged(pos, data_item.getBpList().size() - pos);
                            }
                            else if(PolaTemplateBpDB.deleteBpByIdx(app, data_item.getBpList().elementAt(pos).getIdx())){
                                data_item.getBpList().removeElementAt(pos);
                                bpListAdapter.notifyItemRemoved(pos);
                                bpListAdapter.notifyItemRangeChanged(pos, data_item.getBpList().size() - pos);
                            }
                        }
                    }

                    // Redraws the preview from the updated list; redrawPreviewCanvas does nothing
                    // if no break point is left.
                    redrawPreviewCanvas();
                }
                break;
        }
    }

    @Override
    public void ariseGenEvent(senderObject sender, String message, int cast) {
        // Only cast 10400 is handled. If logoutConcurrent returns true, the method returns early
        // and the progress dialog is not dismissed here.
        if ( cast == 10400 ) {
            if ( app.logoutConcurrent(sender.getRetCode(), getActivity()) ) return;
            int subActionCode = sender.getSubActionCode();
            switch (subActionCode) {
                case 8150: {
                    int retCode = sender.getRetCode();
                    if(retCode == -1) {
                        try {
                            // Shows the sender's message with its code appended, for example
                            // "message, retCode = -1".
                            Toast.makeText(getActivity(), sender.getMessage()+", retCode = "+sender.getRetCode(), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    else if(retCode == 1 && sender != null) {
                        sender.getRetObject();
                    }
                    break;
                }
                case 8500:
                    sender.getRetCode();
                    break;
            }
            // Runs for every sub-action code once the switch is done, including codes that match
            // no case.
            view_interface.dismissProgressDialog();
        }
    }
}
