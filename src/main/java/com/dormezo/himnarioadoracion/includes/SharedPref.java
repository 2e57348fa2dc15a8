package com.dormezo.himnarioadoracion.includes;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the night mode choice that Configuraciones sets and AppThems, ConfiguracionesWebView and
 * EditarHimno read.
 */
public class SharedPref {

    SharedPreferences mySharedPref;

    public SharedPref(Context context) {
        mySharedPref = context.getSharedPreferences("filename", Context.MODE_PRIVATE);
    }

    public void setNightModeState(Boolean state) {
        SharedPreferences.Editor editor = mySharedPref.edit();
        editor.putBoolean("NightMode", state);
        editor.apply();
    }

    public Boolean loadNightModeState() {
        return mySharedPref.getBoolean("NightMode", false);
    }
}
