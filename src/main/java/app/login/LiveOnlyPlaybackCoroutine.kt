/*
 * Forces a fresh load of live-only categories from the app container's category repository and
 * returns its Boolean result.
 */
package app.login

import app.helpers.AppUtils
import com.dralera.client.ui.login.LoginActivity

internal suspend fun startLiveOnlyPlayback(loginActivity: LoginActivity): Boolean {
    val container = AppUtils.getAppContainer(loginActivity)
    return container.categoryRepository.loadLiveOnly(forceRefresh = true)
}
