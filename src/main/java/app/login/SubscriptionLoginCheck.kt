/*
 * Logs in through the API service, sending the device model and OS version. On success it either
 * blocks an expired subscription or unlocks it, clears the playlist cache and opens home. Failures
 * other than cancellation go back to the login form. A 4000 status on a fallback-allowed attempt
 * also locks the subscription.
 */
package app.login

import android.os.Build
import app.cache.ApiException
import app.errors.ErrorFormatter
import app.helpers.AppUtils
import com.dralera.client.R
import com.dralera.client.ui.block.BlockingActivity
import app.block.BlockingNavigator
import app.block.BlockReason
import com.dralera.client.ui.login.ItvLoginActivity
import kotlinx.coroutines.CancellationException

suspend fun ItvLoginActivity.subscriptionLoginCheck(username: String, password: String, allowFallback: Boolean) {
    runCatching {
        val api = AppUtils.getAppContainer(this).apiService
        api.login(
            username = username,
            password = password,
            deviceModel = Build.MODEL ?: "android",
            osVersion = Build.VERSION.RELEASE ?: "?"
        )
    }.onSuccess {
        // Checked only after a successful login; an expired account goes to the blocking screen
        // and this activity closes.
        if (checkSubscriptionExpired()) {
            BlockingNavigator.open(BlockingActivity.Companion, this, BlockReason.EXPIRED)
            finish()
            return@onSuccess
        }
        store.setSubscriptionLocked(false)
        val container = AppUtils.getAppContainer(this)
        // Cleared before opening home, so entries cached before this login are dropped.
        container.playlistCache.clear()
        completeProgressAndOpenHome()
    }.onFailure { error ->
        if (error is CancellationException) throw error
        // A cached account that is not yet registered falls back to the login form.
        if (allowFallback && (error as? ApiException)?.statusCode == 4000) {
            store.setSubscriptionLocked(true)
            showLoginForm("\u7f13\u5b58\u8d26\u53f7\u5c1a\u672a\u5f00\u901a\uff0c\u8bf7\u5148\u6ce8\u518c\u6216\u624b\u52a8\u767b\u5f55")
            return
        }
        showLoginForm(ErrorFormatter.format(error.message ?: getString(R.string.login_failed), error))
    }
}
