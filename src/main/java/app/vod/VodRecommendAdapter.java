/*
 * Recycler adapter for VOD cards: it sizes each card to the screen and binds the item's title,
 * meta text, badge, rating and poster. onCreateViewHolder sets the card width and reads the
 * touch-screen flag once per holder. onBindViewHolder combines that flag with focusEnabled to pick
 * a mode. In touch mode the card gets a plain click listener and no focus scaling. In focus mode
 * the card is focusable, shrunk to 0.95 while unfocused, and gets click and key listeners. One
 * CardDecorator attaches to each new binding and decorates it on every bind. items starts as an
 * empty list and nothing here calls notify.
 */
package app.vod;

import com.dralera.client.R;
import app.billing.KeyDispatchListener;
import app.databinding.ItemVodCardBinding;
import app.ui.decor.CardDecorator;
import app.image.ImageLoader;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import app.login.ClickDispatcher;
import app.login.DispatchClickListener;
import app.login.TwoArgFocusChangeHandler;
import model.VodItem;
import app.ui.search.ContentLambda;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.List;

public final class VodRecommendAdapter extends RecyclerView.Adapter {
    /**
     * Each element is cast to VodItem in onBindViewHolder, so the list must hold only VodItem
     * elements.
     */
    public List items;
    public final CardDecorator cardDecorator;
    public final Function0 onItemClick;
    /** Up on a card goes here first (true = consumed): the key listener reads it by this name. */
    public final Function0 upHandler;
    public final Function1 onFocusChange;
    /**
     * When true, holders on a touch screen still bind in focus mode. The flag is read again on
     * each bind.
     */
    public boolean focusEnabled;

    public VodRecommendAdapter(
            Function0 onItemClick,
            Function1 onFocusChange) {
        this.onItemClick = onItemClick;
        this.upHandler = onItemClick;
        this.onFocusChange = onFocusChange;
        this.items = kotlin.collections.EmptyList.INSTANCE;
        // A single CardDecorator, built with argument 2, is shared by all holders: attach runs
        // once per created card and decorate runs on each bind.
        this.cardDecorator = new CardDecorator(2);
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VodItemViewHolder vodHolder = (VodItemViewHolder) holder;
        VodItem item = (VodItem) items.get(position);
        // Touch mode needs both a touch-screen holder and focusEnabled off; e.g. a touch-screen
        // holder with focusEnabled true binds in focus mode.
        boolean isTouchScreen = vodHolder.hasTouchScreen && !focusEnabled;
        ItemVodCardBinding binding = vodHolder.binding;
        binding.root.setFocusable(!isTouchScreen);
        FrameLayout card = binding.root;
        card.setFocusableInTouchMode(!isTouchScreen);
        // Only unfocused cards are shrunk, so a card rebound while it holds focus keeps its
        // current scale.
        if (!isTouchScreen && !card.hasFocus()) {
            card.setScaleX(0.95f);
            card.setScaleY(0.95f);
        }
        View itemView = vodHolder.itemView;
        // Pressing up from any card sends focus to the view with this id.
        itemView.setNextFocusUpId(R.id.vod_extras_heading_up);
        TextView titleView = binding.tvTitle;
        titleView.setText(item.title);
        cardDecorator.decorate(binding);
        TextView metaView = binding.tvMeta;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(metaView, "tvMeta");
        Context context = card.getContext();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        // describeItem builds the meta string from the item, and setTextWithSize applies it at
        // size 19.
        VodPlaybackUtils.setTextWithSize(metaView, VodPlaybackUtils.describeItem(context, item), 19.0f);
        // The badge shows only when platform equals "tv" and status contains "airing". areEqual
        // copes with a null platform, but a null status would throw here.
        binding.tvBadge.setVisibility((kotlin.jvm.internal.Intrinsics.areEqual(item.platform, "tv") && item.status.contains("airing")) ? View.VISIBLE : View.GONE);
        // The badge text is set whether or not the badge is visible.
        binding.tvBadge.setText(card.getContext().getString(R.string.vod_extras_media_group));
        Number rating = item.rating;
        binding.tvRating.setVisibility(rating != null ? View.VISIBLE : View.GONE);
        // The format uses the default locale, so the decimal mark may be a comma; e.g. 7.46
        // becomes the star followed by 7.5.
        String ratingText = rating != null ? String.format("\u2605 %.1f", Arrays.copyOf(new Object[] { Double.valueOf(rating.doubleValue()) }, 1)) : null;
        // A null rating sets empty text, so a recycled holder never keeps the previous item's
        // rating.
        binding.tvRating.setText(ratingText == null ? "" : ratingText);

        ImageView posterView = binding.ivPoster;
        String posterUrl = item.posterUrl;
        // A null or blank URL gets the placeholder instead of a load.
        if (posterUrl != null && !kotlin.text.StringsKt.isBlank(posterUrl)) {
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(posterView, "ivPoster");
            ImageLoader.load(posterView, posterUrl, new ContentLambda(binding, 4, posterUrl));
        } else {
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(posterView, "ivPoster");
            VodPlaybackUtils.showPlaceholder(posterView);
        }
        View focusOverlay = binding.focusOverlay;
        // Touch mode hides the focus overlay and sets only a click listener. Focus mode shows the
        // overlay only when the item view holds focus, and sets both a click listener and a key
        // listener.
        if (isTouchScreen) {
            focusOverlay.setAlpha(0.0f);
            itemView.setOnClickListener(new ClickDispatcher(vodHolder, this, item, 2));
        } else {
            focusOverlay.setAlpha(itemView.hasFocus() ? 1.0f : 0.0f);
            itemView.setOnClickListener(new DispatchClickListener(this, 13, item));
            itemView.setOnKeyListener(new KeyDispatchListener(this, 6, vodHolder));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int itemWidth;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(parent, "parent");
        ItemVodCardBinding binding = ItemVodCardBinding.inflate(LayoutInflater.from(parent.getContext()), parent);
        FrameLayout card = binding.root;
        // Only the width of these layout params is changed. Height and margins keep their inflated
        // values.
        ViewGroup.LayoutParams lp = card.getLayoutParams();
        Context ctx = parent.getContext();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(ctx, "getContext(...)");
        android.content.res.Resources r = ctx.getResources();
        DisplayMetrics dm = r.getDisplayMetrics();
        // Width is floored at 1 px here and height is floored the same way below, so neither ratio
        // can divide by zero.
        float w = Math.max(dm.widthPixels, 1.0f);
        // 4 is the portrait default, and in landscape it is kept from 600 dp up to just under 800
        // dp.
        int columns = 4;
        // card width: 3 or 4 columns in portrait, 3 to 6 by the width in dp otherwise
        if (ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait uses 3 columns when width/height is below 0.5625, else 4; e.g. 720x1600
            // gives 0.45, so 720 / 3 = 240 px is rounded.
            itemWidth = Math.round(w / (w / Math.max(dm.heightPixels, 1.0f) < 0.5625f ? 3 : columns));
        } else {
            // Landscape columns by width in dp: 6 from 1100, 5 from 800, 4 from 600, otherwise 3;
            // e.g. 700 dp keeps 4.
            float widthDp = w / dm.density;
            if (widthDp >= 1100.0f) {
                columns = 6;
            } else if (widthDp >= 800.0f) {
                columns = 5;
            } else if (!(widthDp >= 600.0f)) {
                columns = 3;
            }
            // 180 dp is taken off before dividing. E.g. w 1920 and density 2 give 960 dp, so 5
            // columns, and the inner quotient is 1560 / 384 = 4.06 before rounding and the 2..5 clamp.
            itemWidth = Math.round((w - (dm.density * 180.0f)) / kotlin.ranges.RangesKt.coerceIn(Math.round((w - (180.0f * dm.density)) / (w / columns)), 2, 5));
        }
        // In the 1920 px example the inner quotient rounds to 4, which lies inside the clamp, so
        // the card is 1560 / 4 = 390 px wide.
        lp.width = itemWidth;
        card.setLayoutParams(lp);
        // attach runs only here, once per created card; onBindViewHolder calls decorate on every
        // bind.
        cardDecorator.attach(binding);
        VodPlaybackUtils.bindMetaHolder(binding);
        // The flag is true for any value other than TOUCHSCREEN_NOTOUCH, including
        // TOUCHSCREEN_UNDEFINED.
        boolean isTouchScreen = parent.getContext().getResources().getConfiguration().touchscreen != Configuration.TOUCHSCREEN_NOTOUCH;
        // These focus settings are only the creation-time default. onBindViewHolder sets them
        // again from this same flag together with focusEnabled.
        card.setFocusable(!isTouchScreen);
        card.setFocusableInTouchMode(!isTouchScreen);
        // Non-touch cards start at 0.95, the same unfocused scale that binding applies.
        if (!isTouchScreen) {
            card.setScaleX(0.95f);
            card.setScaleY(0.95f);
        }
        card.setOnFocusChangeListener(new TwoArgFocusChangeHandler(binding, 6, this));
        // The flag is kept in the holder so each bind can read it without checking the
        // configuration again.
        return new VodItemViewHolder(binding, isTouchScreen);
    }
}
