/*
 * Holds one image file reference, null until set; the field is package-visible.
 */
package com.quadaro.fisdrone.utility.Drone;

import java.io.File;

public class ImageData {
    File imageFile = null;

    public File getImageFile() {
        return imageFile;
    }

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }
}
