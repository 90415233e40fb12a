package app.login;

import com.dralera.client.ui.login.ItvLoginActivity;

/**
 * ItvLoginActivity.checkSubscriptionExpired 的挂起续体，保存挂起点之间的状态。
 */
public final class SubscriptionCheckContinuation extends O3.c_2 {
    public final ItvLoginActivity activity;
    public Object input;
    public int labelBits;
    public ItvLoginActivity savedActivity;

    public SubscriptionCheckContinuation(ItvLoginActivity activity, M3.e_2 continuation) {
        super(continuation);
        this.activity = activity;
    }

    @Override
    public final Object q(Object obj) {
        this.input = obj;
        // Setting the sign bit marks this as a resumption, so checkSubscriptionExpired continues
        // from the state saved here.
        this.labelBits |= Integer.MIN_VALUE;
        return this.activity.checkSubscriptionExpired(this);
    }
}
