package com.pelsatro.goddess.vod.model;

import java.io.Serializable;

/**
 * One filter option of the VOD lists (v210/Video/getSearchVar search_var): area and genre ids,
 * release-date range and the date, score and play-count orders ("DESC" or null).
 */
public class FiltrateBean implements Serializable {
    private int id;
    private String name;
    private Integer[] areas;
    private Integer[] genres;
    private String release_date_extent_start;
    private String release_date_extent_end;
    private String release_date_order;
    private String score_order;
    private String play_num;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer[] getAreas() {
        return areas;
    }

    public void setAreas(Integer[] areas) {
        this.areas = areas;
    }

    public Integer[] getGenres() {
        return genres;
    }

    public void setGenres(Integer[] genres) {
        this.genres = genres;
    }

    public String getRelease_date_extent_start() {
        return release_date_extent_start;
    }

    public void setRelease_date_extent_start(String release_date_extent_start) {
        this.release_date_extent_start = release_date_extent_start;
    }

    public String getRelease_date_extent_end() {
        return release_date_extent_end;
    }

    public void setRelease_date_extent_end(String release_date_extent_end) {
        this.release_date_extent_end = release_date_extent_end;
    }

    public String getRelease_date_order() {
        return release_date_order;
    }

    public void setRelease_date_order(String release_date_order) {
        this.release_date_order = release_date_order;
    }

    public String getScore_order() {
        return score_order;
    }

    public void setScore_order(String score_order) {
        this.score_order = score_order;
    }

    public String getPlay_num() {
        return play_num;
    }

    public void setPlay_num(String play_num) {
        this.play_num = play_num;
    }
}
