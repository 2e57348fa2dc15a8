/*
 * Plain data holder: a no-argument constructor plus one getter and one setter per field, none of
 * which check their values. Callers fill it setter by setter. HimnosAgregarRepertorioAdapter reads
 * id, titulo, himno, categoria, nota, tono, autor and url from it to build a repertoire row.
 */
package com.dormezo.himnarioadoracion.model;

/**
 * One hymn of the hymnal's own list. id is the hymn number that favourites and repertoires store.
 */
public class Himnos {

    private int id;
    private String titulo;
    private String himno;
    private String categoria;
    private String nota;
    private String tono;
    private String autor;
    private String url;
    private String tipo;

    /**
     * Fields keep their defaults until they are set, so an unset id reads as 0 and every unset
     * string reads as null.
     */
    public Himnos() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getCategoria() {
        return categoria;
    }

    public void setCategoria(String categoria) {
        this.categoria = categoria;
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

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }
}
