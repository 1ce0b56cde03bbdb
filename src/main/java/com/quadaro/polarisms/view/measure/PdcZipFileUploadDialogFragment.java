/*
 * Dialog that shows a prepared file's name and size and, on confirmation, uploads it to the server
 * under a flight index, then passes the result code to a caller-supplied handler. The caller must
 * call setUploadFileInfo before the dialog is created, because setFunc reads the file only once,
 * inside onCreateDialog. The upload button starts an UploadTask with a progress dialog and this
 * class's own handler. When the task posts a message, that handler forwards the message code and
 * closes the dialog.
 */
package com.quadaro.polarisms.view.measure;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.quadaro.fisdrone.utility.URL;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.polarisms.R;
import com.quadaro.polarisms.utility.FileAsyncTask.UploadTask;

import java.io.File;

public class PdcZipFileUploadDialogFragment extends DialogFragment {
	
	// Flight Data
	private TextView tv_file_name = null;				// Flight File Name
	private TextView tv_file_size = null;				// Flight File Size

	// Button
	private Button btn_upload = null;					// Upload Button
	private Button btn_cancel = null;					// Cancel Button

	// Upload Flight Info
	private int flight_idx = -1;						// Flight Index
	private Handler uploadHandler = null;				// Compress Handler Instance
	private File dstUploadFile = null;					// Compressed File Instance

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_DARK);
		View v = getActivity().getLayoutInflater().inflate(R.layout.pdc_zipfile_upload_dialogfragment, null);

		// The three steps run in this order because setFunc writes into the views that setView
		// looks up. Any exception is only printed, and the dialog is still built, possibly with
		// empty labels.
		try {
			setInit();					// Initial Setting
			setView(v);					// UI View Setting
			setFunc();					// Function Setting
		} catch(Exception e) {
			e.printStackTrace();
		}

		builder.setView(v);

		return builder.create();
	}

	// Lifecycle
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

	/**
	 * Initial Setting
	 * @throws Exception
	 */
	private void setInit() throws Exception {

		if(getArguments() != null) {
			// Bundle.getInt returns 0 when the key is absent, so arguments without "flight_idx"
			// give index 0, not -1.
			flight_idx = getArguments().getInt("flight_idx");
		}
	}

	/**
	 * Set View
	 * @param v			View Instance
	 * @throws Exception
	 */
	private void setView(View v) throws Exception {

		tv_file_name = v.findViewById(R.id.tv_file_name);
		tv_file_size = v.findViewById(R.id.tv_file_size);

		btn_upload = v.findViewById(R.id.btn_upload);
		btn_cancel = v.findViewById(R.id.btn_cancel);

		btn_upload.setOnClickListener(listener);
		btn_cancel.setOnClickListener(listener);
	}

	/**
	 * Set Function
	 * @throws Exception
	 */
	private void setFunc() throws Exception {

		// If no file was supplied before creation, both labels stay at their layout defaults.
		if(dstUploadFile != null) {
			tv_file_name.setText(dstUploadFile.getName());
			tv_file_size.setText(Util.getFileSizeString(dstUploadFile.length()));
		}
	}

	/**
	 * Set Listener
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			switch(v.getId()) {
				
				case R.id.btn_upload:	// Upload Button
					// The file is checked again at click time, so a file deleted after the dialog
					// opened produces the failure toast instead of an upload.
					if(dstUploadFile != null && dstUploadFile.exists() && dstUploadFile.isFile()) {
						
						// The progress dialog is indeterminate and cancelable, and is handed to
						// the task along with the internal handler. The request URL is URL.REQ_URL
						// followed by the upload endpoint.
						final ProgressDialog progressDialog = new ProgressDialog(getActivity());
						progressDialog.setMessage(getString(R.string.pdc_progress_upload));
						progressDialog.setIndeterminate(true);
						progressDialog.setCancelable(true);
						
						// Execute File Upload Task
						new UploadTask(getActivity(), flight_idx, dstUploadFile.getName(), dstUploadFile, handler, progressDialog).execute(URL.REQ_URL + "uploadFileFlyZip.do");
						
					} else {
						Util.showToast(getActivity(), getString(R.string.pdc_fail_to_prepare_upload));
					}
					break;
					
				case R.id.btn_cancel:	// Cancel Button
					dismiss();
					break;
			}
		}
	};

	/**
	 * Send Result
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			try {
				if(uploadHandler != null) {
					// Only msg.what is forwarded; any arguments or object carried by the original
					// message are dropped.
					Message message = uploadHandler.obtainMessage(msg.what);
					uploadHandler.sendMessage(message);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The dialog closes on the first message from the task, even when no outer handler was
			// set.
			dismiss();
		}
	};

	/**
	 * Set Compressed File & Handler
	 * @param file			File Compressed File Instance
	 * @param handler		Handler Instance
	 */
	public void setUploadFileInfo(File file, Handler handler) {
		
		// Both values are only read later: the file in onCreateDialog and at upload click, the
		// handler when the task reports back.
		dstUploadFile = file;
		uploadHandler = handler;
	}
}
