/*
 * Holds observation settings for two measurement modes, prefixed fast and accu, and a sequence
 * mode prefixed seq. Each of the first two modes carries its own PDOP limit, horizontal and
 * vertical RMS values, a solution value and an epoch count. The sequence mode adds type and
 * interval strings and a solution value. Fields are read and written only through plain getters
 * and setters, with no validation.
 */
package com.quadaro.fisdrone.entity.settings;

public class MeasureValueSetting {//관측설정

    /**
     * Both modes share the same default PDOP 3.0 and RMS values 0.03 and 0.015; they differ only
     * in solution (5 against 4) and epoch count (3 against 10).
     */
    private double  fast_pdop       = 3.0;
    private double  fast_rms_h      = 0.03;
    private double  fast_rms_v      = 0.015;
    private int     fast_solution   = 5;
    private int     fast_epoch      = 3;
    private double  accu_pdop       = 3.0;
    private double  accu_rms_h      = 0.03;
    private double  accu_rms_v      = 0.015;
    private int     accu_solution   = 4;
    private int     accu_epoch      = 10;
    /**
     * Sequence type and interval are kept as strings that start empty, so this class does no
     * parsing of them. seq_solution is an int that defaults to 2.
     */
    private String  seq_type        = "";
    private String  seq_interval    = "";
    private int     seq_solution   = 2;

    public double getFast_pdop() {
        return fast_pdop;
    }

    public void setFast_pdop(double fast_pdop) {
        this.fast_pdop = fast_pdop;
    }

    public double getFast_rms_h() {
        return fast_rms_h;
    }

    public void setFast_rms_h(double fast_rms_h) {
        this.fast_rms_h = fast_rms_h;
    }

    public double getFast_rms_v() {
        return fast_rms_v;
    }

    public void setFast_rms_v(double fast_rms_v) {
        this.fast_rms_v = fast_rms_v;
    }

    public int getFast_solution() {
        return fast_solution;
    }

    public void setFast_solution(int fast_solution) {
        this.fast_solution = fast_solution;
    }

    public int getFast_epoch() {
        return fast_epoch;
    }

    public void setFast_epoch(int fast_epoch) {
        this.fast_epoch = fast_epoch;
    }

    public double getAccu_pdop() {
        return accu_pdop;
    }

    public void setAccu_pdop(double accu_pdop) {
        this.accu_pdop = accu_pdop;
    }

    public double getAccu_rms_h() {
        return accu_rms_h;
    }

    public void setAccu_rms_h(double accu_rms_h) {
        this.accu_rms_h = accu_rms_h;
    }

    public double getAccu_rms_v() {
        return accu_rms_v;
    }

    public void setAccu_rms_v(double accu_rms_v) {
        this.accu_rms_v = accu_rms_v;
    }

    public int getAccu_solution() {
        return accu_solution;
    }

    public void setAccu_solution(int accu_solution) {
        this.accu_solution = accu_solution;
    }

    public int getAccu_epoch() {
        return accu_epoch;
    }

    public void setAccu_epoch(int accu_epoch) {
        this.accu_epoch = accu_epoch;
    }

    public String getSeq_type() {
        return seq_type;
    }

    public void setSeq_type(String seq_type) {
        this.seq_type = seq_type;
    }

    public String getSeq_interval() {
        return seq_interval;
    }

    public void setSeq_interval(String seq_interval) {
        this.seq_interval = seq_interval;
    }

    public int getSeq_solution() {
        return seq_solution;
    }

    public void setSeq_solution(int seq_solution) {
        this.seq_solution = seq_solution;
    }
}
