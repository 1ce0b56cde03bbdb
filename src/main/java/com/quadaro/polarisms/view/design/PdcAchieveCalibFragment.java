/*
 * Fragment that shows the entries of the image directory as a horizontal strip and displays the
 * selected one in a ZoomMoveImageView with its file name. setInit collects the directory entries,
 * setView builds the strip and the viewer, and setFunc selects the first entry. Tapping an item in
 * the strip calls setSelectImage with that item's position.
 */
package com.quadaro.polarisms.view.design;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.quadaro.fisdrone.BaseFragment;
import com.quadaro.fisdrone.entity.PdcImageMetaInfo;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.polarisms.R;
import com.quadaro.polarisms.utility.PdcGlobal;
import com.quadaro.polarisms.view.pdc.PdcImageListAdapter;
import com.quadaro.polarisms.view.pdc.ZoomMoveImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PdcAchieveCalibFragment extends BaseFragment {
	static final String TAG = "com.quadaro.polarisms.view.design.PdcAchieveCalibFragment";

	RecyclerView mRvImageList = null;
	PdcImageListAdapter mImageListAdapter = null;
	List<File> mArrImageList = null;

	FrameLayout frmImage = null;
	ZoomMoveImageView imgImage = null;
	TextView tvImageName = null;
	TextView tvImageInfo = null;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.pdc_achieve_calib_fragment, null);

		try {
			setInit();
			setView(view);
			setFunc();

		}catch (Exception e) {
			e.printStackTrace();
		}
		
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();

	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();

	}	


	@Override
	protected void setInit() throws Exception {
		
		mArrImageList = new ArrayList<File>();
		File path = new File(PdcGlobal.getImagePath(mActivity));
		// listFiles returns null when the path is not a directory or cannot be read, and then the
		// list stays empty. Nothing is filtered or sorted, so subdirectories are included and the
		// order is whatever listFiles returns.
		File[] files = path.listFiles();
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				mArrImageList.add(files[i]);
			}
		}
	}
	
	@Override
	protected void setView(View v) throws Exception {
		super.setView(v);
		
		mRvImageList = (RecyclerView) v.findViewById(R.id.rv_image_list);
		mRvImageList.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));

		// The cast expects the RecyclerView to still have its default DefaultItemAnimator. Turning
		// off change animations stops items from flashing when they are rebound.
		DefaultItemAnimator animator = (DefaultItemAnimator) mRvImageList.getItemAnimator();
		animator.setSupportsChangeAnimations(false);
		mImageListAdapter = new PdcImageListAdapter(mActivity, mArrImageList, new PdcImageListAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				setSelectImage(position);
			}
		});
		mRvImageList.setAdapter(mImageListAdapter);

		frmImage = (FrameLayout) v.findViewById(R.id.frm_image);
		imgImage = (ZoomMoveImageView) v.findViewById(R.id.img_image);
		tvImageName = (TextView) v.findViewById(R.id.tv_image_name);
		tvImageInfo = (TextView) v.findViewById(R.id.tv_image_info);

		imgImage.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
					ZoomMoveImageView img = (ZoomMoveImageView)view;
					float left = img.getTranslationX();
					float top = img.getTranslationY();
					int[] location = new int[2];
					img.getLocationInWindow(location);
					int winLeft = location[0];
					int winTop = location[1];
				}
				// Returning false lets the event go on to the view's own touch handling.
				return false;
			}
		});
	}

	@Override
	protected void setFunc() throws Exception {
		// With an empty list, index 0 is out of range, so this only clears the name text.
		setSelectImage(0);
	}

	private void setSelectImage(int index) {

		// If the index is in range but the file no longer exists, nothing changes and the previous
		// image and name stay on screen.
		if (index >= 0 && index < mArrImageList.size()) {
			File file = mArrImageList.get(index);
			if (file.exists()) {
				imgImage.setImage(ImageSource.uri(file.getAbsolutePath()));

				tvImageName.setText(file.getName());
				Util.getMetaInfoFromImage(file);
				// The info text is always cleared here, whatever the file holds.
				tvImageInfo.setText("");
			}
		}
		else {
			tvImageName.setText("");
		}
	}

	/**
	 * Returns an empty string both for null and after reading the altitude.
	 */
	private String displayImageInfo(PdcImageMetaInfo metainfo) {

		if (metainfo == null) {
			return "";
		}
		metainfo.getAbsoluteAltitude().getClass().getName();

		return "";
	}

}
