/*
 * Mutable holder for one preview thumbnail: a bitmap, a crop rectangle and index within a larger
 * image, and the time span the thumbnail covers. VideoControlView.updateSeekPreview reads only the
 * bitmap and the start and end times, and shows the bitmap of the first entry it checks whose span
 * contains the seek position.
 */
package com.pelsatro.goddess.publics.exo.video;

import android.graphics.Bitmap;

public class ThumbnailInfo {

    private String url;
    private Bitmap bitmap;  // 缩略图
    private int index;      // 雪碧图索引
    private int x;          // 图片裁剪 X 坐标
    private int y;          // 图片裁剪 Y 坐标
    private int width;      // 图片裁剪宽度
    private int height;     // 图片裁剪高度
    /**
     * updateSeekPreview compares start and end inclusively against the seek position, so both must
     * use the same unit as that position.
     */
    private long startTime; // 视频开始时间
    private long endTime;   // 视频结束时间

    public Bitmap getBitmap() {
        return bitmap;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getHeight() {
        return height;
    }

    public int getIndex() {
        return index;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getWidth() {
        return width;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }
}
