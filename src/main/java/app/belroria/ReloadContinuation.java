/*
 * Continuation that resumes FavoriteRepository.reload, holding a result value, a resume-state word
 * and a second repository slot.
 */
package app.belroria;

import kotlin.coroutines.Continuation;

public final class ReloadContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object value;
    public final FavoriteRepository owner;

    public FavoriteRepository cachedOwner;

    public int resumeState;

    public ReloadContinuation(FavoriteRepository bookmarkRepository, Continuation continuation) {
        super(continuation);
        this.owner = bookmarkRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        this.resumeState |= Integer.MIN_VALUE;
        // Sets the high bit of resumeState, keeping the rest, then re-enters reload with itself.
        return this.owner.reload(this);
    }
}
