/*
 * Checks that picking a colour theme or night mode on the settings screen is stored in preferences
 * and changes the theme of the next screen opened. The helper `elegir` drives one choice and
 * returns a freshly built MainActivity, and each test then reads its resolved primary colour.
 */
package com.dormezo.himnarioadoracion;

import static com.dormezo.himnarioadoracion.HimnosTest.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfiguracionesTest {

    /**
     * Resolves the theme's primary-colour attribute; because references are resolved, `data` holds
     * the final ARGB colour rather than a resource id.
     */
    static int colorPrimario(Activity a) {
        TypedValue v = new TypedValue();
        a.getTheme().resolveAttribute(R.attr.colorPrimary, v, true);
        return v.data;
    }

    // The choice is saved, the screen reloads, and the next screen wears it through AppThems.
    Activity elegir(boolean noche) {
        // `setup()` drives the activity through create, start and resume, and `idle` then runs any
        // work it posted, so the radio group is filled before it is inspected.
        Configuraciones c = Robolectric.buildActivity(Configuraciones.class).setup().get();
        idle();
        ViewGroup temas = c.findViewById(R.id.radioGroupTemas);
        assertTrue(((RadioButton) temas.getChildAt(6)).isChecked());
        (noche ? c.findViewById(R.id.switchmodonoche) : temas.getChildAt(2)).performClick();
        idle();
        // Picking an option finishes the current settings screen and starts it again, which is how
        // the reload is checked.
        assertTrue(c.isFinishing());
        assertEquals(Configuraciones.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
        // A new MainActivity reads the stored preference at creation, so its theme reflects the
        // click above.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void temaSeGuardaYSeAplica() {
        Activity main = elegir(false);
        // Clicking the third option (index 2) is expected to save 3, one more than its position,
        // matching the default of 7 for index 6.
        assertEquals(3, main.getSharedPreferences("VALUES", 0).getInt("THEME", 7));
        // Primary colour expected for the theme behind the third option.
        assertEquals(0xFFE91E63, colorPrimario(main));
    }

    @Test
    public void modoNocheSeGuardaYSeAplica() {
        // With night mode on, the primary colour comes from the night theme, not from the colour
        // option.
        assertEquals(0xFF212121, colorPrimario(elegir(true)));
    }
}
