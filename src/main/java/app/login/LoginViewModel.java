package app.login;

import androidx.lifecycle.ViewModel;

import app.cache.ApiException;
import app.auth.ApiService;
import app.belroria.ResultError;
import app.core.ResultLoading;
import app.belroria.ResultSuccess;
import app.model.LoginParams;
import app.session.SessionManager;
import app.util.ErrorFormatter;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds the login screen state as one observable value. Each public action first publishes
 * ResultLoading, then hands an action object to f4.C_2.u.
 */
public final class LoginViewModel extends ViewModel {
    public final ApiService auth;
    public final SessionManager sessionManager;
    public final i4.p_2 mutableState;
    public final i4.p_2 state;
    public LoginParams user;

    public LoginViewModel(final ApiService auth, final SessionManager sessionManager) {
        super();
        final i4.p_2 mutableStateFlow;
        Intrinsics.e(auth, "auth");
        Intrinsics.e(sessionManager, "sessionManager");
        this.auth = auth;
        this.sessionManager = sessionManager;
        // Both fields refer to the same object. The value stays null until the first action runs,
        // so observers must accept null.
        mutableStateFlow = i4.l_2.a(null);
        this.mutableState = mutableStateFlow;
        this.state = mutableStateFlow;
    }

    /**
     * The session is cleared before success is published, so anything reacting to that success
     * already sees no session.
     */
    public static final void access$signOut(final LoginViewModel loginViewModel) {
        loginViewModel.sessionManager.clearSession();
        final ResultSuccess value = new ResultSuccess(I3.l_2.a);
        loginViewModel.mutableState.f(value);
    }

    /**
     * An ApiException keeps its code in the ResultError. Any other throwable gets a null code. A
     * null message falls back to a fixed text, which differs between the two branches.
     */
    public static final ResultError access$mapLoginError(final LoginViewModel loginViewModel, final Throwable t) {
        String text;
        ResultError resultError;
        loginViewModel.getClass();
        if (t instanceof ApiException) {
            final ApiException ex = (ApiException)t;
            text = t.getMessage();
            if (text == null) {
                text = "登录失败";
            }
            resultError = new ResultError(ex.code, ErrorFormatter.format(text, t));
        }
        else {
            final String message = t.getMessage();
            text = "网络异常";
            if (message != null) {
                text = message;
            }
            final ResultError resultError2 = new ResultError(null, ErrorFormatter.format(text, t));
            resultError = resultError2;
        }
        return resultError;
    }

    public final void loginWithEmail(final String email, final String code, final String deviceId, final String deviceName) {
        Intrinsics.e(email, "email");
        Intrinsics.e(code, "code");
        // Loading is set synchronously, before the work starts, so any earlier result is replaced
        // at once.
        this.mutableState.f(ResultLoading.INSTANCE);
        // Only email and code are null-checked. deviceId and deviceName are passed through as
        // given.
        f4.C_2.u(androidx.lifecycle.T_2.h(this), null, null, new LoginWithEmailCodeAction(this, email, code, deviceId, deviceName, null), 3);
    }

    public final void loginWithQrCode(final String code) {
        Intrinsics.e(code, "code");
        this.mutableState.f(ResultLoading.INSTANCE);
        f4.C_2.u(androidx.lifecycle.T_2.h(this), null, null, new CheckAccountCoroutine(this, code, null), 3);
    }

    public final void sendLoginCode(final String email, final String locale) {
        Intrinsics.e(email, "email");
        this.mutableState.f(ResultLoading.INSTANCE);
        f4.C_2.u(androidx.lifecycle.T_2.h(this), null, null, new SendLoginCodeAction(this, email, locale, null), 3);
    }

    public final void sendResetCode(final String email, final String locale) {
        Intrinsics.e(email, "email");
        this.mutableState.f(ResultLoading.INSTANCE);
        f4.C_2.u(androidx.lifecycle.T_2.h(this), null, null, new SendResetCodeAction(this, email, locale, null), 3);
    }

    /**
     * Only apiKey, email and emailCode are null-checked. username, password and deviceId may
     * arrive as null.
     */
    public final void verifyEmailCode(final String apiKey, final String username, final String password, final String email, final String emailCode, final String deviceId) {
        Intrinsics.e(apiKey, "apiKey");
        Intrinsics.e(email, "email");
        Intrinsics.e(emailCode, "emailCode");
        this.mutableState.f(ResultLoading.INSTANCE);
        // The action takes deviceId before email and emailCode, an order different from this
        // method's parameters. Keep the two in step when changing either signature.
        f4.C_2.u(androidx.lifecycle.T_2.h(this), null, null, new ProviderLoginCoroutine(this, apiKey, username, password, deviceId, email, emailCode, null), 3);
    }
}
