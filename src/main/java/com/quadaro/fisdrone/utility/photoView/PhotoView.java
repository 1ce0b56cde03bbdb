package com.quadaro.fisdrone.utility.photoView;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {
}
