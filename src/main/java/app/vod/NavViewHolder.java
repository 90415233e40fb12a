/*
 * Holds a navigation row's item view and its nav_title text view, which is looked up once when the
 * holder is created so that each bind can reuse it.
 */
package app.vod;

import android.view.View;
import android.widget.TextView;

import com.dralera.client.R;

public final class NavViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {

    public final TextView titleView;

    public NavViewHolder(View itemView) {
        super(itemView);
        this.titleView = (TextView) itemView.findViewById(R.id.nav_title);
    }
}
