package app.login;

import com.dralera.client.ui.login.LoginActivity;

public final class LoginPlaybackContinuation extends O3.c_2 {
    public LoginActivity loginActivity;
    public Long cachedId;
    public boolean pending;
    public Object result;
    public int labelState;
    public final LoginActivity activity;

    public LoginPlaybackContinuation(LoginActivity loginActivity, M3.e_2 continuation) {
        super(continuation);
        this.activity = loginActivity;
    }

    @Override
    public final Object q(Object obj) {
        this.result = obj;
        // Stores the result and sets the top bit of labelState, then passes this object back into
        // startLiveOnlyPlaybackFromLogin with false.
        this.labelState |= Integer.MIN_VALUE;
        return this.activity.startLiveOnlyPlaybackFromLogin(false, this);
    }
}
