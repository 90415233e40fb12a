package app.login;

import app.belroria.UpgradeController;

import com.dralera.client.ui.login.LoginActivity;

/**
 * LoginActivity 的无参回调：kind=0 关闭注册成功提示并进入主界面，kind=1 创建 UpgradeController，
 * 其余创建 LoginViewModel 的工厂。
 */
public final class LoginViewModelInit extends W3.i implements V3.a_2 {
    public final LoginActivity activity;
    public final int kind;

    public LoginViewModelInit(LoginActivity activity, int kind) {
        super(0);
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object d() {
        switch (this.kind) {
            case 0: {
                LoginActivity activity = this.activity;
                // The flag, the user and the state are all reset before goMain.
                activity.registrationSuccessDialogShowing = false;
                LoginViewModel vm = activity.getVm();
                vm.user = null;
                vm.mutableState.f(null);
                activity.goMain();
                return I3.l_2.a;
            }
            case 1:
                return new UpgradeController(activity);
            default:
                j0.d_2 factory = new j0.d_2(0);
                // The factory builds LoginViewModel through LoginCodeAction kind 4, which reaches
                // that class's default branch.
                factory.a(W3.p_2.a(LoginViewModel.class), new LoginCodeAction(this.activity, 4));
                return factory.b();
        }
    }
}
