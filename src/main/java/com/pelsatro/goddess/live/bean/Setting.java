package com.pelsatro.goddess.live.bean;

/**
 * One entry of a settings menu: its name and its icon's drawable resource id.
 */
public class Setting {
    private String name;
    private int image;

    public String getName() {
        return name;
    }

    public int getImage() {
        return image;
    }
}
