package app.login

import com.dralera.client.ui.login.ItvLoginActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred

/**
 * Waits for [registerStep], migrates an all-digit saved username to the prefixed form,
 * then either logs in automatically with the saved credentials or shows the login form.
 */
internal class AutoLoginStep(
    private val registerStep: Deferred<*>,
    private val activity: ItvLoginActivity,
) {
    suspend operator fun invoke(session: CoroutineScope) {
        // Nothing below runs until the awaited job finishes, so the stored settings are read only
        // after it.
        registerStep.await()
        activity.updateUsernameFieldDefaults()
        val prefix = DeviceIdentityPolicy.getAccountPrefix()
        val storedUsername = activity.store.getUsername()
        val username = (storedUsername ?: "").trim()
        // A username made only of digits gets the prefix in front of it.
        if (activity.store.isAutoLoginEnabled() && prefix.isNotEmpty() && username.isNotEmpty()) {
            // Example: "12345" is saved as prefix + "12345". The result is no longer all digits,
            // so later runs skip this branch.
            if (username.all { it.isDigit() }) {
                activity.store.setUsername(prefix + username)
                activity.store.setAuthTokenPersisted(false)
            }
        }

        // When this legacy flag is true, the form is shown even with saved credentials and
        // auto-login on.
        val autoLoginDisabled = activity.store.preferences.getBoolean(
            "legacy_itv_auto_login_disabled",
            false,
        )
        if (!autoLoginDisabled) {
            val isAutoLogin = activity.store.isAutoLoginEnabled()
            if (isAutoLogin) {
                val storedUser = activity.store.getUsername()
                // Auto-login needs both a non-blank username and a non-blank password. Any missing
                // piece falls back to the form.
                if (!storedUser.isNullOrBlank()) {
                    val storedPassword = activity.store.getPassword()
                    if (!storedPassword.isNullOrBlank()) {
                        activity.login(activity.store.getUsername(), activity.store.getPassword(), true)
                    } else {
                        activity.showLoginForm()
                    }
                } else {
                    activity.showLoginForm()
                }
            } else {
                activity.showLoginForm()
            }
        } else {
            activity.showLoginForm()
        }
    }
}
