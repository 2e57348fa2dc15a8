/*
 * Data holder for one repertoire row, read and written only through getters and setters, none of
 * which check their values. Renaming a field changes the keys of the shared file, so files written
 * before the rename would no longer fill that field.
 */
package com.dormezo.himnarioadoracion.model;

/**
 * A hymn placed in a repertoire. Gson writes these field names when a repertoire is shared, and the import reads the same keys back.
 */
public class HimnosRepertorio {

    private int id;
    /**
     * numero holds the hymn's own number (Himnos.id), the value the adapter passes to
     * eliminarPorNumeroYRepertorio. id is a separate value.
     */
    private int numero;
    private String titulo;
    private String himno;
    /**
     * Net transposition steps saved with the hymn. The tests expect 1 after one lower and two
     * raises in VerAgregado (-1 + 1 + 1).
     */
    private int numerotono;
    private String tipo;
    private String nota;
    private String tono;
    private String autor;
    private String url;
    /**
     * Where the hymn came from. The tests expect "agregado" for a hymn added from VerAgregado.
     */
    private String origen;

    public HimnosRepertorio() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getNumero() {
        return numero;
    }

    public void setNumero(int numero) {
        this.numero = numero;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public String getHimno() {
        return himno;
    }

    public void setHimno(String himno) {
        this.himno = himno;
    }

    public int getNumerotono() {
        return numerotono;
    }

    public void setNumerotono(int numerotono) {
        this.numerotono = numerotono;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getNota() {
        return nota;
    }

    public void setNota(String nota) {
        this.nota = nota;
    }

    public String getTono() {
        return tono;
    }

    public void setTono(String tono) {
        this.tono = tono;
    }

    public String getAutor() {
        return autor;
    }

    public void setAutor(String autor) {
        this.autor = autor;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getOrigen() {
        return origen;
    }

    public void setOrigen(String origen) {
        this.origen = origen;
    }
}
