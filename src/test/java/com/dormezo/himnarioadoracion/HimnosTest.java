/*
 * Tests for the three hymn list screens, the general search screen and the ConsultasHimnos
 * queries, all run against the hymn data shipped with the app. Helpers open ListaHimnos with a
 * category extra, read row titles after a layout large enough to fit every row, and send menu
 * items followed by a main-looper idle. `idle` is also imported by the other test classes.
 */
package com.dormezo.himnarioadoracion;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.dormezo.himnarioadoracion.BDSQLITE.ConsultasHimnos;
import com.dormezo.himnarioadoracion.model.Himnos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HimnosTest {

    /**
     * Flushes the main looper so posted list updates and dialog actions finish before assertions.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ListaHimnos lista(String categoria) {
        // The `lista` extra picks which category ListaHimnos loads.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ListaHimnos.class).putExtra("lista", categoria);
        ListaHimnos a = Robolectric.buildActivity(ListaHimnos.class, i).setup().get();
        idle();
        return a;
    }

    static List<String> titulos(Activity a) {
        RecyclerView rv = a.findViewById(R.id.lvhimnos);
        // The 1000x20000 area is large enough for all 16 rows to be laid out at once, so each
        // title is read without scrolling.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 20000);
        List<String> t = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            t.add(((TextView) rv.getChildAt(i).findViewById(R.id.tvtitulo)).getText().toString());
        }
        return t;
    }

    static void menu(Activity a, int id) {
        a.onOptionsItemSelected(new RoboMenuItem(id));
        idle();
    }

    @Test
    public void cadaCategoriaMuestraSuBannerYSusHimnos() {
        ListaHimnos a = lista("Adoracion");
        // The banner strings checked here begin at each title's second letter.
        assertEquals("doración", ((TextView) a.findViewById(R.id.tvtitulobaner)).getText().toString());
        assertEquals(Arrays.asList("Santo eres tú", "En tu presencia", "Mi refugio", "Levanto mis manos", "Fuente de vida"), titulos(a));
        a = lista("Alabanza");
        assertEquals("oros de Alabanza", ((TextView) a.findViewById(R.id.tvtitulobaner)).getText().toString());
        assertEquals(6, titulos(a).size());
        a = lista("Himnos");
        assertEquals("imnos de Fé y Alabanza", ((TextView) a.findViewById(R.id.tvtitulobaner)).getText().toString());
        assertEquals("Oh Dios eterno", titulos(a).get(0));
    }

    @Test
    public void buscaAlEscribirPorTituloOTextoYBorrarDaTodos() {
        ListaHimnos a = lista("Adoracion");
        Toolbar toolbar = a.findViewById(R.id.toolbar);
        SearchView sv = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // Passing false to `setQuery` does not submit, so the list must filter as the text
        // changes. "lluvia" only matches through a hymn's lyrics.
        sv.setQuery("refugio", false);
        assertEquals(Arrays.asList("Mi refugio"), titulos(a));
        sv.setQuery("lluvia", false);
        assertEquals(Arrays.asList("En tu presencia"), titulos(a));
        sv.setQuery("", false);
        assertEquals(5, titulos(a).size());
    }

    @Test
    public void filtraPorLaNotaElegidaEnElDialogo() {
        ListaHimnos a = lista("Adoracion");
        menu(a, R.id.action_filter_nota);
        ViewGroup grupo = ShadowDialog.getLatestDialog().findViewById(R.id.radioGroupListaRepertorio);
        // The dialog offers 16 notes, found by label; choosing "Em" closes it and filters the
        // list.
        assertEquals(16, grupo.getChildCount());
        for (int i = 0; i < grupo.getChildCount(); i++) {
            if (((RadioButton) grupo.getChildAt(i)).getText().equals("Em")) grupo.getChildAt(i).performClick();
        }
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Arrays.asList("Mi refugio"), titulos(a));
    }

    @Test
    public void alabanzaFiltraPorTipo() {
        Toolbar t = lista("Adoracion").findViewById(R.id.toolbar);
        // The type menu is hidden for Adoracion and shown for Alabanza, and `cat_todos` brings
        // back all 6 hymns.
        assertFalse(t.getMenu().findItem(R.id.action_categoria).isVisible());
        ListaHimnos a = lista("Alabanza");
        t = a.findViewById(R.id.toolbar);
        assertTrue(t.getMenu().findItem(R.id.action_categoria).isVisible());
        menu(a, R.id.cat_misioneros);
        assertEquals(Arrays.asList("Id por el mundo", "Sembradores", "Aquí estoy, envíame"), titulos(a));
        menu(a, R.id.cat_evangelisticos);
        assertEquals(Arrays.asList("Hay gozo en mi camino", "Ven a Jesús", "Una nueva vida"), titulos(a));
        menu(a, R.id.cat_todos);
        assertEquals(6, titulos(a).size());
    }

    @Test
    public void nuevosYOrdenPorTitulo() {
        ListaHimnos a = lista("Adoracion");
        menu(a, R.id.action_new);
        // The "new" option keeps only the last two hymns of the default order, and ordering sorts
        // the five titles alphabetically.
        assertEquals(Arrays.asList("Levanto mis manos", "Fuente de vida"), titulos(a));
        menu(a, R.id.action_order);
        assertEquals(Arrays.asList("En tu presencia", "Fuente de vida", "Levanto mis manos", "Mi refugio", "Santo eres tú"), titulos(a));
    }

    @Test
    public void busquedaGeneralCruzaCategoriasAlEnviar() {
        ListabusquedaGeneral a = Robolectric.buildActivity(ListabusquedaGeneral.class).setup().get();
        idle();
        assertEquals(16, titulos(a).size());
        Toolbar toolbar = a.findViewById(R.id.toolbar);
        android.widget.SearchView sv = (android.widget.SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // This screen uses the framework SearchView and searches only on submit: typing "pastor"
        // alone leaves all 16, and submitting filters across categories.
        sv.setQuery("pastor", false);
        assertEquals(16, titulos(a).size());
        sv.setQuery("pastor", true);
        assertEquals(Arrays.asList("Al caer la tarde", "Buen Pastor"), titulos(a));
        sv.setQuery("Señor", true);
        assertEquals(Arrays.asList("Santo eres tú", "Fuente de vida", "Hay gozo en mi camino", "Aquí estoy, envíame"), titulos(a));
    }

    @Test
    public void tocarUnHimnoAbreSuVisor() {
        ListaHimnos a = lista("Alabanza");
        RecyclerView rv = a.findViewById(R.id.lvhimnos);
        titulos(a);
        // `titulos` is called first so the rows exist. The second Alabanza row is expected to
        // carry hymn id 7 in the `id` extra.
        rv.getChildAt(1).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(VerHimnos.class.getName(), i.getComponent().getClassName());
        assertEquals(7, i.getIntExtra("id", 0));
    }

    @Test
    public void consultasUsanParametrosYSeCinenALaCategoria() {
        ConsultasHimnos c = new ConsultasHimnos(RuntimeEnvironment.getApplication());
        // A quote in the search text must not break the query; it simply finds nothing.
        assertTrue(c.filtrarLista("Adoracion", "it's").isEmpty());
        for (Himnos h : c.filtrarLista("Himnos", "Señor")) assertEquals("Himnos", h.getCategoria());
        assertTrue(c.consultarAlabanzaTipo("Adoracion", "Misioneros").isEmpty());
        // An id with no row gives null, not an exception.
        assertNull(c.consultarPorId(999));
        assertEquals("Al caer la tarde", c.consultarListaAgregarRepertorio().get(0).getTitulo());
        // The repertoire list holds all 16 hymns and starts with "Al caer la tarde".
        assertEquals(16, c.consultarListaAgregarRepertorio().size());
        // Only the notes the filter dialog offers can be found by it.
        List<String> notas = Arrays.asList(RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.notas));
        for (Himnos h : c.consultarTodos()) assertTrue(h.getNota(), notas.contains(h.getNota()));
    }
}
