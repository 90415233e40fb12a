/*
 * Drives one of three animations from a single ValueAnimator, picked by the mode given at
 * construction, and casts the target and payload on every frame. Mode 0 feeds the animated float
 * as progress into the payload drawable and also into the sheet's background when that is a
 * TintedDrawable. Mode 1 turns the float into an alpha for the payload drawable. Any other mode
 * passes the payload view to the target. Wrong types for the mode surface as a ClassCastException
 * on the first frame.
 */
package app.ui.listeners;

import animation.RequestToken;

import android.animation.ValueAnimator;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.appcompat.app.Z_2;

import utils.ItemUtils;

import shape.TintedDrawable;

import java.util.Iterator;

public final class AnimatorUpdateHandler implements ValueAnimator.AnimatorUpdateListener {
    public final Object payload;
    /**
     * Fixed at construction; modes 0 and 1 expect a SheetState target and a TintedDrawable
     * payload, any other value a RequestToken target and a View payload.
     */
    public final int mode;
    public final Object target;

    public AnimatorUpdateHandler(Object target, int mode, Object payload) {
        this.mode = mode;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (this.mode) {
            case 0:
                SheetState sheetState = (SheetState) this.target;
                // Dereferences the sheet so a null target fails before any drawable is touched.
                sheetState.getClass();
                float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                ((TintedDrawable) this.payload).setProgress(floatValue);
                Drawable drawable = sheetState.background;
                if (drawable instanceof TintedDrawable) {
                    ((TintedDrawable) drawable).setProgress(floatValue);
                }
                Iterator it = sheetState.entries.iterator();
                if (it.hasNext()) {
                    ItemUtils.check(it.next());
                    throw null;
                }
                return;
            case 1:
                SheetState sheet = (SheetState) this.target;
                sheet.getClass();
                // The cast truncates, so an animated value of 127.9 gives alpha 127.
                int alpha = (int) ((Float) valueAnimator.getAnimatedValue()).floatValue();
                TintedDrawable tintedDrawable = (TintedDrawable) this.payload;
                tintedDrawable.setAlpha(alpha);
                for (Object entry : sheet.entries) {
                    ItemUtils.check(entry);
                    ColorStateList colorStateList = tintedDrawable.state.tint;
                    if (colorStateList != null) {
                        colorStateList.withAlpha(alpha).getDefaultColor();
                        throw null;
                    }
                }
                return;
            // Every mode other than 0 and 1 lands here, including negative values.
            default:
                ((Z_2) ((RequestToken) this.target)).onAnimationUpdate((View) this.payload);
                return;
        }
    }
}
