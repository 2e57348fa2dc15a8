/*
 * Shows a scrollable list of songs for one collection, chosen by the "lista" string extra, and
 * lets the user narrow it by text, musical note, praise type, newest or ordered views. Every
 * change to the list follows the same path: limpiarLista empties the current list, a
 * ConsultasHimnos query returns a new list into himnos, and iniciarAdaptador builds a fresh
 * HimnosAdapter around it. listadoproveniente is read once in onCreate and is passed to each
 * query, so every filter stays within the collection the screen was opened for. A bottom banner ad
 * and a status-bar frame are set up alongside the list.
 */
package com.dormezo.himnarioadoracion;

import android.app.Dialog;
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
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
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

public class ListaHimnos extends AppCompatActivity{

    /**
     * Each query replaces this reference rather than refilling it, so iniciarAdaptador has to run
     * afterwards for the RecyclerView to show the new list.
     */
    private ArrayList<Himnos> himnos = new ArrayList<Himnos>();
    private RecyclerView lista;
    private HimnosAdapter adapter;

    /**
     * Collection key taken from the "lista" extra; it is compared against "Adoracion", "Alabanza"
     * and "Himnos" and passed to every ConsultasHimnos call.
     */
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

        setContentView(R.layout.activity_lista_himnos);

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

        //RECIBIO EL VALOR DEL TIPO DE HIMNOS A BUSCAR
        Bundle parametros = getIntent().getExtras();
        if(parametros !=null){
            listadoproveniente=parametros.getString("lista");
        }

        //FILTRA EL TIPO DE TITULO
        TextView tvtitulobaner = (TextView) findViewById(R.id.tvtitulobaner);
        ImageView imgletra=(ImageView)findViewById(R.id.imgletra);
        // Each recognised collection pairs an imgletra drawable with title text that starts after
        // the first letter of the title; any other value leaves both views as the layout defines
        // them.
        if(listadoproveniente.equals("Adoracion")){

            imgletra.setImageDrawable(getResources().getDrawable(R.drawable.ic_letra_adoracion));
            tvtitulobaner.setText("doración");
        }
        else if(listadoproveniente.equals("Alabanza")){

            imgletra.setImageDrawable(getResources().getDrawable(R.drawable.ic_letra_coros));
            tvtitulobaner.setText("oros de Alabanza");
        }
        else if(listadoproveniente.equals("Himnos")){

            imgletra.setImageDrawable(getResources().getDrawable(R.drawable.ic_letra_himnos));
            tvtitulobaner.setText("imnos de Fé y Alabanza");
        }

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
     * Empties the list the current adapter was built on, just before the field is pointed at a new
     * query result.
     */
    public void limpiarLista() {
        himnos.clear();
    }

    /**
     * A new adapter is created on every call rather than notifying the old one, so callers must
     * assign himnos first.
     */
    public void iniciarAdaptador(){
        adapter =new HimnosAdapter(this,himnos);
        lista.setAdapter(adapter);
    }

    private void llenarLista() {
        // Only this initial load is guarded: a query failure shows a toast and logs the message
        // under CARGALIST, and a null message is logged as the text "null". The previous list
        // stays on screen.
        try{
            himnos= consultasHimnos.consultarLista(listadoproveniente);
            iniciarAdaptador();

        }
        catch (Exception ex){
            Toast.makeText(this, "No se pudo cargar", Toast.LENGTH_SHORT).show();
            Log.i("CARGALIST",String.valueOf(ex.getMessage()));
        }
    }

    /**
     * Runs on every keystroke and on submit, re-querying the current collection with the typed
     * text; an empty string is passed to filtrarLista unchanged.
     */
    private void buscarHimno(String texto){
        limpiarLista();

        himnos=consultasHimnos.filtrarLista(listadoproveniente,texto);
        iniciarAdaptador();
    }

    /**
     * Opens a dialog with one radio button per entry of R.array.notas; picking one closes the
     * dialog and filters the list by that note.
     */
    private void seleccionarAcorde(){
        final Dialog dialogF=new Dialog(this);
        dialogF.setContentView(R.layout.tamanotexto);
        dialogF.setTitle("ELEGIR LA NOTA");

        //MANDO A TRAER LAS NOTAS DE LOS RECURSOS
        RadioGroup radioGroup = (RadioGroup)dialogF.findViewById(R.id.radioGroupListaRepertorio);

        final String[] arrayacordes=getResources().getStringArray(R.array.notas);

        for (int i=0;i<arrayacordes.length;i++) {
            // Copied to a final local so each button's click listener keeps its own note.
            final String acorde=arrayacordes[i];
            RadioButton r = new RadioButton(this);
            r.setText(acorde);
            r.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v){
                    dialogF.cancel();
                    filtroNota(acorde);
                }
            });
            radioGroup.addView(r);
        }
        dialogF.show();
    }

    private void filtroNota(String nota){
        limpiarLista();
        himnos=consultasHimnos.filtrarPorNota(listadoproveniente,nota);
        iniciarAdaptador();
    }

    /**
     * Filters by a fixed type string; the menu passes either "Evangelisticos" or "Misioneros".
     */
    private void filtroTipoAlabanza(String tipo){
        limpiarLista();
        himnos=consultasHimnos.consultarAlabanzaTipo(listadoproveniente,tipo);
        iniciarAdaptador();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        MenuItem filter = menu.findItem(R.id.action_categoria);
        // Only the Alabanza collection turns the category item visible here; other collections
        // leave it as the menu resource sets it.
        if(listadoproveniente.equals("Alabanza")) {
            filter.setVisible(true);
        }

        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {

                buscarHimno(query);
                // Returning false leaves SearchView's default submit handling in place after the
                // list has been filtered.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filtering on every text change keeps the list in step with the box as the user
                // types, so clearing the box re-queries with an empty string.
                buscarHimno(newText);
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id){
            case R.id.cat_todos:
                limpiarLista();
                llenarLista();
                return true;
            case R.id.cat_evangelisticos:
                filtroTipoAlabanza("Evangelisticos");
                return true;
            case R.id.action_filter_nota:
                seleccionarAcorde();
                return true;
            // The newest and ordered views are full-collection queries done inline, with the same
            // clear, query and rebuild sequence.
            case R.id.action_new:
                limpiarLista();
                himnos= consultasHimnos.nuevosLista(listadoproveniente);
                iniciarAdaptador();
                return true;
            case R.id.action_order:
                limpiarLista();
                himnos= consultasHimnos.ordenarLista(listadoproveniente);
                iniciarAdaptador();
                return true;
            case R.id.cat_misioneros:
                filtroTipoAlabanza("Misioneros");
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // When ban is 1, back first closes the inline search field, hides the soft keyboard using
        // the field's window token and restores the search icon; otherwise the activity finishes
        // as usual.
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
