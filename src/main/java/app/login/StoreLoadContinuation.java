package app.login;

import app.data.StoreData;

/**
 * LoginEventHandler.handleEvent 的挂起续体，保存挂起点之间的状态。
 */
public final class StoreLoadContinuation extends O3.c_2 {
    public final LoginEventHandler owner;

    public Object input;

    public int labelBits;

    public LoginEventHandler repo;

    public StoreData store;

    public StoreLoadContinuation(LoginEventHandler owner, M3.e_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object q(Object input) {
        this.input = input;
        // Setting the sign bit marks this as a resumption; the event is passed as null and the
        // state comes from the fields here.
        this.labelBits |= Integer.MIN_VALUE;
        return this.owner.handleEvent(null, this);
    }
}
