package com.dormezo.himnarioadoracion.BDSQLITE;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Opens the hymnal database. The table is created here and filled from assets/himnos.sql, the
 * hymns that ship with the app.
 */
public class AdminSQLiteHimnos extends SQLiteOpenHelper {

    /**
     * Column order sets the indexes that ConsultasHimnos reads: 0 id, 1 titulo, 2 himno,
     * 3 categoria, 4 nota, 5 tono, 6 autor, 7 url, 8 tipo, 9 nuevo.
     */
    public String himnos = "CREATE TABLE " + ConstantesDB.TABLA_HIMNOS + "(" +
            "" + ConstantesDB.HIMNOS_ID + " INTEGER PRIMARY KEY, " +
            "" + ConstantesDB.HIMNOS_TITULO + " TEXT, " +
            "" + ConstantesDB.HIMNOS_HIMNO + " TEXT, " +
            "" + ConstantesDB.HIMNOS_CATEGORIA + " TEXT, " +
            "" + ConstantesDB.HIMNOS_NOTA + " TEXT, " +
            "" + ConstantesDB.HIMNOS_TONO + " TEXT, " +
            "" + ConstantesDB.HIMNOS_AUTOR + " TEXT, " +
            "" + ConstantesDB.HIMNOS_URL + " TEXT, " +
            "" + ConstantesDB.HIMNOS_TIPO + " TEXT, " +
            "" + ConstantesDB.HIMNOS_NUEVO + " INTEGER )";

    private Context context;

    public AdminSQLiteHimnos(Context context, String name,
                             SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL(himnos);

        // Each statement of the file may span several lines (the hymn text keeps its line
        // breaks) and ends on a line ending in ";". Lines starting with "--" between statements
        // are comments.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open("himnos.sql"), StandardCharsets.UTF_8))) {
            StringBuilder sentencia = new StringBuilder();
            String linea;
            while ((linea = reader.readLine()) != null) {
                if (sentencia.length() == 0 && (linea.trim().isEmpty() || linea.startsWith("--"))) {
                    continue;
                }
                sentencia.append(linea);
                if (linea.trim().endsWith(";")) {
                    db.execSQL(sentencia.toString());
                    sentencia.setLength(0);
                } else {
                    sentencia.append("\n");
                }
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // A new version ships new hymn data, so the table is rebuilt from the file.
        db.execSQL("DROP TABLE IF EXISTS " + ConstantesDB.TABLA_HIMNOS);
        onCreate(db);
    }
}
