package com.pelsatro.goddess.publics.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The catch-up programmes of one day.
 */
public class BackDateBean implements Serializable {
    private List<ChannelItem> items;

    public List<ChannelItem> getItems() {
        return items;
    }
}
