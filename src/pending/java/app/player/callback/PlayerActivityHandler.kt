/*
 * Routes callbacks from several unrelated sources through one object whose meaning depends on the
 * runtime type of `host`, and each method that uses `host` casts it to the type it needs. With a
 * PlayerActivity host, engine events drive the playback UI: first frame, buffering, ready, ended
 * and error. Those events also drive history sessions and the retry or edge-fallback decision.
 * With a MediaCodec host the input-buffer methods forward to the codec, and with a Dns host
 * `lookup` keeps only IPv4 results. With a CancellableContinuation host the OkHttp callbacks
 * complete it with a short text body, and with an o_2 host `m` and `o` gather track groups. A
 * method called on a host of another type fails with ClassCastException.
 */
package app.player.callback

import B0.j0_2
import B0.k0_2
import B0.u0_2

import H3.g_2

import android.media.MediaCodec
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.util.SparseArray
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.MimeTypes
import androidx.media3.common.PlaybackException
import androidx.media3.common.TrackGroup
import androidx.media3.common.Player
import androidx.media3.common.util.Util
import androidx.media3.datasource.HttpDataSource
import androidx.media3.ui.AspectRatioFrameLayout

import com.dralera.client.R
import com.dralera.client.ui.live.PlayerActivity

import engine.EngineEventListener

import java.io.IOException
import java.net.Inet4Address
import java.net.InetAddress
import java.net.UnknownHostException
import java.util.UUID

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.launch

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Dns
import okhttp3.Response

import app.playback.ErrorKind
import playback.FailureClassification
import playback.PlaybackErrorInfo
import app.playback.ResolveFailure
import app.playback.UrlPatterns

import retry.parseRetryAfterMs

import s0.c_2

import app.player.StreamPlayer

import t0.h_2

import targets.CatchupTarget
import targets.EpisodeSelection
import targets.LiveTarget
import targets.MovieSelection
import targets.TimeshiftTarget

import app.player.callback.e_2
import app.player.callback.o_2
import app.player.callback.u_2

import x0.b_2

import y0.j_2

/**
 * `host` is untyped, so only the interface methods that match the object passed in are meaningful
 * for a given instance.
 */
class PlayerActivityHandler(val host: Any) :
    j0_2,
    b_2,
    j_2,
    Callback,
    Dns,
    EngineEventListener {

    // 按编号创建对应的宿主对象
    constructor(variant: Int) : this(
        when (variant) {
            // The secondary constructor picks the host by number; any number other than 3, 5 or 8
            // gets e_2(5).
            3 -> SparseArray<Any>()
            5 -> h_2(8)
            // With this host, `lookup` filters the system resolver's answers down to IPv4.
            8 -> Dns.SYSTEM
            else -> e_2(5)
        },
    )

    override fun onFirstFrameReady() {
        val activity = host as PlayerActivity
        activity.liveSurfaceFrameCache?.clear()
        // Non-live targets yield null here, so readyChannelId is cleared rather than left pointing
        // at an earlier channel.
        val channelId = (activity.target as? LiveTarget)?.channelId
        activity.livePlaybackRecovery.readyChannelId = channelId

        val history = activity.getDebugLiveRecoveryHistory()
        if (history != null) {
            history.recordChannel(channelId)
            history.liveActive = channelId != null
        }

        // Keeping content on reset only for live channels means a channel switch keeps the
        // previous picture on screen, while VOD resets show no stale frame.
        activity.b.playerView.setKeepContentOnPlayerReset(channelId != null)

        // Clearing waitingFirstFrame changes how onBufferingChanged reacts, from an immediate
        // overlay to a delayed one, and zeroing pendingStartPositionMs stops a later restart from
        // reusing the old start position.
        activity.waitingFirstFrame = false
        activity.pendingStartPositionMs = 0L
        // Live-window targets hide the welcome cover on a schedule, while all other targets drop
        // it now and clear the flag that would keep it up.
        if (activity.isLiveWindowTarget()) {
            activity.scheduleLaunchWelcomeHideForLiveWindow()
            activity.preloadChannelsInBackground()
        } else {
            activity.keepLaunchWelcomeCoverUntilEnterLiveWindow = false
            activity.setLaunchWelcomeCoverVisible(false)
        }
        if (activity.isVodTarget()) {
            activity.vodPlaybackFirstFrameSeen = true
            if (activity.vodHideLoadingOverlayEnabled) {
                activity.hideLoadingOverlay()
            }
            activity.diagnosticReadyTarget = activity.target
            val hasServerVodPreviewFrame = activity.latestVodFramePath != null
            // Three capture attempts at 300, 1000 and 2000 ms after the first frame run only when
            // the server supplied no preview frame; posting on playerView runs them on its UI
            // thread.
            if (!hasServerVodPreviewFrame) {
                activity.b.playerView.postDelayed(
                    { activity.captureVodPreviewFrameFromPlayerSurface(reason = "first-frame+300ms") },
                    300L,
                )
                activity.b.playerView.postDelayed(
                    { activity.captureVodPreviewFrameFromPlayerSurface(reason = "first-frame+1000ms") },
                    1000L,
                )
                activity.b.playerView.postDelayed(
                    { activity.captureVodPreviewFrameFromPlayerSurface(reason = "first-frame+2000ms") },
                    2000L,
                )
            }
        }
        val player = activity.b.playerView.player
        // A player that exists but is not yet READY defers hiding to onPlaybackReady through
        // pendingHideLoadingUntilReady; a null player or a READY one hides the mask and overlay at
        // once.
        if (player != null && player.playbackState != Player.STATE_READY) {
            activity.pendingHideLoadingUntilReady = true
        } else {
            activity.hideVideoTransitionMask()
            activity.hideLoadingOverlay()
        }
        if (activity.target is LiveTarget && activity.liveChannelId > 0L) {
            activity.ensureTimeshiftWindow()
        }
        // The flag is one-shot and is consumed only outside picture-in-picture, so in PiP it stays
        // set for a later first frame.
        if (activity.liveChannelId > 0L && activity.shouldShowBottomMenuOnNextReady && !activity.isInPipCompat()) {
            activity.shouldShowBottomMenuOnNextReady = false
            if (activity.b.bottomMenu.visibility == View.VISIBLE) {
                activity.scheduleBottomMenuAutoHide()
            } else {
                activity.showBottomMenu(true)
            }
        }
        if (activity.b.channelOverlay.visibility == View.VISIBLE) {
            activity.scheduleChannelOverlayAutoHideAfterPlaybackReady()
        }
        if (activity.shouldShowVodBottomMenuOnNextReady && !activity.isInPipCompat()) {
            activity.shouldShowVodBottomMenuOnNextReady = false
            if (activity.b.vodBottomMenu?.visibility == View.VISIBLE) {
                // When the episode entry is pinned, the slot check runs now; otherwise it is
                // posted so it runs after the container's pending layout work.
                if (activity.vodEpisodeEntryPinned) {
                    activity.updateVodMenuEntryVisibility(false)
                    activity.enforceVodEpisodeSlotsAfterExpand()
                } else {
                    activity.b.vodRootContainer?.post { activity.enforceVodEpisodeSlotsAfterExpand() }
                }
                activity.cancelBottomMenuAutoHide()
            } else {
                activity.showVodBottomMenu(false)
            }
            activity.pendingVodMenuHideAfterPlayReady = true
            // Removing before posting leaves exactly one pending copy of the hide runnable even if
            // this path runs twice.
            activity.overlayAutoHideHandler.removeCallbacks(activity.vodMenuHideAfterPlayReadyRunnable)
            activity.overlayAutoHideHandler.post(activity.vodMenuHideAfterPlayReadyRunnable)
        }
        if (activity.isVodTarget() && activity.b.vodBottomMenu?.visibility == View.VISIBLE) {
            activity.scheduleVodBottomMenuAutoHide()
        }
    }

    override fun onBufferingChanged(buffering: Boolean) {
        val activity = host as PlayerActivity
        // Before the first frame the overlay appears immediately; afterwards it is posted with a
        // 2000 ms delay, and the remove-then-post restarts that window on every new buffering
        // start, so short stalls never show it.
        if (buffering) {
            activity.isPlaybackBuffering = true
            activity.b.bufferingText?.text = "buffering..."
            if (activity.waitingFirstFrame) {
                activity.showVodBottomMenuForBuffering()
                activity.showLoadingOverlay()
            } else {
                activity.loadingSpeedHandler.removeCallbacks(activity.delayedBufferingOverlayRunnable)
                activity.loadingSpeedHandler.postDelayed(activity.delayedBufferingOverlayRunnable, 2000)
            }
        } else {
            // wasBuffering limits the status clearing and overlay hiding to a real true-to-false
            // transition after the first frame; a false with no prior true only cancels the
            // delayed overlay.
            val wasBuffering = activity.isPlaybackBuffering
            activity.isPlaybackBuffering = false
            activity.loadingSpeedHandler.removeCallbacks(activity.delayedBufferingOverlayRunnable)
            if (!activity.waitingFirstFrame && wasBuffering) {
                activity.b.statusText.text = ""
                activity.hideLoadingOverlay()
                if (activity.isVodTarget()) {
                    activity.scheduleVodBottomMenuAutoHide()
                }
            }
        }
    }

    override fun onPlaybackReady() {
        val activity = host as PlayerActivity
        activity.dismissPlaybackFeedbackPrompt()
        activity.startupFallbackJob?.cancel()
        // Finishes the hide that onFirstFrameReady deferred because the player was not READY at
        // that moment.
        if (activity.pendingHideLoadingUntilReady) {
            activity.pendingHideLoadingUntilReady = false
            activity.hideVideoTransitionMask()
            activity.hideLoadingOverlay()
        }
        var trackedPlaybackHistorySession = false
        val historyIdentity = activity.buildPlaybackHistoryIdentity()
        // A null identity means this playback is not tracked in history, and no stats report is
        // made either.
        if (historyIdentity != null) {
            val history = activity.getPlaybackHistoryTracker()
            val readyTitle = activity.b.titleText.text?.toString()?.trim()
            val durationSeconds = activity.resolveHistoryDurationSeconds(historyIdentity)
            // 播放内容变化时结束旧的历史会话并开启新会话
            if (history.sessionId == null || history.identity != historyIdentity) {
                // Switching content flushes and ends the old session, then resets all its fields
                // before the new session is started below.
                if (history.sessionId != null && history.identity != historyIdentity) {
                    history.flushProgress()
                    history.endSession(true, true)
                    history.sessionId = null
                    history.identity = null
                    history.finished = false
                    history.reportState.pending = false
                    history.startedAtMs = 0L
                    history.watchedMs = 0L
                    history.lastStatus = null
                }

                val sessionId = UUID.randomUUID().toString()
                history.sessionId = sessionId
                history.identity = historyIdentity
                history.finished = false
                history.startedAtMs = SystemClock.elapsedRealtime()
                history.watchedMs = 0L
                history.lastStatus = null

                // The remote session start runs in the tracker's coroutine scope, so this callback
                // does not wait on it.
                history.scope.launch {
                    history.startRemoteSession(sessionId, historyIdentity, readyTitle, durationSeconds)
                }
                // A repeated ready event for the same identity, such as one after a seek, leaves
                // this false, so stats are reported only once per session.
                trackedPlaybackHistorySession = true
            }
            if (trackedPlaybackHistorySession) {
                activity.reportPlaybackForStatsIfNeeded()
            }
        }
        activity.scheduleVodTitleAutoHide(trackedPlaybackHistorySession)
        if (activity.liveChannelId > 0L) {
            activity.hasReadyLivePlayback = true
        }
        activity.b.statusText.text = ""
        if (activity.isVodTarget()) {
            activity.vodPlaybackReadySeen = true
            activity.diagnosticReadyTarget = activity.target
        }
        activity.schedulePipTicketRefreshIfNeeded()
    }

    override fun onPlaybackEnded() {
        val activity = host as PlayerActivity
        // While eco mode is active, end-of-playback is ignored entirely, including history and UI
        // cleanup.
        if (activity.getEcoController().ecoActive) return
        activity.getPlaybackHistoryTracker().markEnded()
        activity.waitingFirstFrame = false
        activity.isPlaybackBuffering = false
        activity.loadingSpeedHandler.removeCallbacks(activity.delayedBufferingOverlayRunnable)
        activity.hideVideoTransitionMask()
        activity.hideLoadingOverlay()
        // Episodes advance to the next episode, movies replay, catchup moves to the next program,
        // and timeshift returns to live only when live is available and auto-return is allowed.
        when (val target = activity.target) {
            is EpisodeSelection -> activity.playNextEpisodeFromVodMenu(true)
            is MovieSelection -> activity.replaySingleVodFromEnd()
            is CatchupTarget -> {
                activity.playNextCatchupProgram()
            }
            is TimeshiftTarget -> {
                if (activity.timeshiftLiveAvailable) {
                    if (activity.shouldAutoReturnLiveOnTimeshiftEnded()) {
                        activity.returnToLiveFromTimeshift()
                    } else {
                        activity.b.statusText.text = "时移播放结束"
                    }
                } else {
                    activity.b.statusText.text = "ended"
                }
            }
            else -> {
                activity.b.statusText.text = "ended"
            }
        }
    }

    override fun onPlaybackError(message: String, throwable: Throwable?) {
        val activity = host as PlayerActivity
        if (activity.getEcoController().ecoActive) return
        // Errors are dropped when playback was stopped, retries are exhausted, or a retry job is
        // still active, so one failure burst schedules at most one retry.
        if (activity.playbackStopped) return
        if (activity.playbackRetryPolicy.isExhausted()) return
        activity.playbackRetryJob?.let { job ->
            if (job.isActive) return
        }
        if (activity.target is LiveTarget) {
            // For live targets, capture stops and the pending capture runnable is removed before
            // the last cached bitmap is shown over the player.
            val frameCache = activity.liveSurfaceFrameCache
            if (frameCache != null) {
                // 停止抓帧，并用最后缓存的画面盖住播放器
                frameCache.capturing = false
                frameCache.generation += 1
                frameCache.handler.removeCallbacks(frameCache.captureRunnable)
                val frame = frameCache.lastFrame
                if (frame != null) {
                    val playerView = frameCache.playerView
                    val frameView = frameCache.frameView
                    // Copying the player's layout params and mapping its resize mode keeps the
                    // frozen frame in the same area: FILL uses FIT_XY, ZOOM uses CENTER_CROP, and
                    // any other mode uses FIT_CENTER.
                    frameView.layoutParams = FrameLayout.LayoutParams(playerView.layoutParams)
                    frameView.scaleType = when (playerView.resizeMode) {
                        AspectRatioFrameLayout.RESIZE_MODE_FILL -> ImageView.ScaleType.FIT_XY
                        AspectRatioFrameLayout.RESIZE_MODE_ZOOM -> ImageView.ScaleType.CENTER_CROP
                        else -> ImageView.ScaleType.FIT_CENTER
                    }
                    frameView.setImageBitmap(frame)
                    frameView.visibility = View.VISIBLE
                }
            }
        }
        activity.ensurePlaybackRetryTarget()
        activity.startupFallbackJob?.cancel()
        activity.b.playerView.removeCallbacks(activity.launchWelcomeHideRunnable)
        activity.keepLaunchWelcomeCoverUntilEnterLiveWindow = false
        activity.setLaunchWelcomeCoverVisible(false)
        activity.waitingFirstFrame = false
        activity.isPlaybackBuffering = false
        activity.loadingSpeedHandler.removeCallbacks(activity.delayedBufferingOverlayRunnable)
        activity.hideLoadingOverlay()
        // Becomes 0 when no engine exists.
        activity.lastPositionMs = activity.playerEngine?.let { engine ->
            (engine as StreamPlayer).player.x()
        } ?: 0L

        // 沿 cause 链收集异常，遇到重复的异常即停止
        val seen = LinkedHashSet<Throwable>()
        // The sequence ends at a null cause, and takeWhile stops at the first repeat; for A→B→A
        // the list is [A, B], and a null throwable gives an empty list.
        val causes = generateSequence(throwable) { it.cause }.takeWhile { seen.add(it) }.toList()

        // The outermost HTTP response error in the chain wins, and the Retry-After header is
        // matched case-insensitively, taking only its first value.
        val responseError = causes.filterIsInstance<HttpDataSource.InvalidResponseCodeException>().firstOrNull()
        val responseCode = responseError?.responseCode
        val retryAfterHeader = responseError?.headerFields?.entries
            ?.firstOrNull { it.key.equals("Retry-After", ignoreCase = true) }
            ?.value
            ?.firstOrNull()

        // 按 HTTP 状态码或播放错误码划分错误类型
        val classification = if (responseCode != null) {
            // 429 is rate limiting, 401/403/410 mean a ticket problem, and 404, 408 and 500–599
            // are transient; any other code such as 400 gets a null kind and leads to an immediate
            // give-up.
            val kind = when (responseCode) {
                429 -> ErrorKind.RATE_LIMITED
                401, 403, 410 -> ErrorKind.TICKET
                404, 408, in 500..599 -> ErrorKind.TRANSIENT
                else -> null
            }
            // An unparsable or missing Retry-After yields 0, which disables the retry-after branch
            // below.
            FailureClassification(responseCode, kind, parseRetryAfterMs(Long.MAX_VALUE, retryAfterHeader) ?: 0L)
        } else {
            // When a PlaybackException exists, only its code decides; an unlisted code gives null
            // even if an IOException is also in the chain, because the IOException check is
            // skipped.
            val playbackError = causes.filterIsInstance<PlaybackException>().firstOrNull()
            val kind = if (playbackError != null) {
                when (playbackError.errorCode) {
                    PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW,
                    PlaybackException.ERROR_CODE_TIMEOUT,
                    PlaybackException.ERROR_CODE_IO_UNSPECIFIED,
                    PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED,
                    PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT,
                    -> ErrorKind.TRANSIENT
                    else -> null
                }
            } else if (causes.any { it is IOException }) {
                // Without any PlaybackException, any IOException in the chain counts as transient.
                ErrorKind.TRANSIENT
            } else {
                null
            }
            FailureClassification(null, kind, 0L)
        }

        // An edge index outside the candidate list gives an empty host string.
        val edgeHost = activity.candidates.getOrNull(activity.edgeIdx)?.let { activity.hostOf(it) } ?: ""

        // The code name comes only from the outermost throwable, not from the cause chain; the
        // message is cut to 160 characters for the log line.
        val errorCodeName = (throwable as? PlaybackException)?.errorCodeName ?: "UNKNOWN"
        val exceptionTypeName = throwable?.javaClass?.simpleName ?: "null"
        val errorSummary = (throwable?.message ?: "").take(160)
        val statusCode = classification.httpStatus
        activity.reportPlaybackDiagnostic(throwable, "playback_error", statusCode, errorCodeName)
        if (activity.isVodTarget()) {
            val targetSnapshot = activity.target
            // VOD records the innermost available message, replaces URLs with "<url>", turns a
            // blank result into null and keeps at most 255 characters.
            val lastMessage = causes.asSequence()
                .mapNotNull { it.message }
                .lastOrNull()
            val originalUrl = lastMessage
                ?.let { UrlPatterns.urlRegex.replace(it, "<url>").trim() }
                ?.takeIf { it.isNotEmpty() }
                ?.take(255)
            activity.lastPlaybackError = PlaybackErrorInfo(
                targetSnapshot,
                errorCodeName,
                originalUrl,
                statusCode,
                edgeHost.takeUnless { it.isBlank() },
                if (activity.edgeIdx == 0) "primary" else "backup",
            )
        }
        val kind = classification.kind
        Log.w(
            "PlayerActivity",
            "playback-error sessionSeq=${activity.playSessionSeq} edge=${activity.edgeIdx} host=$edgeHost code=$statusCode errorCode=$errorCodeName type=$exceptionTypeName message=$errorSummary",
            throwable,
        )

        // Unclassified errors are not retried and are not counted by recordPlaybackFailure.
        if (kind == null) {
            activity.showPlaybackGiveUp(message, ResolveFailure.MEDIA_UNRECOVERABLE)
            return
        }

        activity.recordPlaybackFailure(kind)

        // Example: with a non-blank host and status 503 the detail is the fixed host marker
        // followed by " [503]"; with neither it is empty.
        val statusDetail = buildString {
            if (edgeHost.isNotBlank()) {
                append(" @domai_url")
            }
            if (statusCode != null) {
                append(" [")
                append(statusCode)
                append("]")
            }
        }

        // 直播落后于直播窗口：每个频道只做一次从直播边缘重新起播
        val playbackException = throwable as? PlaybackException
        // Only the outer throwable is checked for behind-live-window, unlike the classification
        // above.
        if (playbackException != null && playbackException.errorCode == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW) {
            val recovery = activity.livePlaybackRecovery
            val cid = (activity.target as? LiveTarget)?.channelId
            // Recording the channel allows one edge restart per channel; a second behind-window
            // error on the same channel falls through to the normal retry path.
            if (cid != null && recovery.clearReplayChannelId != cid) {
                recovery.clearReplayChannelId = cid
                if (activity.playbackRetryPolicy.isExhausted()) {
                    activity.showPlaybackGiveUp()
                    return
                }
                // With no engine, handling continues to the generic branches below.
                val engine = activity.playerEngine
                if (engine != null) {
                    // The restart zeroes the start positions, shows the loading overlay and
                    // reloads the current source. It also clears the first-frame flag, resets the
                    // stall monitor, resumes playback and arms the watchdog for the current
                    // session sequence.
                    activity.lastPositionMs = 0L
                    activity.pendingStartPositionMs = 0L
                    activity.waitingFirstFrame = true
                    activity.pendingHideLoadingUntilReady = false
                    activity.hideVideoTransitionMask()
                    activity.showLoadingOverlay()
                    activity.recordLivePlaybackRecovery()
                    val streamPlayer = engine as StreamPlayer
                    streamPlayer.sourceController.load(streamPlayer.currentSource)
                    streamPlayer.preparedAtMs = SystemClock.elapsedRealtime()
                    streamPlayer.firstFrameSeen = false
                    streamPlayer.stallMonitor.reset(true)
                    val player = streamPlayer.player
                    player.i(player.v(), C.TIME_UNSET, false)
                    player.L()
                    streamPlayer.resumePlayback()
                    activity.startPlaybackWatchdog(activity.playSessionSeq)
                    return
                }
            }
        }

        activity.markBadHostIfNetworkTimeout(throwable)

        val retryAfterMs = classification.retryAfterMs
        // The first matching branch wins, so 429 is handled before the ticket and retry-after
        // branches, and a 404 with a spare edge is handled before the ticket branch.
        when {
            statusCode == 429 -> {
                Log.w("PlayerActivity", "fallback-trigger reason=media-rate-limited host=$edgeHost")
                // The delay is never under 10 s: a missing header gives 10000 ms, and a parsed
                // 30000 ms is kept as is.
                val delayMs = maxOf(10_000L, retryAfterMs)
                activity.schedulePlaybackRetry(
                    false,
                    delayMs,
                    activity.getString(R.string.playback_retry_rate_limited),
                    showGiveUpOverride = true,
                )
            }
            // Example: with two candidates and edgeIdx 0, the current host is penalized for 120 s
            // and playback restarts on candidate 1; a 404 on the last candidate is transient and
            // ends in the final else branch.
            statusCode == 404 && activity.edgeIdx + 1 < activity.candidates.size -> {
                activity.penalizeCurrentHost(120_000L, "http-404")
                activity.edgeIdx += 1
                Log.w("PlayerActivity", "fallback-trigger reason=http-404 nextEdge=${activity.edgeIdx} candidates=${activity.candidates.size}")
                activity.showPlaybackNotice("主线路404，尝试备用边缘…$statusDetail")
                activity.startPlayback(activity.candidates[activity.edgeIdx], true)
            }
            kind == ErrorKind.TICKET -> {
                // Prefers a fresh resolve for this host for five minutes.
                activity.markPreferFreshResolveCurrentHost(5 * 60 * 1000L)
                // 票据过期：最多重试 2 次
                val ticketRetryLimit = 2
                // ticketRetries is capped at 2, so a third ticket error gives up even if the
                // general policy still has budget; each retry counts in both counters.
                val canRetryCurrent = !activity.playbackRetryPolicy.isExhausted() &&
                    activity.playbackRetryPolicy.ticketRetries < ticketRetryLimit
                if (canRetryCurrent) {
                    activity.playbackRetryPolicy.ticketRetries += 1
                    activity.retries += 1
                    activity.schedulePlaybackRetry(true, messageOverride = "票据过期")
                } else {
                    activity.showPlaybackGiveUp(types = ResolveFailure.TICKET_RECOVERY_EXHAUSTED)
                }
            }
            // Only HTTP failures can reach this branch, because non-HTTP classifications always
            // carry 0.
            retryAfterMs > 0L -> {
                val defaultRetry = activity.playbackRetryPolicy.preferDefaultRetry()
                val msg = if (statusCode != null) "播放失败 [$statusCode]" else "网络不稳定"
                activity.schedulePlaybackRetry(defaultRetry, classification.retryAfterMs, msg)
            }
            // Any remaining classified error advances to the next edge while one exists,
            // penalizing the current host for 120 s.
            activity.edgeIdx + 1 < activity.candidates.size -> {
                activity.penalizeCurrentHost(120_000L, "fallback-error")
                activity.edgeIdx += 1
                Log.w("PlayerActivity", "fallback-trigger reason=generic-error nextEdge=${activity.edgeIdx} candidates=${activity.candidates.size}")
                activity.showPlaybackNotice("主线路异常，切换备用边缘…$statusDetail")
                activity.startPlayback(activity.candidates[activity.edgeIdx], true)
            }
            else -> {
                val defaultRetry = activity.playbackRetryPolicy.preferDefaultRetry()
                val msg = if (statusCode != null) "播放失败 [$statusCode]" else "网络不稳定"
                activity.schedulePlaybackRetry(defaultRetry, messageOverride = msg)
                if (activity.isVodTarget()) {
                    activity.maybeShowPlaybackFeedbackPrompt()
                }
            }
        }
    }

    override fun b(
        bufferIndex: Int,
        cryptoInfo: c_2,
        presentationTimeUs: Long,
        flags: Int,
    ) {
        val codec = host as MediaCodec
        // The offset is always 0; crypto data comes from cryptoInfo's i field.
        codec.queueSecureInputBuffer(bufferIndex, 0, cryptoInfo.i, presentationTimeUs, flags)
    }

    /**
     * flush, start, d and n do nothing on any host.
     */
    override fun flush() {}

    override fun start() {}

    override fun h(
        bufferIndex: Int,
        size: Int,
        presentationTimeUs: Long,
        flags: Int,
    ) {
        val codec = host as MediaCodec
        // Queues `size` bytes starting at offset 0 of the given buffer.
        codec.queueInputBuffer(bufferIndex, 0, size, presentationTimeUs, flags)
    }

    override fun c(params: Bundle) {
        (host as MediaCodec).setParameters(params)
    }

    override fun d() {}

    override fun lookup(hostname: String): List<InetAddress> {
        // IPv6-only answers make the call fail with UnknownHostException instead of connecting
        // over IPv6; mixed answers are reduced to their IPv4 entries.
        val addresses = (host as Dns).lookup(hostname)
        val ipv4Addresses = addresses.filterIsInstance<Inet4Address>()
        if (ipv4Addresses.isEmpty()) {
            throw UnknownHostException("Public IP service has no IPv4 address")
        }
        return ipv4Addresses
    }

    override fun onResponse(call: Call, response: Response) {
        // Both failure and success resume only an active continuation, because resuming one
        // already cancelled or completed would throw.
        @Suppress("UNCHECKED_CAST")
        val continuation = host as CancellableContinuation<String>
        // 读取公网 IP 文本，超过 64 字节视为异常
        val address = try {
            // `use` closes the response on every path. A non-2xx status or a missing body becomes
            // an IOException that resumes the caller with that error.
            response.use {
                if (!response.isSuccessful) {
                    throw IOException("Public IP service HTTP ${response.code}")
                }
                val body = response.body ?: throw IOException("Public IP service returned an empty body")
                val source = body.source()
                // request(65) is true when at least 65 bytes can be buffered, so only bodies of 64
                // bytes or fewer are read; the text is decoded as UTF-8 without trimming.
                if (source.request(65L)) {
                    throw IOException("Public IP service response is too long")
                }
                source.readByteArray().decodeToString()
            }
        } catch (error: IOException) {
            if (continuation.isActive) {
                continuation.resumeWithException(error)
            }
            return
        }
        if (continuation.isActive) {
            continuation.resume(address)
        }
    }

    override fun onFailure(call: Call, error: IOException) {
        @Suppress("UNCHECKED_CAST")
        val continuation = host as CancellableContinuation<String>
        if (continuation.isActive) {
            continuation.resumeWithException(error)
        }
    }

    override fun m(source: k0_2) {
        // The `source` argument is not used; only the host is passed on to C_3.m.
        val period = host as o_2
        period.C_3.m(period)
    }

    override fun n() {}

    // 所有子轨道组就绪后汇总成一个轨道组数组并通知回调
    fun o() {
        val period = host as o_2
        // D counts outstanding children, and only the call that brings it to 0 or below builds the
        // array.
        period.D -= 1
        if (period.D > 0) {
            return
        }
        // The first pass sizes the array and the second fills it in F's order, calling u() before
        // every read of S. Example: wrappers holding 2 and 3 groups give 5 slots, with indices 0–1
        // from the first and 2–4 from the second.
        var total = 0
        for (wrapper in period.F) {
            wrapper.u()
            total += wrapper.S.a
        }
        val groups = arrayOfNulls<TrackGroup>(total)
        var index = 0
        for (wrapper in period.F) {
            wrapper.u()
            val count = wrapper.S.a
            for (groupIndex in 0 until count) {
                wrapper.u()
                groups[index++] = wrapper.S.a(groupIndex)
            }
        }
        // The combined groups are stored in E before C_3.k is notified.
        period.E = u0_2(*groups)
        period.C_3.k(period)
    }

    // 按图片 MIME 类型与系统版本给出解码支持等级
    fun p(format: Format): Int {
        val mimeType = format.sampleMimeType
        // A null or non-image MIME type gets g_2.e(0, 0, 0, 0).
        if (mimeType == null || !MimeTypes.isImage(mimeType)) {
            return g_2.e(0, 0, 0, 0)
        }
        val sdk = Util.SDK_INT
        // AVIF needs SDK 34 and HEIC/HEIF need SDK 26, while JPEG, WebP, BMP and PNG always
        // qualify. Any other image type, or one whose SDK check fails, falls through to g_2.e(1,
        // 0, 0, 0); for example, HEIC on SDK 25 gets that result.
        when (mimeType) {
            "image/avif" -> if (sdk >= 34) return g_2.e(4, 0, 0, 0)
            "image/heic", "image/heif" -> if (sdk >= 26) return g_2.e(4, 0, 0, 0)
            "image/jpeg", "image/webp", "image/bmp", "image/png" -> return g_2.e(4, 0, 0, 0)
        }
        return g_2.e(1, 0, 0, 0)
    }
}
