/*
 * Collects a title, the hymn text and an optional link, checks that the first two are filled, and
 * writes one record under the Firebase node opened in onCreate. onStart sends a visitor without a
 * session to LoginActivity and closes this screen, which is what guardar relies on when it reads
 * the current user's e-mail. The write is asynchronous. The success dialog, and the finish it
 * leads to, only come from the completion callback. A failed write leaves the form filled in so
 * the user can try again.
 */
package com.dormezo.himnarioadoracion;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.dormezo.himnarioadoracion.includes.AppThems;
import com.dormezo.himnarioadoracion.includes.NavigationBarStatusBar;
import com.dormezo.himnarioadoracion.includes.PublicidadBanner;
import com.dormezo.himnarioadoracion.model.HimnosFirebase;

import java.util.Calendar;

/**
 * Uploads a new hymn under "Himnos" with a push key, as the signed-in user's e-mail, in the shape
 * ListaAgregados reads (idh, usuario, titulo, himno, fecha, url).
 */
public class AgregarHimno extends AppCompatActivity {
    private EditText ettitulo, ethimno, eturl;
    private FirebaseAuth mAuth;
    /**
     * Set in onCreate to the "Himnos" node. Each save adds a new child under it.
     */
    DatabaseReference databaseReference;

    private View adViewBottom;
    private PublicidadBanner publicidadAdMob;
    private String idAdViewBottom = "YOUR_ADMOB_BANNER_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so the saved theme is in effect when the layout is inflated.
        new AppThems(this);
        setContentView(R.layout.activity_agregar_himno);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // getSupportActionBar is only non-null here because the toolbar was set as the action bar
        // on the line above.
        getSupportActionBar().setTitle("");

        ImageButton btnatras = findViewById(R.id.btnflechaatras);
        btnatras.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        publicidadAdMob = new PublicidadBanner(this);
        adViewBottom = findViewById(R.id.adViewBottom);
        publicidadAdMob.adViewBottom(adViewBottom, idAdViewBottom);

        FrameLayout statusBar = findViewById(R.id.statusBar);
        new NavigationBarStatusBar(AgregarHimno.this, statusBar);

        // Must be assigned here because onStart, which runs after onCreate, reads mAuth straight
        // away.
        mAuth = FirebaseAuth.getInstance();
        databaseReference = FirebaseDatabase.getInstance().getReference("Himnos");
        ettitulo = findViewById(R.id.ettitulo);
        ethimno = findViewById(R.id.ethimno);
        eturl = findViewById(R.id.eturl);

        Button btnguardar = findViewById(R.id.btnguardar);
        btnguardar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                guardar();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Si no hay sesión iniciada se abre el login
        if (mAuth.getCurrentUser() == null) {
            startActivity(new Intent(AgregarHimno.this, LoginActivity.class));
            // Closing this screen means a successful login does not come back here. LoginActivity
            // opens ListaAgregados instead.
            finish();
        }
    }

    private void guardar() {
        String titulo = ettitulo.getText().toString();
        String himno = ethimno.getText().toString();
        String url = eturl.getText().toString().trim();

        // The checks stop at the first empty field, which gets the error and the focus. Nothing is
        // written until both title and hymn have text, while the link may stay empty.
        if (titulo.equals("")) {
            ettitulo.setError("Falta escribir el título");
            ettitulo.requestFocus();
        } else if (himno.equals("")) {
            ethimno.setError("Falta escribir el himno");
            ethimno.requestFocus();
        } else {
            // Same date form as EditarHimno: day/month/year and a trailing space.
            Calendar calendario = Calendar.getInstance();
            // Calendar.MONTH counts from 0, hence the +1. On the 5th of the third month fecha
            // begins "5/3/", with no zero padding.
            String fecha = calendario.get(Calendar.DAY_OF_MONTH) + "/" + (calendario.get(Calendar.MONTH) + 1)
                    + "/" + calendario.get(Calendar.YEAR) + " ";
            // push() only makes a reference with a generated key and writes nothing. The same key
            // is used as the child name and also stored inside the record, so each record carries
            // its own path.
            String key = databaseReference.push().getKey();
            HimnosFirebase himnosFirebase = new HimnosFirebase(key, mAuth.getCurrentUser().getEmail(), titulo, himno, fecha, url);
            // The listener runs after the server answers, on the main thread, so it can show the
            // dialog or the toast directly.
            databaseReference.child(key).setValue(himnosFirebase).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    if (task.isSuccessful()) {
                        dialogExitoHimnoAgregado();
                    } else {
                        Toast.makeText(AgregarHimno.this, "No se ha podido guardar", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    private void dialogExitoHimnoAgregado() {
        // Not cancelable, so the button is the only way out. It closes the dialog and then this
        // screen.
        new AlertDialog.Builder(this)
                .setTitle("Bien hecho!!")
                .setMessage("Se subió el himno")
                .setIcon(R.drawable.ic_exito)
                .setCancelable(false)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                        finish();
                    }
                })
                .show();
    }
}
