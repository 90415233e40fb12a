/*
 * A coroutine body that reads the device MAC address from the app container reached through the
 * controller's context. It trims the address, removes every colon and uppercases the result with
 * Locale.ROOT. For example, " aa:bb:cc:dd:ee:ff " becomes "AABBCCDDEEFF". It has no suspension
 * points, so it finishes in a single invokeSuspend call.
 */
package app.billing;

import java.util.Locale;

import app.helpers.AppUtils;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

public final class MacAddressNormalizer extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CrossPlatformLoginController controller;

    public MacAddressNormalizer(CrossPlatformLoginController crossPlatformLoginController, Continuation continuation) {
        super(2, continuation);
        this.controller = crossPlatformLoginController;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object scope, Object continuation) {
        // Each invoke builds a fresh instance bound to the given continuation and runs it at once.
        // The scope is passed to create, which does not use it.
        return ((MacAddressNormalizer) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // SuspendLambda
    public final Continuation create(Object value, Continuation continuation) {
        return new MacAddressNormalizer(this.controller, continuation);
    }

    @Override // SuspendLambda
    public final Object invokeSuspend(Object result) {
        // Rethrows if the coroutine was resumed with a failure, before any device data is read.
        kotlin.ResultKt.throwOnFailure(result);
        String macAddress = kotlin.text.StringsKt.replace(kotlin.text.StringsKt.trim((CharSequence) AppUtils.getAppContainer(this.controller.context).deviceRepository.getDeviceInfo().macAddress).toString(), ":", "", false);
        // Locale.ROOT keeps the uppercase result the same whatever the device language.
        Locale locale = Locale.ROOT;
        Intrinsics.checkNotNullExpressionValue(locale, "ROOT");
        String upperCase = macAddress.toUpperCase(locale);
        Intrinsics.checkNotNullExpressionValue(upperCase, "toUpperCase(...)");
        return upperCase;
    }
}
