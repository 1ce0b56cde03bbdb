/*
 * onCreateDialog reads the "imagePath" argument, wires the close button in setView, then has
 * setFunc fill lin_image_info with one horizontal row per value, in a fixed order. A missing path
 * shows nothing, and a missing file or unreadable metadata leaves only the name. Any exception is
 * printed, and the dialog opens with whatever was filled so far.
 */
package com.quadaro.polarisms.view.measure;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.quadaro.fisdrone.entity.PdcImageMetaInfo;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.polarisms.R;

import java.io.File;

/**
 * Shows the metadata (EXIF and drone XMP values) of the image given as "imagePath", one row a
 * value.
 */
public class PdcViewImageInfoDialog extends DialogFragment {

	public static final String TAG = "PdcViewImageInfoDialog";

	private String mImagePath = null;
	private TextView tv_image_name = null;
	private LinearLayout lin_image_info = null;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		View v = getActivity().getLayoutInflater().inflate(R.layout.pdc_view_image_info_dialog, null);

		try {
			mImagePath = getArguments() != null ? getArguments().getString("imagePath") : null;
			setView(v);
			// setFunc must follow setView because it writes to the views that setView finds.
			setFunc();
		} catch (Exception e) {
			e.printStackTrace();
		}

		builder.setView(v);
		return builder.create();
	}

	private void setView(View v) throws Exception {
		tv_image_name = (TextView) v.findViewById(R.id.tv_image_name);
		lin_image_info = (LinearLayout) v.findViewById(R.id.lin_image_info);

		Button btn_close = (Button) v.findViewById(R.id.btn_close);
		btn_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
	}

	private void setFunc() throws Exception {
		if (mImagePath == null) return;
		File file = new File(mImagePath);
		tv_image_name.setText(file.getName());
		// The name is shown even when the file does not exist.
		if (!file.exists()) return;

		PdcImageMetaInfo meta = Util.getMetaInfoFromImage(file);
		if (meta == null) return;

		addRow("Format", meta.getFormat());
		addRow("Created", meta.getCreateDateStr());
		addRow("Modified", meta.getModifyDateStr());
		addRow("Width", meta.getImageWidth());
		addRow("Height", meta.getImageHeight());
		// Each coordinate and its reference letter go through join.
		addRow("Latitude", join(meta.getGpsLat(), meta.getGpsLatRef()));
		addRow("Longitude", join(meta.getGpsLon(), meta.getGpsLonRef()));
		addRow("GPS altitude", meta.getGpsAlt());
		addRow("Relative altitude", meta.getRelativeAltitude());
		addRow("Absolute altitude", meta.getAbsoluteAltitude());
		addRow("Focal length", meta.getFocalLen());
		addRow("Focal length (35mm)", meta.getFocalLen35mm());
		addRow("Gimbal roll", meta.getGimbalRollDegree());
		addRow("Gimbal yaw", meta.getGimbalYawDegree());
		addRow("Gimbal pitch", meta.getGimbalPitchDegree());
		addRow("Flight roll", meta.getFlightRollDegree());
		addRow("Flight yaw", meta.getFlightYawDegree());
		addRow("Flight pitch", meta.getFlightPitchDegree());
		addRow("File size", android.text.format.Formatter.formatShortFileSize(getActivity(), file.length()));
	}

	/**
	 * A null value stays null and is shown as "-"; a null or empty ref leaves the value alone,
	 * while "37.5" with "N" gives "37.5 N".
	 */
	private String join(String value, String ref) {
		if (value == null) return null;
		return (ref == null || ref.equals("")) ? value : value + " " + ref;
	}

	private void addRow(String title, String value) {
		LinearLayout row = new LinearLayout(getActivity());
		row.setOrientation(LinearLayout.HORIZONTAL);

		TextView tvTitle = new TextView(getActivity());
		// Width 0 with weight 1 on both views splits the row evenly between title and value.
		tvTitle.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
		tvTitle.setText(title);

		TextView tvValue = new TextView(getActivity());
		tvValue.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
		// Null or empty values show as "-".
		tvValue.setText((value == null || value.equals("")) ? "-" : value);

		row.addView(tvTitle);
		row.addView(tvValue);
		lin_image_info.addView(row);
	}
}
