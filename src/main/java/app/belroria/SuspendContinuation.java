/*
 * Holds suspended state for FavoriteRepository.load. On resume it stores the result, sets label's
 * top bit and calls load again with itself.
 */
package app.belroria;

public final class SuspendContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public FavoriteRepository L$0;
    public int label;
    public final FavoriteRepository owner;
    public Object result;

    public SuspendContinuation(FavoriteRepository owner, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Label 1 becomes Integer.MIN_VALUE + 1; the lower bits are kept.
        this.label |= Integer.MIN_VALUE;
        return this.owner.load(this);
    }
}
