/*
 * Shared names for the local SQLite files. Helpers and queries all build their SQL from these
 * constants, so a table or column is spelled in one place. They fall into three groups:
 * favourites, repertoires with their hymns, and the built-in hymnal.
 */
package com.dormezo.himnarioadoracion.BDSQLITE;

/**
 * Names of the local databases, their versions, tables and columns.
 */
public class ConstantesDB {

    // Favoritos
    public static final String DB_FAVORITOS = "favoritos.db";
    /**
     * Passed to the helper as its version. Raising it makes that helper's onUpgrade run on devices
     * that hold the older file.
     */
    public static final int VERSION_DB_FAVORITOS = 1;
    public static final String TABLA_FAVORITOS = "favoritos";
    public static final String FAVORITOS_ID = "id";
    public static final String FAVORITOS_NUMERO_HIMNO = "numero";
    // ConsultasFavoritos.filtrarLista names these two columns literally.
    public static final String FAVORITOS_TITULO = "titulo";
    public static final String FAVORITOS_HIMNO = "himno";
    public static final String FAVORITOS_NUMERO_TONO = "numerotono";
    public static final String FAVORITOS_CATEGORIA = "categoria";
    public static final String FAVORITOS_NOTA = "nota";
    public static final String FAVORITOS_TONO = "tono";
    public static final String FAVORITOS_AUTOR = "autor";
    public static final String FAVORITOS_URL = "url";

    // Repertorio y sus himnos
    public static final String DB_REPERTORIO = "repertorio.db";
    public static final int VERSION_DB_REPERTORIO = 1;
    public static final String TABLA_REPERTORIO = "repertorio";
    public static final String REPERTORIO_ID = "id";
    public static final String REPERTORIO_TITULO = "titulo";
    public static final String REPERTORIO_FECHA = "fecha";
    public static final String TABLA_HIMNOS_REPERTORIO = "himnosrepertorio";
    /**
     * The column strings repeat across tables because each one belongs to its own table. The
     * prefixes only keep the Java constants apart.
     */
    public static final String HREPERTORIO_ID = "id";
    public static final String HREPERTORIO_NUMERO_HIMNO = "numero";
    public static final String HREPERTORIO_TITULO = "titulo";
    public static final String HREPERTORIO_HIMNO = "himno";
    public static final String HREPERTORIO_NUMERO_TONO = "numerotono";
    public static final String HREPERTORIO_CATEGORIA = "categoria";
    public static final String HREPERTORIO_NOTA = "nota";
    public static final String HREPERTORIO_TONO = "tono";
    public static final String HREPERTORIO_AUTOR = "autor";
    public static final String HREPERTORIO_URL = "url";

    // Himnos del himnario
    public static final String DB_HIMNOS = "himnos.db";
    /**
     * For himnos.db, raising this drops the table and refills it from the asset file through
     * AdminSQLiteHimnos.onUpgrade.
     */
    public static final int VERSION_DB_HIMNOS = 1;
    public static final String TABLA_HIMNOS = "himnos";
    /**
     * Also serves as the hymn number. ConsultasHimnos orders by it, and consultarPorId looks a
     * hymn up with it.
     */
    public static final String HIMNOS_ID = "id";
    public static final String HIMNOS_TITULO = "titulo";
    public static final String HIMNOS_HIMNO = "himno";
    public static final String HIMNOS_CATEGORIA = "categoria";
    public static final String HIMNOS_NOTA = "nota";
    public static final String HIMNOS_TONO = "tono";
    public static final String HIMNOS_AUTOR = "autor";
    public static final String HIMNOS_URL = "url";
    /**
     * Matched by equality in consultarAlabanzaTipo. The cursor indexes there follow the CREATE
     * TABLE order, not the order of these constants.
     */
    public static final String HIMNOS_TIPO = "tipo";
    /**
     * Stored as INTEGER. nuevosLista keeps only the rows where it equals 1.
     */
    public static final String HIMNOS_NUEVO = "nuevo";
}
