/*
 * Each invoke builds a fresh instance that holds both sets, then runs its body at once. Calls
 * therefore share no state, and the result is returned directly rather than through a suspension.
 */
package app.vod;

import java.util.Set;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

/**
 * Suspend lambda over two sets that returns their union (SetsKt.plus) without suspending.
 */
public final class SetUnionLambda extends SuspendLambda implements Function3<Set, Set, Continuation<? super Set>, Object> {
    public Set left;
    public Set right;

    public SetUnionLambda(Continuation continuation) {
        super(3, continuation);
    }

    @Override
    public final Object invoke(Set first, Set second, Continuation<? super Set> continuation) {
        // A new instance per call keeps left and right from leaking between concurrent
        // invocations.
        SetUnionLambda lambda = new SetUnionLambda(continuation);
        lambda.left = first;
        lambda.right = second;
        return lambda.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // The incoming result here is always Unit, so this never throws on this path.
        kotlin.ResultKt.throwOnFailure(result);
        // An element present in both sets appears once in the result.
        return kotlin.collections.SetsKt.plus(this.left, (Iterable) this.right);
    }
}
