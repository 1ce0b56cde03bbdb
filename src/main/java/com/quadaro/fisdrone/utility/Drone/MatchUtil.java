/*
 * Groups image metadata by nearest planned point and answers per-point queries. createMatchList
 * builds one list per point and fills it by passing each image's GPS latitude and longitude to
 * PdcFlightDomain.getNearPointIndex. It then sorts each list by capture time, oldest first. The
 * getters pick a point's newest normal or thermal image; the folder constructor first reads
 * metadata through ImageUtil.getImageMetaList.
 */
package com.quadaro.fisdrone.utility.Drone;

import com.quadaro.fisdrone.entity.PdcImageMetaInfo;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.magnetlib.pdc.PdcPointInfo;
import com.quadaro.polarisms.entity.pdc.PdcFlightDomain;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

/**
 * 이미지와 계획 점 매칭 Util.
 */
public class MatchUtil {
    /**
     * Index i holds the images matched to job point i, so the outer size equals the point count.
     * It stays null after the empty constructor until a list is built or set.
     */
    private Vector<Vector<PdcImageMetaInfo>> matchList = null;

    public MatchUtil() {

    }

    /**
     * 생성자.
     * @param imageMetaList
     * @param jobPointList
     */
    public MatchUtil(Vector<PdcImageMetaInfo> imageMetaList, Vector<PdcPointInfo> jobPointList) {
        createMatchList(imageMetaList, jobPointList);
    }

    /**
     * 생성자.
     * @param path  이미지 폴더.
     * @param jobPointList
     */
    public MatchUtil(File path, Vector<PdcPointInfo> jobPointList) {
        createMatchList(path, jobPointList);
    }

    /**
     * MatchList 생성.
     *
     * @param imageMetaList 이미지 메타정보.
     * @param jobPointList  계획 점.
     */
    public void createMatchList(Vector<PdcImageMetaInfo> imageMetaList, Vector<PdcPointInfo> jobPointList) {
        // A new outer list is made before any check, so an empty point list or a failure below
        // leaves an empty match instead of old data.
        matchList = new Vector<>();
        try {
            if (jobPointList == null || jobPointList.size() <= 0) return;

            //빈 리스트 추가.
            for (int i = 0; i < jobPointList.size(); i++) {
                // One list is allocated for every point up front, so an image can be added by the
                // returned index.
                Vector<PdcImageMetaInfo> item = new Vector<>();
                matchList.add(item);
            }

            for (int i = 0; i < imageMetaList.size(); i++) {
                PdcImageMetaInfo imgMeta = imageMetaList.get(i);
                double latFromImage = Util.convertStrToDouble(imgMeta.getGpsLat());
                double lonFromImage = Util.convertStrToDouble(imgMeta.getGpsLon());
                //점 위치 구하기.
                int nearPointIndex = PdcFlightDomain.getNearPointIndex(jobPointList, latFromImage, lonFromImage, false);
                // Images for which no near point is returned (-1) belong to no point and are
                // dropped.
                if (nearPointIndex != -1) {
                    matchList.get(nearPointIndex).add(imgMeta);
                }
            }

            //matchList 정렬하기.
            for (int i = 0; i < matchList.size(); i++) {
                Collections.sort(matchList.get(i), new Comparator<PdcImageMetaInfo>() {
                    @Override
                    public int compare(PdcImageMetaInfo t1, PdcImageMetaInfo t2) {
                        // A missing capture date counts as 0, so such images sort first and are
                        // the last choice as a point's newest image.
                        long time1 = (t1.getCreateDate() == null ? 0 : t1.getCreateDate().getTime());
                        long time2 = (t2.getCreateDate() == null ? 0 : t2.getCreateDate().getTime());
                        if (time1 > time2) {
                            return 1;
                        } else if (time1 < time2) {
                            return -1;
                        } else {
                            return 0;
                        }
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * MatchList 생성.
     * @param path
     * @param jobPointList
     */
    public void createMatchList(File path, Vector<PdcPointInfo> jobPointList) {
        try {
            Vector<PdcImageMetaInfo> imageMetaList = ImageUtil.getImageMetaList(path);
            createMatchList(imageMetaList, jobPointList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 해당 인덱스 파일 List 가져오기.
     * @param index
     * @return
     */
    public Vector<PdcImageMetaInfo> getImageList(int index) {
        // Returns the stored list itself, not a copy, so a caller's changes alter the match. A bad
        // index or an unbuilt match gives a new empty list.
        if (matchList != null && index >= 0 && index < matchList.size()) {
            return matchList.get(index);
        } else {
            return new Vector<>();
        }
    }

    /**
     * 해당 인덱스 마지막 파일 가져오기.
     * @param index         점 인덱스.
     * @param mIsThermal
     * @return
     */
    private File getLastImage(int index, boolean mIsThermal) {
        try {
            Vector<PdcImageMetaInfo> imageList = getImageList(index);
            if (imageList.size() <= 0) return null;

            // Walks from the newest image backwards and returns the first whose class (thermal by
            // checkThermalImage or not) fits the request; null when none fits.
            for (int i = imageList.size() - 1; i >= 0; i--) {
                PdcImageMetaInfo metaInfo = imageList.get(i);
                if (ImageUtil.checkThermalImage(metaInfo)) {
                    if (mIsThermal) {
                        return metaInfo.getFile();
                    }
                } else {
                    if (!mIsThermal) {
                        return metaInfo.getFile();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 해당 인덱스 마지막 일반 이미지.
     *
     * @param index
     * @return
     */
    public File getLastImageNormal(int index) {
        return getLastImage(index, false);
    }

    /**
     * 해당 인덱스 마지막 열화상 이미지.
     *
     * @param index
     * @return
     */
    public File getLastImageThermal(int index) {
        return getLastImage(index, true);
    }

    /**
     * 해당 인덱스 마지막 Wide 이미지.
     *
     * @param index
     * @return
     */
    public File getLastImageWide(int index) {
        // Uses the same selection as the normal getter.
        return getLastImage(index, false);
    }

    //해당 인덱스의 마지막 이미지.
    private File getLastImage(int index) {
        try {
            Vector<PdcImageMetaInfo> imageList = getImageList(index);
            if (imageList.size() <= 0) return null;
            // Returns the point's newest image of any type, or null for an empty list or a
            // failure.
            return imageList.get(imageList.size() - 1).getFile();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 해당 인덱스의 열화상 이미지 리스트
     *
     * @param index
     * @return
     */
    public Vector<File> getImageListThermal(int index) {
        Vector<File> fileList = new Vector<>();
        try {
            Vector<PdcImageMetaInfo> imageList = getImageList(index);
            if (imageList.size() <= 0) return fileList;
            // Keeps capture-time order and skips thermal entries without a file.
            for (int i = 0; i < imageList.size(); i++) {
                PdcImageMetaInfo metaInfo = imageList.get(i);
                if (ImageUtil.checkThermalImage(metaInfo)) {
                    File file = metaInfo.getFile();
                    if (file != null) {
                        fileList.add(file);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileList;
    }

    public Vector<Vector<PdcImageMetaInfo>> getMatchList() {
        return matchList;
    }

    public void setMatchList(Vector<Vector<PdcImageMetaInfo>> matchList) {
        // The supplied list replaces the match as it is; index lookups assume it is laid out by
        // point index.
        this.matchList = matchList;
    }
}
