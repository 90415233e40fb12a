/*
 * Continuation that resumes FavoriteRepository.syncHistory. It holds the repository it calls, plus
 * slots for maps, a collection and its iterator, the current history and sync items, counters and
 * several long values.
 */
package app.belroria;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import kotlin.coroutines.Continuation;
import app.history.SyncItem;
import app.history.PlayHistoryItem;

public final class SyncContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object value;
    /**
     * The repository whose syncHistory is re-entered; the separate owner field is mutable and not
     * read here.
     */
    public final FavoriteRepository source;

    public int resumeState;

    public Map pending;

    public long timeA;

    public Collection items;

    public Iterator iterator;

    public long timeB;

    public PlayHistoryItem entry;

    public FavoriteRepository owner;

    public Map cache;

    public SyncItem item;

    public int count;

    public int index;

    public long timeC;

    public long sizeA;

    public long sizeB;

    public SyncContinuation(FavoriteRepository historyRepository, Continuation continuation) {
        super(continuation);
        this.source = historyRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        // Sets the high bit of resumeState without clearing the rest.
        this.resumeState |= Integer.MIN_VALUE;
        return this.source.syncHistory(this);
    }
}
