package com.dormezo.himnarioadoracion.BDSQLITE;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dormezo.himnarioadoracion.model.Himnos;

import java.util.ArrayList;

/**
 * Queries over the hymnal's own hymns. Every list query returns a new list, in hymn number order
 * unless said otherwise.
 */
public class ConsultasHimnos {

    Context context;
    AdminSQLiteHimnos admin;
    SQLiteDatabase db;

    private static final String SELECT = "SELECT * FROM " + ConstantesDB.TABLA_HIMNOS + " WHERE ";
    private static final String POR_NUMERO = " ORDER BY " + ConstantesDB.HIMNOS_ID;
    private static final String POR_CATEGORIA = ConstantesDB.HIMNOS_CATEGORIA + " = ?";
    private static final String POR_TEXTO = "(" + ConstantesDB.HIMNOS_TITULO + " LIKE ? OR " +
            ConstantesDB.HIMNOS_HIMNO + " LIKE ?)";

    public ConsultasHimnos(Context context) {
        this.context = context;
        this.admin = new AdminSQLiteHimnos(this.context, ConstantesDB.DB_HIMNOS, null, ConstantesDB.VERSION_DB_HIMNOS);
        this.db = admin.getReadableDatabase();
    }

    public ArrayList<Himnos> consultarLista(String categoria) {
        return consultar(SELECT + POR_CATEGORIA + POR_NUMERO, categoria);
    }

    /**
     * Hymns of the category whose title or text contains the text. An empty text gives the whole
     * category.
     */
    public ArrayList<Himnos> filtrarLista(String categoria, String texto) {
        String patron = "%" + texto + "%";
        return consultar(SELECT + POR_CATEGORIA + " AND " + POR_TEXTO + POR_NUMERO, categoria, patron, patron);
    }

    public ArrayList<Himnos> filtrarPorNota(String categoria, String nota) {
        return consultar(SELECT + POR_CATEGORIA + " AND " + ConstantesDB.HIMNOS_NOTA + " = ?" + POR_NUMERO, categoria, nota);
    }

    /**
     * tipo is "Evangelisticos" or "Misioneros"; only Alabanza hymns carry one.
     */
    public ArrayList<Himnos> consultarAlabanzaTipo(String categoria, String tipo) {
        return consultar(SELECT + POR_CATEGORIA + " AND " + ConstantesDB.HIMNOS_TIPO + " = ?" + POR_NUMERO, categoria, tipo);
    }

    public ArrayList<Himnos> nuevosLista(String categoria) {
        return consultar(SELECT + POR_CATEGORIA + " AND " + ConstantesDB.HIMNOS_NUEVO + " = 1" + POR_NUMERO, categoria);
    }

    /**
     * The category in alphabetical order of title instead of by number.
     */
    public ArrayList<Himnos> ordenarLista(String categoria) {
        return consultar(SELECT + POR_CATEGORIA + " ORDER BY " + ConstantesDB.HIMNOS_TITULO + " COLLATE NOCASE", categoria);
    }

    public ArrayList<Himnos> consultarTodos() {
        return consultar("SELECT * FROM " + ConstantesDB.TABLA_HIMNOS + POR_NUMERO);
    }

    /**
     * Title or text search across every category.
     */
    public ArrayList<Himnos> busquedaGeneral(String texto) {
        String patron = "%" + texto + "%";
        return consultar(SELECT + POR_TEXTO + POR_NUMERO, patron, patron);
    }

    /**
     * Every hymn by title, for picking one to add to a repertoire.
     */
    public ArrayList<Himnos> consultarListaAgregarRepertorio() {
        return consultar("SELECT * FROM " + ConstantesDB.TABLA_HIMNOS + " ORDER BY " + ConstantesDB.HIMNOS_TITULO + " COLLATE NOCASE");
    }

    /**
     * The hymn with this number, or null when there is none.
     */
    public Himnos consultarPorId(int id) {
        ArrayList<Himnos> lista = consultar(SELECT + ConstantesDB.HIMNOS_ID + " = ?", String.valueOf(id));
        return lista.isEmpty() ? null : lista.get(0);
    }

    private ArrayList<Himnos> consultar(String sql, String... parametros) {
        ArrayList<Himnos> himnosArrayList = new ArrayList<>();
        Cursor fila = db.rawQuery(sql, parametros);
        if (fila.moveToFirst()) {
            do {
                Himnos himnos = new Himnos();
                himnos.setId(fila.getInt(0));
                himnos.setTitulo(fila.getString(1));
                himnos.setHimno(fila.getString(2));
                himnos.setCategoria(fila.getString(3));
                himnos.setNota(fila.getString(4));
                himnos.setTono(fila.getString(5));
                himnos.setAutor(fila.getString(6));
                himnos.setUrl(fila.getString(7));
                himnos.setTipo(fila.getString(8));
                himnosArrayList.add(himnos);
            } while (fila.moveToNext());
        }
        fila.close();
        return himnosArrayList;
    }
}
