/*
 * Robolectric tests for the hymn viewer VerHimnos, plus static helpers that other viewer tests
 * reuse for touches, toolbar toggling and auto-scroll. A viewer is opened by hymn id, menu items
 * are sent through HimnosTest.menu, and results are read back as the last script loaded into the
 * WebView or the last HTML loaded with a base URL. Timing matters: touches and waits advance the
 * main looper clock by fixed amounts through esperar, and the viewers time taps from that clock.
 */
package com.dormezo.himnarioadoracion;

import static com.dormezo.himnarioadoracion.HimnosTest.idle;
import static com.dormezo.himnarioadoracion.HimnosTest.menu;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.dormezo.himnarioadoracion.BDSQLITE.ConsultasFavoritos;
import com.dormezo.himnarioadoracion.BDSQLITE.ConsultasHimnosRepertorio;
import com.dormezo.himnarioadoracion.BDSQLITE.ConsultasRepertorio;
import com.dormezo.himnarioadoracion.includes.ConfiguracionesWebView;
import com.dormezo.himnarioadoracion.includes.Imprimir;
import com.dormezo.himnarioadoracion.model.HimnosRepertorio;
import com.google.android.youtube.player.YouTubePlayerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VerHimnosTest {

    /**
     * Application context for intents, preferences and the SQLite helpers.
     */
    Context ctx = RuntimeEnvironment.getApplication();

    VerHimnos abrir(int id) {
        VerHimnos a = Robolectric.buildActivity(VerHimnos.class, new Intent(ctx, VerHimnos.class).putExtra("id", id)).setup().get();
        idle();
        return a;
    }

    /**
     * Chord, translation and scroll actions reach the page as loadUrl calls carrying script text,
     * so the last loaded URL shows the latest action.
     */
    static String script(VerHimnos a) {
        return shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    /**
     * Advances the main looper clock by ms and runs every task due in that window;
     * SystemClock.uptimeMillis moves with it.
     */
    static void esperar(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    // Un toque de 50 ms sobre la vista, y 100 ms hasta lo siguiente
    static void toque(View v) {
        // Both events share downTime t and the up event is stamped t plus 50, matching the clock
        // advance between them, so the viewer measures a real press length.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        esperar(50);
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        esperar(100);
    }

    // En los visores un doble toque deja la barra de herramientas, y un toque la oculta. Los visores
    // miden los toques con el reloj real, así que el toque solo va a otro visor recién abierto.
    static void dobleToqueYToque(Activity dos, Activity uno) {
        // Two taps 150 ms apart count as a double tap; after a further 1000 ms, long enough for
        // any pending single-tap action to run, the toolbar must still be visible.
        toque(dos.findViewById(R.id.webView));
        toque(dos.findViewById(R.id.webView));
        esperar(1000);
        assertEquals(View.VISIBLE, dos.findViewById(R.id.toolbar).getVisibility());
        toque(uno.findViewById(R.id.webView));
        esperar(1000);
        assertEquals(View.GONE, uno.findViewById(R.id.toolbar).getVisibility());
    }

    // Al soltar la barra de velocidad el desplazamiento sigue, el botón muestra detener y lo detiene
    static void soltarBarraYDetener(Activity a, WebView web) {
        // The menu starts scrolling and the first button click stops it, so the release below is
        // what restarts it.
        a.onOptionsItemSelected(new RoboMenuItem(R.id.menu_desplazamiento));
        ImageButton boton = a.findViewById(R.id.btnvelocidad);
        boton.performClick();
        SeekBar barra = a.findViewById(R.id.seekbar);
        barra.setProgress(3);
        // setProgress does not call onStopTrackingTouch, so the listener is called by hand as a
        // finger release would.
        shadowOf(barra).getOnSeekBarChangeListener().onStopTrackingTouch(barra);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("setInterval"));
        // The stop icon is checked through the resource id the drawable shadow records.
        assertEquals(R.drawable.ic_stop, shadowOf(boton.getDrawable()).getCreatedFromResId());
        boton.performClick();
        assertFalse(shadowOf(web).getLastLoadedUrl().contains("setInterval"));
    }

    @Test
    public void muestraTituloYAcordesYMandaTonoYTraduccion() {
        VerHimnos a = abrir(1);
        assertEquals("Santo eres tú", ((TextView) a.findViewById(R.id.tvtitulo)).getText().toString());
        // The page HTML carries bolded chord spans and links the style sheet and jQuery.
        String pagina = shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        assertTrue(pagina.contains("<b><span class=\"chord\">G</span></b>Santo eres"));
        assertTrue(pagina.contains("style.css") && pagina.contains("jquery-3.6.0.min.js"));
        // Each action replaces the last loaded script: tone up and down move the chord index, and
        // the two translations swap chord names between letters and syllables.
        menu(a, R.id.menu_subir_nota);
        assertTrue(script(a).contains("chords[chordIndex+1]"));
        menu(a, R.id.menu_bajar_nota);
        assertTrue(script(a).contains("chords[chordIndex-1]"));
        menu(a, R.id.menu_traducir_espanol);
        assertTrue(script(a).contains("replace(/C/g,  \"do\")"));
        menu(a, R.id.menu_traducir_ingles);
        assertTrue(script(a).contains("replace(/do/g,\"C\")"));
        // Print is only triggered here; the settings item must start Configuraciones.
        menu(a, R.id.menu_imprimir);
        menu(a, R.id.menu_configuraciones);
        assertEquals(Configuraciones.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tamanoDeTextoSeGuardaYRecarga() {
        VerHimnos a = abrir(2);
        menu(a, R.id.menu_tamano_texto);
        ViewGroup grupo = ShadowDialog.getLatestDialog().findViewById(R.id.radioGroupListaRepertorio);
        // The eighth option of the size dialog stores 120, then the viewer restarts with the same
        // hymn id and the new one applies 120 as text zoom.
        grupo.getChildAt(7).performClick();
        idle();
        assertEquals(120, VerHimnos.mostrarPrefeTamano(ctx));
        assertTrue(a.isFinishing());
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(2, i.getIntExtra("id", 0));
        VerHimnos b = Robolectric.buildActivity(VerHimnos.class, i).setup().get();
        assertEquals(120, ((WebView) b.findViewById(R.id.webView)).getSettings().getTextZoom());
    }

    @Test
    public void desplazamientoConSuPanel() {
        VerHimnos a = abrir(3);
        View panel = a.findViewById(R.id.linearvelocidad);
        menu(a, R.id.menu_desplazamiento);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The scroll item shows the panel and starts the interval, the speed button clears it, and
        // the close button hides the panel.
        assertTrue(script(a).contains("window.autoScroll = window.setInterval"));
        a.findViewById(R.id.btnvelocidad).performClick();
        assertTrue(script(a).contains("clearInterval"));
        a.findViewById(R.id.btncerrarvelo).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        soltarBarraYDetener(a, a.findViewById(R.id.webView));
    }

    @Test
    public void dobleToqueNoOcultaLaBarra() {
        // Two separate viewers of hymn 1: the first receives the double tap, the second the single
        // tap.
        dobleToqueYToque(abrir(1), abrir(1));
    }

    @Test
    public void imprimirCargaLaHojaYJqueryDeLosAssets() throws Exception {
        VerHimnos a = abrir(1);
        Imprimir imprimir = new Imprimir(a, a.findViewById(R.id.webView), 1, "Santo", "{G}Santo", "", "");
        imprimir.doWebViewPrint();
        // The print WebView is private, so it is read by reflection; it must load with the assets
        // base URL so the relative style sheet and jQuery resolve.
        Field campo = Imprimir.class.getDeclaredField("webview");
        campo.setAccessible(true);
        assertEquals("file:///android_asset/", shadowOf((WebView) campo.get(imprimir)).getLastLoadDataWithBaseURL().baseUrl);
    }

    @Test
    public void escucharConYSinVideo() {
        VerHimnos a = abrir(1);
        menu(a, R.id.menu_escuchar);
        // Hymn 1 has no video, so only a toast appears; hymn 4 shows the video container and hands
        // its id to the YouTube fragment.
        assertEquals("No está disponible para escuchar", ShadowToast.getTextOfLatestToast());
        a = abrir(4);
        menu(a, R.id.menu_escuchar);
        assertEquals(View.VISIBLE, a.findViewById(R.id.contentvideo).getVisibility());
        assertEquals("Xk3pQ7aZt2M", ((YouTubePlayerFragment) a.getFragmentManager().findFragmentById(R.id.youtube_player)).getVideoId());
    }

    @Test
    public void agregaAFavoritosConSuTono() {
        VerHimnos a = abrir(6);
        // Two tone-up steps before adding to the Alabanza favorites; the stored row must hold 2 in
        // column 4 and himnario in column 10.
        menu(a, R.id.menu_subir_nota);
        menu(a, R.id.menu_subir_nota);
        menu(a, R.id.menu_agregar_favoritos);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_favalabanza).performClick();
        idle();
        ConsultasFavoritos f = new ConsultasFavoritos(ctx);
        assertEquals("Hay gozo en mi camino", f.consultarLista("Alabanza").get(0).getTitulo());
        Cursor c = f.consultarPorId(f.consultarLista("Alabanza").get(0).getIdFavorito());
        c.moveToFirst();
        assertEquals(2, c.getInt(4));
        assertEquals("himnario", c.getString(10));
    }

    @Test
    public void agregaAUnRepertorio() {
        VerHimnos a = abrir(10);
        menu(a, R.id.menu_agregar_repertorio);
        Dialog d = ShadowDialog.getLatestDialog();
        // With no repertoire the dialog only offers creating one; it is dismissed before a
        // repertoire is inserted and the menu is opened again.
        assertEquals(View.VISIBLE, d.findViewById(R.id.btnCrearRepertorio).getVisibility());
        d.dismiss();
        int id = (int) new ConsultasRepertorio(ctx).insertarRepertorio("Domingo", 1L);
        menu(a, R.id.menu_agregar_repertorio);
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.radioGroupListaRepertorio)).getChildAt(0).performClick();
        idle();
        HimnosRepertorio h = new ConsultasHimnosRepertorio(ctx).consultarLista(id).get(0);
        assertEquals(10, h.getNumero());
        assertEquals("Alabanza", h.getTipo());
        assertEquals("himnario", h.getOrigen());
        assertEquals("Se ha registrado en el repertorio", ShadowToast.getTextOfLatestToast());
    }
}
