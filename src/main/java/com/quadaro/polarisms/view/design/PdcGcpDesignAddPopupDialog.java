/*
 * A pop-up dialog that offers ways to add points to the GCP design screen: typing a point in,
 * picking a file, picking from a drawing or CAD map, or opening the flight-point screen. onAttach
 * stores the host as a ViewInterface, then onCreateDialog runs setInit, which reads the CALL_TYPE
 * argument and the application object, before setView, which uses both to wire one shared click
 * listener and hide options. Each option either opens another dialog, starts the file explorer for
 * the fragment tagged PDC_GCP_DESIGN, or asks the host to show another screen with a bundle. A
 * successful choice dismisses this dialog.
 */
package com.quadaro.polarisms.view.design;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.quadaro.fileexplorer.FileExplorer;
import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.utility.AppPath;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.view.ViewInterface;
import com.quadaro.fisdrone.view.design.AddPointSelfInputPopupDialog;
import com.quadaro.magnetlib.globalmain;
import com.quadaro.polarisms.R;
import com.quadaro.polarisms.utility.ConstantValue.ConstantValuePdc;

import java.io.File;

public class PdcGcpDesignAddPopupDialog extends DialogFragment {
    static final String TAG = "PdcGcpDesignAddPopupDialog";
    SmartMGApplication app = null;

    private LinearLayout lin_add_drawings = null;
    private LinearLayout lin_add_cad = null;
    private LinearLayout lin_add_file = null;
    private LinearLayout lin_add_design_point = null;
    private LinearLayout lin_add_gcp_design = null;

    ViewInterface view_interface;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement ViewInterface, or this cast throws. The listener's
        // screen switches go through this reference.
        view_interface = (ViewInterface) context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), 2);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View v = inflater.inflate(R.layout.pdc_gcp_design_add_popupdialog, null);
        // The order matters because setView reads call_type and app. Any exception is only
        // printed, so a failure here still shows the dialog, possibly with options not wired or
        // not hidden.
        try {
            setInit(); /// Call only once
            setView(v); /// Call only once
            setFunc();
        } catch (Exception e) {
            e.printStackTrace();
        }
        builder.setView(v);
        AlertDialog d = builder.create();

        return d;
    }

    /**
     * This is -1 until setInit reads the arguments. setView and the drawings branch compare it
     * with 4000 and 5000.
     */
    int call_type = -1;

    private void setInit() throws Exception {
        app = (SmartMGApplication) getActivity().getApplication();
        Bundle bundle = this.getArguments();
        // Bundle.getInt returns 0 when the key is absent, so a missing CALL_TYPE matches neither
        // checked value.
        call_type = bundle.getInt("CALL_TYPE");
    }

    public View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A new bundle is made on each click. Only the drawings and CAD branches fill it, so
            // the GCP design branch passes it empty.
            Bundle bundle = new Bundle();
            switch (view.getId()) {
                case R.id.btn_close:
                    getDialog().dismiss();
                    break;

                case R.id.lin_selfinput:
                    viewSelfInputDialog();

                    getDialog().dismiss();
                    break;

                case R.id.lin_add_file:
                    Intent intent = new Intent(getActivity(), FileExplorer.class);
                    intent.putExtra("base_path", SmartMGApplication.getPref().getString("SAVE_FILE_PATH_1", AppPath.DesignDataPath));
                    intent.putExtra("work_type", globalmain.g_onoffline_flag);
                    intent.putExtra("root_path", AppPath.RootPath + File.separator + AppPath.PathAppName);

                    // The explorer is started from the GCP design fragment, not from this dialog,
                    // so that fragment receives the request-code-1 result after this dialog has
                    // been dismissed.
                    Fragment f = getFragmentManager().findFragmentByTag(String.valueOf(ConstantValuePdc.PDC_GCP_DESIGN));// Fragment find
                    f.startActivityForResult(intent, 1);


                    getDialog().dismiss();
                    break;

                case R.id.lin_add_drawings :
                    try {
                        String strMapName = Util.decodeDrawFileName(app.getCurrentWorkInfo().workBgFile);
                        // An empty decoded name means no background drawing is set for the current
                        // work. Returning early shows a toast and leaves the dialog open.
                        if(strMapName.equals("")){
                            Toast.makeText(getActivity(), R.string.no_selected_a_drawing_file, Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // Both checks must pass. If either fails, a toast is shown and the dialog
                        // stays open.
                        if(!Util.jsFileCheck(strMapName) || !Util.jsMapFileCheck(strMapName)) {
                            Util.showToastForDccadOnlyNoObjDrawing(getActivity());
                            return;
                        }

                        // Only call type 4000 forwards LINE_TYPE and CALL_TYPE. map_type,
                        // file_name and last_point_name are sent in every case.
                        if(call_type == 4000) {
                            bundle.putInt("LINE_TYPE", getArguments().getInt("LINE_TYPE"));
                            bundle.putInt("CALL_TYPE", 4000);
                        }
                        bundle.putInt("map_type", 4000);
                        bundle.putString("file_name", strMapName);
                        bundle.putString("last_point_name", getArguments().getString("last_point_name"));
                        view_interface.viewScreen(70300, bundle);

                        getDialog().dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case R.id.lin_add_cad :
                    // Unlike the drawings branch, this branch has no file checks and no try/catch,
                    // so exceptions from these calls reach the click handler.
                    String strMapName = Util.decodeDrawFileName(app.getCurrentWorkInfo().workBgFile);
                    if(strMapName.equals("")){
                        Toast.makeText(getActivity(), R.string.no_selected_a_drawing_file, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    bundle.putInt("map_type", 4000);
                    bundle.putString("file_name", strMapName);
                    bundle.putString("last_point_name", getArguments().getString("last_point_name"));
                    view_interface.viewScreen(70600, bundle);

                    getDialog().dismiss();
                    break;

                case R.id.lin_add_gcp_design :
                    view_interface.viewScreen(ConstantValuePdc.PDC_GCP_ADD_FLIGHT_POINT, bundle);

                    getDialog().dismiss();

                    break;
            }
        }
    };

    private void setView(View view) throws Exception {
        // The GCP design row gets its listener further down, after it is looked up into its field.
        view.findViewById(R.id.btn_close).setOnClickListener(listener);

        view.findViewById(R.id.lin_selfinput).setOnClickListener(listener);

        view.findViewById(R.id.lin_add_file).setOnClickListener(listener);

        view.findViewById(R.id.lin_add_drawings).setOnClickListener(listener);

        view.findViewById(R.id.lin_add_cad).setOnClickListener(listener);

        this.lin_add_drawings = (LinearLayout) view.findViewById(R.id.lin_add_drawings);
        this.lin_add_cad = (LinearLayout) view.findViewById(R.id.lin_add_cad);
        this.lin_add_file = (LinearLayout) view.findViewById(R.id.lin_add_file);
        this.lin_add_gcp_design = (LinearLayout) view.findViewById(R.id.lin_add_gcp_design);
        lin_add_gcp_design.setOnClickListener(listener);

        // With call type 5000 only the file option is shown of these three. For example, call_type
        // 5000 with offline work hides both drawings and CAD.
        if(call_type == 5000) { /// hide the drawing and CAD options
            lin_add_file.setVisibility(View.VISIBLE);
            lin_add_drawings.setVisibility(View.GONE);
            lin_add_cad.setVisibility(View.GONE);
        }

        // Offline work hides the drawings option even when the call type left it visible.
        if(app.isOffWork()) {
            lin_add_drawings.setVisibility(View.GONE);
        }
    }

    private void viewSelfInputDialog() {
        AddPointSelfInputPopupDialog popup_dialog = new AddPointSelfInputPopupDialog();

        Bundle bundle = new Bundle();
        // Passing on last_point_name lets the input dialog continue from the caller's last point.
        bundle.putString("last_point_name", getArguments().getString("last_point_name"));

        Fragment f = getFragmentManager().findFragmentByTag(String.valueOf(ConstantValuePdc.PDC_GCP_DESIGN));// Fragment find

        // The target is the GCP design fragment with request code 30210, so the input dialog's
        // result goes there. The same number is used as the show tag, and CALL_TYPE 5000 is set
        // for the new dialog.
        popup_dialog.setTargetFragment(f, 30210);
        bundle.putInt("CALL_TYPE", 5000);

        popup_dialog.setArguments(bundle);
        popup_dialog.show(getFragmentManager(), String.valueOf(30210));
    }

    /**
     * This is empty but still called from onCreateDialog after setView, so any logic placed here
     * runs once listeners are wired.
     */
    private void setFunc() throws Exception {}

    /**
     * These lifecycle overrides only call the superclass.
     */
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
}
