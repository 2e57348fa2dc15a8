/*
 * Tests for the favourites feature, from the database class up to the list and viewer screens.
 * Rows are inserted directly through ConsultasFavoritos, and each test then opens ListaFavoritos
 * or VerFavorito under Robolectric. Helpers lay out the RecyclerView to read row titles, and read
 * back what the viewer's WebView was last given. Robolectric starts each test on a fresh database,
 * so the first favourite inserted gets idf 1. Both `pagina` and `ultimaUrl` read the WebView
 * shadow: the first gives the rendered hymn page, the second the scripts the screen runs
 * afterwards.
 */
package com.dormezo.himnarioadoracion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.dormezo.himnarioadoracion.BDSQLITE.AdminSQLiteOpenHelperFavoritos;
import com.dormezo.himnarioadoracion.BDSQLITE.ConstantesDB;
import com.dormezo.himnarioadoracion.BDSQLITE.ConsultasFavoritos;
import com.dormezo.himnarioadoracion.model.Favoritos;
import com.google.android.youtube.player.YouTubePlayerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FavoritosTest {

    /**
     * Category names are read from resources, so the tests follow whatever labels the app defines.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final String adoracion = app.getString(R.string.fav_adoracion);
    private final String especiales = app.getString(R.string.fav_especiales);

    // Guardado como lo hacen VerAgregado y VerHimnos
    private void favorito(String titulo, String himno, int tono, String categoria, String url, String origen) {
        // Every column the viewer and list read is filled in. `url` becomes the video id, and
        // `origen` picks the stylesheet.
        new ConsultasFavoritos(app).insertar(3, titulo, himno, tono, categoria, "G", "", "", url, origen);
    }

    private static void idle() {
        // Runs every task queued on the main looper, so posted adapter updates, dialogs and clicks
        // take effect before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T abrir(Class<T> c, Intent i) {
        // `setup()` runs create, start and resume, and the idle afterwards flushes work posted
        // during them.
        T a = Robolectric.buildActivity(c, i).setup().get();
        idle();
        return a;
    }

    private static List<String> titulos(Activity a) {
        RecyclerView rv = a.findViewById(R.id.lvfavoritos);
        // A RecyclerView creates no child rows until it is measured and laid out. The fixed
        // 480x800 area only holds a few rows, which is enough for these small lists.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        List<String> t = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            t.add(((TextView) rv.getChildAt(i).findViewById(R.id.tvTitulo)).getText().toString());
        }
        return t;
    }

    private static View fila(Activity a, int i) {
        // Called only for its layout side effect, so that row `i` exists as a child view.
        titulos(a);
        return ((RecyclerView) a.findViewById(R.id.lvfavoritos)).getChildAt(i);
    }

    private VerFavorito verFavorito(int idf) {
        // `idf` is the favourite's row id and `indcate` its category; every viewer here is opened
        // under the adoracion category.
        return abrir(VerFavorito.class, new Intent(app, VerFavorito.class).putExtra("idf", idf).putExtra("indcate", adoracion));
    }

    private static String pagina(Activity a) {
        // Returns the HTML last passed to `loadDataWithBaseURL`, which is the hymn page as built
        // by the viewer.
        return shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
    }

    private static String ultimaUrl(Activity a) {
        // Returns the last string given to `loadUrl`. Scripts the viewer runs on the page, such as
        // transposing or scrolling, appear here, and it is null if none ran.
        return shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void muestraLosFavoritosDeLaCategoriaElegida() {
        favorito("Gracia", "{G}Gracia", 0, adoracion, "", "himnario");
        favorito("Santo", "{C}Santo", 0, especiales, "", "agregado");
        // The list opens on the adoracion category, so only "Gracia" shows until the especiales
        // button is pressed.
        ListaFavoritos lista = abrir(ListaFavoritos.class, null);
        assertEquals(List.of("Gracia"), titulos(lista));

        lista.findViewById(R.id.btn_favespeciales).performClick();
        idle();
        assertEquals(List.of("Santo"), titulos(lista));
        // Switching category also changes the banner text to the chosen category's name.
        assertEquals(especiales, ((TextView) lista.findViewById(R.id.tvtitulobaner)).getText().toString());
    }

    @Test
    public void buscarFiltraPorTituloOTextoSinAcumular() {
        // "Gracia" matches "sublime" only through its text. The row titled "Sublime" is in
        // especiales, so the search must stay within the shown category.
        favorito("Gracia", "{G}Sublime amor", 0, adoracion, "", "himnario");
        favorito("Paz", "{C}Dulce paz", 0, adoracion, "", "himnario");
        favorito("Sublime", "{C}Otro", 0, especiales, "", "himnario");
        ListaFavoritos lista = abrir(ListaFavoritos.class, null);
        Toolbar toolbar = lista.findViewById(R.id.toolbar);
        SearchView buscador = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();

        buscador.setQuery("sublime", false);
        idle();
        assertEquals(List.of("Gracia"), titulos(lista));
        // Clearing the query must give back the full category, not the filtered rows plus the old
        // ones.
        buscador.setQuery("", false);
        idle();
        assertEquals(List.of("Gracia", "Paz"), titulos(lista));
    }

    @Test
    public void filtrarTrasListarEnLaMismaConsultaNoSumaFilas() {
        favorito("Gracia", "{G}Gracia", 0, adoracion, "", "himnario");
        favorito("Paz", "{C}Dulce paz", 0, adoracion, "", "himnario");
        ConsultasFavoritos consultas = new ConsultasFavoritos(app);
        assertEquals(2, consultas.consultarLista(adoracion).size());

        List<Favoritos> hallados = consultas.filtrarLista(adoracion, "paz");
        assertEquals(1, hallados.size());
        assertEquals("Paz", hallados.get(0).getTitulo());
        // Filtering twice on the same ConsultasFavoritos instance must still give one row, so
        // results from an earlier call are not kept and added to.
        assertEquals(1, consultas.filtrarLista(adoracion, "paz").size());
    }

    @Test
    public void subirLaVersionDeLaBaseRehaceLaTabla() {
        favorito("Gracia", "{G}Gracia", 0, adoracion, "", "himnario");
        // Opening the same database file with a higher version triggers the helper's upgrade path,
        // which is expected to drop and recreate the table, leaving 0 rows.
        AdminSQLiteOpenHelperFavoritos nueva = new AdminSQLiteOpenHelperFavoritos(app,
                ConstantesDB.DB_FAVORITOS, null, ConstantesDB.VERSION_DB_FAVORITOS + 1);
        assertEquals(0, DatabaseUtils.queryNumEntries(nueva.getWritableDatabase(), ConstantesDB.TABLA_FAVORITOS));
    }

    @Test
    public void eliminarUnoLoQuitaDeLaListaYDeLaBase() {
        favorito("Gracia", "{G}Gracia", 0, adoracion, "", "himnario");
        favorito("Paz", "{C}Paz", 0, adoracion, "", "himnario");
        ListaFavoritos lista = abrir(ListaFavoritos.class, null);

        fila(lista, 0).findViewById(R.id.btnEliminar).performClick();
        idle();
        assertEquals(List.of("Paz"), titulos(lista));
        // The delete must reach the database, not only the adapter.
        assertEquals(1, new ConsultasFavoritos(app).consultarLista(adoracion).size());
        // La lista sigue consultando despues del borrado
        lista.findViewById(R.id.btn_favadoracion).performClick();
        idle();
        assertEquals(List.of("Paz"), titulos(lista));
    }

    @Test
    public void eliminarTodosPideConfirmacionYSoloBorraLaCategoria() {
        favorito("Gracia", "{G}Gracia", 0, adoracion, "", "himnario");
        favorito("Paz", "{C}Paz", 0, adoracion, "", "himnario");
        favorito("Santo", "{C}Santo", 0, especiales, "", "himnario");
        ListaFavoritos lista = abrir(ListaFavoritos.class, null);

        lista.onOptionsItemSelected(new RoboMenuItem(R.id.menu_eliminar_todos));
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(2, titulos(lista).size());

        lista.onOptionsItemSelected(new RoboMenuItem(R.id.menu_eliminar_todos));
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(titulos(lista).isEmpty());
        // Confirming empties the shown category only; the especiales row survives.
        assertEquals(1, new ConsultasFavoritos(app).consultarLista(especiales).size());
    }

    @Test
    public void tocarAbreVerFavoritoConElHimno() {
        favorito("Gracia", "{G}Sublime {D7}gracia", 0, adoracion, "", "himnario");
        ListaFavoritos lista = abrir(ListaFavoritos.class, null);

        fila(lista, 0).performClick();
        Intent intent = shadowOf(lista).getNextStartedActivity();
        assertEquals(VerFavorito.class.getName(), intent.getComponent().getClassName());
        // The first row inserted in a fresh database has id 1, and the tap passes it along with
        // the current category.
        assertEquals(1, intent.getIntExtra("idf", 0));
        assertEquals(adoracion, intent.getStringExtra("indcate"));

        VerFavorito ver = abrir(VerFavorito.class, intent);
        assertEquals("Gracia", ((TextView) ver.findViewById(R.id.tvtitulo)).getText().toString());
        assertTrue(pagina(ver).contains("href='style.css'"));
        // Chords written in braces, such as `{D7}`, are turned into a bold span with class `chord`
        // placed before the word they sit on.
        assertTrue(pagina(ver).contains("<b><span class=\"chord\">D7</span></b>gracia"));
    }

    // La página del visor termina de cargar
    static void cargada(Activity a) {
        WebView web = a.findViewById(R.id.webView);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
    }

    @Test
    public void agregadoUsaSuHojaYElTonoGuardadoSeAplicaAlCargarLaPagina() {
        // The saved tone of 2 should lead to an upward transpose once the page is ready. Rows from
        // `agregado` get their own stylesheet.
        favorito("Nuevo", "{A#m}Canto", 2, adoracion, "", "agregado");
        favorito("Sin tono", "{C}Canto", 0, adoracion, "", "himnario");
        VerFavorito ver = verFavorito(1);
        assertTrue(pagina(ver).contains("href='styleagregado.css'"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // Even after two seconds nothing has run, so applying the tone waits for the page-load
        // signal rather than a timer.
        assertNull(ultimaUrl(ver));
        cargada(ver);
        assertTrue(ultimaUrl(ver).contains("chords[chordIndex+1]"));
        // The transposing script carries the sharp-based list of notes, as seen from the
        // `'A#','B','C'` run.
        assertTrue(ultimaUrl(ver).contains("'A#','B','C'"));

        VerFavorito sinTono = verFavorito(2);
        cargada(sinTono);
        // A tone of 0 needs no transpose, so no script is run even after loading.
        assertNull(ultimaUrl(sinTono));
    }

    @Test
    public void dobleToqueYBarraDeVelocidad() {
        favorito("Gracia", "{G}Gracia", 0, adoracion, "", "himnario");
        // Reuses the shared checks from VerHimnosTest, giving each one freshly opened viewers so
        // the state left by one check does not affect another.
        VerHimnosTest.dobleToqueYToque(verFavorito(1), verFavorito(1));
        VerFavorito ver = verFavorito(1);
        VerHimnosTest.soltarBarraYDetener(ver, ver.findViewById(R.id.webView));
    }

    @Test
    public void menuTransponeDesplazaYAbreConfiguraciones() {
        favorito("Gracia", "{G}Gracia", 0, adoracion, "", "himnario");
        VerFavorito ver = verFavorito(1);

        ver.onOptionsItemSelected(new RoboMenuItem(R.id.menu_subir_nota));
        // Each menu step runs the transpose script once, moving one place up or down in the chord
        // list.
        assertTrue(ultimaUrl(ver).contains("chords[chordIndex+1]"));
        ver.onOptionsItemSelected(new RoboMenuItem(R.id.menu_bajar_nota));
        assertTrue(ultimaUrl(ver).contains("chords[chordIndex-1]"));

        ver.onOptionsItemSelected(new RoboMenuItem(R.id.menu_desplazamiento));
        assertEquals(View.VISIBLE, ver.findViewById(R.id.linearvelocidad).getVisibility());
        // Turning on scrolling shows the speed bar and starts a repeating scroll on the page; the
        // speed button then clears it.
        assertTrue(ultimaUrl(ver).contains("window.autoScroll = window.setInterval"));
        ver.findViewById(R.id.btnvelocidad).performClick();
        assertTrue(ultimaUrl(ver).contains("clearInterval"));

        ver.onOptionsItemSelected(new RoboMenuItem(R.id.menu_configuraciones));
        assertEquals(Configuraciones.class.getName(),
                shadowOf(ver).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tamanoElegidoSeGuardaYReabreConEseTamano() {
        favorito("Gracia", "{G}Gracia", 0, adoracion, "", "himnario");
        VerFavorito ver = verFavorito(1);

        ver.onOptionsItemSelected(new RoboMenuItem(R.id.menu_tamano_texto));
        idle();
        RadioGroup grupo = ShadowDialog.getLatestDialog().findViewById(R.id.radioGroupListaRepertorio);
        // The size dialog has 8 options, and with nothing saved the sixth (index 5) is checked.
        assertEquals(8, grupo.getChildCount());
        assertTrue(((RadioButton) grupo.getChildAt(5)).isChecked());
        grupo.getChildAt(7).performClick();
        idle();

        // Choosing a size saves it, closes the viewer and reopens it for the same favourite;
        // choosing the last option (index 7) gives a text zoom of 120.
        assertTrue(ver.isFinishing());
        Intent otra = shadowOf(ver).getNextStartedActivity();
        assertEquals(1, otra.getIntExtra("idf", 0));
        VerFavorito reabierto = abrir(VerFavorito.class, otra);
        assertEquals(120, ((WebView) reabierto.findViewById(R.id.webView)).getSettings().getTextZoom());
    }

    @Test
    public void escucharMuestraElVideoOAvisaSiNoHay() {
        // The stored url is used as the video id. The second row has an empty url, so it should
        // only show a toast.
        favorito("Gracia", "{G}Gracia", 0, adoracion, "abc123", "himnario");
        favorito("Paz", "{C}Paz", 0, adoracion, "", "himnario");
        VerFavorito ver = verFavorito(1);
        ver.onOptionsItemSelected(new RoboMenuItem(R.id.menu_escuchar));
        idle();
        assertEquals(View.VISIBLE, ver.findViewById(R.id.contentvideo).getVisibility());
        assertEquals("abc123", ((YouTubePlayerFragment) ver.getFragmentManager()
                .findFragmentById(R.id.youtube_player)).getVideoId());
        ver.findViewById(R.id.btncerrarvideo).performClick();
        assertEquals(View.GONE, ver.findViewById(R.id.contentvideo).getVisibility());

        VerFavorito sinVideo = verFavorito(2);
        sinVideo.onOptionsItemSelected(new RoboMenuItem(R.id.menu_escuchar));
        idle();
        assertEquals("No está disponible para escuchar", ShadowToast.getTextOfLatestToast());
        // Without a video, the player area stays hidden.
        assertEquals(View.GONE, sinVideo.findViewById(R.id.contentvideo).getVisibility());
    }
}
