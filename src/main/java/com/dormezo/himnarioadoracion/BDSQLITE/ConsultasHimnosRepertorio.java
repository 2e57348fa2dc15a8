/*
 * Manages the entries of a hymn list, each one a full copy of a hymn's fields tied to a list by
 * idrepertorio. It opens the repertorio database file through the same helper that
 * ConsultasRepertorio uses, so both classes work on one file. Entries can be inserted, retitled,
 * checked for presence by hymn number or by list, listed per list, fetched by id, and deleted
 * singly, by hymn and list, or all at once for a list. Unlike the other two query classes, its
 * delete methods leave the handle open.
 */
package com.dormezo.himnarioadoracion.BDSQLITE;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dormezo.himnarioadoracion.model.HimnosRepertorio;

import java.util.ArrayList;

public class ConsultasHimnosRepertorio {

    AdminSQLiteRepertorio admin;
    SQLiteDatabase db;
    Context context;
    Cursor fila;

    ArrayList<HimnosRepertorio> himnosRepertorioArrayList;

    public ConsultasHimnosRepertorio(Context context) {

        this.context = context;
        this.admin = new AdminSQLiteRepertorio(this.context,ConstantesDB.DB_REPERTORIO,null,ConstantesDB.VERSION_DB_REPERTORIO);
        this.db = admin.getWritableDatabase();

        himnosRepertorioArrayList = new ArrayList<>();
    }

    /**
     * Returns the new row id from SQLiteDatabase.insert, or -1 if the insert fails.
     */
    public long insertar(int numeroHimno, String titulo, String himno, int numeroTono,
                         String categoria, String nota, String tono, String autor, String url,
                         String origen, int idrepertorio){

        ContentValues values = new ContentValues();
        values.put(ConstantesDB.HREPERTORIO_NUMERO_HIMNO,numeroHimno);
        values.put(ConstantesDB.HREPERTORIO_TITULO,titulo);
        values.put(ConstantesDB.HREPERTORIO_HIMNO,himno);
        values.put(ConstantesDB.HREPERTORIO_NUMERO_TONO,numeroTono);
        values.put(ConstantesDB.HREPERTORIO_CATEGORIA,categoria);
        values.put(ConstantesDB.HREPERTORIO_NOTA,nota);
        values.put(ConstantesDB.HREPERTORIO_TONO,tono);
        values.put(ConstantesDB.HREPERTORIO_AUTOR,autor);
        values.put(ConstantesDB.HREPERTORIO_URL,url);
        values.put("origen",origen);
        values.put("idrepertorio",idrepertorio);

        return db.insert(ConstantesDB.TABLA_HIMNOS_REPERTORIO,null,values);
    }

    /**
     * Changes only titulo and himno and returns the number of rows updated, which is 0 when no
     * entry has that id.
     */
    public long modificar(int id, String titulo, String himno){

        ContentValues values = new ContentValues();
        values.put(ConstantesDB.HREPERTORIO_TITULO,titulo);
        values.put(ConstantesDB.HREPERTORIO_HIMNO,himno);
        return db.update(ConstantesDB.TABLA_HIMNOS_REPERTORIO,values,ConstantesDB.HREPERTORIO_ID+" = "+id,null);
    }

    /**
     * True only when this hymn number is already in this particular list; the same hymn in another
     * list does not count.
     */
    public boolean consultarSiExiste(int numeroHimno,int idrepertorio) {
        boolean existe = false;

        if(admin != null){
            fila = db.rawQuery("SELECT * FROM " + ConstantesDB.TABLA_HIMNOS_REPERTORIO + " WHERE " +
                    ConstantesDB.HREPERTORIO_NUMERO_HIMNO + " = " + numeroHimno+" AND "+
                    "idrepertorio = "+idrepertorio, null);
            if (fila.moveToFirst()) {
                existe = true;
            }
            fila.close();
        }
        return existe;
    }

    /**
     * True when the list has at least one entry.
     */
    public boolean consultarSiExisteLista(int idrepertorio) {
        boolean existe = false;

        if(admin != null){
            fila = db.rawQuery("SELECT * FROM " + ConstantesDB.TABLA_HIMNOS_REPERTORIO + " WHERE " +
                    "idrepertorio = "+idrepertorio, null);
            if (fila.moveToFirst()) {
                existe = true;
            }
            fila.close();
        }
        return existe;
    }

    /**
     * Each call fills a new list with this list's rows. Index 5 (categoria) goes into setTipo.
     */
    public ArrayList<HimnosRepertorio> consultarLista(int idrepertorio){

        if(admin != null){
            himnosRepertorioArrayList = new ArrayList<>();
            // There is no ORDER BY, so entries come back in whatever order SQLite returns them.
            fila = db.rawQuery("SELECT * FROM " + ConstantesDB.TABLA_HIMNOS_REPERTORIO + " WHERE " +
                    "idrepertorio = "+idrepertorio, null);

            if (fila.moveToFirst()) {

                do {
                    HimnosRepertorio himnosrepertorio = new HimnosRepertorio();
                    himnosrepertorio.setId(fila.getInt(0));
                    himnosrepertorio.setNumero(fila.getInt(1));
                    himnosrepertorio.setTitulo(fila.getString(2));
                    himnosrepertorio.setHimno(fila.getString(3));
                    himnosrepertorio.setNumerotono(fila.getInt(4));
                    himnosrepertorio.setTipo(fila.getString(5));
                    himnosrepertorio.setNota(fila.getString(6));
                    himnosrepertorio.setTono(fila.getString(7));
                    himnosrepertorio.setAutor(fila.getString(8));
                    himnosrepertorio.setUrl(fila.getString(9));
                    // Index 11 (idrepertorio) is not read, since every row here already belongs to
                    // the list that was passed in.
                    himnosrepertorio.setOrigen(fila.getString(10));

                    himnosRepertorioArrayList.add(himnosrepertorio);

                } while (fila.moveToNext());
            }
            fila.close();
        }
        return himnosRepertorioArrayList;
    }

    /**
     * Returns the cursor open and unpositioned, and the caller must close it.
     */
    public Cursor consultarPorId(int id){

        if(admin != null){
            fila = db.rawQuery("SELECT * FROM " + ConstantesDB.TABLA_HIMNOS_REPERTORIO + " WHERE " +
                    ConstantesDB.HREPERTORIO_ID + " = " + id, null);

        }
        return fila;
    }

    public void eliminar(int id){

        if(admin != null){

            db.delete(ConstantesDB.TABLA_HIMNOS_REPERTORIO,ConstantesDB.HREPERTORIO_ID + "=" + id,null);
        }

    }

    public void eliminarPorNumeroYRepertorio(int numeroHimno,int idrepertorio){

        if(admin != null){

            // Removes every entry of that hymn number in the list, which includes duplicates if
            // any were inserted.
            db.delete(ConstantesDB.TABLA_HIMNOS_REPERTORIO,ConstantesDB.HREPERTORIO_NUMERO_HIMNO + "=" + numeroHimno + " AND " +
                    "idrepertorio=" + idrepertorio,null);
        }
    }

    /**
     * Returns how many entries were deleted, which is 0 when the list had none.
     */
    public long eliminarPorIdRepertorio(int id){
        long elimina=0;
        if(admin != null){
            elimina = db.delete(ConstantesDB.TABLA_HIMNOS_REPERTORIO,"idrepertorio=" + id,null);
        }
        return elimina;

    }
}
