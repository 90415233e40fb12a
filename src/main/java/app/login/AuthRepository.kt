package app.login

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import api.AccountInfo
import api.ApiService
import app.cache.ApiException
import app.data.AppPreferences
import app.data.ClientInfo
import app.di.AppContainer
import app.helpers.AppUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeout

/**
 * The signed-in session as the calls need it (container.authRepository): [ensureToken] logs in again with the saved
 * name and password when the token is gone or refused and auto sign-in is on; [verify] checks the account with the server.
 */
class AuthRepository(
    @JvmField val api: ApiService,
    private val prefs: AppPreferences,
    @JvmField val clientInfo: ClientInfo,
) {
    private val lock = Mutex()

    /** A token for the calls: the saved one, else a fresh login with the saved credentials while auto sign-in is on. */
    suspend fun ensureToken(): String? = lock.withLock {
        prefs.getToken()?.takeIf { it.isNotBlank() }?.let { return@withLock it }
        if (!prefs.isAutoLoginEnabled()) return@withLock null
        val user = prefs.getUsername()?.takeIf { it.isNotBlank() } ?: return@withLock null
        val password = prefs.getPassword()?.takeIf { it.isNotBlank() } ?: return@withLock null
        api.login(user, password, android.os.Build.MODEL ?: "android", android.os.Build.VERSION.RELEASE ?: "?").token
    }

    suspend fun ensureAuthenticated(): String? = ensureToken()

    /** The account, asked of the server; a refused token (4010) is renewed once with the saved credentials. */
    suspend fun verify(): AccountInfo {
        ensureToken()
        return try {
            api.fetchAccount()
        } catch (e: ApiException) {
            if (e.code != 4010) throw e
            prefs.setToken(null)
            ensureToken()
            api.fetchAccount()
        }
    }

    companion object {
        /** The process's container, reached from any context. */
        @JvmStatic
        fun from(context: Context): AppContainer = AppUtils.getAppContainer(context)

        /** Runs [block] in the owner's lifecycle scope, giving up (quietly) after [timeoutMs]. */
        @JvmStatic
        fun launchWithTimeout(owner: LifecycleOwner, timeoutMs: Long, block: suspend () -> Any?): Job =
            owner.lifecycleScope.launch {
                try {
                    withTimeout(timeoutMs) { block() }
                } catch (e: TimeoutCancellationException) {
                    // The call took too long; nothing waits for it.
                }
            }
    }
}
