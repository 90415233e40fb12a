/*
 * Holds the row, poster image and title views of one card built by ChannelCardAdapter, with the
 * row doubling as the item view passed to the superclass.
 */
package app.playback;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class CardViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {

    public CardViewHolder(LinearLayout row, ImageView logo, TextView title) {
        super(row);
        this.row = row;
        this.logo = logo;
        this.title = title;
    }

    public final LinearLayout row;
    public final ImageView logo;
    public final TextView title;
}
