/*
 * Holds the suspended state of the fragment's loadFilterCategories coroutine: its iteration
 * locals, last result and resume label. When resumed, it re-enters that method with itself as the
 * continuation.
 */
package app.vod;

import com.dralera.client.ui.vod.VodCategoryPlaylistFragment;

import java.util.Collection;
import java.util.Iterator;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadFilterCategoriesContinuation extends ContinuationImpl {
    public kotlin.jvm.functions.Function2 collector;
    public Collection items;
    public Iterator iterator;
    public Collection destination;
    public Object result;
    public int label;
    public final VodCategoryPlaylistFragment fragment;

    public LoadFilterCategoriesContinuation(VodCategoryPlaylistFragment fragment, Continuation completion) {
        super(completion);
        this.fragment = fragment;
    }

    @Override
    public final Object invokeSuspend(Object arg) {
        this.result = arg;
        // Setting the sign bit of label marks this call as a resumption, so loadFilterCategories
        // continues with this object rather than starting over.
        this.label |= Integer.MIN_VALUE;
        return this.fragment.loadFilterCategories(null, null, this);
    }
}
