/*
 * A no-argument action whose invoke branches on kind. Kinds 0 and 1, from the first constructor,
 * both call updateCategorySelection on the activity with the captured row, label and key. Kind 2,
 * from the second constructor, fills a history card's poster by showing a placeholder or starting
 * a poster load through the adapter. The three Object fields hold different types per kind, and
 * invoke casts them back.
 */
package app.playback;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralera.client.ui.live.PlayerActivity;

import app.history.PlayHistoryAdapter;
import app.history.PlayHistoryCardHolder;
import app.history.PosterLoadCallback;
import app.vod.VodPlaybackUtils;

public final class CategoryUpdateAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final String categoryKey;
    public final int kind;
    public final Object activity;
    public final Object layout;
    public final Object view;

    public CategoryUpdateAction(PlayerActivity activity, LinearLayout row, TextView label, String key, int kind) {
        super(0);
        this.kind = kind;
        this.activity = activity;
        this.layout = row;
        this.view = label;
        this.categoryKey = key;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ((PlayerActivity) this.activity).updateCategorySelection((LinearLayout) this.layout, (TextView) this.view, this.categoryKey);
                return kotlin.Unit.INSTANCE;
            case 1:
                ((PlayerActivity) this.activity).updateCategorySelection((LinearLayout) this.layout, (TextView) this.view, this.categoryKey);
                return kotlin.Unit.INSTANCE;
            default:
                PlayHistoryCardHolder favoriteHolder = (PlayHistoryCardHolder) this.view;
                String posterUrl = this.categoryKey;
                // A placeholder is shown when there is no poster URL or when it equals the string
                // captured as currentUrl; for example posterUrl "p" with currentUrl "p" shows the
                // placeholder, while posterUrl "q" loads it.
                if (posterUrl == null || posterUrl.equals(this.activity)) {
                    ImageView imageView = favoriteHolder.binding.ivPoster;
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(imageView, "ivPoster");
                    VodPlaybackUtils.showPlaceholder(imageView);
                } else {
                    PlayHistoryAdapter favoriteAdapter = (PlayHistoryAdapter) this.layout;
                    PosterLoadCallback posterLoadCallback = new PosterLoadCallback(favoriteHolder, 0);
                    favoriteAdapter.getClass();
                    // Loads posterUrl into the holder, scaled CENTER_INSIDE, with a
                    // PosterLoadCallback built for the same holder.
                    PlayHistoryAdapter.loadPoster(posterLoadCallback, ImageView.ScaleType.CENTER_INSIDE, posterUrl, favoriteHolder);
                }
                return kotlin.Unit.INSTANCE;
        }
    }

    /**
     * Sets kind to 2 and stores currentUrl in activity, the adapter in layout and the holder in
     * view, the slots invoke reads for that kind.
     */
    public CategoryUpdateAction(String posterUrl, String currentUrl, PlayHistoryAdapter favoriteAdapter, PlayHistoryCardHolder favoriteHolder) {
        super(0);
        this.kind = 2;
        this.categoryKey = posterUrl;
        this.activity = currentUrl;
        this.layout = favoriteAdapter;
        this.view = favoriteHolder;
    }
}
