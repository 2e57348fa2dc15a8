package com.dormezo.himnarioadoracion.model;

/**
 * An uploaded hymn as it is stored under "Himnos": its key (idh), the uploader's e-mail, title,
 * text, upload date and video url.
 */
public class HimnosFirebase {

    private String idh;
    private String usuario;
    private String titulo;
    private String himno;
    private String fecha;
    private String url;

    public HimnosFirebase() {
    }

    public HimnosFirebase(String idh, String usuario, String titulo, String himno, String fecha, String url) {
        this.idh = idh;
        this.usuario = usuario;
        this.titulo = titulo;
        this.himno = himno;
        this.fecha = fecha;
        this.url = url;
    }

    public String getIdh() {
        return idh;
    }

    public String getUsuario() {
        return usuario;
    }

    public String getTitulo() {
        return titulo;
    }

    public String getHimno() {
        return himno;
    }

    public String getFecha() {
        return fecha;
    }

    public String getUrl() {
        return url;
    }
}
