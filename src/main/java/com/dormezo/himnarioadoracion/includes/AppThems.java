package com.dormezo.himnarioadoracion.includes;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.dormezo.himnarioadoracion.R;

/**
 * Applies the theme chosen in Configuraciones to the activity. It must run before setContentView.
 * Night mode takes priority over the theme number.
 */
public class AppThems {

    private static final int[] TEMAS = {R.style.Tema1, R.style.Tema2, R.style.Tema3, R.style.Tema4,
            R.style.Tema5, R.style.Tema6, R.style.Tema7, R.style.Tema8, R.style.Tema9, R.style.Tema10,
            R.style.Tema11, R.style.Tema12, R.style.Tema13, R.style.Tema14, R.style.Tema15, R.style.Tema16};

    public AppThems(Activity activity) {
        SharedPref sharedPref = new SharedPref(activity);
        if (sharedPref.loadNightModeState()) {
            activity.setTheme(R.style.TemaNoche);
        } else {
            SharedPreferences preferences = activity.getSharedPreferences("VALUES", Context.MODE_PRIVATE);
            int theme = preferences.getInt("THEME", 7);
            // A number outside 1 to 16 keeps the manifest theme.
            if (theme >= 1 && theme <= TEMAS.length) {
                activity.setTheme(TEMAS[theme - 1]);
            }
        }
    }
}
