/*
 * Turns ValueAnimator frames into view updates, and the mode set at construction decides how the
 * payload and the two views are read. Mode 0 passes the integer animated value, the coordinator
 * layout and the sheet to the behavior payload's B. Mode 1 converts the float value into a pair of
 * alphas for the two views. Any other mode hands the interpolated fraction and both views to a
 * TransitionAnimator. The two-menu constructor fixes mode 1 and allocates the alpha buffer itself.
 */
package app.ui.listeners;

import android.animation.ValueAnimator;
import android.view.View;

import androidx.appcompat.widget.ActionMenuView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout$BaseBehavior;

import interpolation.ColorInterpolator;

import transition.TransitionAnimator;

public final class FadeAnimatorHandler implements ValueAnimator.AnimatorUpdateListener {
    public final Object payload;
    public final View firstView;
    public final View secondView;
    public final int mode;

    public FadeAnimatorHandler(Object payload, View firstView, View secondView, int mode) {
        this.mode = mode;
        this.payload = payload;
        this.firstView = firstView;
        this.secondView = secondView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (this.mode) {
            case 0:
                // Requires an integer-valued animator such as ValueAnimator.ofInt, or the cast
                // fails.
                int intValue = ((Integer) valueAnimator.getAnimatedValue()).intValue();
                CoordinatorLayout coordinatorLayout = (CoordinatorLayout) this.firstView;
                SheetState sheetState = (SheetState) this.secondView;
                ((AppBarLayout$BaseBehavior) this.payload).B(coordinatorLayout, sheetState, intValue);
                return;
            case 1:
                float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                // Filled in place each frame; slot 0 feeds the first view and slot 1 the second,
                // so the array needs at least two slots.
                float[] alphas = (float[]) this.payload;
                ColorInterpolator.fillAlphas(floatValue, alphas);
                View first = this.firstView;
                // Either view may be null; its slot is still filled but goes unused.
                if (first != null) {
                    first.setAlpha(alphas[0]);
                }
                View second = this.secondView;
                if (second != null) {
                    second.setAlpha(alphas[1]);
                    return;
                }
                return;
            default:
                float animatedFraction = valueAnimator.getAnimatedFraction();
                ((TransitionAnimator) this.payload).apply(this.firstView, this.secondView, animatedFraction);
                return;
        }
    }

    public FadeAnimatorHandler(ActionMenuView actionMenuView, ActionMenuView otherMenuView) {
        this.mode = 1;
        this.firstView = actionMenuView;
        this.secondView = otherMenuView;
        // One buffer per handler, reused for every frame instead of allocating per update.
        this.payload = new float[2];
    }
}
