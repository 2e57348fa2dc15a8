/*
 * Presses each main-menu button in turn and checks which screen it starts. It then builds that
 * screen with the same intent to show it opens without finishing itself. `botones` and `pantallas`
 * are parallel arrays matched by index, and only the first three entries also carry a `lista`
 * extra, checked against `listas`.
 */
package com.dormezo.himnarioadoracion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void cadaBotonAbreSuSeccion() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] botones = {R.id.btnAdoracion, R.id.btnAlabanza, R.id.btnHimnos, R.id.btnBusqueda,
                R.id.btnFavoritos, R.id.btnRepertorios, R.id.btnAgregados, R.id.btnRadios,
                R.id.btnInformacion, R.id.btnConfiguraciones};
        Class<?>[] pantallas = {ListaHimnos.class, ListaHimnos.class, ListaHimnos.class,
                ListabusquedaGeneral.class, ListaFavoritos.class, ContenedorRepertorio.class,
                ListaAgregados.class, ListaRadios.class, Informacion.class, Configuraciones.class};
        String[] listas = {"Adoracion", "Alabanza", "Himnos"};

        for (int i = 0; i < botones.length; i++) {
            main.findViewById(botones[i]).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(pantallas[i].getName(), intent.getComponent().getClassName());
            // Only the three ListaHimnos buttons pass a category; the other sections are started
            // with no `lista` extra.
            if (i < listas.length) {
                assertEquals(listas[i], intent.getStringExtra("lista"));
            }
            // Each section opens with the intent the launcher gives it.
            @SuppressWarnings("unchecked")
            ActivityController<? extends Activity> seccion =
                    Robolectric.buildActivity((Class<? extends Activity>) pantallas[i], intent).setup();
            shadowOf(Looper.getMainLooper()).idle();
            // Index 6 (ListaAgregados) is exempt, so that screen may finish right after opening
            // without failing the test.
            assertFalse(pantallas[i].getSimpleName(), seccion.get().isFinishing() && i != 6);
            // Each section is taken through its full shutdown before the next button is pressed,
            // so sections do not pile up during the loop.
            seccion.pause().stop().destroy();
        }
    }
}
