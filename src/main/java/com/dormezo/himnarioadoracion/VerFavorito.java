/*
 * Shows one saved favorite hymn in a WebView. It reads the row whose id arrives in the launching
 * intent, turns brace-marked chords into styled spans, and loads the page against the app's
 * assets. Once the page finishes loading, it transposes the chords by the step count stored in the
 * row. Menu actions change the key or the text size, start auto-scroll, or play the linked video.
 * A single tap on the lyrics toggles the toolbar after the double-tap window, while a seek bar and
 * a button set and pause the scroll speed. Text-size changes are saved to preferences and applied
 * by restarting the activity with the same intent.
 */
package com.dormezo.himnarioadoracion;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.youtube.player.YouTubePlayerFragment;
import com.dormezo.himnarioadoracion.BDSQLITE.AdminSQLiteOpenHelperFavoritos;
import com.dormezo.himnarioadoracion.BDSQLITE.ConsultasFavoritos;
import com.dormezo.himnarioadoracion.includes.AppThems;
import com.dormezo.himnarioadoracion.includes.ConfiguracionesWebView;
import com.dormezo.himnarioadoracion.includes.EscucharCancionYoutube;
import com.dormezo.himnarioadoracion.includes.NavigationBarStatusBar;
import com.dormezo.himnarioadoracion.includes.PublicidadBanner;
import com.dormezo.himnarioadoracion.includes.PublicidadIntertistialAd;
import com.dormezo.himnarioadoracion.includes.SharedPref;

/**
 * Registered as the lyrics WebView's touch listener in onCreate, so onTouch sees each event before
 * the WebView's own handling.
 */
public class VerFavorito extends AppCompatActivity implements View.OnTouchListener{

Toolbar toolbar;

    private SQLiteDatabase bd;
    private AdminSQLiteOpenHelperFavoritos admin;
    /**
     * Shared cursor: reflejarCampos and the listen menu item each reassign it with a fresh query
     * by idf and close it before returning.
     */
    private Cursor fila;
    Cursor fila2;
    /**
     * Id of the favorite row, read from the "idf" extra; it stays 0 when the intent carries no
     * extras.
     */
    private int idf;
    private ConsultasFavoritos consultasFavoritos;
    SharedPref sharedpref;
    int theme;
    WebView webview;
    TextView titulo, iden, nota;
    private ConfiguracionesWebView configuracionesWebView;
    /**
     * True while the toolbar is shown; each confirmed single tap flips it.
     */
    boolean banderaTap = true;
    ProgressBar progressBar;
    LinearLayout linear_baner;

    private SeekBar seekBar;

    //******** VIDEO YOUTUBE ********************
    private YouTubePlayerFragment youTubePlayerFragment;
    private RelativeLayout contenedorvideo;
    Button cerrarvideo;
    WebView myWebViewv;
    String indcate;
    private EscucharCancionYoutube escucharCancionYoutube;
    private Switch myswitch;
    //******** VIDEO YOUTUBE ********************

    //********* Desplazamiento*********************
    RelativeLayout contentautodes;
    ImageButton ejecutarvelocidad;

    //*********************************************

    //*********** publicidad ********************************************
    private PublicidadBanner publicidadAdMob;
    private View adViewBottom;
    /**
     * Ad unit ids handed to the banner and interstitial helpers in onCreate.
     */
    private String idAdViewBottom = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    private String idintertistial = "ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY";
    private InterstitialAd interstitialAd;
    private PublicidadIntertistialAd publicidadIntertistialAd;
    //***********************************************************************

    // Para constrolar touch
    Handler handler = new Handler();
    /**
     * Time of the latest ACTION_DOWN, used on ACTION_UP to tell a tap from a long press.
     */
    long touchDownMs = 0;
    /**
     * Time of the last counted tap; with numberOfTaps it decides whether the next tap joins a
     * double tap.
     */
    long lastTapTimeMs = 0;
    /**
     * Count of consecutive taps within the double-tap timeout; a press longer than the tap timeout
     * resets it to 0.
     */
    int numberOfTaps = 0;

    int bany = 0;
    int bany2 = 0;
    /**
     * 0 until the menu first starts auto-scroll, then 1, so later menu picks only reopen the speed
     * panel.
     */
    int estadov = 0;
    /**
     * 0 while auto-scroll runs and the button shows the stop icon; 1 while paused and it shows
     * play.
     */
    int banvelo = 0;

    // Variables para el html
    String html = "<!DOCTYPE html><html><head><meta charset='utf-8'><link href='style.css' type='text/css' rel='stylesheet' media='screen'><meta name='viewport' content='width=device-width; initial-scale=1.0; maximum-scale=3.0;'></head><body><pre class='himno'>";
    /**
     * Same prefix but linking styleagregado.css, chosen when the row's column 10 reads "agregado".
     */
    String htmlagregado = "<!DOCTYPE html><html><head><meta charset='utf-8'><link href='styleagregado.css' type='text/css' rel='stylesheet' media='screen'><meta name='viewport' content='width=device-width; initial-scale=1.0; maximum-scale=3.0;'></head><body><pre class='himno'>";
    /**
     * Closes the pre and loads jQuery, which the script in cicloTono needs for $('.chord').
     */
    String htmlcierre = "</pre><script src='jquery-3.6.0.min.js' type='text/javascript'></script><script src='jquery.js' type='text/javascript'></script><script src='https://ajax.googleapis.com/ajax/libs/jquery/2.1.1/jquery.min.js'></script></body></html>";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AppThems(this);

        setContentView(R.layout.activity_ver_favorito);

        // Seteamos una toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //Evitar que se apage la pantalla
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //------flecha atras de la barra de titulo---------------------------------
        ImageButton btnflechaatras = (ImageButton) findViewById(R.id.btnflechaatras);
        btnflechaatras.setOnClickListener (new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        configuracionesWebView = new ConfiguracionesWebView(this);

        // ********* iniciar compnentes **************
        webview = (WebView) findViewById(R.id.webView);
        // Routes taps on the lyrics to onTouch for toolbar toggling.
        webview.setOnTouchListener(this);

       // ********inicializar video youtube ***********

        contenedorvideo = findViewById(R.id.contentvideo);
        myWebViewv = (WebView) findViewById(R.id.videoView);
        youTubePlayerFragment =
                (YouTubePlayerFragment) getFragmentManager().findFragmentById(R.id.youtube_player);

        // boton que controla a cerrarvideo
        cerrarvideo = findViewById(R.id.btncerrarvideo);
        cerrarvideo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View c) {
                // Hides both the video container and its close button; the player fragment itself
                // is left in place.
                contenedorvideo.setVisibility(View.GONE);
                cerrarvideo.setVisibility(View.GONE);
            }
        });

        // ********inicializar desplazamiento***********
       contentautodes = findViewById(R.id.linearvelocidad);
        // Auto-scroll has not been started yet in this activity instance, including after
        // restartApp.
        estadov = 0;
        //**** nombre del himno ************

        titulo = (TextView) findViewById(R.id.tvtitulo);

        //******RECIBIMOS EL IDE DEL HIMNO *******************
        Bundle extras = getIntent().getExtras();
        // Without extras idf keeps its default 0 and indcate stays null.
        if (extras != null) {
            idf = extras.getInt("idf");
            indcate = extras.getString("indcate");
        }
        consultasFavoritos = new ConsultasFavoritos(this);

        bany = 0;
        bany2 = 0;

        //***********************************************************
        // Contenido de publicidad banner adaptativo inferior
        publicidadAdMob = new PublicidadBanner(this);
        adViewBottom = findViewById(R.id.adViewBottom);
        publicidadAdMob.adViewBottom(adViewBottom, idAdViewBottom);

        //***********************************************************
        // Contenido de la publicidad intertistial Ad
        publicidadIntertistialAd = new PublicidadIntertistialAd(this, idintertistial);
        //***********************************************************

        reflejarCampos();

        // ********************************************************************************
        FrameLayout statusBar = findViewById(R.id.statusBar);
        new NavigationBarStatusBar(this, statusBar);
        // ********************************************************************************


        // ************* MOVIMIENTO *****************************************************
        ejecutarvelocidad = findViewById(R.id.btnvelocidad);
        ejecutarvelocidad.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                // Pause/resume toggle: with banvelo 0 scrolling is running, so a click stops it
                // and shows play; with 1 it restarts and shows stop.
                if(banvelo == 0){
                    configuracionesWebView.detenerDesplazamiento(webview);
                    ejecutarvelocidad.setImageResource(R.drawable.ic_play);
                    banvelo = 1;
                }else if(banvelo == 1){
                    configuracionesWebView.iniciarDesplazamiento(webview);
                    ejecutarvelocidad.setImageResource(R.drawable.ic_stop);
                    banvelo = 0;
                }
            }
        });

        // boton que controla contentautodes

        ImageButton btncerrarvelo = (ImageButton) findViewById(R.id.btncerrarvelo);
        // Only hides the speed panel; scrolling and banvelo are left as they were.
        btncerrarvelo.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentautodes.setVisibility(View.GONE);
            }
        });

        // ************************************************************************

        seekBarDesplazamiento();

    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_vista_favorito, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // Each handled item returns true so the event is consumed; unknown ids fall through to the
        // superclass.
        switch (id)
        {
            case R.id.menu_subir_nota:
                // Transposition in either direction is delegated to ConfiguracionesWebView, acting
                // on the loaded page.
                configuracionesWebView.subirTono(webview);
                return true;
            case R.id.menu_bajar_nota:
                configuracionesWebView.bajarTono(webview);
                return true;
            case R.id.menu_tamano_texto:
                cambiarTamanoTexto();
                return true;
            case R.id.menu_desplazamiento:
                // First use starts scrolling and shows the panel; after that, estadov 1 only shows
                // the panel again, so a paused scroll stays paused.
                if(estadov == 0)
                {
                    configuracionesWebView.iniciarDesplazamiento(webview);
                    contentautodes.setVisibility(View.VISIBLE);
                    estadov = 1;
                }else if(estadov ==1){
                    contentautodes.setVisibility(View.VISIBLE);
                    }

                return true;
            case R.id.menu_escuchar:

                //esto es para mostrar intersticial AD
                publicidadIntertistialAd.mostrar();

                // The row is queried again here instead of kept from reflejarCampos, because that
                // cursor was already closed.
                fila = consultasFavoritos.consultarPorId(idf);
                if(fila.moveToFirst())
                {
                    // Column 9 of the favorite row is handed to the YouTube helper along with the
                    // banner view; nothing happens when no row matches idf.
                    escucharCancionYoutube = new EscucharCancionYoutube(VerFavorito.this, adViewBottom, fila.getString(9));
                    escucharCancionYoutube.iniciar(contenedorvideo, cerrarvideo, youTubePlayerFragment);
                }
                fila.close();

                return true;
            case R.id.menu_configuraciones:
                 startActivity(new Intent(VerFavorito.this, Configuraciones.class));
                 return true;

            default:
                break;
        }

        // Items not listed above, such as the home button, get the default AppCompat handling.
        return super.onOptionsItemSelected(item);
    }

    private void reflejarCampos()
    {
        // Queries the favorite by idf; column 3 holds the lyrics, 2 the title, 4 the transposition
        // steps and 10 the origin marker.
        fila = consultasFavoritos.consultarPorId(idf);

        try
             {

                if (fila.moveToFirst())
                {
                    // Chords are written in braces: "{G}Santo" becomes <b><span
                    // class="chord">G</span></b>Santo, giving the transposition script elements to
                    // find.
                    String himnoAcordes = fila.getString(3).replace("{", "<b><span class=\"chord\">");
                    String himnoHtml = himnoAcordes.replace("}", "</span></b>");

                    //Comprubo si el himno esta agregado o es del original
                    if (fila.getString(10).equals("agregado"))
                    {
                        // The asset base URL lets the relative stylesheet and jQuery paths resolve
                        // inside the app's assets folder.
                        webview.loadDataWithBaseURL("file:///android_asset/", htmlagregado + himnoHtml + htmlcierre, "text/html", "UTF-8", null);
                    }else{
                        webview.loadDataWithBaseURL("file:///android_asset/", html + himnoHtml + htmlcierre, "text/html", "UTF-8", null);
                    }

                    // The title is filled only when a row exists; otherwise the toast is shown and
                    // the page is not loaded.
                    titulo.setText(fila.getString(2));
                    // This is final so the page-load callback can capture it.
                    final int numt = fila.getInt(4);

                    // cicloTono runs once, when the page and its jQuery have fully loaded
                    webview.setWebChromeClient(new WebChromeClient() {
                        @Override
                        public void onProgressChanged(WebView view, int progress) {
                            // Transposing earlier would find no .chord elements, because the page
                            // has not finished loading yet.
                            if (progress == 100) {
                                view.setWebChromeClient(null);
                                cicloTono(numt);
                            }
                        }
                    });


                    // Text size and chord color are applied right after the load request is
                    // issued, not from the progress callback.
                    configuracionesWebView.TamanioTexto(webview);
                    configuracionesWebView.ColorNotas(webview);
                }
                else {
                    Toast.makeText(this, "Este es el primer himno", Toast.LENGTH_SHORT).show();
                }
                fila.close();

             }catch (Exception e)
             {
                e.printStackTrace();
                // Any exception while reading the row is printed and logged under tag "CID"
                // instead of ending the activity.
                Log.i("CID", String.valueOf(e.getMessage()));
             }

    }

    //------------------------------------------
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Only DOWN and UP matter; MOVE and the other actions pass straight through to the final
        // return.
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                touchDownMs = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                // Each lift cancels any pending single-tap toggle, so a second tap inside the
                // window prevents the first from acting.
                handler.removeCallbacksAndMessages(null);

                // A press held longer than the tap timeout, for example a drag to scroll, counts
                // as no tap and clears the count.
                if ((System.currentTimeMillis() - touchDownMs) > ViewConfiguration.getTapTimeout())
                {
                    //it was not a tap
                    numberOfTaps = 0;
                    lastTapTimeMs = 0;
                    break;
                }

                // A tap joins the sequence only if the previous tap ended less than the double-tap
                // timeout ago; otherwise counting restarts at 1.
                if (numberOfTaps > 0 && (System.currentTimeMillis() - lastTapTimeMs) < ViewConfiguration.getDoubleTapTimeout()) {
                    numberOfTaps += 1;
                } else {
                    numberOfTaps = 1;
                }

                lastTapTimeMs = System.currentTimeMillis();

                // The toggle is delayed by the double-tap timeout so that a following tap can
                // cancel it.
                if (numberOfTaps == 1)
                {
                    // un toque muestra u oculta la toolbar
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run()
                        {
                            if(banderaTap == true){
                                // Hiding the toolbar also hides the video container, but showing
                                // it again does not bring the video back.
                                toolbar.setVisibility(View.GONE);
                                contenedorvideo.setVisibility(View.GONE);
                                banderaTap = false;
                            }else{
                                toolbar.setVisibility(View.VISIBLE);
                                banderaTap = true;
                            }
                        }
                    }, ViewConfiguration.getDoubleTapTimeout());

                }else if (numberOfTaps == 2){
                    // A double tap just replaces the cancelled toggle with a no-op, so two quick
                    // taps leave the toolbar unchanged.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // sin accion para el doble toque
                        }
                    }, ViewConfiguration.getDoubleTapTimeout());
                }

                break;
        }
        // Returning false lets the WebView still scroll, zoom and select text.
        return false;
    }
//-------------------------------------------
    public void restartApp(){
        // Reuses the current intent, so idf and indcate come back unchanged and onCreate rereads
        // the saved text size.
        Intent i = getIntent();
        finish();
        startActivity(i);
    }

    private void cicloTono(int numt){
        // Runs the script numt times, one semitone per pass; numt 0 or negative leaves the chords
        // untouched.
        for (int i = 1; i <= numt; i++) {
            String javaScript = "javascript:(function() { var match;\n" +
                    "var chords =\n" +
                    "    ['C','C#','D','Eb','E','F','F#','G','Ab','A','Bb','B','C',\n" +
                    "     'Db','D','D#','E','F','Gb','G','G#','A','A#','B','C'];\n" +
                    "var chordRegex = /C#|D#|F#|G#|A#|Db|Eb|Gb|Ab|Bb|C|D|E|F|G|A|B/g;" +
                    "$('.chord').each(function() {\n" +
                    "        var currentChord = $(this).text();\n" +
                    "        var output = \"\";\n" +
                    "        var parts = currentChord.split(chordRegex);\n" +
                    "        var index = 0;\n" +
                    "        while (match = chordRegex.exec(currentChord))\n" +
                    "        {\n" +
                    "            var chordIndex = chords.indexOf(match[0]);\n" +
                    "            output += parts[index++] + chords[chordIndex+1];\n" +
                    "        }\n" +
                    "        output += parts[index];\n" +
                    "        $(this).text(output);\n" +
                    "    });})()";
            // Each pass maps a chord to the next array entry: "Am7" splits into "" and "m7", A
            // becomes Bb, giving "Bbm7". With numt 2, G becomes Ab, then A; B becomes C.
            webview.loadUrl(javaScript);
        }
    }

    // ------Controlar el tamaño del texto del webview -----------------------------------
    private void cambiarTamanoTexto()
    {
        // The dialog is final so each radio button's click handler can close it.
        final Dialog dialogF = new Dialog(this);
        dialogF.setContentView(R.layout.tamanotexto);
        dialogF.setTitle("ELEGIR TAMAÑO DEL TEXTO");

        final RadioGroup rg = (RadioGroup)dialogF.findViewById(R.id.radioGroupListaRepertorio);
        // The available percentages come from the tamano_texto resource array, one radio button
        // per entry.
        final int[] listaNumTamano = getResources().getIntArray(R.array.tamano_texto);

        for(int i=0;i<listaNumTamano.length;i++)
        {
            // Copied into a final local so each click listener keeps its own size.
            final int numtamano = listaNumTamano[i];
            RadioButton r = new RadioButton(this);
            r.setText("Tamaño de texto "+ numtamano +"%");

            // detectar el evento del radio boton
            r.setOnClickListener
                    (
                            new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    // Aquí procedo a guardar el cambio en prefe.
                                    guardarPrefeTamano(numtamano);
                                    dialogF.cancel();

                                    // Para actulizar el activity
                                    restartApp();
                                }
                            }
                    );

            rg.addView(r);

            // The button matching the currently saved size starts checked; the saved value is read
            // through VerHimnos.
            if(numtamano == VerHimnos.mostrarPrefeTamano(VerFavorito.this))
            {
                r.setChecked(true);
            }

        }

        dialogF.show();
    }

    // Funcion para guardar el tamaño del texto en shraprifence
    private void guardarPrefeTamano(int numtamano)
    {
        // Stores the size under "Num tamano" in the private "Apppretamano" preferences file; apply
        // writes asynchronously.
        SharedPreferences prefe=getSharedPreferences("Apppretamano", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefe.edit();
        editor.putInt("Num tamano", numtamano);
        editor.apply();
    }

     //---------------------Desplazamiento de notas----------------------
    //Seekbar para incrementar y disminuir la velocidad del desplazamiento
    private void seekBarDesplazamiento()
    {
        // The bar has 11 positions, 0 to 10, each mapped below to a saved speed setting.
        seekBar = findViewById(R.id.seekbar);
        // Set the SeekBar position
        // The progress is set before setMax(10) while the default max of 100 still applies. The
        // listener is attached afterwards, so restoring the saved position does not save the
        // preferences again.
        seekBar.setProgress(ConfiguracionesWebView.mostrarPosicionProgress(this));
        seekBar.setMax(10);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Any change shows the play icon while dragging; onStopTrackingTouch switches it
                // back to stop.
                ejecutarvelocidad.setImageResource(R.drawable.ic_play);

                switch (progress)
                {
                    case 0:
                        // The first argument falls as progress rises (0 gives 1000, 5 gives 100,
                        // 10 gives 10), while the second stores the bar position for restoring it
                        // next time.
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
                // Scrolling restarts with the newly saved speed, and the button shows stop again.
                configuracionesWebView.iniciarDesplazamiento(webview);
                // banvelo 0 keeps the pause button's state in line with the running scroll.
                ejecutarvelocidad.setImageResource(R.drawable.ic_stop);
                banvelo = 0;

            }
        });
    }

    //*********************************************************************
}
