/*
 * Reads one station once from the Realtime Database under "Radios" and the received "id". It shows
 * the station's name and country and keeps its stream address in url. Whether mediaPlayer is null
 * is the only playing state: the button calls reproducir when it is null and detener otherwise.
 * reproducir builds a player and prepares it in the background, starting it from the prepared
 * callback. Any failure goes through noSePuedeReproducir, which shows a message and releases the
 * player through detener, and onDestroy releases a player still alive.
 */
package com.dormezo.himnarioadoracion;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.dormezo.himnarioadoracion.includes.AppThems;
import com.dormezo.himnarioadoracion.includes.NavigationBarStatusBar;
import com.dormezo.himnarioadoracion.includes.PublicidadBanner;
import com.dormezo.himnarioadoracion.model.PostRadios;

import java.io.IOException;

/**
 * Plays one station of "Radios", whose key ListaRadios passes as "id". The button starts the
 * stream (it plays once prepared) and stops it; leaving the screen releases the player.
 */
public class Radio extends AppCompatActivity {

    private TextView tvnombreradio, tvpaisradio;
    private ImageButton btnreproducir;
    private String url;
    /**
     * Null while stopped. reproducir sets it, and detener and onDestroy clear it, so the button
     * reads it to choose between play and stop.
     */
    MediaPlayer mediaPlayer;

    private PublicidadBanner publicidadAdMob;
    private View adViewBottom;
    private String idAdViewBottom = "ca-app-pub-0000000000000000/0000000000";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AppThems(this);
        setContentView(R.layout.activity_radio);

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

        FrameLayout frame = (FrameLayout) findViewById(R.id.statusBar);
        new NavigationBarStatusBar(this, frame);

        tvnombreradio = (TextView) findViewById(R.id.tvnombreradio);
        tvpaisradio = (TextView) findViewById(R.id.tvpaisradio);
        btnreproducir = (ImageButton) findViewById(R.id.btnreproducir);
        btnreproducir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer == null) {
                    reproducir();
                } else {
                    detener();
                }
            }
        });

        String id = getIntent().getStringExtra("id");
        // A single read, not a live listener: later changes to the record do not update the
        // screen, and url stays null until the answer arrives.
        FirebaseDatabase.getInstance().getReference().child("Radios").child(id)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        PostRadios radio = snapshot.getValue(PostRadios.class);
                        // A missing record gives null here, leaving the labels and url unset.
                        if (radio != null) {
                            tvnombreradio.setText(radio.getNombre());
                            tvpaisradio.setText(radio.getPais());
                            url = radio.getUrl();
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {
                    }
                });

        publicidadAdMob = new PublicidadBanner(this);
        adViewBottom = findViewById(R.id.adViewBottom);
        publicidadAdMob.adViewBottom(adViewBottom, idAdViewBottom);
    }

    private void reproducir() {
        // With no address yet (read pending, cancelled or record missing) the tap does nothing and
        // the icon stays on play.
        if (url == null) {
            return;
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                noSePuedeReproducir();
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // a completion listener.
                return true;
            }
        });
        try {
            mediaPlayer.setDataSource(url);
            // prepareAsync returns at once and playback begins only in onPrepared, so the stop
            // icon shows while the stream is still buffering.
            mediaPlayer.prepareAsync();
            btnreproducir.setImageResource(R.drawable.ic_stop);
        } catch (IOException e) {
            noSePuedeReproducir();
        }
    }

    private void noSePuedeReproducir() {
        Toast.makeText(this, "No se pudo reproducir la radio", Toast.LENGTH_SHORT).show();
        detener();
    }

    private void detener() {
        // A released player cannot be reused, which is why reproducir creates a new one each time
        // and the field is cleared here.
        mediaPlayer.release();
        mediaPlayer = null;
        btnreproducir.setImageResource(R.drawable.ic_play);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because the screen may close while stopped, when the field is already null.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
