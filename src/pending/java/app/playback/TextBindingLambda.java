/*
 * One-argument function whose behaviour depends on variant. Variant 0 applies a source address to
 * the overlay's tracker and source text. Variant 1 formats a timestamp into a resource string, and
 * any other value looks up the string resource whose id is passed.
 */
package app.playback;

import android.widget.TextView;

import java.util.Date;

public final class TextBindingLambda extends W3.i implements V3.l_2 {
    public final int variant;
    public final DebugOverlayView view;

    public TextBindingLambda(DebugOverlayView view, int variant) {
        super(1);
        this.variant = variant;
        this.view = view;
    }

    @Override
    public final Object c(Object arg) {
        DebugOverlayView view = this.view;
        switch (variant) {
            case 0:
                {
                    String address = (String) arg;
                    W3.h_2.e(address, "it");
                    SourceChangeTracker tracker = view.sourceTracker;
                    String normalized = app.helpers.F1_2.G(address);
                    // Comparing normalized values means a repeat of the current address neither
                    // replaces it nor raises changeCount. For example, from a count of 1, a
                    // different address makes it 2 and turns the text yellow.
                    if (!W3.h_2.a(normalized, tracker.address)) {
                        tracker.address = normalized;
                        tracker.changeCount++;
                    }
                    TextView sourceText = view.sourceText;
                    SourceChangeTracker current = view.sourceTracker;
                    sourceText.setText(current.label());
                    // Yellow once the source has changed more than once, white otherwise.
                    sourceText.setTextColor(current.changeCount > 1 ? -256 : -1);
                    return I3.l_2.a;
                }
            case 1:
                {
                    // arg must be a Number holding epoch milliseconds, which is what Date(long)
                    // expects.
                    long timestamp = ((Number) arg).longValue();
                    String string = view.getContext().getString(2131951750, view.timeFormat.format(new Date(timestamp)));
                    W3.h_2.d(string, "getString(...)");
                    return string;
                }
            default:
                {
                    // Every variant other than 0 and 1 treats arg as a resource id. A non-Number
                    // argument makes the cast throw ClassCastException.
                    int resId = ((Number) arg).intValue();
                    String string = view.getContext().getString(resId);
                    W3.h_2.d(string, "getString(...)");
                    return string;
                }
        }
    }
}
