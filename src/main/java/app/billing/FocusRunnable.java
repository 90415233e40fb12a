/*
 * When posted and run, moves focus in a RecyclerView to the item at a stored adapter position,
 * with kind choosing how. Kinds 0 and 1 and any value above 4 hand off to MeFragment,
 * AuroraVodActivity or PlayerActivity. Kinds 2 to 4 look up the view holder themselves and request
 * focus on the item or on a child of it.
 */
package app.billing;

import com.dralera.client.R;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dralera.client.ui.live.PlayerActivity;
import com.dralera.client.ui.me.MeFragment;
import com.dralera.client.ui.vod.AuroraVodActivity;

import kotlin.jvm.internal.Intrinsics;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class FocusRunnable implements Runnable {
    public final int kind;
    public final int position;
    public final RecyclerView recyclerView;

    /**
     * This constructor always sets kind 1, the AuroraVodActivity grid path.
     */
    public FocusRunnable(int position, RecyclerView recyclerView) {
        this.kind = 1;
        this.position = position;
        this.recyclerView = recyclerView;
    }

    @Override
    public final void run() {
        View view;
        int position = this.position;
        RecyclerView recyclerView = this.recyclerView;
        switch (kind) {
            case 0:
                MeFragment.focusListPosition(position, recyclerView);
                return;
            case 1:
                AuroraVodActivity.focusGridPosition(position, recyclerView);
                return;
            case 2:
                Intrinsics.checkNotNullParameter(recyclerView, "$parentRv");
                // findViewHolderForAdapterPosition returns null when that position is not
                // currently laid out, and focus is then left unchanged instead of failing.
                ViewHolder parentHolder = recyclerView.findViewHolderForAdapterPosition(position);
                if (parentHolder == null || (view = parentHolder.itemView) == null) {
                    return;
                }
                view.requestFocus();
                return;
            case 3:
                Intrinsics.checkNotNullParameter(recyclerView, "$parentRv");
                ViewHolder siblingHolder = recyclerView.findViewHolderForAdapterPosition(position);
                if (siblingHolder == null || (view = siblingHolder.itemView) == null) {
                    return;
                }
                view.requestFocus();
                return;
            case 4:
                Intrinsics.checkNotNullParameter(recyclerView, "$recyclerView");
                ViewHolder itemHolder = recyclerView.findViewHolderForAdapterPosition(position);
                // Kind 4 focuses the child with id kt_focus_target inside the item rather than the
                // item view itself; if the item has no such child, nothing happens.
                if (itemHolder == null || (view = itemHolder.itemView) == null || (view = view.findViewById(R.id.kt_focus_target)) == null) {
                    return;
                }
                view.requestFocus();
                return;
            default:
                PlayerActivity.focusListItem(position, recyclerView);
                return;
        }
    }

    /**
     * The argument order here is list, position, kind, unlike the other constructor, which takes
     * the position first.
     */
    public FocusRunnable(RecyclerView recyclerView, int position, int kind) {
        this.kind = kind;
        this.recyclerView = recyclerView;
        this.position = position;
    }
}
