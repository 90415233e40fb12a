/*
 * Binds a list of SectionItem entries into focusable cards for a RecyclerView, either as wide
 * banners (posterMode) or as plain cards. onCreateViewHolder inflates the layout for the mode and
 * attaches the key and focus listeners once per view. onBindViewHolder then fills the text, badge
 * and rating, and either shows a placeholder or starts an image load whose ItemLoadLambda
 * callbacks later adjust the same holder. touchModeSource is read on every bind, so a change in it
 * takes effect as rows rebind.
 */
package app.vod;

import com.dralera.client.R;
import app.billing.KeyDispatchListener;
import app.login.DispatchClickListener;
import app.login.FocusChangeDispatcher;
import app.ui.search.SectionItemListener;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;


import app.image.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import model.SectionItem;

public final class ContentAdapter extends androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder> {
    /**
     * The adapter keeps this list reference rather than a copy. onBindViewHolder reads it by
     * position and casts each entry to SectionItem, and getItemCount reports its size directly.
     */
    public final List items;

    public final kotlin.jvm.functions.Function1 onClick;
    public final boolean posterMode;
    public final kotlin.jvm.functions.Function1 decorator;
    public final kotlin.jvm.functions.Function0 touchModeSource;
    public final kotlin.jvm.functions.Function1 onBind;
    public final boolean handlesLeftRight;
    public final kotlin.jvm.functions.Function1 extraA;
    public final kotlin.jvm.functions.Function1 extraB;
    /** Up and Down on an item go to these first (the key listener reads them by these names). */
    public final kotlin.jvm.functions.Function1 upHandler;
    public final kotlin.jvm.functions.Function1 downHandler;

    /**
     * defaults is a bit mask that replaces arguments with fallbacks: bit 4 forces posterMode
     * false, 16 nulls decorator, 64 nulls extraA and 128 nulls extraB. For example, defaults = 20
     * (4 + 16) gives a card-mode adapter with no decorator, whatever was passed.
     */
    public ContentAdapter(List items, kotlin.jvm.functions.Function1 onClick, boolean posterMode, kotlin.jvm.functions.Function0 touchModeSource, SectionItemListener decorator, kotlin.jvm.functions.Function1 onBind, ItemViewClickHandler extraA, ItemViewClickHandler extraB, boolean handlesLeftRight, int defaults) {
        super();
        posterMode = (defaults & 4) != 0 ? false : posterMode;
        decorator = (defaults & 16) != 0 ? null : decorator;
        extraA = (defaults & 64) != 0 ? null : extraA;
        extraB = (defaults & 128) != 0 ? null : extraB;
        this.items = items;
        this.onClick = onClick;
        this.posterMode = posterMode;
        this.touchModeSource = touchModeSource;
        this.decorator = decorator;
        this.onBind = onBind;
        this.extraA = extraA;
        this.extraB = extraB;
        // upHandler and downHandler are the same objects as extraA and extraB, so bit 64 also
        // leaves Up with no handler and bit 128 leaves Down with none.
        this.upHandler = extraA;
        this.downHandler = extraB;
        this.handlesLeftRight = handlesLeftRight;
    }

    /** Nudges a focused item sideways and scales it briefly, then restores it. */
    public static void animateFocus(View view, boolean toRight) {
        // A focused view peaks at 1.03 * 1.02 ≈ 1.05 scale, any other at 1.02, before the end
        // action receives focusScale.
        float focusScale;
        if (view.hasFocus()) {
            focusScale = 1.03f;
        } else {
            focusScale = 1.0f;
        }
        // 14 dp in pixels, e.g. 28 px at density 2. toRight picks right (positive) or left.
        float offset = 14.0f * view.getResources().getDisplayMetrics().density;
        float translation = toRight ? offset : -offset;
        // Cancelling first drops a nudge still running from an earlier key press, whose end action
        // then does not run, so only this animation's ResetScaleRunnable restores the view.
        view.animate().cancel();
        view.animate().translationX(translation).scaleX(focusScale * 1.02f).scaleY(focusScale * 1.02f).setDuration(70L).withEndAction(new ResetScaleRunnable(view, focusScale)).start();
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder viewHolder, int position) {
        ContentAdapter contentAdapter = this;
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        SectionItem item = (SectionItem) contentAdapter.items.get(position);
        boolean touchEnabled = (Boolean) contentAdapter.touchModeSource.invoke();
        View view = holder.itemView;
        // touchOnly is true when the device is in touch mode but this list does not take touch
        // focus. Further down it suppresses the focus overlay and resets any leftover scale.
        boolean touchOnly = view.isInTouchMode() && !touchEnabled;
        view.setFocusable(true);
        // Items are always focusable for key navigation, while focus in touch mode follows the
        // touchEnabled value read on this bind.
        view.setFocusableInTouchMode(touchEnabled);
        if (contentAdapter.posterMode && position == 0) {
            long id = item.id;
        }

        ImageView posterView = holder.poster;
        if (contentAdapter.posterMode) {
            ViewGroup.LayoutParams layoutParams = posterView.getLayoutParams();
            androidx.constraintlayout.widget.ConstraintLayout.LayoutParams lp = layoutParams instanceof androidx.constraintlayout.widget.ConstraintLayout.LayoutParams ? (androidx.constraintlayout.widget.ConstraintLayout.LayoutParams) layoutParams : null;
            if (lp != null) {
                // The first two positions get a 64:27 ratio, the rest 16:9. This applies only when
                // the params are ConstraintLayout params.
                lp.dimensionRatio = position < 2 ? "H,64:27" : "H,16:9";
                posterView.setLayoutParams(lp);
            }
        }

        TextView titleView = holder.title;
        titleView.setText(item.title);

        // In card mode the parts are joined with " · ". For example, year 2021, type tv and 12
        // episodes give "2021 · 剧集·12集".
        ArrayList<String> subtitleParts = new ArrayList<>();
        Number year = item.year;
        if (year != null) {
            subtitleParts.add(String.valueOf(year.intValue()));
        }
        String type = item.type;
        // This switches on the string's hash and checks equals in each case. A type whose hash
        // matches a case but whose text differs falls through the later cases to default, which
        // adds the raw type unless it is blank.
        switch (type.hashCode()) {
            case 3714:
                if (type.equals("tv")) {
                    Number episodeCount = item.episodeCount;
                    String episodeSuffix;
                    // The episode suffix ("·12集") is empty when episodeCount is null.
                    if (episodeCount == null || (episodeSuffix = "·" + episodeCount.intValue() + "集") == null) {
                        episodeSuffix = "";
                    }
                    subtitleParts.add("剧集".concat(episodeSuffix));
                    break;
                }
            case 92962932:
                if (type.equals("anime")) {
                    subtitleParts.add("动漫");
                    break;
                }
            case 236789832:
                if (type.equals("variety")) {
                    subtitleParts.add("综艺");
                    break;
                }
            case 104087344:
                if (type.equals("movie")) {
                    subtitleParts.add("电影");
                    break;
                }
            default:
                if (!kotlin.text.StringsKt.isBlank(type)) {
                    subtitleParts.add(type);
                    break;
                }
        }

        TextView subtitleView = holder.subtitle;
        // In poster mode the subtitle view carries the title and the title view is hidden, so the
        // subtitleParts built above are not shown.
        if (contentAdapter.posterMode) {
            subtitleView.setText(item.title);
            titleView.setVisibility(View.GONE);
        } else {
            subtitleView.setText(android.text.TextUtils.join(" · ", subtitleParts));
            titleView.setVisibility(View.VISIBLE);
        }

        // Poster mode loads bannerUrl and card mode loads posterUrl. The same url drives the
        // overlay check here and the load or placeholder below.
        String url = contentAdapter.posterMode ? item.bannerUrl : item.posterUrl;
        boolean titleEmpty = kotlin.text.StringsKt.isBlank(item.title);
        boolean hasPoster = contentAdapter.posterMode && !titleEmpty;
        View overlay = holder.overlay;
        if (contentAdapter.posterMode) {
            // These visibilities are provisional. The placeholder branch below and the image
            // callbacks set them again once the load outcome is known.
            subtitleView.setVisibility(hasPoster ? View.VISIBLE : View.GONE);
            overlay.setVisibility(url != null && !kotlin.text.StringsKt.isBlank(url) ? View.VISIBLE : View.GONE);
        } else {
            subtitleView.setVisibility(View.VISIBLE);
            overlay.setVisibility(View.VISIBLE);
        }

        int updatingVisibility = View.GONE;
        // The updating badge shows only for type tv with isUpdating set, but its text is set on
        // every bind regardless.
        if (type.equals("tv") && item.isUpdating) {
            updatingVisibility = View.VISIBLE;
        }
        TextView updatingLabel = holder.updatingLabel;
        updatingLabel.setVisibility(updatingVisibility);
        updatingLabel.setText("更新中");

        TextView ratingView = holder.rating;
        Double rating = item.getRating();
        if (rating != null) {
            ratingView.setVisibility(View.VISIBLE);
            // The rating shows with one decimal place, e.g. 7.46 shows as ★ 7.5 in an English
            // locale, and a null rating hides the view.
            ratingView.setText(String.format("★ %.1f", Arrays.copyOf(new Object[]{rating}, 1)));
        } else {
            ratingView.setVisibility(View.GONE);
        }

        if (url == null || kotlin.text.StringsKt.isBlank(url)) {
            VodTitleFormatter.showPlaceholder(posterView);
            if (contentAdapter.posterMode) {
                subtitleView.setVisibility(kotlin.text.StringsKt.isBlank(item.title) ? View.GONE : View.VISIBLE);
                overlay.setVisibility(View.GONE);
            }
        } else {
            // ItemLoadLambda enables caching on the request and attaches ItemBindLambda for
            // success and PosterFailureLambda for failure. Both are bound to this holder and item.
            ImageLoader.load(posterView, url, new ItemLoadLambda(holder, contentAdapter, item, url));
        }

        // The focus overlay is opaque only for a focused view outside touch-only mode. Setting it
        // on every bind overrides whatever a recycled view carried.
        float focusOverlayAlpha = (!touchOnly && view.hasFocus()) ? 1.0f : 0.0f;
        holder.focusOverlay.setAlpha(focusOverlayAlpha);

        if (touchOnly) {
            view.animate().cancel();
            view.setScaleX(1.0f);
            view.setScaleY(1.0f);
        }

        // Clearing the touch listener and setting a new click listener on every bind ties the
        // click to the item now at this position, not to the one the recycled view showed before.
        view.setOnTouchListener(null);
        view.setOnClickListener(new DispatchClickListener(contentAdapter, 5, item));
    }

    @Override
    public final androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout follows posterMode, so one adapter uses a single layout for every position,
        // and viewType plays no part.
        int layoutId = this.posterMode ? R.layout.design_text_input_end_icon : R.layout.design_navigation_menu_item;
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        // The key and focus listeners are attached once per created view and capture the adapter,
        // not an item, so they need no replacement when the view is rebound.
        view.setOnKeyListener(new KeyDispatchListener(this, 4, view));
        view.setOnFocusChangeListener(new FocusChangeDispatcher(3, this));
        return new ItemViewHolder(view);
    }
}
