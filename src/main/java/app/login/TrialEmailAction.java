/*
 * Email-bound single-argument callback for LoginActivity: the address is fixed at construction and
 * kind chooses the step. Kinds 0, 1 and the default take a string checked as hvPass. Kind 0 sends
 * a reset code and starts the trial sending state. Kind 1 sets the view model to loading, launches
 * a password grant and opens the verify dialog. The default sends a login code and opens the
 * verify dialog with a kind 2 instance, which logs in with the entered code.
 */
package app.login;

import com.dralera.client.R;
import androidx.lifecycle.ViewModelKt;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import android.os.Build;
import android.widget.Toast;

import app.belroria.EpgLoading;

import com.dralera.client.ui.login.LoginActivity;

/**
 * LoginActivity 中与邮箱相关的单参回调，携带邮箱地址；kind 区分发送重置码、提交验证、邮箱登录与发送登录码。
 */
public final class TrialEmailAction extends Lambda<Object> implements Function1<Object, Object> {
    public final LoginActivity activity;

    public final String email;

    public final int kind;

    public TrialEmailAction(LoginActivity activity, String email, int kind) {
        super(1);
        this.kind = kind;
        this.activity = activity;
        this.email = email;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0: {
                LoginActivity activity = this.activity;
                String hvCode = (String) obj;
                Intrinsics.checkNotNullParameter(hvCode, "hvPass");
                // The state and the pending address are set before the request, so they already
                // name this address when sendResetCode starts.
                activity.emailActionState = LoginStep.SEND_CODE;
                activity.pendingTrialEmailRequest = this.email;
                activity.startTrialEmailSending();
                activity.getVm().sendResetCode(this.email, hvCode);
                return Unit.INSTANCE;
            }
            case 1: {
                LoginActivity activity = this.activity;
                String hvCode = (String) obj;
                Intrinsics.checkNotNullParameter(hvCode, "hvPass");
                LoginViewModel vm = activity.getVm();
                vm.getClass();
                String email = this.email;
                Intrinsics.checkNotNullParameter(email, "email");
                // Loading is posted before the launch, so observers see it before the coroutine
                // can publish a result.
                vm.mutableState.setValue(EpgLoading.INSTANCE);
                BuildersKt.launch(ViewModelKt.getViewModelScope(vm), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new InlinePasswordGrantRunnable(vm, email, hvCode, null));
                // The dialog's callback is a kind 3 LoginCodeAction, which submits the entered
                // code through loginWithQrCode.
                activity.showVerifyEmailDialog(this.email, new LoginCodeAction(activity, 3));
                return Unit.INSTANCE;
            }
            case 2: {
                String code = (String) obj;
                Intrinsics.checkNotNullParameter(code, "code");
                LoginViewModel vm = this.activity.getVm();
                String str = this.email;
                String model = Build.MODEL;
                // Device model and OS release are sent with the login. Missing values fall back to
                // "android" and "?".
                if (model == null) {
                    model = "android";
                }
                String release = Build.VERSION.RELEASE;
                if (release == null) {
                    release = "?";
                }
                vm.loginWithEmail(str, code, model, release);
                return Unit.INSTANCE;
            }
            default: {
                LoginActivity activity = this.activity;
                String hvCode = (String) obj;
                Intrinsics.checkNotNullParameter(hvCode, "hvPass");
                activity.getVm().sendLoginCode(this.email, hvCode);
                // The toast appears right after the send is issued, without waiting for its
                // result.
                Toast.makeText(activity, R.string.kt_trial_code_sent, Toast.LENGTH_SHORT).show();
                // The new kind 2 action for the same address receives the code typed into the
                // dialog.
                activity.showVerifyEmailDialog(this.email, new TrialEmailAction(activity, this.email, 2));
                return Unit.INSTANCE;
            }
        }
    }
}
