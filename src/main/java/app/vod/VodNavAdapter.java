/*
 * RecyclerView adapter for navigation entries, each shown as one focusable text view. setItems
 * swaps the whole list and selection with a full refresh. setSelectedId refreshes only the old and
 * new selected rows, tagged with PAYLOAD_SELECTION, and the payload overload of onBindViewHolder
 * then updates only their selected state. Only CATEGORY entries whose id equals selectedId show as
 * selected. Each full bind attaches new click, focus and key listeners built from this adapter and
 * the bound item.
 */
package app.vod;

import app.billing.KeyDispatchListener;
import app.login.DispatchClickListener;
import app.login.TwoArgFocusChangeHandler;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dralera.client.R;

import java.util.Iterator;
import java.util.List;

public final class VodNavAdapter extends androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder> {

    /** Payload that rebinds only the selection state of an item. */
    public static final Object PAYLOAD_SELECTION = new Object();

    /**
     * Id of the selected entry, or null for none. Every bind reads it, so it must change before
     * the matching notify call.
     */
    public Long selectedId;

    public final kotlin.jvm.functions.Function1 itemClickHandler;

    public final kotlin.jvm.functions.Function3 itemKeyHandler;

    /** The key handler under the name the key listeners read (item, key code, event) -> consumed. */
    public final kotlin.jvm.functions.Function3 keyHandler;

    public final kotlin.jvm.functions.Function1 itemFocusHandler;

    /**
     * Text size in sp, applied on bind when not null. It also sets the icon size, which assumes 23
     * when this is null.
     */
    public final Float textSize;

    /**
     * Fixed for the adapter's lifetime, so every holder gets the same single-line setting and
     * bindItem never needs to undo it.
     */
    public final boolean singleLine;

    public List<VodNavItem> items;

    public VodNavAdapter(kotlin.jvm.functions.Function1 itemClickHandler, kotlin.jvm.functions.Function3 itemKeyHandler, kotlin.jvm.functions.Function1 itemFocusHandler, Float textSize, boolean singleLine) {
        this.itemClickHandler = itemClickHandler;
        this.itemKeyHandler = itemKeyHandler;
        this.keyHandler = itemKeyHandler;
        this.itemFocusHandler = itemFocusHandler;
        this.textSize = textSize;
        this.singleLine = singleLine;
        // The list starts empty, so getItemCount is 0 until setItems is called.
        this.items = kotlin.collections.EmptyList.INSTANCE;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position) {
        bindItem((NavViewHolder) holder, position);
    }

    @Override
    public final void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder viewHolder, int position, List payloads) {
        NavViewHolder holder = (NavViewHolder) viewHolder;
        // An empty payload list means a full rebind was requested.
        if (!payloads.isEmpty()) {
            if (!payloads.isEmpty()) {
                Iterator it = payloads.iterator();
                while (it.hasNext()) {
                    // If any payload other than PAYLOAD_SELECTION is present, even alongside
                    // selection payloads, a full bind is done.
                    if (it.next() != PAYLOAD_SELECTION) {
                        bindItem(holder, position);
                        return;
                    }
                }
            }
            // Only selection payloads remain, so the selected state is refreshed and the text,
            // icon and listeners stay as last bound.
            VodNavItem vodNavItem = this.items.get(position);
            Long selected = this.selectedId;
            holder.titleView.setSelected(vodNavItem.type == VodNavType.CATEGORY && selected != null && vodNavItem.id == selected.longValue());
            return;
        }
        bindItem(holder, position);
    }

    @Override
    public final androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vod_nav, parent, false);
        view.setFocusable(true);
        // Focusable for D-pad navigation but not in touch mode, so touching an entry does not move
        // focus onto it.
        view.setFocusableInTouchMode(false);
        return new NavViewHolder(view);
    }

    /**
     * Returns the position of the first entry with this id, whatever its type, or -1 when the id
     * is null or absent. For example, ids [5, 9, 9] and id 9 give 1.
     */
    public final int indexOfId(Long id) {
        if (id == null) {
            return -1;
        }
        Iterator<VodNavItem> it = this.items.iterator();
        int i = 0;
        while (true) {
            if (!it.hasNext()) {
                i = -1;
                break;
            }
            if (it.next().id == id.longValue()) {
                break;
            }
            i++;
        }
        return i;
    }

    public final void bindItem(NavViewHolder holder, int position) {
        VodNavItem vodNavItem = this.items.get(position);
        TextView titleView = holder.titleView;
        Float size = this.textSize;
        if (size != null) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size.floatValue());
        }
        if (this.singleLine) {
            titleView.setSingleLine(true);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
        }
        Long selected = this.selectedId;
        titleView.setSelected(vodNavItem.type == VodNavType.CATEGORY && selected != null && vodNavItem.id == selected.longValue());
        View itemView = holder.itemView;
        // Compound drawables are cleared in both branches because holders are reused and may still
        // carry an earlier item's icon.
        if (vodNavItem.type == VodNavType.CATEGORY || vodNavItem.iconRes == null) {
            // A CATEGORY entry or one without iconRes gets plain text, so CATEGORY entries never
            // show an icon even when iconRes is set. Both branches clear compound drawables.
            titleView.setText(vodNavItem.title);
            titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            titleView.setCompoundDrawablePadding(0);
            titleView.setGravity(Gravity.CENTER);
        } else {
            titleView.setGravity(Gravity.CENTER);
            titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            titleView.setCompoundDrawablePadding(0);
            Drawable drawable = androidx.core.content.ContextCompat.getDrawable(itemView.getContext(), vodNavItem.iconRes.intValue());
            // mutate gives this row its own drawable state, so the tint does not change the same
            // resource drawn elsewhere.
            Drawable icon = drawable != null ? drawable.mutate() : null;
            if (icon != null) {
                androidx.core.graphics.drawable.DrawableCompat.setTint(icon, androidx.core.content.ContextCompat.getColor(itemView.getContext(), R.color.accent));
                // The icon is sized relative to the text size, 23sp by default.
                float textSizeSp = size != null ? size.floatValue() : 23.0f;
                float f = 22.0f * textSizeSp;
                float f2 = 23.0f;
                // The icon side is 22/23 of the text size in dp, converted to pixels. The default
                // 23 sp gives 22 dp, or 44 px at density 2. A text size of 18 gives about 17.2 dp,
                // which is 34 px at density 2 after truncation.
                int i = (int) ((f / f2) * itemView.getResources().getDisplayMetrics().density);
                icon.setBounds(0, 0, i, i);
                // Of the two leading spaces, the first is covered by the icon span and the second
                // leaves a gap before the title.
                SpannableString spannableString = new SpannableString("  " + vodNavItem.title);
                // The image replaces only character 0.
                spannableString.setSpan(new ImageSpan(icon, ImageSpan.ALIGN_CENTER), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                titleView.setText(spannableString);
            } else {
                // If the resource yields no drawable, the title shows without an icon.
                titleView.setText(vodNavItem.title);
            }
        }
        // Listeners are replaced on every full bind so that a reused holder refers to the item now
        // at its position, not the one it showed before.
        itemView.setOnClickListener(new DispatchClickListener(this, 11, vodNavItem));
        itemView.setOnFocusChangeListener(new TwoArgFocusChangeHandler(this, 4, vodNavItem));
        itemView.setOnKeyListener(new KeyDispatchListener(this, 5, vodNavItem));
    }

    /**
     * Replaces the list and the selection together and redraws every row with a full bind. No
     * payload is used here.
     */
    public final void setItems(List<VodNavItem> items, Long selectedId) {
        this.items = items;
        this.selectedId = selectedId;
        notifyDataSetChanged();
    }

    public final void setSelectedId(Long newSelectedId) {
        Long oldSelectedId = this.selectedId;
        // When the id is unchanged, including null to null, no row changes and nothing is
        // notified.
        if (kotlin.jvm.internal.Intrinsics.areEqual(oldSelectedId, newSelectedId)) {
            return;
        }
        this.selectedId = newSelectedId;
        // For example, moving from id 3 at position 0 to id 7 at position 2 refreshes rows 0 and 2
        // only. An id that is not found, such as a null new selection, refreshes just the other
        // row.
        int oldIndex = indexOfId(oldSelectedId);
        Object obj = PAYLOAD_SELECTION;
        if (oldIndex != -1) {
            notifyItemChanged(oldIndex, obj);
        }
        int newIndex = indexOfId(newSelectedId);
        if (newIndex != -1) {
            notifyItemChanged(newIndex, obj);
        }
    }
}
