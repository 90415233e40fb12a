/*
 * Continuation that resumes FavoriteRepository.loadFavorites, carrying a result value, a
 * resume-state word and slots for a FavoriteVodStore, a Context and an insertion-ordered map.
 */
package app.belroria;

import android.content.Context;

import java.util.LinkedHashMap;

import app.vod.FavoriteVodStore;
import kotlin.coroutines.Continuation;

public final class LoadFavoritesContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object value;
    public final FavoriteRepository owner;

    public FavoriteVodStore prefs;

    public int resumeState;

    public Context context;

    public LinkedHashMap orderedMap;


    public LoadFavoritesContinuation(FavoriteRepository bookmarkRepository, Continuation continuation) {
        super(continuation);
        this.owner = bookmarkRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        // Sets the high bit of resumeState while keeping its low bits, then hands itself back to
        // loadFavorites.
        this.resumeState |= Integer.MIN_VALUE;
        return this.owner.loadFavorites(this);
    }
}
