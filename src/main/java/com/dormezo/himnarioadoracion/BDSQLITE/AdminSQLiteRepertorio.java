/*
 * Holds the schema for hymn lists (repertorio) and their entries, with both tables in one database
 * file. SQLiteOpenHelper builds both tables on first open and drops and rebuilds both when the
 * version rises. Each entry row names its list through idrepertorio, which is declared as a
 * foreign key with ON DELETE CASCADE; SQLite applies that clause only when foreign-key enforcement
 * is on for the connection.
 */
package com.dormezo.himnarioadoracion.BDSQLITE;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AdminSQLiteRepertorio extends SQLiteOpenHelper {


    /**
     * Columns are read by index as 0 id, 1 titulo and 2 fecha. fecha has REAL affinity, so a
     * stored long comes back exact through getLong only up to 2^53.
     */
    public String repertorio = "CREATE TABLE " + ConstantesDB.TABLA_REPERTORIO + "(" +
            "" + ConstantesDB.REPERTORIO_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "" + ConstantesDB.REPERTORIO_TITULO + " TEXT, " +
            "" + ConstantesDB.REPERTORIO_FECHA + " REAL )";

    /**
     * The first eleven columns mirror the favorites table at the same indexes, and idrepertorio
     * sits at index 11.
     */
    public String himnosrepertorio = "CREATE TABLE " + ConstantesDB.TABLA_HIMNOS_REPERTORIO + "(" +
            "" + ConstantesDB.HREPERTORIO_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "" + ConstantesDB.HREPERTORIO_NUMERO_HIMNO + " INTEGER, " +
            "" + ConstantesDB.HREPERTORIO_TITULO + " TEXT, " +
            "" + ConstantesDB.HREPERTORIO_HIMNO + " TEXT, " +
            "" + ConstantesDB.HREPERTORIO_NUMERO_TONO + " INTEGER, " +
            "" + ConstantesDB.HREPERTORIO_CATEGORIA + " TEXT, " +
            "" + ConstantesDB.HREPERTORIO_NOTA + " TEXT, " +
            "" + ConstantesDB.HREPERTORIO_TONO + " TEXT, " +
            "" + ConstantesDB.HREPERTORIO_AUTOR + " TEXT, " +
            "" + ConstantesDB.HREPERTORIO_URL + " TEXT, " +
            "origen TEXT, " +
            "idrepertorio INTEGER, " +
            "FOREIGN KEY (idrepertorio) REFERENCES "+ConstantesDB.TABLA_REPERTORIO+" ("+ConstantesDB.REPERTORIO_ID+") ON DELETE CASCADE)";

    public AdminSQLiteRepertorio(Context context, String name,
                                 SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL(repertorio);
        db.execSQL(himnosrepertorio);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        db.execSQL("DROP TABLE IF EXISTS " + ConstantesDB.TABLA_REPERTORIO);
        db.execSQL("DROP TABLE IF EXISTS " + ConstantesDB.TABLA_HIMNOS_REPERTORIO);
        onCreate(db);
    }
}
