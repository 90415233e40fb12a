/*
 * Keeps the suspended state of the pickDefaultChannel helper of
 * LoginActivity.startLiveOnlyPlaybackFromLogin, holding a channel list across suspension.
 * invokeSuspend records the resumed value, flags the label as resumed and calls the helper again.
 */
package app.login;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import com.dralera.client.ui.login.LoginActivity;

import java.util.List;

public final class PickDefaultChannelContinuation extends ContinuationImpl {
    public List channels;
    public Object result;
    public int labelState;

    public PickDefaultChannelContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resumption rather than a first call.
        this.labelState |= Integer.MIN_VALUE;
        return LoginActivity.startLiveOnlyPlaybackFromLogin$pickDefaultChannel(null, null);
    }
}
