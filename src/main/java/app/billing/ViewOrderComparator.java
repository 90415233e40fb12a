/*
 * A comparator whose kind decides how elements are ordered relative to the stored view. Kind 0
 * orders CardFocusNodes by their card's child index in the view, treated as a ViewGroup. Kind 1
 * orders MaterialButtons by checked state, then pressed state, then index in the toggle group.
 * Every other kind orders SpriteFrames by distance from the preview view's targetPosition. The
 * elements and the view must be of the types the kind casts to, or compare throws
 * ClassCastException.
 */
package app.billing;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.dralera.client.ui.common.VodSpritePreviewView;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;
import app.data.SpriteFrame;

public final class ViewOrderComparator implements Comparator {
    /**
     * Fixed at construction, so every comparison made by one instance uses the same rule.
     */
    public final int kind;
    public final View view;

    public ViewOrderComparator(View view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        switch (this.kind) {
            case 0:
                CardFocusNode firstNode = (CardFocusNode) first;
                ViewGroup viewGroup = (ViewGroup) this.view;
                // Kind 0 orders focus nodes by their card's child index; with no view group both
                // sides are null and ComparisonsKt.compareValues decides.
                Integer firstIndex = viewGroup != null ? Integer.valueOf(viewGroup.indexOfChild(firstNode.card)) : null;
                CardFocusNode secondNode = (CardFocusNode) second;
                // indexOfChild gives -1 for a card that is not in the group, so such cards sort
                // before every child. When the group is absent, every pair compares equal.
                return ComparisonsKt.compareValues(firstIndex, viewGroup != null ? Integer.valueOf(viewGroup.indexOfChild(secondNode.card)) : null);
            case 1:
                // Checked buttons first, then pressed ones, then by position in the group.
                MaterialButton firstButton = (MaterialButton) first;
                MaterialButton secondButton = (MaterialButton) second;
                // Boolean.compareTo returns 1 when only the first button is checked and -1 when
                // only the second is. Pressed state is consulted only on a tie.
                int result = Boolean.valueOf(firstButton.isChecked()).compareTo(Boolean.valueOf(secondButton.isChecked()));
                if (result == 0 && (result = Boolean.valueOf(firstButton.isPressed()).compareTo(Boolean.valueOf(secondButton.isPressed()))) == 0) {
                    MaterialButtonToggleGroup toggleGroup = (MaterialButtonToggleGroup) this.view;
                    return Integer.valueOf(toggleGroup.indexOfChild(firstButton)).compareTo(Integer.valueOf(toggleGroup.indexOfChild(secondButton)));
                }
                return result;
            default:
                SpriteFrame frame = (SpriteFrame) first;
                VodSpritePreviewView vodSpritePreviewView = (VodSpritePreviewView) this.view;
                // Compares absolute distances. For example, with a target of 100, frames at 90 and
                // 115 give 10 and 15, so the frame at 90 sorts first. Equal distances on both
                // sides of the target compare as 0.
                return ComparisonsKt.compareValues(Math.abs(frame.position - vodSpritePreviewView.targetPosition), Math.abs(((SpriteFrame) second).position - vodSpritePreviewView.targetPosition));
        }
    }
}
