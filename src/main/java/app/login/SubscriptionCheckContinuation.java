/*
 * Resume state for ItvLoginActivity.checkSubscriptionExpired. invokeSuspend stores the resumed
 * value in input, sets the sign bit of labelBits and calls the method again with this object,
 * which keeps savedActivity between steps.
 */
package app.login;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import com.dralera.client.ui.login.ItvLoginActivity;

/**
 * ItvLoginActivity.checkSubscriptionExpired 的挂起续体，保存挂起点之间的状态。
 */
public final class SubscriptionCheckContinuation extends ContinuationImpl {
    public final ItvLoginActivity activity;
    public Object input;
    public int labelBits;
    public ItvLoginActivity savedActivity;

    public SubscriptionCheckContinuation(ItvLoginActivity activity, Continuation continuation) {
        super(continuation);
        this.activity = activity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.input = obj;
        // The sign bit marks this as a resume, leaving the low bits for the label.
        this.labelBits |= Integer.MIN_VALUE;
        return this.activity.checkSubscriptionExpired(this);
    }
}
