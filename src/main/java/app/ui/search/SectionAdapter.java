/*
 * RecyclerView adapter that flattens result sections into one list of header and VOD card rows,
 * and binds each card for either remote focus or touch. setSections rebuilds the rows and
 * refreshes the whole list, and getItemViewType maps each row's class to a view type that
 * onCreateViewHolder uses to choose a header layout or a card binding. Each card holder decides at
 * creation whether the device is touch-driven. onBindViewHolder uses that flag, together with
 * restoreFocus, to pick the focus styling and the click listener.
 */
package app.ui.search;

import com.dralera.client.R;
import app.login.ClickDispatcher;
import app.login.DispatchClickListener;

import app.vod.VodPlaybackUtils;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import androidx.recyclerview.widget.RecyclerView;

import app.image.ImageLoader;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.jvm.functions.Function1;
import model.VodItem;
import app.databinding.ItemVodCardBinding;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class SectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * When true, cards get focus styling and the focus click listener even on touch devices.
     */
    public boolean restoreFocus;
    public final Function1 listener;
    /**
     * Flat rows, each a HeaderEntry or a VodEntry; any other SectionEntry makes getItemViewType
     * throw.
     */
    public final ArrayList items;
    /**
     * Every card binding created here is registered with it, and it is applied again on each bind.
     */
    public final CardDecorator pool;
    /**
     * Read only in setSections, so a change takes effect at the next setSections call.
     */
    public boolean showSectionHeaders;

    public SectionAdapter(Function1 searchResultHandler) {
        this.listener = searchResultHandler;
        this.items = new ArrayList();
        this.pool = new CardDecorator(2);
        this.showSectionHeaders = true;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // Header rows are type 1 and cards are type 2; onCreateViewHolder treats every type other
        // than 1 as a card.
        SectionEntry sectionEntry = (SectionEntry) this.items.get(position);
        if (sectionEntry instanceof HeaderEntry) {
            return 1;
        }
        if (sectionEntry instanceof VodEntry) {
            return 2;
        }
        throw new IllegalStateException("unknown result row");
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SectionEntry sectionEntry = (SectionEntry) this.items.get(position);
        if (sectionEntry instanceof HeaderEntry) {
            HeaderHolder headerHolder = (HeaderHolder) holder;
            headerHolder.titleView.setText(((HeaderEntry) sectionEntry).title);
            return;
        }
        if (sectionEntry instanceof VodEntry) {
            GroupedPosterHolder groupedPosterHolder = (GroupedPosterHolder) holder;
            VodItem vodItem = ((VodEntry) sectionEntry).item;
            final ItemVodCardBinding itemVodCardBinding = groupedPosterHolder.binding;
            Context context = itemVodCardBinding.root.getContext();
            itemVodCardBinding.titleView.setText(vodItem.title);
            this.pool.apply(itemVodCardBinding);
            TextView metaView = itemVodCardBinding.metaView;
            Intrinsics.checkNotNullExpressionValue(metaView, "tvMeta");
            Intrinsics.checkNotNull(context);
            VodPlaybackUtils.setTextWithSize(metaView, VodPlaybackUtils.describeItem(context, vodItem), 19.0f);
            // The badge shows only for type "tv" whose status contains the whole word "airing",
            // e.g. "airing now" but not "airingnow".
            itemVodCardBinding.badgeView.setVisibility((Intrinsics.areEqual(vodItem.getType(), "tv") && java.util.regex.Pattern.compile("\\bairing\\b").matcher(vodItem.status).find()) ? View.VISIBLE : View.GONE);
            itemVodCardBinding.badgeView.setText(context.getString(R.string.vod_extras_media_group));
            TextView ratingView = itemVodCardBinding.ratingView;
            Double rating = vodItem.rating;
            if (rating != null) {
                ratingView.setVisibility(View.VISIBLE);
                // The rating is rounded to one decimal in the default locale, so 7.46 shows as ★
                // 7.5, and a null rating hides the view.
                ratingView.setText(String.format("\u2605 %.1f", Arrays.copyOf(new Object[]{rating}, 1)));
            } else {
                ratingView.setVisibility(View.GONE);
            }
            ImageView imageView = itemVodCardBinding.posterView;
            String posterUrl = vodItem.posterUrl;
            // A null or blank poster URL shows a placeholder without starting a load; otherwise
            // the load callbacks come from ContentLambda kind 0.
            if (posterUrl == null || StringsKt.isBlank(posterUrl)) {
                Intrinsics.checkNotNullExpressionValue(imageView, "ivPoster");
                VodPlaybackUtils.showPlaceholder(imageView);
            } else {
                Intrinsics.checkNotNullExpressionValue(imageView, "ivPoster");
                ImageLoader.load(imageView, posterUrl, new ContentLambda((Object) groupedPosterHolder, 0, (Object) vodItem));
            }
            // Focus styling: the card is focusable, its shadow is brought forward and fully shown
            // while the card has focus, and the card scales to 1.03 when focused or 0.95
            // otherwise.
            if (!groupedPosterHolder.touchMode || this.restoreFocus) {
                FrameLayout frameLayout = itemVodCardBinding.root;
                frameLayout.setFocusable(true);
                frameLayout.setFocusableInTouchMode(true);
                if (frameLayout.hasFocus()) {
                    itemVodCardBinding.shadowView.bringToFront();
                }
                itemVodCardBinding.shadowView.setAlpha(frameLayout.hasFocus() ? 1.0f : 0.0f);
                float scale = frameLayout.hasFocus() ? 1.03f : 0.95f;
                frameLayout.setScaleX(scale);
                frameLayout.setScaleY(scale);
                frameLayout.setOnClickListener(new DispatchClickListener(this, 3, vodItem));
                return;
            }
            // Touch styling: the card is not focusable, has no shadow and keeps its natural scale,
            // and the click is handled through the holder.
            FrameLayout frameLayout = itemVodCardBinding.root;
            frameLayout.setFocusable(false);
            frameLayout.setFocusableInTouchMode(false);
            itemVodCardBinding.shadowView.setAlpha(0.0f);
            frameLayout.setScaleX(1.0f);
            frameLayout.setScaleY(1.0f);
            frameLayout.setOnClickListener(new ClickDispatcher(groupedPosterHolder, this, vodItem, 1));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        if (viewType == 1) {
            // Header rows get a plain inflated layout wrapped in a HeaderHolder.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_section_header, parent, false);
            Intrinsics.checkNotNull(view);
            return new HeaderHolder(view);
        }
        ItemVodCardBinding binding = ItemVodCardBinding.inflate(LayoutInflater.from(parent.getContext()), parent);
        this.pool.track(binding);
        VodPlaybackUtils.bindMetaHolder(binding);
        Configuration configuration = parent.getContext().getResources().getConfiguration();
        // True on touch devices that are not televisions.
        boolean touchMode = (configuration.uiMode & Configuration.UI_MODE_TYPE_MASK) != Configuration.UI_MODE_TYPE_TELEVISION && configuration.touchscreen != Configuration.TOUCHSCREEN_NOTOUCH;
        // The flag is fixed per holder at creation, and the same value goes to both the focus
        // handler and the holder.
        FocusHandler focusHandler = new FocusHandler(touchMode, this, binding);
        FrameLayout frameLayout = binding.root;
        frameLayout.setOnFocusChangeListener(focusHandler);
        return new GroupedPosterHolder(binding, touchMode);
    }

    public final void setSections(List sections) {
        Intrinsics.checkNotNullParameter(sections, "sections");
        // Old rows are dropped first, so each call replaces the list rather than appending to it.
        this.items.clear();
        // Example: two sections of 3 and 2 items give 7 rows with headers (H, V, V, V, H, V, V)
        // and 5 rows without them.
        Iterator it = sections.iterator();
        while (it.hasNext()) {
            ResultSection resultSection = (ResultSection) it.next();
            if (this.showSectionHeaders) {
                this.items.add(new HeaderEntry(resultSection.title));
            }
            ArrayList entries = new ArrayList(CollectionsKt.collectionSizeOrDefault(resultSection.entries, 10));
            Iterator entryIterator = resultSection.entries.iterator();
            while (entryIterator.hasNext()) {
                entries.add(new VodEntry((VodItem) entryIterator.next()));
            }
            this.items.addAll(entries);
        }
        // Full refresh, because the old and new rows are not diffed, so there are no per-item
        // change animations.
        notifyDataSetChanged();
    }
}
