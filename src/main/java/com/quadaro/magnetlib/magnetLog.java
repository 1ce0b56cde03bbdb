/*
 * Wraps android.util.Log so that messages are written only while globalmain.g_debug_flag is true.
 * Each message gets a "[File::method]" prefix naming the code that called the logging method. The
 * one-argument methods log under the fixed tag "MagLib", and the two-argument overloads use the
 * tag the caller passes.
 */
package com.quadaro.magnetlib;

import android.util.Log;

public class magnetLog {
    // 로그 태그
    static final String TAG = "MagLib";

    // 에러 로그를 남기기 위한 메서드
    public static final void e(String msg) {
        // The flag is checked before buildLogMsg runs, so with debugging off no stack trace is
        // read and no string is built.
        if( globalmain.g_debug_flag == true) {
            Log.e(TAG, buildLogMsg(msg));
        }
    }

    public static final void w(String msg) {
        if( globalmain.g_debug_flag == true) {
            Log.w(TAG, buildLogMsg(msg));
        }
    }

    public static final void i(String msg) {
        if( globalmain.g_debug_flag == true) {
            Log.i(TAG, buildLogMsg(msg));
        }
    }

    public static final void d(String msg) {
        if( globalmain.g_debug_flag == true) {
            Log.d(TAG, buildLogMsg(msg));
        }
    }

    public static final void v(String msg) {
        if( globalmain.g_debug_flag == true) {
            Log.v(TAG, buildLogMsg(msg));
        }
    }

    /**
     * Same as the one-argument methods above, but logged under the caller-supplied tag instead of
     * TAG.
     */
    public static final void e(String tag, String msg) {
        if( globalmain.g_debug_flag == true) {
            Log.e(tag, buildLogMsg(msg));
        }
    }

    public static final void w(String tag, String msg) {
        if( globalmain.g_debug_flag == true) {
            Log.w(tag, buildLogMsg(msg));
        }
    }

    public static final void i(String tag, String msg) {
        if( globalmain.g_debug_flag == true) {
            Log.i(tag, buildLogMsg(msg));
        }
    }

    // 디버그 모드일 경우만 출력 가능
    public static final void d(String tag, String msg) {
        if( globalmain.g_debug_flag == true) {
            Log.d(tag, buildLogMsg(msg));
        }
    }

    public static final void v(String tag, String msg) {
        if( globalmain.g_debug_flag == true) {
            Log.v(tag, buildLogMsg(msg));
        }
    }

    // [buildLogMsg] : 전달한 로그를 클래스명과 메소드명으로 구분하여 보여주기 위한 메소드
    public static String buildLogMsg(String message) {
        // 로그 메소드를 호출한 위치
        StackTraceElement caller = Thread.currentThread().getStackTrace()[4] ;

        // The caller frame is taken at a fixed stack depth, which assumes buildLogMsg is reached
        // through exactly one of the wrapper methods above; calling it directly names a different
        // frame.
        StringBuilder mlog = new StringBuilder();
        mlog.append("[") ;
        // Only the ".java" suffix is stripped, so a call from method onCreate in MainActivity.java
        // logging "x" yields "[MainActivity::onCreate]x".
        mlog.append( caller.getFileName().replace(".java", "") ) ;
        mlog.append( "::" ) ;
        mlog.append( caller.getMethodName() ) ;
        mlog.append("]") ;
        mlog.append(message) ;
        return mlog.toString() ;
    }
}
