/*
 * Sends a "notified" message marked "force" with the upgrade request number, and discards any
 * failure, cancellation included.
 */
package app.login

import app.helpers.AppUtils
import com.dralera.client.ui.login.LoginActivity

internal suspend fun notifyUser(
    loginActivity: LoginActivity,
    upgradeRequest: Int
) {
    runCatching {
        val appContainer = AppUtils.getAppContainer(loginActivity)
        appContainer.apiService.sendNotification("notified", upgradeRequest, "force")
    }
}
