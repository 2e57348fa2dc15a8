/*
 * Hosts the repertoire fragment in R.id.contenedor under a toolbar whose menu this activity
 * inflates. The new-repertoire item is handled here by opening the registration form. Every other
 * item goes through super, which lets the attached fragment handle its own entries.
 */
package com.dormezo.himnarioadoracion;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dormezo.himnarioadoracion.fragments.HomeRepertorioFragment;
import com.dormezo.himnarioadoracion.includes.AppThems;
import com.dormezo.himnarioadoracion.includes.FormularioRegistroRepertorio;
import com.dormezo.himnarioadoracion.includes.NavigationBarStatusBar;
import com.dormezo.himnarioadoracion.includes.PublicidadBanner;

/**
 * Contiene las pestañas de repertorios (HomeRepertorioFragment). Las opciones de compartir,
 * cargar, editar y eliminar las atiende el fragmento de la pestaña mostrada.
 */
public class ContenedorRepertorio extends AppCompatActivity {

    private PublicidadBanner publicidadAdMob;
    private View adViewBottom;
    private String idAdViewBottom = "ca-app-pub-0000000000000000/0000000000";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied before setContentView so the inflated views use the chosen theme.
        new AppThems(this);
        setContentView(R.layout.activity_contenedor_repertorio);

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

        // Only on first creation. After a rotation the fragment manager restores the existing
        // fragment, and replacing it would discard that fragment's state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.contenedor, new HomeRepertorioFragment())
                    .commit();
        }

        publicidadAdMob = new PublicidadBanner(this);
        adViewBottom = findViewById(R.id.adViewBottom);
        publicidadAdMob.adViewBottom(adViewBottom, idAdViewBottom);

        FrameLayout frame = (FrameLayout) findViewById(R.id.statusBar);
        new NavigationBarStatusBar(this, frame);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true shows the inflated menu in the toolbar.
        getMenuInflater().inflate(R.menu.menu_contenedor_repertorio, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_nuevo_repertorio) {
            // Consumed here by returning true, so this item never reaches the fragment.
            new FormularioRegistroRepertorio(this).registrar();
            return true;
        }
        // Los demás los recibe el fragmento de la pestaña mostrada
        return super.onOptionsItemSelected(item);
    }
}
