package app.login

import android.os.Build
import app.cache.ApiException
import app.helpers.AppUtils
import app.block.BlockReason
import com.dralera.client.ui.block.BlockingActivity
import com.dralera.client.ui.login.ItvLoginActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred

/**
 * Reports the device to the server; a logged-in user goes on to the subscription check,
 * everyone else sees the device-authorization status (error 4012) or the login form.
 */
internal class SubscriptionCheckStep(
    private val scope: Deferred<*>,
    private val activity: ItvLoginActivity,
) {
    suspend operator fun invoke(session: CoroutineScope) {
        scope.await()
        // Failures of the config call are captured, not thrown. The result decides both branches
        // below.
        val cfgResult = runCatching {
            val api = AppUtils.getAppContainer(activity).api
            // A null model or release falls back to "android" or "?".
            api.getConfig(Build.MODEL ?: "android", Build.VERSION.RELEASE ?: "?")
        }
        (cfgResult.exceptionOrNull() as? CancellationException)?.let { throw it }
        // The register button and the about text follow the config just fetched (RegisterButtonStep read the kept one).
        if (cfgResult.isSuccess) {
            activity.applyRegisterButtonVisibility()
            activity.renderAboutUs()
        }
        // A logged-in user goes on only if the config call succeeded. On failure they fall through
        // like a logged-out user.
        if (cfgResult.isSuccess && activity.store.isLoggedIn()) {
            val expired = activity.checkSubscriptionExpired()
            if (expired) {
                BlockingActivity.startBlocking(activity, BlockReason.EXPIRED)
                activity.finish()
            } else {
                AppUtils.getAppContainer(activity).sessionManager.start()
                activity.completeProgressAndOpenHome()
            }
            return
        }
        // Code 4012 shows the authorization status only for recovery-code-only login. Other errors
        // and modes show the form.
        if (activity.isRecoveryCodeOnlyLogin()) {
            val error = cfgResult.exceptionOrNull() as? ApiException
            if (error != null && error.code == 4012) {
                activity.showDeviceAuthorizationStatus(4012)
                return
            }
        }
        activity.showLoginForm()
    }
}
