/*
 * Holds a filter choice as a display label plus an optional country, with value equality, hashing
 * and text built from those two fields.
 */
package app.vod;

public final class FilterOption {
    public final String label;
    public final String country;

    public FilterOption(String label, String country) {
        this.label = label;
        this.country = country;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FilterOption)) {
            return false;
        }
        FilterOption other = (FilterOption) obj;
        return java.util.Objects.equals(this.label, other.label) && java.util.Objects.equals(null, null) && java.util.Objects.equals(this.country, other.country);
    }

    public final int hashCode() {
        // The label hash is multiplied by 31 twice and the country hash, or 0 when null, is added:
        // label hash 1 with a null country gives 961. A null label throws here.
        int hashCode = this.label.hashCode() * 31 * 31;
        String str = this.country;
        return hashCode + (str == null ? 0 : str.hashCode());
    }

    public final String toString() {
        return "Option(label=" + this.label + ", categoryId=null, country=" + this.country + ")";
    }
}
