package com.quadaro.smartmagnetts.view.measure;

import android.content.Context;
import android.content.DialogInterface;
import android.media.ExifInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import com.quadaro.fisdrone.entity.point.VirStkInfo;
import com.quadaro.fisdrone.entity.point.VirStkManage;
import com.quadaro.fisdrone.utility.HVInfoMode.HVInfoMode;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.view.design.AsyncDxfPointAdd;
import com.quadaro.fisdrone.view.main.FragmentCallBack;
import com.quadaro.fisdrone.view.map.PolarisCADMapBaseFragment;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.setup.coord;
import com.quadaro.magnetlib.setup.displayvalue;
import com.quadaro.polarisms.R;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

public class MeasureCommonViewBaseFragment extends PolarisCADMapBaseFragment implements FragmentCallBack {

    protected ListViewAdapter mAdapter;

    protected displayvalue mDisplayValue;
    protected coord mCoord;

    protected TextView tv_pinfo_name;

    protected LinearLayout lin_cs_vertical;
    protected LinearLayout lin_cs_extend;
    protected LinearLayout lin_cs_hvge;
    protected LinearLayout lin_cs_horizontal;
    protected LinearLayout lin_cs_geoid;

    protected LinearLayout lin_line_info;

    protected boolean prepareMeasure = false;

    protected LinearLayout lin_mode_lock;
    protected ImageButton ibtn_mode_lock;       //축 변경 열림 버튼
    protected TextView tv_mode_lock;
    protected ImageButton ibtn_mode_lock_none;  //축 변경 버튼 : 잠금해제
    protected ImageButton ibtn_mode_lock_h;     //축 변경 버튼 : 수평 고정 잠금
    protected ImageButton ibtn_mode_lock_v;     //축 변경 버튼 : 수직 고정 잠금
    protected ImageButton ibtn_mode_lock_n;     //축 변경 버튼 : 표고 고정 잠금
    protected ImageButton ibtn_mode_lock_ext;     //축 변경 버튼 : 연장선 잠금
    private View.OnClickListener clickListenerForLockMode;

    /**
     * 스테이크아웃 필터 관련
     */
    public static boolean useStkSuffix;
    public static String pointNameWithStkSuffixVirtual;
    public static String pointNameWithStkSuffixDesign;
    public static String pointNameNormal;
    protected static boolean line_mode = false;

    boolean lineAddFlag = false;
    protected Vector<measurepoint> addDesignPoint;

    protected Spinner spinner_point;
    protected boolean spinnerRefreshFlag = false;

    protected String stkSuffix;          //name of stakeout point should include this suffix.

    public Handler add_virtual_handler;

    protected Button btn_add_virtual;
    protected Button btn_add_select;

    protected LinearLayout lin_mode_line;
    protected CheckBox ckb_mode_line;

    /**
     * 가상 측설 시작 확인 후, 선택된 포인트들을 가상 설계점으로 추가
     */
    protected void showCheckDialogForVirtualStk(final Vector vec_point) {
        String msg = getString(R.string.start_virtual_stakeout);
        android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(mActivity);
        dialog.setTitle(R.string.notification).setMessage(msg).setCancelable(false)
                .setPositiveButton(R.string.add, new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dlg, int which)
                            {
                                view_interface.showProgressDialog(getString(R.string.add_msg));
                                // Resets the CAD point naming first, so makePointName numbers
                                // these points from its starting value and not from an earlier
                                // batch.
                                setInitCadPointName();
                                for (int i = 0; i < vec_point.size(); i++) {
                                    measurepoint mp = (measurepoint) vec_point.get(i);
                                    mp.setMpType(500);
                                    mp.setDisplayValue(mDisplayValue);
                                    mp.setWorkCoord(mCoord);
                                    mp.setMeasurePointName(makePointName());
                                    //가상점 인덱스는 -2 부터 음수로 부여
                                    mp.setMpIndex((i + 2) * -1);
                                }
                                // The cached design-point list is dropped before the async add, so
                                // that nothing reads the old list while add_virtual_handler waits
                                // for the result.
                                addDesignPoint = null;
                                new AsyncDxfPointAdd(mActivity, vec_point, add_virtual_handler).execute();
                            }
                        })
                .setNegativeButton(dji.midware.R.string.cancel, new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dlg, int which)
                            {
                                dlg.cancel();
                            }
                        });
        dialog.create().show();
    }

    /*
    * 가상 점(정점 1개 또는 선점 1개)만, 추가 할 때 사용.
    * */
    private void addVirtualDesignPoint(Vector<measurepoint> add_list, boolean isContainsExistingList, boolean canAddDirectPoint) {
        try {
            boolean isLineMode = ckb_mode_line.isChecked();

            // A null list is treated as empty, which gives a type 0 entry with no points.
            if(add_list == null) {
                add_list = new Vector<>();
            }

            /* ArrayList to VirStkInfo */
            VirStkInfo info = new VirStkInfo();
            // In line mode, more than two points is type 2, exactly two is type 1, and zero or one
            // point falls back to type 0 with line mode turned off. That way a lone point never
            // gets a length.
            if (isLineMode) {
                if (add_list.size() > 2) {
                    info.setType(2);
                } else if (add_list.size() == 2) {
                    info.setType(1);
                } else {
                    info.setType(0);
                    isLineMode = false;
                }

                if (isLineMode) {
                    // Total length is the sum of the straight segments between consecutive points.
                    // For example, (0,0) to (3,4) to (3,10) gives 5 + 6 = 11. Each segment takes
                    // the square root of Util.calcDistPow.
                    double length = 0;
                    for (int i = 0; i < add_list.size() - 1; i++) {
                        measurepoint front = add_list.get(i);
                        measurepoint rear = add_list.get(i + 1);

                        double temp = Math.sqrt(Util.calcDistPow(front.getX(), front.getY(), rear.getX(), rear.getY()));
                        length += temp;
                    }
                    info.setLength(length);
                }
            } else {
                info.setType(0);
            }

            info.setPointList(add_list);

            // Appending only happens when the stored list is type 0. If the stored list is already
            // a line (type 1 or 2), it is always replaced, so the manager never holds a line mixed
            // with other entries.
            if(isContainsExistingList){                         //overwirte,append 구분하기
                if((VirStkManage.getVirStkType()==1)||(VirStkManage.getVirStkType()==2))
                {
                    VirStkManage.addListWithClear(info);
                }else {
                    VirStkManage.addList(info);
                }
            }else {                     //overwrite
                VirStkManage.addListWithClear(info);
            }

            if(canAddDirectPoint)
                actionButtonAddDirectPoint();
            // Switches to mode 1 after the manager is updated, so setModeStake(1) rebuilds the
            // design list from the new VirStkInfo entries.
            setModeStake(1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs after the catch, so the progress dialog opened in showCheckDialogForVirtualStk
        // closes even when building the list throws.
        view_interface.dismissProgressDialog();
    }
    private void addVirtualDesignPoint(Vector<measurepoint> add_list)
    {
        addVirtualDesignPoint(add_list, false, true);
    }

    /* 스테이크 아웃 관련 */
    protected void saveDesignPointList(Vector<measurepoint> add_list) {
        VirStkManage.setDesignList(add_list);
    }

    /**
     * 스테이크아웃 모드 전환 및 UI, 설계점 목록 갱신
     */
    protected void setModeStake(int mode, boolean directAdd){
        // Read before setMode, because afterwards the manager always reports the new mode.
        // changeStkMode then runs only on a real change.
        boolean modeChanged = (VirStkManage.getMode()!=mode);
        VirStkManage.setMode(mode);
        setStkModeUI();

        switch (mode) {
            case 0:
                lin_mode_line.setVisibility(View.GONE);
                btn_add_virtual.setVisibility(View.GONE);
                btn_add_select.setVisibility(View.VISIBLE);
                btn_add_select.setBackgroundResource(R.drawable.button_left);
                break;
            case 1:
                lin_mode_line.setVisibility(View.VISIBLE);
                btn_add_virtual.setVisibility(View.VISIBLE);
                btn_add_select.setVisibility(View.GONE);
                btn_add_select.setBackgroundResource(R.drawable.button_mid);

                break;
            case 2:
                lin_mode_line.setVisibility(View.VISIBLE);
                btn_add_virtual.setVisibility(View.VISIBLE);
                btn_add_select.setVisibility(View.VISIBLE);
                btn_add_select.setBackgroundResource(R.drawable.button_mid);
                break;
        }

        // Both flags are set before completeAddDesignPoint runs, so that the rebuild refreshes the
        // spinner and recentres the map.
        spinnerRefreshFlag = true;
        moveCenterFlag = true;
        switch (mode)
        {
            // Mode 0 uses the saved design list, mode 1 joins the point lists of every virtual
            // entry in order, and mode 2 passes null. Any other value only updates the manager and
            // the stake UI.
            case 0:
                Vector<measurepoint> design_list = VirStkManage.getDesignList();
                completeAddDesignPoint(design_list, directAdd);

                break;
            case 1:
            {
                Vector<measurepoint> add_list = new Vector<>();
                Vector<VirStkInfo> virStkInfo_list;
                virStkInfo_list = VirStkManage.getList();

                if (virStkInfo_list!=null && virStkInfo_list.size()>0) {

                    for (int i=0; i<virStkInfo_list.size(); i++) {

                        VirStkInfo virStkInfo = virStkInfo_list.get(i);
                        // Entries with no point list are skipped and do not stop the join.
                        if ((virStkInfo!=null) && (virStkInfo.getPointList()!=null)) {
                            add_list.addAll(virStkInfo.getPointList());
                        }
                    }
                }
                completeAddDesignPoint(add_list, directAdd);

                // line_mode is static, so this value is shared by every instance of this fragment.
                if(VirStkManage.getVirStkType()==1 || VirStkManage.getVirStkType()==2){
                    line_mode=true;
                }else{
                    line_mode=false;
                }
            }
            break;
            case 2:
                completeAddDesignPoint(null, directAdd);
                break;
        }

        if(modeChanged)
            changeStkMode();
    }
    protected void setModeStake(int mode) {
        setModeStake(mode, false);
    }


    /**
     * 스테이크아웃 모드 변경시 포인트명 및 화면 갱신
     */
    protected void changeStkMode(){

        setNormalPointNameForStkMode();
        enabledPointNameInRightMenu();

        lin_line_info.setVisibility(View.GONE);
    }



    /*
     * 중복 방지를 위한 측량점 설계이름 설정
     * 예) 이름_WP, 중복되면 이름_WP#1, 이름_WP#2 ...
     */
    protected void setStkPointNameForStkMode(String spinnerPointName){
        try {
            // Drops an earlier "#n" counter first, so that picking "A_WP#2" starts again from
            // "A_WP" and does not build "A_WP#2#1".
            if (spinnerPointName.contains("#")) {
                spinnerPointName = spinnerPointName.substring(0, spinnerPointName.lastIndexOf("#"));
            }

            String pointName = spinnerPointName;
            // Cuts at the last occurrence of the suffix and adds it back once. This way "A" and
            // "A_WP" both give "A_WP" and the suffix is never doubled.
            if (spinnerPointName.contains(stkSuffix)) {
                pointName = spinnerPointName.substring(0, spinnerPointName.lastIndexOf(stkSuffix));
            }
            pointName = pointName + stkSuffix;

            int nameCheckCount = 0;
            String tempName;
            measurepoint tempMeasurePoint;
            boolean isOvered;
            // Tries the bare name, then #1, #2 and so on, until no measured point has that name.
            // For example, if "A_WP" and "A_WP#1" exist, the result is "A_WP#2". The loop ends
            // because the list of measured points is finite.
            do {
                if(nameCheckCount==0) {
                    tempName = pointName;
                }
                else {
                    tempName = pointName + "#" +nameCheckCount;
                }

                isOvered = false;
                for (int i=0; i<getVec_measure().size(); i++) {
                    tempMeasurePoint = getVec_measure().elementAt(i);

                    if (tempMeasurePoint.getMeasurePointName().equals(tempName)) {
                        isOvered = true;
                        break;
                    }
                }

                if (isOvered) {
                    nameCheckCount++;
                } else {
                    break;
                }
            }
            while (true);

            // Each stake mode remembers its own suffixed name. Mode 2 stores none and never
            // changes the current point name.
            if (VirStkManage.getMode() == 0)
            {
                pointNameWithStkSuffixDesign = tempName;
            } else if (VirStkManage.getMode() == 1)
            {
                pointNameWithStkSuffixVirtual = tempName;
            }
            if ((VirStkManage.getMode()!=2) && (useStkSuffix)) {
                app.getM_INFO().setPoint_name(tempName);
                tv_pinfo_name.setText(tempName);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set even when naming throws (for example, a null spinner name), so measuring is not
        // blocked by a naming failure.
        prepareMeasure = true;
    }



    /**
     * 일반모드에서 순수 측점명 업데이트
     * 1) 측량 데이터가 없는 경우 -> "1000" 고정
     * 2) 측량 데이터가 있는 경우 -> 마지막 point의 이름을 참조
     */
    protected void setNormalPointNameForStkMode(){
        // Names carrying the stake suffix are skipped, so normal numbering continues from the last
        // plain point and not from a stake point.
        String last_point_name=getLastSurveyPointName(true);
        String newPointName;
        // With no usable plain point name, numbering starts at "1000".
        if(last_point_name==null)
             newPointName="1000";
        else
            newPointName = Util.nextPointName(last_point_name);
        pointNameNormal = newPointName;

        app.getM_INFO().setPoint_name(newPointName);
        tv_pinfo_name.setText(newPointName);
        view_interface.rightSlideDataRefresh();
        prepareMeasure = true;
    }

    private void enabledPointNameInRightMenu()
    {
        Handler rightHandler = app.getRightHandler();
        if(rightHandler != null){
            // Message 70 is sent to the right menu handler only if it exists. If there is no
            // handler, nothing happens.
            rightHandler.sendEmptyMessage(70);
        }
    }

    /*
     * @param skipStkName 스테이크아웃 접미어가 포함된 포인트명 제외 여부
     * 측정시간 기준 가장 최근 측량점의 포인트명을 반환
     */
    protected String getLastSurveyPointName(boolean skipStkName){
        if(getVec_measure() != null && getVec_measure().size() > 0) {
            //최신 포인트 부터 추출...
            Vector<measurepoint> temp = sortMeasureTime(getVec_measure());

            for(int idx = temp.size()-1; idx >= 0 ; idx--) {
                String tempName = temp.get(idx).getMeasurePointName();
                // Null names are always skipped. Suffixed names are skipped only when skipStkName
                // is true.
                if ((tempName != null) && (!skipStkName || !tempName.contains(stkSuffix))) {
                    return tempName;
                }
            }
        }
        return null;
    }

    /**
     * 측정시간 기준 orderby 처리해주는 함수
     */
    private Vector<measurepoint> sortMeasureTime(Vector<measurepoint> points){
        // A null input gives null, and getLastSurveyPointName never calls this with null.
        if(points == null) return null;

        Vector<measurepoint> ret = new Vector<>();
        ret.addAll(points);
        Collections.sort(ret, new Comparator<measurepoint>() {
            @Override
            public int compare(measurepoint obj1, measurepoint obj2) {
                // A pair where either date is null compares equal. Collections.sort is stable, so
                // such points keep their original relative order.
                if (obj1.getDate()!=null && obj2.getDate()!=null) {
                    if (obj1.getDate().getTime() < obj2.getDate().getTime()) {
                        return -1;
                    } else if (obj1.getDate().getTime() == obj2.getDate().getTime()) {
                        return 0;
                    } else {
                        return 1;
                    }
                }
                else {
                    return 0;
                }
            }
        });
        return ret;
    }

    /**
     * 선택된 설계점을 반환하고, 측점에 계획측량 인덱스를 지정
     */
    protected measurepoint setDesignIdx(measurepoint mp)
    {
        measurepoint tempVecDesignPoint = null;
        // Guards against an empty spinner (position -1) and against a spinner position left over
        // from a longer design list.
        if ((spinner_point !=null) && (spinner_point.getSelectedItemPosition()>=0) && (getVec_design().size() > spinner_point.getSelectedItemPosition())) {
            tempVecDesignPoint = getVec_design().get(spinner_point.getSelectedItemPosition());
        }
        if (mp!=null) {
            int idx = -1;
            if (tempVecDesignPoint!=null) {
                int designIdx = tempVecDesignPoint.getMpIndex();
                // A negative design index marks a virtual point (see
                // showCheckDialogForVirtualStk), so all virtual targets are stored as -2. No
                // selection, or an out-of-range one, leaves -1.
                idx = (designIdx >= 0) ? designIdx : -2;
            }
            mp.setPlanSurveyPointIndex(idx);
        }
        return tempVecDesignPoint;
    }


    /**
     * 축 잠금 모드 UI 초기화
     */
    private void setInitLockMode()
    {
        // The lock-mode bar and its click listeners are set up only when the current view is
        // 40500. Any other view just hides the bar.
        if (app.getCurrent_view() == 40500)
        {
            lin_mode_lock.setVisibility(View.VISIBLE);

            setLockModeText();

            lin_cs_hvge.setVisibility(View.VISIBLE);
            lin_cs_horizontal.setVisibility(View.VISIBLE);
            lin_cs_geoid.setVisibility(View.VISIBLE);
            lin_cs_vertical.setVisibility(View.GONE);
            lin_cs_extend.setVisibility(View.GONE);

            ibtn_mode_lock.setOnClickListener(clickListenerForLockMode);
            ibtn_mode_lock_none.setOnClickListener(clickListenerForLockMode);
            ibtn_mode_lock_h.setOnClickListener(clickListenerForLockMode);
            ibtn_mode_lock_v.setOnClickListener(clickListenerForLockMode);
            ibtn_mode_lock_n.setOnClickListener(clickListenerForLockMode);
            ibtn_mode_lock_ext.setOnClickListener(clickListenerForLockMode);

        }
        else
        {
            lin_mode_lock.setVisibility(View.GONE);
        }
    }


    /**
     * mode_lock 관련...
     */
    private void setLockModeText()
    {
        // Lock modes -1 to 3 each set a label and a colour. Any other mode leaves the previous
        // text unchanged.
        switch (HVInfoMode.getMode())
        {
            case -1:
                tv_mode_lock.setText(R.string.mode_lock_none);
                tv_mode_lock.setTextColor(Util.getColor(mActivity, R.color.blue));
                break;
            case 0:
                tv_mode_lock.setText(R.string.mode_lock_h);
                tv_mode_lock.setTextColor(Util.getColor(mActivity, R.color.blue));
                break;
            case 1:
                tv_mode_lock.setText(R.string.mode_lock_v);
                tv_mode_lock.setTextColor(Util.getColor(mActivity, R.color.red));
                break;
            case 2:
                tv_mode_lock.setText(R.string.mode_lock_n);
                tv_mode_lock.setTextColor(Util.getColor(mActivity, R.color.colorGreen2));
                break;
            case 3:
                tv_mode_lock.setText(R.string.mode_lock_ext);
                tv_mode_lock.setTextColor(Util.getColor(mActivity, R.color.black));
                break;
        }
    }


    private void addNmeaListener(){

    }

    protected boolean moveCenterFlag = false;

    protected void startLoadData() {
    }


    protected void viewTitleToggle(boolean b){

    }

    protected class AndroidScrisptBridge {
    }

    protected void uploadPhotoFile(String pointFileName, String content) {

    }
    


    protected void reStartMeasure() {

    }

    protected void reStartMeasure_offline() {

    }

    protected void exeMeasure() {

    }
    protected void actionButtonDroneBattery() {

    }

    protected void saveMeasureTS() {

    }
    protected void saveMeasure() {

    }
    protected void stopMeasure_offline() {

    }

    protected void reqMeasurePoint(){

    }
    protected void pdcStartMission() {

    }

    protected void changeNtripState(int status) throws Exception{

    }
    protected void changeDGPSState(int sub_type) throws Exception{

    }

    protected void actionChangeVerticalMode(){

    }

    protected void actionChangeCrossMode(){

    }

    protected void reqPointList(){

    }
    protected void saveAddLine(measurepoint start, measurepoint end) {

    }
    private void selectConLine(){

    }


    protected void reqMeasurePointList() {

    }

    protected void reqCrossStakeoutPointList() {

    }

    protected void completeAddDesignPoint(Vector<measurepoint> add_list, boolean isContainsExistingList) {

    }

    protected void refreshAddDesignPointComplete(Object obj) {

    }
    
    protected void removePointAllMeasure(){
        
    }
    
    protected void removePointAllDesign(){
        
    }

    protected void drawCSMyPosition(measurepoint mp) {

    }
    protected void drawCSMyPosition(double lat, double lon, double eleg)
    {

    }

    protected void drawLockGuideLine(measurepoint mp) {

    }


    protected void removePointAll() {
        
    }

    private class ViewHolder {
        public CheckBox ckb_select = null;
        public TextView tv_pick_num = null;
        public TextView tv_pick_lon = null;
        public TextView tv_pick_lat = null;
        public TextView tv_point_text = null;
    }

    /**
     * list_data and list_checked are parallel lists: the flag at index i belongs to the point at
     * index i. addItem, removeItem and removeAll change both together.
     */
    public class ListViewAdapter extends BaseAdapter {
        private Context context = null;
        private ArrayList<measurepoint> list_data = new ArrayList<>();
        private ArrayList<Boolean> list_checked = new ArrayList<>();
        private LayoutInflater inflater = null;

        public ListViewAdapter(Context context) {
            this.context = context;
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public void addItem(measurepoint item) {
            list_data.add(item);
            list_checked.add(false);
        }

        /**
         * Removes the point and its flag at the same index, then redraws at once.
         */
        public void removeItem(int idx) {
            list_data.remove(idx);
            list_checked.remove(idx);
            refresh();
        }

        public void refresh() {
            mAdapter.notifyDataSetChanged();
        }


        @Override
        public int getCount() {
            return list_data.size();
        }

        @Override
        public Object getItem(int i) {
            return list_data.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        public void removeAll() {
            list_data.clear();
            list_checked.clear();
        }

        public void setList(Vector<measurepoint> point_list) {
            list_data = new ArrayList<>(point_list);

            for (int i = 0; i < list_data.size(); i++) {
                list_checked.add(false);
            }
        }

        /**
         * Returns a copy, so changes to the returned vector do not reach the adapter.
         */
        public Vector<measurepoint> getList() {
            return new Vector<>(list_data);
        }

        public void setChecked(int idx, boolean flag) {
            list_checked.set(idx, flag);
        }

        public boolean getChecked(int idx) {
            return list_checked.get(idx);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.point_pick_list_item, null);
                holder.ckb_select = (CheckBox) convertView.findViewById(R.id.ckb_select);
                holder.tv_pick_num = (TextView) convertView.findViewById(R.id.tv_pick_num);
                holder.tv_pick_lon = (TextView) convertView.findViewById(R.id.tv_pick_lon);
                holder.tv_pick_lat = (TextView) convertView.findViewById(R.id.tv_pick_lat);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final measurepoint mData = list_data.get(position);

            holder.ckb_select.setChecked(list_checked.get(position));
            holder.tv_pick_num.setText("[" + mData.getMeasurePointName() + "]");
            holder.tv_pick_lon.setText(Util.AppPointDecimalString(mData.getOriginX(), 3));
            holder.tv_pick_lat.setText(Util.AppPointDecimalString(mData.getOriginY(), 3));
            // The checkbox ignores direct taps. A tap on the row is the only way to toggle it,
            // through the listener below.
            holder.ckb_select.setClickable(false);

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In normal mode each row toggles on its own. In line-add mode every flag is
                    // cleared first, so at most one row stays checked.
                    if (!lineAddFlag) {
                        list_checked.set(position, !holder.ckb_select.isChecked());
                        mAdapter.refresh();
                    } else {
                        if (mAdapter.getCount() > 0)  {
                            //라인 추가 모드에서는 선택한 항목만 체크
                            for (int i=0; i<mAdapter.getCount(); i++) {
                                mAdapter.setChecked(i, false);
                            }
                            list_checked.set(position, !holder.ckb_select.isChecked());
                            mAdapter.refresh();
                        }
                    }
                }
            });

            return convertView;
        }
    }

    protected void drawMyPosition(double lat, double lon){
    }
    protected void drawMiniMapMyPosPosition(double Lat, double Lon) {

    }
    protected void stopMeasure() {

    }

    protected int exifOrientationToDegrees(int exifOrientation) {
        // Maps the EXIF rotation tags to clockwise degrees. Normal, flipped and unknown
        // orientations all give 0.
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90)
        {
            return 90;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180)
        {
            return 180;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270)
        {
            return 270;
        }
        return 0;
    }

    private Fragment getThisFragment(){ return this; }


    ////////////////////////////////////////////////////////
    protected void getGPS_info(String[] arr) throws Exception {

    }

    protected void getGGA_info(String s, int type) throws Exception {

    }

    protected void getGNGSA_info(String s, int type) throws Exception {

    }
    protected void getGPGSA_info(String s, int type) throws Exception {

    }

    protected void getGPGSA_simul_info(String s, int type) throws Exception {

    }
    protected void getGNGSA_simul_info(String s, int type) throws Exception {

    }

    protected void getGGA_info(String[] arr, int cmd) throws Exception {

    }
    protected void getGNGSA_info(String[] arr) throws Exception {

    }
    protected void getGPGSA_info(String[] arr) throws Exception {

    }
    protected void getGNGSA_info(String[] arr1, String[] arr2) throws Exception {

    }
    protected void getGPGSA_info(String[] arr1, String[] arr2) throws Exception {

    }

    protected void getGSA_info(Vector<String> nmea) throws Exception {  }

    ////////////////////////////////////////////////////////


    protected void dismissCalDistance(){
        
    }

    protected void setSelectSpinner() {
    }

    protected void viewCodeAddPopup() {}

    protected void selectSpinner(int selSpinnerIdx, int selCADMapPointIdx, String typeName) {
        
    }
    
    
    protected void reqDesignPoint() {
    }

    /**
     * 십자선 관련
     */
    protected void deleteCrossLine() {
    }
    
    protected void loadMiniMap() {
    }
}
