/*
 * Sorts drone photos in one sync folder and links them to planned job points. getImageMetaList
 * reads metadata for the folder's images. The move methods send thermal images (longer side at
 * most 720 px) into a "_F" subfolder and images whose name holds "_W" into a "_W" subfolder, with
 * folder names from the path builders. actionLocalSync runs these steps in order, then uses
 * MatchUtil to pick the newest normal image for each point and records it through
 * PdcPointOperation. Last, it files each point's newest thermal and wide image under a name taken
 * from that point's normal photo.
 */
package com.quadaro.fisdrone.utility.Drone;

import com.quadaro.fisdrone.entity.PdcImageMetaInfo;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.magnetlib.job.PdcPointOperation;
import com.quadaro.magnetlib.pdc.PdcFlightRepeatInfo;
import com.quadaro.magnetlib.pdc.PdcFlightResultInfo;
import com.quadaro.magnetlib.pdc.PdcPointInfo;

import java.io.File;
import java.io.FilenameFilter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

/**
 * 촬영 이미지 Util
 */
public final class ImageUtil {

    /**
     * _W 디렉토리
     * @param photoFile     일반 이미지 파일
     * @return              와이드 이미지 파일
     */
    public static File getWidePath(File photoFile) {
        // For a directory the result is a child folder named after the directory's last name plus
        // "_W", e.g. a sync folder "flight01" gives flight01/flight01_W. For a file, the wide
        // partner is built from the file's own directory and base name. Any exception yields null.
        if (photoFile == null) return null;
        try {
            if (photoFile.isDirectory()) {      //전체 Sync이면 -> 디렉토리로 변경
                String absPhoto = photoFile.getAbsolutePath();
                String dirName = Util.getLastDir(absPhoto);
                return new File(absPhoto, dirName + "_W");
            } else {
                String absPhoto = photoFile.getAbsolutePath();
                String name = Util.getFileName(absPhoto);
                String ext = Util.getExtension(name);
                String nameWithoutExt = Util.getFileNameNoExt(name);
                String dir = Util.getPath(absPhoto);
                // The zip branch runs when the lowercased extension is a substring of ".zip", e.g.
                // "zip", and puts "_W" on the archive name in the same directory (data.zip becomes
                // data_W.zip). An image instead keeps its base name and extension and goes into a
                // "_W" subfolder named after its directory.
                if (".zip".contains(ext.toLowerCase())) {
                    return new File(dir, nameWithoutExt + "_W." + ext);
                } else {
                    String superDirName = Util.getLastDir(dir);
                    return new File(dir, superDirName + "_W" + File.separator + nameWithoutExt + "." + ext);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * _W 디렉토리에 있는 이미지인지.
     * @param meta
     * @return
     */
    public static boolean checkWideImage(PdcImageMetaInfo meta) {
        // Wide images are recognised only by "_W" anywhere in the file name, not by image size or
        // folder.
        return meta != null
                && meta.getFile().getName().contains("_W");
    }

    /**
     * _F 디렉토리
     * @param photoFile     일반 이미지 파일
     * @return              열화상 이미지 파일
     */
    public static File getThermalPath(File photoFile) {
        // Mirrors getWidePath with the "_F" suffix. Callers use the directory form to pick the
        // thermal folder and the file form to name a thermal image after its normal photo.
        if (photoFile == null) return null;
        try {
            if (photoFile.isDirectory()) {      //전체 Sync이면 -> 디렉토리로 변경
                String absPhoto = photoFile.getAbsolutePath();
                String dirName = Util.getLastDir(absPhoto);
                return new File(absPhoto, dirName + "_F");
            } else {
                String absPhoto = photoFile.getAbsolutePath();
                String name = Util.getFileName(absPhoto);
                String ext = Util.getExtension(name);
                String nameWithoutExt = Util.getFileNameNoExt(name);
                String dir = Util.getPath(absPhoto);
                // Same zip test as the wide builder: data.zip becomes data_F.zip, while an image
                // goes into an "_F" subfolder with its base name and extension unchanged.
                if (".zip".contains(ext.toLowerCase())) {
                    return new File(dir, nameWithoutExt + "_F." + ext);
                } else {
                    String superDirName = Util.getLastDir(dir);
                    return new File(dir, superDirName + "_F" + File.separator + nameWithoutExt + "." + ext);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 열화상 이미지인지.
     * @param meta
     * @return
     */
    public static boolean checkThermalImage(PdcImageMetaInfo meta) {
        // An image counts as thermal when its longer side is at most 720 pixels: 640x512 gives 640
        // and qualifies, 4000x3000 gives 4000 and does not. Only size is checked, so any small
        // image is treated as thermal.
        if (meta == null) return false;
        return Math.max(
                Util.convertStrToInteger(meta.getImageWidth()),
                Util.convertStrToInteger(meta.getImageHeight()))
                <= 720;
    }

    /**
     * 이미지 파일 List
     * @param path
     * @return
     */
    public static List<File> getImageFileList(File path) {
        // Returns a fresh list, which is empty for a null path or when listFiles yields null, e.g.
        // for a path that is not a readable directory.
        List<File> imageFileList = new ArrayList<>();
        if (path == null) return imageFileList;
        File[] files = path.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File file, String name) {
                // The extension test is case-insensitive, so IMG.JPG and img.jpg both pass; only
                // jpg, png, tif and dng names are kept.
                return (name.toLowerCase().endsWith(".jpg") || name.toLowerCase().endsWith(".png") || name.toLowerCase().endsWith(".tif") || name.toLowerCase().endsWith(".dng"));
            }
        });
        if (files != null) {
            // Sorting by File's natural order puts the images in pathname order, and the metadata
            // list later follows that order.
            Arrays.sort(files);
            for (int i = 0; i < files.length; i++) {
                File item = files[i];
                // Directories whose names happen to end in an image extension are dropped here.
                if (item != null && item.isFile()) {
                    imageFileList.add(item);
                }
            }
        }
        return imageFileList;
    }

    /**
     * 이미지 파일 메타정보 List
     * @param path
     * @return
     */
    public static Vector<PdcImageMetaInfo> getImageMetaList(File path) {
        // Builds one metadata entry per listed image, in the sorted file order.
        Vector<PdcImageMetaInfo> imageMetaList = new Vector<>();
        List<File> imageFileList = getImageFileList(path);
        for (int i = 0; i < imageFileList.size(); i++) {
            File item = imageFileList.get(i);
            if (item == null || !item.exists() || !item.isFile()) continue;
            imageMetaList.add(Util.getMetaInfoFromImage(item));
        }
        return imageMetaList;
    }

    /**
     * Wide 이미지를 이동한다.
     * @param dstDir        Wide 이미지 파일
     * @param imageMetaList 전체 이미지 파일 메타정보
     */
    public static boolean moveImageFileWide(File dstDir, Vector<PdcImageMetaInfo> imageMetaList) {
        // rst becomes true once any wide image reaches the move step, so false means no listed
        // file name held "_W".
        boolean rst = false;
        for (int i = 0; i < imageMetaList.size(); i++) {
            try {
                PdcImageMetaInfo imageMeta = imageMetaList.get(i);
                if (checkWideImage(imageMeta)) {
                    File imageFile = imageMeta.getFile();
                    if (imageFile != null) {
                        // The target folder is created only when a first match is found, so a
                        // flight without wide images leaves no empty "_W" folder.
                        if (!dstDir.exists()) dstDir.mkdirs();
                        String imageFileName = imageFile.getName();
                        File destImageFile = new File(dstDir, imageFileName);
                        // renameTo can fail, for example across file systems. The fallback copies
                        // the file and then deletes the source.
                        if (!imageFile.renameTo(destImageFile)) {
                            Util.copyFile(imageFile, destImageFile);
                            imageFile.delete();
                        }
                        rst = true;
                    }
                }
            } catch (Exception e) {
                // Each image has its own try, so one failed move does not stop the rest of the
                // list.
                e.printStackTrace();
            }
        }
        return rst;
    }

    /**
     * 열화상 이미지를 이동한다.
     * @param dstDir        열화상 이미지 디렉토리
     * @param imageMetaList 전체 이미지 파일 메타정보
     * @return              열화상 이미지를 이동했는지.
     */
    public static boolean moveImageFileThermal(File dstDir, Vector<PdcImageMetaInfo> imageMetaList) {
        // Same flow as the wide move, but images are selected by size through checkThermalImage.
        // Returns true once any thermal image reached the move step.
        boolean rst = false;
        for (int i = 0; i < imageMetaList.size(); i++) {
            try {
                PdcImageMetaInfo imageMeta = imageMetaList.get(i);
                if (checkThermalImage(imageMeta)) {
                    File imageFile = imageMeta.getFile();
                    if (imageFile != null) {
                        if (!dstDir.exists()) dstDir.mkdirs();
                        String imageFileName = imageFile.getName();
                        File destImageFile = new File(dstDir, imageFileName);
                        if (!imageFile.renameTo(destImageFile)) {
                            Util.copyFile(imageFile, destImageFile);
                            imageFile.delete();
                        }
                        rst = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return rst;
    }

    /**
     * 이미지 동기화 작업
     * @param srcRoot           사진이 있는 Root 디렉토리
     * @param jobPointList      업무 계획점
     * @param jobOption         업무 옵션
     * @param photoResultList   이미지 결과
     * @param jobPointOperation DB작업
     */
    public static boolean actionLocalSync(File srcRoot, Vector<PdcPointInfo> jobPointList, PdcFlightRepeatInfo jobOption, List<PdcFlightResultInfo> photoResultList, PdcPointOperation jobPointOperation, boolean isOPTTree) {
        try {
            // Both values are read once and go into every per-point Mod_Job call below, as the
            // flight option and the point flag.
            int repeatCount = jobOption.getRepeatCount();
            int pointFlag = jobOption.getType();

            //이미지 메타 둘 다 호출.
            Vector<PdcImageMetaInfo> imageMetaList = getImageMetaList(srcRoot);

            //열화상 이미지를 _F로 이동.
            File thermalDir = getThermalPath(srcRoot);
            // Thermal images move first, then wide ones. Both flags decide below whether the list
            // read above still matches the disk.
            boolean isThermalDir = moveImageFileThermal(thermalDir, imageMetaList);

            //Wide 이미지를 _W로 이동.
            File wideDir = getWidePath(srcRoot);
            boolean isWideDir = moveImageFileWide(wideDir, imageMetaList);

            //계획 점이 있는 경우만.
            if (jobPointList == null || jobPointList.size() <= 0) return false;

            //기존 이미지 파일 전체 초기화.
            for (int i = 0; i < jobPointList.size(); i++) {
                // Every point's photo path is cleared, so a point with no matching image ends with
                // an empty path rather than an old one.
                jobPointList.get(i).setPhoto_path("");
            }

            //결과값이 없으면 그냥 종료.
            if (isOPTTree && (photoResultList == null || photoResultList.size() <= 0)) return false;

            //Match Util.
            MatchUtil matchUtil;
            // When nothing was moved, the metadata list still matches the disk and is reused.
            // Otherwise srcRoot is rescanned, so only the images left there (the normal ones) are
            // matched.
            if (!isThermalDir && !isWideDir) {
                //표준 이미지만 있는 경우.
                matchUtil = new MatchUtil(imageMetaList, jobPointList);
            } else {
                matchUtil = new MatchUtil(srcRoot, jobPointList);
            }

            // Point i pairs with result i, so photoResultList must be in the same order as
            // jobPointList.
            for (int i = 0; i < jobPointList.size(); i++) {
                try {
                    //일반 이미지.
                    File imgFile = matchUtil.getLastImageNormal(i);
                    if (imgFile != null) {
                        if (isOPTTree) {
                            // In tree mode, a result whose photo file still exists is left alone
                            // and the point is skipped entirely, so an earlier assignment is never
                            // replaced. Otherwise the newly matched image is written to the
                            // result.
                            PdcFlightResultInfo res = photoResultList.get(i);
                            if (res == null) continue;
                            String photoPath = res.getPhotoPath();
                            if (photoPath != null) {
                                File photoFile = new File(photoPath);
                                if (photoFile.exists() && photoFile.isFile()) {
                                    continue;
                                }
                            }
                            res.setPhotoPath(imgFile.getAbsolutePath());
                        }

                        //트리에서 작업 수행시 DB Update.
                        try {
                            // A result with idx -1 has no DB row yet. A copy of the point is
                            // filled from the image's capture date, GPS position and relative
                            // altitude, marked with result flag 1, and saved with flag 300 and the
                            // repeat info.
                            PdcFlightResultInfo flightResultInfo = photoResultList.get(i);
                            if (flightResultInfo != null) {
                                int idx = flightResultInfo.getIdx();
                                if (idx == -1) {
                                    PdcImageMetaInfo imageMetaInfo = Util.getMetaInfoFromImage(imgFile);
                                    // The capture time is stored as text in this pattern, using
                                    // the default locale.
                                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                                    String createDateStr = format.format(imageMetaInfo.getCreateDate());
                                    // Cloning keeps the listed point unchanged; only the copy gets
                                    // the image's position and height.
                                    PdcPointInfo pdcPointInfo = jobPointList.get(i).clone();
                                    pdcPointInfo.setResult_date(createDateStr);
                                    double lat = Util.convertStrToDouble(imageMetaInfo.getGpsLat());
                                    double lon = Util.convertStrToDouble(imageMetaInfo.getGpsLon());
                                    double alt = Util.convertStrToDouble(imageMetaInfo.getRelativeAltitude());
                                    pdcPointInfo.setLat(lat);
                                    pdcPointInfo.setLon(lon);
                                    pdcPointInfo.setHeight(alt);
                                    pdcPointInfo.setResult_flag(1);
                                    jobPointOperation.Mod_Job(pdcPointInfo, 300,
                                            jobOption.getRepeatCount(), jobOption.getPhotoPath(), jobOption.getIdx(), "", "");
                                }
                            }
                        } catch (Exception e) {
                            // Failures in this DB step are caught here, so the point's own photo
                            // path is still saved below.
                            e.printStackTrace();
                        }

                        // The listed point itself gets the image path and repeat count, and is
                        // saved with the job's type as its flag.
                        PdcPointInfo pdcPointInfo = jobPointList.get(i);
                        pdcPointInfo.setPhoto_path(imgFile.getAbsolutePath());
                        pdcPointInfo.setFlightOption(repeatCount);
                        jobPointOperation.Mod_Job(pdcPointInfo, pointFlag);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            //열화상 이미지 추가
            MatchUtil matchUtilThermal = new MatchUtil(thermalDir, jobPointList);
            // The thermal folder is scanned afresh, so only images moved there are matched; each
            // point uses its newest thermal image.
            for (int i = 0; i < jobPointList.size(); i++) {
                try {
                    //열화상 이미지.
                    File imgFile = matchUtilThermal.getLastImageThermal(i);
                    if (imgFile != null) {
                        String imgPath;
                        // The thermal image is named after the point's normal photo: the result's
                        // path in tree mode, the point's path otherwise. Tree-mode points without
                        // a photo path are skipped.
                        if (isOPTTree) {
                            PdcFlightResultInfo res = photoResultList.get(i);
                            if (res == null) continue;
                            imgPath = res.getPhotoPath();
                            if (imgPath == null || "".equals(imgPath)) continue;
                        } else {
                            imgPath = jobPointList.get(i).getPhoto_path();
                        }
                        // For a normal photo .../flight/IMG_0001.JPG the target is
                        // .../flight/flight_F/IMG_0001.JPG. That is the same "_F" folder the move
                        // above used when srcRoot is .../flight, so the thermal image is renamed
                        // in place and takes the normal photo's name and extension.
                        File destFile = getThermalPath(new File(imgPath));
                        // An existing target is kept, so the first thermal image given a photo
                        // name stays on later syncs.
                        if (destFile.exists() && destFile.isFile()) continue;
                        if (!imgFile.renameTo(destFile)) {
                            Util.copyFile(imgFile, destFile);
                            imgFile.delete();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            //와이드 이미지 추가.
            MatchUtil matchUtilWide = new MatchUtil(wideDir, jobPointList);
            // Same pairing for wide images from the "_W" folder, with getWidePath naming each one
            // after the point's normal photo.
            for (int i = 0; i < jobPointList.size(); i++) {
                try {
                    //와이드 이미지.
                    File imgFile = matchUtilWide.getLastImageWide(i);
                    if (imgFile != null) {
                        String imgPath;
                        if (isOPTTree) {
                            PdcFlightResultInfo res = photoResultList.get(i);
                            if (res == null) continue;
                            imgPath = res.getPhotoPath();
                            if (imgPath == null || "".equals(imgPath)) continue;
                        } else {
                            imgPath = jobPointList.get(i).getPhoto_path();
                        }
                        // e.g. a normal photo .../flight/IMG_0001.JPG gives
                        // .../flight/flight_W/IMG_0001.JPG; an existing target is left untouched.
                        File destFile = getWidePath(new File(imgPath));
                        if (destFile.exists() && destFile.isFile()) continue;
                        if (!imgFile.renameTo(destFile)) {
                            Util.copyFile(imgFile, destFile);
                            imgFile.delete();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // true means the matching ran through. Failures at single points were only printed and
            // do not change the result.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Tree-mode entry: the flight's own getResultVO() list serves as the per-point results. A null
     * jobOption returns false before any file is touched.
     */
    public static boolean actionLocalSync(File srcRoot, Vector<PdcPointInfo> jobPointList, PdcFlightRepeatInfo jobOption, PdcPointOperation jobPointOperation) {
        if (jobOption == null) return false;
        try {
            //동기화 작업 실행.
            return actionLocalSync(srcRoot, jobPointList, jobOption, jobOption.getResultVO(), jobPointOperation, true);
        } catch (Exception e) {
            return false;
        }
    }
}
