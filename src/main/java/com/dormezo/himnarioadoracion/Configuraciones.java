/*
 * Builds the settings screen at run time: a switch for night mode stored through SharedPref, and
 * one radio button per theme name read from resources. Each change writes the new value first and
 * then restarts this activity with its own intent. That way AppThems, which runs in onCreate,
 * picks up the new value.
 */
package com.dormezo.himnarioadoracion;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dormezo.himnarioadoracion.includes.AppThems;
import com.dormezo.himnarioadoracion.includes.NavigationBarStatusBar;
import com.dormezo.himnarioadoracion.includes.SharedPref;

/**
 * Chooses the colour theme (prefs "VALUES", key "THEME", 1 to 16) and night mode. Each change is
 * saved and the screen reloads so AppThems applies it.
 */
public class Configuraciones extends AppCompatActivity {

    SharedPref sharedpref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AppThems(this);
        setContentView(R.layout.activity_configuraciones);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");

        ImageButton btnflechaatras = (ImageButton) findViewById(R.id.btnflechaatras);
        btnflechaatras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        FrameLayout statusBar = findViewById(R.id.statusBar);
        new NavigationBarStatusBar(this, statusBar);

        sharedpref = new SharedPref(this);
        // This is the same file and key the current theme is read from below. It is final so the
        // click listeners can use it.
        final SharedPreferences preferences = getSharedPreferences("VALUES", MODE_PRIVATE);

        Switch switchNoche = (Switch) findViewById(R.id.switchmodonoche);
        // The state is set before the listener is attached, so showing the stored value does not
        // itself trigger a save and a restart.
        switchNoche.setChecked(sharedpref.loadNightModeState());
        switchNoche.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sharedpref.setNightModeState(isChecked);
                restartApp();
            }
        });

        // One radio button per theme, numbered from 1 in the order of R.array.temas.
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroupTemas);
        String[] temas = getResources().getStringArray(R.array.temas);
        // With nothing saved yet, the seventh name of R.array.temas is the one shown as checked.
        int temaActual = preferences.getInt("THEME", 7);
        for (int i = 0; i < temas.length; i++) {
            // The theme number counts from 1: the first name saves THEME=1 and the sixteenth saves
            // 16. It is final so each listener keeps its own number.
            final int numeroTema = i + 1;
            RadioButton r = new RadioButton(this);
            r.setText(temas[i]);
            radioGroup.addView(r);
            // Checked only after addView, so the RadioGroup already holds the button and keeps a
            // single one checked.
            r.setChecked(numeroTema == temaActual);
            // Handled per button with onClick, so even tapping the theme that is already checked
            // saves it and restarts.
            r.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    preferences.edit().putInt("THEME", numeroTema).apply();
                    restartApp();
                }
            });
        }
    }

    public void restartApp() {
        // Keeps the launching intent, finishes, then starts it again, so the new instance runs
        // onCreate with the saved values. Only this activity is recreated.
        Intent i = getIntent();
        finish();
        startActivity(i);
    }
}
