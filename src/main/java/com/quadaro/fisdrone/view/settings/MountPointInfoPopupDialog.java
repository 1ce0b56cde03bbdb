/*
 * Shows the details of one network mount point in a dialog of edit boxes, with a single confirm
 * button that closes it. getInstance packs nineteen strings into the arguments bundle, and
 * onCreateDialog inflates the layout, finds the boxes, copies each string into its box by the same
 * key and hooks up the button. The keys written in getInstance and read in setViewData must match
 * exactly; a key that is absent shows as an empty box. One instance is kept in a static field and
 * reused while it is neither added nor has saved state.
 */
package com.quadaro.fisdrone.view.settings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.quadaro.polarisms.R;

public class MountPointInfoPopupDialog  extends DialogFragment {

    /**
     * The most recently created instance: getInstance reuses it while it is not added and its
     * state is not saved, replacing its arguments.
     */
    public static MountPointInfoPopupDialog pmpi = null;

    /**
     * Although the names start with tv_, these are edit boxes; they are filled once from the
     * arguments and not read back anywhere here.
     */
    EditText
            tv_mount_point,
            tv_identifier,
            tv_solution,
            tv_latitude,
            tv_longitude,
            tv_satellite_system,
            tv_country,
            tv_carrier,
            tv_format,
            tv_format_detail,
            tv_nmea,
            tv_generator,
            tv_network,
            tv_compress_passwd,
            tv_auth,
            tv_fee,
            tv_rates,
            tv_desc;

    EditText
            tv_type;

    Button btn_mount_point_confirm;



    /**
     * The parameter order is not the order of the keys in the bundle or of the boxes on screen.
     * Callers must pass values by position exactly as declared here.
     */
    public static MountPointInfoPopupDialog getInstance(
            String tv_type,
            String tv_mount_point, String tv_identifier, String tv_format,
            String tv_format_detail, String tv_carrier, String tv_satellite_system, String tv_network,
            String tv_country, String tv_latitude, String tv_longitude, String tv_solution,
            String tv_nmea, String tv_generator, String tv_compress_passwd, String tv_auth,
            String tv_fee, String tv_rates, String tv_desc
    ) {
        // The dialog object is reused only while it is not added and its state is not saved;
        // otherwise a new one is created, since setArguments or a second show would throw there.
        if(pmpi == null || pmpi.isAdded() || pmpi.isStateSaved())
            pmpi = new MountPointInfoPopupDialog();

        Bundle args = new Bundle();
        args.putString("type", tv_type);

        args.putString("mount_point", tv_mount_point);
        args.putString("identifier", tv_identifier);
        args.putString("format",tv_format);
        args.putString("format_detail", tv_format_detail);
        args.putString("carrier", tv_carrier);
        args.putString("satellite_system", tv_satellite_system);
        args.putString("network", tv_network);
        args.putString("country", tv_country);
        args.putString("latitude", tv_latitude);
        args.putString("longitude",tv_longitude);
        args.putString("solution", tv_solution);
        args.putString("nmea", tv_nmea);
        args.putString("generator", tv_generator);
        args.putString("compress_passwd",tv_compress_passwd);
        args.putString("auth",tv_auth );
        args.putString("fee",tv_fee);
        args.putString("rates",tv_rates);
        args.putString("desc",tv_desc);


        // Replaces any arguments left from an earlier use of the reused instance, so stale values
        // do not carry over.
        pmpi.setArguments(args);
        return pmpi;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), 2);
        final View view = getActivity().getLayoutInflater().inflate(R.layout.mountpoint_info_popupdialog, null);
        // onCreateDialog runs on the UI thread, and Activity.runOnUiThread runs the task at once
        // in that case. The boxes are therefore filled before the dialog is built.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any failure, such as a box id missing from the layout or absent arguments, is
                // only printed. The dialog still appears, with whatever boxes were filled before
                // the failure.
                try {
                    setInit();
                    setView(view);
                    setFunc();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The same inflated view that was just filled is handed to the builder. Inflating it again
        // would show empty boxes.
        builder.setView(view);
        return builder.create();
    }


    private void setInit() throws Exception{

    }

    private void setView(View view) throws Exception{

        tv_mount_point = view.findViewById(R.id.tv_mount_point);
        tv_identifier = view.findViewById(R.id.tv_identifier);
        tv_solution = view.findViewById(R.id.tv_solution);
        tv_latitude = view.findViewById(R.id.tv_latitude);
        tv_longitude = view.findViewById(R.id.tv_longitude);
        tv_satellite_system = view.findViewById(R.id.tv_satellite_system);
        tv_country = view.findViewById(R.id.tv_country);
        tv_carrier = view.findViewById(R.id.tv_carrier);
        tv_format = view.findViewById(R.id.tv_format);
        tv_format_detail = view.findViewById(R.id.tv_format_detail);
        tv_nmea  = view.findViewById(R.id.tv_nmea);
        tv_generator = view.findViewById(R.id.tv_generator);
        tv_network = view.findViewById(R.id.tv_network);
        tv_compress_passwd = view.findViewById(R.id.tv_compress_passwd);
        tv_auth = view.findViewById(R.id.tv_auth);
        tv_fee = view.findViewById(R.id.tv_fee);
        tv_rates = view.findViewById(R.id.tv_rates);
        tv_desc = view.findViewById(R.id.tv_desc);
        tv_type = view.findViewById(R.id.tv_type);

        btn_mount_point_confirm = view.findViewById(R.id.btn_mount_point_confirm);

    }

    private void setFunc() throws Exception{

        setViewData();
        setListener();
    }

    /**
     * Each call re-fetches the arguments bundle. If no arguments were set, the first lookup throws
     * and none of the boxes are filled.
     */
    private void setViewData() throws Exception{

        tv_mount_point.setText(getArguments().getString("mount_point"));
        tv_identifier.setText(getArguments().getString("identifier"));
        tv_solution.setText(getArguments().getString("solution"));
        tv_latitude.setText(getArguments().getString("latitude"));
        tv_longitude.setText(getArguments().getString("longitude"));

        tv_satellite_system.setText(getArguments().getString("satellite_system"));

        tv_country.setText(getArguments().getString("country"));
        tv_carrier.setText(getArguments().getString("carrier"));
        tv_format.setText(getArguments().getString("format"));
        tv_format_detail.setText(getArguments().getString("format_detail"));
        tv_nmea.setText(getArguments().getString("nmea"));
        tv_generator.setText(getArguments().getString("generator"));
        tv_network.setText(getArguments().getString("network"));
        tv_compress_passwd.setText(getArguments().getString("compress_passwd"));
        tv_auth.setText(getArguments().getString("auth"));
        tv_fee.setText(getArguments().getString("fee"));
        tv_rates.setText(getArguments().getString("rates"));

        tv_desc.setText(getArguments().getString("desc"));

        tv_type.setText(getArguments().getString("type"));
    }

    /**
     * The button is the only listener set. Closing by back press or an outside touch is left to
     * the dialog's defaults.
     */
    private void setListener() throws Exception{
        btn_mount_point_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses this dialog instance.
                MountPointInfoPopupDialog.this.dismiss();
            }
        });
    }


}
