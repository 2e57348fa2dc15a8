/*
 * Searches the song database with no collection filter. The screen opens with the full result of
 * consultarTodos and replaces it with busquedaGeneral results when a query is submitted. Each
 * change empties the current list, assigns the query result to himnos and builds a new
 * HimnosAdapter through iniciarAdaptador. The search field is expanded and focused as soon as the
 * menu is created, and a bottom banner ad and a status-bar frame are set up in onCreate.
 */
package com.dormezo.himnarioadoracion;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SearchView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormezo.himnarioadoracion.BDSQLITE.ConsultasHimnos;
import com.dormezo.himnarioadoracion.adapters.HimnosAdapter;
import com.dormezo.himnarioadoracion.includes.AppThems;
import com.dormezo.himnarioadoracion.includes.NavigationBarStatusBar;
import com.dormezo.himnarioadoracion.includes.PublicidadBanner;
import com.dormezo.himnarioadoracion.model.Himnos;

import java.util.ArrayList;

public class ListabusquedaGeneral extends AppCompatActivity {

    private ArrayList<Himnos> himnos = new ArrayList<Himnos>();
    private RecyclerView lista;
    private HimnosAdapter adapter;

    String listadoproveniente;

    private ConsultasHimnos consultasHimnos;
    EditText Buscador;
    ImageButton btnbuscar;
    /**
     * When 1, onBackPressed hides Buscador and restores the search icon instead of finishing the
     * activity.
     */
    int ban=0;


    private PublicidadBanner publicidadAdMob;
    private View adViewBottom;
    private String idAdViewBottom="ca-app-pub-0000000000000000/0000000000";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AppThems(this);

        setContentView(R.layout.activity_lista_busquedageneral);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");

        ImageButton btnflechaatras = (ImageButton) findViewById(R.id.btnflechaatras);
        btnflechaatras.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        finish();
                    }
                }
                );

        //INICIA LA CONSULTAS
        consultasHimnos =new ConsultasHimnos(this);

        //INICIA LA PUBLICIDAD DE GOOGLE ADMOB
        publicidadAdMob = new PublicidadBanner(this);
        adViewBottom = findViewById(R.id.adViewBottom);
        publicidadAdMob.adViewBottom(adViewBottom,idAdViewBottom);

        //INICIA LA LISTA
        lista = (RecyclerView) findViewById(R.id.lvhimnos);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lista.setLayoutManager(linearLayoutManager);

        //LLENA LA LISTA
        llenarLista();

        FrameLayout frame = (FrameLayout) findViewById(R.id.statusBar);
        new NavigationBarStatusBar(this,frame);

    }

    @Override
    public void onResume() {
        super.onResume();
    }



    /**
     * Empties the list the current adapter holds before himnos is pointed at a new result.
     */
    public void limpiarLista() {
        himnos.clear();
    }

    /**
     * A new adapter is built on every call, so himnos must be assigned before this runs.
     */
    public void iniciarAdaptador(){
        adapter =new HimnosAdapter(this,himnos);
        lista.setAdapter(adapter);
    }

    private void llenarLista() {
        // Loads every song. A failure shows a toast and logs the exception message under
        // CARGALIST, and the empty starting list stays in place.
        try{
            himnos= consultasHimnos.consultarTodos();
            iniciarAdaptador();
        }
        catch (Exception ex){
            Toast.makeText(this, "No se pudo cargar", Toast.LENGTH_SHORT).show();
            Log.i("CARGALIST",String.valueOf(ex.getMessage()));
        }
    }

    /**
     * Called only on submit, so the list changes once per search rather than on every keystroke.
     */
    private void buscarHimno(String texto){
        limpiarLista();
        himnos=consultasHimnos.busquedaGeneral(texto);
        iniciarAdaptador();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_busqueda_general, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);

        // This is the framework SearchView, so the menu's action view must be that class for the
        // cast to succeed.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setIconifiedByDefault(true);
        searchView.setFocusable(true);
        // setIconified(false) expands the field at once and requestFocusFromTouch gives it focus,
        // so the user can type as soon as the menu appears.
        searchView.setIconified(false);
        searchView.requestFocusFromTouch();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {

                buscarHimno(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // Typing alone does not re-query; returning false leaves the default handling in
                // place.
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        // When ban is 1, back closes the inline search field and the keyboard and restores the
        // search icon instead of finishing the activity.
        if(ban==1){
            Buscador.setVisibility(View.GONE);
            InputMethodManager imm = (InputMethodManager) this.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(Buscador.getWindowToken(), 0);
            ban=0;
            btnbuscar.setImageResource(android.R.drawable.ic_menu_search);
        }
        else
        {
            super.onBackPressed();
        }
    }
}
