/*
 * Handles a failed card image load: it logs the url with the error message, puts the placeholder
 * into the poster, and in poster mode resets the subtitle and overlay to match.
 */
package app.vod;

import android.util.Log;
import android.view.View;

import model.SectionItem;

public final class PosterFailureLambda extends kotlin.jvm.internal.Lambda<Object> implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final ContentAdapter adapter;
    public final ItemViewHolder holder;
    public final SectionItem item;
    public final String url;

    public PosterFailureLambda(ItemViewHolder itemViewHolder, ContentAdapter contentAdapter, SectionItem section, String str) {
        super(2);
        this.url = str;
        this.holder = itemViewHolder;
        this.adapter = contentAdapter;
        this.item = section;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The second argument is the failure. When it is not a Throwable, the log shows
        // throwable=null.
        Throwable throwable = obj2 instanceof Throwable ? (Throwable) obj2 : null;
        String message = null;
        if (throwable != null) {
            message = throwable.getMessage();
        }
        String str = this.url;
        Log.w("VodSectionAdapter", "section poster load failed: " + str + ", throwable=" + message);
        // The placeholder matches what onBindViewHolder shows for a blank url, so a failed load
        // and a missing url look the same.
        VodTitleFormatter.showPlaceholder(this.holder.poster);
        ContentAdapter contentAdapter = this.adapter;
        // In poster mode the overlay is hidden because no image loaded. The subtitle shows only
        // for a non-blank title, as in ContentAdapter.onBindViewHolder.
        if (contentAdapter.posterMode) {
            int visibility = View.GONE;
            if (!kotlin.text.StringsKt.isBlank(this.item.title)) {
                visibility = View.VISIBLE;
            }
            this.holder.subtitle.setVisibility(visibility);
            this.holder.overlay.setVisibility(View.GONE);
        }
        return kotlin.Unit.INSTANCE;
    }
}
