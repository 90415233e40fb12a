package com.pelsatro.goddess.vod.model;

import java.io.Serializable;

/**
 * One page of the episode list: its label ("start-end") and the episode count it ends at.
 */
public class PlayeList implements Serializable {
    private String setion;
    private int count;

    public String getSetion() {
        return setion;
    }

    public void setSetion(String setion) {
        this.setion = setion;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
