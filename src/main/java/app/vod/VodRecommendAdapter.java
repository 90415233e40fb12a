package app.vod;

import app.billing.KeyDispatchListener;
import databinding.ItemVodCardBinding;
import decor.CardDecorator;
import image.ImageLoader;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import app.login.ClickDispatcher;
import app.login.DispatchClickListener;
import app.login.FocusChangeHandler2;
import model.VodItem;
import app.ui.search.ContentLambda;

import android.content.Context;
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

/**
 * Adapter for VOD recommendation cards. items is replaced as a whole, and focusEnabled changes how
 * touch-device holders are bound.
 */
public final class VodRecommendAdapter extends RecyclerView.Adapter {
    public List items;
    public final CardDecorator viewRecycler;
    public final Function0 onItemClick;
    public final Function1 onFocusChange;
    public boolean focusEnabled;

    public VodRecommendAdapter(
            VodDetailInitializer onItemClick,
            VodDetailCallback onFocusChange) {
        this.onItemClick = onItemClick;
        this.onFocusChange = onFocusChange;
        this.items = J3.u_2.b;
        this.viewRecycler = new CardDecorator(2);
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VodItemViewHolder displayItem = (VodItemViewHolder) holder;
        VodItem extrasGroup = (VodItem) items.get(position);
        // Touch handling applies only on a touch device while focusEnabled is false; with
        // focusEnabled true, even touch devices get focusable cards.
        boolean isTouchScreen = displayItem.isTv && !focusEnabled;
        ItemVodCardBinding binding = displayItem.binding;
        FrameLayout dataExtrasGroupTitle = (FrameLayout) binding.root;
        dataExtrasGroupTitle.setFocusable(!isTouchScreen);
        FrameLayout dataExtrasMediaGroupTitle = (FrameLayout) binding.root;
        dataExtrasMediaGroupTitle.setFocusableInTouchMode(!isTouchScreen);
        // Unfocused focusable cards rest at 95% scale; a card that already holds focus keeps its
        // current scale.
        if (!isTouchScreen && !dataExtrasMediaGroupTitle.hasFocus()) {
            dataExtrasMediaGroupTitle.setScaleX(0.95f);
            dataExtrasMediaGroupTitle.setScaleY(0.95f);
        }
        View extrasMediaGroupHeading = displayItem.itemView;
        extrasMediaGroupHeading.setNextFocusUpId(2131361945);
        TextView dataExtrasMediaGroupUrl = (TextView) binding.tvTitle;
        dataExtrasMediaGroupUrl.setText(extrasGroup.title);
        viewRecycler.decorate(binding);
        TextView handler = (TextView) binding.tvMeta;
        W3.h_2.d(handler, "tvMeta");
        Context context = dataExtrasMediaGroupTitle.getContext();
        W3.h_2.d(context, "getContext(...)");
        VodPlaybackUtils.setTextWithSize(handler, VodPlaybackUtils.describeItem(context, extrasGroup), 19.0f);
        ((TextView) binding.tvBadge).setVisibility((W3.h_2.a(extrasGroup.platform, "tv") && e4.p_2.g0(extrasGroup.status, "airing")) ? 0 : 8);
        ((TextView) binding.tvBadge).setText(dataExtrasMediaGroupTitle.getContext().getString(2131952392));
        // A null rating hides the view (GONE) and clears its text. Otherwise it shows a star and
        // one decimal in the default locale, e.g. 8.46 gives "★ 8.5", with a comma decimal in some
        // locales.
        Number date = extrasGroup.rating;
        ((TextView) binding.tvRating).setVisibility(date != null ? 0 : 8);
        String ratingText = date != null ? String.format("\u2605 %.1f", Arrays.copyOf(new Object[] { Double.valueOf(date.doubleValue()) }, 1)) : null;
        ((TextView) binding.tvRating).setText(ratingText == null ? "" : ratingText);

        ImageView key = (ImageView) binding.ivPoster;
        String str = extrasGroup.posterUrl;
        // A null URL, or one for which e4.p_2.h0 is true, gets the placeholder instead of a load.
        if (str != null && !e4.p_2.h0(str)) {
            W3.h_2.d(key, "ivPoster");
            ImageLoader.load(key, str, new ContentLambda(binding, 4, str));
        } else {
            W3.h_2.d(key, "ivPoster");
            VodPlaybackUtils.showPlaceholder(key);
        }
        View extrasGroupTitle2 = (View) binding.focusOverlay;
        // Touch cards hide the overlay and get only a click listener. Focusable cards show the
        // overlay while focused and also get a key listener. Both are set on each bind because
        // holders are reused.
        if (isTouchScreen) {
            extrasGroupTitle2.setAlpha(0.0f);
            extrasMediaGroupHeading.setOnClickListener(new ClickDispatcher(displayItem, this, extrasGroup, 2));
        } else {
            extrasGroupTitle2.setAlpha(extrasMediaGroupHeading.hasFocus() ? 1.0f : 0.0f);
            extrasMediaGroupHeading.setOnClickListener(new DispatchClickListener(this, 13, extrasGroup));
            extrasMediaGroupHeading.setOnKeyListener(new KeyDispatchListener(this, 6, displayItem));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int itemWidth;
        W3.h_2.e(parent, "parent");
        ItemVodCardBinding binding = ItemVodCardBinding.inflate(LayoutInflater.from(parent.getContext()), parent);
        FrameLayout key = (FrameLayout) binding.root;
        ViewGroup.LayoutParams lp = key.getLayoutParams();
        Context ctx = parent.getContext();
        W3.h_2.d(ctx, "getContext(...)");
        android.content.res.Resources r = ctx.getResources();
        DisplayMetrics dm = r.getDisplayMetrics();
        float w = W3.h_2.f(dm.widthPixels, 1.0f);
        int columns = 4;
        // card width: 3 or 4 columns in portrait, 3 to 6 by the width in dp otherwise
        if (ctx.getResources().getConfiguration().orientation == 1) {
            // Portrait uses 3 columns when width/height is below 0.5625, else 4; e.g. 720x1600
            // gives 0.45, so 720 / 3 = 240 px goes to X.p_2.N.
            itemWidth = X.p_2.N(w / (w / W3.h_2.f(dm.heightPixels, 1.0f) < 0.5625f ? 3 : columns));
        } else {
            // Landscape columns come from the width in dp: 1100 and up gives 6, 800 and up gives
            // 5, 600 and up keeps the initial 4, and below 600 gives 3.
            float widthDp = w / dm.density;
            if (widthDp >= 1100.0f) {
                columns = 6;
            } else if (widthDp >= 800.0f) {
                columns = 5;
            } else if (!(widthDp >= 600.0f)) {
                columns = 3;
            }
            // 180 dp is taken off before dividing. E.g. w 1920 and density 2 give 960 dp, so 5
            // columns, and the inner quotient is 1560 / 384 = 4.06 before X.p_2.N and W3.h_2.k.
            itemWidth = X.p_2.N((w - (dm.density * 180.0f)) / W3.h_2.k(X.p_2.N((w - (180.0f * dm.density)) / (w / columns)), 2, 5));
        }
        lp.width = itemWidth;
        key.setLayoutParams(lp);
        viewRecycler.attach(binding);
        VodPlaybackUtils.bindMetaHolder(binding);
        // Configuration.touchscreen 1 is TOUCHSCREEN_NOTOUCH, so the flag is true for any other
        // value, including TOUCHSCREEN_UNDEFINED (0).
        boolean isTouchScreen = parent.getContext().getResources().getConfiguration().touchscreen != 1;
        key.setFocusable(!isTouchScreen);
        key.setFocusableInTouchMode(!isTouchScreen);
        if (!isTouchScreen) {
            key.setScaleX(0.95f);
            key.setScaleY(0.95f);
        }
        // The focus listener is installed once per created view, not on each bind.
        key.setOnFocusChangeListener(new FocusChangeHandler2(binding, 6, this));
        // The touchscreen flag is stored in the holder; onBindViewHolder combines it with
        // focusEnabled.
        return new VodItemViewHolder(binding, isTouchScreen);
    }
}
