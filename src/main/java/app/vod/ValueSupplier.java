/*
 * Zero-argument Kotlin lambda that returns the row's focusTarget. It reads the field at call time,
 * so later changes to it are seen.
 */
package app.vod;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ValueSupplier extends Lambda implements Function0 {
    public final FocusRow row;
    public final int kind;

    public ValueSupplier(FocusRow row, int kind) {
        super(0);
        this.kind = kind;
        this.row = row;
    }

    @Override
    public final java.lang.Object invoke() {
        // Both kinds return the same field.
        switch (kind) {
            case 0:
                return row.focusTarget;
            default:
                return row.focusTarget;
        }
    }
}
