/*
 * Appends comma-joined lines to a log file in EUC-KR, opening and closing the file on each write.
 * writeInPeriod skips calls that come within PERIOD of the last write. reset and exist use the
 * File built in the constructor. write and mkDir use the mFilePath and mFileName fields, which
 * setPath and setFileName change.
 */
package com.quadaro.polarisms.utility;

import com.quadaro.magnetlib.format.FileWriterWithEncoding;
import com.quadaro.magnetlib.format.StringUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;

public class PdcLog {
    private File mFile = null;
    private String mFilePath = "";
    private String mFileName = "pdc_log.csv";
    private long mTimeWrite = 0;
    /**
     * Minimum gap in milliseconds between writes made through writeInPeriod.
     */
    private final long PERIOD = 2000;

    public PdcLog(String filePath, String fileName) {
        this.mFilePath = filePath;
        this.mFileName = fileName;
        mFile = new File(filePath, fileName);
    }

    public void setPath(String filePath) {
        this.mFilePath = filePath;
    }
    public void setFileName(String fileName) {
        this.mFileName = fileName;
    }

    /**
     * Deletes the file, then writes a "PdcLog.reset()" line, so the file starts over with that
     * single line.
     */
    public void reset() {
        if (mFile != null) {
            mFile.delete();
        }
        write("PdcLog.reset()");
    }
    public boolean exist() {
        if (mFile == null) return false;
        return mFile.exists();
    }

    public boolean mkDir() {
        File f = new File(mFilePath);
        if(f.exists() && f.isDirectory()) return true;

        return f.mkdirs();
    }

    public void writeInPeriod(String value ,String...args) {
        long curTime = System.currentTimeMillis();
        // Uses a strict comparison, so a call exactly 2000 ms after the last write is skipped.
        // mTimeWrite starts at 0, so the first call always writes.
        if (curTime - mTimeWrite > PERIOD) {
            write(value, args);
        }
    }

    public void write(String value, String...args) {
        // The time is recorded before the file is opened, so a failed write still delays the next
        // writeInPeriod.
        mTimeWrite = System.currentTimeMillis();

        // An empty value becomes "", so args alone give a line that starts with a comma.
        if (StringUtils.isEmpty(value)) {
            value = "";
        }
        if (args.length != 0) {
            for(String arg : args) {
                // Example: write("a", "b", "c") appends "a,b,c\n".
                value += "," + arg;
            }
        }
        value += "\n";

        PrintWriter printWriter = null;
        BufferedWriter bufferedWriter = null;
        FileWriterWithEncoding fw = null;
        try {
            // The file is opened in append mode. An IOException is caught and dropped, so a failed
            // write leaves no trace.
            fw = new FileWriterWithEncoding(mFilePath + File.separator + mFileName, "EUC-KR", true);
            bufferedWriter = new BufferedWriter(fw);
            printWriter = new PrintWriter(bufferedWriter);
            printWriter.print(value);
            printWriter.close();
        } catch (IOException e) {
        } finally {
            if(printWriter != null) {
                try {
                    printWriter.close();
                } catch(Exception e2) {
                }
            }
            if(bufferedWriter != null) try { bufferedWriter.close(); }catch(IOException e) { }
            if(fw != null) try { fw.close(); }catch(IOException e) {}
        }
    }
}
