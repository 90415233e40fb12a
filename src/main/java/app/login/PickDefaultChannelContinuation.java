package app.login;

import com.dralera.client.ui.login.LoginActivity;

import java.util.List;

public final class PickDefaultChannelContinuation extends O3.c_2 {
    public List channels;
    public Object result;
    public int labelState;

    public PickDefaultChannelContinuation(M3.e_2 continuation) {
        super(continuation);
    }

    @Override
    public final Object q(Object obj) {
        this.result = obj;
        this.labelState |= Integer.MIN_VALUE;
        // Both arguments are passed as null on resume, so any state has to come from this object's
        // fields.
        return LoginActivity.startLiveOnlyPlaybackFromLogin$pickDefaultChannel(null, null, this);
    }
}
