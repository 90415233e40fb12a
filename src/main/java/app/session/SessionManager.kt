package app.session

import api.ApiService
import app.cache.ApiException
import app.data.AppPreferences
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/** The state of this device's session as the server reports it; the screens map each non-OK state to a block. */
sealed class UserInfo
object SessionOk : UserInfo()
object SessionExpired : UserInfo()
object SessionKicked : UserInfo()
object SessionSuspended : UserInfo()
object SessionUpgradeRequired : UserInfo()

/**
 * Watches the signed-in session: [start] checks GET session/status every [intervalMs] while logged in; API errors
 * of any call can be handed in ([handleApiError]). The current state is [events] (collecting the manager itself
 * gives the same states); [clearSession] logs out locally.
 */
class SessionManager(
    private val api: ApiService,
    private val prefs: AppPreferences,
    private val intervalMs: Long = 60_000L,
) : Flow<UserInfo> {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val state = MutableStateFlow<UserInfo>(SessionOk)
    private var job: Job? = null

    val events: StateFlow<UserInfo> get() = state

    override suspend fun collect(collector: FlowCollector<UserInfo>) = state.collect(collector)

    @Synchronized
    fun start() {
        if (job?.isActive == true) return
        job = scope.launch {
            while (prefs.isLoggedIn()) {
                try {
                    state.value = stateOf(api.fetchStatus().state)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: ApiException) {
                    handleApiError(e)
                } catch (e: Exception) {
                    // Network trouble says nothing about the session: the state stays as it is.
                }
                delay(intervalMs)
            }
        }
    }

    @Synchronized
    fun stop() {
        job?.cancel()
        job = null
    }

    /** Maps a call's error to the session state: 4013 expired, 4000 locked (suspended), 4012 device no longer authorised. */
    fun handleApiError(error: ApiException) {
        when (error.code) {
            4013 -> state.value = SessionExpired
            4000 -> state.value = SessionSuspended
            4012 -> state.value = SessionKicked
        }
    }

    fun onApiError(error: ApiException) = handleApiError(error)

    /** Milliseconds left of the subscription (0 when none or ended). */
    fun remainingMs(): Long = (prefs.getExpireAt() - System.currentTimeMillis()).coerceAtLeast(0L)

    /** Forgets the session here: stops watching, drops the token and account and turns the auto sign-in off. */
    fun clearSession() {
        stop()
        prefs.clearSession()
        prefs.setAutoLoginEnabled(false)
        state.value = SessionOk
    }

    companion object {
        @JvmStatic
        fun stateOf(name: String?): UserInfo = when (name?.lowercase()) {
            "expired" -> SessionExpired
            "kicked" -> SessionKicked
            "suspended", "locked" -> SessionSuspended
            "upgrade" -> SessionUpgradeRequired
            else -> SessionOk
        }
    }
}
