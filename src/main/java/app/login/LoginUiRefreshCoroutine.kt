/*
 * Runs one of two login-screen refreshes chosen by an integer command, each calling the ApiService
 * held as the app container's vodStore. Each branch wraps its fetch in a Result and rethrows
 * cancellation. The notice branch renders notices or logs the failure; the other branch hands a
 * fetched policy to the activity.
 */
package app.login

import android.util.Log
import api.ApiService
import app.helpers.AppUtils
import com.dralera.client.ui.login.LoginActivity
import java.util.concurrent.CancellationException

// 0 refreshes the system notice marquee, any other value checks the upgrade policy
internal suspend fun runUserUiUpdate(
    loginActivity: LoginActivity,
    loginCommand: Int
) {
    when (loginCommand) {
        0 -> {
            val result = try {
                val container = AppUtils.getAppContainer(loginActivity)
                // If vodStore is not an ApiService, this cast throws ClassCastException, and the
                // catch below turns it into a failure.
                val vodStore = container.apiService.vodStore as ApiService
                Result.success(vodStore.fetchSystemNotices())
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Result.failure(e)
            }
            result.onSuccess { notices ->
                    loginActivity.renderSystemNoticeMarquee(notices)
                }.onFailure { error ->
                    Log.w("LoginActivity", "refreshSystemNoticeMarquee failed", error)
                }
            // After logging, a failed fetch is rethrown to the caller here; on success the notices
            // are discarded.
            result.getOrThrow()
        }
        else -> {
            val result = try {
                val container = AppUtils.getAppContainer(loginActivity)
                val vodStore = container.apiService.vodStore as ApiService
                Result.success(vodStore.fetchUpgradePolicy())
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Result.failure(e)
            }
            // A failed policy fetch is dropped here, with no logging and no rethrow.
            result.onSuccess { policy ->
                loginActivity.handleUpgradePolicy(policy)
            }
        }
    }
}
