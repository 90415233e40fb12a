package com.pelsatro.goddess.vod.model;

import java.io.Serializable;

/**
 * A film or series tile: id/eId, name, pictures, play page, type ("2" film, "3" series), episode
 * number, definition, grade, newest flag, host of a scraped site and the history it resumes from.
 */
public class Movie implements Serializable {
    private int id;
    private String eId;
    private String name;
    private String title;
    private String type;
    private String videoUrl;
    private String imageUrl;
    private String picPath;
    private String picPathH;
    private String definition;
    private String grade;
    private String tvNumber;
    private String dateTime;
    private String host;
    private boolean newest;
    private History itemHistory;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getEId() {
        return eId;
    }

    public void setEId(String eId) {
        this.eId = eId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public String getPicPathH() {
        return picPathH;
    }

    public String getDefinition() {
        return definition;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getTvNumber() {
        return tvNumber;
    }

    public void setTvNumber(String tvNumber) {
        this.tvNumber = tvNumber;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public boolean isNewest() {
        return newest;
    }

    public History getItemHistory() {
        return itemHistory;
    }

    public void setItemHistory(History itemHistory) {
        this.itemHistory = itemHistory;
    }
}
