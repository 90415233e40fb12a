/*
 * Drives the login and code-request flows and exposes their progress as one MutableStateFlow that
 * starts at null. Each action method checks its required arguments, sets the flow to
 * EpgLoading.INSTANCE, then launches an action object in viewModelScope and passes itself to it.
 * signOut clears the session and publishes ResultSuccess holding Unit, and mapLoginError turns a
 * failure into a ResultError for the screen. Nothing here cancels an earlier launch when a new
 * action starts, so two quick calls leave both coroutines running.
 */
package app.login;

import androidx.lifecycle.ViewModelKt;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import androidx.lifecycle.ViewModel;

import app.cache.ApiException;
import api.ApiService;
import app.belroria.ResultError;
import app.belroria.EpgLoading;
import app.belroria.ResultSuccess;
import api.LoginReply;
import app.session.SessionManager;
import app.errors.ErrorFormatter;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.StateFlow;

/**
 * Holds the login screen state as one observable value. Each public action first publishes
 * ResultLoading, then launches an action object in the view model's scope.
 */
public final class LoginViewModel extends ViewModel {
    public final ApiService auth;
    public final SessionManager sessionManager;
    /**
     * mutableState and state are the same flow instance; writes go through mutableState, and
     * readers use state or getUiState.
     */
    public final MutableStateFlow mutableState;
    public final MutableStateFlow state;
    public LoginReply user;

    public LoginViewModel(final ApiService auth, final SessionManager sessionManager) {
        super();
        final MutableStateFlow mutableStateFlow;
        Intrinsics.checkNotNullParameter(auth, "auth");
        Intrinsics.checkNotNullParameter(sessionManager, "sessionManager");
        this.auth = auth;
        this.sessionManager = sessionManager;
        // The initial value is null, so collectors see null until the first action or signOut
        // runs.
        mutableStateFlow = StateFlowKt.MutableStateFlow(null);
        this.mutableState = mutableStateFlow;
        this.state = mutableStateFlow;
    }

    /**
     * The session is cleared first and success is published after it; signOut never sets the
     * loading state.
     */
    public static final void access$signOut(final LoginViewModel loginViewModel) {
        loginViewModel.sessionManager.clearSession();
        final ResultSuccess value = new ResultSuccess(Unit.INSTANCE);
        loginViewModel.mutableState.setValue(value);
    }

    /**
     * Builds the error from the Throwable alone. An ApiException keeps its code and falls back to
     * a fixed login text when it has no message; any other Throwable gets a null code and a fixed
     * network text unless it has a message. For example, an ApiException with code 401 and a null
     * message yields ResultError(401, ErrorFormatter.format("登录失败", t)).
     */
    public static final ResultError access$mapLoginError(final LoginViewModel loginViewModel, final Throwable t) {
        String text;
        ResultError resultError;
        // getClass() is called only so that a null loginViewModel throws here.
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
            resultError = new ResultError(null, ErrorFormatter.format(text, t));
        }
        return resultError;
    }

    /** The state the login screen collects (the same flow as {@link #state}). */
    public final StateFlow getUiState() {
        return this.state;
    }

    public final void signOut() {
        access$signOut(this);
    }

    public final ResultError mapLoginError(final Throwable t) {
        return access$mapLoginError(this, t);
    }

    /**
     * Only email and code are required; deviceId and deviceName may be null and are passed on
     * unchanged.
     */
    public final void loginWithEmail(final String email, final String code, final String deviceId, final String deviceName) {
        Intrinsics.checkNotNullParameter(email, "email");
        Intrinsics.checkNotNullParameter(code, "code");
        this.mutableState.setValue(EpgLoading.INSTANCE);
        // Loading is published before the launch, so the screen shows progress even before the
        // coroutine starts.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoginWithEmailCodeAction(this, email, code, deviceId, deviceName, null));
    }

    /**
     * The code is the only input, and CheckAccountCoroutine receives it together with this view
     * model.
     */
    public final void loginWithQrCode(final String code) {
        Intrinsics.checkNotNullParameter(code, "code");
        this.mutableState.setValue(EpgLoading.INSTANCE);
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CheckAccountCoroutine(this, code, null));
    }

    /**
     * locale is not checked and may be null.
     */
    public final void sendLoginCode(final String email, final String locale) {
        Intrinsics.checkNotNullParameter(email, "email");
        this.mutableState.setValue(EpgLoading.INSTANCE);
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SendLoginCodeAction(this, email, locale, null));
    }

    /**
     * Same shape as sendLoginCode, but launches SendResetCodeAction.
     */
    public final void sendResetCode(final String email, final String locale) {
        Intrinsics.checkNotNullParameter(email, "email");
        this.mutableState.setValue(EpgLoading.INSTANCE);
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SendResetCodeAction(this, email, locale, null));
    }

    /**
     * apiKey, email and emailCode are required; username, password and deviceId may be null.
     */
    public final void verifyEmailCode(final String apiKey, final String username, final String password, final String email, final String emailCode, final String deviceId) {
        Intrinsics.checkNotNullParameter(apiKey, "apiKey");
        Intrinsics.checkNotNullParameter(email, "email");
        Intrinsics.checkNotNullParameter(emailCode, "emailCode");
        this.mutableState.setValue(EpgLoading.INSTANCE);
        // deviceId moves ahead of email and emailCode here, unlike in the method's parameter
        // order, so keep both in step when editing.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ProviderLoginCoroutine(this, apiKey, username, password, deviceId, email, emailCode, null));
    }
}
