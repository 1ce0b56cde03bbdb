/*
 * Lists flight image folders in a RecyclerView, one row per flight path entry. Each row shows the
 * path's display name and, when it exists on disk, the photo selected for that path. The adapter
 * keeps the caller's vector by reference, so the caller owns the list and must notify the adapter
 * after changing it. A tap on a row's image is passed to the listener as the current adapter
 * position. getThumbnail is a separate helper that reads the EXIF-embedded thumbnail of a file.
 */
package com.quadaro.polarisms.view.measure;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quadaro.fisdrone.utility.Drone.ImageUtil;
import com.quadaro.magnetlib.pdc.PdcFlightResultInfo;
import com.quadaro.polarisms.R;

import java.io.File;
import java.util.List;
import java.util.Vector;

public class PdcImageFolderAdapter extends RecyclerView.Adapter<PdcImageFolderAdapter.ViewHolder> {

    private Activity mActivity = null;
    private Vector<PdcFlightPathVO> mImageFolderList = null;
    private OnClickListener mOnClickListener = null;


    /**
     * The constructor is package-private, so only classes in this package build the adapter.
     */
    PdcImageFolderAdapter(Activity mActivity, Vector<PdcFlightPathVO> flightPathList, OnClickListener listener) {
        this.mActivity = mActivity;
        this.mImageFolderList = flightPathList;
        this.mOnClickListener = listener;
    }

    public interface OnClickListener{
        void onClickListener(int index);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pdc_compare_image_all_item, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int i) {

        // Every bind first resets the texts, clears any Glide load still pending on the image view
        // and sets the camera placeholder. The holder may be recycled from another row and would
        // otherwise keep that row's photo.
        PdcFlightPathVO pathVO = mImageFolderList.get(i);
        viewHolder.tv_flight_name.setText(pathVO.getShowPath());
        viewHolder.tv_photo_name.setText("");
        Glide.with(mActivity).clear(viewHolder.iv_flight_image);
        viewHolder.iv_flight_image.setImageResource(R.drawable.ic_camera);

        int selectFilePos = pathVO.getSelectFilePos();
        boolean isThermal = pathVO.isThermalFlag();
        List<PdcFlightResultInfo> resultInfoList = pathVO.getResultInfoList();
        // The selected position must be a valid index into the result list, otherwise the
        // placeholder stays. Example: with 3 results, position 3 or -1 shows no photo.
        if(resultInfoList != null && (selectFilePos >= 0 && selectFilePos < resultInfoList.size())) {
            PdcFlightResultInfo resultInfo = resultInfoList.get(selectFilePos);
            File file = new File(resultInfo.getPhotoPath());
            // Thermal paths swap the photo file for the one ImageUtil.getThermalPath gives, and
            // the null check below covers that result.
            if(isThermal) file = ImageUtil.getThermalPath(file);
            // The name and image are filled only when the path is an existing regular file.
            // Glide's thumbnail(0.1f) shows a preview at a tenth of the size while the full image
            // loads.
            if(file != null && file.exists() && file.isFile()) {
                viewHolder.tv_photo_name.setText(file.getName());

                // 선택된 사진을 썸네일로 표시
                Glide.with(mActivity).load(file).thumbnail(0.1f).into(viewHolder.iv_flight_image);
            }
        }
    }

    /**
     * Returns the thumbnail embedded in the file's EXIF data as a Bitmap. It returns null when the
     * file is missing or any step throws, and the exception is printed, not rethrown.
     */
    public Bitmap getThumbnail(String filePath) {
        try {
            File image = new File(filePath);

            if(!image.exists()) return null;

            ExifInterface exif = new ExifInterface(filePath);

            byte[] bytesThumbnail = exif.getThumbnail();

            return BitmapFactory.decodeByteArray(bytesThumbnail, 0, bytesThumbnail.length);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public int getItemCount() {
        return this.mImageFolderList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_flight_name;
        public TextView tv_photo_name;
        public ImageView iv_flight_image;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.tv_flight_name = itemView.findViewById(R.id.tv_flight_name);
            this.tv_photo_name = itemView.findViewById(R.id.tv_photo_name);
            this.iv_flight_image = itemView.findViewById(R.id.iv_flight_image);

            iv_flight_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition is read at click time, so it reflects moves since
                    // binding. It is NO_POSITION while the item is being removed or laid out
                    // again, and such clicks are dropped.
                    int pos = getAdapterPosition();
                    if(pos == RecyclerView.NO_POSITION) return;
                    if(mOnClickListener == null) return;
                    mOnClickListener.onClickListener(pos);
                }
            });
        }
    }
}
