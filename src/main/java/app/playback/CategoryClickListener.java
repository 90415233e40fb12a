/*
 * Forwards a click on a category chip to PlayerActivity.onCategoryChipClick, together with the
 * item list, sizes array, rows, chip list, label and two ints captured when the listener was
 * built. The fields hold the caller's own objects rather than copies, so the handler sees whatever
 * those lists and the array contain at click time.
 */
package app.playback;

import android.view.View;
import android.widget.TextView;

import com.dralera.client.ui.live.PlayerActivity;

import java.util.ArrayList;
import java.util.List;

public final class CategoryClickListener implements View.OnClickListener {
    public final PlayerActivity activity;
    public final int index;
    public final ArrayList items;
    public final int[] sizes;
    public final List rows;
    public final ArrayList chips;
    public final TextView label;
    public final int position;

    public CategoryClickListener(ArrayList items, int[] sizes, List rows, ArrayList chips, TextView textView, PlayerActivity playerActivity, int index, int position) {
        this.activity = playerActivity;
        this.index = index;
        this.items = items;
        this.sizes = sizes;
        this.rows = rows;
        this.chips = chips;
        this.label = textView;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        PlayerActivity.onCategoryChipClick(this.activity, this.index, this.items, this.sizes, this.rows, this.chips, this.label, this.position, view);
    }
}
