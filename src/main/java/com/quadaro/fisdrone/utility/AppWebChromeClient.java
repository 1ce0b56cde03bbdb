package com.quadaro.fisdrone.utility;

import android.webkit.WebChromeClient;

/** 크롬 제어를 위한 WebChromeClient 상속객체 */
public class AppWebChromeClient extends WebChromeClient{
}
