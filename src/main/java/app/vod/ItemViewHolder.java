/*
 * Looks up the seven sub-views of a content card once, when the holder is created, so later binds
 * reuse them without searching the view tree.
 */
package app.vod;

import com.dralera.client.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class ItemViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public final ImageView poster;
    public final TextView title;
    public final TextView subtitle;
    public final View overlay;
    public final TextView updatingLabel;
    public final TextView rating;
    public final View focusOverlay;

    public ItemViewHolder(View itemView) {
        super(itemView);
        // Each lookup is cast to its expected type, so a layout whose view with that id is another
        // type fails here with a ClassCastException. Both ContentAdapter layouts are read through
        // these same ids.
        View findViewById = itemView.findViewById(R.id.multiply);
        this.poster = (ImageView) findViewById;
        View findViewById2 = itemView.findViewById(2131362931);
        this.title = (TextView) findViewById2;
        View findViewById3 = itemView.findViewById(2131362881);
        this.subtitle = (TextView) findViewById3;
        View findViewById4 = itemView.findViewById(2131362966);
        this.overlay = findViewById4;
        View findViewById5 = itemView.findViewById(2131362807);
        this.updatingLabel = (TextView) findViewById5;
        View findViewById6 = itemView.findViewById(2131362899);
        this.rating = (TextView) findViewById6;
        View findViewById7 = itemView.findViewById(2131362962);
        this.focusOverlay = findViewById7;
    }
}
