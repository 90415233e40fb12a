package app.ui.search;

import compare.Comparisons;
import model.VodItem;

import java.util.Comparator;

public final class SortComparator implements Comparator {
    public final int kind;

    public SortComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                // Operands are swapped, so person buckets with more items sort first.
                return Comparisons.compareValues(((PersonBucket) obj2).items.size(), ((PersonBucket) obj).items.size());
            case 1:
                // Kinds 1 and above all order VodItems by title, ascending.
                return Comparisons.compareValues(((VodItem) obj).title, ((VodItem) obj2).title);
            case 2:
                return Comparisons.compareValues(((VodItem) obj).title, ((VodItem) obj2).title);
            case 3:
                return Comparisons.compareValues(((VodItem) obj).title, ((VodItem) obj2).title);
            default:
                return Comparisons.compareValues(((VodItem) obj).title, ((VodItem) obj2).title);
        }
    }
}
