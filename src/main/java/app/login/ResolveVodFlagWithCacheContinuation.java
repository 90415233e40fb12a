/*
 * Holds the suspended state of LoginActivity.resolveVodDisplayContentFlagWithCache. When resumed,
 * invokeSuspend stores the result in input, sets the top bit of labelBits and calls that method
 * again with this object, which keeps savedActivity and savedFlag between suspension points.
 */
package app.login;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import com.dralera.client.ui.login.LoginActivity;

/**
 * LoginActivity.resolveVodDisplayContentFlagWithCache 的挂起续体，保存挂起点之间的状态。
 */
public final class ResolveVodFlagWithCacheContinuation extends ContinuationImpl {
    public final LoginActivity activity;
    public LoginActivity savedActivity;
    public boolean savedFlag;
    public Object input;
    public int labelBits;

    public ResolveVodFlagWithCacheContinuation(LoginActivity activity, Continuation continuation) {
        super(continuation);
        this.activity = activity;
    }

    @Override
    public final Object invokeSuspend(Object input) {
        this.input = input;
        // The sign bit marks the call as a resume, while the low bits keep the label.
        this.labelBits |= Integer.MIN_VALUE;
        return this.activity.resolveVodDisplayContentFlagWithCache(this);
    }
}
