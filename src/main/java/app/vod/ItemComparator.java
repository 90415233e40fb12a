/*
 * Sorts in one of five orders, chosen by kind. Kinds 0 and 1 both sort category snapshots by
 * position, and kind 2 sorts episodes by number. Kind 3 puts the newest year first, and any other
 * kind puts the highest rating first.
 */
package app.vod;

import java.util.Comparator;

public final class ItemComparator implements Comparator {
    public final int kind;

    public ItemComparator(int kind) {
        this.kind = kind;
    }

    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        switch (this.kind) {
            case 0:
                return kotlin.comparisons.ComparisonsKt.compareValues(((model.BundleCategoriesSnapshot) first).getPosition(), ((model.BundleCategoriesSnapshot) second).getPosition());
            case 1:
                return kotlin.comparisons.ComparisonsKt.compareValues(((model.BundleCategoriesSnapshot) first).getPosition(), ((model.BundleCategoriesSnapshot) second).getPosition());
            case 2:
                return kotlin.comparisons.ComparisonsKt.compareValues(((model.VodEpisode) first).getNumber(), ((model.VodEpisode) second).getNumber());
            case 3:
                // Year and rating pass second before first, the reverse of the other cases. A missing
                // year counts as 0 and a missing rating as -1.0, so an actual -1.0 ties with no
                // rating.
                Integer num = ((model.VodItem) second).year;
                // Example: first has year 2020 and second has none. compareValues(0, 2020) is
                // negative, so the 2020 item sorts before the undated one.
                Integer year = num != null ? Integer.valueOf(num.intValue()) : 0;
                Integer num2 = ((model.VodItem) first).year;
                return kotlin.comparisons.ComparisonsKt.compareValues(year, num2 != null ? Integer.valueOf(num2.intValue()) : 0);
            default:
                Double rating = ((model.VodItem) second).rating;
                // Example: first is rated 7.5 and second 8.1. compareValues(8.1, 7.5) is positive,
                // so first sorts after second.
                Double rating2 = rating != null ? Double.valueOf(rating.doubleValue()) : Double.valueOf(-1.0d);
                Double d = ((model.VodItem) first).rating;
                return kotlin.comparisons.ComparisonsKt.compareValues(rating2, d != null ? Double.valueOf(d.doubleValue()) : Double.valueOf(-1.0d));
        }
    }
}
