/*
 * Describes one drone model: key, name, drawable resource name, field of view and image size, plus
 * fields for user-registered models. setModel stores the name and derives the image resource name,
 * choosing the shared custom drawable when customYn is already true. For that reason customYn has
 * to be set before setModel for a user model to get the custom image. A field of view of 20 and an
 * image of 4000 by 3000 pixels apply to any model whose values are never set.
 */
package com.quadaro.polarisms.entity.pdc;

import android.text.TextUtils;

import java.io.Serializable;

public class PdcDroneModelInfo implements Serializable {
    private static final String resPrefix = "drone_";
    private static final String drawable = "@drawable/";
    public static final String noModelResName = "@drawable/drone_none";

    private String key = "";
    private String name = "";
    private String imageResName = "";
    private double fov = 20;
    private int imageWidth = 4000;
    private int imageHeight = 3000;

    // 사용자 등록 드론 구분
    private boolean customYn = false;               // 사용자 등록이면 true
    /**
     * -1 marks a model that was never given a user-registration index.
     */
    private int customIndex = -1;                   // 사용자 등록일 때 index
    private long customCreateDate = 0;              // 사용자 등록일 때 date

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageResName() {
        return imageResName;
    }

    public double getFov() {
        return fov;
    }

    public void setFov(double fov) {
        this.fov = fov;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public void setImageResName(String model) {
        if (!TextUtils.isEmpty(model)) {
            model = model.replaceAll(" ", "_").replaceAll("[.]", "_").toLowerCase();
            this.imageResName = drawable + resPrefix + model;
        }
    }

    public void setCustomImageResName() {
        this.imageResName = drawable + resPrefix + "custom";
    }

    public void setModel(String model) {
        setName(model);
        if (isCustomYn()) setCustomImageResName();
        else setImageResName(model);
    }

    public boolean isCustomYn() {
        return customYn;
    }

    public void setCustomYn(boolean customYn) {
        this.customYn = customYn;
    }

    public int getCustomIndex() {
        return customIndex;
    }

    public void setCustomIndex(int customIndex) {
        this.customIndex = customIndex;
    }

    public long getCustomCreateDate() {
        return customCreateDate;
    }

    public void setCustomCreateDate(long customCreateDate) {
        this.customCreateDate = customCreateDate;
    }
}
