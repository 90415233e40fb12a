package ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Slides panels of the VOD screens in and out: {@link #animateIn} fades and slides a view in from
 * the left, {@link #start} fades and slides it out and then tells the end listener, which usually
 * hides the view. The player controls use the other form: {@link #translateFrom}/{@link #translateTo}
 * set the slide, {@link #startShow}/{@link #startHide} run it with a fade.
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
        slide(view, 0f, OFFSET_PX, DURATION_MS);
    }

    private float fromX;
    private float toX;

    public void setAnimationEndListener(AnimationEndListener endListener) {
        setEndListener(endListener);
    }

    /** The next animation slides the view from distance px to its place. */
    public void translateFrom(View view, int distance) {
        translate(view, distance, 0);
    }

    /** The next animation slides the view from its place by distance px. */
    public void translateTo(View view, int distance) {
        translate(view, 0, distance);
    }

    public void translate(View view, int from, int to) {
        fromX = from;
        toX = to;
    }

    /** Fades the view in along the set slide. */
    public void startShow(View view) {
        startShowWithDuration(view, (int) DURATION_MS);
    }

    public void startShowWithDuration(View view, int durationMs) {
        run(view, 0f, 1f, durationMs);
    }

    /** Fades the view out along the set slide; the end listener runs when it has gone. */
    public void startHide(View view) {
        run(view, 1f, 0f, (int) DURATION_MS);
    }

    private void run(View view, float fromAlpha, float toAlpha, int durationMs) {
        view.setAlpha(fromAlpha);
        view.setTranslationX(fromX);
        slide(view, toAlpha, toX, durationMs);
    }

    /** Animates to the given alpha and slide; then puts the view back and, after a fade-out, tells the end listener. */
    private void slide(View view, float toAlpha, float toX, long durationMs) {
        view.animate().alpha(toAlpha).translationX(toX).setDuration(durationMs)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.setAlpha(1f);
                        view.setTranslationX(0f);
                        if (toAlpha == 0f && endListener != null) {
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
