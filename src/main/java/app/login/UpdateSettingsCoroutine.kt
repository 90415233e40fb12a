/*
 * Asks the app container's category repository to update settings and returns its result untyped.
 */
package app.login

import app.helpers.AppUtils
import com.dralera.client.ui.login.LoginActivity

internal suspend fun updateSettings(loginActivity: LoginActivity): Any? {
    val container = AppUtils.getAppContainer(loginActivity)
    return container.categoryRepository.updateSettings()
}
