/*
 * Immutable navigation entry holding an id, a title, a VodNavType and an optional icon resource,
 * compared by value across all four fields.
 */
package app.vod;


import kotlin.jvm.internal.Intrinsics;

public final class VodNavItem {

    public final long id;

    public final Integer iconRes;

    public final String title;

    public final VodNavType type;

    public VodNavItem(long id, String title, VodNavType type, Integer iconRes) {
        this.id = id;
        this.title = title;
        this.type = type;
        this.iconRes = iconRes;
    }

    /** Bit 4 of the mask selects the CATEGORY type; no icon is set. */
    public VodNavItem(long id, String title, VodNavType vodNavType, int mask) {
        // For example, mask 4 with SEARCH gives a CATEGORY item and mask 0 keeps SEARCH. Other
        // bits are ignored.
        this(id, title, (mask & 4) != 0 ? VodNavType.CATEGORY : vodNavType, null);
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof VodNavItem)) {
            return false;
        }
        VodNavItem vodNavItem = (VodNavItem) other;
        return this.id == vodNavItem.id && Intrinsics.areEqual(this.title, vodNavItem.title) && this.type == vodNavItem.type && Intrinsics.areEqual(this.iconRes, vodNavItem.iconRes);
    }

    public final int hashCode() {
        // title.hashCode() and type.hashCode() are called directly, so hashing needs a non-null
        // title and type. Only iconRes may be null.
        int iHashCode = (this.type.hashCode() + ((Long.hashCode(this.id) * 31 + this.title.hashCode()) * 31)) * 31;
        Integer num = this.iconRes;
        return iHashCode + (num == null ? 0 : num.hashCode());
    }

    public final String toString() {
        return "VodNavItem(id=" + this.id + ", title=" + this.title + ", type=" + this.type + ", iconRes=" + this.iconRes + ")";
    }
}
