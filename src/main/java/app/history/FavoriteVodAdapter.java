/*
 * Shows favorite videos as poster cards in a RecyclerView. onCreateViewHolder inflates a card and
 * sets, once per view, whether the device has a touchscreen. onBindViewHolder uses that flag, the
 * inSelection field and the item to set focusability, poster ratio, card size, text, poster image
 * and click handlers. A long click passes the id and title to onDelete through
 * ConfirmDeleteLongClickListener. items, inSelection and the poster sizes are public fields that
 * are read only at bind time, so a change shows up only when cards are rebound.
 */
package app.history;

import com.dralera.client.R;
import android.content.res.Configuration;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.databinding.ItemVodCardBinding;
import app.image.ImageLoader;
import app.ui.search.ContentLambda;
import app.login.ClickDispatcher;
import app.login.DispatchClickListener;
import app.vod.FavoriteVodItem;
import app.vod.VodPlaybackUtils;

import java.util.List;
import java.util.Objects;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

public final class FavoriteVodAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Function1 onOpen;
    public final Function2 onDelete;
    /**
     * Must hold FavoriteVodItem objects, because bind casts each element. The adapter never
     * notifies itself, so a new list appears only after a notify call.
     */
    public List items = CollectionsKt.emptyList();
    public boolean inSelection;
    /**
     * Both sizes must be positive for the card size to be forced; if either is zero, the layout
     * params are left as inflated.
     */
    public int posterWidth;
    public int posterHeight;

    public FavoriteVodAdapter(Function1 onOpen, Function2 onDelete) {
        this.onOpen = onOpen;
        this.onDelete = onDelete;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder gridViewHolder, final int position) {
        final PosterHolder holder = (PosterHolder) gridViewHolder;
        final FavoriteVodItem item = (FavoriteVodItem) this.items.get(position);
        // Cards are made non-focusable only when hasTouchScreen is true and selection mode is off.
        final boolean selectionReady = holder.hasTouchScreen && !this.inSelection;
        ItemVodCardBinding binding = holder.binding;
        FrameLayout root = binding.root;
        // Cards are focusable either when the device has no touchscreen or when selection mode is
        // on.
        boolean focusable = !selectionReady;
        root.setFocusable(focusable);
        root.setFocusableInTouchMode(focusable);
        ImageView ivPoster = binding.poster;
        ViewGroup.LayoutParams layoutParams = ivPoster.getLayoutParams();
        ConstraintLayout.LayoutParams posterParams = layoutParams instanceof ConstraintLayout.LayoutParams ? (ConstraintLayout.LayoutParams) layoutParams : null;
        // "H,2:3" makes ConstraintLayout derive the height from the width at width:height 2:3, so
        // a 200 px wide poster is 300 px tall. The ratio is written only when it differs.
        if (posterParams != null && !Objects.equals(posterParams.dimensionRatio, "H,2:3")) {
            posterParams.dimensionRatio = "H,2:3";
            ivPoster.setLayoutParams(posterParams);
        }
        if (this.posterWidth > 0 && this.posterHeight > 0) {
            ViewGroup.LayoutParams cardParams = root.getLayoutParams();
            // Null params skip the resize, and params are rewritten only when the size differs.
            if (cardParams != null && (cardParams.width != this.posterWidth || cardParams.height != this.posterHeight)) {
                cardParams.width = this.posterWidth;
                cardParams.height = this.posterHeight;
                root.setLayoutParams(cardParams);
            }
        }
        String rawTitle = item.title;
        // A blank title is replaced by a formatted string built from the id.
        String title = StringsKt.isBlank(rawTitle) ? holder.itemView.getContext().getString(R.string.history_untitled_item, Integer.valueOf((int) item.id)) : rawTitle;
        TextView titleView = binding.title;
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23.0f);
        TextView meta = binding.meta;
        String metaText = item.meta;
        // Meta text is shown only when it is neither null nor blank. Otherwise it is GONE, so it
        // takes no space, and this also resets a recycled card.
        if (metaText != null && !StringsKt.isBlank(metaText)) {
            meta.setVisibility(View.VISIBLE);
            VodPlaybackUtils.setTextWithSize(meta, metaText, 17.0f);
        } else {
            meta.setVisibility(View.GONE);
        }
        TextView badge = binding.badge;
        // Badge and subtitle are hidden on every bind in this list.
        badge.setVisibility(View.GONE);
        TextView subtitle = binding.subtitle;
        subtitle.setVisibility(View.GONE);
        String posterUrl = item.posterUrl;
        // A null or blank URL shows the placeholder without starting a load; otherwise ImageLoader
        // gets a kind-10 ContentLambda that carries the holder and the URL.
        if (posterUrl == null || StringsKt.isBlank(posterUrl)) {
            VodPlaybackUtils.showPlaceholder(ivPoster);
        } else {
            ImageLoader.load(ivPoster, posterUrl, new ContentLambda(holder, 10, posterUrl));
        }
        // A new listener is set on each bind so it holds the current item, not the one a recycled
        // holder showed before.
        root.setOnLongClickListener(new ConfirmDeleteLongClickListener(holder, this, item, 0));
        View focusBorder = binding.overlay;
        // The touch path shows no border, uses natural scale and clicks through ClickDispatcher
        // kind 4. The other path restores, without animation, the same focused (1.03) or resting
        // (0.95) look that FocusScaleListener animates to, and clicks through
        // DispatchClickListener kind 24.
        if (selectionReady) {
            focusBorder.setAlpha(0.0f);
            root.setScaleX(1.0f);
            root.setScaleY(1.0f);
            root.setOnClickListener(new ClickDispatcher(holder, this, item, 4));
        } else {
            if (root.hasFocus()) {
                focusBorder.bringToFront();
            }
            focusBorder.setAlpha(root.hasFocus() ? 1.0f : 0.0f);
            float scaleTarget = root.hasFocus() ? 1.03f : 0.95f;
            root.setScaleX(scaleTarget);
            root.setScaleY(scaleTarget);
            root.setOnClickListener(new DispatchClickListener(this, 24, item));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        ItemVodCardBinding binding = ItemVodCardBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup);
        VodPlaybackUtils.bindMetaHolder(binding);
        // True for every value other than TOUCHSCREEN_NOTOUCH.
        boolean hasTouchScreen = viewGroup.getContext().getResources().getConfiguration().touchscreen != Configuration.TOUCHSCREEN_NOTOUCH;
        FrameLayout root = binding.root;
        // This is only the starting look; each bind reapplies focusability, scale and border from
        // the flag and selection mode.
        if (hasTouchScreen) {
            root.setFocusable(false);
            root.setFocusableInTouchMode(false);
            root.setScaleX(1.0f);
            root.setScaleY(1.0f);
            View focusBorder = binding.overlay;
            focusBorder.setAlpha(0.0f);
        } else {
            root.setFocusable(true);
            root.setFocusableInTouchMode(true);
            root.setScaleX(0.95f);
            root.setScaleY(0.95f);
        }
        // The focus listener is attached even when the card starts non-focusable, because onBindViewHolder
        // may turn focus on later.
        root.setOnFocusChangeListener(new FocusScaleListener(binding, 0));
        // The flag is final in the holder, so a later configuration change reaches cards only
        // through newly created holders.
        return new PosterHolder(binding, hasTouchScreen);
    }
}
