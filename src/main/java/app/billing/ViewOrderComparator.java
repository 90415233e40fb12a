package app.billing;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.dralera.client.ui.common.VodSpritePreviewView;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;
import app.data.SpriteFrame;

/**
 * Orders items by a rule chosen by kind; view is the container whose layout or state the order is
 * taken from.
 */
public final class ViewOrderComparator implements Comparator {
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
                CardFocusNode cardFocusNode = (CardFocusNode) first;
                ViewGroup viewGroup = (ViewGroup) this.view;
                // Kind 0 orders focus nodes by their card's child index; with no view group both
                // sides are null and ViewBindings.compareValues decides.
                Integer firstIndex = viewGroup != null ? Integer.valueOf(viewGroup.indexOfChild(cardFocusNode.card)) : null;
                CardFocusNode cardFocusNode2 = (CardFocusNode) second;
                return ComparisonsKt.compareValues(firstIndex, viewGroup != null ? Integer.valueOf(viewGroup.indexOfChild(cardFocusNode2.card)) : null);
            case 1:
                // Checked buttons first, then pressed ones, then by position in the group.
                MaterialButton materialButton = (MaterialButton) first;
                MaterialButton materialButton2 = (MaterialButton) second;
                int result = Boolean.valueOf(materialButton.isChecked()).compareTo(Boolean.valueOf(materialButton2.isChecked()));
                if (result == 0 && (result = Boolean.valueOf(materialButton.isPressed()).compareTo(Boolean.valueOf(materialButton2.isPressed()))) == 0) {
                    MaterialButtonToggleGroup toggleGroup = (MaterialButtonToggleGroup) this.view;
                    // Buttons that tie on both flags keep the order they have in the toggle group.
                    return Integer.valueOf(toggleGroup.indexOfChild(materialButton)).compareTo(Integer.valueOf(toggleGroup.indexOfChild(materialButton2)));
                }
                return result;
            default:
                SpriteFrame frame = (SpriteFrame) first;
                VodSpritePreviewView vodSpritePreviewView = (VodSpritePreviewView) this.view;
                // Frames are ordered by distance from targetPosition: with target 500, a frame at
                // 480 (distance 20) comes before one at 530 (distance 30).
                return ComparisonsKt.compareValues(Math.abs(frame.position - vodSpritePreviewView.targetPosition), Math.abs(((SpriteFrame) second).position - vodSpritePreviewView.targetPosition));
        }
    }
}
