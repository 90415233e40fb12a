package app.login;

import android.os.Build;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import binding.ViewBindings;
import compat.ViewApi21;
import compat.ViewReflection;
import app.epg.Category;
import model.BundleCategoriesSnapshot;
import model.EpgProgram;
import model.OrderedEntry;
import model.RankedEntry;
import model.SecondCategory;
import model.SystemNotice;
import ranking.RankedItem;
import records.RecordEntry;
import recycler.IndexedEntry;
import recycler.PrefetchTask;
import spans.OrderedSpan;
import util.ItemUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Comparator;

/**
 * One Comparator class for many lists; sortKey picks the rule. Most keys sort by sortOrder
 * ascending.
 */
public final class ItemComparator implements Comparator {
    public final int sortKey;

    public ItemComparator(int sortKey) {
        this.sortKey = sortKey;
    }

    @Override
    public final int compare(Object left, Object right) {
        switch (sortKey) {
            case 0:
                return ViewBindings.compareValues(((SystemNotice) left).sortOrder, ((SystemNotice) right).sortOrder);
            case 1:
                // Higher elevation (Z) first.
                View firstView = (View) left;
                View secondView = (View) right;
                Method method = ViewReflection.cachedMethod;
                // Below API 21 every view reports Z 0, so all compare equal.
                float leftZ = Build.VERSION.SDK_INT >= 21 ? ViewApi21.getZ(firstView) : 0.0f;
                float rightZ = Build.VERSION.SDK_INT >= 21 ? ViewApi21.getZ(secondView) : 0.0f;
                if (leftZ > rightZ) {
                    return -1;
                }
                return leftZ < rightZ ? 1 : 0;
            case 2:
                OrderedSpan leftSpan = (OrderedSpan) left;
                OrderedSpan rightSpan = (OrderedSpan) right;
                // Ordering by subtraction holds only while the two values differ by less than the
                // int range; the same applies to keys 18 and 25.
                return leftSpan.order - rightSpan.order;
            case 3:
                // Oldest first. File.lastModified returns 0 for a missing file, so missing files
                // sort first.
                return ViewBindings.compareValues(((File) left).lastModified(), ((File) right).lastModified());
            case 4:
                return ViewBindings.compareValues(((RankedEntry) left).sortOrder, ((RankedEntry) right).sortOrder);
            case 5:
                return ViewBindings.compareValues(((OrderedEntry) left).sortOrder, ((OrderedEntry) right).sortOrder);
            case 6:
                return ViewBindings.compareValues(((EpgProgram) left).sortOrder, ((EpgProgram) right).sortOrder);
            case 7:
                return ViewBindings.compareValues(((SecondCategory) left).sortOrder, ((SecondCategory) right).sortOrder);
            case 8:
                return ViewBindings.compareValues(((BundleCategoriesSnapshot) left).sortOrder, ((BundleCategoriesSnapshot) right).sortOrder);
            case 9:
                return ViewBindings.compareValues(((SystemNotice) left).sortOrder, ((SystemNotice) right).sortOrder);
            case 10:
                return ViewBindings.compareValues(((BundleCategoriesSnapshot) left).sortOrder, ((BundleCategoriesSnapshot) right).sortOrder);
            case 11:
                return ViewBindings.compareValues(((SecondCategory) left).sortOrder, ((SecondCategory) right).sortOrder);
            case 12:
                return ViewBindings.compareValues(((BundleCategoriesSnapshot) left).sortOrder, ((BundleCategoriesSnapshot) right).sortOrder);
            case 13:
                return ViewBindings.compareValues(((SecondCategory) left).sortOrder, ((SecondCategory) right).sortOrder);
            case 14:
                return ViewBindings.compareValues(((BundleCategoriesSnapshot) left).sortOrder, ((BundleCategoriesSnapshot) right).sortOrder);
            case 15:
                return ViewBindings.compareValues(((SystemNotice) left).sortOrder, ((SystemNotice) right).sortOrder);
            case 16:
                return ViewBindings.compareValues(((BundleCategoriesSnapshot) left).sortOrder, ((BundleCategoriesSnapshot) right).sortOrder);
            case 17:
                // Reversed arguments: records sort by sortOrder descending.
                return ViewBindings.compareValues(((RecordEntry) right).sortOrder, ((RecordEntry) left).sortOrder);
            case 18:
                View upperView = (View) left;
                View lowerView = (View) right;
                return upperView.getTop() - lowerView.getTop();
            case 19:
                return ViewBindings.compareValues(((BundleCategoriesSnapshot) left).sortOrder, ((BundleCategoriesSnapshot) right).sortOrder);
            case 20:
                return ViewBindings.compareValues(((EpgProgram) left).sortOrder, ((EpgProgram) right).sortOrder);
            case 21:
                // Case-sensitive natural string order.
                return ((String) left).compareTo((String) right);
            case 22:
                // Reversed arguments: highest score first.
                return ViewBindings.compareValues(((RankedItem) right).score, ((RankedItem) left).score);
            case 23:
                return ViewBindings.compareValues(((BundleCategoriesSnapshot) left).sortOrder, ((BundleCategoriesSnapshot) right).sortOrder);
            case 24:
                return ViewBindings.compareValues(((SystemNotice) left).sortOrder, ((SystemNotice) right).sortOrder);
            case 25:
                IndexedEntry leftEntry = (IndexedEntry) left;
                IndexedEntry rightEntry = (IndexedEntry) right;
                return leftEntry.position - rightEntry.position;
            case 26:
                // Tasks with a view first, then immediate ones, then by velocity and distance.
                PrefetchTask leftTask = (PrefetchTask) left;
                PrefetchTask rightTask = (PrefetchTask) right;
                RecyclerView recyclerView = leftTask.view;
                boolean leftMissing = recyclerView == null;
                RecyclerView recyclerView2 = rightTask.view;
                // Exactly one task lacking a view: that task sorts last.
                if (leftMissing != (recyclerView2 == null)) {
                    return recyclerView == null ? 1 : -1;
                }
                boolean immediate = leftTask.immediate;
                if (immediate == rightTask.immediate) {
                    // Right minus left puts the higher velocity first; the distance tie-break then
                    // puts the nearer item first.
                    int velocityDiff = rightTask.viewVelocity - leftTask.viewVelocity;
                    if (velocityDiff != 0) {
                        return velocityDiff;
                    }
                    int distanceDiff = leftTask.distanceToItem - rightTask.distanceToItem;
                    if (distanceDiff != 0) {
                        return distanceDiff;
                    }
                    return 0;
                }
                // Immediate tasks sort before non-immediate ones.
                return !immediate ? 1 : -1;
            case 27:
                // Reversed arguments: categories sort by sortOrder descending.
                return ViewBindings.compareValues(((Category) right).sortOrder, ((Category) left).sortOrder);
            case 28:
                return ViewBindings.compareValues(((EpgProgram) left).sortOrder, ((EpgProgram) right).sortOrder);
            // Keys outside 0 to 28 never return a result: if both checks pass, throw null raises
            // NullPointerException.
            default:
                ItemUtils.requireItem(left);
                ItemUtils.requireItem(right);
                throw null;
        }
    }
}
