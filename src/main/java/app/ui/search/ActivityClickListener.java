/*
 * Routes a click to one of six static activity handlers, chosen by the kind fixed at construction.
 * Each handler gets the stored no-argument callback and the clicked view, and the listener keeps
 * no other state.
 */
package app.ui.search;

import android.view.View;

import com.dralera.client.ui.block.BlockingActivity;
import com.dralera.client.ui.itv.CorexHomeActivity;
import com.dralera.client.ui.ktv.KtvActivity;
import com.dralera.client.ui.search.SearchActivity;
import com.dralera.client.ui.vod.VodDetailActivity;

import kotlin.jvm.functions.Function0;

public final class ActivityClickListener implements View.OnClickListener {
    public final Function0 callback;
    public final int kind;

    @Override
    public final void onClick(View it) {
        switch (this.kind) {
            case 0:
                SearchActivity.invokeHistoryButtonClick(this.callback, it);
                return;
            case 1:
                VodDetailActivity.onDetailActionClick(this.callback, it);
                return;
            case 2:
                CorexHomeActivity.onCardClick(this.callback, it);
                return;
            case 3:
                BlockingActivity.onBlockingActionClick(this.callback, it);
                return;
            case 4:
                KtvActivity.onKtvActionClick(this.callback, it);
                return;
            // Any kind other than 0 to 4, negative values included, lands here instead of being
            // rejected, so a mistyped kind still runs this KTV handler.
            default:
                KtvActivity.onKtvSecondaryClick(this.callback, it);
                return;
        }
    }

    public ActivityClickListener(Function0 callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }
}
