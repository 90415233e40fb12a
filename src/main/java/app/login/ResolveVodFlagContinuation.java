package app.login;

import com.dralera.client.ui.login.LoginActivity;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation state of {@code LoginActivity.resolveVodDisplayContentFlagFromApi}.
 */
public final class ResolveVodFlagContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final LoginActivity activity;

    public ResolveVodFlagContinuation(LoginActivity activity, Continuation completion) {
        super(completion);
        this.activity = activity;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // The resumed value is stored before re-entering, so the suspend function reads it from
        // this object.
        this.result = result;
        // The sign bit tells the suspend function that it is being resumed.
        label |= 0x80000000;
        return activity.resolveVodDisplayContentFlagFromApi(this);
    }
}
