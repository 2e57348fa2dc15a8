/*
 * Creates, lists, edits, reads and deletes hymn lists, each holding a titulo and a fecha. It opens
 * the repertorio database writable once in the constructor and reuses that handle. consultarTodos
 * maps each row into a Repertorio, and estado reports whether any list exists. eliminarRepertorio
 * closes the handle after deleting, so it ends this instance's use of the database.
 */
package com.dormezo.himnarioadoracion.BDSQLITE;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dormezo.himnarioadoracion.model.Repertorio;

import java.util.ArrayList;

public class ConsultasRepertorio {

    AdminSQLiteRepertorio admin;
    SQLiteDatabase db;
    Context context;
    Cursor fila;

    ArrayList<Repertorio> repertorioArrayList;

    public ConsultasRepertorio(Context context) {

        this.context = context;
        this.admin = new AdminSQLiteRepertorio(this.context,ConstantesDB.DB_REPERTORIO,null,ConstantesDB.VERSION_DB_REPERTORIO);
        this.db = admin.getWritableDatabase();

        repertorioArrayList = new ArrayList<>();
    }

    public long insertarRepertorio(String titulo, long fecha){

        ContentValues values = new ContentValues();
        values.put(ConstantesDB.REPERTORIO_TITULO,titulo);
        // Stored in a REAL column, so a long value comes back exact through getLong only up to
        // 2^53.
        values.put(ConstantesDB.REPERTORIO_FECHA,fecha);
        return db.insert(ConstantesDB.TABLA_REPERTORIO,null,values);
    }

    public ArrayList<Repertorio> consultarTodos(){
        if(admin != null){
            repertorioArrayList = new ArrayList<>();
            // Sorted by id in descending order, so the list created most recently comes first.
            fila = db.rawQuery("SELECT * FROM "+ ConstantesDB.TABLA_REPERTORIO+" ORDER BY "+ConstantesDB.REPERTORIO_ID+ " DESC",null);

            if(fila.moveToFirst()){

                do {
                    Repertorio repertorio = new Repertorio();
                    repertorio.setId(fila.getInt(0));
                    repertorio.setTitulo(fila.getString(1));
                    repertorio.setFecha(fila.getLong(2));
                    repertorioArrayList.add(repertorio);
                } while (fila.moveToNext());
            }
            fila.close();
        }
        return repertorioArrayList;
    }

    public void editarRepertorio(int id, String titulo, long fecha){

        ContentValues values = new ContentValues();
        values.put(ConstantesDB.REPERTORIO_TITULO,titulo);
        values.put(ConstantesDB.REPERTORIO_FECHA,fecha);
        db.update(ConstantesDB.TABLA_REPERTORIO,values,ConstantesDB.REPERTORIO_ID+ " = " + id,null);
    }

    public long eliminarRepertorio(int id){

        long elimina = 0;

        if(admin != null){
            // Returns the number of rows removed, which is 0 when the id is unknown.
            elimina = db.delete(ConstantesDB.TABLA_REPERTORIO,ConstantesDB.REPERTORIO_ID+ " = " + id,null);
            // Closes the shared handle, which every other method here reads through.
            db.close();
        }
        return elimina;
    }

    /**
     * Returns the cursor open and unpositioned, and the caller must close it.
     */
    public Cursor consultarRepertorio(int id){

        if(admin != null){
            fila = db.rawQuery("SELECT * FROM " + ConstantesDB.TABLA_REPERTORIO + " WHERE " +
                    ConstantesDB.REPERTORIO_ID + " = " + id, null);
        }
        return fila;
    }

    /**
     * True when the repertorio table has at least one row.
     */
    public boolean estado() {
        boolean existe = false;

        if(admin != null){
            fila = db.rawQuery("SELECT * FROM "+ ConstantesDB.TABLA_REPERTORIO+" ORDER BY "+ConstantesDB.REPERTORIO_ID+ " DESC",null);
            if (fila.moveToFirst()) {
                existe = true;
            }
            fila.close();
        }
        return existe;
    }
}
