package app.vod;

import java.util.Comparator;

/**
 * kind picks the ordering. Kinds 0 and 1 both order by position, 2 by episode number, 3 by year,
 * and any other kind by rating.
 */
public final class ItemComparator implements Comparator {
    public final int kind;

    public ItemComparator(int i) {
        this.kind = i;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                return H1.a_2.k(((app.model.BundleCategoriesSnapshot) obj).position, ((app.model.BundleCategoriesSnapshot) obj2).position);
            case 1:
                return H1.a_2.k(((app.model.BundleCategoriesSnapshot) obj).position, ((app.model.BundleCategoriesSnapshot) obj2).position);
            case 2:
                return H1.a_2.k(((app.model.VodEpisode) obj).number, ((app.model.VodEpisode) obj2).number);
            case 3:
                // Year and rating pass obj2 before obj, the reverse of the other cases. A missing
                // year counts as 0 and a missing rating as -1.0, so an actual -1.0 ties with no
                // rating.
                Integer num = ((app.model.VodItem) obj2).year;
                Integer year = num != null ? Integer.valueOf(num.intValue()) : 0;
                Integer num2 = ((app.model.VodItem) obj).year;
                return H1.a_2.k(year, num2 != null ? Integer.valueOf(num2.intValue()) : 0);
            default:
                Double rating = ((app.model.VodItem) obj2).rating;
                Double rating2 = rating != null ? Double.valueOf(rating.doubleValue()) : Double.valueOf(-1.0d);
                Double d = ((app.model.VodItem) obj).rating;
                return H1.a_2.k(rating2, d != null ? Double.valueOf(d.doubleValue()) : Double.valueOf(-1.0d));
        }
    }
}
