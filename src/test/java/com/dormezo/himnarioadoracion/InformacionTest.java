/*
 * Walks the information screen: the version label, the button that shows and hides the updates
 * text, and the two ways out of the rating dialog. The Play button should start a VIEW intent for
 * this app's package, and the message button should start a chooser that wraps a mailto intent.
 */
package com.dormezo.himnarioadoracion;

import static com.dormezo.himnarioadoracion.HimnosTest.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class InformacionTest {

    @Test
    public void versionActualizacionesYCalificacion() {
        Informacion a = Robolectric.buildActivity(Informacion.class).setup().get();
        idle();
        assertEquals("Versión 1.0", ((TextView) a.findViewById(R.id.textView9)).getText().toString());
        View texto = a.findViewById(R.id.txtactualizaciones);
        // The updates text starts invisible, and each press of the button flips it between
        // invisible and visible.
        assertEquals(View.INVISIBLE, texto.getVisibility());
        a.findViewById(R.id.btnactualizaciones).performClick();
        assertEquals(View.VISIBLE, texto.getVisibility());
        a.findViewById(R.id.btnactualizaciones).performClick();
        assertEquals(View.INVISIBLE, texto.getVisibility());

        a.findViewById(R.id.btncalificar).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btncalificarplay).performClick();
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        // The link must end with the app's own package id so the store opens this app's page.
        assertTrue(play.getDataString().endsWith("id=com.dormezo.himnarioadoracion"));

        // The dialog is opened again because picking an option in the first one leaves it unusable
        // for a second check.
        a.findViewById(R.id.btncalificar).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnenviarmensaje).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent correo = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // A bare `mailto:` leaves the recipient to the chosen mail app.
        assertEquals("mailto:", correo.getDataString());
    }
}
