/*
 * Shows one repertoire hymn, looked up by the "idr" intent extra, in a WebView, and adds
 * transposition, auto-scroll, text-size, video and ad controls around it. onCreate wires the views
 * and helpers, then reflejarCampos reads the row, wraps its brace-marked chords in spans and loads
 * the page. Once the page finishes loading, cicloTono shifts the chords up by the stored semitone
 * count. The fields banvelo, estadov and banderaTap carry toggle state between clicks and taps.
 * The touch listener tells single taps from double taps, and a single tap hides or shows the
 * toolbar.
 */
package com.dormezo.himnarioadoracion;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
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
import com.dormezo.himnarioadoracion.BDSQLITE.ConsultasHimnosRepertorio;
import com.dormezo.himnarioadoracion.includes.AppThems;
import com.dormezo.himnarioadoracion.includes.ConfiguracionesWebView;
import com.dormezo.himnarioadoracion.includes.EscucharCancionYoutube;
import com.dormezo.himnarioadoracion.includes.NavigationBarStatusBar;
import com.dormezo.himnarioadoracion.includes.PublicidadBanner;
import com.dormezo.himnarioadoracion.includes.PublicidadIntertistialAd;
import com.dormezo.himnarioadoracion.includes.SharedPref;

public class VerRepertorio extends AppCompatActivity implements View.OnTouchListener{
    /**
     * Shared by reflejarCampos and the listen menu item; each use queries again and closes the
     * cursor before returning.
     */
    private Cursor fila;
    private Switch myswitch;
    private SeekBar seekBar;
    /**
     * Row id from the "idr" extra; it stays 0 when the intent has no extras, and is used for every
     * query.
     */
    private int idr;
    TextView titulo;
    RelativeLayout contentautodes;
    ImageButton ejecutarvelocidad;
    Toolbar toolbar;
    WebView webview;
    WebView myWebViewv;
    /**
     * True while the toolbar is visible; each single tap flips it.
     */
    boolean banderaTap = true;
    /**
     * Delayed single-tap and double-tap actions are posted here so that a later touch-up can
     * cancel them all at once.
     */
    Handler handler = new Handler();
    /**
     * Time of the last ACTION_DOWN, used to reject presses longer than the tap timeout.
     */
    long touchDownMs = 0;
    long lastTapTimeMs = 0;
    /**
     * Taps counted inside one double-tap window; reset to 0 by a long press.
     */
    int numberOfTaps=0;
    int bany=0;
    int bany2=0;
    /**
     * 0 until the scroll menu item first starts auto-scroll; after that the item only shows the
     * speed panel again.
     */
    int estadov=0;
    /**
     * 0 means scrolling runs and the button shows the stop icon, so the next click stops it; 1 is
     * the reverse.
     */
    int banvelo=0;
    ProgressBar progressBar;
    // Codigo Video
    private EscucharCancionYoutube escucharCancionYoutube;
    private RelativeLayout contenedorvideo;
    private YouTubePlayerFragment youTubePlayerFragment;
    Button cerrarvideo;
    // Fin Codigo video
    int theme;
    private ConfiguracionesWebView configuracionesWebView;
    private ConsultasHimnosRepertorio consultasHimnosRepertorio;
    // hoja de estilos
    String html="<!DOCTYPE html><html><head><meta charset='utf-8'><link href='style.css' type='text/css' rel='stylesheet' media='screen'><meta name='viewport' content='width=device-width; initial-scale=1.0; maximum-scale=3.0;'></head><body><pre class='himno'>";
    /**
     * Same head, but linking styleagregado.css, for rows whose column 10 is "agregado".
     */
    String htmlagregado="<!DOCTYPE html><html><head><meta charset='utf-8'><link href='styleagregado.css' type='text/css' rel='stylesheet' media='screen'><meta name='viewport' content='width=device-width; initial-scale=1.0; maximum-scale=3.0;'></head><body><pre class='himno'>";
    /**
     * Loads jQuery, which the transpose script in cicloTono needs for its $('.chord') lookup.
     */
    String htmlcierre="</pre><script src='jquery-3.6.0.min.js' type='text/javascript'></script><script src='jquery.js' type='text/javascript'></script><script src='https://ajax.googleapis.com/ajax/libs/jquery/2.1.1/jquery.min.js'></script></body></html>";
    private View adViewBottom;
    private PublicidadBanner publicidadAdMob;
    LinearLayout linear_baner;
    // Publicidad intersticial
    private PublicidadIntertistialAd publicidadIntertistialAd;

    private  InterstitialAd interstitialAd;
    String indcate;
    SharedPref sharedpref;



    //ID PUBLICIDAD
    private String idAdViewBottom="YOUR_BANNER_AD_UNIT_ID";
    private String idintertistial="YOUR_INTERSTITIAL_AD_UNIT_ID";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before setContentView so the inflated views pick it up.
        super.onCreate(savedInstanceState);
        // Use The Theme
        new AppThems(VerRepertorio.this);
        setContentView(R.layout.activity_ver_favorito);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        //retener la pantalla encendida
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        ImageButton btnflechaatras = (ImageButton)findViewById(R.id.btnflechaatras);
        btnflechaatras.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Created before reflejarCampos and the seek bar setup, which both call into it.
        configuracionesWebView = new ConfiguracionesWebView(this);
        webview = (WebView)findViewById(R.id.webView);
        // The activity itself gets the WebView's touches, for tap detection.
        webview.setOnTouchListener(this);

        // codigo video

        myWebViewv = (WebView) findViewById(R.id.videoView);




        contenedorvideo = (RelativeLayout) findViewById(R.id.contentvideo);
        youTubePlayerFragment = (YouTubePlayerFragment) getFragmentManager()
                .findFragmentById(R.id.youtube_player);



     cerrarvideo = (Button) findViewById(R.id.btncerrarvideo);
        cerrarvideo.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing hides both the video container and its own close button.
                contenedorvideo.setVisibility(View.GONE);
                cerrarvideo.setVisibility(View.GONE);

            }
        });
        // Fin codigo Video

        contentautodes = (RelativeLayout) findViewById(R.id.linearvelocidad);

        estadov = 0;

        titulo = (TextView)findViewById(R.id.tvtitulo);

        // Without extras, idr stays 0 and indcate stays null.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            idr  = extras.getInt("idr");
            indcate  = extras.getString("indcate");
        }
        //MAIN BASE DE DATOS SQLITE
        consultasHimnosRepertorio = new ConsultasHimnosRepertorio(this);

        bany = 0;
        bany2 = 0;

        // Publicidad Admob Adview
        publicidadAdMob = new PublicidadBanner(this);
        adViewBottom = findViewById(R.id.adViewBottom);
        publicidadAdMob.adViewBottom(adViewBottom, idAdViewBottom);
        publicidadIntertistialAd = new PublicidadIntertistialAd(this, idintertistial);
        // Needs webview, titulo, consultasHimnosRepertorio and idr set above; otherwise the query
        // or the page load fails.
        reflejarCampos();
        //agregamos la barra de color superior del cel la clase se llama NavigationBarColor
        FrameLayout frameStatusBar=(FrameLayout)findViewById(R.id.statusBar);
        new NavigationBarStatusBar(VerRepertorio.this,frameStatusBar);

        ejecutarvelocidad = (ImageButton) findViewById(R.id.btnvelocidad);
        ejecutarvelocidad.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles with banvelo: at 0 scrolling stops and the play icon shows; at 1
                // scrolling restarts and the stop icon shows.
                if (banvelo == 0){
                    configuracionesWebView.detenerDesplazamiento(webview);
                    ejecutarvelocidad.setImageResource(R.drawable.ic_play);
                    banvelo =1;

                }else{
                    if (banvelo == 1){
                        configuracionesWebView.iniciarDesplazamiento(webview);
                        ejecutarvelocidad.setImageResource(R.drawable.ic_stop);
                        banvelo=0;
                    }
                }

            }
        });

        ImageButton cerrarvel = (ImageButton) findViewById(R.id.btncerrarvelo);
        cerrarvel.setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Hiding the panel leaves scrolling in whatever state it is in.
                contentautodes.setVisibility(View.GONE);
            }
        });
        // Mi Codigo seekbar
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

        switch (item.getItemId()) {
            // Each menu case handles its item and returns true; unknown ids fall through to the
            // superclass.
            case R.id.menu_subir_nota:
                configuracionesWebView.subirTono(webview);
                return true;
            case R.id.menu_bajar_nota:
                configuracionesWebView.bajarTono(webview);
                return true;
            case R.id.menu_tamano_texto:
                cambiarTamanoTexto();
                return true;
            case R.id.menu_configuraciones:
                Intent configuraciones = new Intent(this, Configuraciones.class);
                startActivity(configuraciones);
                return  true;
            case R.id.menu_desplazamiento:
                // The first use starts scrolling and reveals the speed panel; later uses only
                // reveal the panel, so a stopped scroll stays stopped until the play button or the
                // seek bar restarts it.
                if(estadov == 0) {
                    configuracionesWebView.iniciarDesplazamiento(webview);
                    contentautodes.setVisibility(View.VISIBLE);
                    estadov = 1;
                } else {
                    if (estadov == 1) {
                        contentautodes.setVisibility(View.VISIBLE);
                    }
                }


                return true;
            case R.id.menu_escuchar:

               // The interstitial is asked to show before the video starts.
               publicidadIntertistialAd.mostrar();

                // Re-queries the row so that its column 9 value can be handed to
                // EscucharCancionYoutube; nothing happens when the row is missing.
                fila = consultasHimnosRepertorio.consultarPorId(idr);
                if(fila.moveToFirst()) {

                    escucharCancionYoutube = new EscucharCancionYoutube(VerRepertorio.this,adViewBottom,fila.getString(9));
                    escucharCancionYoutube.iniciar(contenedorvideo,cerrarvideo,youTubePlayerFragment);



                }
                // The cursor is closed on both paths.
                fila.close();
                return  true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Reads the row for idr and builds the page from it. Column 3 holds lyrics with chords in
     * braces, column 2 the title, column 4 the semitone shift, and column 10 picks the stylesheet.
     * An exception here is caught and logged under the tag CID. The page then stays empty, and the
     * cursor is left unclosed when the failure comes before the close call.
     */
    private void reflejarCampos() {
        fila = consultasHimnosRepertorio.consultarPorId(idr);
        try{

            if(fila.moveToFirst()){
                //marcamos los acordes entre llaves para el WebView

                String himnoAcordes = fila.getString(3).replace("{","<b><span class=\"chord\">");

                String himnoHtml = himnoAcordes.replace("}","</span></b>");

                if(fila.getString(10).equals("agregado")){
                    // The asset base URL lets the relative stylesheet and script links resolve to
                    // files bundled in assets.
                    webview.loadDataWithBaseURL("file:///android_asset/", htmlagregado+himnoHtml+htmlcierre, "text/html", "UTF-8",null);
                }else {
                    webview.loadDataWithBaseURL("file:///android_asset/", html+himnoHtml+htmlcierre, "text/html", "UTF-8",null);
                }


                titulo.setText(fila.getString(2));
                // Declared final because the anonymous client below reads it after this method has
                // returned.
                final int numt = fila.getInt(4);
                // The transpose script uses jQuery to find the .chord spans, so it runs once, when
                // the page loaded just above has fully loaded.
                webview.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView view, int progress) {
                        if (progress == 100) {
                            // Removing the client first ensures the transposition runs only once,
                            // even if progress reports 100 again.
                            view.setWebChromeClient(null);
                            cicloTono(numt);
                        }
                    }
                });
                configuracionesWebView.TamanioTexto(webview);
                configuracionesWebView.ColorNotas(webview);

            }else{
                // Shown when no row matches idr.
                Toast.makeText(VerRepertorio.this,"Este es el primer himno",Toast.LENGTH_SHORT).show();
            }
            fila.close();

        }catch (Exception e){
            e.printStackTrace();
            Log.i("CID",String.valueOf(e.getMessage()));
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch ( event.getAction() ) {
            case MotionEvent.ACTION_DOWN:
                touchDownMs = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                // Clearing here is what lets a double tap suppress the earlier single-tap action.
                handler.removeCallbacksAndMessages( null );

                if ( ( System.currentTimeMillis() - touchDownMs ) > ViewConfiguration.getTapTimeout() ) {
                    //it was not a tap
                    numberOfTaps = 0;
                    lastTapTimeMs = 0;
                    break;
                }

                if ( numberOfTaps > 0 && ( System.currentTimeMillis() - lastTapTimeMs ) < ViewConfiguration.getDoubleTapTimeout() ) {
                    numberOfTaps += 1;
                } else {
                    numberOfTaps = 1;
                }

                lastTapTimeMs = System.currentTimeMillis();

                if (numberOfTaps == 1) {
                    //handle single tap

                    handler.postDelayed( new Runnable() {
                        @Override
                        public void run() {

                            if (banderaTap){
                                toolbar.setVisibility(View.GONE);
                                // no borrar
                                contenedorvideo.setVisibility(View.GONE);
                                banderaTap=false;

                            }else {
                                toolbar.setVisibility(View.VISIBLE);
                                banderaTap=true;
                            }

                        }
                    }, ViewConfiguration.getDoubleTapTimeout() );


                } else if (numberOfTaps == 2) {
                    //handle double tap

                    handler.postDelayed( new Runnable() {
                        @Override
                        public void run() {
                            // aqui funciona el toque doble

                        }
                    }, ViewConfiguration.getDoubleTapTimeout() );
                }

                break;
        }
        // Returning false lets the WebView still handle the event itself, so scrolling and zoom
        // keep working.
        return false;
    }

    /**
     * Relaunches with the same intent, so the idr extra carries over and the page is rebuilt with
     * the new preferences.
     */
    public void restartApp(){
        finish();
        startActivity(getIntent());
    }

    //mi codigo Tono

    private void cicloTono(int numt){
        for (int i = 1; i <=numt; i++){
            webview.loadUrl("javascript:(function() { var match;\n" +
                    "var chords =\n" +
                    "    ['C','C#','D','Eb','E','F','F#','G','Ab','A','Bb','B','C',\n" +
                    "     'Db','D','D#','E','F','Gb','G','G#','A','A#','B','C'];\n" +
                    "var chordRegex = /C#|D#|F#|G#|A#|Db|Eb|Gb|Ab|Bb|C|D|E|F|G|A|B/g;$('.chord').each(function() {\n" +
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
                    "    });})()");


        }
    }

    /**
     * Builds one radio button per value in the tamano_texto array resource and checks the one
     * equal to the size stored through VerHimnos. Picking a size saves it, closes the dialog and
     * restarts the activity so that the page reloads at that size.
     */
    private  void cambiarTamanoTexto(){
        final Dialog dialogF = new Dialog(this);
        dialogF.setContentView(R.layout.tamanotexto);
        dialogF.setTitle("ELEGIR TAMA\u00d1O DEL TEXTO");
        RadioGroup radioGrupo = (RadioGroup) dialogF.findViewById(R.id.radioGroupListaRepertorio);
        int [] num_array_tamano = getResources().getIntArray(R.array.tamano_texto);
        for (int i=0;i < num_array_tamano.length; i++){
            // Copied into a final local so each click listener keeps its own value.
            final int numtamano = num_array_tamano[i];
            RadioButton radioButton = new RadioButton(VerRepertorio.this);
            radioButton.setText("Tama\u00f1o de texto "+numtamano+"%");
            radioButton.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    guardarPrefeTamano(numtamano);
                    dialogF.cancel();
                    restartApp();

                }
            });
            radioGrupo.addView(radioButton);
            if (numtamano==VerHimnos.mostrarPrefeTamano(VerRepertorio.this))
                radioButton.setChecked(true);

        }

        dialogF.show();
    }

    //mi codigo seek
    private void seekBarDesplazamiento() {
        // setProgress runs before setMax(10), while the default maximum of 100 is still in force,
        // so the stored positions 0 to 10 are kept as they are.
        seekBar = (SeekBar) findViewById(R.id.seekbar);
        seekBar.setProgress(ConfiguracionesWebView.mostrarPosicionProgress(VerRepertorio.this));
        seekBar.setMax(10);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Any move shows the play icon, since the change is only applied when the finger
                // lifts.
                ejecutarvelocidad.setImageResource(R.drawable.ic_play);
                // Maps each position to a value and saves the pair. The value falls as the
                // position rises, from 1000 at 0 to 10 at 10; for example, position 3 stores 300
                // and 3.
                switch (progress){
                    case 0:
                        configuracionesWebView.guardarPrefeVelocidad(1000,0);
                        break;
                    case 1:
                        configuracionesWebView.guardarPrefeVelocidad(500,1);
                        break;
                    case 2:
                        configuracionesWebView.guardarPrefeVelocidad(400,2);
                        break;
                    case 3:
                        configuracionesWebView.guardarPrefeVelocidad(300,3);
                        break;
                    case 4:
                        configuracionesWebView.guardarPrefeVelocidad(200,4);
                        break;
                    case 5:
                        configuracionesWebView.guardarPrefeVelocidad(100,5);
                        break;
                    case 6:
                        configuracionesWebView.guardarPrefeVelocidad(50,6);
                        break;
                    case 7:
                        configuracionesWebView.guardarPrefeVelocidad(40,7);
                        break;
                    case 8:
                        configuracionesWebView.guardarPrefeVelocidad(30,8);
                        break;
                    case 9:
                        configuracionesWebView.guardarPrefeVelocidad(20,9);
                        break;
                    case 10:
                        configuracionesWebView.guardarPrefeVelocidad(10,10);
                        break;
                }

            }
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Releasing the thumb restarts scrolling and resets banvelo to 0, so the next
                // button click stops it.
                configuracionesWebView.iniciarDesplazamiento(webview);
                ejecutarvelocidad.setImageResource(R.drawable.ic_stop);
                banvelo=0;
            }
        });


    }

    //GUARDAR TAMANO DEL TEXTO
    private void guardarPrefeTamano(int numtamano) {
        // The size is stored under the "Apppretamano" file and the "Num tamano" key; apply writes
        // it in the background.
        SharedPreferences preferences = getSharedPreferences("Apppretamano", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("Num tamano",numtamano);
        editor.apply();
    }



}
