/*
 * Defines the favorites table and lets Android's SQLiteOpenHelper create it when the database file
 * is first opened and rebuild it when the version given to the constructor rises. Callers choose
 * the file name and version, and the statement in favoritos runs once for each new file.
 */
package com.dormezo.himnarioadoracion.BDSQLITE;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AdminSQLiteOpenHelperFavoritos extends SQLiteOpenHelper {


    /**
     * The column order fixes the cursor indexes that readers use: 0 id, 1 hymn number, 2 titulo, 3
     * himno, 4 tone number, 5 categoria, 6 nota, 7 tono, 8 autor, 9 url, 10 origen.
     */
    public String favoritos = "CREATE TABLE " + ConstantesDB.TABLA_FAVORITOS + "(" +
            "" + ConstantesDB.FAVORITOS_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "" + ConstantesDB.FAVORITOS_NUMERO_HIMNO + " INTEGER, " +
            "" + ConstantesDB.FAVORITOS_TITULO + " TEXT, " +
            "" + ConstantesDB.FAVORITOS_HIMNO + " TEXT, " +
            "" + ConstantesDB.FAVORITOS_NUMERO_TONO + " INTEGER, " +
            "" + ConstantesDB.FAVORITOS_CATEGORIA + " TEXT, " +
            "" + ConstantesDB.FAVORITOS_NOTA + " TEXT, " +
            "" + ConstantesDB.FAVORITOS_TONO + " TEXT, " +
            "" + ConstantesDB.FAVORITOS_AUTOR + " TEXT, " +
            "" + ConstantesDB.FAVORITOS_URL + " TEXT, " +
            "origen TEXT )";


    public AdminSQLiteOpenHelperFavoritos(Context context, String name,
                                          SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL(favoritos);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Runs when the version passed to the constructor is higher than the one stored with the
        // database file; the table is made again, empty.
        db.execSQL("DROP TABLE IF EXISTS " + ConstantesDB.TABLA_FAVORITOS);
        onCreate(db);
    }
}
