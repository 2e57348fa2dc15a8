/*
 * Launches MainActivity as a visible activity so its window gets a real size. It then prints every
 * shown text by a recursive walk over the view tree, and draws the decor view into an ARGB bitmap
 * saved as a PNG. Native graphics mode is what lets `draw` produce real pixels instead of an empty
 * picture.
 */
package com.dormezo.himnarioadoracion;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start of the app (README): runs MainActivity in Robolectric, prints the texts on its screen
 * and saves a picture of it to target/MainActivity.png. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IniciarApp {

    @Test
    public void iniciar() throws Exception {
        // `visible()` attaches the window, so the decor view is measured and has a non-zero width
        // and height for the bitmap below.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        View raiz = main.getWindow().getDecorView();
        System.out.println("== " + main.getString(R.string.app_name) + " ==");
        imprimirTextos(raiz);

        Bitmap imagen = Bitmap.createBitmap(raiz.getWidth(), raiz.getHeight(), Bitmap.Config.ARGB_8888);
        raiz.draw(new Canvas(imagen));
        // The relative path resolves against the working directory, and the `target` folder must
        // already exist for the write to succeed.
        File archivo = new File("target/MainActivity.png");
        try (FileOutputStream salida = new FileOutputStream(archivo)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            imagen.compress(Bitmap.CompressFormat.PNG, 100, salida);
        }
        System.out.println("Imagen: " + archivo.getAbsolutePath());
    }

    private void imprimirTextos(View vista) {
        // `isShown` skips views that are hidden themselves or sit under a hidden parent, so only
        // on-screen text is printed.
        if (vista instanceof TextView && vista.isShown()) {
            System.out.println(((TextView) vista).getText());
        }
        if (vista instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
                imprimirTextos(((ViewGroup) vista).getChildAt(i));
            }
        }
    }
}
