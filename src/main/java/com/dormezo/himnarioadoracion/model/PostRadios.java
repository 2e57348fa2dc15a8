package com.dormezo.himnarioadoracion.model;

/**
 * A radio station as stored under "Radios": its name, country and the stream url Radio plays.
 */
public class PostRadios {

    private String nombre;
    private String pais;
    private String url;

    public PostRadios() {
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getPais() {
        return pais;
    }

    public void setPais(String pais) {
        this.pais = pais;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
