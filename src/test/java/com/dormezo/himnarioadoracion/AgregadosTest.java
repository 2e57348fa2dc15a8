/*
 * Robolectric tests for the screens of uploaded hymns: login, the user's own list, upload, search,
 * the viewer's menu, editing and deletion. Each test drives real activities through small helpers.
 * abrir builds and sets up an activity from an intent and drains the main looper, click and menu
 * act and drain again, and aceptar presses the positive button of the latest alert. entrar signs
 * in as Ana through LoginActivity, and guardarDeOtro writes a hymn owned by another e-mail
 * straight into "Himnos" so ownership can be compared.
 */
package com.dormezo.himnarioadoracion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.dormezo.himnarioadoracion.BDSQLITE.ConsultasFavoritos;
import com.dormezo.himnarioadoracion.BDSQLITE.ConsultasHimnosRepertorio;
import com.dormezo.himnarioadoracion.BDSQLITE.ConsultasRepertorio;
import com.dormezo.himnarioadoracion.model.HimnosFirebase;
import com.dormezo.himnarioadoracion.model.HimnosRepertorio;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AgregadosTest {
    /**
     * Used as the login e-mail, and expected back in the list header and as the uploader shown on
     * the user's own rows.
     */
    static final String YO = "ana@correo.example";

    @Test
    public void sinSesionAbreLogin() {
        // Each of these three screens, opened with no signed-in user, must start LoginActivity and
        // finish itself.
        for (Class<? extends Activity> c : new Class[]{ListaAgregados.class, AgregarHimno.class, EditarHimno.class}) {
            Activity a = abrir(c, null);
            assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
            assertTrue(a.isFinishing());
        }
    }

    @Test
    public void loginPideCamposYMuestraUsuario() {
        LoginActivity l = abrir(LoginActivity.class, null);
        int[] campos = {R.id.etnombre, R.id.etcorreo, R.id.etcontrasena};
        // Each pass clicks while the next field is still empty. On the first pass all three are
        // empty and the error must be on etnombre; once a field is filled the error moves to the
        // next one, and no screen is started meanwhile.
        for (int id : campos) {
            click(l, R.id.btningresar);
            assertNotNull(((EditText) l.findViewById(id)).getError());
            assertNull(shadowOf(l).getNextStartedActivity());
            escribir(l, id, id == R.id.etcorreo ? YO : "Ana");
        }
        // With all three fields filled the login finishes, and the intent it starts opens a list
        // whose header shows the typed name and e-mail.
        click(l, R.id.btningresar);
        assertTrue(l.isFinishing());
        ListaAgregados lista = abrir(ListaAgregados.class, shadowOf(l).getNextStartedActivity());
        assertEquals("Ana", texto(lista, R.id.txtnombreusuario));
        assertEquals(YO, texto(lista, R.id.txtcorreousuario));
    }

    @Test
    public void sinHimnosPropiosQuitaLaCarga() {
        // With no hymn stored at all, the loading row still ends up GONE.
        assertEquals(View.GONE, entrar().findViewById(R.id.linearcarga).getVisibility());
    }

    @Test
    public void detenidaDejaDeSeguirAlUsuarioHastaVolver() {
        entrar();
        // A controller is used instead of abrir so this list can be stopped and later restarted.
        ActivityController<ListaAgregados> c = Robolectric.buildActivity(ListaAgregados.class).setup();
        idle();
        c.pause().stop();
        // The user's "nombre" node is changed while the list is stopped. The header keeps "Ana"
        // until restart, start and resume, and then shows "Otra".
        FirebaseDatabase.getInstance().getReference("usuarios")
                .child(FirebaseAuth.getInstance().getCurrentUser().getUid()).child("nombre").setValue("Otra");
        idle();
        assertEquals("Ana", texto(c.get(), R.id.txtnombreusuario));
        c.restart().start().resume();
        idle();
        assertEquals("Otra", texto(c.get(), R.id.txtnombreusuario));
    }

    @Test
    public void subirHimnoApareceSoloEnMiLista() {
        // Another user's hymn is stored first so that the user's own list must leave it out.
        guardarDeOtro("k1", "Ajeno", "texto");
        ListaAgregados lista = entrar();
        click(lista, R.id.btneditar);
        AgregarHimno a = abrir(AgregarHimno.class, shadowOf(lista).getNextStartedActivity());
        // Saving with an empty title puts the error on ettitulo. With a title but no text, the
        // error moves to ethimno.
        click(a, R.id.btnguardar);
        assertNotNull(((EditText) a.findViewById(R.id.ettitulo)).getError());
        escribir(a, R.id.ettitulo, "Cantaré");
        click(a, R.id.btnguardar);
        assertNotNull(((EditText) a.findViewById(R.id.ethimno)).getError());
        escribir(a, R.id.ethimno, "{C}Cantaré al Señor");
        click(a, R.id.btnguardar);
        // The save asks for confirmation, and accepting it closes AgregarHimno.
        aceptar();
        assertTrue(a.isFinishing());
        lista = abrir(ListaAgregados.class, null);
        // A fresh list shows only "Cantaré", not "Ajeno". The row carries the user's e-mail and a
        // date of the form "Subido el: d/m/yyyy" with a trailing space.
        assertEquals(List.of("Cantaré"), titulos(lista));
        View fila = filas(lista).getChildAt(0);
        assertEquals(YO, ((TextView) fila.findViewById(R.id.tvusuario)).getText().toString());
        assertTrue(((TextView) fila.findViewById(R.id.tvfecha)).getText().toString().matches("Subido el: \\d+/\\d+/\\d{4} "));
    }

    @Test
    public void buscaEnTituloOTextoHasta15() {
        // Twenty hymns from another user, titled "Canto 0" to "Canto 19". Only "Canto 3" has
        // "Santa Gracia" in its text.
        for (int i = 0; i < 20; i++) guardarDeOtro("k" + i, "Canto " + i, i == 3 ? "Santa Gracia" : "amen");
        ListaAgregados lista = entrar();
        SearchView sv = (SearchView) ((Toolbar) lista.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search).getActionView();
        // A lower-case query finds "Santa Gracia" in the text, so the search ignores case and
        // looks in the text as well as the title.
        sv.setQuery("gracia", false);
        idle();
        assertEquals(List.of("Canto 3"), titulos(lista));
        // "CANTO 1" matches "Canto 1" and "Canto 10" to "Canto 19", eleven titles in all.
        sv.setQuery("CANTO 1", false);
        idle();
        assertEquals(11, titulos(lista).size());
        // An empty query shows 15 of the 20 hymns.
        sv.setQuery("", false);
        idle();
        assertEquals(15, titulos(lista).size());
    }

    @Test
    public void verTodosConSuCuenta() {
        guardarDeOtro("k1", "Zeta", "x");
        guardarDeOtro("k2", "Alfa", "x");
        ListaAgregados lista = entrar();
        subir("Medio", "y");
        // cardvertodos switches to every uploaded hymn. txtcount reads 3, and the titles come out
        // in alphabetical order although they were stored as Zeta, Alfa, Medio.
        click(lista, R.id.cardvertodos);
        assertEquals("3", texto(lista, R.id.txtcount));
        assertEquals(List.of("Alfa", "Medio", "Zeta"), titulos(lista));
    }

    @Test
    public void agregaAFavoritos() {
        VerAgregado v = verMiHimno("");
        menu(v, R.id.menu_agregar_favoritos);
        Button b = ShadowDialog.getLatestDialog().findViewById(R.id.btn_favadoracion);
        b.performClick();
        idle();
        // The label of the favourites dialog button is used as the list name to look the new
        // favourite up.
        assertEquals("Mi himno", new ConsultasFavoritos(v).consultarLista(b.getText().toString()).get(0).getTitulo());
    }

    @Test
    public void agregaARepertorioConSuTono() {
        // The repertoire is created directly in the database with fecha 0, so the dialog lists it
        // as child 0.
        long id = new ConsultasRepertorio(RuntimeEnvironment.getApplication()).insertarRepertorio("Domingo", 0);
        VerAgregado v = verMiHimno("");
        // One lower and two raises leave the tone one step up, which is stored as numerotono 1.
        menu(v, R.id.menu_bajar_nota);
        menu(v, R.id.menu_subir_nota);
        menu(v, R.id.menu_subir_nota);
        menu(v, R.id.menu_agregar_repertorio);
        ViewGroup grupo = ShadowDialog.getLatestDialog().findViewById(R.id.radioGroupListaRepertorio);
        grupo.getChildAt(0).performClick();
        idle();
        HimnosRepertorio h = new ConsultasHimnosRepertorio(v).consultarLista((int) id).get(0);
        assertEquals("Mi himno", h.getTitulo());
        assertEquals(1, h.getNumerotono());
        assertEquals("agregado", h.getOrigen());
    }

    @Test
    public void cambiaTamanoYDesplaza() {
        VerAgregado v = verMiHimno("");
        menu(v, R.id.menu_tamano_texto);
        ViewGroup grupo = ShadowDialog.getLatestDialog().findViewById(R.id.radioGroupListaRepertorio);
        // Picking the fourth size option stores 80 and starts VerAgregado again so the new size
        // applies.
        grupo.getChildAt(3).performClick();
        idle();
        assertEquals(80, VerAgregado.mostrarPrefeTamano(v));
        assertEquals(VerAgregado.class.getName(), shadowOf(v).getNextStartedActivity().getComponent().getClassName());

        v = verMiHimno("");
        menu(v, R.id.menu_desplazamiento);
        // The scroll panel opens with menu_desplazamiento and closes with btncerrarvelo.
        assertEquals(View.VISIBLE, v.findViewById(R.id.linearvelocidad).getVisibility());
        click(v, R.id.btncerrarvelo);
        assertEquals(View.GONE, v.findViewById(R.id.linearvelocidad).getVisibility());
        VerHimnosTest.soltarBarraYDetener(v, v.findViewById(R.id.webview));
    }

    @Test
    public void escuchaSoloConUrl() {
        // With a url, menu_escuchar shows contentvideo and loads that url in the videoView
        // webview. With an empty url the video stays hidden and a toast explains why.
        VerAgregado v = verMiHimno("https://www.youtube.com/embed/abc");
        menu(v, R.id.menu_escuchar);
        assertEquals(View.VISIBLE, v.findViewById(R.id.contentvideo).getVisibility());
        assertEquals("https://www.youtube.com/embed/abc", shadowOf((android.webkit.WebView) v.findViewById(R.id.videoView)).getLastLoadedUrl());

        v = verMiHimno("");
        menu(v, R.id.menu_escuchar);
        assertEquals(View.GONE, v.findViewById(R.id.contentvideo).getVisibility());
        assertEquals("Este himno no esta disponible para escuchar", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void autorEditaSuHimno() {
        VerAgregado v = verMiHimno("");
        menu(v, R.id.menu_editar);
        Intent editar = shadowOf(v).getNextStartedActivity();
        EditarHimno e = abrir(EditarHimno.class, editar);
        // The editor first shows a guide dialog. Ticking chek_entendido before pressing
        // boton_entendido matters for the last check of this test.
        Dialog guia = ShadowDialog.getLatestDialog();
        guia.findViewById(R.id.chek_entendido).performClick();
        guia.findViewById(R.id.boton_entendido).performClick();
        // An emptied title is rejected. A new title, once confirmed, replaces the old one in the
        // user's list.
        escribir(e, R.id.ettitulo, "");
        click(e, R.id.btneditar);
        assertNotNull(((EditText) e.findViewById(R.id.ettitulo)).getError());
        escribir(e, R.id.ettitulo, "Himno nuevo");
        click(e, R.id.btneditar);
        aceptar();
        assertTrue(e.isFinishing());
        assertEquals(List.of("Himno nuevo"), titulos(abrir(ListaAgregados.class, null)));
        // Reopening the editor with the same intent shows no new dialog, so the ticked guide is
        // remembered.
        int dialogos = ShadowDialog.getShownDialogs().size();
        abrir(EditarHimno.class, editar);
        assertEquals(dialogos, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void soloElAutorPuedeEditarYEliminar() {
        guardarDeOtro("k1", "Ajeno", "texto");
        VerAgregado v = verMiHimno("");
        // The author's viewer shows the acciones menu.
        assertTrue(((Toolbar) v.findViewById(R.id.toolbar)).getMenu().findItem(R.id.acciones).isVisible());
        ListaAgregados lista = abrir(ListaAgregados.class, null);
        click(lista, R.id.cardvertodos);
        RecyclerView rv = filas(lista);
        // In the list of every hymn, row 0 is "Ajeno" (alphabetical order) and has no delete
        // button, while row 1 is the user's hymn and has one. Opening "Ajeno" hides acciones.
        assertEquals(View.GONE, rv.getChildAt(0).findViewById(R.id.btnEliminar).getVisibility());
        assertEquals(View.VISIBLE, rv.getChildAt(1).findViewById(R.id.btnEliminar).getVisibility());
        rv.getChildAt(0).performClick();
        v = abrir(VerAgregado.class, shadowOf(lista).getNextStartedActivity());
        assertFalse(((Toolbar) v.findViewById(R.id.toolbar)).getMenu().findItem(R.id.acciones).isVisible());
    }

    @Test
    public void autorEliminaDesdeElVisor() {
        VerAgregado v = verMiHimno("");
        // Deleting from the viewer asks for confirmation, shows a toast and finishes the viewer.
        // The user's list is then empty.
        menu(v, R.id.menu_eliminar);
        aceptar();
        assertEquals("Se eliminó el himno", ShadowToast.getTextOfLatestToast());
        assertTrue(v.isFinishing());
        assertEquals(List.of(), titulos(abrir(ListaAgregados.class, null)));
    }

    @Test
    public void autorEliminaDesdeLaFila() {
        ListaAgregados lista = entrar();
        subir("Mi himno", "texto");
        lista = abrir(ListaAgregados.class, null);
        // The row's btnEliminar leads to the same confirmation and toast as the viewer.
        filas(lista).getChildAt(0).findViewById(R.id.btnEliminar).performClick();
        idle();
        aceptar();
        assertEquals("Se eliminó el himno", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(), titulos(abrir(ListaAgregados.class, null)));
    }

    @Test
    public void cierraSesion() {
        ListaAgregados lista = entrar();
        // Logging out, once confirmed, clears the Firebase user and finishes the list.
        menu(lista, R.id.menu_cerrar_sesion);
        aceptar();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(lista.isFinishing());
    }

    // ---- helpers ----

    private VerAgregado verMiHimno(String url) {
        entrar();
        subir("Mi himno", "{C}Gloria", url);
        ListaAgregados lista = abrir(ListaAgregados.class, null);
        RecyclerView rv = filas(lista);
        // The last row is tapped. In the tests that call this, the user's own list holds only the
        // hymn just uploaded.
        rv.getChildAt(rv.getChildCount() - 1).performClick();
        return abrir(VerAgregado.class, shadowOf(lista).getNextStartedActivity());
    }

    /**
     * Fills all three login fields and follows the intent that LoginActivity starts.
     */
    private ListaAgregados entrar() {
        LoginActivity l = abrir(LoginActivity.class, null);
        escribir(l, R.id.etnombre, "Ana");
        escribir(l, R.id.etcorreo, YO);
        escribir(l, R.id.etcontrasena, "clave");
        click(l, R.id.btningresar);
        return abrir(ListaAgregados.class, shadowOf(l).getNextStartedActivity());
    }

    private void subir(String titulo, String himno) {
        subir(titulo, himno, "");
    }

    /**
     * Opens AgregarHimno with no intent, fills title, text and url, saves, and accepts the
     * confirmation. An empty url stands for no video.
     */
    private void subir(String titulo, String himno, String url) {
        AgregarHimno a = abrir(AgregarHimno.class, null);
        escribir(a, R.id.ettitulo, titulo);
        escribir(a, R.id.ethimno, himno);
        escribir(a, R.id.eturl, url);
        click(a, R.id.btnguardar);
        aceptar();
    }

    /**
     * Writes straight to "Himnos" under key, with another owner's e-mail, a fixed date and no url.
     */
    private void guardarDeOtro(String key, String titulo, String himno) {
        FirebaseDatabase.getInstance().getReference("Himnos").child(key)
                .setValue(new HimnosFirebase(key, "otro@correo.example", titulo, himno, "1/2/2024 ", ""));
    }

    private RecyclerView filas(Activity a) {
        RecyclerView rv = a.findViewById(R.id.post_rv);
        // Children exist only after a layout pass, so the RecyclerView is measured and laid out at
        // 1080 by 8000 pixels before getChildAt is used.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 8000);
        return rv;
    }

    private List<String> titulos(Activity a) {
        RecyclerView rv = filas(a);
        List<String> t = new ArrayList<>();
        // Reads tvtitulo of each laid-out child, in screen order.
        for (int i = 0; i < rv.getChildCount(); i++) t.add(((TextView) rv.getChildAt(i).findViewById(R.id.tvtitulo)).getText().toString());
        return t;
    }

    private void aceptar() {
        // Presses OK on the most recent AlertDialog, then drains the looper so the work it
        // triggers has run.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private void menu(Activity a, int id) {
        // Calls onOptionsItemSelected directly with a fake item, without opening the menu.
        a.onOptionsItemSelected(new RoboMenuItem(id));
        idle();
    }

    private static <T extends Activity> T abrir(Class<T> c, Intent i) {
        // setup runs create, start, resume and makes the activity visible. Draining the looper
        // afterwards lets posted work and listeners finish before any assertion.
        T a = Robolectric.buildActivity(c, i).setup().get();
        idle();
        return a;
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /**
     * Only sets the text. Callers press a button afterwards for anything to happen.
     */
    private static void escribir(Activity a, int id, String t) {
        ((EditText) a.findViewById(id)).setText(t);
    }

    private static String texto(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void idle() {
        // Runs everything queued on the main looper. Every helper that acts calls it, since
        // results are posted rather than applied at once.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
