/*
 * Shows the points in Environment.Select_Obj.calcInPoints as a scrollable list inside a dark
 * AlertDialog. onCreateDialog runs setInit, setView and setFunc in turn: setInit reads the drawing
 * offset and turns each vertex into a PointInfo in mList, setView wires the spinner and an empty
 * RecyclerView adapter, and setFunc hands mList to that adapter.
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

public class CalcPointManageDialog extends DialogFragment {
	
	Activity mActivity=null;
	private SmartMGApplication app=null;

    TextView tvTitle = null;
    TextView tvLayer = null;
    Spinner spLayerList = null;
    ArrayAdapter<String> arrLayerList = null;
    List<String> layerList = null;
    CustomRecyclerView rvList = null;
    PointListAdapter adapter = null;
    /**
     * Filled by setPointInfo during setInit, one entry per vertex, and handed to the adapter in
     * setFunc.
     */
    Vector<PointInfo> mList = null;

    // Drawing offset added to the displayed coordinates
    double distX = 0;
    double distY = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_DARK);
        final View layout = getActivity().getLayoutInflater().inflate( R.layout.dialog_point_manage, null);
		// setInit must run first because setView wraps layerList in the spinner adapter, and
		// setFunc needs the adapter that setView creates; an exception is only logged, so the
		// dialog still opens with whatever was filled in up to that point.
		try {

            setInit();
            setView(layout);
            setFunc();

        } catch (Exception e) {
            e.printStackTrace();
        }
		builder.setView(layout);

		return builder.create();
	}

    private void setInit() {

        mActivity = getActivity();
        app = (SmartMGApplication)getActivity().getApplicationContext();
        layerList = new ArrayList<String>();
        mList = new Vector<PointInfo>();

        SelectObject selObj = Environment.Select_Obj;
        // When there is no DXF drawing, distX and distY stay 0 and points are shown at their raw
        // coordinates.
        DXFFileDrawing dxfFileDrawing = app.getCadBaseFragment().mGLView.mRenderer.mObjDrawing.getDxfFileDrawing();

        if (dxfFileDrawing != null) {
            distX = dxfFileDrawing.getTotalDistX();
            distY = dxfFileDrawing.getTotalDistY();
        }

        // When calcInPoints is null the user gets a toast and mList stays empty, so the dialog
        // still opens with an empty list.
        if(selObj.calcInPoints != null) {

            // The spinner gets a single entry, which setLayerName returns as an empty string for
            // an empty value.
            layerList.add(setLayerName(""));

            int tempCount = 0;

            // tempCount is pre-incremented, so the first vertex gets count 1 and the names run
            // 1001, 1002 and so on.
            for (Vec3 vertex : selObj.calcInPoints) {

                // Point Setting
                setPointInfo(++tempCount, "Point", vertex);
            }

        } else {
            // 선택된 점 정보가 없습니다.
            Util.showToast(mActivity, R.string.dccad_no_selected_point);
        }
    }

    private void setView(final View layout) {

        tvTitle = layout.findViewById(R.id.tv_title);
        tvTitle.setText("Point Manage List");

        tvLayer = layout.findViewById(R.id.tv_layer);
        tvLayer.setText("Layer Name");
        spLayerList = layout.findViewById(R.id.sp_layer_list);
        arrLayerList = new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_1, layerList);
        arrLayerList.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spLayerList.setAdapter(arrLayerList);
        spLayerList.setOnItemSelectedListener(spnItenSelectedListener);

        rvList = layout.findViewById(R.id.rv_list);
        // density is pixels per dp, so on a 2.0 density screen the list is capped at 800 px and
        // given at least 200 px.
        float dpi = this.getResources().getDisplayMetrics().density;
        rvList.setMaximumHeight((int)(400 * dpi));
        rvList.setMinimumHeight((int)(100 * dpi));
        rvList.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = new PointListAdapter(mActivity, null, rvItemClickListener);
        rvList.setAdapter(adapter);

        layout.findViewById(R.id.tv_cancel).setOnClickListener(clickListener);
        layout.findViewById(R.id.tv_confirm).setOnClickListener(clickListener);
    }

    private void setFunc() {

        // The adapter gets the mList built in setInit, and the notify makes it draw those rows.
        adapter.setDate(mList);
        adapter.notifyDataSetChanged();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View v) {
            int id = v.getId();
            // Cancel and confirm both only dismiss; nothing from the list is written back.
            if (id == R.id.tv_cancel) {
                getDialog().dismiss();
            } else if (id == R.id.tv_confirm) {
                getDialog().dismiss();
            }
        }
    };

    private AdapterView.OnItemSelectedListener spnItenSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    private PointListAdapter.OnItemClickListener rvItemClickListener = new PointListAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(PointListAdapter.ViewHolder holder, int position) {

        }
    };

    /**
     * Returns value unchanged, or an empty string when StringUtils.isEmpty reports it empty.
     */
    private String setLayerName(String value) {

        String param = "";

        if(StringUtils.isEmpty(value)) {
            return param;
        }

        param = value;

        return param;
    }

    /**
     * Only X and Y get the drawing offset and go through Util.AppPointDecimalString with 3, while
     * Z is the raw vertex value turned into a string. Example: count 3, vertex.x 10.5 and distX
     * 200000 give point name "1003", index "3" and an X built from 200010.5.
     */
    private void setPointInfo(int count, String objectType, Vec3 vertex) {

        PointInfo info = new PointInfo();
        info.setLayerName(""); // Unused Layer Name
        info.setObjectType(objectType); // Point

        info.setPointName("" + (1000 + count)); // Calculation Layer Selected Storage Layer Count 1000
        info.setIndex(""+count);

        info.setX(Util.AppPointDecimalString(vertex.x + distX, 3));
        info.setY(Util.AppPointDecimalString(vertex.y + distY, 3));
        info.setZ(""+vertex.z);

        mList.add(info);
    }

}
