package app.belroria;

/**
 * Resume state for FavoriteRepository.load.
 */
public final class SuspendContinuation extends O3.c_2 {
    public FavoriteRepository L$0;
    public int label;
    public final FavoriteRepository owner;
    public Object result;

    public SuspendContinuation(FavoriteRepository owner, M3.e_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object q(Object result) {
        this.result = result;
        // Sets the top bit of label to mark this as a resumed call, then re-enters load with the
        // stored result.
        this.label |= Integer.MIN_VALUE;
        return this.owner.load(this);
    }
}
