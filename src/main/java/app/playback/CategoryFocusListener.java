/*
 * Forwards focus changes of a category chip to PlayerActivity.onCategoryChipFocusChange, passing
 * the two captured row layouts, the index, both item lists, the sizes array, chips, label and
 * position, then the view and the focus flag. The call happens on both gaining and losing focus,
 * and hasFocus tells the handler which of the two occurred.
 */
package app.playback;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralera.client.ui.live.PlayerActivity;

import java.util.ArrayList;
import java.util.List;

public final class CategoryFocusListener implements View.OnFocusChangeListener {
    public final PlayerActivity activity;
    public final int index;
    public final ArrayList itemsA;
    public final int[] sizes;
    public final List itemsB;
    public final ArrayList chips;
    public final TextView label;
    public final int position;
    public final LinearLayout rowA;
    public final LinearLayout rowB;

    public CategoryFocusListener(PlayerActivity activity, LinearLayout rowA, LinearLayout rowB, int index, ArrayList itemsA, int[] sizes, List itemsB, ArrayList chips, TextView label, int position) {
        this.activity = activity;
        this.rowA = rowA;
        this.rowB = rowB;
        this.index = index;
        this.itemsA = itemsA;
        this.sizes = sizes;
        this.itemsB = itemsB;
        this.chips = chips;
        this.label = label;
        this.position = position;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        TextView label = this.label;
        int position = this.position;
        // Argument order differs from the constructor: rowA and rowB follow the activity directly,
        // and the event's view and hasFocus go last.
        PlayerActivity.onCategoryChipFocusChange(this.activity, this.rowA, this.rowB, this.index, this.itemsA, this.sizes, this.itemsB, this.chips, label, position, view, hasFocus);
    }
}
