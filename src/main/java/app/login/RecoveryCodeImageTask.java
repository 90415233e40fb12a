package app.login;

import android.net.Uri;

import com.dralera.client.ui.login.ItvLoginActivity;

/**
 * 在协程中调用 ItvLoginActivity.readRecoveryCodeFromImage 读取图片中的恢复码。
 */
public final class RecoveryCodeImageTask extends O3.j_2 implements V3.p_2 {
    public final ItvLoginActivity activity;

    public final Uri uri;

    public RecoveryCodeImageTask(ItvLoginActivity activity, Uri uri, M3.e_2 continuation) {
        // Arity 2: the coroutine scope and the continuation.
        super(2, continuation);
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public final Object l(Object obj1, Object obj2) {
        f4.z_2 scope = (f4.z_2) obj1;
        // Each call builds a fresh task through o and runs it with I3.l_2.a as input, so state is
        // never shared between calls.
        return ((RecoveryCodeImageTask) o((M3.e_2) obj2, scope)).q(I3.l_2.a);
    }

    @Override
    public final M3.e_2 o(M3.e_2 continuation, Object obj) {
        return new RecoveryCodeImageTask(this.activity, this.uri, continuation);
    }

    @Override
    public final Object q(Object obj) {
        W3.h_2.q(obj);
        // The result of readRecoveryCodeFromImage is returned to the caller unchanged.
        return this.activity.readRecoveryCodeFromImage(this.uri);
    }
}
