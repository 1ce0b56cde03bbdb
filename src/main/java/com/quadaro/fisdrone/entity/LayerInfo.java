/*
 * Mutable record describing one layer: three text fields, empty by default, and a selection flag,
 * each with a plain getter and setter.
 */
package com.quadaro.fisdrone.entity;

public class LayerInfo {
    private String layer_name = "";
    /**
     * The image is kept as a string; nothing here loads or checks it.
     */
    private String layer_image = "";
    private String layer_type = "";
    /**
     * Starts unselected; the setter stores the value without notifying anything else.
     */
    private boolean layer_selected = false;

    public String getLayer_name() {
        return layer_name;
    }

    public void setLayer_name(String layer_name) {
        this.layer_name = layer_name;
    }

    public String getLayer_image() {
        return layer_image;
    }

    public void setLayer_image(String layer_image) {
        this.layer_image = layer_image;
    }

    public String getLayer_type() {
        return layer_type;
    }

    public void setLayer_type(String layer_type) {
        this.layer_type = layer_type;
    }

    public boolean isLayer_selected() {
        return layer_selected;
    }

    public void setLayer_selected(boolean layer_selected) {
        this.layer_selected = layer_selected;
    }
}
