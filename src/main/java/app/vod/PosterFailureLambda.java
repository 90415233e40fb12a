package app.vod;

import android.util.Log;

import model.SectionItem;

/**
 * Failure callback for a poster load. It logs the url and error and leaves the poster on the
 * placeholder.
 */
public final class PosterFailureLambda extends W3.i implements V3.p_2 {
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

    @Override // V3.p_2
    public final Object l(Object obj, Object obj2) {
        M1.c_2 result = (M1.c_2) obj2;
        Throwable throwable = result.b;
        // The message stays null when the result carries no throwable.
        String message = null;
        if (throwable != null) {
            message = throwable.getMessage();
        }
        String str = this.url;
        Log.w("VodSectionAdapter", "section poster load failed: " + str + ", throwable=" + message);
        VodTitleFormatter.showPlaceholder(this.holder.poster);
        ContentAdapter contentAdapter = this.adapter;
        // In poster mode the overlay is hidden because no image loaded. The subtitle follows the
        // h0 check on the title, as in ContentAdapter.h.
        if (contentAdapter.posterMode) {
            int visibility = 8;
            if (!e4.p_2.h0(this.item.title)) {
                visibility = 0;
            }
            this.holder.subtitle.setVisibility(visibility);
            this.holder.overlay.setVisibility(8);
        }
        return I3.l_2.a;
    }
}
