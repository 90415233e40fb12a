/*
 * Holds a live channel catalog: the full channel list, the category list and a map from category
 * key to that category's channels. The constructor stores the given collections without copying
 * them, so later changes the caller makes show through the fields. equals, hashCode and toString
 * are derived from the three fields in declaration order.
 */
package app.playback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Live channel catalog: all channels, the categories and the channels
 * grouped by category key.
 */
public final class LiveCatalog {

    /**
     * Because the map is a LinkedHashMap, iterating channelsByCategoryKey follows the order in
     * which keys were inserted.
     */
    public LiveCatalog(List allChannels, ArrayList categories, LinkedHashMap channelsByCategoryKey) {
        this.allChannels = allChannels;
        this.categories = categories;
        this.channelsByCategoryKey = channelsByCategoryKey;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("LiveCatalog(allChannels=");
        sb.append(this.allChannels);
        sb.append(", categories=");
        sb.append(this.categories);
        sb.append(", channelsByCategoryKey=");
        sb.append(this.channelsByCategoryKey);
        sb.append(")");
        return sb.toString();
    }

    @Override
    public int hashCode() {
        // Fields are dereferenced directly, so a null field throws NullPointerException here,
        // while equals tolerates nulls through areEqual.
        int result = this.allChannels.hashCode() * 31;
        result = (result + this.categories.hashCode()) * 31;
        return result + this.channelsByCategoryKey.hashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof LiveCatalog)) return false;
        LiveCatalog o = (LiveCatalog) other;
        return kotlin.jvm.internal.Intrinsics.areEqual(this.allChannels, o.allChannels)
            && kotlin.jvm.internal.Intrinsics.areEqual(this.categories, o.categories)
            && kotlin.jvm.internal.Intrinsics.areEqual(this.channelsByCategoryKey, o.channelsByCategoryKey);
    }

    public final List allChannels;
    public final List categories;
    public final Map channelsByCategoryKey;
}
