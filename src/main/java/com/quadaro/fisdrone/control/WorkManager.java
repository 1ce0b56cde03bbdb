/*
 * Holds the list of WorkInfo jobs and the index of the selected one. getInstance lazily creates
 * one shared instance, whose constructor makes the vector and then adds three built-in sample
 * jobs. Callers read, replace or empty the list through accessors that hand out the live vector,
 * and they track the selection separately through selected_pos.
 */
package com.quadaro.fisdrone.control;

import com.quadaro.fisdrone.entity.WorkInfo;

import java.util.Vector;

public class WorkManager {

    /**
     * Set by getInstance on its first call, but the public constructor still allows separate
     * instances.
     */
    public static WorkManager work_manager = null;

    public static  WorkManager getInstance()
    {
        if(work_manager == null)
        {
            work_manager = new WorkManager();
        }
        return work_manager;
    }

    Vector<WorkInfo> work_info = null;
    /**
     * -1 marks that nothing is selected. The setter stores any value without checking it against
     * the list size.
     */
    int selected_pos = -1;

    public WorkManager()
    {
        init();
        // Runs after init because it adds to work_info. A new instance therefore starts with
        // getWorkInfoSize() == 3.
        requestDataInfo();
    }

    public void init()
    {
        try {
            // Keeps an existing vector, so calling init again does not discard the entries.
            if(work_info == null)
                work_info = new Vector<>();
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Appends without checking for duplicates, so a second call gives six entries, two of each
     * sample.
     */
    public void requestDataInfo()
    {
        try {
            WorkInfo wi = new WorkInfo();
            wi.setWork_name("20170615");
            wi.setReg_date("2017.06.15");
            wi.setWork_type("일반");
            wi.setShare(false);
            wi.setMemo("111111111111111111");
            wi.setWork_locaion("서울");

            WorkInfo wi2 = new WorkInfo();
            wi2.setWork_name("20170616");
            wi2.setReg_date("2017.06.16");
            wi2.setWork_type("도로");
            wi2.setShare(false);
            wi2.setMemo("2222222222222222");
            wi2.setWork_locaion("경기도");

            WorkInfo wi3 = new WorkInfo();
            wi3.setWork_name("20170617");
            wi3.setReg_date("2017.06.17");
            wi3.setWork_type("일반");
            wi3.setShare(true);
            wi3.setMemo("33333333333333333333333333");
            wi3.setWork_locaion("인천");

            work_info.add(wi);
            work_info.add(wi2);
            work_info.add(wi3);
        }catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public int getWorkInfoSize()
    {
        return work_info.size();
    }

    /**
     * Empties the existing vector instead of replacing it, so references obtained earlier from
     * getWork_info see it empty.
     */
    public void removeAllWorkInfo()
    {
        if(work_info != null)
            work_info.removeAllElements();
    }

    /**
     * Returns the live vector, not a copy, so changes made by callers affect this manager.
     */
    public Vector<WorkInfo> getWork_info() {
        return work_info;
    }

    /**
     * Stores the reference as given, null included.
     */
    public void setWork_info(Vector<WorkInfo> work_info) {
        this.work_info = work_info;
    }

    public int getSelected_pos() {
        return selected_pos;
    }

    public void setSelected_pos(int selected_pos) {
        this.selected_pos = selected_pos;
    }
}
