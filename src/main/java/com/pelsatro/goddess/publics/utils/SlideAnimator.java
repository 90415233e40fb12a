package com.pelsatro.goddess.publics.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Slides live-screen panels sideways: {@link #slideIn} from an offset (px) back to its place,
 * {@link #slideOut} to the offset, then hides the view and tells the end listener.
 */
public class SlideAnimator {

    private static final long DURATION_MS = 300;

    private AnimationEndListener animationEndListener;

    public void setAnimationEndListener(AnimationEndListener listener) {
        this.animationEndListener = listener;
    }

    /** The live fragment's name for {@link #setAnimationEndListener}. */
    public void setListener(AnimationEndListener listener) {
        setAnimationEndListener(listener);
    }

    /** Fades the view in from transparent. */
    public void fadeIn(View view) {
        view.setAlpha(0f);
        view.animate().alpha(1f).setDuration(DURATION_MS).setListener(null).start();
    }

    /** Fades the view out, then puts its alpha back and tells the end listener. */
    public void fadeOut(final View view) {
        view.animate().alpha(0f).setDuration(DURATION_MS)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.setAlpha(1f);
                        if (animationEndListener != null) {
                            animationEndListener.onAnimationEnd();
                        }
                    }
                }).start();
    }

    /** Shows the view at its place, ready to slide in. */
    public void prepareSlideIn(View view) {
        view.setVisibility(View.VISIBLE);
        view.setTranslationX(0f);
    }

    /** Stops a running slide of the view. */
    public void prepareSlideOut(View view) {
        view.animate().cancel();
    }

    public void slideIn(View view, int offset) {
        view.setVisibility(View.VISIBLE);
        view.setTranslationX(offset);
        view.animate().translationX(0f).setDuration(DURATION_MS).setListener(null).start();
    }

    public void slideOut(final View view, int offset) {
        view.animate().translationX(offset).setDuration(DURATION_MS)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.setVisibility(View.GONE);
                        view.setTranslationX(0f);
                        if (animationEndListener != null) {
                            animationEndListener.onAnimationEnd();
                        }
                    }
                }).start();
    }

    /** Slides the view up into place from below its height (the voice screen's error line). */
    public void showAnimation(View view) {
        view.setTranslationY(view.getHeight());
        view.animate().translationY(0f).setDuration(DURATION_MS).setListener(null).start();
    }

    /** Slides the view down out of sight, then tells the end listener (which hides it). */
    public void hideAnimation(final View view) {
        view.animate().translationY(view.getHeight()).setDuration(DURATION_MS)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.setTranslationY(0f);
                        if (animationEndListener != null) {
                            animationEndListener.onAnimationEnd();
                        }
                    }
                }).start();
    }

    public interface AnimationEndListener {
        void onAnimationEnd();
    }
}
