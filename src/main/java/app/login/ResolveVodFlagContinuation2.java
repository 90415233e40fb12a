package app.login;

import com.dralera.client.ui.login.LoginActivity;

/**
 * LoginActivity.resolveVodDisplayContentFlagWithCache 的挂起续体，保存挂起点之间的状态。
 */
public final class ResolveVodFlagContinuation2 extends O3.c_2 {
    public final LoginActivity activity;
    public LoginActivity savedActivity;
    public boolean savedFlag;
    public Object input;
    public int labelBits;

    public ResolveVodFlagContinuation2(LoginActivity activity, M3.e_2 continuation) {
        super(continuation);
        this.activity = activity;
    }

    @Override
    public final Object q(Object input) {
        this.input = input;
        // Setting the sign bit marks this as a resumption, so the method reads the saved state
        // from this object and does not start over.
        this.labelBits |= Integer.MIN_VALUE;
        return this.activity.resolveVodDisplayContentFlagWithCache(this);
    }
}
