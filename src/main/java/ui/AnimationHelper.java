package ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Slides panels of the VOD screens in and out: {@link #animateIn} fades and slides a view in from
 * the left, {@link #start} fades and slides it out and then tells the end listener, which usually
 * hides the view.
 */
public class AnimationHelper {

    private static final long DURATION_MS = 300;
    private static final float OFFSET_PX = -100f;

    private AnimationEndListener endListener;

    public void setEndListener(AnimationEndListener endListener) {
        this.endListener = endListener;
    }

    /** Slides the view in. */
    public void animateIn(View view) {
        view.setAlpha(0f);
        view.setTranslationX(OFFSET_PX);
        view.animate().alpha(1f).translationX(0f).setDuration(DURATION_MS).setListener(null).start();
    }

    /** Slides the view out; the end listener runs when it has gone. */
    public void start(View view) {
        view.animate().alpha(0f).translationX(OFFSET_PX).setDuration(DURATION_MS)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.setAlpha(1f);
                        view.setTranslationX(0f);
                        if (endListener != null) {
                            endListener.onAnimationEnd();
                        }
                    }
                }).start();
    }

    /** Runs when a slide-out has finished. */
    public interface AnimationEndListener {
        void onAnimationEnd();
    }
}
