/*
 * Polls up to 60 times, a second apart, and shows a pending geo-compliance message once the screen
 * is resumed and no login is running.
 */
package app.login

import androidx.lifecycle.Lifecycle
import app.belroria.ChallengeTextParser
import com.dralera.client.ui.login.ItvLoginActivity
import kotlinx.coroutines.delay

suspend fun ItvLoginActivity.geoComplianceNoticeLoop() {
    repeat(60) {
        if (geoComplianceNoticeShown || isFinishing || isDestroyed) return
        if (!loginInFlight && lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            ChallengeTextParser.takePending()?.let { message ->
                geoComplianceNoticeShown = true
                showGeoComplianceDialog(message)
                return
            }
        }
        delay(1000)
    }
    // The early returns leave this flag unchanged.
    geoComplianceNoticeChecking = false
}
