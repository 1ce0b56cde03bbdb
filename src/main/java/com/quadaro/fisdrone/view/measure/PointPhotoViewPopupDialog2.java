/*
 * Shows a point photo in a dialog: a remote URL goes into a PhotoView, a local path into a
 * ZoomMoveImageView, and only one of the two is left visible. When the "image_info" argument is
 * true, a panel also shows the image name, the point's latitude, longitude and height, and its
 * projected X/Y, together with a navigation toggle and a close button. Setup runs setInit, setView
 * and setFunc in that order from onCreateDialog. The navigation button either hands the built
 * point to a registered DialogListener or toggles the shared PolaGlobal.selectFlyImgPosIdx and
 * reports to the target fragment, then closes the dialog.
 */
package com.quadaro.fisdrone.view.measure;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.exifinterface.media.ExifInterface;
import androidx.fragment.app.DialogFragment;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.utility.CameraUtil;
import com.quadaro.fisdrone.utility.PolaGlobal;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.utility.photoView.PhotoView;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.polarisms.R;
import com.quadaro.polarisms.view.pdc.ZoomMoveImageView;
import com.quadaro.smartmagnetts.utility.TSDispFormat;

import java.io.IOException;

/**
 * 포인트 사진(이미지) PopupDialog
 */
public class PointPhotoViewPopupDialog2 extends DialogFragment implements View.OnClickListener {

    /**
     * Takes the simple name of PointPhotoViewPopupDialog, so this tag has the same value as that
     * class's tag.
     */
    public static final String TAG = PointPhotoViewPopupDialog.class.getSimpleName();

    Activity mActivity = null;
    SmartMGApplication app = null;
    String photo_url = null;    // 원격 이미지 주소
    String local_photo_url = null;  // 로컬 이미지 주소

    /** 사진(이미지) view */
    private PhotoView mPhotoView = null;
    private ZoomMoveImageView imgImage = null;
    private LinearLayout lin_image_info = null;
    private TextView tv_image_name = null;
    private TextView tv_lat = null;
    private TextView tv_lon = null;
    private TextView tv_alt = null;
    private TextView tv_x = null;
    private TextView tv_y = null;
    private Button btn_action_navigation = null;

    /**
     * Built only for a local photo with "image_info" true; in every other case it stays null, and
     * that null is what the listener receives.
     */
    private measurepoint mPoint = null;

    /**
     * 다이얼로그 결과 리스너 인터페이스
     */
    public interface DialogListener {
        void dialogListener(int result, Object obj);
    }
    /** DialogListener */
    protected DialogListener mDialogListener = null;

    /**
     * DialogListener 등록
     * @param listener
     */
    public void setDialogListener(DialogListener listener) {
        this.mDialogListener = listener;
    }


    /**
     * 기본생성자
     */
    public PointPhotoViewPopupDialog2() {

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), 2);
        View view = getActivity().getLayoutInflater().inflate(R.layout.point_photoview_popupdialog2, null);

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
        mActivity = getActivity();
        app = (SmartMGApplication) getActivity().getApplicationContext();

        // 공통 PopupDialog 매개변수는 getArguments()를 통해 받는다.
        photo_url = getArguments().getString("photo_url");  // url주소 (원격인 경우)

        if (photo_url == null) {

            local_photo_url = getArguments().getString("local_photo_url"); // 로컬 경로 (로컬인 경우)
        }

    }

    /**
     * 컴포넌트 설정
     */
    private void setView(View view) throws Exception {

        mPhotoView = view.findViewById(R.id.iv_photo);

        imgImage = view.findViewById(R.id.img_image);
        // Returning false leaves the touch event to the view's own handling, so zooming and
        // panning keep working.
        imgImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:

                        ZoomMoveImageView imgImage = (ZoomMoveImageView) v;
                        float translationX = v.getTranslationX();
                        float translationY = v.getTranslationY();

                        int[] location = new int[2];
                        imgImage.getLocationInWindow(location);
                        int x = location[0];
                        int y = location[1];

                        break;
                }

                return false;
            }
        });

        // The info panel views and both buttons are looked up and wired only under this flag;
        // without it they stay null, which is why setFunc checks the same flag before filling
        // them.
        if( getArguments().getBoolean("image_info", false) ) {
            lin_image_info = view.findViewById(R.id.lin_image_info);
            lin_image_info.setVisibility(View.VISIBLE);

            tv_image_name = view.findViewById(R.id.tv_image_name);
            tv_image_name.setMovementMethod(new ScrollingMovementMethod());
            tv_lat = view.findViewById(R.id.tv_lat);
            tv_lon = view.findViewById(R.id.tv_lon);
            tv_alt = view.findViewById(R.id.tv_alt);
            tv_x = view.findViewById(R.id.tv_x);
            tv_y = view.findViewById(R.id.tv_y);

            btn_action_navigation = view.findViewById(R.id.btn_action_navigation);
            btn_action_navigation.setOnClickListener(this);

            view.findViewById(R.id.btn_close).setOnClickListener(this);
        }
    }

    /**
     * 기능 구현
     */
    private void setFunc() throws Exception {

        if (photo_url != null) {    // 원격

            app.getImageLoader().displayImage(photo_url, mPhotoView, app.getImageOption());

            mPhotoView.setVisibility(View.VISIBLE);
            // The two image views share the dialog, so the one that is not used is hidden.
            imgImage.setVisibility(View.GONE);

        } else {    // 로컬

            /** exif 조사하고 가로/세로 사진 정보 얻기 */
            int exifOrientation;
            int exifDegree = 0;
            try {
                ExifInterface exif = new ExifInterface(local_photo_url);
                exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                exifDegree = CameraUtil.exifOrientationToDegrees(exifOrientation);
            } catch (IOException e) {
                e.printStackTrace();
            }

            mPhotoView.setVisibility(View.GONE);
            imgImage.setImage(ImageSource.uri(local_photo_url));
            imgImage.setVisibility(View.VISIBLE);

            if( getArguments().getBoolean("image_info", false) ) {
                // The point takes the current work's display and coordinate settings before the
                // argument strings for lon, lat and alt are converted to doubles; autoCalcByOne
                // then fills the values that are read back through the getOrigin getters below.
                mPoint = new measurepoint();
                mPoint.setDisplayValue(app.getCurrentWorkInfo().workDisplay);
                mPoint.setWorkCoord(app.getCurrentWorkInfo().workCoord);
                mPoint.setLonO(Util.convertStrToDouble(getArguments().getString("lon")));
                mPoint.setLatO(Util.convertStrToDouble(getArguments().getString("lat")));
                mPoint.setHeightO(Util.convertStrToDouble(getArguments().getString("alt")));
                mPoint.autoCalcByOne();

                tv_image_name.setText(getArguments().getString("image_name"));

                // Latitude and longitude are shown in degree-minute-second form using the "0.000"
                // pattern, while height, X and Y are shown with three decimals.
                tv_lat.setText(""+ TSDispFormat.convertDegreeToDMSFormat(String.valueOf(mPoint.getOriginLatO()), "0.000"));
                tv_lon.setText(""+ TSDispFormat.convertDegreeToDMSFormat(String.valueOf(mPoint.getOriginLonO()), "0.000"));

                tv_alt.setText(Util.AppPointDecimalString(mPoint.getOriginHeightO(), 3));
                tv_x.setText(Util.AppPointDecimalString(mPoint.getOriginX(), 3));
                tv_y.setText(Util.AppPointDecimalString(mPoint.getOriginY(), 3));

                // The label reads "end" when this image's "pos_idx" is the one currently selected
                // globally, and "start" otherwise; Bundle.getInt gives 0 when the key is missing.
                if( getArguments().getInt("pos_idx") == PolaGlobal.selectFlyImgPosIdx  ) {
                    btn_action_navigation.setText(R.string.end_nevigation);
                } else {
                    btn_action_navigation.setText(R.string.start_nevigation);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_action_navigation) {

            if( mDialogListener == null ) {
                // The shared index is -1 when nothing is selected, and pressing the button moves
                // between three states: -1 selects this position, the same index clears it back to
                // -1, and any other index switches to this one. For example, a selected index of 3
                // and a pos_idx of 5 leave 5 selected and show the new-position toast.
                if( PolaGlobal.selectFlyImgPosIdx == -1 ) {
                    PolaGlobal.selectFlyImgPosIdx = getArguments().getInt("pos_idx");
                    Util.showToast(mActivity, R.string.start_select_position);
                } else if( PolaGlobal.selectFlyImgPosIdx == getArguments().getInt("pos_idx") ){
                    PolaGlobal.selectFlyImgPosIdx = -1;
                    Util.showToast(mActivity, R.string.end_select_position);
                } else {
                    PolaGlobal.selectFlyImgPosIdx = getArguments().getInt("pos_idx");
                    Util.showToast(mActivity, R.string.start_select_new_position);
                }

                // The activity's own intent is passed as the result data; the caller must have set
                // a target fragment, because getTargetFragment is dereferenced here.
                Intent it = getActivity().getIntent();
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, it);
            } else {
                mDialogListener.dialogListener(Activity.RESULT_OK, mPoint);
            }

            // The dialog closes on both paths, whether the listener was called or the global index
            // was updated.
            closePopup();
        } else if (id == R.id.btn_close) {
            closePopup();
        }
    }

    /** 팝업 창 닫기 */
    private void closePopup() {
        // 다이얼로그 종료
        getDialog().dismiss();
    }
}
