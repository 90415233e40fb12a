/*
 * Tries to verify the login, ignoring any failure, then renders the about-us screen.
 */
package app.login

import app.helpers.AppUtils
import com.dralera.client.ui.login.LoginActivity

suspend fun LoginActivity.aboutUsRenderer() {
    runCatching { AppUtils.getAppContainer(this).authRepository.verify() }
    renderAboutUs()
}
