/*
 * Holds one playable episode or programme entry, used both as a Gson target and as a record filled
 * in by hand. Fields with @SerializedName take their value from the named JSON key. The other
 * fields are matched by their own names under Gson's default naming, so ChannelUrl and ChannelName
 * expect keys that start with a capital letter. A nested thumbnail object maps into Thumbnail.
 * Every field has a plain getter and setter with no checks or conversions.
 */
package com.pelsatro.goddess.vod.model;

import com.google.gson.annotations.SerializedName;

public class SingleSet extends Model {

    private String ChannelUrl;//单集视频播放的地址
    private String ChannelName;//单集电视剧实体类的电视剧的名称
    private String socket;//电视剧的socket地址
    /**
     * Has no annotation, so it is read from the key time, which is separate from start_time and
     * timestamp.
     */
    private String time;//电视剧的播放时间
    private int figuer;//播放的是第几部电视(第？部)
    private String type;

    private String title;
    private String definition;
    private String address;



    /**
     * Read from the JSON key pg_id, not channelId; the field name matters only to Java code.
     */
    @SerializedName("pg_id")
    private int channelId;//单集通道Id
    @SerializedName("name")
    private String name;//单集电视剧名称
    /**
     * data, a String from the key data, and date, a long from the key date, are separate values
     * whose names differ by one letter.
     */
    @SerializedName("data")
    private String data;
    private long date;

    @SerializedName("start")
    private String start;
    @SerializedName("end")
    private String end;
    /**
     * The JSON key is all lower case, filmid, while the field is named filmId.
     */
    @SerializedName("filmid")
    private String filmId;
    @SerializedName("end_time")
    private String endTime;//电视剧的结束时间
    @SerializedName("start_time")
    private String startTime;//电视剧开始播放是时间
    /**
     * Kept as a string, so any numeric parsing is left to the callers.
     */
    @SerializedName("timestamp")
    private String timeStamp;//电视剧的时间戳
    /**
     * An int here, while History keeps its duration as a long. It is read from the key duration.
     */
    private int duration;
    /**
     * id comes from the key _id and is distinct from channelId, which comes from pg_id. Both
     * default to 0 when their key is absent.
     */
    @SerializedName("_id")
    private int id;//电视剧的id
    /**
     * Read from the key _replay; it is a long and stays 0 when the key is missing.
     */
    @SerializedName("_replay")
    private long replay;
    /**
     * No initial value is given, so an object built by Gson or by the constructor without this key
     * holds 0.0f, not 1.
     */
    private float speed;//播放倍速
    /**
     * The getter isTrackText and the setter setTrackText follow the JavaBean boolean form. Gson
     * reads fields, so it still uses the key isTrackText.
     */
    private boolean isTrackText;
    /**
     * Filled from a nested JSON object with vtt and jpg keys; it is null when the key is absent.
     */
    private Thumbnail thumbnail;

    public String getAddress() {
        return address;
    }

    public int getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return ChannelName;
    }

    public String getChannelUrl() {
        return ChannelUrl;
    }

    public String getData() {
        return data;
    }

    public long getDate() {
        return date;
    }

    public String getDefinition() {
        return definition;
    }

    public int getDuration() {
        return duration;
    }

    public String getEnd() {
        return end;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getFiguer() {
        return figuer;
    }

    public String getFilmId() {
        return filmId;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getReplay() {
        return replay;
    }

    public String getSocket() {
        return socket;
    }

    public float getSpeed() {
        return speed;
    }

    public String getStart() {
        return start;
    }

    public String getStartTime() {
        return startTime;
    }

    public Thumbnail getThumbnail() {
        return thumbnail;
    }

    public String getTime() {
        return time;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public boolean isTrackText() {
        return isTrackText;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setChannelName(String channelName) {
        ChannelName = channelName;
    }

    public void setChannelUrl(String channelUrl) {
        ChannelUrl = channelUrl;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setFiguer(int figuer) {
        this.figuer = figuer;
    }

    public void setFilmId(String filmId) {
        this.filmId = filmId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReplay(long replay) {
        this.replay = replay;
    }

    public void setSocket(String socket) {
        this.socket = socket;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setThumbnail(Thumbnail thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTrackText(boolean trackText) {
        isTrackText = trackText;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Includes every field. The thumbnail prints through Thumbnail.toString, and a null thumbnail
     * prints as null.
     */
    @Override
    public String toString() {
        return "SingleSet{" +
                "ChannelName='" + ChannelName + '\'' +
                ", ChannelUrl='" + ChannelUrl + '\'' +
                ", socket='" + socket + '\'' +
                ", time='" + time + '\'' +
                ", figuer=" + figuer +
                ", type='" + type + '\'' +
                ", title='" + title + '\'' +
                ", definition='" + definition + '\'' +
                ", address='" + address + '\'' +
                ", channelId=" + channelId +
                ", name='" + name + '\'' +
                ", data='" + data + '\'' +
                ", date=" + date +
                ", start='" + start + '\'' +
                ", end='" + end + '\'' +
                ", filmId='" + filmId + '\'' +
                ", endTime='" + endTime + '\'' +
                ", startTime='" + startTime + '\'' +
                ", timeStamp='" + timeStamp + '\'' +
                ", duration=" + duration +
                ", id=" + id +
                ", replay=" + replay +
                ", speed=" + speed +
                ", isTrackText=" + isTrackText +
                ", thumbnail=" + thumbnail +
                '}';
    }
}
