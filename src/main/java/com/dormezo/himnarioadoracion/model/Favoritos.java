package com.dormezo.himnarioadoracion.model;

/**
 * A favourite as the favourites list shows it: its row id, title and note.
 */
public class Favoritos {

    private int idFavorito;
    private String titulo;
    private String nota;

    public Favoritos() {
    }

    public int getIdFavorito() {
        return idFavorito;
    }

    public void setIdFavorito(int idFavorito) {
        this.idFavorito = idFavorito;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public String getNota() {
        return nota;
    }

    public void setNota(String nota) {
        this.nota = nota;
    }
}
