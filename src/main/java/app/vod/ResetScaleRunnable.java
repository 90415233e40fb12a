/*
 * Runnable that animates a view back to zero horizontal offset and to a given uniform scale over
 * 120 ms, so the reset can be posted to run later.
 */
package app.vod;

import android.view.View;
import android.view.ViewPropertyAnimator;

public final class ResetScaleRunnable implements Runnable {
    public final View view;
    public final float scale;

    public ResetScaleRunnable(View view, float scale) {
        this.view = view;
        this.scale = scale;
    }

    @Override
    public final void run() {
        View view = this.view;
        ViewPropertyAnimator translationX = view.animate().translationX(0.0f);
        float scale = this.scale;
        translationX.scaleX(scale).scaleY(scale).setDuration(120L).start();
    }
}
