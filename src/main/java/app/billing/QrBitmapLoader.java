/*
 * A coroutine body that renders two QR bitmaps of the same size, primaryCode first and then
 * secondaryCode, through renderQrBitmap. It returns them as a Pair in that order. Either side is
 * null when its string is empty or fails to encode. create copies every captured value into a new
 * instance for each continuation.
 */
package app.billing;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class QrBitmapLoader extends SuspendLambda implements Function2<Object, Object, Object> {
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

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object scope, Object continuation) {
        return ((QrBitmapLoader) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // SuspendLambda
    public final Continuation create(Object value, Continuation continuation) {
        return new QrBitmapLoader(this.size, this.controller, continuation, this.primaryCode, this.secondaryCode);
    }

    @Override // SuspendLambda
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        // Both bitmaps are rendered on whatever dispatcher runs this coroutine, because nothing
        // here switches context.
        return new Pair(CrossPlatformLoginController.renderQrBitmap(this.controller, this.primaryCode, this.size), CrossPlatformLoginController.renderQrBitmap(this.controller, this.secondaryCode, this.size));
    }
}
