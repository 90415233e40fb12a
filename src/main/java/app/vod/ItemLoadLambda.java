package app.vod;

import app.history.FavoriteHolder;
import app.history.PosterLoadCallback;
import app.belroria.ModeConfig;
import app.belroria.PendingResultSaver;
import app.belroria.RequestRegistry;
import app.ui.search.BranchedCallback;

import android.widget.ImageView;

import model.SectionItem;

/**
 * A one-argument callback. Kind 0 configures a ContentAdapter poster request, kind 1 launches a
 * PendingResultSaver, and kind 2 configures a FavoriteHolder image request.
 */
public final class ItemLoadLambda extends W3.i implements V3.l_2 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final String url;
    public final Object third;

    public ItemLoadLambda(ItemViewHolder holder, ContentAdapter contentAdapter, SectionItem item, String str) {
        super(1);
        this.kind = 0;
        this.first = holder;
        this.second = contentAdapter;
        this.third = item;
        this.url = str;
    }

    public ItemLoadLambda(RequestRegistry requestRegistry, String str, ModeConfig modeConfig, f4.f0_2 job) {
        super(1);
        this.kind = 1;
        this.first = requestRegistry;
        this.url = str;
        this.second = modeConfig;
        this.third = job;
    }

    /**
     * Fields are stored in a different order from the parameters. first is the holder and third is
     * the action callback, which kind 2 relies on.
     */
    public ItemLoadLambda(V3.a_2 actionCallback, ImageView.ScaleType scaleType, String str, FavoriteHolder holder) {
        super(1);
        this.kind = 2;
        this.first = holder;
        this.second = scaleType;
        this.url = str;
        this.third = actionCallback;
    }

    @Override // V3.l_2
    public final Object c(Object obj) {
        switch (this.kind) {
            case 0: {
                K1.b_2 builder = (K1.b_2) obj;
                // All three policy fields of the request builder are set to ENABLED.
                M1.a_2 policy = M1.a_2.ENABLED;
                builder.b = policy;
                builder.c = policy;
                builder.d = policy;
                ItemViewHolder holder = (ItemViewHolder) this.first;
                ContentAdapter adapter = (ContentAdapter) this.second;
                SectionItem item = (SectionItem) this.third;
                // The success and failure callbacks capture the same holder, adapter and item. The
                // failure side also gets the url, which it logs.
                ItemBindLambda onSuccess = new ItemBindLambda(holder, adapter, item, 0);
                K1.b_2.c(builder, onSuccess, new PosterFailureLambda(holder, adapter, item, this.url), 1);
                return I3.l_2.a;
            }
            case 1: {
                RequestRegistry requestRegistry = (RequestRegistry) this.first;
                f4.z_2 scope = requestRegistry.scope;
                f4.f0_2 job = (f4.f0_2) this.third;
                ModeConfig modeConfig = (ModeConfig) this.second;
                // The saver runs in the registry's scope, so its lifetime follows that scope, not
                // the caller's.
                f4.C_2.u(scope, null, null, new PendingResultSaver(requestRegistry, this.url, modeConfig, job, null), 3);
                return I3.l_2.a;
            }
            default: {
                K1.b_2 builder = (K1.b_2) obj;
                FavoriteHolder holder = (FavoriteHolder) this.first;
                PosterLoadCallback onStart = new PosterLoadCallback(holder, 2);
                ImageView.ScaleType scaleType = (ImageView.ScaleType) this.second;
                BranchedCallback onSuccess = new BranchedCallback(holder, 8, scaleType);
                // The last callback carries the url and the action callback; the first two carry
                // the holder.
                builder.b(onStart, onSuccess, new BranchedCallback(this.url, 9, (V3.a_2) this.third));
                return I3.l_2.a;
            }
        }
    }
}
