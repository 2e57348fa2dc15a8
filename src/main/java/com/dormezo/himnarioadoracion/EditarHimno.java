/*
 * Lets a signed-in user edit a hymn stored under the Firebase "Himnos" node. onCreate reads the
 * hymn's id, user, title and text from the launching Intent, fills two EditTexts and wires the
 * edit button to overwrite the child with that id. The button writes only while the static
 * usuarioId is empty, and it rejects an empty title or text. A successful write clears the fields
 * and opens a success dialog that closes the activity and triggers the interstitial. onStart sends
 * the user to LoginActivity when FirebaseAuth has no current user, and a guide dialog keeps
 * appearing until its checkbox is ticked.
 */
package com.dormezo.himnarioadoracion;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.dormezo.himnarioadoracion.includes.AppThems;
import com.dormezo.himnarioadoracion.includes.NavigationBarStatusBar;
import com.dormezo.himnarioadoracion.includes.PublicidadBanner;
import com.dormezo.himnarioadoracion.includes.PublicidadIntertistialAd;
import com.dormezo.himnarioadoracion.includes.SharedPref;
import com.dormezo.himnarioadoracion.model.HimnosFirebase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class EditarHimno extends AppCompatActivity {
    private EditText ettitulo, ethimno, autor;
    CollapsingToolbarLayout collapsingToolbarLayout;
    /**
     * Mirrors "isLoad" in the "preferenciasMensaje" file; false, which is also the default when
     * nothing was ever saved, means the guide dialog is shown.
     */
    private boolean estado;
    Button salir, btnCancelar, btnGuardar;
    TextView categoria;
    EditText etUsuario, etContrasena, etDescripcion;
    TextView titulobaner, subtitulobaner, ipusuario;
    String sttitulo, sthimno, stusuario, stidhimno;
    /**
     * Static, so one value is shared by every instance of this activity; the edit button saves
     * only while it is null or empty.
     */
    public static String usuarioId;

    String user;
    ImageButton guardar;
    String fecha_sistema;
    /**
     * Calendar.getInstance() captures the current time once, when the activity object is created;
     * the click handler reads day, month and year from it without refreshing, so the saved date is
     * the one from when the screen was created.
     */
    Calendar calendario = Calendar.getInstance();
    int dia, mes, ano;
    private FirebaseAuth mAuth;
    // Referencia DB
    private DatabaseReference mUsuario;
    DatabaseReference databaseReference;
    private DatabaseReference mUserRef;
    List<HimnosFirebase> himnos;
    SharedPreferences mPref;
    SharedPreferences.Editor editor;

    //ADMOB
    private View adViewBottom;
    private PublicidadBanner publicidadAdMob;
    private PublicidadIntertistialAd publicidadIntertistialAd;
    private String idAdViewBottom = "YOUR_ADMOB_BANNER_ID";
    private String idintertistial = "YOUR_ADMOB_INTERSTITIAL_ID";

    private InterstitialAd interstitialAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Constructed before setContentView, so any theme it sets on the activity is in place when
        // the layout is inflated.
        new AppThems(this);

        setContentView(R.layout.editar_himno);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Obtener SharedPreferences
        mPref = getApplicationContext().getSharedPreferences("myPreferences", MODE_PRIVATE);
        editor = mPref.edit();
        himnos = new ArrayList<>();


        //Preferencia que muestra el mensaje al ingresar por primera vez
        cargarPreferenciasMensaje();
        // estado stays false until the user ticks the box in the guide, so the dialog reappears on
        // every visit until then; the dialog uses its own layout, so it does not depend on the
        // fields bound below.
        if (estado == false) {
            dialogoEntrada();
        }

        // An absent extra yields null, and setText(null) on the fields below leaves them empty.
        sttitulo = getIntent().getStringExtra("titulo");
        sthimno = getIntent().getStringExtra("himno");
        stusuario = getIntent().getStringExtra("usuario");
        stidhimno = getIntent().getStringExtra("idhimno");

        //obtenemos la referencia de la base de datos
        databaseReference = FirebaseDatabase.getInstance().getReference("Himnos");

        // The listener is registered before ettitulo and ethimno are bound further down; it reads
        // them only when clicked, after onCreate has returned, so they are set by then.
        Button btneditar = findViewById(R.id.btneditar);
        btneditar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPref.getString("correo", "");


                String titulo = ettitulo.getText().toString();
                String himno = ethimno.getText().toString();


                dia = calendario.get(Calendar.DAY_OF_MONTH);
                // Calendar.MONTH is zero-based, so the third month reads 2 and mes becomes 3; day
                // 5 of that month gives "5/3/" followed by the year and a trailing space.
                mes = calendario.get(Calendar.MONTH) + 1;
                ano = calendario.get(Calendar.YEAR);
                fecha_sistema = dia + "/" + mes + "/" + ano + " ";

                //solo se guarda cuando no hay un usuarioId asignado
                if (TextUtils.isEmpty(usuarioId)) {
                    String localKey = "";

                    // The title is checked first, so with both fields empty only the title gets
                    // the error and focus; equals("") is an exact match, so text made only of
                    // spaces passes.
                    if (titulo.equals("")) {
                        ettitulo.setError("Falta escribir el título");
                        ettitulo.requestFocus();

                    } else if (himno.equals("")) {
                        ethimno.setError("Falta escribir el himno");
                        ethimno.requestFocus();

                    } else {

                        //creamos una key unica
                        databaseReference.push().getKey();
                        //guardamos los datos en el objeto
                        HimnosFirebase himnosFirebase = new HimnosFirebase(stidhimno, stusuario, titulo, himno, fecha_sistema, localKey);
                        //guardamos el objeto en firebase

                        databaseReference.child(stidhimno).setValue(himnosFirebase)
                                .addOnCompleteListener(new OnCompleteListener<Void>() {
                                    @Override
                                    public void onComplete(Task<Void> task) {
                                        // On success the fields are cleared before the dialog that
                                        // finishes the activity; on failure they keep the user's
                                        // text so the button can be pressed again.
                                        if (task.isSuccessful()) {
                                            ettitulo.setText("");
                                            ethimno.setText("");
                                            ettitulo.requestFocus();

                                            dialogExitoHimnoEditado();


                                        } else {
                                            //Si se sucede un error
                                            Toast.makeText(EditarHimno.this, "No se ha podido guardar", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                    }
                }
            }
        });

        //SE Carga el idAdd para banner
        publicidadAdMob = new PublicidadBanner(this);
        adViewBottom = findViewById(R.id.adViewBottom);
        publicidadAdMob.adViewBottom(adViewBottom, idAdViewBottom);

        //SE Carga el idAdd para InterstitialAdd
        publicidadIntertistialAd = new PublicidadIntertistialAd(this, idintertistial);


        setSupportActionBar(toolbar);
        // An empty title keeps the toolbar from showing any text.
        getSupportActionBar().setTitle("");

        ImageButton btnatras = findViewById(R.id.btnflechaatras);
        btnatras.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                finish();

            }
        });


        titulobaner = findViewById(R.id.tvtitulobaner);
        subtitulobaner = findViewById(R.id.tvsubtitulobaner);
        ipusuario = findViewById(R.id.tvidusuario);

        ettitulo = findViewById(R.id.ettitulo);
        ettitulo.setText(sttitulo);
        ethimno = findViewById(R.id.ethimno);
        ethimno.setText(sthimno);
        autor = findViewById(R.id.etautor);


        SharedPref sharedPref = new SharedPref(this);
        // When the stored night-mode state is true, both editable fields switch to colorLite text.
        if (sharedPref.loadNightModeState() == true) {

            ettitulo.setTextColor(getResources().getColor(R.color.colorLite));
            ethimno.setTextColor(getResources().getColor(R.color.colorLite));

        }


        FrameLayout statusBar = findViewById(R.id.statusBar);
        new NavigationBarStatusBar(EditarHimno.this, statusBar);


        // Assigned last in onCreate; onStart runs only after onCreate returns, so mAuth is set
        // when it is read there.
        mAuth = FirebaseAuth.getInstance();

    }


    @Override
    public void onStart() {
        super.onStart();

        // Si no hay sesión iniciada se abre el login
        if (mAuth.getCurrentUser() == null) {
            // Finishing after starting the login screen removes this screen from the back stack,
            // so Back from login does not return here.
            startActivity(new Intent(EditarHimno.this, LoginActivity.class));
            finish();
        }
    }

    //--------------INGRESAR------MENSAJE----------------------------------------------

    private void dialogoEntrada() {

        // The guide is not cancelable, spans the full width and sits at the top of the window;
        // only its button closes it.
        final Dialog dialogAjustes = new Dialog(this);
        dialogAjustes.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialogAjustes.setContentView(R.layout.guia_guardar);
        dialogAjustes.setCancelable(false);

        dialogAjustes.getWindow().getAttributes().gravity = Gravity.TOP;
        dialogAjustes.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);

        TextView mensaje = dialogAjustes.findViewById(R.id.tvmensaje);
        mensaje.setText(Html.fromHtml(getString(R.string.mensaje_guardar)));

        CheckBox nomostrar = dialogAjustes.findViewById(R.id.chek_entendido);

        final Button botonentendido = dialogAjustes.findViewById(R.id.boton_entendido);
        botonentendido.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Ticking the box stores true, so cargarPreferenciasMensaje yields true next time
                // and the guide is skipped; leaving it unticked stores nothing and the guide
                // returns.
                dialogAjustes.cancel();

                if (nomostrar.isChecked()) {
                    guardarPreferenciasMensaje(true);
                }

            }
        });
        dialogAjustes.show();

    }

    //-----------------------INGRESAR--CHECK-PREFERENCIAS----------------------------------------------

    private void cargarPreferenciasMensaje() {
        // Uses its own file, "preferenciasMensaje", separate from the "myPreferences" file held in
        // mPref.
        SharedPreferences preferences = getSharedPreferences("preferenciasMensaje", Context.MODE_PRIVATE);
        estado = preferences.getBoolean("isLoad", false);
    }

    private void guardarPreferenciasMensaje(boolean valor) {
        SharedPreferences preferences = getSharedPreferences("preferenciasMensaje", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isLoad", valor);
        // commit writes synchronously on the calling thread before returning.
        editor.commit();
    }

    //------------------------------------------------------------------------------------------------


    private void dialogCerrarSesion() {

        // Yes signs out of FirebaseAuth and closes this screen; No only dismisses the dialog.
        new AlertDialog.Builder(this)
                .setTitle("Cerrar Sesión")
                .setMessage("¿Seguro desea cerrar sesión?")
                .setIcon(R.mipmap.ic_launcher)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        FirebaseAuth.getInstance().signOut();
                        finish();
                    }})
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();

    }

    private void dialogExitoHimnoEditado() {

        // Not cancelable, so the user must press OK, which dismisses it and finishes the activity.
        new AlertDialog.Builder(this)
                .setTitle("Bien hecho!!")
                .setMessage("Se realizaron los cambios al himno")
                .setIcon(R.drawable.ic_exito)
                .setCancelable(false)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        dialog.cancel();
                        finish();

                    }
                })
                .show();
        // Called right after show() returns, without waiting for the user to press OK.
        publicidadIntertistialAd.mostrar();

    }


    @Override
    public void onBackPressed() {
        // Finishes directly without calling super.
        finish();
    }

}
