/*
 * Defers one of three UI updates, with the kind fixed by the constructor used. Kind 0 calls
 * AuroraVodActivity.updatePanel, and kind 1 asks FocusRow to scroll its secondary scroll view
 * within a flex row. Any other kind calls MainActivity.updateItems. Fields are stored as Object
 * and cast back in run, so each constructor stores exactly the types its branch expects.
 */
package app.vod;

import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.home.HomeItem;

import com.google.android.flexbox.FlexboxLayout;
import com.dralera.client.ui.MainActivity;
import com.dralera.client.ui.vod.AuroraVodActivity;

public final class DeferredRunnable implements Runnable {
    /**
     * Only 0, 1 or 2 is ever stored, and 2 reaches the default branch.
     */
    public final int kind;
    public final int value;
    public final Object owner;
    public final Object first;
    public final Object second;

    public DeferredRunnable(int value, AuroraVodActivity owner, LinearLayout first, RecyclerView second) {
        this.kind   = 0;
        this.value  = value;
        this.owner  = owner;
        this.first  = first;
        this.second = second;
    }

    /**
     * The int comes last here and first elsewhere, which keeps the three overloads distinct.
     */
    public DeferredRunnable(FocusRow owner, HorizontalScrollView first, FlexboxLayout second, int value) {
        this.kind   = 1;
        this.owner  = owner;
        this.first  = first;
        this.second = second;
        this.value  = value;
    }

    public DeferredRunnable(MainActivity owner, int value, HomeItem first, HomeItem second) {
        this.kind   = 2;
        this.owner  = owner;
        this.value  = value;
        this.first  = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                AuroraVodActivity.updatePanel(this.value, (AuroraVodActivity) this.owner, (LinearLayout) this.first, (RecyclerView) this.second);
                return;
            case 1:
                // These checks fail fast if any captured value is null, before the scroll is
                // attempted.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((FocusRow) this.owner, "this$0");
                HorizontalScrollView secondaryScroll = (HorizontalScrollView) this.first;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(secondaryScroll, "$secondaryScroll");
                FlexboxLayout secondaryRow = (FlexboxLayout) this.second;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(secondaryRow, "$secondaryRow");
                FocusRow.scrollToChild(secondaryScroll, secondaryRow, this.value);
                return;
            default:
                // The two HomeItem values keep their constructor order, first then second.
                MainActivity.updateItems((MainActivity) this.owner, this.value, (HomeItem) this.first, (HomeItem) this.second);
                return;
        }
    }
}
