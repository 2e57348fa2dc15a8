/*
 * Shows the signed-in user's uploaded hymns, read from the Firebase Realtime Database "Himnos"
 * node, in a RecyclerView. It also offers a search over all hymns and a "see all" view. onStart
 * checks the network and sends a user who is not signed in to LoginActivity. Otherwise it attaches
 * a listener on the user's node, which fills the header and calls mostrarLista with the user's
 * email. setAdapter, mostrarLista and mostrarTodos share six parallel lists and the scroll state
 * saved in onPause, and each replaces the list contents rather than appending. Tapping a row opens
 * VerAgregado with that row's text as extras.
 */
package com.dormezo.himnarioadoracion;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.dormezo.himnarioadoracion.adapters.AgregadosAdapter;
import com.dormezo.himnarioadoracion.adapters.ViewHolder;
import com.dormezo.himnarioadoracion.includes.AppThems;
import com.dormezo.himnarioadoracion.includes.NavigationBarStatusBar;
import com.dormezo.himnarioadoracion.includes.PublicidadBanner;

import java.util.ArrayList;

/**
 * Every database read of hymns goes through listaRef, which onCreate sets up, so onCreate must run
 * before onStart or any loader.
 */
public class ListaAgregados extends AppCompatActivity {
    DatabaseReference databaseReference;
    AgregadosAdapter agregadosAdapter;
    /**
     * Parallel lists with one entry per hymn at the same index in each. Every loader clears all
     * six together and then adds to all six for each accepted hymn, so they keep equal lengths
     * when handed to AgregadosAdapter.
     */
    ArrayList<String> fullId,fullUsuario, fullTitulo,fullHimno,fullFecha,fullUrl;
    String categoria;
    LinearLayout contencarga;
    TextView info;
    TextView txtnombreusuario,txtcorreousuario,txtcount;
    private DatabaseReference mUsuario;
    private ValueEventListener usuarioListener;
    private FirebaseAuth mAuth;
    ImageButton atras;
    String user;
    private PublicidadBanner publicidadAdMob;
    private DatabaseReference listaRef;
    private RecyclerView mPostRV;
    private View adViewBottom;
    /**
     * Ad unit id passed to PublicidadBanner for the bottom banner.
     */
    private String idAdViewBottom = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    /**
     * Layout manager scroll state, saved in onPause and reapplied after each loader sets a new
     * adapter, so a reload can keep the list at the position the user left.
     */
    Parcelable state;
    /**
     * Preferences file "myPreferences", opened in private mode; the shown code writes only the
     * user's email, under key "correo".
     */
    SharedPreferences mPref;
    SharedPreferences.Editor editor;


    @Override
    public void onPause(){
        // This is captured on every pause, for example when VerAgregado opens, and is reused by
        // whichever loader runs next.
        state = mPostRV.getLayoutManager().onSaveInstanceState(); //save listview state @ onPause
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AppThems(ListaAgregados.this);
        setContentView(R.layout.activity_lista_agregados);
        this.setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // getSupportActionBar returns the toolbar set on the line above, which is why the title
        // can be set right away.
        getSupportActionBar().setTitle("Mis Himnos");

        ImageButton btnflechaatras = (ImageButton) findViewById(R.id.btnflechaatras);
        btnflechaatras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        CardView btnvertodos = (CardView) findViewById(R.id.cardvertodos);
        btnvertodos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switches from the user's own hymns to every hymn, sorted by title, and fills the
                // total count.
                mostrarTodos();
            }
        });
        FloatingActionButton btneditar = (FloatingActionButton) findViewById(R.id.btneditar);
        btneditar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ListaAgregados.this, AgregarHimno.class);
                startActivity(intent);
            }
        });


        // Inicializar objeto Autenticacion de Firebase
        mAuth = FirebaseAuth.getInstance();
        // The banner helper gets this activity, then the bottom ad view and its unit id.
        publicidadAdMob = new PublicidadBanner(this);
        adViewBottom = this.findViewById(R.id.adViewBottom);
        publicidadAdMob.adViewBottom(adViewBottom, idAdViewBottom);

        FrameLayout statusBarTop = findViewById(R.id.statusBar);
        new NavigationBarStatusBar(this,statusBarTop);

        // The lists are created once here and reused by every load; each new adapter is given
        // these same instances.
        fullId = new ArrayList<>();
        fullUsuario = new ArrayList<>();
        fullTitulo = new ArrayList<>();
        fullHimno = new ArrayList<>();
        fullFecha = new ArrayList<>();
        fullUrl = new ArrayList<>();

        contencarga = (LinearLayout) findViewById(R.id.linearcarga);
        info = (TextView) findViewById(R.id.tvinfo);
        txtnombreusuario = (TextView) findViewById(R.id.txtnombreusuario);
        txtcorreousuario = (TextView) findViewById(R.id.txtcorreousuario);
        txtcount = (TextView) findViewById(R.id.txtcount);

        FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
        // All hymn reads target the "Himnos" child. keepSynced(true) makes the client keep a local
        // copy of this node up to date, so hymns already loaded stay readable without a
        // connection, as the offline notice in onStart says.
        listaRef = firebaseDatabase.getReference().child("Himnos");
        listaRef.keepSynced(true);
        mPostRV = (RecyclerView) findViewById(R.id.post_rv);
        mPostRV.setHasFixedSize(true);
        mPostRV.setLayoutManager(new LinearLayoutManager(this));

        // The editor is created once and reused; each write in the user listener is followed by
        // apply(), which saves asynchronously.
        mPref = getApplicationContext().getSharedPreferences("myPreferences", MODE_PRIVATE);
        editor = mPref .edit();


    }//Fin onCreate

    @Override
    protected void onStart() {
        super.onStart();


        // This only shows the notice and loading still continues below; the notice is hidden only
        // when a loader adds at least one hymn.
        if(!verificaConexion(ListaAgregados.this)) {
            info.setText("En este momento no tienes conexion a internet.\nDebes conectarte a una red y esperar a que carguen los himnos para que posteriormente puedas acceder a ellos sin internet");
            info.setVisibility(View.VISIBLE);
        }


        // With no signed-in user the activity opens login and finishes, so no listener is attached
        // in this call.
        if (mAuth.getCurrentUser() == null) {

            Intent i = new Intent(ListaAgregados.this, LoginActivity.class);
            startActivity(i);
            finish();

        } else {
            // After the next two lines mUsuario is the "usuarios" root. The listener below and its
            // removal in onStop both use its child keyed by the uid, so both refer to the same
            // node.
            mUsuario = FirebaseDatabase.getInstance().getReference().child("usuarios").child(mAuth.getCurrentUser().getUid());
           user = mAuth.getCurrentUser().getUid();
            mUsuario = FirebaseDatabase.getInstance().getReference().child("usuarios");
            // A persistent listener, removed in onStop. Every change to this user's node updates
            // the header and reloads the user's own list.
            usuarioListener = mUsuario.child(user).addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                     // The email is shown, stored in preferences and then used as the filter for
                     // mostrarLista, in that order.
                     String correo = dataSnapshot.child("correo").getValue(String.class);
                    txtcorreousuario.setText(correo);
                    editor . putString("correo", correo);
                    editor.apply();
                    String nombre = dataSnapshot.child("nombre").getValue(String.class);
                    txtnombreusuario.setText(nombre);

                    // This runs on every change to the user node, so a changed email reloads the
                    // list using the new value as the filter.
                    mostrarLista(correo);

                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                    // The loading layout is hidden on failure so it does not stay on screen.
                    contencarga.setVisibility(View.GONE);
                    Toast.makeText(ListaAgregados.this, "No se pudo cargar", Toast.LENGTH_SHORT).show();
                }
            });

        }




    }//Fin onStart

    @Override
    protected void onStop() {
        super.onStop();
        // The guard skips removal when this activity has not added a listener, such as when
        // onStart went to login on the first start.
        if (usuarioListener != null) {
            mUsuario.child(user).removeEventListener(usuarioListener);
        }
    }
    /**
     * Reads the whole "Himnos" node once and keeps hymns whose title or text contains the query,
     * ignoring case. It stops after 15 matches and covers all hymns, not only the user's. For
     * example, the query "paz" with 40 hymns, of which the 3rd, 9th and 22nd match, gives three
     * rows. An empty query matches every hymn because every string contains "", so the first 15
     * children are shown.
     */
    private void setAdapter(final String searchedString) {
        listaRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot1) {
                fullTitulo.clear();
                fullHimno.clear();
                fullUsuario.clear();
                fullId.clear();
                fullFecha.clear();
                fullUrl.clear();

                // Current child views are cleared before the new adapter is set.
                mPostRV.removeAllViews();

                int counter = 0;
                for (DataSnapshot snapshot : snapshot1.getChildren()) {
                    String titulo = snapshot.child("titulo").getValue(String.class);
                    String himno = snapshot.child("himno").getValue(String.class);
                    String usuario = snapshot.child("usuario").getValue(String.class);
                    String fecha = snapshot.child("fecha").getValue(String.class);
                    String url = snapshot.child("url").getValue(String.class);

                    final String id = snapshot.child("idh").getValue(String.class);

                    // Lowercasing both sides makes the match case-insensitive, so "Gracia" finds
                    // "gracia admirable". Because of the else-if, a hymn that matches in both
                    // title and text is added only once.
                    if (titulo.toLowerCase().contains(searchedString.toLowerCase())) {
                        fullId.add(id);
                        fullUsuario.add(usuario);
                        fullTitulo.add(titulo);
                        fullHimno.add(himno);
                        fullFecha.add("Subido el: "+fecha);
                        fullUrl.add(url);
                        counter++;
                    }else if( himno.toLowerCase().contains(searchedString.toLowerCase())){
                        fullId.add(id);
                        fullUsuario.add(usuario);
                        fullTitulo.add(titulo);
                        fullHimno.add(himno);
                        fullFecha.add("Subido el: "+fecha);
                        fullUrl.add(url);
                        counter++;
                    }
                    // counter counts only accepted hymns, so the loop ends right after the 15th
                    // match even if more children remain.
                    if (counter == 15) {
                        break;
                    }
                }
                // A new adapter is built on each load over the same list objects, and the click
                // listener is attached to it afterwards.
                agregadosAdapter = new AgregadosAdapter(ListaAgregados.this, fullId, fullUsuario, fullTitulo,fullHimno,fullFecha,fullUrl);
                mPostRV.setAdapter(agregadosAdapter);
                // The state saved in onPause is applied to the layout manager after the new
                // adapter is in place.
                if (state != null) {
                    mPostRV.getLayoutManager().onRestoreInstanceState(state);
                }
                agregadosAdapter.setOnClickListener(new ViewHolder.ClickListener() {

                    @Override
                    public void onItemClick(View view, int position) {
                        // The "id" extra is the row's adapter position as text, for example "0"
                        // for the first row, while "idh" carries the hymn's stored id.
                        String nposicion = position + "";
                        TextView idth        = (TextView) view.findViewById(R.id.tvid);
                        TextView tvtitulo   = (TextView) view.findViewById(R.id.tvtitulo);
                        TextView tvhimno     = (TextView) view.findViewById(R.id.tvhimno);
                        TextView tvusuario   = (TextView) view.findViewById(R.id.tvusuario);
                        TextView tvfecha     = (TextView) view.findViewById(R.id.tvfecha);
                        TextView tvurl = (TextView) view.findViewById(R.id.tvurl);

                        // Values are read back from the tapped row's TextViews rather than from
                        // the lists, so the extras hold the text shown in that row.
                        String id  = idth.getText().toString();
                        String rtitulo = tvtitulo.getText().toString();
                        String rhimno  = tvhimno.getText().toString();
                        String rusuario  = tvusuario.getText().toString();
                        String rfecha = tvfecha.getText().toString();
                        String rurl = tvurl.getText().toString();

                        Intent intent = new Intent(view.getContext(), VerAgregado.class);

                        intent.putExtra("id", nposicion);
                        intent .putExtra("idh", id);
                        intent .putExtra("titulo", rtitulo);
                        intent .putExtra("himno", rhimno);
                        intent .putExtra("usuario", rusuario);
                        intent .putExtra("fecha", rfecha);
                        intent.putExtra("url", rurl);

                        startActivity(intent);

                    }

                    // A long press does nothing.
                    @Override
                    public void onItemLongClick(View view, int position) {

                    }
                });
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                contencarga.setVisibility(View.GONE);
                Toast.makeText(ListaAgregados.this, "No se pudo cargar", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Loads, once, the hymns whose "usuario" field equals the given email, using orderByChild with
     * equalTo, so only that user's uploads appear. Unlike the search, it has no count limit. Each
     * date gets the "Subido el: " prefix before it is stored in fullFecha.
     */
    public void mostrarLista(String correo){

        listaRef.orderByChild("usuario").equalTo(correo).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot1) {
                fullTitulo.clear();
                fullHimno.clear();
                fullUsuario.clear();
                fullId.clear();
                fullFecha.clear();
                fullUrl.clear();

                mPostRV.removeAllViews();
                for (DataSnapshot snapshot : snapshot1.getChildren()) {

                    String titulo = snapshot.child("titulo").getValue(String.class);
                    String himno = snapshot.child("himno").getValue(String.class);
                    String usuario = snapshot.child("usuario").getValue(String.class);
                    String fecha = snapshot.child("fecha").getValue(String.class);
                    String url = snapshot.child("url").getValue(String.class);
                    final String id = snapshot.child("idh").getValue(String.class);


                    fullTitulo.add(titulo);
                    fullHimno.add(himno);
                    fullUsuario.add(usuario);
                    fullId.add(id);
                    fullFecha.add("Subido el: "+fecha);
                    fullUrl.add(url);
                    // The notice is hidden only inside the loop, so with no matching hymns it
                    // stays as it was.
                    info.setVisibility(View.GONE);
                    contencarga.setVisibility(View.GONE);
                }
                // The loading layout is hidden again after the loop, so it also disappears when
                // the query returns no hymns and the loop never runs.
                contencarga.setVisibility(View.GONE);
                agregadosAdapter = new AgregadosAdapter(ListaAgregados.this, fullId, fullUsuario, fullTitulo,fullHimno,fullFecha,fullUrl);
                mPostRV.setAdapter(agregadosAdapter);
                if (state != null) {
                    mPostRV.getLayoutManager().onRestoreInstanceState(state);
                }
                // Same tap handling as in setAdapter, attached to this load's new adapter.
                agregadosAdapter.setOnClickListener(new ViewHolder.ClickListener() {

                    @Override
                    public void onItemClick(View view, int position) {
                        String nposicion = position + "";
                        TextView idth        = (TextView) view.findViewById(R.id.tvid);
                        TextView tvtitulo   = (TextView) view.findViewById(R.id.tvtitulo);
                        TextView tvhimno     = (TextView) view.findViewById(R.id.tvhimno);
                        TextView tvusuario   = (TextView) view.findViewById(R.id.tvusuario);
                        TextView tvfecha     = (TextView) view.findViewById(R.id.tvfecha);
                        TextView tvurl = (TextView) view.findViewById(R.id.tvurl);

                        String id  = idth.getText().toString();
                        String rtitulo = tvtitulo.getText().toString();
                        String rhimno  = tvhimno.getText().toString();
                        String rusuario  = tvusuario.getText().toString();
                        String rfecha = tvfecha.getText().toString();
                        String rurl = tvurl.getText().toString();

                        Intent intent = new Intent(view.getContext(), VerAgregado.class);
                        intent.putExtra("id", nposicion);
                        intent .putExtra("idh", id);
                        intent .putExtra("titulo", rtitulo);
                        intent .putExtra("himno", rhimno);
                        intent .putExtra("usuario", rusuario);
                        intent .putExtra("fecha", rfecha);
                        intent.putExtra("url", rurl);
                        startActivity(intent);

                    }

                    @Override
                    public void onItemLongClick(View view, int position) {

                    }
                });
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                contencarga.setVisibility(View.GONE);
                Toast.makeText(ListaAgregados.this, "No se pudo cargar", Toast.LENGTH_SHORT).show();
            }
        });

    }
    /**
     * Loads every hymn once, ordered by the "titulo" field, and getChildren yields the children in
     * that order. It has no count limit. The result stays until the next load, which can be the
     * user listener firing again on a change to the user node.
     */
    public void mostrarTodos(){
        listaRef.orderByChild("titulo").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot1) {

                    // The count covers the whole node. Every child is added to the lists below, so
                    // it equals the number of rows, for example "128" for 128 hymns.
                    txtcount.setText(String.valueOf(snapshot1.getChildrenCount()));



                fullTitulo.clear();
                fullHimno.clear();
                fullUsuario.clear();
                fullId.clear();
                fullFecha.clear();
                fullUrl.clear();

                mPostRV.removeAllViews();
                for (DataSnapshot snapshot : snapshot1.getChildren()) {
                    String titulo = snapshot.child("titulo").getValue(String.class);
                    String himno = snapshot.child("himno").getValue(String.class);
                    String usuario = snapshot.child("usuario").getValue(String.class);
                    String fecha = snapshot.child("fecha").getValue(String.class);
                    String url = snapshot.child("url").getValue(String.class);
                    final String id = snapshot.child("idh").getValue(String.class);

                    fullTitulo.add(titulo);
                    fullHimno.add(himno);
                    fullUsuario.add(usuario);
                    fullId.add(id);
                    fullFecha.add("Subido el: "+fecha);
                    fullUrl.add(url);
                    // This hides the offline or empty notice as soon as one hymn is added.
                    info.setVisibility(View.GONE);
                    contencarga.setVisibility(View.GONE);
                }
                // Hidden after the loop as well, for the same empty-result reason as in
                // mostrarLista.
                contencarga.setVisibility(View.GONE);
                agregadosAdapter = new AgregadosAdapter(ListaAgregados.this, fullId, fullUsuario, fullTitulo,fullHimno,fullFecha,fullUrl);
                mPostRV.setAdapter(agregadosAdapter);
                if (state != null) {
                    mPostRV.getLayoutManager().onRestoreInstanceState(state);
                }
                agregadosAdapter.setOnClickListener(new ViewHolder.ClickListener() {

                    @Override
                    public void onItemClick(View view, int position) {
                        String nposicion = position + "";
                        TextView idth        = (TextView) view.findViewById(R.id.tvid);
                        TextView tvtitulo   = (TextView) view.findViewById(R.id.tvtitulo);
                        TextView tvhimno     = (TextView) view.findViewById(R.id.tvhimno);
                        TextView tvusuario   = (TextView) view.findViewById(R.id.tvusuario);
                        TextView tvfecha     = (TextView) view.findViewById(R.id.tvfecha);
                        TextView tvurl = (TextView) view.findViewById(R.id.tvurl);
                        String id  = idth.getText().toString();
                        String rtitulo = tvtitulo.getText().toString();
                        String rhimno  = tvhimno.getText().toString();
                        String rusuario  = tvusuario.getText().toString();
                        String rfecha = tvfecha.getText().toString();
                        String rurl = tvurl.getText().toString();

                        Intent intent = new Intent(view.getContext(), VerAgregado.class);
                        intent.putExtra("id", nposicion);
                        intent .putExtra("idh", id);
                        intent .putExtra("titulo", rtitulo);
                        intent .putExtra("himno", rhimno);
                        intent .putExtra("usuario", rusuario);
                        intent .putExtra("fecha", rfecha);
                        intent.putExtra("url", rurl);
                        startActivity(intent);

                    }

                    @Override
                    public void onItemLongClick(View view, int position) {

                    }
                });


                }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // On a failed read the list keeps whatever it showed before, and only the loading
                // layout and a toast change.
                contencarga.setVisibility(View.GONE);
                Toast.makeText(ListaAgregados.this, "No se pudo cargar", Toast.LENGTH_SHORT).show();
            }
        });

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_lista_agregados, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        // This gets the SearchView set as the action view of the search menu item.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Submitting and every text change both run a new single read of the whole node.
                // Returning false leaves the SearchView's default handling in place.
                setAdapter(s);
                return false;
            }
            @Override
            public boolean onQueryTextChange(String s) {
                setAdapter(s);
                return false;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Only the sign-out item is handled here; other item ids go to the superclass.
        if(id == R.id.menu_cerrar_sesion){
            dialogCerrarSesion();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    private void dialogCerrarSesion() {
        // Confirmation dialog shown before signing out.
        new AlertDialog.Builder(this)
                .setTitle("Cerrar Sesión")
                .setMessage("¿Seguro desea cerrar sesión?")
                .setIcon(R.mipmap.ic_launcher)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        // After sign-out the activity closes, and the next start of this activity
                        // finds no current user and opens LoginActivity.
                        FirebaseAuth.getInstance().signOut();
                        finish();
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel just closes the dialog and leaves the session as it is.
                        dialog.cancel();
                    }
                }).show();
    }

    /**
     * Returns true if either of the first two entries from getAllNetworkInfo is in state
     * CONNECTED; entries after the second are not checked. An empty array skips the loop and gives
     * false. For example, with a connected network at index 0 the result is true.
     */
    public static boolean verificaConexion(Context ctx) {
        boolean bConectado = false;
        ConnectivityManager connec = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No sólo wifi, también GPRS
        NetworkInfo[] redes = connec.getAllNetworkInfo();
        // este bucle debería no ser tan ñapa
        for (int i = 0; i < 2 && i < redes.length; i++) {
            // ¿Tenemos conexión? ponemos a true
            if (redes[i].getState() == NetworkInfo.State.CONNECTED) {
                bConectado = true;
            }
        }
        return bConectado;
    }

    /**
     * Back finishes this activity directly.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
