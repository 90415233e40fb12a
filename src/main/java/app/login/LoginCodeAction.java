/*
 * Single-argument callback for LoginActivity whose behaviour is fixed by kind. Kinds 0 and 1 pass
 * a string to email recovery and to the trial flow. Kind 3 submits a code through the view model's
 * QR login. Any other kind acts as a view-model initializer that builds a LoginViewModel from the
 * app container's auth and session manager.
 */
package app.login;

import androidx.lifecycle.viewmodel.CreationExtras;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.helpers.AppUtils;

import com.dralera.client.ui.login.LoginActivity;

/**
 * LoginActivity 的单参回调，kind 区分：0 邮箱找回，1 试用，2 视图更新，3 提交验证码，其余创建 LoginViewModel。
 */
public final class LoginCodeAction extends Lambda<Object> implements Function1<Object, Object> {
    public final LoginActivity activity;
    public final int kind;

    public LoginCodeAction(LoginActivity activity, int kind) {
        super(1);
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument is cast according to kind: a String for kinds 0 to 3 and CreationExtras
        // otherwise. A wrong type throws ClassCastException, and a null string fails the not-null
        // check.
        switch (this.kind) {
            case 0: {
                String hvCode = (String) obj;
                Intrinsics.checkNotNullParameter(hvCode, "hvPass");
                this.activity.doEmailRecover(hvCode);
                return Unit.INSTANCE;
            }
            case 1: {
                String hvCode = (String) obj;
                Intrinsics.checkNotNullParameter(hvCode, "hvPass");
                this.activity.doTrial(hvCode);
                return Unit.INSTANCE;
            }
            case 2: {
                Intrinsics.checkNotNullParameter((String) obj, "hvPass");
                // 视图绑定 binding 在此处未初始化
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            case 3: {
                String code = (String) obj;
                Intrinsics.checkNotNullParameter(code, "code");
                this.activity.getVm().loginWithQrCode(code);
                return Unit.INSTANCE;
            }
            default: {
                // LoginViewModelInit registers the kind 4 instance as the initializer. The extras
                // are checked for null but otherwise unused.
                Intrinsics.checkNotNullParameter((CreationExtras) obj, "$this$initializer");
                LoginActivity loginActivity = this.activity;
                // Each dependency comes from its own getAppContainer call on the same activity.
                return new LoginViewModel(AppUtils.getAppContainer(loginActivity).auth, AppUtils.getAppContainer(loginActivity).sessionManager);
            }
        }
    }
}
