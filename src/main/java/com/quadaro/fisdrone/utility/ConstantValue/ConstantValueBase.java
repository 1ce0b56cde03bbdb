/*
 * Resolves string and string-array resources through the application context, letting subclasses
 * build constants from resources without holding a Context.
 */
package com.quadaro.fisdrone.utility.ConstantValue;

import android.content.Context;
import android.content.res.Configuration;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.utility.GLV;

import java.util.Locale;

public class ConstantValueBase {

    public static String getString(int id){
        return SmartMGApplication.getContext().getString(id);
    }

    public static String getStringByLocal(int id){
        // Works on a copy so the shared application configuration keeps its locale.
        Configuration conf = new Configuration(SmartMGApplication.getContext().getResources().getConfiguration());
        //언어 설정을 영문과 한국어로 구분

        if(GLV.releaseType == 1 || GLV.droneGlobal){
            conf.setLocale(new Locale(Locale.ENGLISH.getLanguage()));
        }else{
            conf.setLocale(new Locale(Locale.KOREAN.getLanguage()));
        }


        // A context built from the altered configuration resolves resources in the forced
        // language, whatever the device locale.
        Context cc = SmartMGApplication.getContext().createConfigurationContext(conf);
        return cc.getResources().getString(id);
    }

    public static String[] getStringArray(int id){
        return SmartMGApplication.getContext().getResources().getStringArray(id);
    }
}
