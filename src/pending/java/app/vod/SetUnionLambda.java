package app.vod;

import java.util.Set;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

/**
 * Suspend lambda over two sets that returns J3.D_2.a0 of them without suspending.
 */
public final class SetUnionLambda extends SuspendLambda implements Function3 {
    public Set left;
    public Set right;

    public SetUnionLambda(Continuation continuation) {
        super(3, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        Set first = (Set) p1;
        Set second = (Set) p2;
        Continuation continuation = (Continuation) p3;
        // Each call builds a fresh instance, so concurrent calls never share left and right.
        SetUnionLambda lambda = new SetUnionLambda(continuation);
        lambda.left = first;
        lambda.right = second;
        return lambda.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        W3.h_2.q(result);
        return J3.D_2.a0(this.left, this.right);
    }
}
