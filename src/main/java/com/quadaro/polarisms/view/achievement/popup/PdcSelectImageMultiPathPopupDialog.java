/*
 * Lets the user review a list of image folders and hands that list back to a host listener, which
 * can also add or delete folders when the mode is not 2020. The arguments supply the starting and
 * base paths, an operation mode and the current list as JSON. onCreateDialog parses them in
 * setInit, builds the view in setView, then creates the adapter in setFunc. Picking a folder
 * launches FileExplorer2 for a result, and onActivityResult passes the chosen path through the
 * duplicate check and an image scan into mList. Save gives mList to the listener as ACTION_SAVE;
 * in mode 2020 only the close button is shown and clicking a row does nothing.
 */
package com.quadaro.polarisms.view.achievement.popup;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadaro.fileexplorer.FileExplorer2;
import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.utility.AppPath;
import com.quadaro.fisdrone.utility.Drone.ImageUtil;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.magnetlib.globalmain;
import com.quadaro.polarisms.R;
import com.quadaro.polarisms.view.achievement.adapter.ImagePathListAdapter;
import com.quadaro.polarisms.view.achievement.vo.ImagePathInfoVO;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PdcSelectImageMultiPathPopupDialog extends DialogFragment {

    public static final String TAG = PdcSelectImageMultiPathPopupDialog.class.getSimpleName();


    public static final int ACTION_SAVE = -1;//-1 : Activity.RESULT_OK
    public static final int ACTION_CLOSE = -2;

    protected Activity mActivity = null;
    protected SmartMGApplication app = null;
    protected SharedPreferences pref = null;
    protected SharedPreferences.Editor edit = null;
    /**
     * This field is typed as PdcUploadFlightImagePopupDialog.DialogListener, not as the interface
     * nested in this class, so hosts must pass a listener of that other type.
     */
    protected PdcUploadFlightImagePopupDialog.DialogListener mDialogListener = null;

    private RecyclerView recyclerview_image_path_list = null;
    private ImagePathListAdapter adapter_image_path_list = null;
    private ArrayList<ImagePathInfoVO> mList = null;

    /**
     * Defaults to 2020 when no argument is given; that value hides the add and save controls and
     * makes row clicks do nothing.
     */
    private int operationMode = 2020;

    private String initPath = "";           //처음으로 불러오는 경로
    private String basePath = "";           //기본 선택 경로
    /**
     * Starts as basePath and is then set to each non-empty path the folder picker returns.
     */
    private String recentPath = "";


    public interface DialogListener {
        void dialogListener(int action, Object obj);
    }

    /**
     * listener 설정 함수
     * @param dialogListener - DialogListener
     */
    public void setDialogListener(PdcUploadFlightImagePopupDialog.DialogListener dialogListener) {
        this.mDialogListener = dialogListener;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
        // The preferences are resolved at attach time, so they are ready before onCreateDialog
        // runs.
        app = (SmartMGApplication) mActivity.getApplicationContext();
        pref = app.getPreferencesManager().getSharedPreferences();
        edit = app.getPreferencesManager().getSharedPreferencesEditor();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {

        // Detaching before the superclass call and attaching again after it makes the fragment
        // rebuild its view under the new configuration; commitAllowingStateLoss lets both
        // transactions go ahead even after the state has been saved.
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            fragmentManager
                    .beginTransaction()
                    .detach(this)
                    .commitAllowingStateLoss();
        }

        super.onConfigurationChanged(newConfig);

        if (fragmentManager != null) {
            fragmentManager
                    .beginTransaction()
                    .attach(this)
                    .commitAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, AlertDialog.THEME_HOLO_DARK);

        // Get the layout inflater
        LayoutInflater inflater = mActivity.getLayoutInflater();
        View view = inflater.inflate(R.layout.pdc_select_image_multi_path_popup, null);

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

    private void setInit() {
        // getArguments must not be null, so the dialog has to be created with a Bundle; each
        // missing key falls back to the default given here.
        initPath = getArguments().getString("init_path","");
        basePath = getArguments().getString("base_path","");
        operationMode = getArguments().getInt("operationMode",2020);
        recentPath = basePath;
        String dataList = getArguments().getString("image_path_list","");
        // An empty string means no list was passed and leaves mList null; by contrast "[]" parses
        // to an empty list, so the adapter is still created.
        if(!dataList.equals("")){
            Gson gson = new Gson();
            mList = gson.fromJson(dataList, new TypeToken<ArrayList<ImagePathInfoVO>>(){}.getType());
        }else{
            mList = null;
        }
    }

    private void setView(View view) {
        ((TextView) view.findViewById(R.id.tv_path)).setText(basePath);
        recyclerview_image_path_list = view.findViewById(R.id.recyclerview_image_path_list);
        recyclerview_image_path_list.setLayoutManager(new LinearLayoutManager(mActivity));
        // adapter_image_path_list is still null at this point, because setFunc runs after setView;
        // setImagePathAdapter attaches the real adapter later.
        recyclerview_image_path_list.setAdapter(adapter_image_path_list);
        //ItemDecoration
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(mActivity.getResources().getDrawable(R.drawable.recyclerview_divider));
        recyclerview_image_path_list.addItemDecoration(dividerItemDecoration);

        view.findViewById(R.id.btn_add_repeat_path).setOnClickListener(btn_listener);
        view.findViewById(R.id.iv_add_image_path).setOnClickListener(btn_listener);
        view.findViewById(R.id.btn_close).setOnClickListener(btn_listener);
        view.findViewById(R.id.btn_save).setOnClickListener(btn_listener);

        // In mode 2020 the add and save controls disappear and the close button takes a
        // single-button background, so the user can only view and close.
        if(operationMode == 2020){
            view.findViewById(R.id.btn_add_repeat_path).setVisibility(View.GONE);
            view.findViewById(R.id.iv_add_image_path).setVisibility(View.GONE);
            view.findViewById(R.id.btn_save).setVisibility(View.GONE);
            view.findViewById(R.id.btn_close).setBackgroundResource(R.drawable.button_one);
        }
    }

    private void setFunc() {
        setImagePathAdapter();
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

    public View.OnClickListener btn_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.iv_add_image_path) {
                selectFolderPopup();
            } else if (id == R.id.btn_close) {
                getDialog().dismiss();
            } else if (id == R.id.btn_save) {
                // The listener receives mList itself, which is null if no list was passed in and
                // no folder was added.
                mDialogListener.dialogListener(ACTION_SAVE, mList);
                getDialog().dismiss();
            }
        }
    };

    /**
     * 설명 :  파일 선택 팝업
     */
    private void selectFolderPopup(){
        try{
            Intent i = new Intent(getActivity(), FileExplorer2.class);
            i.putExtra("init_path"  , initPath);
            i.putExtra("base_path"  , basePath);
            i.putExtra("work_type"  , globalmain.g_onoffline_flag);
            i.putExtra("type"       , 3010 );
            i.putExtra("root_path"  , AppPath.RootPath+File.separator+AppPath.PathAppName);
            // Request code 1010 is the value onActivityResult matches when it reads the chosen
            // folder.
            startActivityForResult(i, 1010);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns true when newPath equals the base path or any listed path. For example, with
     * basePath "/a" and paths ["/b"], "/a" and "/b" are duplicates but "/c" is not. The comparison
     * is exact string equality, and any exception, such as one from a null list, returns false.
     */
    private boolean checkDupPath(String newPath){

        try{
            if(basePath.equals(newPath)){
                return true;
            }
            for(int i = 0; i<mList.size(); i ++){
                if(mList.get(i).getPath().equals(newPath)){
                    return true;
                }
            }
            return false;
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }

    }

    private void setImagePathAdapter(){

        // With no list there is nothing to show, so no adapter is created.
        if(mList == null){
            return;
        }

        // The click callback is the only place deletion is offered, and mode 2020 ignores clicks.
        adapter_image_path_list = new ImagePathListAdapter(mActivity, mList, operationMode, new ImagePathListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                if(operationMode == 2020){
                    return;
                }
                checkDeleteItem(v, pos);
            }
        });

        // The null check covers calls made before setView has found the RecyclerView.
        if(recyclerview_image_path_list != null){
            recyclerview_image_path_list.setAdapter(adapter_image_path_list);
            recyclerview_image_path_list.invalidate();
            adapter_image_path_list.notifyDataSetChanged();
        }
        // Scrolling to mList.size() moves toward the end of the list, so a newly added path comes
        // into view.
        recyclerview_image_path_list.scrollToPosition(mList.size());
    }

    private void setImagePathAdapter(String newPath){

        // Creating the list here means the first folder the user picks can start a list even when
        // none was passed in.
        if(mList == null){
            mList = new ArrayList<ImagePathInfoVO>();
        }

        if(checkDupPath(newPath)){
            Util.showToast(getString(R.string.duplicate_paths_exist));
            return;
        }

        // The folder is accepted only if ImageUtil finds images in it. The size is the sum of each
        // file's length; for example, files of 100 and 250 bytes give fileCount 2 and fileSize
        // 350.
        File file = new File(newPath);
        List<File> files = ImageUtil.getImageFileList(file);
        if(files.size() == 0){
            Util.showToast(getString(R.string.no_image_at_path));
        }else{
            long fileSize = 0;
            for(int i = 0; i < files.size(); i ++){
                fileSize = fileSize + files.get(i).length();
            }

            ImagePathInfoVO infoVO = new ImagePathInfoVO();
            infoVO.setPath(newPath);
            infoVO.setFileCount(files.size());
            infoVO.setFileSize(fileSize);

            mList.add(infoVO);

            // Calling the no-argument overload builds a new adapter over the whole list instead of
            // notifying a single insertion.
            setImagePathAdapter();
        }
    }

    /**
     * The path is deleted only after the user confirms. pos is captured from the row click, and
     * notifyItemRemoved tells the adapter that this one row has gone.
     */
    private void checkDeleteItem(View calleview, final int pos){

        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setTitle(R.string.notification).setMessage(R.string.are_you_sure_you_want_to_delete_the_selected_path).setCancelable(false)
                .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        mList.remove(pos);
                        adapter_image_path_list.notifyItemRemoved(pos);
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        AlertDialog alert_confirm = alert.create();
        alert_confirm.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            case 1010:
                if (resultCode == Activity.RESULT_OK) {
                    String newPath = data.getStringExtra("GetPath");
                    // An empty path from the picker is ignored. Any other path becomes recentPath
                    // even if the duplicate or image check later rejects it.
                    if(newPath.equals("")){
                        return;
                    }
                    recentPath = newPath;
                    setImagePathAdapter(newPath);
                }
                break;
        }

    }

}
