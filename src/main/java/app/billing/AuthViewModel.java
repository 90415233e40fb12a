/*
 * Holds the state of an account screen as Kotlin state flows and hands one-off results to the
 * screen through four unbounded channels. Each state flow is created once in the constructor and
 * stored under two field names that point at the same object. loadInitialData and sendVerifyCode
 * start their work as coroutines in the view model's scope, so that work is cancelled when the
 * view model is cleared. toErrorMessage turns a failure into the text shown to the user.
 */
package app.billing;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import api.ApiService;
import app.cache.ApiException;
import errors.ErrorCodes;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.channels.ChannelKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import app.errors.ErrorFormatter;
import app.belroria.EpgLoading;

public final class AuthViewModel extends ViewModel {
    public final ApiService auth;
    /**
     * Each pair, such as epgLoading and epgLoadingFlow, refers to one MutableStateFlow, so a write
     * through either name is seen through both.
     */
    public final MutableStateFlow epgLoadingFlow;
    public final MutableStateFlow epgLoading;
    public final MutableStateFlow error;
    public final MutableStateFlow errorFlow;
    public final MutableStateFlow items;
    public final MutableStateFlow itemsFlow;
    public final MutableStateFlow loading;
    public final MutableStateFlow loadingFlow;
    public final MutableStateFlow token;
    public final MutableStateFlow tokenFlow;
    public final MutableStateFlow user;
    public final MutableStateFlow userFlow;
    /** What the loads and actions hand the screen: orders, verify and recovery results, and toast texts. */
    public final Channel orderChannel = ChannelKt.Channel(Integer.MAX_VALUE, BufferOverflow.SUSPEND, null);
    /**
     * A capacity of Integer.MAX_VALUE is kotlinx's unlimited capacity, so sends never suspend and
     * the SUSPEND overflow policy never comes into play; unreceived items stay buffered.
     */
    public final Channel verifyChannel = ChannelKt.Channel(Integer.MAX_VALUE, BufferOverflow.SUSPEND, null);
    public final Channel recoveryChannel = ChannelKt.Channel(Integer.MAX_VALUE, BufferOverflow.SUSPEND, null);
    public final Channel toastChannel = ChannelKt.Channel(Integer.MAX_VALUE, BufferOverflow.SUSPEND, null);

    public AuthViewModel(ApiService apiService) {
        super();
        // Fails with a NullPointerException naming auth when no service is given.
        Intrinsics.checkNotNullParameter(apiService, "auth");
        this.auth = apiService;
        // loading and epgLoading both start at the shared EpgLoading marker, items at an empty
        // list, and user, error and token at null.
        EpgLoading epgLoading = EpgLoading.INSTANCE;
        this.loadingFlow = StateFlowKt.MutableStateFlow(epgLoading);
        this.loading = this.loadingFlow;
        this.itemsFlow = StateFlowKt.MutableStateFlow(EmptyList.INSTANCE);
        this.items = this.itemsFlow;
        this.epgLoadingFlow = StateFlowKt.MutableStateFlow(epgLoading);
        this.epgLoading = this.epgLoadingFlow;
        this.userFlow = StateFlowKt.MutableStateFlow(null);
        this.user = this.userFlow;
        this.errorFlow = StateFlowKt.MutableStateFlow(null);
        this.error = this.errorFlow;
        this.tokenFlow = StateFlowKt.MutableStateFlow(null);
        this.token = this.tokenFlow;
    }

    /**
     * A plain throwable uses its own message, or fallback when that is null. For an ApiException a null
     * code is looked up as -1, and the table's text is returned unless it is the generic retry
     * text.
     */
    public static final String toErrorMessage(AuthViewModel viewModel, Throwable error, String fallback) {
        viewModel.getClass();
        ApiException apiException = error instanceof ApiException ? (ApiException) error : null;
        if (apiException == null) {
            String message = error.getMessage();
            if (message == null) {
                message = fallback;
            }
            return ErrorFormatter.format(message, error);
        }
        Integer code = apiException.code;
        String codeMessage = ErrorCodes.forCode(code != null ? code.intValue() : -1).message;
        // For the generic retry text, the server's own message is used instead, with fallback as the
        // last resort.
        if (Intrinsics.areEqual(codeMessage, "请稍后重试")) {
            String serverMessage = apiException.getMessage();
            return ErrorFormatter.format(serverMessage != null ? serverMessage : fallback, error);
        }
        // Any other table text is returned as it stands, without going through ErrorFormatter and
        // without the server's message.
        return codeMessage;
    }

    public final void loadInitialData() {
        // The three loads start together with no ordering between them, so their results may
        // arrive in any order.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AccountLoadCoroutine(this, null));
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PaymentInfoLoadCoroutine(this, null));
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new OrderFetchCoroutine(this));
    }

    public final void sendVerifyCode(String phone, String type) {
        // The error flow is set to the loading marker before the coroutine is launched, so
        // observers of error see that marker first.
        this.errorFlow.setValue(EpgLoading.INSTANCE);
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SendVerifyCodeCoroutine(this, phone, type));
    }
}
