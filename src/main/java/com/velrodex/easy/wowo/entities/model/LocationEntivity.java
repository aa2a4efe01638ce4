/*
 * Carries a shared location: address text, the lat and lut coordinates as doubles, and the URL of
 * a map picture. Every field can be set, so a sender can build one.
 */
package com.velrodex.easy.wowo.entities.model;

/**
 * Content of a location message (type 29).
 */
public class LocationEntivity {
    private String addr;
    /**
     * These are primitive doubles, so an unset coordinate reads 0.0 rather than null.
     */
    private double lat;
    private double lut;
    /** The map picture. */
    private String url;

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLut() {
        return lut;
    }

    public void setLut(double lut) {
        this.lut = lut;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
