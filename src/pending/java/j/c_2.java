/*
 * Plays an AnimationDrawable by animating its "currentIndex" property with an ObjectAnimator from
 * the first frame to the last, or from the last to the first when reversed; 5 frames run 0 to 4,
 * or 4 to 0. The duration and interpolator come from a d_2 built over the same drawable. T starts
 * the animator, V cancels it, M reverses it, and i returns the n flag given at construction.
 */
package j;

import X.p_2;

import android.animation.ObjectAnimator;
import android.graphics.drawable.AnimationDrawable;

public final class c_2 extends p_2 {
    public final boolean n;
    public final ObjectAnimator m;

    public c_2(AnimationDrawable drawable, boolean reversed, boolean n) {
        int numberOfFrames = drawable.getNumberOfFrames();
        int fromFrame = reversed ? numberOfFrames - 1 : 0;
        int toFrame = !reversed ? numberOfFrames - 1 : 0;
        d_2 interpolator = new d_2(drawable, reversed);
        ObjectAnimator animator = ObjectAnimator.ofInt(drawable, "currentIndex", new int[]{fromFrame, toFrame});
        k.b_2.a(animator, true);
        animator.setDuration(interpolator.c);
        animator.setInterpolator(interpolator);
        this.n = n;
        m = animator;
    }

    @Override
    public final void M() {
        m.reverse();
    }

    @Override
    public final void T() {
        m.start();
    }

    @Override
    public final void V() {
        m.cancel();
    }

    @Override
    public final boolean i() {
        return n;
    }
}
