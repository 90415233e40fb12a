/*
 * Requests a playback for the song under the PLAYBACK trigger and checks that it belongs to that
 * song before handing it to the activity with the autoPlay flag. Cancellation propagates. Any
 * other failure is logged and then either drops the song from the queue or shows a hint.
 */
package ktv

import android.util.Log
import android.widget.Toast
import app.cache.ApiException
import app.cache.FetchTrigger
import app.model.KtvPlayback
import app.model.KtvSong
import app.net.runRequest
import app.vod.UiActionCoroutine
import com.dralera.client.R
import com.dralera.client.ui.ktv.KtvPlayerActivity
import java.util.concurrent.CancellationException

/**
 * Authorizes playback of a KTV song and starts it. A song rejected with code
 * 4040 is removed from the queue before the current position is played again.
 */
class KtvAuthorizedPlayer(
    private val request: KtvSong,
    private val activity: KtvPlayerActivity,
    private val autoPlay: Boolean,
) {
    suspend fun run() {
        val item = request
        val ctx = activity
        try {
            val result: KtvPlayback = runRequest(
                FetchTrigger.PLAYBACK,
                block = UiActionCoroutine(ctx, item, 7),
            ) as KtvPlayback
            // A result for another song throws IllegalStateException. That is not an ApiException,
            // so the generic catch below ends in the failure hint.
            check(result.songId == item.id) { "KTV playback identity mismatch" }
            ctx.startPlayback(result, autoPlay)
        } catch (error: CancellationException) {
            // Rethrown so that cancelling the calling coroutine is not logged or reported as a
            // failed authorization.
            throw error
        } catch (error: Exception) {
            // The code is null for every non-API exception, so the log then reads code=null.
            val code = (error as? ApiException)?.code
            Log.w(
                TAG,
                "KTV play authorization failed code=$code type=${error::class.java.simpleName}",
            )
            if ((error as? ApiException)?.code == 4040) {
                Toast.makeText(
                    ctx,
                    ctx.getString(R.string.ktv_not_purchased, item.name),
                    Toast.LENGTH_LONG,
                ).show()
                val store = ctx.store
                // Every queued entry with this id is removed, including duplicates. The queue is
                // edited before onQueueChanged and playCurrent run, so both see the shortened
                // list.
                store.queue.songs.removeAll { it.id == item.id }
                ctx.store.onQueueChanged()
                ctx.playCurrent(false)
            } else {
                ctx.showHint(ctx.getString(R.string.ktv_play_failed))
            }
        }
    }

    companion object {
        private const val TAG = "KtvPlayer"
    }
}
