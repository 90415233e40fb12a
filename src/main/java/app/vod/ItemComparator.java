package app.vod;

import java.util.Comparator;

/**
 * kind picks the ordering. Kinds 0 and 1 both order by position, 2 by episode number, 3 by year,
 * and any other kind by rating.
 */
public final class ItemComparator implements Comparator {
    public final int kind;

    public ItemComparator(int kind) {
        this.kind = kind;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                return kotlin.comparisons.ComparisonsKt.compareValues(((model.BundleCategoriesSnapshot) obj).getPosition(), ((model.BundleCategoriesSnapshot) obj2).getPosition());
            case 1:
                return kotlin.comparisons.ComparisonsKt.compareValues(((model.BundleCategoriesSnapshot) obj).getPosition(), ((model.BundleCategoriesSnapshot) obj2).getPosition());
            case 2:
                return kotlin.comparisons.ComparisonsKt.compareValues(((model.VodEpisode) obj).getNumber(), ((model.VodEpisode) obj2).getNumber());
            case 3:
                // Year and rating pass obj2 before obj, the reverse of the other cases. A missing
                // year counts as 0 and a missing rating as -1.0, so an actual -1.0 ties with no
                // rating.
                Integer num = ((model.VodItem) obj2).year;
                Integer year = num != null ? Integer.valueOf(num.intValue()) : 0;
                Integer num2 = ((model.VodItem) obj).year;
                return kotlin.comparisons.ComparisonsKt.compareValues(year, num2 != null ? Integer.valueOf(num2.intValue()) : 0);
            default:
                Double rating = ((model.VodItem) obj2).rating;
                Double rating2 = rating != null ? Double.valueOf(rating.doubleValue()) : Double.valueOf(-1.0d);
                Double d = ((model.VodItem) obj).rating;
                return kotlin.comparisons.ComparisonsKt.compareValues(rating2, d != null ? Double.valueOf(d.doubleValue()) : Double.valueOf(-1.0d));
        }
    }
}
