package com.pelsatro.goddess.live.bean;

import java.io.Serializable;

/**
 * Where a channel sits in the channel menu: group position and id, page, position on the page,
 * number of channels per page and column.
 */
public class Page implements Serializable {
    private int groupPosition;
    private int groupId;
    private int page;
    private int position;
    private int number;
    private int columnArraryId;
    private int columnid;

    public int getGroupPosition() {
        return groupPosition;
    }

    public void setGroupPosition(int groupPosition) {
        this.groupPosition = groupPosition;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getColumnArraryId() {
        return columnArraryId;
    }

    public void setColumnArraryId(int columnArraryId) {
        this.columnArraryId = columnArraryId;
    }

    public int getColumnid() {
        return columnid;
    }

    public void setColumnid(int columnid) {
        this.columnid = columnid;
    }
}
