package app.watchdog

import app.cache.ApiException
import app.di.AppContainer

/**
 * Checks the session with the server (session/status); an error the session handles (kicked,
 * expired, locked) goes to the session manager, which moves the app to the blocking screen.
 */
class WatchdogWorker(private val container: AppContainer) {
    suspend fun work() {
        try {
            container.apiService.fetchStatus()
        } catch (e: ApiException) {
            container.sessionManager.handleApiError(e)
        }
    }
}
