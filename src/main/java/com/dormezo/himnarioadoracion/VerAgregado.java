/*
 * Shows one user-uploaded hymn received through intent extras. The lyrics are HTML-escaped, chord
 * markers in braces become styled spans, and the page is loaded into a WebView against the app's
 * asset folder. The options menu does the rest: it saves the hymn to local favorites or a
 * repertoire through the SQLite query helpers, shifts the key with a semitone counter that is
 * stored with those saves, and controls auto-scroll through a seek bar and a play/stop button. It
 * also sets the text size from a resource array, opens the hymn's URL in a second WebView, and
 * edits or deletes the Firebase record under "Himnos". ConfiguracionesWebView does the scrolling,
 * transposing and styling of the lyrics view, while this activity only keeps the flags that mirror
 * that state. Touches on the lyrics view are counted here: a double tap toggles fullscreen and a
 * triple tap toggles the video panel.
 */
package com.dormezo.himnarioadoracion;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.dormezo.himnarioadoracion.BDSQLITE.ConsultasFavoritos;
import com.dormezo.himnarioadoracion.BDSQLITE.ConsultasHimnosRepertorio;
import com.dormezo.himnarioadoracion.BDSQLITE.ConsultasRepertorio;
import com.dormezo.himnarioadoracion.includes.AppThems;
import com.dormezo.himnarioadoracion.includes.ConfiguracionesWebView;
import com.dormezo.himnarioadoracion.includes.FormularioRegistroRepertorio;
import com.dormezo.himnarioadoracion.includes.NavigationBarStatusBar;
import com.dormezo.himnarioadoracion.includes.PublicidadBanner;
import com.dormezo.himnarioadoracion.includes.PublicidadIntertistialAd;
import com.dormezo.himnarioadoracion.model.Repertorio;

import java.util.ArrayList;

/**
 * Implements OnTouchListener so the lyrics WebView hands its raw touch events to onTouch, which
 * counts taps without consuming the events.
 */
public class VerAgregado extends AppCompatActivity implements View.OnTouchListener {

    Button cerrarvideo;
    WebView webview;
    TextView full_id, full_titulo, full_himno, full_usuario, full_url, full_fecha;
    String titulo, himno, usuario, idhimno, url;
    LinearLayout linear_baner;
    ProgressBar progressBar;
    WebView myWebViewv;
    private ConsultasHimnosRepertorio consultasHimnosRepertorio;
    private ConfiguracionesWebView configuracionesWebView;
    /**
     * True while the double-tap fullscreen mode is on; onTouch flips it each time it enters or
     * leaves that mode.
     */
    boolean bandera;
    private ConsultasFavoritos consultasFavoritos;
    Toolbar toolbar;
    private RelativeLayout contenedorvideo;
    private SeekBar seekBar;
    RelativeLayout contentautodes;
    /**
     * Triple-tap toggle for the video container: 0 means the next triple tap hides it, 1 means the
     * next one shows it again.
     */
    int bany = 0;
    Handler handler = new Handler();
    /**
     * Time of the last ACTION_DOWN, used to tell a tap from a press longer than the system tap
     * timeout.
     */
    long touchDownMs = 0;
    long lastTapTimeMs = 0;
    /**
     * Consecutive quick taps so far; onTouch resets it to 1 when the gap since lastTapTimeMs
     * exceeds the double-tap timeout.
     */
    int numberOfTaps = 0;
    ImageButton ejecutarvelocidad;
    /**
     * estadov becomes 1 after the first auto-scroll request from the menu; banvelo is 0 while the
     * stop icon is shown and 1 while the play icon is shown; numerotono is the current
     * transposition in semitones, kept in 0..11.
     */
    int estadov = 0, banvelo = 0, numerotono = 0;
    SharedPreferences.Editor editor;
    SharedPreferences mPref;
    DatabaseReference databaseReference;

    /**
     * Opening half of the lyrics page; the stylesheet is named relatively so it resolves against
     * the asset base URL passed in reflejarCampos, and the pre tag keeps the line breaks and
     * spacing of the lyrics.
     */
    String html ="<!DOCTYPE html><html><head><meta charset='utf-8'>" +
            "<link href='styleagregado.css' type='text/css' rel='stylesheet' media='screen'><meta name='viewport' content='width=device-width; initial-scale=1.0; maximum-scale=3.0;'>" +
            "</head><body>" +
            "<pre class='himno'>";
    /**
     * Closes the pre block and loads the script files after the lyrics, so the content already
     * exists in the page when they run.
     */
    String htmlcierre = "</pre><script src='jquery-3.6.0.min.js' type='text/javascript'></script>" +
            "<script src='jquery.js' type='text/javascript'></script>" +
            "<script src='https://ajax.googleapis.com/ajax/libs/jquery/2.1.1/jquery.min.js'></script>" +
            "</body></html>";

    private PublicidadBanner publicidadAdMob;
    private View adViewBottom;
    private String idAdViewBottom = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    private PublicidadIntertistialAd publicidadIntertistialAd;
    private String idintertistial = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    private ConsultasRepertorio consultasRepertorio;
    /**
     * Filled once in onCreate; listaRepertorio builds its radio buttons from this list rather than
     * querying again.
     */
    ArrayList<Repertorio> listRepertorio = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so whatever it applies to the activity is in place before
        // the layout is inflated.
        new AppThems(VerAgregado.this);
        setContentView(R.layout.activity_ver_agregado);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //Para prevenir luego de un tiempo se apague la pantalla
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        ImageButton atras = (ImageButton) findViewById(R.id.btnflechaatras);
        atras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The "correo" entry in this preferences file decides in onCreateOptionsMenu whether the
        // edit/delete actions are shown.
        mPref = VerAgregado.this.getApplicationContext().getSharedPreferences("myPreferences", MODE_PRIVATE);
        editor = mPref.edit();

        publicidadAdMob = new PublicidadBanner(VerAgregado.this);
        adViewBottom = findViewById(R.id.adViewBottom);
        publicidadAdMob.adViewBottom(adViewBottom, idAdViewBottom);
        publicidadIntertistialAd = new PublicidadIntertistialAd(VerAgregado.this, idintertistial);

        consultasFavoritos = new ConsultasFavoritos(this);
        consultasRepertorio = new ConsultasRepertorio(this);
        listRepertorio = consultasRepertorio.consultarTodos();
        consultasHimnosRepertorio = new ConsultasHimnosRepertorio(this);
        configuracionesWebView = new ConfiguracionesWebView(this);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.statusBar);
        new NavigationBarStatusBar(VerAgregado.this, frameLayout);

        // The hymn arrives as extras; the id comes in under "idh" but is passed on to EditarHimno
        // under "idhimno".
        titulo = getIntent().getStringExtra("titulo");
        himno = getIntent().getStringExtra("himno");
        usuario = getIntent().getStringExtra("usuario");
        url = getIntent().getStringExtra("url");
        idhimno = getIntent().getStringExtra("idh");
        String fecha = getIntent().getStringExtra("fecha");

        databaseReference = FirebaseDatabase.getInstance().getReference("Himnos");

        full_id = findViewById(R.id.tvid);
        full_titulo = findViewById(R.id.tvtitulo);
        full_himno = findViewById(R.id.tvhimno);
        full_usuario = findViewById(R.id.tvusuario);
        full_url = findViewById(R.id.tvurl);
        full_fecha = findViewById(R.id.tvfecha);

        full_titulo.setText(titulo);
        full_himno.setText(himno);
        // Uploader and date are shown together on one label, and the date again on its own label.
        full_usuario.setText("Subido por: " + usuario + "\n" + fecha);

        full_url.setText(url);
        full_fecha.setText("Fecha: " + fecha);
        full_id.setText(idhimno);

        contentautodes = (RelativeLayout) findViewById(R.id.linearvelocidad);
        // Reset so the first auto-scroll menu request starts scrolling rather than only showing
        // the panel.
        estadov = 0;

        webview = (WebView) findViewById(R.id.webview);
        // Only the lyrics WebView gets the tap listener; the video WebView at videoView does not.
        webview.setOnTouchListener(VerAgregado.this);
        contenedorvideo = (RelativeLayout) findViewById(R.id.contentvideo);
        myWebViewv = (WebView) findViewById(R.id.videoView);
        cerrarvideo = (Button) findViewById(R.id.btncerrar);
        cerrarvideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                contenedorvideo.setVisibility(View.GONE);
            }
        });

        // Called before ejecutarvelocidad is looked up, which is fine because the seek bar
        // listener only runs on later user changes.
        seekBarDesplazamiento();

        // Renders the lyrics once per activity instance; restartApp relies on recreating the
        // activity to render them again.
        reflejarCampos();

        ejecutarvelocidad = (ImageButton) findViewById(R.id.btnvelocidad);
        ejecutarvelocidad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // banvelo flips the button between stopping and resuming the scroll. For example,
                // from 0 one press stops the scroll and shows the play icon, and the next press
                // restarts it and shows the stop icon.
                if (banvelo == 0) {
                    configuracionesWebView.detenerDesplazamiento(webview);
                    ejecutarvelocidad.setImageResource(R.drawable.ic_play);
                    banvelo = 1;
                } else if (banvelo == 1) {
                    configuracionesWebView.iniciarDesplazamiento(webview);
                    ejecutarvelocidad.setImageResource(R.drawable.ic_stop);
                    banvelo = 0;
                }

            }
        });

        ImageButton cerrarvelo = (ImageButton) findViewById(R.id.btncerrarvelo);
        cerrarvelo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only hides the panel; scrolling keeps its current state and estadov stays 1, so
                // the menu later just shows the panel again.
                contentautodes.setVisibility(View.GONE);
            }
        });
    }//FIN ONCREATE

    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * Builds the page from the raw lyrics, then applies the text size and note color through
     * ConfiguracionesWebView.
     */
    private void reflejarCampos() {

        // Escaping first stops markup in user text from being parsed, and braces pass through
        // untouched. For example, "{G}Santo <es>" becomes "<b><span
        // class="chord">G</span></b>Santo &lt;es&gt;".
        String editarauxiliar = TextUtils.htmlEncode(himno);
        editarauxiliar = editarauxiliar.replace("{", "<b><span class=\"chord\">");
        editarauxiliar = editarauxiliar.replace("}", "</span></b>");

        // The asset base URL lets styleagregado.css and the local script files load from the app's
        // assets.
        webview.loadDataWithBaseURL("file:///android_asset/", html + editarauxiliar + htmlcierre, "text/html", "UTF-8", null);
        configuracionesWebView.TamanioTexto(webview);
        configuracionesWebView.ColorNotas(webview);

    }

    //Inflar Menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_vista_agregado, menu);

        MenuItem item = menu.findItem(R.id.acciones);

        String emailPref = mPref.getString("correo", "");

        // The actions item stays hidden unless the stored email matches the uploader or one fixed
        // account.
        if (emailPref.equals(usuario) || emailPref.equals("administrador@correo.example")) {
            item.setVisible(true);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_agregar_favoritos:

                dialogAgregarFavorito();

                return true;

            case R.id.menu_agregar_repertorio:

                listaRepertorio();

                return true;

            case R.id.menu_subir_nota:

                // Key changes wrap over twelve positions: 11 up becomes 0 and 0 down becomes 11.
                // The counter only records the offset that favorites and repertoire saves store,
                // while the WebView change is made by subirTono/bajarTono.
                numerotono++;

                if (numerotono > 11) {
                    numerotono = 0;
                }
                configuracionesWebView.subirTono(webview);

                return true;

            case R.id.menu_bajar_nota:

                numerotono--;

                if (numerotono == -1) {
                    numerotono = 11;
                }
                configuracionesWebView.bajarTono(webview);

                return true;

            case R.id.menu_tamano_texto:

                cambiarTamanoTexto();

                return true;

            case R.id.menu_desplazamiento:

                // The first request starts scrolling and sets estadov to 1; after that the branch
                // only reopens the panel, so closing the panel never restarts or stops scrolling
                // from here.
                if (estadov == 0) {
                    // Abrir
                    configuracionesWebView.iniciarDesplazamiento(webview);
                    contentautodes.setVisibility(View.VISIBLE);
                    estadov = 1;
                } else if (estadov == 1) {
                    contentautodes.setVisibility(View.VISIBLE);
                }

                return true;

            case R.id.menu_editar:

                // Finishes this screen after starting the editor, so going back from EditarHimno
                // does not return to this view of the hymn.
                Intent intent = new Intent(VerAgregado.this, EditarHimno.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("himno", himno);
                intent.putExtra("usuario", usuario);
                intent.putExtra("idhimno", idhimno);
                startActivity(intent);
                finish();

                return true;

            case R.id.menu_eliminar:

                dialogEliminarHimno();

                return true;

            case R.id.menu_configuraciones:

                Intent pref = new Intent(VerAgregado.this, Configuraciones.class);
                startActivity(pref);

                return true;

            case R.id.menu_escuchar:
                // The interstitial is requested before the listen check, so it is shown even when
                // there is no connection or no URL.
                publicidadIntertistialAd.mostrar();
                escucharHimno();

                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void dialogAgregarFavorito() {

        // Each of the four buttons closes the dialog and saves the hymn under its own label text
        // as the favorites category.
        final Dialog dialogf = new Dialog(VerAgregado.this);
        dialogf.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogf.setContentView(R.layout.favoritos);
        dialogf.getWindow().getAttributes();
        dialogf.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        final Button adoracion = (Button) dialogf.findViewById(R.id.btn_favadoracion);
        adoracion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogf.cancel();
                registrarFavorito(adoracion.getText().toString());
            }
        });

        final Button alabanza = (Button) dialogf.findViewById(R.id.btn_favalabanza);
        alabanza.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogf.cancel();
                registrarFavorito(alabanza.getText().toString());
            }
        });

        final Button himnos = (Button) dialogf.findViewById(R.id.btn_favhimnos);
        himnos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogf.cancel();
                registrarFavorito(himnos.getText().toString());
            }
        });

        final Button especiales = (Button) dialogf.findViewById(R.id.btn_favespeciales);
        especiales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogf.cancel();
                registrarFavorito(especiales.getText().toString());
            }
        });

        dialogf.show();

    }

    private void registrarFavorito(String destino) {
        // Stores the current semitone offset with the lyrics, so the saved copy keeps the key
        // chosen here, and tags the source as "agregado".
        consultasFavoritos.insertar(0, titulo, himno, numerotono, destino, "", "", "", url, "agregado");
        Toast.makeText(VerAgregado.this, "Se agregó a " + destino, Toast.LENGTH_SHORT).show();
    }

    private void listaRepertorio() {

        final Dialog dialogListRepertorio = new Dialog(VerAgregado.this);
        dialogListRepertorio.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogListRepertorio.setContentView(R.layout.lista_repertorio);
        dialogListRepertorio.setCancelable(true);
        Window window = dialogListRepertorio.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tvTitulo = (TextView) dialogListRepertorio.findViewById(R.id.tvTitulo);
        Button btnCrearrepertorio = (Button) dialogListRepertorio.findViewById(R.id.btnCrearRepertorio);

        // With no repertoire stored, the title changes and the create button appears; the radio
        // list below is then built from an empty list.
        if (!consultasRepertorio.estado()) {
            tvTitulo.setText("No tienes repertorio creado");
            btnCrearrepertorio.setVisibility(View.VISIBLE);
        }
        RadioGroup radioGroup = (RadioGroup) dialogListRepertorio.findViewById(R.id.radioGroupListaRepertorio);

        // Each repertoire becomes a radio button that captures its own id; tapping one closes the
        // dialog and saves the hymn into that repertoire.
        for (int i = 0; i < listRepertorio.size(); i++) {
            String nombrerepe = listRepertorio.get(i).getTitulo();
            final int idrepertorio = listRepertorio.get(i).getId();
            RadioButton radioButton = new RadioButton(this);
            radioButton.setText(nombrerepe);
            radioButton.setPadding(15, 15, 15, 15);
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    dialogListRepertorio.cancel();
                    registrarHimnoRepertorio(idrepertorio);
                }
            });
            radioGroup.addView(radioButton);
        }

        // A repertoire created from this form is not added to listRepertorio, which is only loaded
        // in onCreate.
        btnCrearrepertorio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogListRepertorio.dismiss();
                FormularioRegistroRepertorio formularioRegistroRepertorio = new FormularioRegistroRepertorio(VerAgregado.this);
                formularioRegistroRepertorio.registrar();
            }
        });


        dialogListRepertorio.show();
    }

    private void registrarHimnoRepertorio(int idrepertorio) {
        // Saves under the fixed category "Agregado" with the current key offset; a Toast appears
        // only when the insert returns a positive row id.
        long id = consultasHimnosRepertorio.insertar(0, titulo, himno, numerotono, "Agregado", "", "", "", url, "agregado", idrepertorio);
        if (id > 0) {
            Toast.makeText(VerAgregado.this, "Se ha registrado en el repertorio", Toast.LENGTH_SHORT).show();
        }
    }

    private void escucharHimno() {

        // Looks up the progress bar on each callback and hides it once loading reaches 100.
        myWebViewv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                progressBar = (ProgressBar) findViewById(R.id.progressbar);
                progressBar.setProgress(0);
                progressBar.setVisibility(View.VISIBLE);

                VerAgregado.this.setProgress(progress * 1000);

                progressBar.incrementProgressBy(progress);

                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });

        ConnectivityManager conectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // A null active network means no connection; only then is the Toast shown instead of
        // loading.
        if (conectivityManager.getActiveNetworkInfo() != null) {

            // An empty URL means the hymn has no audio, so the container stays hidden.
            if (url.equals("")) {
                Toast.makeText(VerAgregado.this, "Este himno no esta disponible para escuchar", Toast.LENGTH_SHORT).show();
            } else {
                contenedorvideo.setVisibility(View.VISIBLE);
                WebSettings webSettings = myWebViewv.getSettings();
                webSettings.setJavaScriptEnabled(true);
                myWebViewv.setWebViewClient(new WebViewClient());
                myWebViewv.getSettings().setBuiltInZoomControls(true);
                myWebViewv.getSettings().setDisplayZoomControls(false);
                webSettings.setUseWideViewPort(false);
                // JavaScript is enabled before loading because embedded players at the URL usually
                // need it, and the default WebViewClient keeps navigation inside this view.
                myWebViewv.loadUrl(url);
            }

        } else {
            Toast.makeText(VerAgregado.this, "No tienes conexión a internet", Toast.LENGTH_SHORT).show();
        }
    }

    private void cambiarTamanoTexto() {
        // Lists the sizes from R.array.tamano_texto as percentages and checks the one that matches
        // the stored value, which defaults to 100.
        final Dialog dialogF = new Dialog(VerAgregado.this);
        dialogF.setContentView(R.layout.tamanotexto);

        dialogF.setTitle("ELEGIR TAMAÑO DEL TEXTO");

        RadioGroup radioGroup = (RadioGroup) dialogF.findViewById(R.id.radioGroupListaRepertorio);
        int[] listatamanos = getResources().getIntArray(R.array.tamano_texto);

        for (int i = 0; i < listatamanos.length; i++) {
            final int numtamano = listatamanos[i];
            RadioButton radioButton = new RadioButton(this);
            radioButton.setText("Tamaño de texto " + numtamano + "%");
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Saves the size and recreates the activity, so onCreate renders the lyrics
                    // again with the new setting.
                    guardarPrefeTamano(numtamano);
                    dialogF.cancel();
                    restartApp();
                }
            });
            radioGroup.addView(radioButton);
            if (numtamano == mostrarPrefeTamano(VerAgregado.this)) {
                radioButton.setChecked(true);
            }
        }

        dialogF.show();

    }

    /**
     * Maps the seek bar's 0..10 positions to scroll values and restarts scrolling when the user
     * releases the thumb.
     */
    private void seekBarDesplazamiento() {
        seekBar = (SeekBar) findViewById(R.id.seekbar);
        // The stored position is applied before the listener is attached, so restoring it does not
        // run onProgressChanged, which uses ejecutarvelocidad before onCreate assigns it. The
        // default maximum of 100 covers 0..10 until setMax runs.
        seekBar.setProgress(ConfiguracionesWebView.mostrarPosicionProgress(VerAgregado.this));
        seekBar.setMax(10);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progreso, boolean fromUser) {

                ejecutarvelocidad.setImageResource(R.drawable.ic_play);

                // Higher positions store smaller values: position 0 stores 1000 and position 10
                // stores 10. The position is saved with the value so mostrarPosicionProgress can
                // restore the thumb next time.
                switch (progreso) {
                    case 0:
                        configuracionesWebView.guardarPrefeVelocidad(1000, 0);
                        break;
                    case 1:
                        configuracionesWebView.guardarPrefeVelocidad(500, 1);
                        break;
                    case 2:
                        configuracionesWebView.guardarPrefeVelocidad(400, 2);
                        break;
                    case 3:
                        configuracionesWebView.guardarPrefeVelocidad(300, 3);
                        break;
                    case 4:
                        configuracionesWebView.guardarPrefeVelocidad(200, 4);
                        break;
                    case 5:
                        configuracionesWebView.guardarPrefeVelocidad(100, 5);
                        break;
                    case 6:
                        configuracionesWebView.guardarPrefeVelocidad(50, 6);
                        break;
                    case 7:
                        configuracionesWebView.guardarPrefeVelocidad(40, 7);
                        break;
                    case 8:
                        configuracionesWebView.guardarPrefeVelocidad(30, 8);
                        break;
                    case 9:
                        configuracionesWebView.guardarPrefeVelocidad(20, 9);
                        break;
                    case 10:
                        configuracionesWebView.guardarPrefeVelocidad(10, 10);
                        break;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Releasing the thumb restarts scrolling with the new setting and sets banvelo to
                // 0 to match the stop icon.
                configuracionesWebView.iniciarDesplazamiento(webview);
                ejecutarvelocidad.setImageResource(R.drawable.ic_stop);
                banvelo = 0;
            }

        });
    }

    private void dialogEliminarHimno() {
        new AlertDialog.Builder(this)
                .setTitle("Eliminar Himno")
                .setMessage("¿Seguro desea eliminar este himno?")
                .setIcon(R.mipmap.ic_launcher)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Only a non-empty Firebase key is removed; the activity finishes only
                        // when the removal succeeds, and a failure leaves it open with a Toast.
                        if (!idhimno.isEmpty()) {
                            databaseReference.child(idhimno).removeValue().addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(@NonNull Task<Void> task) {
                                    if (task.isSuccessful()) {
                                        Toast.makeText(VerAgregado.this, "Se eliminó el himno", Toast.LENGTH_SHORT).show();
                                        finish();
                                    } else {
                                        Toast.makeText(VerAgregado.this, "No se ha podido eliminar", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                    }
                })
                .show();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Tap counting on the lyrics view. A press longer than the tap timeout resets the count. A
        // tap within the double-tap timeout of the previous one adds to the count, and a later tap
        // starts again at 1.
        int action = event.getAction( );
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchDownMs = System.currentTimeMillis( );
                break;
            case MotionEvent.ACTION_UP:
                // Each release cancels any pending fullscreen toggle. A third quick tap therefore
                // cancels the double-tap action posted by the second tap and runs the video toggle
                // instead.
                handler.removeCallbacksAndMessages(null);
                if ((System.currentTimeMillis( ) - touchDownMs) > ViewConfiguration.getTapTimeout( )) {
                    //it was not a tap
                    numberOfTaps = 0;
                    lastTapTimeMs = 0;
                    break;
                }
                if (numberOfTaps > 0 && (System.currentTimeMillis( ) - lastTapTimeMs) < ViewConfiguration.getDoubleTapTimeout( )) {
                    numberOfTaps += 1;
                }else {
                    numberOfTaps = 1;
                }
                lastTapTimeMs = System.currentTimeMillis( );

                // The toggle is delayed by the double-tap timeout so a following third tap can
                // still cancel it.
                if (numberOfTaps == 2) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!bandera) {
                                if (linear_baner != null) {
                                    linear_baner.setVisibility(View.GONE);
                                }
                                // Fullscreen hides the window status bar and the statusBar frame;
                                // leaving it restores both and flips bandera back.
                                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                                FrameLayout fr = (FrameLayout) findViewById(R.id.statusBar);
                                fr.setVisibility(View.GONE);
                                bandera = true;
                            } else {
                                if (linear_baner != null) {
                                    linear_baner.setVisibility(View.VISIBLE);
                                }
                                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                                FrameLayout fr = (FrameLayout) findViewById(R.id.statusBar);
                                fr.setVisibility(View.VISIBLE);
                                bandera = false;
                            }
                        }
                    }, ViewConfiguration.getDoubleTapTimeout());
                } else if (numberOfTaps == 3) {
                    // Toggles the video container right away. A fourth quick tap makes the count
                    // 4, which matches neither branch.
                    if (bany==0){
                        contenedorvideo.setVisibility(View.GONE);
                        bany=1;
                    }else {
                        contenedorvideo.setVisibility(View.VISIBLE);
                        bany=0;
                    }
                }
            default:break;
        }
        // Returning false lets the WebView still handle scrolling, zoom and links for the same
        // events.
        return false;
    }

    /**
     * Stored in its own "Apppretamano" file under "Num tamano", which mostrarPrefeTamano reads
     * back.
     */
    private void guardarPrefeTamano(int numtamano){

        SharedPreferences pref2 = getSharedPreferences("Apppretamano", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor2 = pref2.edit();
        editor2.putInt("Num tamano", numtamano);
        editor2.apply();

    }

    public static int mostrarPrefeTamano (Context context){
        //PREFERENCIA PARA EL NUMERO DE TAMAÑO DE TEXTO
        SharedPreferences prefs =
                context.getSharedPreferences("Apppretamano", Context.MODE_PRIVATE);
        // Returns 100 when no size has been saved, so the 100% option is checked on first use.
        return prefs.getInt("Num tamano", 100);
    }

    /**
     * Recreates the screen with the same intent, so the hymn extras come back and onCreate runs
     * again.
     */
    public void restartApp() {
        finish();
        startActivity(getIntent());
    }

}//END ACTIVITY
