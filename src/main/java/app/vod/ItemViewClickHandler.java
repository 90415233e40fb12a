/*
 * Kotlin one-argument lambda that takes a source View and asks FocusRow to show a tooltip for its
 * holder. Both kind branches run the same code.
 */
package app.vod;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ItemViewClickHandler extends Lambda implements Function1 {
    /**
     * Stored as a plain ViewHolder but cast to TooltipHelper on each invoke, so a holder of any
     * other type throws ClassCastException there.
     */
    public final RecyclerView.ViewHolder holder;
    public final FocusRow row;
    public final int kind;

    public ItemViewClickHandler(FocusRow row, RecyclerView.ViewHolder holder, int kind) {
        super(1);
        this.kind = kind;
        this.row = row;
        this.holder = holder;
    }

    @Override
    public final java.lang.Object invoke(java.lang.Object obj) {
        switch (this.kind) {
            case 0:
                View sourceView = (View) obj;
                // A null view stops here with a Kotlin null-parameter exception before showTooltip
                // runs. showTooltip's return value becomes the lambda result.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sourceView, "sourceView");
                return FocusRow.showTooltip(row, (TooltipHelper) holder, sourceView);
            default:
                View sourceView2 = (View) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sourceView2, "sourceView");
                return FocusRow.showTooltip(row, (TooltipHelper) holder, sourceView2);
        }
    }
}
