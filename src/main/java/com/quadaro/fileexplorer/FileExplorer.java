package com.quadaro.fileexplorer;

import android.app.Activity;

public class FileExplorer extends Activity {
}
