/*
 * Value type pairing a required keyword with an optional secondary label, compared and hashed on
 * both fields.
 */
package app.ui.search;


public final class SearchKeyword {
    public final String keyword;
    public final String secondaryLabel;

    public SearchKeyword(String keyword, String secondaryLabel) {
        // The keyword must be non-null, which hashCode relies on; the label may be null.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(keyword, "keyword");
        this.keyword = keyword;
        this.secondaryLabel = secondaryLabel;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SearchKeyword)) {
            return false;
        }
        SearchKeyword otherKeyword = (SearchKeyword) other;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.keyword, otherKeyword.keyword)) {
            return false;
        }
        return kotlin.jvm.internal.Intrinsics.areEqual(this.secondaryLabel, otherKeyword.secondaryLabel);
    }

    public final int hashCode() {
        int result = this.keyword.hashCode() * 31;
        String label = this.secondaryLabel;
        // A null label adds 0, so ("a", null) hashes to "a".hashCode() * 31.
        return result + (label == null ? 0 : label.hashCode());
    }

    public final String toString() {
        // The printed type name reads Entry, not SearchKeyword.
        return "Entry(keyword=" + this.keyword + ", secondaryLabel=" + this.secondaryLabel + ")";
    }
}
