package app.ui.search;

import kotlin.comparisons.ComparisonsKt;
import app.history.PlayHistoryItem;
import model.Channel;
import model.VodEpisode;
import model.VodItem;

import java.util.Comparator;

/**
 * Kinds 0 to 3 consult the base comparator first and apply a tie-breaker only when it returns 0;
 * other kinds hand the channels' sortIndex values to the base comparator.
 */
public final class ChainedComparator implements Comparator {
    public final int kind;
    public final Comparator base;

    public ChainedComparator(Comparator comparator, int kind) {
        this.kind = kind;
        this.base = comparator;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                int compare = this.base.compare(obj, obj2);
                if (compare == 0) {
                    // Items the base comparator treats as equal are ordered by title, ascending.
                    return ComparisonsKt.compareValues(((VodItem) obj).title, ((VodItem) obj2).title);
                }
                return compare;
            case 1:
                int compare2 = this.base.compare(obj, obj2);
                if (compare2 != 0) {
                    return compare2;
                }
                return ComparisonsKt.compareValues(((PersonBucket) obj).name, ((PersonBucket) obj2).name);
            case 2:
                int compare3 = this.base.compare(obj, obj2);
                if (compare3 != 0) {
                    return compare3;
                }
                // Equal episodes fall back to their index, ascending.
                return ComparisonsKt.compareValues(Integer.valueOf(((VodEpisode) obj).index), Integer.valueOf(((VodEpisode) obj2).index));
            case 3:
                int compare4 = this.base.compare(obj, obj2);
                if (compare4 != 0) {
                    return compare4;
                }
                // Operands are swapped, so among ties the record with the larger id comes first.
                return ComparisonsKt.compareValues(Long.valueOf(((PlayHistoryItem) obj2).id), Long.valueOf(((PlayHistoryItem) obj).id));
            case 4:
                // sortIndex is an Integer and may be null, so the base comparator has to accept
                // null values.
                return this.base.compare(((Channel) obj).sortIndex, ((Channel) obj2).sortIndex);
            default:
                return this.base.compare(((Channel) obj).sortIndex, ((Channel) obj2).sortIndex);
        }
    }
}
