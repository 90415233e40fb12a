/*
 * Holds the state of a suspended SearchActivity.prepareTitleInitials call: the resumed result and
 * a label. On resumption it calls that method again with itself.
 */
package app.ui.search;

import com.dralera.client.ui.search.SearchActivity;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TitleInitialsContinuation extends ContinuationImpl {
    public SearchActivity searchActivity;
    public Object result;
    public int label;
    public final SearchActivity owner;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the top bit of label before re-entering; the lower bits are left as they were.
        this.label |= Integer.MIN_VALUE;
        // The first argument is null; everything the call needs is carried by this object.
        return this.owner.prepareTitleInitials(null, this);
    }

    public TitleInitialsContinuation(SearchActivity searchActivity, Continuation continuation) {
        super(continuation);
        this.owner = searchActivity;
    }
}
