package app.history;


import app.vod.VodPlaybackUtils;

/**
 * Every kind does the same: it puts the placeholder into this holder's poster (also as an image request's start
 * listener).
 */
public final class PosterLoadCallback extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0, kotlin.jvm.functions.Function1 {
    public final int kind;
    public final PlayHistoryCardHolder holder;

    public PosterLoadCallback(PlayHistoryCardHolder holder, int kind) {
        super(0);
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final Object invoke(Object request) {
        // As an image request's start listener: the request does not change what is shown.
        return invoke();
    }

    @Override
    public final Object invoke() {
        // The kind does not change the result; all branches show the placeholder.
        switch (this.kind) {
            case 0:
                VodPlaybackUtils.showPlaceholder(this.holder.binding.poster);
                return kotlin.Unit.INSTANCE;
            case 1:
                VodPlaybackUtils.showPlaceholder(this.holder.binding.poster);
                return kotlin.Unit.INSTANCE;
            default:
                VodPlaybackUtils.showPlaceholder(this.holder.binding.poster);
                return kotlin.Unit.INSTANCE;
        }
    }
}
