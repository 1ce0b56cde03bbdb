/*
 * Shows one point photo in a dialog, loading it from a remote URL through the application's image
 * loader or, when no URL is given, decoding a local file and rotating it by its EXIF orientation.
 * onCreateDialog runs setInit, setView and setFunc in that order, because setFunc needs the
 * arguments and the PhotoView that the first two store in fields. An exception in any step is
 * printed and skips the remaining steps, but the dialog is still built around the inflated layout.
 */
package com.quadaro.fisdrone.view.measure;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.exifinterface.media.ExifInterface;
import androidx.fragment.app.DialogFragment;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.utility.CameraUtil;
import com.quadaro.fisdrone.utility.photoView.PhotoView;
import com.quadaro.polarisms.R;

import java.io.IOException;

/**
 * 포인트 사진(이미지) PopupDialog
 */
public class PointPhotoViewPopupDialog extends DialogFragment {

    public static final String TAG = "PointPhotoViewPopupDialog";

    SmartMGApplication app = null;

    /**
     * Replaced in setInit by Bundle.getString, which yields null when the key is absent; that null
     * is what sends setFunc to the local-file branch.
     */
    String photo_url = "";
    String local_photo_url = null;
    /** 사진(이미지) view */
    private PhotoView mPhotoView;

    /**
     * 기본생성자
     */
    public PointPhotoViewPopupDialog() {

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), 2);
        View view = getActivity().getLayoutInflater().inflate(R.layout.point_photoview_popupdialog, null);

        try {
            setInit(); // 초기화
            setView(view); // 컴포넌트 설정
            setFunc();  // 기능 구현

        } catch (Exception e) {
            e.printStackTrace();
        }

        builder.setView(view);
        return builder.create();
    }

    /**
     * 초기화
     */
    private void setInit() throws Exception {

        // The application context must be a SmartMGApplication, otherwise the cast throws,
        // onCreateDialog catches it and the photo is never loaded.
        app = (SmartMGApplication) getActivity().getApplicationContext();

        // 공통 PopupDialog 매개변수는 getArguments()를 통해 받는다.
        photo_url = getArguments().getString("photo_url");  // url주소 (원격인 경우)

        // A remote URL wins: the local path is read only when "photo_url" is missing, so if both
        // keys are passed the local one is ignored.
        if (photo_url == null) {

            local_photo_url = getArguments().getString("local_photo_url"); // 로컬 경로 (로컬인 경우)
        }

    }

    /**
     * 컴포넌트 설정
     */
    private void setView(View view) throws Exception {

        mPhotoView = view.findViewById(R.id.iv_photo);
    }

    /**
     * 기능 구현
     */
    private void setFunc() throws Exception {

        if (photo_url != null) {    // 원격

            app.getImageLoader().displayImage(photo_url, mPhotoView, app.getImageOption());

        } else {    // 로컬

            Bitmap bitmap;
            /** exif 조사하고 가로/세로 사진 정보 얻기 */
            int exifOrientation;
            // Starts at 0 so that a file whose EXIF block cannot be read (IOException below) is
            // still shown, just without rotation.
            int exifDegree = 0;
            try {
                ExifInterface exif = new ExifInterface(local_photo_url);
                // A photo with no orientation tag is treated as ORIENTATION_NORMAL.
                exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                exifDegree = CameraUtil.exifOrientationToDegrees(exifOrientation);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Decodes the file at full size with no sampling; BitmapFactory returns null if the
            // path cannot be decoded.
            bitmap = BitmapFactory.decodeFile(local_photo_url);
            mPhotoView.setImageBitmap(CameraUtil.rotateImage(bitmap, exifDegree));

        }
    }

}
