/*
 * Builds the start screen and wires each of its buttons to open another screen. Three buttons lead
 * to the same hymn list screen and differ only in the "lista" extra they pass; the rest start
 * their own activity with no extras. The wiring happens once in onCreate, after setContentView,
 * since findViewById only finds the buttons once the layout is inflated.
 */
package com.dormezo.himnarioadoracion;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dormezo.himnarioadoracion.includes.AppThems;

/**
 * Start screen: one button per section of the app.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AppThems(this);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        abrirLista(R.id.btnAdoracion, "Adoracion");
        abrirLista(R.id.btnAlabanza, "Alabanza");
        abrirLista(R.id.btnHimnos, "Himnos");
        abrir(R.id.btnBusqueda, ListabusquedaGeneral.class);
        abrir(R.id.btnFavoritos, ListaFavoritos.class);
        abrir(R.id.btnRepertorios, ContenedorRepertorio.class);
        abrir(R.id.btnAgregados, ListaAgregados.class);
        abrir(R.id.btnRadios, ListaRadios.class);
        abrir(R.id.btnInformacion, Informacion.class);
        abrir(R.id.btnConfiguraciones, Configuraciones.class);
    }

    // ListaHimnos knows the categories "Adoracion", "Alabanza" and "Himnos".
    private void abrirLista(int boton, final String lista) {
        // Each call adds a listener that keeps its own copy of lista, so the three buttons open
        // one screen with different categories.
        findViewById(boton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, ListaHimnos.class);
                intent.putExtra("lista", lista);
                startActivity(intent);
            }
        });
    }

    /**
     * Same wiring without extras: the captured class is the activity started on each tap.
     */
    private void abrir(int boton, final Class<?> pantalla) {
        findViewById(boton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, pantalla));
            }
        });
    }
}
