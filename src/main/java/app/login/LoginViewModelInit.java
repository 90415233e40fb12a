/*
 * No-argument callback for LoginActivity, chosen by kind. Kind 0 marks the registration-success
 * dialog as closed, clears the view model's user and state, and opens the main screen. Kind 1
 * builds an UpgradeController. Any other kind builds a ViewModelProvider factory whose
 * LoginViewModel initializer is a kind 4 LoginCodeAction.
 */
package app.login;

import androidx.lifecycle.viewmodel.InitializerViewModelFactoryBuilder;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Reflection;

import app.belroria.UpgradeController;

import com.dralera.client.ui.login.LoginActivity;

/**
 * LoginActivity 的无参回调：kind=0 关闭注册成功提示并进入主界面，kind=1 创建 UpgradeController，
 * 其余创建 LoginViewModel 的工厂。
 */
public final class LoginViewModelInit extends Lambda<Object> implements Function0<Object> {
    public final LoginActivity activity;
    public final int kind;

    public LoginViewModelInit(LoginActivity activity, int kind) {
        super(0);
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                LoginActivity activity = this.activity;
                activity.registrationSuccessDialogShowing = false;
                LoginViewModel vm = activity.getVm();
                // The user and the null state are both cleared before goMain, so the view model
                // holds neither when the main screen opens.
                vm.user = null;
                vm.mutableState.setValue(null);
                activity.goMain();
                return Unit.INSTANCE;
            }
            case 1:
                return new UpgradeController(activity);
            default:
                InitializerViewModelFactoryBuilder factory = new InitializerViewModelFactoryBuilder();
                // Kind 4 reaches LoginCodeAction's default branch, which builds LoginViewModel
                // from the activity's app container.
                factory.addInitializer(Reflection.getOrCreateKotlinClass(LoginViewModel.class), (Function1) new LoginCodeAction(this.activity, 4));
                return factory.build();
        }
    }
}
