package com.dormezo.himnarioadoracion.model;

/**
 * A repertoire (a list of hymns); fecha is the time of its last save in milliseconds.
 */
public class Repertorio {

    private int id;
    private String titulo;
    private long fecha;

    public Repertorio() {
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

    public long getFecha() {
        return fecha;
    }

    public void setFecha(long fecha) {
        this.fecha = fecha;
    }
}
