/*
 * Coroutine body that reads a recovery code from the image at the given Uri and returns
 * ItvLoginActivity.readRecoveryCodeFromImage's result as the coroutine's value. create copies the
 * activity and Uri into a new instance bound to the caller's continuation. invokeSuspend then
 * makes the single call and has no suspension points of its own.
 */
package app.login;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import android.net.Uri;

import com.dralera.client.ui.login.ItvLoginActivity;

/**
 * 在协程中调用 ItvLoginActivity.readRecoveryCodeFromImage 读取图片中的恢复码。
 */
public final class RecoveryCodeImageTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ItvLoginActivity activity;

    public final Uri uri;

    public RecoveryCodeImageTask(ItvLoginActivity activity, Uri uri, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public final Object invoke(Object obj1, Object obj2) {
        CoroutineScope scope = (CoroutineScope) obj1;
        // Each call builds a fresh task through create and runs it with Unit.INSTANCE as input, so state is
        // never shared between calls.
        return ((RecoveryCodeImageTask) create(scope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new RecoveryCodeImageTask(this.activity, this.uri, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A resumed value that holds a failure is rethrown here, before the image is read.
        ResultKt.throwOnFailure(obj);
        return this.activity.readRecoveryCodeFromImage(this.uri);
    }
}
