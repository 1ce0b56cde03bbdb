/*
 * Lists the vertices of the currently selected CAD object (a point, a line or a polyline), with X
 * and Y shifted by the drawing's total offsets. setInit reads Environment.Select_Obj and the
 * renderer's DXFFileDrawing, adding the object's layer name to layerList and one PointInfo per
 * vertex to mList. setView builds a spinner over layerList and a RecyclerView whose adapter starts
 * with no data. setFunc then gives mList to the adapter. Confirm and Cancel both dismiss the
 * dialog.
 */
package com.quadaro.fisdrone.androdxfglviewer.UI;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.androdxfglviewer.DXFFileDrawing;
import com.quadaro.fisdrone.androdxfglviewer.DxfLoader.Vec3;
import com.quadaro.fisdrone.androdxfglviewer.Environment;
import com.quadaro.fisdrone.androdxfglviewer.PickObject.SelectObject;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.magnetlib.format.StringUtils;
import com.quadaro.polarisms.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Point 관리 리스트
 */
public class PointManageDialog extends DialogFragment {

    Activity mActivity = null;
    private SmartMGApplication app = null;

    TextView tvTitle = null;
    TextView tvLayer = null;
    Spinner spLayerList = null;
    ArrayAdapter<String> arrLayerList = null;
    List<String> layerList = null;

    CustomRecyclerView rvList = null;
    PointListAdapter adapter = null;
    Vector<PointInfo> mList = null;

    /**
     * Added to each vertex's x and y before display. They stay 0.0 when the renderer has no
     * DXFFileDrawing.
     */
    double distX = 0.0, distY = 0.0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_DARK);
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_point_manage, null);


        // Order matters: setView needs layerList from setInit, and setFunc needs the adapter from
        // setView. An exception is only logged, and the dialog is still built from whatever part
        // of the view was set up.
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

    /**
     * 변수 초기화
     */
    private void setInit() {
        mActivity = getActivity();
        // The application context is cast to the app class to reach the CAD base fragment.
        app = (SmartMGApplication) getActivity().getApplicationContext();
        layerList = new ArrayList<>();
        mList = new Vector<>();

        SelectObject selectedObject = Environment.Select_Obj;
        DXFFileDrawing dxfFile = app.getCadBaseFragment().mGLView.mRenderer.mObjDrawing.getDxfFileDrawing();

        if (dxfFile != null) {
            distX = dxfFile.getTotalDistX();
            distY = dxfFile.getTotalDistY();
        }

        // With no selection, a toast is shown and both lists stay empty, so the dialog opens with
        // an empty spinner and list.
        if(selectedObject.getExistSelectObject()) {

            // Point
            if(selectedObject.selectPoint != null) {
                layerList.add(setLayerName(selectedObject.selectPoint.getLayer_name()));
                setPointInfo(1, "Point", selectedObject.selectPoint.GetVertsPoint());
            }

            // Line
            else if(selectedObject.selectLine != null) {
                layerList.add(setLayerName(selectedObject.selectLine.getLayer_name()));
                // A line gives two rows, its start as index 1 and its end as index 2.
                setPointInfo(1, "Line", selectedObject.selectLine.GetVertsStartLine());
                setPointInfo(2, "Line", selectedObject.selectLine.GetVertsEndLine());
            }

            // Poly
            else if(selectedObject.selectPoly != null) {
                layerList.add(setLayerName(selectedObject.selectPoly.getLayer_name()));

                int pointCount = selectedObject.selectPoly.getPointCount();
                int pointIndex = 0;

                // Rows are 1-based. Example: a 4-point polyline gives indices 1 to 4, and
                // pointIndex ends at 4.
                for(int i = 0; i < pointCount; i ++) {
                    pointIndex = i + 1;
                    setPointInfo(pointIndex, "PolyLine", selectedObject.selectPoly.getPoint(i));
                }

                // 원형 폴리라인은 중심점도 추가
                if(selectedObject.selectPoly.getObjType() == 30) {
                    // The center row takes the next index, e.g. 5 after four vertices. With zero
                    // vertices pointIndex stays 0, so the center becomes index 1.
                    setPointInfo((pointIndex + 1), "Circle-C(PolyLine)", selectedObject.selectPoly.getCenterPoint());
                }
            }

        } else {
            Util.showToast(mActivity, R.string.dccad_no_selected_point);
        }
    }

    /**
     * 화면 설정
     *
     * @param view
     */
    private void setView(View view) {
        tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText("Point Manage List");

        tvLayer = view.findViewById(R.id.tv_layer);
        tvLayer.setText("Layer Name");

        // Layer List
        spLayerList = view.findViewById(R.id.sp_layer_list);
        // The spinner shows layerList, which setInit fills with at most one name.
        arrLayerList = new ArrayAdapter<>(mActivity, android.R.layout.simple_list_item_1, layerList);
        arrLayerList.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spLayerList.setAdapter(arrLayerList);
        spLayerList.setOnItemSelectedListener(spnItenSelectedListener);

        // Point List
        rvList = view.findViewById(R.id.rv_list);

        // Set Max height, min height about Scroll View
        float desity = getResources().getDisplayMetrics().density;
        // Converts dp to pixels with the screen density. Example: density 2.0 gives a 800 px
        // maximum and a 200 px minimum.
        rvList.setMaximumHeight((int) (400 * desity)); //최대 높이
        rvList.setMinimumHeight((int) (100 * desity)); //최소 높이

        rvList.setLayoutManager(new LinearLayoutManager(mActivity));
        // Created with a null list, which getItemCount treats as empty until setFunc supplies
        // mList.
        adapter = new PointListAdapter(mActivity, null, rvItemClickListener);
        rvList.setAdapter(adapter);

        // Button
        view.findViewById(R.id.tv_cancel).setOnClickListener(clickListener);
        view.findViewById(R.id.tv_confirm).setOnClickListener(clickListener);
    }

    /**
     * 함수 기능 설정 (데이터 보여주는 함수)
     */
    private void setFunc() {
        // adapter 에 데이터 적용
        adapter.setDate(mList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Layer Name, null check
     * @param layerName 확인할 레이어 명
     * @return Layer Name
     */
    private String setLayerName(String layerName) {
        // Replaces a value that StringUtils.isEmpty reports as empty with "", so the spinner
        // always gets a string.
        return StringUtils.isEmpty(layerName) ? "" : layerName;
    }

    /**
     * Set Point list
     */
    private void setPointInfo(int index, String objType, Vec3 pmPoint) {
        // Layer name is left empty on each row; the layer is shown only in the spinner.
        PointInfo pointInfo = new PointInfo();
        pointInfo.setLayerName("");
        pointInfo.setObjectType(objType);
        pointInfo.setIndex((index+""));
        // X and Y include the drawing offset. Example: x = 10.5 with distX = 200000.0 passes
        // 200010.5 to the formatter with 3 as the precision argument.
        pointInfo.setX(Util.AppPointDecimalString(pmPoint.x+distX, 3));
        pointInfo.setY(Util.AppPointDecimalString(pmPoint.y+distY, 3));
        // Z gets no offset or formatting; it is the plain string form of the double.
        pointInfo.setZ((""+pmPoint.z));
        mList.add(pointInfo);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Confirm and Cancel act the same way: both only dismiss.
            switch (v.getId()) {
                // Confirm 버튼
                case R.id.tv_confirm:
                    // 다이얼로그 닫기
                    getDialog().dismiss();
                    break;

                // Cancel 버튼
                case R.id.tv_cancel:
                    // 다이얼로그 닫기
                    getDialog().dismiss();
                    break;

            }
        }
    };

    /**
     * 레이어 리스트 스피너 이벤트 리스너
     */
    private AdapterView.OnItemSelectedListener spnItenSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * Point list RecyclerView 클릭 이벤트
     */
    private PointListAdapter.OnItemClickListener rvItemClickListener = new PointListAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(PointListAdapter.ViewHolder holder, int position) {

        }
    };

}
