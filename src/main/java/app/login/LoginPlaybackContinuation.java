/*
 * Keeps the suspended state of LoginActivity.startLiveOnlyPlaybackFromLogin between resumptions,
 * with its fields holding locals across suspension points. invokeSuspend stores the resumed value
 * in result and re-enters that method with this continuation.
 */
package app.login;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import com.dralera.client.ui.login.LoginActivity;

public final class LoginPlaybackContinuation extends ContinuationImpl {
    public LoginActivity loginActivity;
    public Long cachedId;
    public boolean pending;
    public Object result;
    public int labelState;
    public final LoginActivity activity;

    public LoginPlaybackContinuation(LoginActivity loginActivity, Continuation continuation) {
        super(continuation);
        this.activity = loginActivity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit flags the label as a resumption, so the re-entered method reuses
        // this object rather than creating a new continuation.
        this.labelState |= Integer.MIN_VALUE;
        return this.activity.startLiveOnlyPlaybackFromLogin(false, this);
    }
}
