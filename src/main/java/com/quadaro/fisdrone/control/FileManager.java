/*
 * Keeps a list of FileInfo entries, created in init and filled by loadData. After construction the
 * list holds one default FileInfo, and each further loadData call appends another.
 */
package com.quadaro.fisdrone.control;

import com.quadaro.fisdrone.entity.FileInfo;

import java.util.Vector;

public class FileManager implements Manager {

    Vector<FileInfo> vec_info = null;


    public FileManager()
    {
        init();
    }
    @Override
    public void init() {

        try {
            // Must exist before loadData runs, because loadData adds to it.
            vec_info = new Vector<>();

            loadData();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void refreshData() {

    }

    @Override
    public void loadData() {
        try {
            vec_info.add(new FileInfo());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void saveData() {

    }
}
