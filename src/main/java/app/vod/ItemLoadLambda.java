/*
 * Supplies the one-argument callbacks that the image loader and a request registry call into,
 * keeping each kind's inputs in the shared first, second, third and url slots. Each constructor
 * fixes its kind and fills the slots in its own order, and invoke casts them back by kind, so a
 * slot's type depends on which constructor made the instance.
 */
package app.vod;

import app.history.PlayHistoryCardHolder;
import app.history.PosterLoadCallback;
import app.belroria.ModeConfig;
import app.belroria.PendingResultSaver;
import app.belroria.RequestRegistry;
import app.ui.search.BranchedCallback;

import android.widget.ImageView;

import model.SectionItem;

/**
 * A one-argument callback. Kind 0 configures a ContentAdapter poster request, kind 1 launches a
 * PendingResultSaver, and kind 2 configures a PlayHistoryCardHolder image request.
 */
public final class ItemLoadLambda extends kotlin.jvm.internal.Lambda<Object> implements kotlin.jvm.functions.Function1<Object, Object> {
    public final int kind;
    public final Object first;
    public final Object second;
    /**
     * For kind 1 this slot carries the registry key rather than a URL.
     */
    public final String url;
    public final Object third;

    /**
     * Kind 0 is the poster request configured from ContentAdapter.onBindViewHolder.
     */
    public ItemLoadLambda(ItemViewHolder holder, ContentAdapter contentAdapter, SectionItem item, String url) {
        super(1);
        this.kind = 0;
        this.first = holder;
        this.second = contentAdapter;
        this.third = item;
        this.url = url;
    }

    public ItemLoadLambda(RequestRegistry requestRegistry, String key, ModeConfig modeConfig, kotlinx.coroutines.Job job) {
        super(1);
        this.kind = 1;
        this.first = requestRegistry;
        this.url = key;
        this.second = modeConfig;
        this.third = job;
    }

    /**
     * Kind 2 stores the holder in first and the action callback in third, the reverse of the
     * argument order.
     */
    public ItemLoadLambda(kotlin.jvm.functions.Function0 actionCallback, ImageView.ScaleType scaleType, String url, PlayHistoryCardHolder holder) {
        super(1);
        this.kind = 2;
        this.first = holder;
        this.second = scaleType;
        this.url = url;
        this.third = actionCallback;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0: {
                app.image.ImageRequestBuilder builder = (app.image.ImageRequestBuilder) obj;
                // Turning on memory, disk and network caching lets a card that is rebound after
                // scrolling reuse an image already fetched.
                app.image.CachePolicy policy = app.image.CachePolicy.ENABLED;
                builder.memoryCachePolicy = policy;
                builder.diskCachePolicy = policy;
                builder.networkCachePolicy = policy;
                ItemViewHolder holder = (ItemViewHolder) this.first;
                ContentAdapter adapter = (ContentAdapter) this.second;
                SectionItem item = (SectionItem) this.third;
                ItemBindLambda onSuccess = new ItemBindLambda(holder, adapter, item, 0);
                // Success goes to ItemBindLambda kind 0 and failure to PosterFailureLambda, which
                // also receives the url for its log line.
                app.image.ImageRequestBuilder.listener(builder, onSuccess, new PosterFailureLambda(holder, adapter, item, this.url));
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                RequestRegistry requestRegistry = (RequestRegistry) this.first;
                kotlinx.coroutines.CoroutineScope scope = requestRegistry.scope;
                kotlinx.coroutines.Job job = (kotlinx.coroutines.Job) this.third;
                ModeConfig modeConfig = (ModeConfig) this.second;
                // The saver is launched in the registry's own scope with an empty extra context
                // and default start, so it is scheduled at once. The captured job is handed to the
                // saver, not awaited here.
                kotlinx.coroutines.BuildersKt.launch(scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new PendingResultSaver(requestRegistry, this.url, modeConfig, job, null));
                return kotlin.Unit.INSTANCE;
            }
            default: {
                app.image.ImageRequestBuilder builder = (app.image.ImageRequestBuilder) obj;
                PlayHistoryCardHolder holder = (PlayHistoryCardHolder) this.first;
                PosterLoadCallback onStart = new PosterLoadCallback(holder, 2);
                ImageView.ScaleType scaleType = (ImageView.ScaleType) this.second;
                BranchedCallback onSuccess = new BranchedCallback(holder, 8, scaleType);
                // Start, success and error handlers are attached. The success handler receives the
                // scale type, and the error handler receives the url and the action callback.
                builder.listener(onStart, onSuccess, new BranchedCallback(this.url, 9, (kotlin.jvm.functions.Function0) this.third));
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
