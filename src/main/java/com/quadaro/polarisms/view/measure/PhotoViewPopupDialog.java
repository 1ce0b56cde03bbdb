/*
 * Dialog that previews one image per flight path in a zoomable PhotoView, with a horizontal list
 * of all paths underneath; tapping a path in that list loads its image. The arguments "vec_list"
 * (a serialized Vector of PdcFlightPathVO), "item_pos" and "row_pos" are read in setInit. setView
 * then builds the list adapter over that vector, and setFunc shows the entry at item_pos.
 * loadFirstImage takes the path's selected file index, switches to the thermal file path when the
 * path is flagged as thermal, and decodes the image from disk, keeping a camera icon as the
 * placeholder whenever any step fails.
 */
package com.quadaro.polarisms.view.measure;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.utility.CameraUtil;
import com.quadaro.fisdrone.utility.Drone.ImageUtil;
import com.quadaro.fisdrone.utility.photoView.PhotoView;
import com.quadaro.magnetlib.pdc.PdcFlightResultInfo;
import com.quadaro.polarisms.R;

import java.io.File;
import java.util.List;
import java.util.Vector;

public class PhotoViewPopupDialog extends DialogFragment implements View.OnClickListener {
	
	public static final String TAG = "PhotoViewPopupDialog";
	
	Activity mActivity = null;
	SmartMGApplication app = null;
	
	private TextView tv_flight_name = null;				// Flight Name
	private PhotoView iv_photo = null;					// Photo View
	private TextView tv_image_name = null;				// Image Name
	private RecyclerView rv_all_image_list = null;		// Image Folder List
	private PdcImageFolderAdapter mImageFolderAdapter = null;
														// Image Folder Adapter
	
	// Argument Parameter
	Vector<PdcFlightPathVO> vec_flight_path = null;	// Flight File List
	/**
	 * Index into vec_flight_path of the path shown first; it must be in range or loadFirstImage
	 * throws.
	 */
	int item_pos = -1;								// Item Position
	int row_pos = -1;									// Image Position

	@Override
	public void onConfigurationChanged(@NonNull Configuration newConfig) {
		
		// The fragment is detached and reattached around the superclass call so its UI is torn
		// down and rebuilt for the new configuration. commitAllowingStateLoss lets these
		// transactions commit even after instance state has been saved.
		FragmentManager manager = getFragmentManager();
		if(manager != null) {
			FragmentTransaction fty = manager.beginTransaction();
			fty.detach(this).commitAllowingStateLoss();
		}
		
		super.onConfigurationChanged(newConfig);
		
		if(manager != null) {
			FragmentTransaction fty = manager.beginTransaction();
			fty.attach(this).commitAllowingStateLoss();
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_DARK);
		View v = getActivity().getLayoutInflater().inflate(R.layout.photoview_popupdialog, null);		
		
		// Order matters: setView uses mActivity and vec_flight_path from setInit, and setFunc uses
		// views from setView. An exception, for example a bad item_pos, is printed and the dialog
		// is still shown with whatever was set up.
		try {
			setInit();				// Initial Setting
			setView(v);				// UI View Setting
			setFunc();				// Function Setting
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		builder.setView(v);
		
		return builder.create();
	}
	
	/**
	 * Initial Setting
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	private void setInit() throws Exception {
		
		// Set Activity Instance
		mActivity = getActivity();
		
		// Set Application Instance
		app = (SmartMGApplication)getActivity().getApplicationContext();
		
		// Set Vector Data
		vec_flight_path = (Vector<PdcFlightPathVO>)getArguments().getSerializable("vec_list");
		
		// Set Focus Position
		item_pos = getArguments().getInt("item_pos");
		// As with item_pos, getInt yields 0 when the key is missing.
		row_pos = getArguments().getInt("row_pos");
	}
	
	/**
	 * Set View
	 * @param v			View Instance
	 * @throws Exception
	 */
	private void setView(View v) throws Exception {
		
		// Flight Name
		tv_flight_name = v.findViewById(R.id.tv_flight_name);
		
		// Load Image View
		iv_photo = v.findViewById(R.id.iv_photo);
		
		// Set ImageFolder Adapter
		rv_all_image_list = v.findViewById(R.id.rv_all_image_list);
		rv_all_image_list.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
		// The cast assumes the RecyclerView's default item animator is still installed. Turning
		// off change animations makes a changed item redraw in place without a cross-fade.
		DefaultItemAnimator animator = (DefaultItemAnimator) rv_all_image_list.getItemAnimator();
		animator.setSupportsChangeAnimations(false);
		// A tap in the folder list reports its adapter position, which is used directly as an
		// index into vec_flight_path.
		mImageFolderAdapter = new PdcImageFolderAdapter(mActivity, vec_flight_path, new PdcImageFolderAdapter.OnClickListener() {
			@Override
			public void onClickListener(int position) {
				loadFirstImage(position);
			}
		});
		
		rv_all_image_list.setAdapter(mImageFolderAdapter);

		View btn_close = v.findViewById(R.id.btn_close);
		btn_close.setOnClickListener(this);
	}
	
	/**
	 * Set Function
	 * @throws Exception
	 */
	private void setFunc() throws Exception {

		// Load First image
		loadFirstImage(item_pos);
	}
	
	/**
	 * Load First image
	 * @param position		Item Position
	 */
	private void loadFirstImage(int position) {

		// Vector.get throws for an out-of-range position rather than returning null, so only null
		// entries reach the branch below.
		PdcFlightPathVO flightPathVO = vec_flight_path.get(position);
		
		// A null entry clears the name and shows only the camera placeholder.
		if(flightPathVO == null) {
			
			// No Path Name
			tv_flight_name.setText("");
			// No File View
			iv_photo.setImageResource(R.drawable.ic_camera);
			
		} else {
			
			// Set Path Name
			tv_flight_name.setText(flightPathVO.getShowPath());
			// Set File View
			iv_photo.setImageResource(R.drawable.ic_camera);
			
			// Scroll To Folder Position
			rv_all_image_list.scrollToPosition(position);
			
			// Set Image Info
			int selectFilePos = flightPathVO.getSelectFilePos();
			
			// For thermal paths, the stored photo path is mapped to its thermal counterpart before
			// loading.
			boolean isThermal = flightPathVO.isThermalFlag();
			
			List<PdcFlightResultInfo> resultInfoList = flightPathVO.getResultInfoList();
			// The selected index must fall inside the result list. With 3 results, index 3 or -1
			// skips loading and the placeholder stays.
			if(resultInfoList != null && selectFilePos >= 0 && selectFilePos < resultInfoList.size()) {

				PdcFlightResultInfo info = resultInfoList.get(selectFilePos);

				// Get First Image Path
				String imagePath = info.getPhotoPath();

				File imageFile = new File(imagePath);
				if(isThermal) {
					imageFile = ImageUtil.getThermalPath(imageFile);
				}

				// Also guards a null return from getThermalPath and a path that is missing or is a
				// directory.
				if(imageFile != null && imageFile.exists() && imageFile.isFile()) {

					// decodeFile returns null for an unreadable or undecodable file, in which case
					// the placeholder is kept.
					Bitmap imageBitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
					if(imageBitmap != null) {
						
						// Rotate Image 0 (Android Not rotate)
						Bitmap rotateBitmap = CameraUtil.rotateImage(imageBitmap, 0);
						
						// Set PhotoView
						iv_photo.setImageBitmap(rotateBitmap);
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.btn_close :
				closePopup();
				break;
		}
	}

	private void closePopup() {
		// Dismisses the dialog that onCreateDialog built.
		getDialog().dismiss();
	}
}
