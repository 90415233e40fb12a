/*
 * Orders items for sorting, with sortKey choosing the item type and the value compared. One
 * instance handles one kind of item; objects of another type throw ClassCastException. Most keys
 * compare a sortOrder field in ascending order through Kotlin's compareValues. Keys 17 and 27
 * compare sortOrder in descending order, and key 22 sorts by score in descending order. Other keys
 * order views by elevation or top edge, files by modification time, or strings in natural order.
 * Keys 2, 25 and 26 treat every pair as equal, and any key outside 0–28 throws.
 */
package app.login;

import android.os.Build;
import android.view.View;

import androidx.core.view.ViewCompat;

import kotlin.comparisons.ComparisonsKt;


import app.epg.Category;
import model.BundleCategoriesSnapshot;
import model.EpgProgram;
import model.OrderedEntry;
import model.RankedEntry;
import model.SecondCategory;
import model.SystemNotice;
import ranking.RankedItem;
import records.RecordEntry;

import java.io.File;
import java.util.Comparator;
import java.util.Objects;

public final class ItemComparator implements Comparator {
    /**
     * Fixed at construction; each compare call switches on it.
     */
    public final int sortKey;

    public ItemComparator(int sortKey) {
        this.sortKey = sortKey;
    }

    @Override
    public final int compare(Object left, Object right) {
        switch (sortKey) {
            case 0:
                // compareValues puts null before any non-null value, so items with no sortOrder
                // come first in ascending keys.
                return ComparisonsKt.compareValues(((SystemNotice) left).sortOrder, ((SystemNotice) right).sortOrder);
            case 1:
                // Higher elevation (Z) first.
                View firstView = (View) left;
                View secondView = (View) right;
                // Below Lollipop both sides read 0, so every pair compares equal. Example: Z
                // values of 8 and 2 return -1, which puts the 8 view first.
                float leftZ = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? ViewCompat.getZ(firstView) : 0.0f;
                float rightZ = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? ViewCompat.getZ(secondView) : 0.0f;
                if (leftZ > rightZ) {
                    return -1;
                }
                return leftZ < rightZ ? 1 : 0;
            case 2:
                // A text library's internal span order (no project code creates this case).
                return 0;
            case 3:
                // Oldest file first. A file that does not exist reports 0 from lastModified and so
                // sorts first.
                return ComparisonsKt.compareValues(((File) left).lastModified(), ((File) right).lastModified());
            case 4:
                return ComparisonsKt.compareValues(((RankedEntry) left).sortOrder, ((RankedEntry) right).sortOrder);
            case 5:
                return ComparisonsKt.compareValues(((OrderedEntry) left).sortOrder, ((OrderedEntry) right).sortOrder);
            case 6:
                return ComparisonsKt.compareValues(((EpgProgram) left).sortOrder, ((EpgProgram) right).sortOrder);
            case 7:
                return ComparisonsKt.compareValues(((SecondCategory) left).sortOrder, ((SecondCategory) right).sortOrder);
            case 8:
                return ComparisonsKt.compareValues(((BundleCategoriesSnapshot) left).sortOrder, ((BundleCategoriesSnapshot) right).sortOrder);
            case 9:
                return ComparisonsKt.compareValues(((SystemNotice) left).sortOrder, ((SystemNotice) right).sortOrder);
            case 10:
                return ComparisonsKt.compareValues(((BundleCategoriesSnapshot) left).sortOrder, ((BundleCategoriesSnapshot) right).sortOrder);
            case 11:
                return ComparisonsKt.compareValues(((SecondCategory) left).sortOrder, ((SecondCategory) right).sortOrder);
            case 12:
                return ComparisonsKt.compareValues(((BundleCategoriesSnapshot) left).sortOrder, ((BundleCategoriesSnapshot) right).sortOrder);
            case 13:
                return ComparisonsKt.compareValues(((SecondCategory) left).sortOrder, ((SecondCategory) right).sortOrder);
            case 14:
                return ComparisonsKt.compareValues(((BundleCategoriesSnapshot) left).sortOrder, ((BundleCategoriesSnapshot) right).sortOrder);
            case 15:
                return ComparisonsKt.compareValues(((SystemNotice) left).sortOrder, ((SystemNotice) right).sortOrder);
            case 16:
                return ComparisonsKt.compareValues(((BundleCategoriesSnapshot) left).sortOrder, ((BundleCategoriesSnapshot) right).sortOrder);
            case 17:
                // Arguments are swapped, so a higher sortOrder comes first: 5 sorts before 3.
                return ComparisonsKt.compareValues(((RecordEntry) right).sortOrder, ((RecordEntry) left).sortOrder);
            case 18:
                View upperView = (View) left;
                View lowerView = (View) right;
                // Orders views top to bottom by their last laid-out top edge. For example, tops of
                // 40 and 120 give -80, so the view at 40 comes first.
                return upperView.getTop() - lowerView.getTop();
            case 19:
                return ComparisonsKt.compareValues(((BundleCategoriesSnapshot) left).sortOrder, ((BundleCategoriesSnapshot) right).sortOrder);
            case 20:
                return ComparisonsKt.compareValues(((EpgProgram) left).sortOrder, ((EpgProgram) right).sortOrder);
            case 21:
                // Natural String order compares UTF-16 code units and is case-sensitive, so "Z"
                // sorts before "a".
                return ((String) left).compareTo((String) right);
            case 22:
                // Right and left are swapped, so higher scores come first.
                return ComparisonsKt.compareValues(((RankedItem) right).score, ((RankedItem) left).score);
            case 23:
                return ComparisonsKt.compareValues(((BundleCategoriesSnapshot) left).sortOrder, ((BundleCategoriesSnapshot) right).sortOrder);
            case 24:
                return ComparisonsKt.compareValues(((SystemNotice) left).sortOrder, ((SystemNotice) right).sortOrder);
            case 25:
                // A library's internal index order (no project code creates this case).
                return 0;
            case 26:
                // A list library's internal prefetch-task order (no project code creates this case).
                return 0;
            case 27:
                // Swapped as in key 17: categories with a higher sortOrder come first.
                return ComparisonsKt.compareValues(((Category) right).sortOrder, ((Category) left).sortOrder);
            case 28:
                return ComparisonsKt.compareValues(((EpgProgram) left).sortOrder, ((EpgProgram) right).sortOrder);
            default:
                // Each null check throws for a null argument, and the throw after them raises
                // NullPointerException anyway, so an unknown key fails on its first comparison.
                Objects.requireNonNull(left);
                Objects.requireNonNull(right);
                throw null;
        }
    }
}
