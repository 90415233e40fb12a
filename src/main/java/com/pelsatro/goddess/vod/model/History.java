/*
 * A mutable record of one playback history entry. It holds the page and video addresses, the
 * title, the episode numbers, the playback position and length, the progress, the time and the
 * image, plus the current episode, the full episode list and the owning Movie. Each field is read
 * and written only through a plain getter and setter, with no checks, copies or derived values.
 * Setting currentPosition or duration therefore leaves percent unchanged.
 */
package com.pelsatro.goddess.vod.model;

import java.util.List;

//历史记录的model
public class History extends Model {

    /**
     * Stays 0 until setId is called.
     */
    private int id;
    /**
     * Starts as the four-character text "null", not a null reference, so a null check will not
     * detect an unset value.
     */
    private String eId = "null";
    private String htmlUrl;//当前播放的页面的Url
    private String movieName;//电影名称
    private String type;
    private String tvNumber;//播放的是第几集电视(第？集)
    private int figuer;//播放的是第几部电视(第？部)
    private String videoUrl;//当前播放的视频播放地址
    private String socket;
    private long currentPosition;//当前播放视频的位置
    private long duration;//视频的总的时间
    /**
     * Stored exactly as given; nothing here derives it from currentPosition and duration, so
     * callers keep the three values in step themselves.
     */
    private int percent;//播放的进度
    private String dateTime;//当前播放的时间
    private String imageUrl;//历史记录的图片
    private SingleSet singleSet;//播放的剧集model
    /**
     * The setter keeps the caller's own list reference, so later changes to that list show up
     * through getSingleSets.
     */
    private List<SingleSet> singleSets;//所有的播放的多集信息
    private String host;
    private Movie movie;


    public long getCurrentPosition() {
        return currentPosition;
    }

    public String getDateTime() {
        return dateTime;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * Returns the text "null" until setEId is called.
     */
    public String getEId() {
        return eId;
    }

    public int getFiguer() {
        return figuer;
    }

    public String getHost() {
        return host;
    }

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Movie getMovie() {
        return movie;
    }

    public String getMovieName() {
        return movieName;
    }

    public int getPercent() {
        return percent;
    }


    public SingleSet getSingleSet() {
        return singleSet;
    }

    public List<SingleSet> getSingleSets() {
        return singleSets;
    }

    public String getSocket() {
        return socket;
    }

    public String getTvNumber() {
        return tvNumber;
    }

    public String getType() {
        return type;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setCurrentPosition(long currentPosition) {
        this.currentPosition = currentPosition;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setEId(String eId) {
        this.eId = eId;
    }

    public void setFiguer(int figuer) {
        this.figuer = figuer;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setHtmlUrl(String htmlUrl) {
        this.htmlUrl = htmlUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setMovie(Movie movie) {
        this.movie = movie;
    }

    public void setMovieName(String movieName) {
        this.movieName = movieName;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public void setSingleSet(SingleSet singleSet) {
        this.singleSet = singleSet;
    }

    public void setSingleSets(List<SingleSet> singleSets) {
        this.singleSets = singleSets;
    }

    public void setSocket(String socket) {
        this.socket = socket;
    }

    public void setTvNumber(String tvNumber) {
        this.tvNumber = tvNumber;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * eId is left out of this text, while singleSet, singleSets and movie print through their own
     * toString methods.
     */
    @Override
    public String toString() {
        return "History{" +
                "id=" + id +
                ", htmlUrl='" + htmlUrl + '\'' +
                ", movieName='" + movieName + '\'' +
                ", type='" + type + '\'' +
                ", tvNumber='" + tvNumber + '\'' +
                ", figuer=" + figuer +
                ", videoUrl='" + videoUrl + '\'' +
                ", socket='" + socket + '\'' +
                ", currentPosition=" + currentPosition +
                ", duration=" + duration +
                ", percent=" + percent +
                ", dateTime='" + dateTime + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", singleSet=" + singleSet +
                ", singleSets=" + singleSets +
                ", host='" + host + '\'' +
                ", movie=" + movie +
                '}';
    }
}
