package com.pelsatro.goddess.live.bean;

/**
 * One programme of a channel's EPG (v210/live/epg epgLists): name and start/end time of day
 * (HH:mm), read as a bill's {@link EpgDataBean}.
 */
public class EpgList extends EpgDataBean {
}
