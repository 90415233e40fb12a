package app.ui.search;


/**
 * Value type compared on both fields. keyword is required; secondaryLabel may be null and then
 * hashes as 0.
 */
public final class SearchKeyword {
    public final String keyword;
    public final String secondaryLabel;

    public SearchKeyword(String str, String str2) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "keyword");
        this.keyword = str;
        this.secondaryLabel = str2;
    }

    public final boolean equals(Object other) {
        boolean zEquals;
        if (this == other) {
            return true;
        }
        if (!(other instanceof SearchKeyword)) {
            return false;
        }
        SearchKeyword searchKeyword = (SearchKeyword) other;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.keyword, searchKeyword.keyword)) {
            return false;
        }
        zEquals = kotlin.jvm.internal.Intrinsics.areEqual(this.secondaryLabel, searchKeyword.secondaryLabel);
        return zEquals;
    }

    public final int hashCode() {
        int iHashCode = this.keyword.hashCode() * 31;
        String str = this.secondaryLabel;
        return iHashCode + (str == null ? 0 : str.hashCode());
    }

    public final String toString() {
        return "Entry(keyword=" + this.keyword + ", secondaryLabel=" + this.secondaryLabel + ")";
    }
}
