/*
 * Prints a song by building an HTML page from its text, in which {…} marks a chord. The page is
 * loaded into a new off-screen WebView, and printing starts only from onPageFinished, once the
 * page has loaded. createWebPrintJob then hands that WebView to the system PrintManager under a
 * name made from id, title and artist.
 */
package com.dormezo.himnarioadoracion.includes;

import android.content.Context;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class Imprimir {

    private WebView webview;
    private Context context;
    private int id;
    private String titulo, cancion, tipoAcordes, artista;


    public Imprimir(Context context, WebView webview, int id, String titulo, String cancion, String tipoAcordes, String artista) {
        this.context = context;
        this.webview = webview;
        this.id = id;
        this.titulo = titulo;
        this.cancion = cancion;
        this.tipoAcordes = tipoAcordes;
        this.artista = artista;
    }


    public void doWebViewPrint() {

        WebView webView = new WebView(context);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load any URL itself instead of passing it to
                // another app.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.i("TAGPAGE", "page finished loading " + url);
                createWebPrintJob(view);
                // Storing the new WebView in the field keeps it referenced, because the local
                // variable goes out of scope when doWebViewPrint returns.
                webview = webView;

            }
        });


        // Every "{" and "}" is replaced, so "{Am}Hola" with tipoAcordes "2" becomes "<b><span
        // class='chord2'>Am</span></b>Hola". Unbalanced braces produce unbalanced tags.
        String himno = cancion.replace("{", "<b><span class='chord"+tipoAcordes+"'>").replace("}", "</span></b>");
        String himno_final = "<!DOCTYPE html>" + "<html>" + "<head>" +
                "<meta charset='utf-8'>" +
                "<link href='style.css' type='text/css' rel='stylesheet' media='screen'>" +
                "<meta name='viewport' content='width=device-width; initial-scale=1.0; maximum-scale=3.0;'>" +
                "</head>" + "<body>" +
                "<pre class='himno'>" + himno + "</pre><script src='jquery-3.6.0.min.js' type='text/javascript'></script>" +
                "</body></html>";

        // The asset folder, where style.css and jquery-3.6.0.min.js are found
        String baseUrl = "file:///android_asset/";
        // The asset base URL lets the relative style.css and jQuery links resolve.
        webView.loadDataWithBaseURL(baseUrl, himno_final, "text/HTML", "UTF-8", null);

        webview = webView;

    }


    private void createWebPrintJob(WebView webView) {

        PrintManager printManager = (PrintManager) context
                .getSystemService(Context.PRINT_SERVICE);


        // Used as both the document name and the print job name. For example, id 12, title "Himno"
        // and artist "Coro" give "12-Himno-Coro".
        String nombreCancion = id + "-" + titulo + "-" + artista;

        PrintDocumentAdapter printAdapter =
                webView.createPrintDocumentAdapter(nombreCancion);

        PrintAttributes.Builder settings = new PrintAttributes.Builder();

        // No attributes are set on the builder, so media size and the other options are left to
        // the print dialog.
        printManager.print(nombreCancion, printAdapter, settings.build());


    }
}
