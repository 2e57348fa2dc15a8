/*
 * Loads the favourites of the chosen category from the local database into a RecyclerView, and
 * builds a new adapter after every query. categoria is the state the methods share.
 * elegirCategoria sets it and reloads, the search box filters inside it on each keystroke, and the
 * delete-all dialog removes only that category before reloading. The first list shown is the one
 * for the fav_adoracion string.
 */
package com.dormezo.himnarioadoracion;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormezo.himnarioadoracion.BDSQLITE.ConsultasFavoritos;
import com.dormezo.himnarioadoracion.adapters.FavoritosAdapter;
import com.dormezo.himnarioadoracion.includes.AppThems;
import com.dormezo.himnarioadoracion.includes.NavigationBarStatusBar;
import com.dormezo.himnarioadoracion.includes.PublicidadBanner;
import com.dormezo.himnarioadoracion.model.Favoritos;

import java.util.ArrayList;

/**
 * Shows the favourites of one of the four categories (the texts of the buttons, the same texts
 * VerAgregado stores). It can search them, delete one or delete the whole category.
 */
public class ListaFavoritos extends AppCompatActivity {

    /**
     * The field is replaced by the result of every query rather than refilled, which is why a new
     * adapter is built each time.
     */
    private ArrayList<Favoritos> favoritos = new ArrayList<Favoritos>();
    private RecyclerView lista;
    private FavoritosAdapter adapter;
    /**
     * Kept for the whole life of the screen and used for reading. Deleting all uses a separate
     * instance.
     */
    private ConsultasFavoritos consultasFavoritos;

    /** Categoria elegida; todas las consultas usan este valor. */
    String categoria;
    /**
     * Heading above the list that shows the current category.
     */
    TextView tvtitulobaner;

    private PublicidadBanner publicidadAdMob;
    private View adViewBottom;
    private String idAdViewBottom = "ca-app-pub-0000000000000000/0000000000";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AppThems(this);

        setContentView(R.layout.activity_lista_favoritos);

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

        tvtitulobaner = (TextView) findViewById(R.id.tvtitulobaner);

        //INICIA LA CONSULTAS
        consultasFavoritos = new ConsultasFavoritos(this);

        //INICIA LA PUBLICIDAD DE GOOGLE ADMOB
        publicidadAdMob = new PublicidadBanner(this);
        adViewBottom = findViewById(R.id.adViewBottom);
        publicidadAdMob.adViewBottom(adViewBottom, idAdViewBottom);

        //INICIA LA LISTA
        lista = (RecyclerView) findViewById(R.id.lvfavoritos);
        lista.setLayoutManager(new LinearLayoutManager(this));

        // Cada boton elige su categoria por su texto
        int[] botones = {R.id.btn_favadoracion, R.id.btn_favalabanza, R.id.btn_favhimnos, R.id.btn_favespeciales};
        for (int idBoton : botones) {
            // Final so the listener can read the button's text at click time. That text becomes
            // the category value used in every query.
            final Button boton = (Button) findViewById(idBoton);
            boton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    elegirCategoria(boton.getText().toString());
                }
            });
        }
        // The starting category comes from this string resource, not from a button, so this string
        // is the value queried first.
        elegirCategoria(getString(R.string.fav_adoracion));

        FrameLayout frame = (FrameLayout) findViewById(R.id.statusBar);
        new NavigationBarStatusBar(this, frame);
    }

    /**
     * categoria must be set before llenarLista, because the query, the adapter and the delete
     * dialog all read this field.
     */
    private void elegirCategoria(String texto) {
        categoria = texto;
        tvtitulobaner.setText(categoria);
        llenarLista();
    }

    public void limpiarLista() {
        // Vacia la lista que muestra el adaptador antes de la nueva consulta.
        favoritos.clear();
    }

    public void iniciarAdaptador() {
        // The adapter also gets categoria when it is created. Because it is rebuilt on every load,
        // it always holds the current category.
        adapter = new FavoritosAdapter(this, favoritos, categoria);
        lista.setAdapter(adapter);
    }

    private void llenarLista() {
        limpiarLista();
        // The query result replaces the field, and then a new adapter is built over it.
        favoritos = consultasFavoritos.consultarLista(categoria);
        iniciarAdaptador();
    }

    private void buscarFavorito(String texto) {
        limpiarLista();
        // Searches only inside the current category, with the same rebuild of the adapter as
        // llenarLista.
        favoritos = consultasFavoritos.filtrarLista(categoria, texto);
        iniciarAdaptador();
    }

    private void dialogEliminarTodos() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Eliminar favoritos");
        builder.setMessage("¿Seguro desea eliminar todos los favoritos de " + categoria + "?");
        builder.setIcon(android.R.drawable.ic_menu_delete);
        builder.setPositiveButton("Si, Eliminar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // eliminarTodos cierra su conexion: una consulta aparte
                new ConsultasFavoritos(ListaFavoritos.this).eliminarTodos(categoria);
                // Reloading straight after the delete shows the emptied category at once.
                llenarLista();
                Toast.makeText(ListaFavoritos.this, "Se eliminaron los favoritos", Toast.LENGTH_SHORT).show();
            }
        });
        builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        builder.create().show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_lista_favoritos, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        // The cast holds only if the menu declares an androidx SearchView as this item's action
        // view.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves the default submit handling to the SearchView.
                buscarFavorito(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Runs a full query and builds a new adapter on every change, including when the
                // box is cleared.
                buscarFavorito(newText);
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Other items fall through to super unhandled.
        if (item.getItemId() == R.id.menu_eliminar_todos) {
            dialogEliminarTodos();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
