/*
 * Immutable record of one favorited VOD title: a numeric id, a title, an optional poster URL and
 * optional meta text. FavoriteVodStore builds these records from its stored JSON and writes them
 * back. Equality and hashing cover all four fields, so two items with the same id but different
 * meta are not equal.
 */
package app.vod;

import app.util.ItemUtils;

import kotlin.jvm.internal.Intrinsics;

public final class FavoriteVodItem {

    public final long id;

    public final String meta;

    public final String posterUrl;

    public final String title;

    public FavoriteVodItem(long id, String title, String posterUrl, String meta) {
        this.id = id;
        this.title = title;
        this.posterUrl = posterUrl;
        this.meta = meta;
    }

    /** Copies id and title; bit 4 of the mask keeps the poster URL, bit 8 keeps the meta. */
    public static FavoriteVodItem copy(FavoriteVodItem favoriteVodItem, String posterUrl, String meta, int mask) {
        String copiedPosterUrl = (mask & 4) != 0 ? favoriteVodItem.posterUrl : posterUrl;
        String copiedMeta = (mask & 8) != 0 ? favoriteVodItem.meta : meta;
        String title = favoriteVodItem.title;
        return new FavoriteVodItem(favoriteVodItem.id, title, copiedPosterUrl, copiedMeta);
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FavoriteVodItem)) {
            return false;
        }
        FavoriteVodItem favoriteVodItem = (FavoriteVodItem) other;
        // Intrinsics.areEqual treats two nulls as equal, so items that both lack a poster or meta
        // still match when the other fields agree.
        return this.id == favoriteVodItem.id && Intrinsics.areEqual(this.title, favoriteVodItem.title) && Intrinsics.areEqual(this.posterUrl, favoriteVodItem.posterUrl) && Intrinsics.areEqual(this.meta, favoriteVodItem.meta);
    }

    public final int hashCode() {
        // ItemUtils.combineHash mixes in the id and title. The poster URL and meta are then folded
        // in with the usual factor 31, and a null field adds 0.
        int idTitleHash = ItemUtils.combineHash(Long.hashCode(this.id) * 31, 31, this.title);
        String posterUrl = this.posterUrl;
        int hash = (idTitleHash + (posterUrl == null ? 0 : posterUrl.hashCode())) * 31;
        String meta = this.meta;
        return hash + (meta != null ? meta.hashCode() : 0);
    }

    public final String toString() {
        return new StringBuilder("FavoriteVodItem(id=").append(this.id).append(", title=").append(this.title)
                .append(", posterUrl=").append(this.posterUrl).append(", meta=").append(this.meta).append(")").toString();
    }
}
