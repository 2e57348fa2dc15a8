/*
 * Configures a WebView that shows song text and changes that text in place by injecting
 * JavaScript. Transposing and chord-name translation rewrite every element with class "chord"
 * through jQuery's $, so the page must have jQuery loaded. Auto-scroll keeps its interval handle
 * in window.autoScroll, so detenerDesplazamiento can only stop a scroll started by
 * iniciarDesplazamiento on the same page. The constructor reads the theme once, and ColorNotas
 * combines it with the night-mode flag from SharedPref to install a WebViewClient that recolours
 * <b> elements after each page load. TamanioTexto also installs a client, so whichever of the two
 * is called last decides which client stays.
 */
package com.dormezo.himnarioadoracion.includes;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class ConfiguracionesWebView {

    Activity context;
    /**
     * Read once in the constructor from "VALUES"/"THEME" with default 7. A theme saved later is
     * only seen by a new instance.
     */
    int theme;
    SharedPref sharedpref;


    public ConfiguracionesWebView(Activity context){
        this.context=context;
        sharedpref=new SharedPref(context);

        SharedPreferences preferences= context.getSharedPreferences("VALUES", Context.MODE_PRIVATE);
        theme=preferences.getInt("THEME", 7);

    }


    /**
     * For each regex match, the chord is looked up in chords and replaced by the next entry, while
     * the text between matches is kept from split. For example, "Am7" splits into ["", "m7"], and
     * A (index 9) becomes chords[10] "Bb", giving "Bbm7". The flat Db is first found at 13 and
     * becomes "D", and B (11) becomes "C". Alternation order puts two-letter names first, so "C#"
     * is not read as "C". The while loop runs until exec returns null, which resets lastIndex to 0
     * before the next element.
     */
    public void subirTono(WebView webView){

        webView.loadUrl("javascript:(function() { var match;\n" +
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
                "    });})()");
    }


    /**
     * Works like subirTono but replaces each chord with the previous entry. indexOf starts at 1,
     * so "C" is found at 12 and becomes chords[11] "B" instead of reading index -1. For example,
     * "D/F#" becomes "C#/F": D (2) becomes chords[1], and F# (6) becomes chords[5].
     */
    public void bajarTono(WebView webView){

        webView.loadUrl("javascript:(function() { var match;\n" +
                "var chords =\n" +
                "    ['C','C#','D','Eb','E','F','F#','G','Ab','A','Bb','B','C',\n" +
                "     'Db','D','D#','E','F','Gb','G','G#','A','A#','C'];\n" +
                "var chordRegex = /C#|D#|F#|G#|A#|Db|Eb|Gb|Ab|Bb|C|D|E|F|G|A|B/g;" +
                "$('.chord').each(function() {\n" +
                "        var currentChord = $(this).text();\n" +
                "        var output = \"\";\n" +
                "        var parts = currentChord.split(chordRegex);\n" +
                "        var index = 0;\n" +
                "        while (match = chordRegex.exec(currentChord))\n" +
                "        {\n" +
                "            var chordIndex = chords.indexOf(match[0],1);\n" +
                "            output += parts[index++] + chords[chordIndex-1];\n" +
                "        }\n" +
                "        output += parts[index];\n" +
                "        $(this).text(output);\n" +
                "    });})()");
    }



    /**
     * The replacements run in sequence, but the patterns are uppercase letters and the outputs are
     * lowercase syllables, so no step rewrites an earlier step's output. For example, "Am" becomes
     * "lam", and "Bb" becomes "sib".
     */
    public void traducirAEspanol(WebView webView){


        webView.loadUrl("javascript:(function(){ $('.chord').each(function() {" +
                "var currentChord = $(this).text(); " +
                "currentChord1 = currentChord.replace(/C/g,  \"do\"); " +
                "currentChord2 = currentChord1.replace(/D/g,\"re\"); " +
                "currentChord3 = currentChord2.replace(/E/g,\"mi\"); " +
                "currentChord4 = currentChord3.replace(/F/g,\"fa\"); " +
                "currentChord5 = currentChord4.replace(/G/g,\"sol\"); " +
                "currentChord6 = currentChord5.replace(/A/g,\"la\"); " +
                "currentChord7 = currentChord6.replace(/B/g,\"si\"); " +
                "$(this).text(currentChord7); " +
                "});  })()");


    }


    /**
     * Reverses traducirAEspanol by replacing lowercase syllables with letters. For example, "lam"
     * becomes "Am", and "do#m7" becomes "C#m7". Any other lowercase text in a chord that contains
     * one of these syllables is rewritten too.
     */
    public void traducirIngles(WebView webView){


        webView.loadUrl("javascript:(function(){ $('.chord').each(function() {" +
                "var currentChord = $(this).text(); " +
                "currentChord1 = currentChord.replace(/do/g,\"C\"); " +
                "currentChord2 = currentChord1.replace(/re/g,\"D\"); " +
                "currentChord3 = currentChord2.replace(/mi/g,\"E\"); " +
                "currentChord4 = currentChord3.replace(/fa/g,\"F\"); " +
                "currentChord5 = currentChord4.replace(/sol/g,\"G\"); " +
                "currentChord6 = currentChord5.replace(/la/g,\"A\"); " +
                "currentChord7 = currentChord6.replace(/si/g,\"B\"); " +
                "$(this).text(currentChord7); " +
                "});  })()");


    }


    /**
     * Scrolls 1 px every mostrarPrefeVelocidad milliseconds. The default 100 gives 10 px per
     * second. A larger stored value scrolls more slowly. A scroll already running is stopped first.
     */
    public void iniciarDesplazamiento(WebView webView){


        webView.loadUrl("javascript:(function(){ " +
                "if(window.autoScroll){window.clearInterval(window.autoScroll);}" +
                "window.autoScroll = window.setInterval(function(){" +
                " window.scroll(0,window.scrollY+1); }," + mostrarPrefeVelocidad(context)+
                ");  })()");

    }

    /**
     * Resetting autoScroll to false after clearInterval makes a second stop call skip the clear.
     */
    public void detenerDesplazamiento(WebView webView){


        webView.loadUrl("javascript:(function(){ " +
                "if(window.autoScroll){window.clearInterval(window.autoScroll);window.autoScroll= false;}" +
                "  })()");



    }


    /**
     * Text zoom percentage from "Apppretamano"/"Num tamano", or 100 when none is stored.
     */
    public static int mostrarPrefeTamano(Context context) {
        SharedPreferences prefe = context.getSharedPreferences("Apppretamano", Context.MODE_PRIVATE);
        return prefe.getInt("Num tamano", 100);
    }


    /**
     * Enables JavaScript, which every injected script in this class needs, and sets zoom controls
     * and viewport options. setUseWideViewPort is called twice, and the later true value is the
     * one that takes effect.
     */
    public void TamanioTexto(WebView webView){

        WebSettings set= webView.getSettings();
        //Habilita el ejecutar el javascript
        set.setJavaScriptEnabled(true);
        // setWebViewClient replaces any earlier client, including a colouring client installed by
        // ColorNotas.
        webView.setWebViewClient(new WebViewClient());
        //Zoom del widget
        webView.getSettings().setBuiltInZoomControls(true);
        //Zoom del display
        webView.getSettings().setDisplayZoomControls(false);
        //retiene las politicas de manejar paginas web
        set.setUseWideViewPort(false);
        //para que jale la pagina web normal
        webView.getSettings().setLoadWithOverviewMode(true);
        //ajuste de paginas
        webView.getSettings().setUseWideViewPort(true);
        //ajusta la pagina
        webView.setInitialScale(30);

        //creando los seteos del zoom
        int tamano = mostrarPrefeTamano(context);

      // Only the eight values 50 to 120 in steps of 10 change the text zoom. A stored 75 or 130
      // leaves the current text zoom unchanged.
      if (tamano ==50){
            set.setTextZoom(50);

        }else  if (tamano == 60){
            set.setTextZoom(60);
        }else if (tamano == 70){
            set.setTextZoom(70);
        }else if (tamano == 80){
            set.setTextZoom(80);
        }else if (tamano == 90){
            set.setTextZoom(90);
        }else if (tamano == 100){
            set.setTextZoom(100);
       }else if (tamano == 110){
          set.setTextZoom(110);
        }else if (tamano == 120){
          set.setTextZoom(120);
      }



    }

    /**
     * When night mode is on, the view and the page body turn black with white text, and <b>
     * elements are coloured '#aea419'. Otherwise theme 1 to 16 picks one colour for <b>, which is
     * where Imprimir's markup wraps chords. A theme outside 1 to 16 installs no client, so any
     * earlier client stays. The scripts run in onPageFinished, so they apply again after every
     * load.
     */
    public void ColorNotas(WebView webView){

        if (sharedpref.loadNightModeState()==true){

            webView.setBackgroundColor(Color.BLACK);
            webView.setWebViewClient(new WebViewClient(){
                @Override
                public void onPageFinished(WebView view, String url) {
                    webView.loadUrl("javascript:(function() {document.body.style.color = 'white';\n" +

                            "document.body.style.backgroundColor='#000';\n" +


                            "var x = document.getElementsByTagName('b');var i;for (i = 0; i < x.length; i++) {x[i].style.color = '#aea419';} })()");
                }
            });




        }else {

            // With no stored theme, the constructor's default of 7 leads to the '#1976d2' branch.
            if (theme==1){

                webView.setWebViewClient(new WebViewClient(){
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        webView.loadUrl("javascript:(function() {var x = document.getElementsByTagName('b');var i;for (i = 0; i < x.length; i++) {x[i].style.color = '#e64a19';} })()");
                    }
                });

            }else  if (theme==2){

                webView.setWebViewClient(new WebViewClient(){
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        webView.loadUrl("javascript:(function() {var x = document.getElementsByTagName('b');var i;for (i = 0; i < x.length; i++) {x[i].style.color = '#d32f2f';} })()");
                    }
                });

            }else if (theme==3){
                webView.setWebViewClient(new WebViewClient(){
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        webView.loadUrl("javascript:(function() {var x = document.getElementsByTagName('b');var i;for (i = 0; i < x.length; i++) {x[i].style.color = '#c2185b';} })()");
                    }
                });

            }else if (theme==4){
                webView.setWebViewClient(new WebViewClient(){
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        webView.loadUrl("javascript:(function() {var x = document.getElementsByTagName('b');var i;for (i = 0; i < x.length; i++) {x[i].style.color = '#7b1fa2';} })()");
                    }
                });

            }else if (theme==5){
                webView.setWebViewClient(new WebViewClient(){
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        webView.loadUrl("javascript:(function() {var x = document.getElementsByTagName('b');var i;for (i = 0; i < x.length; i++) {x[i].style.color = '#512da8';} })()");
                    }
                });

            }else if (theme==6){
                webView.setWebViewClient(new WebViewClient(){
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        webView.loadUrl("javascript:(function() {var x = document.getElementsByTagName('b');var i;for (i = 0; i < x.length; i++) {x[i].style.color = '#303f9f';} })()");
                    }
                });

            }else if (theme==7){

                webView.setWebViewClient(new WebViewClient(){
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        webView.loadUrl("javascript:(function() {var x = document.getElementsByTagName('b');var i;for (i = 0; i < x.length; i++) {x[i].style.color = '#1976d2';} })()");
                    }
                });

            }else if (theme==8){

                webView.setWebViewClient(new WebViewClient(){
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        webView.loadUrl("javascript:(function() {var x = document.getElementsByTagName('b');var i;for (i = 0; i < x.length; i++) {x[i].style.color = '#0288d1';} })()");
                    }
                });

            }else if (theme==9){

                webView.setWebViewClient(new WebViewClient(){
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        webView.loadUrl("javascript:(function() {var x = document.getElementsByTagName('b');var i;for (i = 0; i < x.length; i++) {x[i].style.color = '#0097a7';} })()");
                    }
                });

            }else if (theme==10){

                webView.setWebViewClient(new WebViewClient(){
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        webView.loadUrl("javascript:(function() {var x = document.getElementsByTagName('b');var i;for (i = 0; i < x.length; i++) {x[i].style.color = '#00796b';} })()");
                    }
                });

            }else if (theme==11){

                webView.setWebViewClient(new WebViewClient(){
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        webView.loadUrl("javascript:(function() {var x = document.getElementsByTagName('b');var i;for (i = 0; i < x.length; i++) {x[i].style.color = '#388e3c';} })()");
                    }
                });

            }else if (theme==12){

                webView.setWebViewClient(new WebViewClient(){
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        webView.loadUrl("javascript:(function() {var x = document.getElementsByTagName('b');var i;for (i = 0; i < x.length; i++) {x[i].style.color = '#689f38';} })()");
                    }
                });

            }else if (theme==13){

                webView.setWebViewClient(new WebViewClient(){
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        webView.loadUrl("javascript:(function() {var x = document.getElementsByTagName('b');var i;for (i = 0; i < x.length; i++) {x[i].style.color = '#afb42b';} })()");
                    }
                });

            }else if (theme==14){

                webView.setWebViewClient(new WebViewClient(){
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        webView.loadUrl("javascript:(function() {var x = document.getElementsByTagName('b');var i;for (i = 0; i < x.length; i++) {x[i].style.color = '#fbc02d';} })()");
                    }
                });

            }else if (theme==15){

                webView.setWebViewClient(new WebViewClient(){
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        webView.loadUrl("javascript:(function() {var x = document.getElementsByTagName('b');var i;for (i = 0; i < x.length; i++) {x[i].style.color = '#ffa000';} })()");
                    }
                });

            }else if (theme==16){

                webView.setWebViewClient(new WebViewClient(){
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        webView.loadUrl("javascript:(function() {var x = document.getElementsByTagName('b');var i;for (i = 0; i < x.length; i++) {x[i].style.color = '#f57c00';} })()");
                    }
                });

            }
        }
    }


    /**
     * Saves the scroll delay in milliseconds together with the seek-bar position. apply writes
     * asynchronously. iniciarDesplazamiento reads the delay when it is called, so a new value
     * takes effect on the next start.
     */
    public void guardarPrefeVelocidad(int valor, int progress) {
        SharedPreferences preferences = context.getSharedPreferences("Appprevelocidad", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("velocidad", valor);
        editor.putInt("posprogress", progress);
        editor.apply();

    }

    public static int mostrarPrefeVelocidad(Context context) {
        SharedPreferences prefe = context.getSharedPreferences("Appprevelocidad", Context.MODE_PRIVATE);
        return prefe.getInt("velocidad", 100);
    }

    /**
     * Default position 5 pairs with the default delay of 100, and both are used until
     * guardarPrefeVelocidad has stored values.
     */
    public static int mostrarPosicionProgress(Context context) {
        SharedPreferences prefe = context.getSharedPreferences("Appprevelocidad", Context.MODE_PRIVATE);
        return prefe.getInt("posprogress", 5);
    }


}
