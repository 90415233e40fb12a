/*
 * Kotlin one-argument lambda that passes a focused View on to the row's onFocusChange callback, if
 * one is set.
 */
package app.vod;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class FocusChangeForwarder extends Lambda implements Function1 {
    public final FocusRow row;

    public FocusChangeForwarder(FocusRow row) { super(1); this.row = row; }

    @Override
    public final java.lang.Object invoke(java.lang.Object obj) { invoke((View) obj); return Unit.INSTANCE; }

    public final void invoke(View focusedView) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(focusedView, "focusedView");
        Function1 onFocusChange = row.onFocusChange;
        // The callback is read on each call, so a callback set or cleared later takes effect.
        // While it is null the focus event is dropped.
        if (onFocusChange != null) {
            onFocusChange.invoke(focusedView);
        }
    }
}
