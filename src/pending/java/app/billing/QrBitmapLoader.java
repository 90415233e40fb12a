package app.billing;

import app.base.TitleTransliterator;
import app.base.Unit;
import app.continuation.Continuation;
import app.coroutines.Session;
import app.functions.Function2;
import app.runtime.Intrinsics;
import app.suspend.CoroutineImpl;

/**
 * Coroutine that renders both QR codes at the same size and returns them as a pair, primary first.
 */
public final class QrBitmapLoader extends CoroutineImpl implements Function2 {
    public final CrossPlatformLoginController controller;
    public final String primaryCode;
    public final int size;
    public final String secondaryCode;

    public QrBitmapLoader(int size, CrossPlatformLoginController crossPlatformLoginController, Continuation continuation, String primaryCode, String secondaryCode) {
        super(2, continuation);
        this.controller = crossPlatformLoginController;
        this.primaryCode = primaryCode;
        this.size = size;
        this.secondaryCode = secondaryCode;
    }

    @Override // app.functions.Function2
    public final Object invoke(Object scope, Object continuation) {
        return ((QrBitmapLoader) create((Continuation) continuation, (Session) scope)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // app.suspend.CoroutineImpl
    public final Continuation create(Continuation continuation, Object value) {
        int size = this.size;
        String secondaryCode = this.secondaryCode;
        return new QrBitmapLoader(size, this.controller, continuation, this.primaryCode, secondaryCode);
    }

    @Override // app.suspend.CoroutineImpl
    public final Object invokeSuspend(Object result) {
        Intrinsics.throwOnFailure(result);
        // Either bitmap may be null, for an empty code or an encoding failure, without stopping
        // the other from being rendered.
        return new TitleTransliterator(CrossPlatformLoginController.renderQrBitmap(this.controller, this.primaryCode, this.size), CrossPlatformLoginController.renderQrBitmap(this.controller, this.secondaryCode, this.size));
    }
}
