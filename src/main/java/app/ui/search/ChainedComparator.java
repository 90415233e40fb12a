/*
 * Orders elements with a base comparator first and, for kinds 0 to 3, breaks ties with one fixed
 * field of the element type that kind expects. Kinds 4 and above instead pass each Channel's
 * sortIndex to the base comparator. The kind set at construction fixes which cast compare makes,
 * so elements of another type fail with ClassCastException.
 */
package app.ui.search;

import kotlin.comparisons.ComparisonsKt;
import app.history.PlayHistoryItem;
import model.Channel;
import model.VodEpisode;
import model.VodItem;

import java.util.Comparator;

public final class ChainedComparator implements Comparator {
    /**
     * Selects the branch in compare: 0 is VodItem title, 1 is PersonBucket name, 2 is VodEpisode
     * index, 3 is PlayHistoryItem id, and any other value is Channel sortIndex.
     */
    public final int kind;
    public final Comparator base;

    public ChainedComparator(Comparator comparator, int kind) {
        this.kind = kind;
        this.base = comparator;
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (this.kind) {
            case 0:
                int compare = this.base.compare(first, second);
                if (compare == 0) {
                    // compareValues puts a null title before any non-null one, so untitled items
                    // lead among base ties.
                    return ComparisonsKt.compareValues(((VodItem) first).title, ((VodItem) second).title);
                }
                return compare;
            case 1:
                int compare2 = this.base.compare(first, second);
                if (compare2 != 0) {
                    return compare2;
                }
                return ComparisonsKt.compareValues(((PersonBucket) first).name, ((PersonBucket) second).name);
            case 2:
                int compare3 = this.base.compare(first, second);
                if (compare3 != 0) {
                    return compare3;
                }
                // Ties fall back to ascending episode index: indices 3 and 7 give a negative
                // result, so episode 3 comes first.
                return ComparisonsKt.compareValues(Integer.valueOf(((VodEpisode) first).index), Integer.valueOf(((VodEpisode) second).index));
            case 3:
                int compare4 = this.base.compare(first, second);
                if (compare4 != 0) {
                    return compare4;
                }
                // The arguments are swapped, so base ties order by descending id: ids 5 and 9 put
                // 9 first.
                return ComparisonsKt.compareValues(Long.valueOf(((PlayHistoryItem) second).id), Long.valueOf(((PlayHistoryItem) first).id));
            case 4:
                // This branch has no tie-break, and the base comparator sees only the two
                // sortIndex values, never the channels.
                return this.base.compare(((Channel) first).sortIndex, ((Channel) second).sortIndex);
            default:
                return this.base.compare(((Channel) first).sortIndex, ((Channel) second).sortIndex);
        }
    }
}
