/*
 * Reads and writes favorite hymns, opening the favorites database writable once in the constructor
 * and reusing that handle for every call. Rows are added with all hymn fields, checked by hymn
 * number, listed or searched within one categoria, counted, fetched by id, and deleted by id or by
 * categoria. The list methods turn each row into a Favoritos that holds only id, titulo and nota.
 * Both delete methods close the handle afterwards, so each one ends this instance's use of the
 * database.
 */
package com.dormezo.himnarioadoracion.BDSQLITE;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dormezo.himnarioadoracion.model.Favoritos;

import java.util.ArrayList;

public class ConsultasFavoritos {

    Context context;

    AdminSQLiteOpenHelperFavoritos admin;
    /**
     * Opened in the constructor and shared by every method; eliminar and eliminarTodos close it.
     */
    SQLiteDatabase db;

    /**
     * consultarLista and filtrarLista each fill a new list, so a result holds only its own rows.
     */
    ArrayList<Favoritos> favoritosArrayList;

    /**
     * Each query method reassigns this field, so it only ever holds the cursor from the latest
     * call.
     */
    Cursor fila;

    public ConsultasFavoritos(Context context) {
        this.context = context;
        this.admin = new AdminSQLiteOpenHelperFavoritos(this.context, ConstantesDB.DB_FAVORITOS, null, ConstantesDB.VERSION_DB_FAVORITOS);
        this.db = admin.getWritableDatabase();
        favoritosArrayList = new ArrayList<>();
    }

    public void insertar(int numeroHimno, String titulo, String himno, int numeroTono,
                         String categoria, String nota, String tono, String autor,
                         String url, String origen) {

        ContentValues values = new ContentValues();
        values.put(ConstantesDB.FAVORITOS_NUMERO_HIMNO, numeroHimno);
        values.put(ConstantesDB.FAVORITOS_TITULO, titulo);
        values.put(ConstantesDB.FAVORITOS_HIMNO, himno);
        values.put(ConstantesDB.FAVORITOS_NUMERO_TONO, numeroTono);
        values.put(ConstantesDB.FAVORITOS_CATEGORIA, categoria);
        values.put(ConstantesDB.FAVORITOS_NOTA, nota);
        values.put(ConstantesDB.FAVORITOS_TONO, tono);
        values.put(ConstantesDB.FAVORITOS_AUTOR, autor);
        values.put(ConstantesDB.FAVORITOS_URL, url);
        values.put("origen", origen);

        this.db.insert(ConstantesDB.TABLA_FAVORITOS, null, values);
    }

    /**
     * Matches on hymn number across all categories, so a hymn that is a favorite in any categoria
     * gives true.
     */
    public boolean consultarSiExiste(int numeroHimno) {
        boolean existe = false;

        if(admin != null){
            fila = db.rawQuery("SELECT * FROM " + ConstantesDB.TABLA_FAVORITOS + " WHERE " +
                    ConstantesDB.FAVORITOS_NUMERO_HIMNO + " = " + numeroHimno, null);
            if (fila.moveToFirst()) {
                existe = true;
            }
            fila.close();
        }
        return existe;
    }

    public ArrayList<Favoritos> consultarLista(String categoria){

        if(admin != null){
            favoritosArrayList = new ArrayList<>();
            fila = db.rawQuery("SELECT * FROM " + ConstantesDB.TABLA_FAVORITOS + " WHERE " +
                    ConstantesDB.FAVORITOS_CATEGORIA + " = ?", new String[]{String.valueOf(categoria)});


            if (fila.moveToFirst()) {

                do {
                    Favoritos favoritos = new Favoritos();
                    // Indexes follow the CREATE order: 0 id, 2 titulo, 6 nota.
                    favoritos.setIdFavorito(fila.getInt(0));
                    favoritos.setTitulo(fila.getString(2));
                    favoritos.setNota(fila.getString(6));

                    favoritosArrayList.add(favoritos);
                } while (fila.moveToNext());
            }
            fila.close();
        }
        return favoritosArrayList;
    }

    /**
     * Counts every row across all categories, not just one categoria.
     */
    public int consultarTodos(){

        if(admin !=null){
            fila = db.rawQuery("SELECT * FROM "+ConstantesDB.TABLA_FAVORITOS,null);
        }
        int total = fila.getCount();
        fila.close();
        return total;
    }

    public ArrayList<Favoritos> filtrarLista(String categoria, String buscar){

        if(admin != null){
            // The search text is bound as a parameter so quotes in it don't break the query
            String patron = "%" + buscar + "%";
            favoritosArrayList = new ArrayList<>();
            fila = db.rawQuery("SELECT * FROM " + ConstantesDB.TABLA_FAVORITOS + " WHERE " +
                    ConstantesDB.FAVORITOS_CATEGORIA + " = ? AND (titulo LIKE ? OR himno LIKE ?)",
                    new String[]{String.valueOf(categoria), patron, patron});


            if (fila.moveToFirst()) {

                do {
                    Favoritos favoritos = new Favoritos();
                    favoritos.setIdFavorito(fila.getInt(0));
                    favoritos.setTitulo(fila.getString(2));
                    favoritos.setNota(fila.getString(6));

                    favoritosArrayList.add(favoritos);
                } while (fila.moveToNext());
            }
            fila.close();
        }
        return favoritosArrayList;
    }

    /**
     * Returns the cursor still open and not yet moved, so the caller must call moveToFirst and
     * close it.
     */
    public Cursor consultarPorId(int id){

        if(admin != null){
            fila = db.rawQuery("SELECT * FROM " + ConstantesDB.TABLA_FAVORITOS + " WHERE " +
                    ConstantesDB.FAVORITOS_ID + " = " + id, null);

        }
        return fila;
    }

    public void eliminar(int id){

        if(admin != null){

            db.delete(ConstantesDB.TABLA_FAVORITOS,ConstantesDB.FAVORITOS_ID + "=" + id,null);
            // Closes the shared handle, which every other method here reads through.
            db.close();
        }

    }

    public void eliminarTodos(String categoria){

        if(admin != null){
            db.delete(ConstantesDB.TABLA_FAVORITOS,ConstantesDB.FAVORITOS_CATEGORIA + "= ?",new String[]{String.valueOf(categoria)});
            db.close();
        }

    }

}
