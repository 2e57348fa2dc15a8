/*
 * Checks that name, e-mail and password are filled, then signs in with Firebase Authentication. No
 * account is created here, so the account must already exist. On success it writes the typed name
 * and e-mail under the user's uid and moves on. On failure it only shows a toast and keeps the
 * form.
 */
package com.dormezo.himnarioadoracion;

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
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.dormezo.himnarioadoracion.includes.AppThems;
import com.dormezo.himnarioadoracion.includes.NavigationBarStatusBar;

/**
 * Signs in with e-mail and password and leaves the user node "usuarios/<uid>" with "correo" and
 * "nombre", which ListaAgregados reads. Then opens ListaAgregados and closes itself.
 */
public class LoginActivity extends AppCompatActivity {
    /**
     * The name plays no part in signing in. It is only stored in the user node afterwards.
     */
    private EditText etnombre, etcorreo, etcontrasena;
    private FirebaseAuth mAuth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied before setContentView so the layout is inflated with the saved theme.
        new AppThems(LoginActivity.this);
        setContentView(R.layout.activity_login);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle("");

        ImageButton btnatras = (ImageButton) findViewById(R.id.btnflechaatras);
        btnatras.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        FrameLayout statusBar = findViewById(R.id.statusBar);
        new NavigationBarStatusBar(LoginActivity.this, statusBar);

        mAuth = FirebaseAuth.getInstance();
        etnombre = findViewById(R.id.etnombre);
        etcorreo = findViewById(R.id.etcorreo);
        etcontrasena = findViewById(R.id.etcontrasena);

        Button btningresar = findViewById(R.id.btningresar);
        btningresar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ingresar();
            }
        });
    }

    private void ingresar() {
        // Final because the completion callback reads them after the asynchronous sign-in. Name
        // and e-mail are trimmed, but the password is sent exactly as typed.
        final String nombre = etnombre.getText().toString().trim();
        final String correo = etcorreo.getText().toString().trim();
        String contrasena = etcontrasena.getText().toString();

        // The checks stop at the first empty field, which gets the error and the focus. Sign-in is
        // attempted only when all three have text.
        if (nombre.equals("")) {
            etnombre.setError("Falta escribir el nombre");
            etnombre.requestFocus();
        } else if (correo.equals("")) {
            etcorreo.setError("Falta escribir el correo");
            etcorreo.requestFocus();
        } else if (contrasena.equals("")) {
            etcontrasena.setError("Falta escribir la contraseña");
            etcontrasena.requestFocus();
        } else {
            // Passing this activity ties the listener to its lifecycle, so it is removed when the
            // activity stops.
            mAuth.signInWithEmailAndPassword(correo, contrasena).addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                @Override
                public void onComplete(@NonNull Task<AuthResult> task) {
                    if (task.isSuccessful()) {
                        // The user node ListaAgregados reads for its header and the user's list.
                        DatabaseReference mUsuario = FirebaseDatabase.getInstance().getReference("usuarios")
                                .child(task.getResult().getUser().getUid());
                        // Both values are overwritten on every sign-in, so the stored name is
                        // whatever was typed last. These writes are not awaited before moving on.
                        mUsuario.child("correo").setValue(correo);
                        mUsuario.child("nombre").setValue(nombre);
                        startActivity(new Intent(LoginActivity.this, ListaAgregados.class));
                        // Finishing keeps the login screen out of the back stack, so going back
                        // from ListaAgregados does not return here.
                        finish();
                    } else {
                        Toast.makeText(LoginActivity.this, "No se ha podido iniciar sesión", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }
}
