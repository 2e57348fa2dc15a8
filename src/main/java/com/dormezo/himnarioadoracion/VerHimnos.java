/*
 * Loads one hymn from the local store by number, turns its braces into chord spans and shows it as
 * HTML in a WebView, with the assets folder as base so the stylesheet and script load. The options
 * menu offers tone up and down, text size, automatic scrolling, the YouTube player, printing,
 * translation, and copying into favourites or a repertoire. numerotono tracks the tone moved on
 * screen and goes with each copy. banvelo and estadov track the scroll panel, and onTouch counts
 * taps on the WebView to hide or show the toolbar. onCreate must find the views and read idh
 * before reflejarCampos runs, since that method uses both.
 */
package com.dormezo.himnarioadoracion;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.youtube.player.YouTubePlayerFragment;
import com.dormezo.himnarioadoracion.BDSQLITE.ConsultasFavoritos;
import com.dormezo.himnarioadoracion.BDSQLITE.ConsultasHimnos;
import com.dormezo.himnarioadoracion.BDSQLITE.ConsultasHimnosRepertorio;
import com.dormezo.himnarioadoracion.BDSQLITE.ConsultasRepertorio;
import com.dormezo.himnarioadoracion.includes.AppThems;
import com.dormezo.himnarioadoracion.includes.ConfiguracionesWebView;
import com.dormezo.himnarioadoracion.includes.EscucharCancionYoutube;
import com.dormezo.himnarioadoracion.includes.FormularioRegistroRepertorio;
import com.dormezo.himnarioadoracion.includes.Imprimir;
import com.dormezo.himnarioadoracion.includes.NavigationBarStatusBar;
import com.dormezo.himnarioadoracion.includes.PublicidadBanner;
import com.dormezo.himnarioadoracion.includes.PublicidadIntertistialAd;
import com.dormezo.himnarioadoracion.model.Himnos;
import com.dormezo.himnarioadoracion.model.Repertorio;

import java.util.ArrayList;

/**
 * Shows one hymn of the hymnal, named by its number in the "id" extra, with the same tools as
 * VerFavorito, and copies it into the favourites or a repertoire with origen "himnario".
 */
public class VerHimnos extends AppCompatActivity implements View.OnTouchListener {

    Toolbar toolbar;
    WebView webview;
    TextView titulo;
    /**
     * Hymn number from the "id" extra; it stays 0 if the intent carries no extras.
     */
    private int idh;
    private Himnos himno;
    private ConsultasFavoritos consultasFavoritos;
    private ConsultasHimnosRepertorio consultasHimnosRepertorio;
    private ConfiguracionesWebView configuracionesWebView;
    /**
     * True while the toolbar is shown; each delayed single tap flips it.
     */
    boolean banderaTap = true;
    private SeekBar seekBar;

    //******** VIDEO YOUTUBE ********************
    private YouTubePlayerFragment youTubePlayerFragment;
    private RelativeLayout contenedorvideo;
    Button cerrarvideo;

    //********* Desplazamiento*********************
    RelativeLayout contentautodes;
    ImageButton ejecutarvelocidad;

    //*********** publicidad ********************************************
    private PublicidadBanner publicidadAdMob;
    private View adViewBottom;
    private String idAdViewBottom = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    private String idintertistial = "ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY";
    private PublicidadIntertistialAd publicidadIntertistialAd;

    // Para constrolar touch
    Handler handler = new Handler();
    /**
     * touchDownMs marks the last finger press, lastTapTimeMs the last counted tap, and
     * numberOfTaps how many taps came within the double-tap timeout of each other.
     */
    long touchDownMs = 0;
    long lastTapTimeMs = 0;
    int numberOfTaps = 0;

    // numerotono counts the semitones moved up from the written key, 0 to 11, and is stored with
    // the copies so VerFavorito and VerRepertorio open them in the same key.
    int estadov = 0, banvelo = 0, numerotono = 0;

    /**
     * Opening half of the page. The hymn text goes between this and htmlcierre, inside the pre
     * element, so its line breaks and spacing stay as written.
     */
    String html = "<!DOCTYPE html><html><head><meta charset='utf-8'><link href='style.css' type='text/css' rel='stylesheet' media='screen'><meta name='viewport' content='width=device-width; initial-scale=1.0; maximum-scale=3.0;'></head><body><pre class='himno'>";
    String htmlcierre = "</pre><script src='jquery-3.6.0.min.js' type='text/javascript'></script></body></html>";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AppThems(this);

        // Uses the same layout as the favourites viewer.
        setContentView(R.layout.activity_ver_favorito);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //Evitar que se apage la pantalla
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        ImageButton btnflechaatras = (ImageButton) findViewById(R.id.btnflechaatras);
        btnflechaatras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Created before reflejarCampos, which calls two of its methods on the loaded page.
        configuracionesWebView = new ConfiguracionesWebView(this);
        consultasFavoritos = new ConsultasFavoritos(this);
        consultasHimnosRepertorio = new ConsultasHimnosRepertorio(this);

        webview = (WebView) findViewById(R.id.webView);
        webview.setOnTouchListener(this);

        contenedorvideo = findViewById(R.id.contentvideo);
        youTubePlayerFragment =
                (YouTubePlayerFragment) getFragmentManager().findFragmentById(R.id.youtube_player);
        cerrarvideo = findViewById(R.id.btncerrarvideo);
        cerrarvideo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View c) {
                contenedorvideo.setVisibility(View.GONE);
                cerrarvideo.setVisibility(View.GONE);
            }
        });

        contentautodes = findViewById(R.id.linearvelocidad);
        titulo = (TextView) findViewById(R.id.tvtitulo);

        //******RECIBIMOS EL NUMERO DEL HIMNO *******************
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            idh = extras.getInt("id");
        }

        publicidadAdMob = new PublicidadBanner(this);
        adViewBottom = findViewById(R.id.adViewBottom);
        publicidadAdMob.adViewBottom(adViewBottom, idAdViewBottom);
        // Built here but shown only from the listen menu item.
        publicidadIntertistialAd = new PublicidadIntertistialAd(this, idintertistial);

        // Needs idh, webview, titulo and configuracionesWebView, all set above.
        reflejarCampos();

        FrameLayout statusBar = findViewById(R.id.statusBar);
        new NavigationBarStatusBar(this, statusBar);

        ejecutarvelocidad = findViewById(R.id.btnvelocidad);
        ejecutarvelocidad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // banvelo 0 means scrolling is running; each press stops or starts it.
                if (banvelo == 0) {
                    configuracionesWebView.detenerDesplazamiento(webview);
                    ejecutarvelocidad.setImageResource(R.drawable.ic_play);
                    banvelo = 1;
                } else {
                    configuracionesWebView.iniciarDesplazamiento(webview);
                    ejecutarvelocidad.setImageResource(R.drawable.ic_stop);
                    banvelo = 0;
                }
            }
        });

        ImageButton btncerrarvelo = (ImageButton) findViewById(R.id.btncerrarvelo);
        btncerrarvelo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentautodes.setVisibility(View.GONE);
            }
        });

        // Runs after ejecutarvelocidad is found, since the bar's listener changes that button's
        // icon.
        seekBarDesplazamiento();
    }

    private void reflejarCampos() {
        // The hymn is kept in a field for the menu actions that copy, print or play it.
        himno = new ConsultasHimnos(this).consultarPorId(idh);

        // "{Am}" becomes a bold span with class "chord", the spans the tone and translation
        // scripts change.
        String texto = himno.getHimno().replace("{", "<b><span class=\"chord\">").replace("}", "</span></b>");
        // With the assets folder as base URL, style.css and the jQuery file named in the page
        // resolve from the app's assets.
        webview.loadDataWithBaseURL("file:///android_asset/", html + texto + htmlcierre, "text/html", "UTF-8", null);
        titulo.setText(himno.getTitulo());

        configuracionesWebView.TamanioTexto(webview);
        configuracionesWebView.ColorNotas(webview);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_ver_himnos, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_subir_nota:
                // Wraps at 12 semitones: raising from 11 gives 12, which becomes 0.
                numerotono++;
                if (numerotono > 11) {
                    numerotono = 0;
                }
                configuracionesWebView.subirTono(webview);
                return true;
            case R.id.menu_bajar_nota:
                numerotono--;
                // Mirror of the step up: lowering from 0 gives -1, which becomes 11.
                if (numerotono == -1) {
                    numerotono = 11;
                }
                configuracionesWebView.bajarTono(webview);
                return true;
            case R.id.menu_tamano_texto:
                cambiarTamanoTexto();
                return true;
            case R.id.menu_desplazamiento:
                // Only the first selection starts scrolling; later ones show the panel again.
                if (estadov == 0) {
                    configuracionesWebView.iniciarDesplazamiento(webview);
                    estadov = 1;
                }
                contentautodes.setVisibility(View.VISIBLE);
                return true;
            case R.id.menu_escuchar:
                // The interstitial is shown first, then the video panel opens with this hymn's
                // address.
                publicidadIntertistialAd.mostrar();
                new EscucharCancionYoutube(VerHimnos.this, adViewBottom, himno.getUrl())
                        .iniciar(contenedorvideo, cerrarvideo, youTubePlayerFragment);
                return true;
            case R.id.menu_configuraciones:
                startActivity(new Intent(VerHimnos.this, Configuraciones.class));
                return true;
            case R.id.menu_agregar_favoritos:
                dialogAgregarFavorito();
                return true;
            case R.id.menu_agregar_repertorio:
                listaRepertorio();
                return true;
            case R.id.menu_imprimir:
                new Imprimir(this, webview, himno.getId(), himno.getTitulo(), himno.getHimno(), "", himno.getAutor()).doWebViewPrint();
                return true;
            case R.id.menu_traducir_espanol:
                configuracionesWebView.traducirAEspanol(webview);
                return true;
            case R.id.menu_traducir_ingles:
                configuracionesWebView.traducirIngles(webview);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void dialogAgregarFavorito() {
        final Dialog dialogf = new Dialog(VerHimnos.this);
        dialogf.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogf.setContentView(R.layout.favoritos);
        dialogf.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The text of the button pressed is the favourites category.
        int[] botones = {R.id.btn_favadoracion, R.id.btn_favalabanza, R.id.btn_favhimnos, R.id.btn_favespeciales};
        // Each listener keeps its own final Button, so the category read at click time is the
        // label of the one pressed.
        for (int boton : botones) {
            final Button categoria = (Button) dialogf.findViewById(boton);
            categoria.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogf.cancel();
                    registrarFavorito(categoria.getText().toString());
                }
            });
        }
        dialogf.show();
    }

    private void registrarFavorito(String destino) {
        // Saves the shown tone as numerotono, the chosen label as category and "himnario" as
        // origin; the message then names that category.
        consultasFavoritos.insertar(himno.getId(), himno.getTitulo(), himno.getHimno(), numerotono, destino,
                himno.getNota(), himno.getTono(), himno.getAutor(), himno.getUrl(), "himnario");
        Toast.makeText(VerHimnos.this, "Se agregó a " + destino, Toast.LENGTH_SHORT).show();
    }

    private void listaRepertorio() {
        final Dialog dialogListRepertorio = new Dialog(VerHimnos.this);
        dialogListRepertorio.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogListRepertorio.setContentView(R.layout.lista_repertorio);
        dialogListRepertorio.setCancelable(true);
        Window window = dialogListRepertorio.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tvTitulo = (TextView) dialogListRepertorio.findViewById(R.id.tvTitulo);
        Button btnCrearrepertorio = (Button) dialogListRepertorio.findViewById(R.id.btnCrearRepertorio);

        // Read on each opening, so a repertoire created from this dialog shows the next time.
        ConsultasRepertorio consultasRepertorio = new ConsultasRepertorio(this);
        // The create button becomes visible only when estado() reports no repertoire.
        if (!consultasRepertorio.estado()) {
            tvTitulo.setText("No tienes repertorio creado");
            btnCrearrepertorio.setVisibility(View.VISIBLE);
        }
        RadioGroup radioGroup = (RadioGroup) dialogListRepertorio.findViewById(R.id.radioGroupListaRepertorio);
        ArrayList<Repertorio> listRepertorio = consultasRepertorio.consultarTodos();

        for (int i = 0; i < listRepertorio.size(); i++) {
            // Copied to a final local so each row's listener keeps its own repertoire id.
            final int idrepertorio = listRepertorio.get(i).getId();
            RadioButton radioButton = new RadioButton(this);
            radioButton.setText(listRepertorio.get(i).getTitulo());
            radioButton.setPadding(15, 15, 15, 15);
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog closes and the hymn goes straight into the chosen repertoire,
                    // with no confirmation step.
                    dialogListRepertorio.cancel();
                    registrarHimnoRepertorio(idrepertorio);
                }
            });
            radioGroup.addView(radioButton);
        }

        btnCrearrepertorio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list closes before the creation form opens.
                dialogListRepertorio.dismiss();
                new FormularioRegistroRepertorio(VerHimnos.this).registrar();
            }
        });

        dialogListRepertorio.show();
    }

    private void registrarHimnoRepertorio(int idrepertorio) {
        // Unlike favourites, the copy keeps the hymn's own category; the tone and the origin
        // "himnario" go along as they do with favourites.
        long id = consultasHimnosRepertorio.insertar(himno.getId(), himno.getTitulo(), himno.getHimno(), numerotono,
                himno.getCategoria(), himno.getNota(), himno.getTono(), himno.getAutor(), himno.getUrl(), "himnario", idrepertorio);
        // If the insert returns a non-positive id, nothing is announced.
        if (id > 0) {
            Toast.makeText(VerHimnos.this, "Se ha registrado en el repertorio", Toast.LENGTH_SHORT).show();
        }
    }

    // ------Controlar el tamaño del texto del webview -----------------------------------
    private void cambiarTamanoTexto() {
        final Dialog dialogF = new Dialog(this);
        dialogF.setContentView(R.layout.tamanotexto);
        dialogF.setTitle("ELEGIR TAMAÑO DEL TEXTO");

        RadioGroup rg = (RadioGroup) dialogF.findViewById(R.id.radioGroupListaRepertorio);
        // Percent values come from a resource array, with one radio button per value.
        int[] listaNumTamano = getResources().getIntArray(R.array.tamano_texto);

        for (int i = 0; i < listaNumTamano.length; i++) {
            final int numtamano = listaNumTamano[i];
            RadioButton r = new RadioButton(this);
            r.setText("Tamaño de texto " + numtamano + "%");
            r.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The size is saved and the screen reloads to apply it.
                    guardarPrefeTamano(numtamano);
                    dialogF.cancel();
                    restartApp();
                }
            });
            rg.addView(r);
            // The saved size is read again for every button. The matching one starts checked, and
            // none is checked if the saved value is not in the array.
            if (numtamano == mostrarPrefeTamano(VerHimnos.this)) {
                r.setChecked(true);
            }
        }
        dialogF.show();
    }

    private void guardarPrefeTamano(int numtamano) {
        // apply() writes to disk in the background but updates the in-memory preferences at once,
        // so reads of this file after the restart see the new size.
        SharedPreferences.Editor editor = getSharedPreferences("Apppretamano", MODE_PRIVATE).edit();
        editor.putInt("Num tamano", numtamano);
        editor.apply();
    }

    /**
     * The saved text size in percent, the same preference ConfiguracionesWebView applies.
     */
    public static int mostrarPrefeTamano(Context context) {
        return ConfiguracionesWebView.mostrarPrefeTamano(context);
    }

    public void restartApp() {
        // Reusing this intent keeps the "id" extra, so the new instance reopens the same hymn;
        // fields such as numerotono start over at their initial values.
        Intent i = getIntent();
        finish();
        startActivity(i);
    }

    //---------------------Desplazamiento----------------------
    private void seekBarDesplazamiento() {
        seekBar = findViewById(R.id.seekbar);
        // The saved position is set while the maximum is still the default 100, then the bar is
        // capped at 10. The listener is attached afterwards, so restoring the position saves
        // nothing and leaves the icon as it is.
        seekBar.setProgress(ConfiguracionesWebView.mostrarPosicionProgress(this));
        seekBar.setMax(10);

        // Scroll interval in milliseconds for each bar position: further right scrolls faster.
        final int[] velocidades = {1000, 500, 400, 300, 200, 100, 50, 40, 30, 20, 10};
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                ejecutarvelocidad.setImageResource(R.drawable.ic_play);
                // Both the interval and the bar position are saved on every change while dragging.
                configuracionesWebView.guardarPrefeVelocidad(velocidades[progress], progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Scrolling restarts when the finger lifts, at the speed just saved. banvelo
                // returns to 0, so the next press of the play/stop button stops it.
                configuracionesWebView.iniciarDesplazamiento(webview);
                ejecutarvelocidad.setImageResource(R.drawable.ic_stop);
                banvelo = 0;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only the press time is needed here; the tap is judged on lift.
                touchDownMs = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                // Any toggle scheduled by an earlier tap is removed on every lift. A slow tap
                // schedules a new one below; a fast second tap does not.
                handler.removeCallbacksAndMessages(null);
                // A press held longer than the tap timeout is a long press or drag, and it also
                // resets the tap count.
                if ((System.currentTimeMillis() - touchDownMs) > ViewConfiguration.getTapTimeout()) {
                    //it was not a tap
                    numberOfTaps = 0;
                    lastTapTimeMs = 0;
                    break;
                }
                // Example: two lifts within the double-tap timeout give a count of 2, so no toggle
                // is scheduled, and a third fast tap gives 3 and still none; a tap after the
                // timeout starts again at 1.
                if (numberOfTaps > 0 && (System.currentTimeMillis() - lastTapTimeMs) < ViewConfiguration.getDoubleTapTimeout()) {
                    numberOfTaps += 1;
                } else {
                    numberOfTaps = 1;
                }
                lastTapTimeMs = System.currentTimeMillis();

                // un toque muestra u oculta la toolbar; a second tap in time cancels it
                if (numberOfTaps == 1) {
                    // The toggle waits a full double-tap timeout, so a second tap can remove it
                    // first.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (banderaTap) {
                                toolbar.setVisibility(View.GONE);
                                // Hiding also hides the video panel, while showing restores only
                                // the toolbar.
                                contenedorvideo.setVisibility(View.GONE);
                                banderaTap = false;
                            } else {
                                toolbar.setVisibility(View.VISIBLE);
                                banderaTap = true;
                            }
                        }
                    }, ViewConfiguration.getDoubleTapTimeout());
                }
                break;
        }
        // false lets the WebView keep its own scrolling and zoom.
        return false;
    }
}
