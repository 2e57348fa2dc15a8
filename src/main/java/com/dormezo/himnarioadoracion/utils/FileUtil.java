package com.dormezo.himnarioadoracion.utils;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Copia el documento elegido en el explorador a un archivo de la cache, para leerlo por su ruta.
 */
public class FileUtil {

    public static File from(Context context, Uri uri) throws IOException {
        File archivo = new File(context.getCacheDir(), "repertorio_importado.txt");
        InputStream entrada = context.getContentResolver().openInputStream(uri);
        FileOutputStream salida = new FileOutputStream(archivo);
        try {
            byte[] buffer = new byte[4096];
            int leidos;
            while ((leidos = entrada.read(buffer)) != -1) {
                salida.write(buffer, 0, leidos);
            }
        } finally {
            entrada.close();
            salida.close();
        }
        return archivo;
    }
}
