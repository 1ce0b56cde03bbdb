/*
 * Opens the private shared-preferences file "saveCookie" once and keeps a single editor for it.
 */
package com.quadaro.fisdrone.control;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesManager {

    private SharedPreferences m_preferences = null;
    private SharedPreferences.Editor m_editor = null;

    public PreferencesManager(Context context)
    {
        // Mode 0 is Context.MODE_PRIVATE.
        m_preferences = context.getSharedPreferences("saveCookie", 0);
        // Callers share this one editor, and their changes take effect only after they call commit
        // or apply on it.
        m_editor = m_preferences.edit();

    }


    public SharedPreferences getSharedPreferences()
    {
        return m_preferences;
    }

    public SharedPreferences.Editor getSharedPreferencesEditor()
    {
        return m_editor;
    }
}
