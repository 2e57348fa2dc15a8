/*
 * Robolectric tests for the radio screens: the station list, how it follows database changes, its
 * offline notice, and the single-station screen that plays and stops a stream. Each test seeds
 * stations through radio(), which pushes a record under the "Radios" reference, then builds an
 * activity and runs the main looper with idle() so listener callbacks and posted work finish
 * before any assertion. The list is checked through the text of its rows, the opened station
 * through the started intent's "id" extra, and playback through the state of Robolectric's media
 * player shadow.
 */
package com.dormezo.himnarioadoracion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormezo.himnarioadoracion.model.PostRadios;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;


@RunWith(RobolectricTestRunner.class)
public class RadiosTest {

    /**
     * Parent of every seeded station; the tests expect the list screen to show exactly the
     * children pushed here.
     */
    private final DatabaseReference radios = FirebaseDatabase.getInstance().getReference("Radios");

    /**
     * Runs every task queued on the main looper, so data-change callbacks and layout posted by
     * setup or by a push have run before the next check.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds a station from the three fields, stores it under a new push key and returns that key,
     * which later tests compare with the "id" extra. Each call gets its own child, so two calls
     * with equal fields still add two rows.
     */
    private String radio(String nombre, String pais, String url) {
        PostRadios r = new PostRadios();
        r.setNombre(nombre);
        r.setPais(pais);
        r.setUrl(url);
        DatabaseReference nueva = radios.push();
        nueva.setValue(r);
        return nueva.getKey();
    }

    /**
     * Reads the text of view id inside the row attached at child index fila; the cast requires id
     * to name a TextView in the row layout.
     */
    private static String texto(RecyclerView rv, int fila, int id) {
        return ((TextView) rv.getChildAt(fila).findViewById(id)).getText().toString();
    }

    @Test
    public void listaLasRadiosSigueLosCambiosYAbreLaElegida() {
        // Both stations exist before the activity starts, so the first load must already hold two
        // rows; Beta's key is kept to check the click at the end.
        radio("Radio Alfa", "Peru", "http://alfa.test/stream");
        String beta = radio("Radio Beta", "Chile", "http://beta.test/stream");
        ListaRadios lista = Robolectric.buildActivity(ListaRadios.class).setup().get();
        idle();

        RecyclerView rv = lista.findViewById(R.id.post_rv);
        assertEquals(2, rv.getChildCount());
        assertEquals("Radio Alfa", texto(rv, 0, R.id.tvNumeroAdoracion));
        assertEquals("Chile", texto(rv, 1, R.id.post_direccion));
        // The avi view is expected to be gone once the rows have loaded.
        assertEquals(View.GONE, lista.avi.getVisibility());

        // A push after the screen is up checks that the adapter keeps listening: its value
        // listener rebuilds the whole list from the snapshot and notifies, so Gama appears as the
        // third row.
        radio("Radio Gama", "Mexico", "http://gama.test/stream");
        idle();
        assertEquals(3, rv.getChildCount());
        assertEquals("Radio Gama", texto(rv, 2, R.id.tvNumeroAdoracion));

        // Clicking the second row must start the station screen with Beta's push key, so the row
        // position maps back to the right database child.
        rv.getChildAt(1).performClick();
        Intent abierta = shadowOf(lista).getNextStartedActivity();
        assertEquals(Radio.class.getName(), abierta.getComponent().getClassName());
        assertEquals(beta, abierta.getStringExtra("id"));
    }

    @Test
    public void alVolverSoloLaListaNuevaSigueLosCambios() {
        radio("Radio Alfa", "Peru", "http://alfa.test/stream");
        ActivityController<ListaRadios> c = Robolectric.buildActivity(ListaRadios.class).setup();
        idle();
        // Keeps the adapter made on the first start so it can be compared with the one present
        // after the screen returns.
        RecyclerView.Adapter<?> primera = c.get().firebaseRecyclerAdapter;
        // Full leave-and-return cycle; the test expects the activity to build a new adapter and
        // the old one to stop listening, which the adapter's cleanup does by removing its value
        // listener.
        c.pause().stop().restart().start().resume();
        radio("Radio Beta", "Chile", "http://beta.test/stream");
        idle();
        // The old adapter still counts 1 after Beta is pushed, so its listener is gone, while the
        // new one counts both stations.
        assertEquals(1, primera.getItemCount());
        assertEquals(2, c.get().firebaseRecyclerAdapter.getItemCount());
    }

    @Test
    public void sinConexionAvisa() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With the default connected network the notice text must appear nowhere in the window.
        ListaRadios conRed = Robolectric.buildActivity(ListaRadios.class).setup().get();
        idle();
        assertFalse(muestra(conRed.getWindow().getDecorView(), "No tienes conexion a internet"));

        // Marks both mobile and wifi as disconnected, so a check of either network type finds no
        // connection.
        for (int tipo : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(cm).setNetworkInfo(tipo, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    tipo, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        // A new activity is built because the connection check is expected to run during setup,
        // not on the screen already open.
        ListaRadios sinRed = Robolectric.buildActivity(ListaRadios.class).setup().get();
        idle();
        assertTrue(muestra(sinRed.getWindow().getDecorView(), "No tienes conexion a internet"));
    }

    /**
     * Depth-first search for a TextView whose text equals texto exactly; it stops at the first
     * match, returns false for a tree with none, and ignores visibility, so hidden views also
     * count.
     */
    private static boolean muestra(View v, String texto) {
        if (v instanceof TextView && texto.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (muestra(((ViewGroup) v).getChildAt(i), texto)) return true;
            }
        }
        return false;
    }

    @Test
    public void radioMuestraLaEstacionYReproduceYDetiene() {
        String url = "http://alfa.test/stream";
        // Registers the stream with the media player shadow, 600000 ms long with a 10 ms
        // preparation delay, so preparing that source succeeds instead of failing as unknown
        // media.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(600000, 10));
        String id = radio("Radio Alfa", "Peru", url);
        // Opens the station screen directly with the push key under "id", the same extra the list
        // sends.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), Radio.class).putExtra("id", id);
        Radio radio = Robolectric.buildActivity(Radio.class, i).setup().get();
        idle();
        assertEquals("Radio Alfa", ((TextView) radio.findViewById(R.id.tvnombreradio)).getText().toString());
        assertEquals("Peru", ((TextView) radio.findViewById(R.id.tvpaisradio)).getText().toString());

        // The first click starts playback; mediaPlayer is read only after it because the click is
        // expected to create it.
        radio.findViewById(R.id.btnreproducir).performClick();
        ShadowMediaPlayer reproductor = Shadow.extract(radio.mediaPlayer);
        // Advancing 20 ms passes the 10 ms preparation delay, so the player can reach STARTED.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        assertEquals(ShadowMediaPlayer.State.STARTED, reproductor.getState());

        // A second click on the same button stops: the shadow reaches END, the state after
        // release, and the activity clears its reference.
        radio.findViewById(R.id.btnreproducir).performClick();
        assertEquals(ShadowMediaPlayer.State.END, reproductor.getState());
        assertNull(radio.mediaPlayer);
    }
}
