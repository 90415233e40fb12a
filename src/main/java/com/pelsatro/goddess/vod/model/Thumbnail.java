/*
 * A Gson-mapped pair of strings taken from the vtt and jpg keys of a thumbnail object, with plain
 * accessors and a toString that prints both.
 */
package com.pelsatro.goddess.vod.model;

import com.google.gson.annotations.SerializedName;

public class Thumbnail extends Model{
    @SerializedName("vtt")
    private String vtt;

    /**
     * Read from the key jpg, so the Java name pic does not match the JSON key.
     */
    @SerializedName("jpg")
    private String pic;

    public String getPic() {
        return pic;
    }

    public String getVtt() {
        return vtt;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setVtt(String vtt) {
        this.vtt = vtt;
    }

    @Override
    public String toString() {
        return "Thumbnail{" +
                "vtt='" + vtt + '\'' +
                ", pic='" + pic + '\'' +
                '}';
    }
}
