/*
 * Runs the player activity's parameterless callbacks, with an integer id choosing which one. Some
 * ids build objects the activity uses: the lifecycle job holder, the player controller, the remote
 * command handler, the upgrade controller and view model factories. Others report state, or change
 * it by stopping and restarting playback or toggling monitors. Id 5 wires ids 2, 3 and 4 into a
 * PlayerController. Results come back as Any?, so each caller casts to the type its id returns.
 */
package app.playback

import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.InitializerViewModelFactoryBuilder
import app.epg.DayEpgSchedule
import app.epg.EpgViewModel
import app.exo.ExoPlaybackEngine
import app.helpers.AppUtils
import app.belroria.ResultSuccess
import app.belroria.UpgradeController
import app.model.FeedbackSource
import app.model.VodReportReason
import target.LiveTarget
import ui.PlayerViewModel
import com.dralera.client.ui.live.PlayerActivity
import java.util.Date

/**
 * Parameterless callbacks of [PlayerActivity]; [id] selects which one [invoke] runs.
 */
class PlayerActivityLambda(
    val activity: PlayerActivity,
    val id: Int
) : Function0<Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        return when (id) {
            0 -> LifecycleJobHolder(activity.lifecycleScope)
            1 -> if (activity.opsModeEnabled) LiveRecoveryHistory() else null
            2 -> {
                // True only when the window has focus, picture-in-picture is neither active nor
                // requested, no exit confirmation is showing and an engine exists; any failed
                // check yields false.
                var canControl = false
                if (activity.hasWindowFocus() && !activity.isInPipCompat() && !activity.pipTransitionRequested) {
                    val dialog = activity.exitConfirmDialog
                    if ((dialog == null || !dialog.isShowing) && activity.playerEngine != null) {
                        canControl = true
                    }
                }
                canControl
            }
            3 -> {
                val m = activity
                val engine = m.playerEngine
                // The position is read from the engine before saveVodPlaybackMemory runs and keeps
                // its last value when no engine exists; releasePlayer comes last because the
                // earlier steps still use the player.
                m.lastPositionMs = if (engine != null) (engine as ExoPlaybackEngine).player.currentPosition else m.lastPositionMs
                m.saveVodPlaybackMemory(false)
                val engine2 = m.playerEngine
                if (engine2 != null) {
                    (engine2 as ExoPlaybackEngine).player.playWhenReady = false
                }
                m.stopPlaybackHistoryPolling()
                m.playbackHistoryTracker.cancel()
                m.releasePlayer()
                Unit
            }
            4 -> {
                val m = activity
                val target = m.target
                // For live targets both stored positions are zeroed before re-resolving; other
                // targets keep theirs for the restart.
                if (target is LiveTarget) {
                    m.lastPositionMs = 0L
                    m.pendingStartPositionMs = 0L
                }
                m.startPlaybackHistoryPolling()
                activity.reResolveAndPlay()
                Unit
            }
            // Receives ids 2, 3 and 4 of this class and callback 0 of PlayerCallbackLambda, which
            // switches the remote event dispatcher on or off.
            5 -> PlayerController(
                activity,
                PlayerActivityLambda(activity, 2),
                PlayerActivityLambda(activity, 3),
                PlayerActivityLambda(activity, 4),
                PlayerCallbackLambda(activity, 0)
            )
            6 -> {
                // The factory creates EpgViewModel through PlayerCallbackLambda id 1, which takes
                // the live TV repository from the app container.
                val builder = InitializerViewModelFactoryBuilder()
                builder.addInitializer(
                    EpgViewModel::class,
                    PlayerCallbackLambda(activity, 1) as CreationExtras.() -> EpgViewModel
                )
                builder.build()
            }
            7 -> {
                activity.submitPlaybackFeedback(VodReportReason.CANNOT_PLAY, FeedbackSource.ERROR_SCREEN)
                Unit
            }
            8 -> {
                val m = activity
                // Runs when the feedback dialog goes away: its references are cleared and the
                // prompt is marked hidden.
                m.feedbackDialog = null
                m.feedbackDialogTarget = null
                val prompt = m.feedbackPrompt
                val dismissedByUser = !m.feedbackDismissedByCode
                prompt.showing = false
                // Only a dismissal the code did not cause starts the cooldown. For example, now
                // 1000 ms plus a 600000 ms cooldown gives nextPromptAtMs 601000. The flag is reset
                // afterwards, so the next dismissal counts as the user's unless code sets it
                // again.
                if (dismissedByUser) {
                    prompt.nextPromptAtMs = (PlaybackClock.nowMs.invoke() as Number).toLong() + prompt.cooldownMs
                }
                m.feedbackDismissedByCode = false
                Unit
            }
            9 -> activity.applicationContext.getSharedPreferences("ops_mode", android.content.Context.MODE_PRIVATE).getBoolean("enabled", false)
            10 -> {
                val m = activity
                RemoteCommandHandler(
                    AppUtils.getAppContainer(m).sessionRepo,
                    AppUtils.getAppContainer(m).liveTvRepo,
                    AppUtils.getAppContainer(m).remoteEventDispatcher
                )
            }
            11 -> {
                val m = activity
                // Prefers the day key of a successfully loaded EPG schedule and returns it
                // straight from invoke; a missing result, schedule or key falls back to
                // previewSelectedDayKey.
                val value = m.epgVm.state.value
                val success = if (value is ResultSuccess) value else null
                if (success != null) {
                    val schedule = success.data as DayEpgSchedule?
                    if (schedule != null) {
                        val dayKey = schedule.dayKey
                        if (dayKey != null) {
                            return dayKey
                        }
                    }
                }
                m.previewSelectedDayKey
            }
            12 -> {
                val m = activity
                if (m.liveTouchTimeshiftSeeking) {
                    m.updateLiveTimeshiftPreviewByDeltaX(m.liveTouchTimeshiftLatestDeltaX)
                }
                Unit
            }
            13 -> {
                // Focuses the first channel row; every mode branch makes the same call.
                val m = activity
                if (m.previewMode) {
                    m.requestChannelRowFocusWithRetry(0, 0)
                } else if (m.isLightweightLiveMenuMode) {
                    m.requestChannelRowFocusWithRetry(0, 0)
                } else {
                    m.requestChannelRowFocusWithRetry(0, 0)
                }
                Unit
            }
            14 -> {
                val m = activity
                if (m.previewMode) {
                    // Focuses the last channel row, clamped for an empty list: with 5 items the
                    // index is 4, and with none it is 0 rather than -1.
                    val last = m.channelAdapter.items.size - 1
                    m.requestChannelRowFocusWithRetry(if (last < 0) 0 else last, 0)
                } else if (m.isLightweightLiveMenuMode) {
                    val last = m.channelAdapter.items.size - 1
                    m.requestChannelRowFocusWithRetry(if (last < 0) 0 else last, 0)
                } else {
                    val last = m.channelAdapter.items.size - 1
                    m.requestChannelRowFocusWithRetry(if (last < 0) 0 else last, 0)
                }
                Unit
            }
            15 -> activity.playerEngine
            16 -> {
                val history = activity.debugLiveRecoveryHistory
                // Returns a copy of the recorded events, or an empty list when no history exists,
                // so callers never get null.
                val list = if (history != null) history.events.toList() else null
                list ?: emptyList<Any?>()
            }
            17 -> {
                val m = activity
                val source = m.currentPlaybackSource
                // The source is reported only while an engine exists.
                if (m.playerEngine == null) null else source
            }
            18 -> {
                val m = activity
                val episodeEntry = m.b.vodEpisodeEntry
                val episodePanel = m.b.vodEpisodePanel
                val episodeExtraPanel = m.b.vodEpisodeExtraPanel
                // Each menu entry is pinned while focus is on the entry or anywhere inside its
                // panel; a null view counts as unfocused. The visibility update runs after all
                // flags are set, so it sees them together.
                m.vodEpisodeEntryPinned = (episodeEntry != null && episodeEntry.hasFocus()) ||
                    (episodePanel != null && m.isFocusInside(episodePanel)) ||
                    (episodeExtraPanel != null && m.isFocusInside(episodeExtraPanel))
                val speedEntry = m.b.vodSpeedEntry
                val speedPanel = m.b.vodSpeedPanel
                m.vodSpeedEntryPinned = (speedEntry != null && speedEntry.hasFocus()) ||
                    (speedPanel != null && m.isFocusInside(speedPanel))
                val ratioEntry = m.b.vodRatioEntry
                val ratioPanel = m.b.vodRatioPanel
                m.vodRatioEntryPinned = (ratioEntry != null && ratioEntry.hasFocus()) ||
                    (ratioPanel != null && m.isFocusInside(ratioPanel))
                val audioEntry = m.b.vodAudioEntry
                val audioPanel = m.b.vodAudioPanel
                m.vodAudioEntryPinned = (audioEntry != null && audioEntry.hasFocus()) ||
                    (audioPanel != null && m.isFocusInside(audioPanel))
                val subtitleEntry = m.b.vodSubtitleEntry
                val subtitlePanel = m.b.vodSubtitlePanel
                m.vodSubtitleEntryPinned = (subtitleEntry != null && subtitleEntry.hasFocus()) ||
                    (subtitlePanel != null && m.isFocusInside(subtitlePanel))
                val settingsEntry = m.b.vodSettingsEntry
                val settingsPanel = m.b.vodSettingsPanel
                m.vodSettingsEntryPinned = (settingsEntry != null && settingsEntry.hasFocus()) ||
                    (settingsPanel != null && m.isFocusInside(settingsPanel))
                val reportEntry = m.b.vodReportEntry
                val reportPanel = m.b.vodReportPanel
                m.vodReportEntryPinned = (reportEntry != null && reportEntry.hasFocus()) ||
                    (reportPanel != null && m.isFocusInside(reportPanel))
                m.updateVodMenuEntryVisibility(false)
                Unit
            }
            19 -> {
                val m = activity
                // Plays the first known candidate; with none, a forced resolve is requested
                // instead.
                if (!m.candidates.isEmpty()) {
                    m.startPlayback(m.candidates.first())
                } else {
                    activity.reResolveAndPlay(forceResolve = true)
                }
                Unit
            }
            20 -> {
                activity.focusCurrentlyPlayingChannel()
                Unit
            }
            21 -> activity.networkMonitorEnabled
            22 -> {
                val m = activity
                // After the toggle the UI is updated, and the speed text is filled at once when
                // the monitor is turned on rather than waiting for a tick. The ticker is then
                // restarted to match the new flags.
                m.networkMonitorEnabled = !m.networkMonitorEnabled
                m.applyMonitorToggleUi()
                if (m.networkMonitorEnabled) {
                    m.b.networkSpeedText.setText(m.sampleNetworkSpeedText())
                }
                m.restartBottomMonitorTickerIfNeeded()
                Unit
            }
            23 -> activity.timeMonitorEnabled
            24 -> {
                val m = activity
                // Same pattern as id 22: when turned on, the clock text is filled at once with the
                // current time.
                m.timeMonitorEnabled = !m.timeMonitorEnabled
                m.applyMonitorToggleUi()
                if (m.timeMonitorEnabled) {
                    val binding = m.b
                    val time = m.monitorTimeFormat.format(Date())
                    binding.monitorTimeText.setText(time)
                }
                m.restartBottomMonitorTickerIfNeeded()
                Unit
            }
            25 -> activity.vodHideLoadingOverlayEnabled
            26 -> {
                val m = activity
                m.vodHideLoadingOverlayEnabled = !m.vodHideLoadingOverlayEnabled
                // Enabling hides the overlay, stops its speed ticker and clears the notice, yet a
                // VOD still waiting for its first frame gets the overlay shown again. Disabling
                // brings the overlay back only while buffering or awaiting the first frame.
                if (m.vodHideLoadingOverlayEnabled) {
                    m.b.loadingOverlay.setVisibility(android.view.View.GONE)
                    m.loadingSpeedHandler.removeCallbacks(m.loadingSpeedTicker)
                    m.clearPlaybackNotice()
                    if (m.isVodTarget() && m.waitingFirstFrame) {
                        m.showLoadingOverlay()
                    }
                } else if (m.isPlaybackBuffering || m.waitingFirstFrame) {
                    m.showLoadingOverlay()
                }
                val networkMonitor = m.networkMonitorEnabled
                val timeMonitor = m.timeMonitorEnabled
                val hideLoading = m.vodHideLoadingOverlayEnabled
                // All three settings are written together with their current values, so monitor
                // flags toggled by ids 22 and 24 are saved here too; apply writes in the
                // background.
                m.getSharedPreferences("vod_player_ui_settings", android.content.Context.MODE_PRIVATE).edit()
                    .putBoolean("network_monitor", networkMonitor)
                    .putBoolean("time_monitor", timeMonitor)
                    .putBoolean("hide_loading", hideLoading)
                    .apply()
                Unit
            }
            27 -> UpgradeController(activity)
            else -> {
                // Any id outside 0 to 27 builds the PlayerViewModel factory, backed by the default
                // branch of PlayerCallbackLambda.
                val builder = InitializerViewModelFactoryBuilder()
                builder.addInitializer(
                    PlayerViewModel::class,
                    PlayerCallbackLambda(activity, 10) as CreationExtras.() -> PlayerViewModel
                )
                builder.build()
            }
        }
    }
}
