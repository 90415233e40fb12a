/*
 * Wraps a HorizontalScrollView in a Runnable whose kind picks the action: scroll the view back to
 * its origin, or delegate it to PlayerActivity.runScrollTask.
 */
package app.vod;

import android.widget.HorizontalScrollView;

import com.dralera.client.ui.live.PlayerActivity;



/**
 * Kind 0 resets a secondary scroll view to its start; other kinds pass the view to
 * PlayerActivity.runScrollTask.
 */
public final class ScrollResetRunnable implements Runnable {
    public final HorizontalScrollView scrollView;
    public final int kind;

    public ScrollResetRunnable(HorizontalScrollView scrollView, int kind) {
        this.kind = kind;
        this.scrollView = scrollView;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                HorizontalScrollView secondaryScroll = this.scrollView;
                // Fails fast with an exception if the view is null, before any scroll is
                // attempted.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(secondaryScroll, "$secondaryScroll");
                // Both offsets are zero, so the view returns to its left edge.
                secondaryScroll.scrollTo(0, 0);
                return;
            default:
                PlayerActivity.runScrollTask(this.scrollView);
                return;
        }
    }
}
