package com.quadaro.fisdrone.utility;

import android.webkit.WebViewClient;

public class WebViewCallBack extends WebViewClient {
}
