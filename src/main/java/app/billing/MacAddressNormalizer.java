package app.billing;

import java.util.Locale;

import app.base.Unit;
import app.continuation.Continuation;
import app.coroutines.Session;
import app.functions.Function2;
import app.helpers.AppUtils;
import app.runtime.Intrinsics;
import app.suspend.CoroutineImpl;
import app.text.StringHelper;
import app.text.TextUtils2;

/**
 * Coroutine body that returns the device MAC address in compact upper-case form.
 */
public final class MacAddressNormalizer extends CoroutineImpl implements Function2 {
    public final CrossPlatformLoginController controller;

    public MacAddressNormalizer(CrossPlatformLoginController crossPlatformLoginController, Continuation continuation) {
        super(2, continuation);
        this.controller = crossPlatformLoginController;
    }

    @Override // app.functions.Function2
    public final Object invoke(Object scope, Object continuation) {
        // Each invocation builds a fresh instance, so every run starts from its initial state.
        return ((MacAddressNormalizer) create((Continuation) continuation, (Session) scope)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // app.suspend.CoroutineImpl
    public final Continuation create(Continuation continuation, Object value) {
        return new MacAddressNormalizer(this.controller, continuation);
    }

    @Override // app.suspend.CoroutineImpl
    public final Object invokeSuspend(Object result) {
        Intrinsics.throwOnFailure(result);
        // Trimmed and stripped of colons, so " aa:bb:cc:dd:ee:ff " becomes "aabbccddeeff" before
        // upper-casing.
        String macAddress = TextUtils2.replace$default(StringHelper.trim((CharSequence) AppUtils.getAppContainer(this.controller.context).deviceRepository.getDeviceInfo().macAddress).toString(), ":", "");
        // The ROOT locale keeps the result independent of the device language; in a Turkish locale
        // "i" would otherwise not map to "I".
        Locale locale = Locale.ROOT;
        Intrinsics.checkNotNullExpressionValue(locale, "ROOT");
        String upperCase = macAddress.toUpperCase(locale);
        Intrinsics.checkNotNullExpressionValue(upperCase, "toUpperCase(...)");
        return upperCase;
    }
}
