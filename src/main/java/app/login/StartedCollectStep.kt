package app.login

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.dralera.client.ui.login.LoginActivity
import kotlinx.coroutines.CoroutineScope

/**
 * Collects the login view model's state with [LoginEventHandler] while the activity is
 * at least STARTED.
 */
internal fun startedCollectStep(activity: LoginActivity): suspend CoroutineScope.() -> Unit = {
    activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
        // Collection stops below STARTED and restarts with a new handler on each START.
        activity.getVm().uiState.collect(LoginEventHandler(activity, this))
    }
}
