/*
 * Mutable holder that pairs one flight result entry with its drone media file, its local image
 * files (a normal one and a thermal one) and three flags, all read and written through plain
 * getters and setters.
 */
package com.quadaro.polarisms.view.measure;

import com.quadaro.magnetlib.pdc.PdcFlightResultInfo;

import dji.sdk.media.MediaFile;

import java.io.File;

public class PdcFileData {
    /**
     * Stays -1 until setIdx is called, so -1 marks an entry with no index yet.
     */
    private int idx = -1;
    private PdcFlightResultInfo resultInfo = null;
    private MediaFile mediaFile = null;
    private File file = null;
    private File fileThermal = null;
    /**
     * All three flags start false and change only through their setters.
     */
    private boolean resultFlag = false;
    private boolean matchFlag = false;
    private boolean matchFlagThermal = false;

    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public PdcFlightResultInfo getResultInfo() {
        return resultInfo;
    }

    public void setResultInfo(PdcFlightResultInfo resultInfo) {
        this.resultInfo = resultInfo;
    }

    public MediaFile getMediaFile() {
        return mediaFile;
    }

    public void setMediaFile(MediaFile mediaFile) {
        this.mediaFile = mediaFile;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public File getFileThermal() {
        return fileThermal;
    }

    public void setFileThermal(File fileThermal) {
        this.fileThermal = fileThermal;
    }

    public boolean isResultFlag() {
        return resultFlag;
    }

    public void setResultFlag(boolean resultFlag) {
        this.resultFlag = resultFlag;
    }

    public boolean isMatchFlag() {
        return matchFlag;
    }

    public void setMatchFlag(boolean matchFlag) {
        this.matchFlag = matchFlag;
    }

    public boolean isMatchFlagThermal() {
        return matchFlagThermal;
    }

    public void setMatchFlagThermal(boolean matchFlagThermal) {
        this.matchFlagThermal = matchFlagThermal;
    }
}
