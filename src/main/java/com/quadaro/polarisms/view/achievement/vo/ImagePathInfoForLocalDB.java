package com.quadaro.polarisms.view.achievement.vo;

/**
 * Plain holder for one stored image-path record. idx starts at -1 and the other ints at 0, so a
 * fresh instance can be told apart from one whose idx has been set. total_size is kept as text,
 * while ImagePathInfoVO holds its size as a long.
 */
public class ImagePathInfoForLocalDB {
    private int idx = -1;
    private int prj_idx = 0;
    private int job_idx = 0;
    private int odmp_id = 0;
    private String odmt_id = "";
    private String base_path = "";
    private String base_mod_path = "";
    private String multi_path = "";
    private int total_count = 0;
    private String total_size = "";

    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public int getPrj_idx() {
        return prj_idx;
    }

    public void setPrj_idx(int prj_idx) {
        this.prj_idx = prj_idx;
    }

    public int getJob_idx() {
        return job_idx;
    }

    public void setJob_idx(int job_idx) {
        this.job_idx = job_idx;
    }

    public int getOdmp_id() {
        return odmp_id;
    }

    public void setOdmp_id(int odmp_id) {
        this.odmp_id = odmp_id;
    }

    public String getOdmt_id() {
        return odmt_id;
    }

    public void setOdmt_id(String odmt_id) {
        this.odmt_id = odmt_id;
    }

    public String getBase_path() {
        return base_path;
    }

    public void setBase_path(String base_path) {
        this.base_path = base_path;
    }

    public String getBase_mod_path() {
        return base_mod_path;
    }

    public void setBase_mod_path(String base_mod_path) {
        this.base_mod_path = base_mod_path;
    }

    public String getMulti_path() {
        return multi_path;
    }

    public void setMulti_path(String multi_path) {
        this.multi_path = multi_path;
    }

    public int getTotal_count() {
        return total_count;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }

    public String getTotal_size() {
        return total_size;
    }

    public void setTotal_size(String total_size) {
        this.total_size = total_size;
    }
}
