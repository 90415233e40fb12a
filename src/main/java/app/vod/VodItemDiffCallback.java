package app.vod;

import java.util.List;

import com.dralera.client.ui.itv.HomeMenuItem;
import com.dralera.client.ui.itv.ItemData;
import app.history.PlayHistoryItem;
import model.VodItem;

/**
 * One diff callback for five list types. kind must match the element type, or the casts in areItemsTheSame throw
 * ClassCastException.
 */
public final class VodItemDiffCallback extends androidx.recyclerview.widget.DiffUtil.Callback {
    public final int kind;
    public final List oldItems;
    public final List newItems;

    public VodItemDiffCallback(List oldItems, int kind, List newItems) {
        super();
        this.kind = kind;
        this.oldItems = oldItems;
        this.newItems = newItems;
    }

    /**
     * Content check. Kinds 0 to 3 pass whole items to Intrinsics.areEqual. History items are compared as
     * copies made by copyWithDefaults.
     */
    @Override
    public final boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        switch (this.kind) {
            case 0:
                return kotlin.jvm.internal.Intrinsics.areEqual(oldItems.get(oldItemPosition), newItems.get(newItemPosition));
            case 1:
                return kotlin.jvm.internal.Intrinsics.areEqual(oldItems.get(oldItemPosition), newItems.get(newItemPosition));
            case 2:
                return kotlin.jvm.internal.Intrinsics.areEqual(oldItems.get(oldItemPosition), newItems.get(newItemPosition));
            case 3:
                return kotlin.jvm.internal.Intrinsics.areEqual(oldItems.get(oldItemPosition), newItems.get(newItemPosition));
            default:
                // both sides are compared as copies made with the same null argument and mask 1791
                return PlayHistoryItem.copyWithDefaults((PlayHistoryItem) oldItems.get(oldItemPosition), null, 1791).equals(PlayHistoryItem.copyWithDefaults((PlayHistoryItem) newItems.get(newItemPosition), null, 1791));
        }
    }

    @Override
    public final boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Identity check. VodItem, ItemData, FavoriteVodItem and history entries match by id, and
        // home menu items by title, so two menu entries with one title count as the same item.
        switch (this.kind) {
            case 0:
                return ((VodItem) oldItems.get(oldItemPosition)).id == ((VodItem) newItems.get(newItemPosition)).id;
            case 1:
                return kotlin.jvm.internal.Intrinsics.areEqual(((HomeMenuItem) oldItems.get(oldItemPosition)).title, ((HomeMenuItem) newItems.get(newItemPosition)).title);
            case 2:
                return ((ItemData) oldItems.get(oldItemPosition)).id == ((ItemData) newItems.get(newItemPosition)).id;
            case 3:
                return ((FavoriteVodItem) oldItems.get(oldItemPosition)).id == ((FavoriteVodItem) newItems.get(newItemPosition)).id;
            default:
                return ((PlayHistoryItem) oldItems.get(oldItemPosition)).id == ((PlayHistoryItem) newItems.get(newItemPosition)).id;
        }
    }

    /**
     * getNewListSize reports the new list size and getOldListSize the old one. Swapping them would let positions index past
     * the end of the shorter list in the two checks.
     */
    @Override
    public final int getNewListSize() {
        switch (this.kind) {
            case 0:
                return newItems.size();
            case 1:
                return newItems.size();
            case 2:
                return newItems.size();
            case 3:
                return newItems.size();
            default:
                return newItems.size();
        }
    }

    @Override
    public final int getOldListSize() {
        switch (this.kind) {
            case 0:
                return oldItems.size();
            case 1:
                return oldItems.size();
            case 2:
                return oldItems.size();
            case 3:
                return oldItems.size();
            default:
                return oldItems.size();
        }
    }
}
