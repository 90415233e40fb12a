/*
 * Carries LoginEventHandler.handleEvent across suspension. invokeSuspend saves the resumed value,
 * sets the sign bit of labelBits and calls handleEvent again with a null event and this
 * continuation, which holds repo and store between steps.
 */
package app.login;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import app.data.AppPreferences;

/**
 * LoginEventHandler.handleEvent 的挂起续体，保存挂起点之间的状态。
 */
public final class StoreLoadContinuation extends ContinuationImpl {
    public final LoginEventHandler owner;

    public Object input;

    public int labelBits;

    public LoginEventHandler repo;

    public AppPreferences store;

    public StoreLoadContinuation(LoginEventHandler owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object input) {
        this.input = input;
        // The set sign bit tells handleEvent it is resuming; the low bits hold its label.
        this.labelBits |= Integer.MIN_VALUE;
        return this.owner.handleEvent(null, this);
    }
}
