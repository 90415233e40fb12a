/*
 * Keeps the suspended state of SourceResolver.resolveSources: an iterator with its current
 * element, a Function2 block, a collector, a resolver reference and the resumed result. When
 * resumed, it stores the result, sets the sign bit of label and calls resolveSources again with a
 * null first argument and itself.
 */
package app.playback;

import java.util.Iterator;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function2;

public final class SourceIterationContinuation extends ContinuationImpl {
    public Function2 block;
    public n4.a_2 collector;
    public Object current;
    public Iterator iterator;
    public int label;
    public final SourceResolver owner;
    public Object result;
    public SourceResolver resolver;

    public SourceIterationContinuation(
            SourceResolver sourceResolver,
            Continuation continuation) {
        super(continuation);
        this.owner = sourceResolver;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.resolveSources(null, this);
    }
}
