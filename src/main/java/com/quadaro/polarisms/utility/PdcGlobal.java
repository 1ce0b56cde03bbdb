/*
 * Holds static state shared across the whole app. This covers the flight job list, the selected
 * job and a flattened copy of its value settings, the contour DEM selection, and drone mission
 * operators. It also holds simulator flags and the web token that MsWebPutTask reads. Selection
 * methods find jobs in pdcJobList by list position or by the job's idx, and rebuild
 * pdcFlightValueInfo when the selection changes. Path helpers build folders as base path +
 * sanitized work name + sanitized flight name (or a repeat's photo path), creating them where
 * asked.
 */
package com.quadaro.polarisms.utility;

import android.app.Activity;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.utility.AppPath;
import com.quadaro.fisdrone.utility.Drone.ContourFlightInfo;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.job.workinfo;
import com.quadaro.magnetlib.pdc.PdcAchieveInfo;
import com.quadaro.magnetlib.pdc.PdcFlightRepeatInfo;
import com.quadaro.magnetlib.pdc.PdcJobInfo;
import com.quadaro.magnetlib.pdc.PdcPointInfo;
import com.quadaro.magnetlib.pdc.PdcValueInfo;
import com.quadaro.polarisms.entity.pdc.PdcFlightValueInfo;

import dji.sdk.mission.waypoint.WaypointMissionOperator;
import dji.sdk.mission.waypoint.WaypointMissionOperatorListener;
import dji.sdk.mission.waypoint.WaypointV2MissionOperator;

import java.io.File;
import java.util.Vector;

/**
 * 프로젝트 실행 중 전역적으로 사용되는 전역변수 관리
 */
public class PdcGlobal {
    public static double lat = -1.0;
    public static double lon = -1.0;
    /**
     * An empty token means MsWebPutTask sends no Authorization header.
     */
    public static String msWebToken = "";

    public static WaypointMissionOperator waypointMissionOperator;
    public static WaypointV2MissionOperator waypointV2MissionOperator;

    /**
     * This list is refilled in place by setPdcJobList, so a reference taken from getPdcJobList
     * stays the live list.
     */
    private static Vector<GLVPdcJobInfo> pdcJobList = new Vector<>();
    public static final int TYPE_ADD = 0;
    public static final int TYPE_DEL = 1;
    public static final int TYPE_SEL = 2;

    /**
     * Refers to a job object taken from pdcJobList; null means no selection, and
     * getSelectedFlightJobIdx then reports -1.
     */
    private static GLVPdcJobInfo selectedFlightJob;

    public static boolean divFlight = true;

    public static Vector<PdcAchieveInfo> pdcAchieveList = new Vector<>();
    public static Vector<PdcAchieveInfo> pdcModelingAchieveList = new Vector<>();
    /**
     * Rebuilt from the selected job's value info when the selection changes, and set to null when
     * no job is selected.
     */
    public static PdcFlightValueInfo pdcFlightValueInfo = null;

    public static int missionCaptureNum = 0;
    public static boolean missionExecuting = false;

    public static String view2d3dUrl = "";

    public static WaypointMissionOperatorListener waypointMissionOperatorListener = null;
    public static boolean simFlag = false;
    public static int activateSimMode = 0;  // 시뮬레이션 모드 0 : default / 1: 서울중심부 / 2: 토론토 / 3: 오스틴 / 4: 샌프란시스코 / 5: 네팔
    public static int flightMode = 1;  // 1 : default / 2: android alive / 3: on the ground / 4: still taking off / 5: taking off / 6: hovering / 7:go home / 8: still landing / 9: landing / 10: power-off or other
    public static int batteryRemain = 0;  // 배터리 잔량

    public static Vector<measurepoint> gcpList = new Vector<>();

    public static ContourFlightInfo contourFlightInfo = null;


    /**
     * Returns 0 when no contour info is set.
     */
    public static int getContourType()
    {
        if(PdcGlobal.contourFlightInfo == null)
            return 0;
        else
            return PdcGlobal.contourFlightInfo.getContourType();    //1: user dem 적용, 2: modeling dem 적용
    }

    // 등고 정보 초기화 (1: 같은 작업이면, 2: 다른 작업이면, 그 외: 항상)
    public static void initUserDemFile(int contourType)
    {
        if(PdcGlobal.contourFlightInfo == null)
            return;

        // This is -1 with no selection, so case 1 then clears only if the stored jobIdx is also
        // -1. Example: selected idx 7, stored jobIdx 7: type 1 clears, type 2 keeps.
        int jobIdx = getSelectedFlightJobIdx();
        switch(contourType)
        {
            case 1:
                if(jobIdx == PdcGlobal.contourFlightInfo.getJobIdx())
                    PdcGlobal.contourFlightInfo = null;

                break;
            case 2:
                if(jobIdx != PdcGlobal.contourFlightInfo.getJobIdx())
                    PdcGlobal.contourFlightInfo = null;

                break;
            default:
                PdcGlobal.contourFlightInfo = null;
                break;
        }
    }

    /**
     * Creates the info lazily and overwrites work, job and type, but leaves the model file and
     * route as they were. User and modeling DEM data can therefore sit in one ContourFlightInfo,
     * with type saying which applies.
     */
    public static void setUserDemFile(int workIdx, int jobIdx, File file, Vector<PdcPointInfo> route, int type)  //user dem 파일
    {
        if(PdcGlobal.contourFlightInfo == null)
            PdcGlobal.contourFlightInfo = new ContourFlightInfo();

        PdcGlobal.contourFlightInfo.setWorkIdx(workIdx);
        PdcGlobal.contourFlightInfo.setJobIdx(jobIdx);
        PdcGlobal.contourFlightInfo.setContourType(type);
        PdcGlobal.contourFlightInfo.setUserFile(file);
        PdcGlobal.contourFlightInfo.setUserRoute(route);
    }
    /**
     * Mirrors setUserDemFile but sets the model file and route, leaving the user fields untouched.
     */
    public static void setModelingDemFile(int workIdx, int jobIdx, File file, Vector<PdcPointInfo> route, int type)    //modeling dem 파일
    {
        if(PdcGlobal.contourFlightInfo == null)
            PdcGlobal.contourFlightInfo = new ContourFlightInfo();

        PdcGlobal.contourFlightInfo.setWorkIdx(workIdx);
        PdcGlobal.contourFlightInfo.setJobIdx(jobIdx);
        PdcGlobal.contourFlightInfo.setContourType(type);
        PdcGlobal.contourFlightInfo.setModelFile(file);
        PdcGlobal.contourFlightInfo.setModelRoute(route);
    }

    /**
     * Takes the first job whose idx matches. If none matches, both the selection and
     * pdcFlightValueInfo become null.
     */
    public static void setSelectedFlightJob(int nIdx) {
        selectedFlightJob = null;

        for (int i=0; i<pdcJobList.size(); i++) {
            if (pdcJobList.get(i).getIdx() == nIdx) {
                selectedFlightJob = pdcJobList.get(i);
                break;
            }
        }

        if ( selectedFlightJob == null ) {
            pdcFlightValueInfo = null;
        } else {
            setPdcFlightValueInfo(selectedFlightJob.getValueInfo());
        }
    }
    /**
     * A position outside the list gives a null selection and clears pdcFlightValueInfo.
     */
    public static void setSelectedFlightJobFromPos(int nPos) {
        selectedFlightJob = PdcGlobal.getFlightJobFromPos(nPos);

        if ( selectedFlightJob == null ) {
            pdcFlightValueInfo = null;
        } else {
            setPdcFlightValueInfo(selectedFlightJob.getValueInfo());
        }
    }
    public static GLVPdcJobInfo getSelectedFlightJob() { return selectedFlightJob; }
    /**
     * Requires a selected job; with none, the first getter call throws NullPointerException. The
     * repeat and real lists are copied into new Vectors, so adding or removing items on the result
     * leaves the job's own lists unchanged, though the items are shared.
     */
    public static PdcJobInfo getSelectedFlightJobPdcJobInfo() {
        PdcJobInfo pdcJobInfo = new PdcJobInfo();

        pdcJobInfo.setCalib(selectedFlightJob.getCalib());
        pdcJobInfo.setDelDate(selectedFlightJob.getDelDate());
        pdcJobInfo.setDelFlag(selectedFlightJob.getDelFlag());
        pdcJobInfo.setDescript(selectedFlightJob.getDescript());
        pdcJobInfo.setDomain(selectedFlightJob.getDomain());
        pdcJobInfo.setFlightName(selectedFlightJob.getFlightName());
        pdcJobInfo.setFlightRoute(selectedFlightJob.getFlightRoute());
        pdcJobInfo.setIdx(selectedFlightJob.getIdx());
        pdcJobInfo.setNote(selectedFlightJob.getNote());
        pdcJobInfo.setOdmProjectId(selectedFlightJob.getOdmProjectId());
        pdcJobInfo.setOdmTaskId(selectedFlightJob.getOdmTaskId());
        pdcJobInfo.setCtFlight(selectedFlightJob.getCtFlight());
        pdcJobInfo.setCtHighest(selectedFlightJob.getCtHighest());
        pdcJobInfo.setDivType(selectedFlightJob.getDivType());
        pdcJobInfo.setDivValue(selectedFlightJob.getDivValue());
        pdcJobInfo.setDivDir(selectedFlightJob.getDivDir());
        pdcJobInfo.setPrjIdx(selectedFlightJob.getPrjIdx());
        pdcJobInfo.setRegDate(selectedFlightJob.getRegDate());
        pdcJobInfo.setStatus(selectedFlightJob.getStatus());
        pdcJobInfo.setValueInfo(selectedFlightJob.getValueInfo());

        if (selectedFlightJob.getFlightRepeatList() != null)
            pdcJobInfo.setFlightRepeatList(new Vector<PdcFlightRepeatInfo>(selectedFlightJob.getFlightRepeatList()));
        if (selectedFlightJob.getFlightRealList() != null)
            pdcJobInfo.setFlightRealList(new Vector<>(selectedFlightJob.getFlightRealList()));

        return pdcJobInfo;
    }

    public static GLVPdcJobInfo getFlightJobFromPos(int nPos) {
        // An out-of-range position returns null instead of throwing.
        if (nPos >=0 && nPos < pdcJobList.size())
            return pdcJobList.get(nPos);
        else
            return null;
    }
    public static GLVPdcJobInfo getFlightJobFromIdx(int nIdx) {
        GLVPdcJobInfo glvPdcJobInfo = null;
        // Only a positive idx is searched; 0 or a negative idx returns null without scanning.
        if (nIdx > 0) {
            for (GLVPdcJobInfo info : pdcJobList) {
                if (info.getIdx() == nIdx) {
                    glvPdcJobInfo = info;
                    break;
                }
            }
        }
        return glvPdcJobInfo;
    }
    public static int getSelectedFlightJobIdx() { return selectedFlightJob == null ? -1 : selectedFlightJob.getIdx(); }
    public static int getFlightJobIdxFromPos(int nPos) {
        if (nPos >=0 && nPos < pdcJobList.size())
            return pdcJobList.get(nPos).getIdx();
        else
            return -1;
    }
    /**
     * Matches by idx, not by reference, so after the list is replaced an entry with the same idx
     * is still found. Returns -1 if that idx is no longer listed.
     */
    public static int getSelectedFlightJobPos() {
        if( selectedFlightJob == null )
            return -1;

        int nRet = -1;
        for(int i=0; i<pdcJobList.size(); i++) {
            if (pdcJobList.get(i).getIdx() == selectedFlightJob.getIdx()) {
                nRet = i;
                break;
            }
        }
        return nRet;
    }
    /**
     * Returns the first position whose idx matches, or -1.
     */
    public static int getFlightJobPosFromIdx(int nIdx) {
        int nRet = -1;
        for(int i=0; i<pdcJobList.size(); i++) {
            if( pdcJobList.get(i).getIdx() == nIdx ) {
                nRet = i;
                break;
            }
        }
        return nRet;
    }

    public static void deleteFlightJobFromPos(int nPos) {
        if (nPos >= 0 && nPos < pdcJobList.size()) {
            // The selected position is checked before removal because removing shifts every later
            // entry down by one.
            if (getSelectedFlightJobPos() == nPos)
                selectedFlightJob = null;
            pdcJobList.remove(nPos);
        }
    }


    public static void setPdcJobList(Vector<GLVPdcJobInfo> glvPdcJobInfos) {
        // Without this identity check, clear() would empty the argument too, and addAll would then
        // restore nothing. Elements are copied in, so later changes to the caller's Vector don't
        // reach this list, and a null argument leaves it empty.
        if (glvPdcJobInfos == pdcJobList) return;
        pdcJobList.clear();
        if (glvPdcJobInfos != null)
            pdcJobList.addAll(glvPdcJobInfos);
    }
    public static Vector<GLVPdcJobInfo> getPdcJobList() {
        if(pdcJobList == null)
            pdcJobList = new Vector<GLVPdcJobInfo>();

        return pdcJobList;
    }

    public static void setPdcFlightValueInfo(PdcValueInfo pdcValueInfo) {
        // A null input leaves the current pdcFlightValueInfo in place.
        if (pdcValueInfo == null) return;

        pdcFlightValueInfo = new PdcFlightValueInfo();
        pdcFlightValueInfo.setIdx(pdcValueInfo.getIdx());
        pdcFlightValueInfo.setFlightIdx(pdcValueInfo.getFlightIdx());
        // Relies on a fresh PdcFlightValueInfo returning a non-null holder from getModel().
        pdcFlightValueInfo.getModel().setModel(pdcValueInfo.getModel());
        pdcFlightValueInfo.setFlightPlan(pdcValueInfo.getFlightPlan());
        pdcFlightValueInfo.setOverlayRate(pdcValueInfo.getOverlayRate());
        pdcFlightValueInfo.setAlt(pdcValueInfo.getAlt());
        pdcFlightValueInfo.setSync(pdcValueInfo.getSync());
        pdcFlightValueInfo.setGsd(pdcValueInfo.getGsd());
        pdcFlightValueInfo.setFlightRoute(pdcValueInfo.getFlightRoute());
        pdcFlightValueInfo.setCreateMethod(pdcValueInfo.getCreateMethod());
        pdcFlightValueInfo.setFlightMethod(pdcValueInfo.getFlightMethod());
    }

    /**
     * Falls back to AppPath.PdcImagePath alone when ctx is null, there is no current work info, or
     * no folder name is given and no job is selected. Example: work "Site:A", flight "F/1" gives
     * PdcImagePath + "SiteA/F1/" with trailing separator.
     */
    public static String getImagePath(Activity ctx, String folderName, boolean createFolder) {
        String imagePath = AppPath.PdcImagePath;
        if (ctx == null) return imagePath;
        SmartMGApplication app = (SmartMGApplication)ctx.getApplicationContext();
        workinfo info = app.getCurrentWorkInfo();
        if (info == null) return imagePath;

        if (folderName == null) {
            GLVPdcJobInfo selectedFlightJob = PdcGlobal.getSelectedFlightJob();
            if (selectedFlightJob == null) return imagePath;
            folderName = selectedFlightJob.getFlightName();
        }
        folderName = convertFileNameAvail(folderName);

        imagePath += convertFileNameAvail(info.getWorkInfoName()) + File.separator + folderName + File.separator;
        if (createFolder) {
            Util.createFolder(ctx, imagePath);
        }

        return imagePath;
    }
    /**
     * Uses the selected job's flight name and creates the folder.
     */
    public static String getImagePath(Activity ctx) {
        return getImagePath(ctx, null, true);
    }

    public static String convertFileNameAvail(String folderName) {
        // A null or whitespace-only name returns "". Other names are not trimmed, only stripped of
        // \ / : * ? " < > |. Example: "a:b*c" becomes "abc".
        if (folderName == null || "".equals(folderName.trim())) return "";
        if (folderName.contains("\\")) {
            // The regex "\\\\" matches one backslash, so each backslash is removed.
            folderName = folderName.replaceAll("\\\\","");
        }
        if (folderName.contains("/")) {
            folderName = folderName.replaceAll("[/]","");
        }
        if (folderName.contains(":")) {
            folderName = folderName.replaceAll("[:]","");
        }
        if (folderName.contains("*")) {
            folderName = folderName.replaceAll("[*]","");
        }
        if (folderName.contains("?")) {
            folderName = folderName.replaceAll("[?]","");
        }
        if (folderName.contains("\"")) {
            folderName = folderName.replaceAll("\"","");
        }
        if (folderName.contains("<")) {
            folderName = folderName.replaceAll("<","");
        }
        if (folderName.contains(">")) {
            folderName = folderName.replaceAll(">","");
        }
        if (folderName.contains("|")) {
            folderName = folderName.replaceAll("[|]","");
        }
        return folderName;
    }
    public static boolean checkFileNameAvail(String folderName) {
        // Rejects the same characters that convertFileNameAvail strips. Only an exactly empty name
        // counts as empty, so a whitespace-only name returns true here.
        if (folderName == null || "".equals(folderName)) return false;
        if (folderName.contains("\\")) {
            return false;
        }
        if (folderName.contains("/")) {
            return false;
        }
        if (folderName.contains(":")) {
            return false;
        }
        if (folderName.contains("*")) {
            return false;
        }
        if (folderName.contains("?")) {
            return false;
        }
        if (folderName.contains("\"")) {
            return false;
        }
        if (folderName.contains("<")) {
            return false;
        }
        if (folderName.contains(">")) {
            return false;
        }
        if (folderName.contains("|")) {
            return false;
        }
        return true;
    }

    public static String getMakeFullPath(String workName, String imagePath) {
        String path;
        String convert;
        try {
            if (workName == null || "".equals(workName)) {
                return "";
            }
            if (imagePath == null || "".equals(imagePath)) {
                return "";
            }
            convert = convertFileNameAvail(workName);
            // One leading separator is dropped so the join below does not double it. Example:
            // "Work1" and "/img/a.jpg" give PdcImagePath + "Work1/img/a.jpg".
            if (imagePath.startsWith(File.separator)) {
                imagePath = imagePath.substring(1);
            }
            path = AppPath.PdcImagePath + convert + File.separator + imagePath;
        } catch (Exception e) {
            e.printStackTrace();
            path = imagePath;
        }
        return path;
    }

    public static String getFlightJobPath(String path, workinfo workInfo, GLVPdcJobInfo jobInfo, PdcFlightRepeatInfo repeatInfo) {
        // Returns null for a missing work or job, an empty name, or a folder that could not be
        // created; otherwise it returns the folder's absolute path.
        if (workInfo == null) return null;
        if (jobInfo == null) return null;
        try {
            String folderName, workDir, jobDir;
            folderName = jobInfo.getFlightName();
            if (folderName == null || "".equals(folderName)) return null;
            jobDir = convertFileNameAvail(folderName);

            folderName = workInfo.getWorkInfoName();
            if (folderName == null || "".equals(folderName)) return null;
            workDir = convertFileNameAvail(folderName);

            folderName = jobDir;
            // A repeat with count 0 uses the job's own folder; a non-zero count switches to the
            // repeat's photo path.
            if (repeatInfo != null && repeatInfo.getRepeatCount() != 0) {
                folderName = repeatInfo.getPhotoPath();
            }

            // path and workDir are joined with no separator, so path must already end with one.
            File outFolder = new File(path + workDir, folderName);
            if (outFolder.exists()) {
                return outFolder.getAbsolutePath();
            }
            else {
                if (outFolder.mkdirs()) {
                    return outFolder.getAbsolutePath();
                }
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Achievement, design and modeling roots all use the job folder with no repeat.
     */
    public static String getAchievePathRoot(workinfo workInfo, GLVPdcJobInfo jobInfo) {
        return getFlightJobPath(AppPath.PdcAchievePath, workInfo, jobInfo, null);
    }
    public static String getDesignPathRoot(workinfo workInfo, GLVPdcJobInfo jobInfo) { return getFlightJobPath(AppPath.PdcDesignPath, workInfo, jobInfo, null); }
    public static String getModelingAnalysisPath(workinfo workInfo, GLVPdcJobInfo jobInfo) {
        return getFlightJobPath(AppPath.PdcModelingPath, workInfo, jobInfo, null);
    }

    public static String getDefaultSaveFileName(GLVPdcJobInfo jobInfo) {
        // jobInfo must be non-null.
        return PdcGlobal.convertFileNameAvail(jobInfo.getFlightName());
    }
    /**
     * Uses the repeat's photo path when it is set, otherwise the job's sanitized flight name. A
     * leading separator is dropped and every remaining "/" becomes "_". Example: "/rep/2" gives
     * "rep_2".
     */
    public static String getSaveFileName(GLVPdcJobInfo jobInfo, PdcFlightRepeatInfo repeatInfo) {
        String fileName = PdcGlobal.getDefaultSaveFileName(jobInfo);
        if (repeatInfo != null) {
            fileName = repeatInfo.getPhotoPath();
            if (fileName == null || "".equals(fileName)) {
                fileName = PdcGlobal.getDefaultSaveFileName(jobInfo);
            } else {
                if (fileName.startsWith(File.separator)) {
                    fileName = fileName.substring(1);
                }
                fileName = fileName.replace("/", "_");
            }
        }
        return fileName;
    }
    public static String getLogFileName(GLVPdcJobInfo jobInfo, PdcFlightRepeatInfo repeatInfo, boolean addHeader) {
        String filenName = getSaveFileName(jobInfo, repeatInfo);
        if (addHeader == true) {
            // Example: job idx 12 with name "F1" gives "12_F1".
            filenName = jobInfo.getIdx() + "_" + filenName;
        }
        return filenName;
    }

        public static Vector<measurepoint> getGcpList() { return gcpList; }
    /**
     * A null argument installs an empty Vector; otherwise the caller's Vector itself is stored,
     * not a copy.
     */
    public static void setGcpList(Vector<measurepoint> gcpList) {
        if(gcpList ==null )
            PdcGlobal.gcpList =new Vector<measurepoint>();
        else
           PdcGlobal.gcpList =gcpList;
    }


}
