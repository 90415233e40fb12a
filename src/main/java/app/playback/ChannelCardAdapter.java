/*
 * Shows a list of VodItem entries as focusable poster cards whose views are built in code rather
 * than inflated. onCreateViewHolder builds a vertical row with a 180x270 dp poster and a one-line
 * title and wraps them in a CardViewHolder. onBindViewHolder fills the title and poster for a
 * position and wires focus and click handlers to the current item. The items list is read on every
 * count and bind, so replacing it shows only after the owner notifies the RecyclerView.
 */
package app.playback;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.image.ImageLoader;
import model.VodItem;

import com.dralera.client.ui.itv.ItvViewUtils;

import java.util.List;

/**
 * Grid adapter whose poster cards (image + title) are built in code.
 * A click hands the item to the host callback.
 */
public final class ChannelCardAdapter extends androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder> {

    public ChannelCardAdapter(kotlin.jvm.functions.Function1 host) {
        this.host = host;
        // Starts empty, so getItemCount returns 0 until a list is assigned.
        this.items = kotlin.collections.CollectionsKt.emptyList();
    }

    /**
     * Callers replace the whole list. Elements are cast to VodItem at bind time, so any other
     * element type throws ClassCastException there.
     */
    public List items;
    public final kotlin.jvm.functions.Function1 host;

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(parent, "parent");
        // Sizes below are dp multiplied by density and truncated to whole pixels. For example, at
        // density 2.0 the poster becomes 360x540 px and the padding 24 px.
        float density = parent.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(parent.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setFocusable(true);
        root.setFocusableInTouchMode(true);
        int padding = (int) (12 * density);
        root.setPadding(padding, padding, padding, padding);
        // This listener applies only until the first bind, because onBindViewHolder sets a new
        // focus listener on the same row.
        root.setOnFocusChangeListener(new app.billing.FocusChangeHandler(2));

        ImageView logo = new ImageView(parent.getContext());
        logo.setLayoutParams(new LinearLayout.LayoutParams(
                (int) (180 * density), (int) (270 * density)));
        logo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        android.graphics.drawable.GradientDrawable placeholder = new android.graphics.drawable.GradientDrawable();
        placeholder.setCornerRadius(10 * density);
        placeholder.setColor(0xFF444444);
        logo.setBackground(placeholder);
        ItvViewUtils.clipImageToOutline(logo);

        TextView title = new TextView(parent.getContext());
        title.setLayoutParams(new LinearLayout.LayoutParams(
                (int) (180 * density), ViewGroup.LayoutParams.WRAP_CONTENT));
        // One line with a trailing ellipsis keeps the card height independent of title length.
        title.setMaxLines(1);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(android.graphics.Color.WHITE);
        title.setTextSize(20f);

        root.addView(logo);
        root.addView(title);
        return new CardViewHolder(root, logo, title);
    }

    @Override
    public final void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position) {
        // The cast relies on onCreateViewHolder returning only CardViewHolder instances.
        CardViewHolder cardHolder = (CardViewHolder) holder;
        VodItem item = (VodItem) items.get(position);
        cardHolder.title.setText(item.title);
        ImageLoader.load(cardHolder.logo, item.posterUrl, Placeholders.loadPlaceholderA);
        // New listeners are created on every bind because rows are recycled across positions, and
        // each listener must refer to its current holder and item.
        cardHolder.row.setOnFocusChangeListener(new app.login.FocusChangeDispatcher(10, cardHolder));
        // Mode 0 makes PlayerClickListener hand this item to host.
        cardHolder.row.setOnClickListener(new PlayerClickListener(this, 0, item));
    }

}
