package com.pelsatro.goddess.vod.model;

import java.io.Serializable;

/**
 * A home-screen entry of the scraped VOD homes: name, path under the base URL, type, tile colour and
 * icon, and the movie it opens.
 */
public class Home implements Serializable {
    private String name;
    private String url;
    private String type;
    private int colorId;
    private int drawahleId;
    private Movie movie;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getColorId() {
        return colorId;
    }

    public void setColorId(int colorId) {
        this.colorId = colorId;
    }

    public int getDrawahleId() {
        return drawahleId;
    }

    public void setDrawahleId(int drawahleId) {
        this.drawahleId = drawahleId;
    }

    public void setMovie(Movie movie) {
        this.movie = movie;
    }
}
