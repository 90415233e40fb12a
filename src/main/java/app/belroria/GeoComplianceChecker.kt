/*
 * Looks up the device's country by geo-IP, retrying with backoff, and returns at once for any
 * country but CN; for CN it re-reads the "cn" preference each second until it yields a notice,
 * which goes into ChallengeTextParser.pending. The parser's consumed or disabled flag ends the
 * loop at any point.
 */
package app.belroria

import android.util.Log
import api.ApiService
import app.cache.FetchTrigger
import app.net.runRequest
import config.Prefs
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay

class GeoComplianceChecker(
    private val manager: ApiService,
) {
    suspend operator fun invoke() {
        val backoff = RetryBackoff()
        var isCountryCN = false
        while (true) {
            if (ChallengeTextParser.consumed.get() || ChallengeTextParser.disabled.get()) return
            // Once CN is confirmed, the lookup is skipped and only the preference is polled.
            if (!isCountryCN) {
                if (!backoff.canAttempt()) { delay(backoff.nextDelay(5_000)); continue }
                val geo = try {
                    runRequest(FetchTrigger.PERIODIC) { manager.fetchGeoIp() }
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    backoff.recordFailure(e)
                    null
                }
                if (geo == null) {
                    Log.w("GeoComplianceNotice", "geoip check failed; retrying")
                    delay(backoff.nextDelay(5_000))
                    continue
                }
                // A successful lookup clears the backoff's attempt count.
                backoff.attempts = 0
                if (!geo.countryCode.equals("CN", ignoreCase = true)) return
                isCountryCN = true
            }
            // The "cn" entry is either plain text or JSON (object or array)
            val notice = Prefs.getString("cn", "").trim()
                .let { config ->
                    if (config.isBlank() || config.startsWith("{") || config.startsWith("["))
                        // An object goes to parseEntry with key "on"; only when that gives null is
                        // the array tried, its strings joined and wrapped unless blank. Plain text
                        // has literal "\n" turned into newlines.
                        Prefs.getJsonObject("cn")?.let { ChallengeTextParser.parseEntry("on", it) }
                            ?: Prefs.getJsonArray("cn")?.let { ChallengeTextParser.joinStrings(it) }
                            ?.takeIf { it.isBlank().not() }
                            ?.let { Notice(it, true) }
                    else Notice(config.replace("\\n", "\n"), true)
                }
            notice?.let { ChallengeTextParser.pending.set(it); return }
            delay(1_000)
        }
    }
}
