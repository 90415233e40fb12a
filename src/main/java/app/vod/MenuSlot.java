/*
 * Immutable value for a menu slot, with equality and hashing over title, imageUrl, bundleId and
 * categoryId. title must not be null; imageUrl and categoryId may be.
 */
package app.vod;

public final class MenuSlot {
    public final String title;

    public final String imageUrl;
    public final long bundleId;

    public final Long categoryId;

    public MenuSlot(long bundleId, Long categoryId, String title, String imageUrl) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(title, "title");
        this.title = title;
        this.imageUrl = imageUrl;
        this.bundleId = bundleId;
        this.categoryId = categoryId;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MenuSlot)) {
            return false;
        }
        MenuSlot menuSlot = (MenuSlot) obj;
        // areEqual treats two nulls as equal, so slots with no image and no category can still
        // match.
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.title, menuSlot.title) || !kotlin.jvm.internal.Intrinsics.areEqual(this.imageUrl, menuSlot.imageUrl) || this.bundleId != menuSlot.bundleId || !kotlin.jvm.internal.Intrinsics.areEqual(this.categoryId, menuSlot.categoryId)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Uses the usual 31-multiplier chain, and a null field adds 0.
        int titleHash = this.title.hashCode() * 31;
        String str = this.imageUrl;
        int hash = (titleHash + (str == null ? 0 : str.hashCode())) * 31;
        long j = this.bundleId;
        // bundleId is folded by XOR of its high and low 32 bits, the same as Long.hashCode.
        // Example: 1L << 32 folds to 1.
        int i = (hash + ((int) (j ^ (j >>> 32)))) * 31;
        Long l = this.categoryId;
        return i + (l != null ? l.hashCode() : 0);
    }

    public final String toString() {
        return "MenuSlot(title=" + this.title + ", imageUrl=" + this.imageUrl + ", bundleId=" + this.bundleId + ", categoryId=" + this.categoryId + ")";
    }
}
