/*
 * Maps a double value in min..max to an integer progress position and back, with gap being the
 * value width of one step. Each setter updates both fields so they stay paired.
 */
package com.quadaro.polarisms.entity.pdc;

public class PdcBarValue {
    private double min = 0;
    private double max = 10;
    private int step = 10;
    private double gap = 1;

    private double value = 0;   // 값
    private int progress = 0;   // 프로그레스바에 표시될 progress

    public PdcBarValue(double min, double max, int step) {
        this.min = min;
        this.max = max;

        // A negative step is flipped and zero becomes 1; Math.abs(Integer.MIN_VALUE) stays
        // negative, so that case also falls to 1.
        step = Math.abs(step);
        if (step <= 0) step = 1;
        this.step = step;
        this.gap = (this.max - this.min) / this.step;
    }

    /**
     * Clamps into min..max before rounding. With 0, 10, 10 (gap 1), 3.6 gives progress 4, and 15
     * gives value 10 with progress 10.
     */
    public void setValue(double value) {
        this.value = Math.max(value, min);
        this.value = Math.min(this.value, max);
        try {
            this.progress = (int) Math.round((this.value - min) / gap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setProgress(int progress) {
        this.progress = Math.min(progress, step);
        try {
            this.value = this.progress * gap + min;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getProgress() {
        return this.progress;
    }

    public double getValue() {
        return this.value;
    }
}
