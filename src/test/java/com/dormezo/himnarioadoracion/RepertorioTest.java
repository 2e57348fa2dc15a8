/*
 * Robolectric tests for repertoires (ordered lists of hymns): creating, renaming and deleting
 * them, adding, editing, removing and reordering their hymns, viewing one, and sharing and
 * importing them as files. Data is seeded straight through the SQLite helpers with repertorio()
 * and himno(), then the container activity is opened; each tab page is a GenerarRepertorioFragment
 * found by the pager's child fragment tag. Dialogs are reached as ShadowDialog's latest dialog,
 * menu items are sent through onMenuItemSelected, and a screen that rebuilds itself is detected by
 * finishing and starting an activity, read by reinicio(). Rows are read only after dibujar()
 * forces a fixed measure and layout.
 */
package com.dormezo.himnarioadoracion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.dormezo.himnarioadoracion.BDSQLITE.AdminSQLiteRepertorio;
import com.dormezo.himnarioadoracion.BDSQLITE.ConstantesDB;
import com.dormezo.himnarioadoracion.BDSQLITE.ConsultasHimnos;
import com.dormezo.himnarioadoracion.BDSQLITE.ConsultasHimnosRepertorio;
import com.dormezo.himnarioadoracion.BDSQLITE.ConsultasRepertorio;
import com.dormezo.himnarioadoracion.fragments.GenerarRepertorioFragment;
import com.dormezo.himnarioadoracion.model.Himnos;
import com.dormezo.himnarioadoracion.model.HimnosRepertorio;
import com.dormezo.himnarioadoracion.model.Repertorio;
import com.dormezo.himnarioadoracion.utils.EncriptadorAPIS;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RepertorioTest {

    /**
     * Application context shared by the SQLite helpers, the intents and the files directory.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Inserts a repertoire titled titulo with 1L as second argument and narrows the returned long
     * row id to int, the type himno() and consultarLista take.
     */
    private int repertorio(String titulo) {
        return (int) new ConsultasRepertorio(app).insertarRepertorio(titulo, 1L);
    }

    /**
     * Adds hymn numero titled titulo to repertoire idr; every other value is fixed, including the
     * lyrics "{G}Letra" the edit test expects and the origin "himnario".
     */
    private void himno(int idr, int numero, String titulo) {
        new ConsultasHimnosRepertorio(app).insertar(numero, titulo, "{G}Letra", 0, "Adoracion", "G", "Mayor", "", "", "himnario", idr);
    }

    /**
     * Titles of repertoire idr in the order the query returns them, used to check what is stored
     * after removals and imports.
     */
    private List<String> enRepertorio(int idr) {
        List<String> t = new ArrayList<>();
        for (HimnosRepertorio h : new ConsultasHimnosRepertorio(app).consultarLista(idr)) t.add(h.getTitulo());
        return t;
    }

    /**
     * Builds the activity from the intent through full setup, then runs posted work so lists and
     * tabs are filled before the caller reads them.
     */
    private static <T extends Activity> T abrir(Class<T> c, Intent i) {
        T a = Robolectric.buildActivity(c, i).setup().get();
        idle();
        return a;
    }

    private ContenedorRepertorio abrir() {
        return abrir(ContenedorRepertorio.class, new Intent(app, ContenedorRepertorio.class));
    }

    private static ViewPager2 pager(Activity a) {
        return a.findViewById(R.id.pager);
    }

    /**
     * The pager's fragments sit in the child manager of the fragment in R.id.contenedor;
     * ViewPager2 tags each page "f" plus its item id, and this lookup takes that id to be the
     * current position.
     */
    private static GenerarRepertorioFragment mostrado(ContenedorRepertorio a) {
        Fragment home = a.getSupportFragmentManager().findFragmentById(R.id.contenedor);
        return (GenerarRepertorioFragment) home.getChildFragmentManager().findFragmentByTag("f" + pager(a).getCurrentItem());
    }

    private static RecyclerView lista(GenerarRepertorioFragment f) {
        return dibujar(f.getView().findViewById(R.id.recyclerview));
    }

    /**
     * Measures and lays out the list at 480x1600 px so pending adapter changes become attached
     * child views before they are read; the height keeps every seeded row attached.
     */
    private static RecyclerView dibujar(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 1600);
        return rv;
    }

    /**
     * Titles of the attached rows in screen order, after a fresh layout.
     */
    private static List<String> titulos(RecyclerView rv) {
        dibujar(rv);
        List<String> t = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            t.add(((TextView) rv.getChildAt(i).findViewById(R.id.tvTitulo)).getText().toString());
        }
        return t;
    }

    /**
     * Sends a RoboMenuItem with the given id to the activity as an options-panel selection, then
     * runs any posted result.
     */
    private static void menu(ContenedorRepertorio a, int id) {
        a.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(id));
        idle();
    }

    /**
     * Opens a row's popup through its imgEliminar button, then calls the popup's item listener
     * directly with the item of the given id and runs the posted work.
     */
    private static void menuFila(RecyclerView rv, int fila, int id) {
        dibujar(rv).getChildAt(fila).findViewById(R.id.imgEliminar).performClick();
        idle();
        PopupMenu p = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(p).getOnMenuItemClickListener().onMenuItemClick(p.getMenu().findItem(id));
        idle();
    }

    /**
     * Writes titulo into the title field of the latest dialog, which must be the repertoire form,
     * and presses its save button.
     */
    private static void guardarFormulario(String titulo) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextInputLayout) d.findViewById(R.id.titulo_repertorio)).getEditText().setText(titulo);
        d.findViewById(R.id.btnRegistrarRepertorio).performClick();
        idle();
    }

    /**
     * Presses the positive button of the latest dialog; the cast requires that dialog to be an
     * androidx AlertDialog.
     */
    private static void confirmar() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    // El JSON del archivo que deja compartir ese repertorio
    private String compartido(String titulo) throws Exception {
        // The share file sits in the files directory named after the repertoire title; its bytes
        // are read as UTF-8 and passed through EncriptadorAPIS.desencriptar, so tests compare
        // plain JSON.
        File archivo = new File(app.getFilesDir(), "REPER_HN_" + titulo + ".txt");
        return EncriptadorAPIS.desencriptar(new String(Files.readAllBytes(archivo.toPath()), "UTF-8"));
    }

    /**
     * Screens that apply a change rebuild themselves: the activity must be finishing, and the
     * class it started is returned for comparison.
     */
    private static String reinicio(Activity a) {
        assertTrue(a.isFinishing());
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void crearRepertorioYUnaPestanaPorRepertorio() {
        ContenedorRepertorio a = abrir();
        // With no repertoires the info text is shown and there are no tabs.
        assertEquals(View.VISIBLE, a.findViewById(R.id.tvinfoestado).getVisibility());
        assertEquals(0, ((TabLayout) a.findViewById(R.id.tab_layout)).getTabCount());

        menu(a, R.id.menu_nuevo_repertorio);
        Dialog d = ShadowDialog.getLatestDialog();
        TextInputLayout campo = d.findViewById(R.id.titulo_repertorio);
        // Saving with an empty title must set the field error and leave both dialog and activity
        // open.
        d.findViewById(R.id.btnRegistrarRepertorio).performClick();
        idle();
        assertEquals("Debe ingresar el título", campo.getError().toString());
        assertTrue(d.isShowing());
        assertFalse(a.isFinishing());

        // A valid title closes the form and the container restarts itself to show the new tab.
        guardarFormulario("Domingo");
        assertFalse(d.isShowing());
        assertEquals(ContenedorRepertorio.class.getName(), reinicio(a));

        // A second repertoire is seeded directly; the expected order puts the later-inserted one
        // in the first tab, and the info text is hidden once tabs exist.
        repertorio("Miércoles");
        ContenedorRepertorio b = abrir();
        TabLayout tabs = b.findViewById(R.id.tab_layout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Miércoles", tabs.getTabAt(0).getText().toString());
        assertEquals("Domingo", tabs.getTabAt(1).getText().toString());
        assertEquals(View.GONE, b.findViewById(R.id.tvinfoestado).getVisibility());
    }

    @Test
    public void subirLaVersionDeLaBaseRehaceAmbasTablas() {
        himno(repertorio("Domingo"), 1, "Uno");
        // Opening the helper one version higher triggers its upgrade, which must leave both tables
        // empty even though a repertoire and a hymn were just stored.
        SQLiteDatabase db = new AdminSQLiteRepertorio(app, ConstantesDB.DB_REPERTORIO, null,
                ConstantesDB.VERSION_DB_REPERTORIO + 1).getWritableDatabase();
        assertEquals(0, DatabaseUtils.queryNumEntries(db, ConstantesDB.TABLA_REPERTORIO));
        assertEquals(0, DatabaseUtils.queryNumEntries(db, ConstantesDB.TABLA_HIMNOS_REPERTORIO));
    }

    @Test
    public void agregarYQuitarHimnosDesdeElDialogo() {
        int id = repertorio("Domingo");
        GenerarRepertorioFragment f = mostrado(abrir());
        View v = f.getView();
        // The delete-all action stays hidden while the repertoire is empty.
        assertEquals(View.GONE, v.findViewById(R.id.accion_eliminar).getVisibility());

        v.findViewById(R.id.accion_agregar).performClick();
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        RecyclerView rv = d.findViewById(R.id.lvhimnos);
        ConsultasHimnos himnos = new ConsultasHimnos(app);
        int total = himnos.consultarTodos().size();
        // Before any filter the picker lists every hymn of the hymnal.
        assertEquals(total, rv.getAdapter().getItemCount());

        Himnos h = himnos.consultarTodos().get(0);
        ((EditText) d.findViewById(R.id.etBuscar)).setText(h.getTitulo());
        idle();
        // Typing a whole title filters the list, so the row is located by title in the filtered
        // result rather than by its place in the full list.
        List<String> hallados = titulos(rv);
        assertTrue(hallados.size() < total);
        int pos = hallados.indexOf(h.getTitulo());
        ConsultasHimnosRepertorio chr = new ConsultasHimnosRepertorio(app);
        // Three clicks toggle the same row in, out, then in; after each, the stored membership and
        // the row checkbox must agree, and the row is looked up again after layout because it may
        // be rebound to another view.
        for (boolean dentro : new boolean[]{true, false, true}) {
            rv.findViewHolderForAdapterPosition(pos).itemView.performClick();
            idle();
            View fila = dibujar(rv).findViewHolderForAdapterPosition(pos).itemView;
            assertEquals(dentro, chr.consultarSiExiste(h.getId(), id));
            assertEquals(dentro, ((CheckBox) fila.findViewById(R.id.chkAgregado)).isChecked());
        }

        // Closing the dialog refreshes the fragment's list, which now shows the one hymn and
        // reveals delete-all and the info text.
        d.findViewById(R.id.btnCancelar).performClick();
        idle();
        assertFalse(d.isShowing());
        assertEquals(Arrays.asList(h.getTitulo()), titulos(lista(f)));
        assertEquals(View.VISIBLE, v.findViewById(R.id.accion_eliminar).getVisibility());
        assertEquals(View.VISIBLE, v.findViewById(R.id.tvinformativo).getVisibility());
        HimnosRepertorio guardado = chr.consultarLista(id).get(0);
        // The stored row copies the hymn id as its number and the hymn's category as its type,
        // with origin himnario.
        assertEquals(h.getId(), guardado.getNumero());
        assertEquals(h.getCategoria(), guardado.getTipo());
        assertEquals("himnario", guardado.getOrigen());
    }

    @Test
    public void verYEditarUnHimnoDelRepertorio() {
        int id = repertorio("Domingo");
        himno(id, 5, "Santo");
        ContenedorRepertorio a = abrir();
        RecyclerView rv = lista(mostrado(a));
        // Tapping the card starts VerRepertorio; Robolectric does not launch it, so the started
        // intent is replayed into a new activity.
        rv.getChildAt(0).findViewById(R.id.card_contenedor).performClick();
        VerRepertorio ver = abrir(VerRepertorio.class, shadowOf(a).getNextStartedActivity());
        assertEquals("Santo", ((TextView) ver.findViewById(R.id.tvtitulo)).getText().toString());

        // Edit from the row's popup opens the editor filled with the stored lyrics.
        menuFila(rv, 0, R.id.menu_editar);
        EditarHimnoRepertorio e = abrir(EditarHimnoRepertorio.class, shadowOf(a).getNextStartedActivity());
        assertEquals("{G}Letra", ((EditText) e.findViewById(R.id.ethimno)).getText().toString());
        ((EditText) e.findViewById(R.id.ettitulo)).setText("Santo, santo");
        ((EditText) e.findViewById(R.id.ethimno)).setText("{D}Nueva letra");
        // Saving finishes the editor and stores the new lyrics; a newly opened container reads the
        // new title from the database.
        e.findViewById(R.id.btneditar).performClick();
        idle();
        assertTrue(e.isFinishing());
        assertEquals("{D}Nueva letra", new ConsultasHimnosRepertorio(app).consultarLista(id).get(0).getHimno());
        assertEquals(Arrays.asList("Santo, santo"), titulos(lista(mostrado(abrir()))));
    }

    @Test
    public void verRepertorioAplicaSuTonoAlCargarYSusControles() {
        int id = repertorio("Domingo");
        new ConsultasHimnosRepertorio(app).insertar(1, "Santo", "{A#}Santo", 1, "Adoracion", "A#", "Mayor", "", "", "himnario", id);
        Intent i = new Intent(app, VerRepertorio.class).putExtra("idr", 1).putExtra("indcate", "Adoracion");
        VerRepertorio ver = abrir(VerRepertorio.class, i);
        WebView web = ver.findViewById(R.id.webView);
        // Two seconds alone load no script; only after FavoritosTest.cargada does the loaded
        // script carry the chord list from A#, showing the stored tone is applied on load.
        VerHimnosTest.esperar(2000);
        assertNull(shadowOf(web).getLastLoadedUrl());
        FavoritosTest.cargada(ver);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("'A#','B','C'"));

        // A second viewer opened with the same intent is used for the single tap, and the scroll
        // controls are checked on the first.
        VerHimnosTest.dobleToqueYToque(ver, abrir(VerRepertorio.class, i));
        VerHimnosTest.soltarBarraYDetener(ver, web);
    }

    @Test
    public void quitarUnoYQuitarTodos() throws Exception {
        int id = repertorio("Domingo");
        himno(id, 1, "Uno");
        himno(id, 2, "Dos");
        ContenedorRepertorio a = abrir();
        GenerarRepertorioFragment f = mostrado(a);
        RecyclerView rv = lista(f);

        // Removing the first row from its popup drops it from both the list and the database.
        menuFila(rv, 0, R.id.menu_eliminar);
        assertEquals(Arrays.asList("Dos"), titulos(rv));
        assertEquals(Arrays.asList("Dos"), enRepertorio(id));

        // Delete-all asks for confirmation first; once confirmed the adapter and the table are
        // empty, and sharing then writes an empty JSON array.
        f.getView().findViewById(R.id.accion_eliminar).performClick();
        idle();
        confirmar();
        assertEquals(0, rv.getAdapter().getItemCount());
        assertTrue(enRepertorio(id).isEmpty());
        menu(a, R.id.menu_compartir_repertorio);
        assertEquals("[]", compartido("Domingo"));
    }

    @Test
    public void ordenarArrastrando() throws Exception {
        int id = repertorio("Domingo");
        himno(id, 1, "Uno");
        himno(id, 2, "Dos");
        himno(id, 3, "Tres");
        GenerarRepertorioFragment f = mostrado(abrir());
        RecyclerView rv = lista(f);
        // The drag callback is private, so it is read by reflection and onMove is called as a drag
        // from position 0 onto 1 would; the list must show Uno and Dos swapped.
        Field campo = GenerarRepertorioFragment.class.getDeclaredField("simpleCallback");
        campo.setAccessible(true);
        ItemTouchHelper.SimpleCallback arrastre = (ItemTouchHelper.SimpleCallback) campo.get(f);

        arrastre.onMove(rv, rv.findViewHolderForAdapterPosition(0), rv.findViewHolderForAdapterPosition(1));
        idle();
        assertEquals(Arrays.asList("Dos", "Uno", "Tres"), titulos(rv));
    }

    @Test
    public void renombrarYEliminarElRepertorioDeLaPestanaMostrada() {
        repertorio("Domingo");
        repertorio("Jueves");
        ContenedorRepertorio a = abrir();
        // Tab 1 holds Domingo, since the later repertoire comes first; rename and delete act on
        // the tab shown.
        pager(a).setCurrentItem(1, false);
        idle();

        menu(a, R.id.menu_editar_repertorio);
        Dialog d = ShadowDialog.getLatestDialog();
        // The rename form comes prefilled with the current title.
        assertEquals("Domingo", ((TextInputLayout) d.findViewById(R.id.titulo_repertorio)).getEditText().getText().toString());
        guardarFormulario("Domingo de ramos");
        assertEquals(ContenedorRepertorio.class.getName(), reinicio(a));

        // The rebuilt container opens on tab 0, Jueves, which is the one deleted, leaving only the
        // renamed repertoire.
        ContenedorRepertorio b = abrir();
        menu(b, R.id.menu_eliminar_repertorio);
        confirmar();
        assertEquals(ContenedorRepertorio.class.getName(), reinicio(b));
        List<Repertorio> quedan = new ConsultasRepertorio(app).consultarTodos();
        assertEquals(1, quedan.size());
        assertEquals("Domingo de ramos", quedan.get(0).getTitulo());
    }

    @Test
    public void compartirEImportarEnOtroRepertorio() throws Exception {
        int domingo = repertorio("Domingo");
        himno(domingo, 1, "Uno");
        himno(domingo, 2, "Dos");
        int jueves = repertorio("Jueves");
        ContenedorRepertorio a = abrir();
        pager(a).setCurrentItem(1, false);
        idle();

        // Sharing from tab 1 writes Domingo's hymn list as Gson JSON and sends the file through a
        // content URI of the app's file provider.
        menu(a, R.id.menu_compartir_repertorio);
        assertEquals(new Gson().toJson(new ConsultasHimnosRepertorio(app).consultarLista(domingo)), compartido("Domingo"));
        Intent compartir = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, compartir.getAction());
        Uri uri = compartir.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.dormezo.himnarioadoracion.provider", uri.getAuthority());

        pager(a).setCurrentItem(0, false);
        idle();
        menu(a, R.id.menu_cargar_repertorio);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, shadowOf(a).getNextStartedActivity().getAction());
        // Importing with request code 42 must add both hymns to the empty Jueves, keeping their
        // order, and show them in its list.
        GenerarRepertorioFragment f = mostrado(a);
        // lo que devolvería el explorador: el uri content:// del archivo compartido
        f.onActivityResult(42, Activity.RESULT_OK, new Intent().setData(uri));
        idle();
        assertEquals(Arrays.asList("Uno", "Dos"), enRepertorio(jueves));
        assertEquals(Arrays.asList("Uno", "Dos"), titulos(lista(f)));
    }

    @Test
    public void verAgregadoCreaRepertorioDesdeLaLista() {
        Intent i = new Intent(app, VerAgregado.class).putExtra("titulo", "Canto").putExtra("himno", "{C}Letra")
                .putExtra("usuario", "u@correo.example").putExtra("url", "").putExtra("idh", "k1").putExtra("fecha", "hoy");
        VerAgregado va = abrir(VerAgregado.class, i);
        // From a user-added song with no repertoires, the add dialog shows the create button;
        // creating one through the form stores it and restarts the song screen.
        va.onOptionsItemSelected(new RoboMenuItem(R.id.menu_agregar_repertorio));
        idle();
        View crear = ShadowDialog.getLatestDialog().findViewById(R.id.btnCrearRepertorio);
        assertEquals(View.VISIBLE, crear.getVisibility());
        crear.performClick();
        idle();

        guardarFormulario("Culto");
        assertEquals("Culto", new ConsultasRepertorio(app).consultarTodos().get(0).getTitulo());
        assertEquals(VerAgregado.class.getName(), reinicio(va));
    }
}
