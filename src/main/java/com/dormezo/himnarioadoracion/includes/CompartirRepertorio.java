/*
 * Stores repertoire text in an app-private file after passing it through
 * EncriptadorAPIS.encriptar, and hands such a file to other apps with an ACTION_SEND intent whose
 * stream is a FileProvider URI. It also reads a file back and decrypts it. generarArchivoTXT and
 * compartirArchivo both resolve the name against context.getFilesDir(), so a name written by the
 * first can be shared by the second. leerArchivoTXT instead takes a full path.
 */
package com.dormezo.himnarioadoracion.includes;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.dormezo.himnarioadoracion.utils.EncriptadorAPIS;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;

public class CompartirRepertorio {

    Context context;

    public CompartirRepertorio(Context context) {
        this.context = context;



    }

    /**
     * MODE_PRIVATE replaces any existing file of the same name. Failures are only printed, so the
     * caller cannot tell whether the file was written.
     */
    public void generarArchivoTXT(String nomarchivo, String texto) {
        FileOutputStream archivo=null;
        try {
            String texto_encriptado = EncriptadorAPIS.encriptar(texto);
            archivo = context.openFileOutput(nomarchivo, Context.MODE_PRIVATE);
            archivo.write(texto_encriptado.getBytes());

            Log.d("TAG1", "Fichero Salvado en: " + context.getFilesDir() + "/" + nomarchivo);

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {

            //cerrar el fichero
            if ( archivo != null ) {

                try {

                    archivo.close();

                } catch ( Exception e ) {

                    e.printStackTrace();

                }

            }

        }

    }


    public void compartirArchivo( String nombrearchivo){
        try {





            File file = new File(context.getFilesDir()+"/"+nombrearchivo);


            Log.i("file", file.getName());

            // getUriForFile throws if the authority or the file's location does not match the
            // provider's configured paths. The catch below then swallows the exception and nothing
            // is shared.
            Uri uriFile =  FileProvider.getUriForFile(context, "com.dormezo.himnarioadoracion.provider", file);

            Log.i("dir", uriFile.getPath());

            Intent share = new Intent(Intent.ACTION_SEND);


            share.setType("text/plain");


            share.putExtra(Intent.EXTRA_STREAM, uriFile);

            context.startActivity(share);


        }catch(Exception ex){
            ex.printStackTrace();
        }
    }



    /**
     * Any failure in reading or decrypting, including a missing file, returns "". The parameter
     * path is reused to hold each line read.
     */
    public String leerArchivoTXT(String path){

        String contenido="";

        File ruta = new File(path);

        StringBuilder builder = new StringBuilder();


        try {

            BufferedReader br = new BufferedReader(new FileReader(ruta));
            // readLine strips line terminators, so "\n" is appended back after every line. A
            // one-line file "abc" therefore reaches desencriptar as "abc\n".
            while((path=br.readLine())!=null){
                builder.append(path);
                builder.append("\n");
            }
            br.close();


            contenido=EncriptadorAPIS.desencriptar(builder.toString());

        } catch (Exception e) {
        }
        return contenido;
    }



}
