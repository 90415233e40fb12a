package com.pelsatro.goddess.vod.model;

import java.io.Serializable;
import java.util.List;

/**
 * The details of a scraped film page: name, cover, director, actors, area, country, date, grade,
 * synopsis and its episodes.
 */
public class Content implements Serializable {
    private String movieName;
    private String movieImage;
    private String diract;
    private String actor;
    private String area;
    private String country;
    private String date;
    private String grade;
    private String content;
    private List<SingleSet> singleSets;

    public String getMovieName() {
        return movieName;
    }

    public void setMovieName(String movieName) {
        this.movieName = movieName;
    }

    public String getMovieImage() {
        return movieImage;
    }

    public void setMovieImage(String movieImage) {
        this.movieImage = movieImage;
    }

    public String getDiract() {
        return diract;
    }

    public void setDiract(String diract) {
        this.diract = diract;
    }

    public String getActor() {
        return actor;
    }

    public void setActor(String actor) {
        this.actor = actor;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<SingleSet> getSingleSets() {
        return singleSets;
    }

    public void setSingleSets(List<SingleSet> singleSets) {
        this.singleSets = singleSets;
    }
}
