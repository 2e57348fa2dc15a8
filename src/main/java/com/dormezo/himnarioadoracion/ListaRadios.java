/*
 * Shows a list of radio stations read live from the "Radios" node of Firebase Realtime Database,
 * and opens the Radio screen for the station the user taps. onCreate prepares the theme, the
 * toolbar, a connectivity warning, the loading indicator, the database reference and the banner
 * ad. onStart then binds a FirebaseRecyclerAdapter to that reference and onStop releases it, so
 * the two calls must stay paired. Each bound row fills a ListaViewHolder with the station's name
 * and country and wires its click to the Firebase key at that position.
 */
package com.dormezo.himnarioadoracion;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.dormezo.himnarioadoracion.Interface.ItemClickListener;
import com.dormezo.himnarioadoracion.includes.AppThems;
import com.dormezo.himnarioadoracion.includes.NavigationBarStatusBar;
import com.dormezo.himnarioadoracion.includes.PublicidadBanner;
import com.dormezo.himnarioadoracion.model.PostRadios;
import com.wang.avi.AVLoadingIndicatorView;

public class ListaRadios extends AppCompatActivity{

    private DatabaseReference listaRef;

    /**
     * FirebaseRecyclerAdapter receives this holder by class and builds it from its View
     * constructor, so it stays static with that public constructor. The click listener it forwards
     * to is supplied per row during binding.
     */
    public static class ListaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        View mView;
        private ItemClickListener itemClickListener;

        public RelativeLayout targe;
        public void setItemClickListener(ItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        public ListaViewHolder(View itemView) {
            super(itemView);
            mView= itemView;
            targe = (RelativeLayout)mView.findViewById(R.id.relasn);
            itemView.setOnClickListener(this);
        }

        /**
         * Each setter looks up its TextView on every call instead of caching the view in the
         * holder.
         */
        public void setNombre(String nombre) {
            TextView post_titulo = (TextView) itemView.findViewById(R.id.tvNumeroAdoracion);
            post_titulo.setText(nombre);
        }

        public void setDireccion(String direccion) {
            TextView post_direccion = (TextView) itemView.findViewById(R.id.post_direccion);
            post_direccion.setText(direccion);
        }

        @Override
        public void onClick(View v) {
            // Forwards the tap with the holder's current adapter position and longclick set to
            // false; populateViewHolder must already have set itemClickListener.
            itemClickListener.onClick(v, getAdapterPosition(),false);
        }
    }

    private RecyclerView mPostRV;
    FirebaseRecyclerAdapter<PostRadios,ListaViewHolder> firebaseRecyclerAdapter;

    private PublicidadBanner publicidadAdMob;
    private View adViewBottom;
    private String idAdViewBottom="ca-app-pub-0000000000000000/0000000000";
    public AVLoadingIndicatorView avi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AppThems(this);

        setContentView(R.layout.activity_lista_radios);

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

        TextView tvtitulobaner = (TextView) findViewById(R.id.tvtitulobaner);

        // The missing-connection notice is only a warning, and setup continues below.
        if (!verificaConexion(this)) {
            Snackbar snackbar = Snackbar.make(toolbar, "No tienes conexion a internet", Snackbar.LENGTH_LONG);
            snackbar.getView().setBackgroundColor(ContextCompat.getColor(this, R.color.colorFondoSnack));
            snackbar.show();
        }

        FrameLayout frame = (FrameLayout) findViewById(R.id.statusBar);
        new NavigationBarStatusBar(this,frame);
        avi=(AVLoadingIndicatorView)findViewById(R.id.avi);

        // keepSynced keeps this node's data synchronised in the local Firebase cache even while no
        // listener is attached.
        listaRef = FirebaseDatabase.getInstance().getReference().child("Radios");
        listaRef.keepSynced(true);
        mPostRV = (RecyclerView) findViewById(R.id.post_rv);
        mPostRV.setHasFixedSize(true);
        mPostRV.setLayoutManager(new LinearLayoutManager(this));

        publicidadAdMob = new PublicidadBanner(this);
        adViewBottom = findViewById(R.id.adViewBottom);
        publicidadAdMob.adViewBottom(adViewBottom,idAdViewBottom);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // A new adapter listening on listaRef is created every time the activity starts, and
        // cleaned up when it stops.
        firebaseRecyclerAdapter =
                new FirebaseRecyclerAdapter<PostRadios, ListaViewHolder>(
                        PostRadios.class,
                        R.layout.item_layout_post_radios,
                        ListaViewHolder.class,
                        listaRef) {

                    @Override
                    protected void populateViewHolder(final ListaViewHolder viewHolder, PostRadios model, int position) {
                        viewHolder.setNombre(model.getNombre());
                        // The station's country is shown in the row's direccion text view.
                        viewHolder.setDireccion(model.getPais());
                        // Because the indicator is hidden on each bind, it disappears once the
                        // first row arrives; with an empty node no row binds and the indicator
                        // stays visible.
                        stopAnim();

                        viewHolder.setItemClickListener(new ItemClickListener() {
                            @Override
                            public void onClick(View vista, int posicion, boolean longclick) {
                                Intent intent = new Intent(ListaRadios.this, Radio.class);
                                // The key is read from the adapter at click time, so it matches
                                // the row at the clicked position even if items have moved since
                                // binding.
                                intent.putExtra("id", firebaseRecyclerAdapter.getRef(posicion).getKey());
                                startActivity(intent);
                            }
                        });
                    }
                };
        mPostRV.setAdapter(firebaseRecyclerAdapter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        firebaseRecyclerAdapter.cleanup();
    }

    void startAnim() {
        avi.show();
    }

    void stopAnim() {
        avi.hide();
    }

    /**
     * Returns true when either of the first two entries from getAllNetworkInfo is CONNECTED, and
     * ignores any later entries. For example, entries with the states DISCONNECTED and CONNECTED
     * give true, and an empty array gives false.
     */
    public static boolean verificaConexion(Context ctx) {
        boolean bConectado = false;
        ConnectivityManager connec = (ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No sólo wifi, también GPRS
        NetworkInfo[] redes = connec.getAllNetworkInfo();
        for (int i = 0; i < 2 && i < redes.length; i++) {
            // ¿Tenemos conexión? ponemos a true
            if ((redes[i].getState() == NetworkInfo.State.CONNECTED)  ) {
                bConectado = true;
            }
        }
        return bConectado;
    }
}
