/*
 * Wraps a fresh KtvPlayReporter.report call in runRequest with the PERIODIC trigger. Cancellation
 * is rethrown. Any other exception is logged with its API code (null for non-API errors) and
 * swallowed, so the caller carries on.
 */
package ktv

import android.util.Log
import app.cache.ApiException
import app.cache.FetchTrigger
import app.net.runRequest
import com.dralera.client.ui.ktv.KtvPlayerActivity
import java.util.concurrent.CancellationException

/** Sends the play report under the periodic trigger; failures are only logged. */
class KtvPeriodicReporter(
    private val activity: KtvPlayerActivity,
    private val songId: Long,
) {
    suspend fun run() {
        try {
            runRequest(FetchTrigger.PERIODIC) { KtvPlayReporter(activity, songId).report() }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.w(
                "KtvPlayer",
                "KTV play report failed code=${(e as? ApiException)?.code} type=${e::class.java.simpleName}",
            )
        }
    }
}
