/*
 * One-argument Kotlin lambda that forwards a non-null focused View to the current onFocusChange
 * callback of its FocusRow.
 */
package app.vod;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class FocusedViewForwarder extends Lambda implements Function1 {
    public final FocusRow row;

    public FocusedViewForwarder(FocusRow row) { super(1); this.row = row; }

    @Override
    public final java.lang.Object invoke(java.lang.Object obj) { invoke((View) obj); return Unit.INSTANCE; }

    public final void invoke(View focusedView) {
        // A null view fails here with a Kotlin null-parameter exception before the row is read.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(focusedView, "focusedView");
        Function1 onFocusChange = row.onFocusChange;
        // With no callback nothing happens, and the erased invoke still returns Unit.
        if (onFocusChange != null) {
            onFocusChange.invoke(focusedView);
        }
    }
}
