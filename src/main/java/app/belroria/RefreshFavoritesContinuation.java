/*
 * Continuation that resumes FavoriteRepository.refreshFavorites, holding a result value, a
 * resume-state word and a second repository slot.
 */
package app.belroria;

import kotlin.coroutines.Continuation;

public final class RefreshFavoritesContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object value;
    public final FavoriteRepository owner;

    public FavoriteRepository cachedOwner;

    public int resumeState;

    public RefreshFavoritesContinuation(FavoriteRepository bookmarkRepository, Continuation continuation) {
        super(continuation);
        this.owner = bookmarkRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        this.resumeState |= Integer.MIN_VALUE;
        // Sets the high bit of resumeState, then re-enters refreshFavorites with 0L, false and
        // this object.
        return this.owner.refreshFavorites(0L, false, this);
    }
}
