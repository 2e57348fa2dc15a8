package com.dormezo.himnarioadoracion.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Cifra y descifra textos con AES y una clave propia de la app; el resultado va en Base64.
 * Es el formato del archivo de repertorio compartido.
 */
public class EncriptadorAPIS {

    private static final String CLAVE = "HimnarioAdoracio";
    private static final String ALGORITMO = "AES/ECB/PKCS5Padding";

    public static String encriptar(String texto) throws Exception {
        Cipher cipher = Cipher.getInstance(ALGORITMO);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(CLAVE.getBytes("UTF-8"), "AES"));
        return Base64.encodeToString(cipher.doFinal(texto.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    //Base64.decode salta los saltos de linea que agrega la lectura del archivo
    public static String desencriptar(String texto) throws Exception {
        Cipher cipher = Cipher.getInstance(ALGORITMO);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(CLAVE.getBytes("UTF-8"), "AES"));
        return new String(cipher.doFinal(Base64.decode(texto, Base64.DEFAULT)), "UTF-8");
    }
}
