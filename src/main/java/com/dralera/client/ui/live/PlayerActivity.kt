package com.dralera.client.ui.live

import android.app.PictureInPictureParams
import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.belroria.EpgState
import app.belroria.ResultSuccess
import app.data.PlaybackTarget
import app.databinding.PlayerBinding
import app.engine.PlaybackEngine
import app.epg.EpgViewModel
import app.exo.ExoPlaybackEngine
import app.helpers.AppUtils
import app.ipc.ChannelRecord
import app.login.BackPressHandler
import app.model.FeedbackSource
import app.model.VodReportReason
import app.playback.CatalogItem
import app.playback.ChannelListAdapter
import app.ui.search.SearchBackgroundTask
import app.playback.RemoteCommandHandler
import app.playback.FeedbackPrompt
import app.playback.LivePlaybackRecovery
import app.playback.LiveCategory
import app.playback.LiveRecoveryHistory
import app.playback.LiveTvRepository
import app.playback.PlaybackRetryPolicy
import app.playback.PlaybackSnapshot
import app.playback.PlayerActivityLambda
import app.playback.PlayerCallbackLambda
import app.playback.PlayerController
import app.playback.PlayerLauncher
import app.playback.ResolveFailure
import app.playback.StartupTimeoutFallback
import app.playback.VodRatioOption
import app.playback.reportPlayback
import app.player.MovieSelection
import app.player.PlaybackEventListener
import app.vod.UiActionCoroutine
import com.dralera.client.R
import com.dralera.client.ui.BaseActivity
import data.EpisodeSelection
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import model.Channel
import model.EpgProgram
import model.VodItem
import player.PlayerAction
import target.CatchupTarget
import target.LiveTarget
import target.TimeshiftTarget
import ui.PlayerViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.jvm.internal.Ref

/**
 * The player of the Kotlin generation. Started by [PlayerLauncher] (extras: kind channel/timeshift/movie/episode/
 * catchup, id or channel_id, url/backup_url, primary/backup_source_url, stream_type, start_position_ms ...).
 * Live: the lineup (groups and channels) comes from the API (liveTvRepo), the channel panel lists it, the chosen
 * channel's addresses are resolved (PlayerViewModel) unless the intent brought them, and media3 plays them, the
 * backup line after a failure of the primary, then retries at the pace of [playbackRetryPolicy].
 * VOD and catch-up: the given (or resolved) address plays from start_position_ms.
 */
@UnstableApi
class PlayerActivity : BaseActivity() {

    lateinit var binding: PlayerBinding
    val b: PlayerBinding get() = binding

    @JvmField var target: PlaybackTarget? = null
    var title: String = ""
    var streamType: String = "hls"

    /** The addresses of what plays, primary first; [edgeIdx] is the one playing. */
    var candidates: List<String> = emptyList()
    var edgeIdx: Int = 0
    var currentPlaybackSource: String? = null
    var liveChannelId: Long = -1L
    /** Counts the starts; a start ends (and its timeout fallback with it) when the picture comes. */
    var playSessionSeq: Long = 0L
    private var reportedChannelId: Long = -1L
    var playbackStopped = false

    var playerEngine: PlaybackEngine? = null
    var lastPositionMs = 0L
    var pendingStartPositionMs = 0L
    var waitingFirstFrame = false
    var isPlaybackBuffering = false

    @JvmField val playbackRetryPolicy = PlaybackRetryPolicy()
    @JvmField val livePlaybackRecovery = LivePlaybackRecovery()
    @JvmField val ecoController = app.playback.EcoController()
    @JvmField var retries = 0
    @JvmField var playbackRetryJob: Job? = null
    @JvmField var playbackRetryButton: View? = null

    // Lineup and channel panel
    var lineupChannels: List<Channel> = emptyList()
    var categoryKeys: List<String> = emptyList()
    var categoryNames: Map<String, String> = emptyMap()
    /** The groups as the panel's category rows hand them to their listeners (same order as [categoryKeys]), and their channel counts. */
    var categoryOptions = ArrayList<app.playback.LiveCategoryOption>()
    var categoryChannelCounts = IntArray(0)
    var channelFilter: String = CATEGORY_ALL
    /** The locked group the viewer opened with its code before (null: none). */
    var unlockedCategoryKey: String? = null
    var favoriteChannelIds: Set<Long> = emptySet()
    lateinit var channelAdapter: ChannelListAdapter
    private lateinit var categoryAdapter: CategoryAdapter
    var previewMode = false
    var previewChannelId = -1L
    var previewSelectedDayKey: String? = null
    val isLightweightLiveMenuMode: Boolean get() = b.categoryList.visibility != View.VISIBLE

    // Timeshift preview by touch
    var liveTouchTimeshiftSeeking = false
    var liveTouchTimeshiftLatestDeltaX = 0f
    private var timeshiftPreviewOffsetSec = 0L
    /** Where a touch on the picture went down (PlayerTouchDispatcher kind 2). */
    var touchDownX = 0f

    // Dialogs, prompts, flags
    var exitConfirmDialog: AlertDialog? = null
    var feedbackDialog: AlertDialog? = null
    var feedbackDialogTarget: PlaybackTarget? = null
    var feedbackDismissedByCode = false
    val feedbackPrompt = FeedbackPrompt()
    var geoComplianceNoticeShown = false
    var pipTransitionRequested = false
    var opsModeEnabled = false
    var debugLiveRecoveryHistory: LiveRecoveryHistory? = null

    // VOD menu
    var vodEpisodeEntryPinned = false
    var vodSpeedEntryPinned = false
    var vodRatioEntryPinned = false
    var vodAudioEntryPinned = false
    var vodSubtitleEntryPinned = false
    var vodSettingsEntryPinned = false
    var vodReportEntryPinned = false
    var vodHideLoadingOverlayEnabled = false

    // Bottom monitors
    var networkMonitorEnabled = false
    var timeMonitorEnabled = false
    val monitorTimeFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
    @JvmField val loadingSpeedHandler = Handler(Looper.getMainLooper())
    val loadingSpeedTicker: Runnable = app.playback.LoadingSpeedRunnable(this)

    /** The loading overlay's line: the speed the stream comes in at (LoadingSpeedRunnable, once a second). */
    fun updateLoadingSpeed() {
        showPlaybackNotice(sampleNetworkSpeedText())
    }
    private val monitorTicker: Runnable = object : Runnable {
        override fun run() {
            if (networkMonitorEnabled) b.networkSpeedText.text = sampleNetworkSpeedText()
            if (timeMonitorEnabled) b.monitorTimeText.text = monitorTimeFormat.format(Date())
            if (networkMonitorEnabled || timeMonitorEnabled) loadingSpeedHandler.postDelayed(this, 1_000L)
        }
    }
    private val overlayAutoHide = Runnable { hideOverlays() }
    private val bubbleHide = Runnable { b.favoriteBubble.visibility = View.GONE }
    private var lastRxBytes = -1L
    private var lastRxAtMs = 0L

    val playbackHistoryTracker by lazy { PlayerActivityLambda(this, 0).invoke() as app.playback.LifecycleJobHolder }
    val playerController by lazy { PlayerActivityLambda(this, 5).invoke() as PlayerController }
    val epgVm: EpgViewModel by lazy {
        ViewModelProvider(this, PlayerActivityLambda(this, 6).invoke() as ViewModelProvider.Factory)[EpgViewModel::class.java]
    }
    val playerVm: PlayerViewModel by lazy {
        ViewModelProvider(this, PlayerActivityLambda(this, 28).invoke() as ViewModelProvider.Factory)[PlayerViewModel::class.java]
    }
    val remoteClickHandler by lazy { PlayerActivityLambda(this, 10).invoke() as RemoteCommandHandler }
    private val liveTvRepo: LiveTvRepository get() = AppUtils.getAppContainer(this).liveTvRepo
    private var resolveJob: Job? = null

    // The movie and episode kinds (playback code, resume memory, history, progress, next episode)
    val vodSession by lazy { app.vod.VodPlaybackSession(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PlayerBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        activeInstanceCount++
        activePlayerTaskId = taskId
        playbackRetryButton = b.retryButton
        b.retryButton.setOnClickListener { reResolveAndPlay(forceResolve = true) }
        opsModeEnabled = PlayerActivityLambda(this, 9).invoke() as Boolean
        debugLiveRecoveryHistory = PlayerActivityLambda(this, 1).invoke() as LiveRecoveryHistory?
        val uiPrefs = getSharedPreferences("vod_player_ui_settings", MODE_PRIVATE)
        networkMonitorEnabled = uiPrefs.getBoolean("network_monitor", false)
        timeMonitorEnabled = uiPrefs.getBoolean("time_monitor", false)
        lifecycleScope.launch { app.playback.GeoComplianceNoticeCoroutine(this@PlayerActivity)(this) } // the geo notice
        vodHideLoadingOverlayEnabled = uiPrefs.getBoolean("hide_loading", false)
        favoriteChannelIds = readFavoriteIds()

        channelAdapter = ChannelListAdapter(
            { PlayerCallbackLambda(this, 4).invoke(it) },
            { PlayerCallbackLambda(this, 6).invoke(it) },
            { if (previewMode) previewChannelEpg(it) },
        )
        channelAdapter.updateFavoriteIds(favoriteChannelIds)
        // Past the last row focus wraps to the first, before the first to the last.
        channelAdapter.onReachEnd = { PlayerActivityLambda(this, 13).invoke() }
        channelAdapter.onReachStart = { PlayerActivityLambda(this, 14).invoke() }
        b.channelList.layoutManager = LinearLayoutManager(this)
        b.channelList.adapter = channelAdapter
        categoryAdapter = CategoryAdapter()
        b.categoryList.layoutManager = LinearLayoutManager(this)
        b.categoryList.adapter = categoryAdapter

        // The player's settings: the decoder order (me_app_settings/decoder_mode) and the picture's aspect.
        val engine = ExoPlaybackEngine(this, app.belroria.SettingsPrefs.getDecoderMode(this))
        b.playerView.resizeMode = app.vod.loadResizeMode(this)
        buildRatioPanel()
        buildReportPanel()
        bindVodMenuEntries()
        engine.player.addListener(engineListener)
        // The first-commit listener of the player screen: pause UI, VOD buttons, the end of a recovery.
        engine.player.addListener(PlaybackEventListener(2, this))
        playerEngine = engine
        b.playerView.player = engine.player
        b.playerView.useController = false
        // Touch on the picture (a tap opens the menus, a horizontal drag on live previews timeshift) and
        // on the panels (it keeps them up); the VOD menu's audio and subtitle rows follow the stream's tracks.
        b.playerView.setOnTouchListener(app.playback.PlayerTouchDispatcher(this, 2))
        b.channelList.setOnTouchListener(app.playback.PlayerTouchDispatcher(this, 0))
        b.bottomMenuRoot.setOnTouchListener(app.playback.PlayerTouchDispatcher(this, 1))
        b.categoryList.setOnTouchListener(app.playback.PlayerTouchDispatcher(this, 3))
        engine.player.addListener(vodTrackListener)
        onBackPressedDispatcher.addCallback(this, BackPressHandler(10, this))
        remoteClickHandler.attach(lifecycleScope) { switchChannel(it) }
        AppUtils.getAppContainer(this).remoteEventDispatcher.scope = lifecycleScope
        // Session events (expired, kicked, suspended, upgrade) stop the recovery and open the block screen.
        lifecycleScope.launch {
            AppUtils.getAppContainer(this@PlayerActivity).sessionManager.events.collect {
                PlayerCallbackLambda(this@PlayerActivity, 2).invoke(it)
            }
        }
        openIntent()
    }

    override fun onNewIntent(intent: android.content.Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        openIntent()
    }

    /** Reads the target of the intent (PlayerLauncher's extras) and starts it. */
    private fun openIntent() {
        val intent = intent
        title = intent.getStringExtra("title").orEmpty()
        streamType = intent.getStringExtra("stream_type") ?: "hls"
        target = when (intent.getStringExtra("kind")) {
            "channel" -> LiveTarget(intent.getLongExtra("id", -1L))
            "timeshift" -> TimeshiftTarget(intent.getLongExtra("channel_id", -1L), intent.getLongExtra("seek_to_sec", 0L))
            "movie" -> MovieSelection(intent.getLongExtra("id", -1L))
            "episode" -> EpisodeSelection(intent.getLongExtra("vod_id", -1L), intent.getLongExtra("id", -1L))
            "catchup" -> CatchupTarget(intent.getLongExtra("channel_id", -1L), intent.getLongExtra("program_id", -1L))
            else -> null
        }
        val t = target
        if (t == null || !PlayerLauncher.isValidTarget(Companion, t)) {
            finish()
            return
        }
        pendingStartPositionMs = intent.getLongExtra("start_position_ms", 0L)
        val sources = PlayerLauncher.readSources(Companion, intent)
        candidates = listOfNotNull(sources.primary, sources.backup).distinct()
        edgeIdx = 0
        b.titleText.text = title
        b.vodControls.visibility = View.GONE
        when (t) {
            is LiveTarget -> {
                liveChannelId = t.channelId
                channelFilter = intent.getStringExtra("initial_category_key") ?: CATEGORY_ALL
                unlockedCategoryKey = if (intent.getBooleanExtra("initial_category_locked", false)) channelFilter else null
                loadLineup(force = false)
            }
            is TimeshiftTarget -> liveChannelId = t.channelId
            is CatchupTarget -> liveChannelId = t.channelId
            else -> Unit
        }
        if (isVodTarget()) { vodSession.start(); return }
        if (candidates.isEmpty()) reResolveAndPlay(forceResolve = true) else startPlayback(candidates[0])
    }

    // ---- lineup and channel panel ----

    /** Loads the groups and channels (liveTvRepo) into the channel panel; the playing channel is selected. */
    fun loadLineup(force: Boolean) {
        lifecycleScope.launch {
            try {
                val lineup = liveTvRepo.loadLineup(force)
                lineupChannels = lineup.channels
                val keys = ArrayList<String>()
                val names = LinkedHashMap<String, String>()
                keys.add(CATEGORY_ALL); names[CATEGORY_ALL] = getString(R.string.kt_live_category_all)
                keys.add(CATEGORY_FAVORITES); names[CATEGORY_FAVORITES] = getString(R.string.kt_live_category_favorites)
                for (category in lineup.categories) {
                    val key = category.id.toString()
                    keys.add(key); names[key] = category.name
                }
                categoryKeys = keys
                categoryNames = names
                categoryOptions = ArrayList(keys.map { key ->
                    val info = lineup.categories.firstOrNull { it.id.toString() == key }
                    val channels = when (key) {
                        CATEGORY_ALL -> lineupChannels
                        CATEGORY_FAVORITES -> lineupChannels.filter { it.id in favoriteChannelIds }
                        else -> lineupChannels.filter { it.categoryId?.toString() == key }
                    }
                    app.playback.LiveCategoryOption(key, names[key], info?.locked == true, null, ArrayList(channels))
                })
                categoryChannelCounts = IntArray(categoryOptions.size) { categoryOptions[it].channels.size }
                if (channelFilter !in keys) channelFilter = CATEGORY_ALL
                favoriteChannelIds = readFavoriteIds()
                channelAdapter.updateFavoriteIds(favoriteChannelIds)
                categoryAdapter.notifyDataSetChanged()
                applyChannelFilter()
                lineupChannels.firstOrNull { it.id == liveChannelId }?.let { onChannelPlaying(it) }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                showPlaybackNotice(getString(R.string.kt_player_loading_failed))
            }
        }
    }

    /** Shows the channels of [channelFilter]: all, the favourites, or one group. */
    fun applyChannelFilter() {
        // Channels of a locked group show only when that group was opened with its code (the launcher's
        // initial_category_locked) or when it is the playing channel.
        val open = lineupChannels.filter { !it.locked || it.categoryId?.toString() == unlockedCategoryKey || it.id == liveChannelId }
        val list = when (channelFilter) {
            CATEGORY_ALL -> open
            CATEGORY_FAVORITES -> open.filter { it.id in favoriteChannelIds }
            else -> open.filter { it.categoryId?.toString() == channelFilter }
        }
        channelAdapter.submit(list)
        channelAdapter.select(liveChannelId)
        categoryAdapter.notifyDataSetChanged()
    }

    /** Group [key] chosen by its [view] in the group [column]: it is marked and the panel lists its channels. */
    fun updateCategorySelection(column: ViewGroup, view: TextView, key: String) {
        for (i in 0 until column.childCount) column.getChildAt(i).isSelected = column.getChildAt(i) === view
        channelFilter = key
        applyChannelFilter()
    }

    fun keepFocusOnChannel(channelId: Long, position: Int) {
        val index = channelAdapter.indexOf(channelId).takeIf { it >= 0 }
            ?: position.coerceAtMost(channelAdapter.itemCount - 1)
        if (index >= 0) requestChannelRowFocusWithRetry(index, 0)
    }

    /** Scrolls to row [index] and focuses it once laid out (a few tries while the list is still laying out). */
    fun requestChannelRowFocusWithRetry(index: Int, attempt: Int) {
        if (index < 0 || index >= channelAdapter.itemCount) return
        b.channelList.focusedIndex = index
        b.channelList.scrollToPosition(index)
        b.channelList.post(app.playback.PlayerPositionRunnable(this, index, attempt, 0))
    }

    fun focusCurrentlyPlayingChannel() {
        val index = channelAdapter.indexOf(liveChannelId)
        // Scrolled and focused once the list has laid out (runChannelListTask).
        b.channelList.post(app.vod.ChannelScrollRunnable(b.channelList, if (index < 0) 0 else index, this, 0, 1))
    }

    /** Category [key] chosen on its row [label] of [row] (CategoryUpdateAction): the panel lists its channels. */
    fun showChannelPanel() {
        b.channelPanel.visibility = View.VISIBLE
        b.categoryList.visibility = View.VISIBLE
        focusCurrentlyPlayingChannel()
        resetOverlayAutoHide()
    }

    fun hideOverlays() {
        b.channelPanel.visibility = View.GONE
        b.bottomMenuRoot.visibility = View.GONE
        if (!isVodTarget()) updatePausedPlaybackUi()
        previewMode = false
    }

    fun resetOverlayAutoHide() {
        loadingSpeedHandler.removeCallbacks(overlayAutoHide)
        loadingSpeedHandler.postDelayed(overlayAutoHide, OVERLAY_HIDE_MS)
    }

    fun handleChannelRowClick(channel: Channel) {
        if (channel.id == liveChannelId && playerEngine != null && !playbackStopped) {
            hideOverlays()
            return
        }
        hideOverlays()
        PlayerCallbackLambda(this, 5).invoke(channel)
    }

    /** Plays [channel] of the lineup: its addresses are resolved afresh; a locked group's channel once that group is open. */
    fun switchChannel(channel: Channel) {
        if (channel.locked && channel.categoryId?.toString() != unlockedCategoryKey) return LiveFragment.askCategoryCode(this, channel)
        target = LiveTarget(channel.id)
        title = channel.name
        b.titleText.text = channel.name
        candidates = emptyList()
        edgeIdx = 0
        pendingStartPositionMs = 0L
        onChannelPlaying(channel)
        reResolveAndPlay(forceResolve = true)
    }

    private fun onChannelPlaying(channel: Channel) {
        liveChannelId = channel.id
        b.titleText.text = if (channel.number > 0) channel.displayNumber + "  " + channel.name else channel.name
        channelAdapter.select(channel.id)
        // The channel's info line: number and name, and the programme on now; it hides with the overlays.
        b.bottomMenuRoot.visibility = View.VISIBLE
        updatePausedPlaybackUi()
        refreshBottomMenuPrograms()
        resetOverlayAutoHide()
        getSharedPreferences("live_channel_memory", MODE_PRIVATE).edit().putLong("last_channel_id", channel.id).apply()
        // The last session: a direct-live start opens this channel again.
        AppUtils.saveLastPlayerSession(this, LiveTarget(channel.id), channel.name, null, null, streamType, false,
            channelFilter, unlockedCategoryKey == channelFilter, null, null)
    }

    /** Channel up (+1) or down (-1) within the shown list, wrapping around. */
    fun stepChannel(step: Int) {
        val list = channelAdapter.items.ifEmpty { lineupChannels }
        if (list.isEmpty()) return
        val index = list.indexOfFirst { it.id == liveChannelId }
        val next = list[Math.floorMod((if (index < 0) 0 else index) + step, list.size)]
        switchChannel(next)
    }

    fun showFavoriteBubble(text: String) {
        b.favoriteBubble.text = text
        b.favoriteBubble.visibility = View.VISIBLE
        loadingSpeedHandler.removeCallbacks(bubbleHide)
        loadingSpeedHandler.postDelayed(bubbleHide, 2_000L)
    }

    private fun readFavoriteIds(): Set<Long> =
        getSharedPreferences(LiveTvRepository.FAVORITES_PREFS, MODE_PRIVATE)
            .getStringSet(LiveTvRepository.FAVORITE_IDS, emptySet()).orEmpty()
            .mapNotNull { it.toLongOrNull() }.toSet()

    // ---- EPG preview ----

    fun previewChannelEpg(channel: Channel) {
        previewChannelId = channel.id
        epgVm.loadDay(channel.id)
    }

    fun renderChannelPreviewEpg(state: EpgState) {
        val programs = ((state as? ResultSuccess)?.data as? List<*>)?.filterIsInstance<EpgProgram>() ?: return
        val now = System.currentTimeMillis()
        val current = programs.firstOrNull { now in it.startMillis until it.endMillis }
        b.bottomPrograms.text = current?.title.orEmpty()
    }

    fun refreshBottomMenuPrograms() {
        val channelId = liveChannelId
        lifecycleScope.launch { app.playback.refreshPlayerEpg(channelId, this@PlayerActivity) }
    }

    /** Up/down inside the preview's programme list: [direction] < 0 earlier, > 0 later; true when handled. */
    fun handlePreviewProgramVerticalNav(direction: Int): Boolean {
        if (!previewMode) return false
        resetOverlayAutoHide()
        return true
    }

    /** A programme picked in the EPG preview: a past one with catch-up plays as catch-up, a running one live. */
    fun playFromEpg(channelId: Long, program: EpgProgram) {
        val now = System.currentTimeMillis()
        if (program.endMillis <= now && program.catchupAvailable) {
            PlayerLauncher.start(Companion, this, CatchupTarget(channelId, program.id), program.title, null, null,
                false, null, false, 0L, null, false, null, null, null, null, null, 0x1FFF0)
        } else {
            lineupChannels.firstOrNull { it.id == channelId }?.let { switchChannel(it) }
        }
    }

    fun updateLiveTimeshiftPreviewByDeltaX(deltaX: Float) {
        val width = b.root.width.takeIf { it > 0 } ?: return
        // A full swipe across the screen spans an hour.
        timeshiftPreviewOffsetSec = (deltaX / width * 3600f).toLong()
        showPlaybackNotice(formatOffset(timeshiftPreviewOffsetSec))
    }

    fun updateLiveTimeshiftPreviewByTimelineX(x: Float) {
        val width = b.root.width.takeIf { it > 0 } ?: return
        timeshiftPreviewOffsetSec = ((x / width - 1f) * 3600f).toLong()
        showPlaybackNotice(formatOffset(timeshiftPreviewOffsetSec))
    }

    private fun formatOffset(sec: Long): String = if (sec >= 0) "+" + sec / 60 + ":" + "%02d".format(sec % 60)
        else "-" + (-sec) / 60 + ":" + "%02d".format((-sec) % 60)

    // ---- playback ----

    /** Resolves the target's addresses again (or reuses the known ones unless [forceResolve]) and plays the first. */
    fun reResolveAndPlay(forceResolve: Boolean = false) {
        val t = target ?: return
        if (!forceResolve && candidates.isNotEmpty()) {
            startPlayback(candidates[edgeIdx.coerceIn(0, candidates.size - 1)])
            return
        }
        resolveJob?.cancel()
        showLoadingOverlay()
        resolveJob = lifecycleScope.launch {
            val urls = try {
                playerVm.playbackResolver(t, forceResolve)
            } catch (e: CancellationException) {
                throw e
            } catch (e: app.cache.ApiException) {
                if (e.code == 4013 || e.code == 4000 || e.code == 4012) {
                    // No subscription / locked / pushed out: no retries; the session decides the block screen.
                    app.playback.syncPlayerChannel(this@PlayerActivity, e)
                    stopPlaybackRecovery(ResolveFailure.AUTH_DENIED)
                    showPlaybackNotice(e.message.orEmpty())
                    return@launch
                }
                emptyList()
            } catch (e: Exception) {
                emptyList()
            }
            if (t != target) return@launch
            if (urls.isEmpty()) {
                hideLoadingOverlay()
                showPlaybackNotice(getString(R.string.kt_player_no_source))
                scheduleRetry()
                return@launch
            }
            candidates = urls
            edgeIdx = 0
            startPlayback(urls[0])
        }
    }

    /**
     * Plays [url] (one of [candidates]); a live start that shows no picture within 5 s moves once to the backup line
     * (StartupTimeoutFallback). [immediatePlayback]: a switch the viewer should not wait for (the loading overlay
     * stays hidden when it is turned off).
     */
    fun startPlayback(url: String, immediatePlayback: Boolean = false, startPositionMs: Long = pendingStartPositionMs) {
        val engine = playerEngine as? ExoPlaybackEngine ?: return
        playbackStopped = false
        val seq = ++playSessionSeq
        if (target is LiveTarget && !immediatePlayback) {
            lifecycleScope.launch { StartupTimeoutFallback(this@PlayerActivity, seq).run() }
        }
        currentPlaybackSource = url
        edgeIdx = candidates.indexOf(url).coerceAtLeast(0)
        waitingFirstFrame = true
        debugLiveRecoveryHistory?.record("play " + url)
        showLoadingOverlay()
        engine.load(url, streamType, if (target is LiveTarget) 0L else startPositionMs)
        startPlaybackHistoryPolling()
        if (isVodTarget()) showVodBottomMenu() else b.vodControls.visibility = View.GONE
    }

    /** After a failure: the next line if there is one, else a retry at the policy's pace. */
    private fun onPlaybackFailed(error: PlaybackException) {
        debugLiveRecoveryHistory?.record("error " + error.errorCodeName)
        if (edgeIdx + 1 < candidates.size) {
            startPlayback(candidates[edgeIdx + 1])
            return
        }
        edgeIdx = 0
        hideLoadingOverlay()
        scheduleRetry()
    }

    private fun scheduleRetry() {
        if (playbackRetryPolicy.pollState == app.playback.PollState.STOPPED) return
        retries++
        val delayMs = playbackRetryPolicy.recordFailure()
        b.retryButton.visibility = View.VISIBLE
        playbackRetryJob?.cancel()
        val t = target ?: return
        // The wait counts down in the notice; then the lines play again from the first (resolved afresh at low frequency).
        playbackRetryJob = lifecycleScope.launch {
            app.playback.PlaybackRetryContinuation(delayMs, this@PlayerActivity, t, false, false, currentPlaybackSource.orEmpty(), title).run()
        }
    }

    /** Before a timed retry runs: the retry rhythm is brought up to date (low frequency after repeated failures). */
    fun refreshPlaybackRecoveryPhase() = playbackRetryPolicy.escalateIfNeeded()

    /** The retries gave up: the recovery stops; the notice and the retry button stay for the viewer. */
    fun showPlaybackGiveUp() {
        stopPlaybackRecovery(ResolveFailure.UNKNOWN_RESOLVE_FAILURE)
        showPlaybackNotice(getString(R.string.kt_player_no_source))
        b.retryButton.visibility = View.VISIBLE
    }

    /** Ends the recovery: no more retries; a denied session is handed to the session's block screen. */
    fun stopPlaybackRecovery(reason: ResolveFailure) {
        playbackRetryPolicy.stop()
        playbackRetryJob?.cancel()
        playbackRetryJob = null
        livePlaybackRecovery.pendingAttempt = null
        debugLiveRecoveryHistory?.record("stop " + reason)
        hideLoadingOverlay()
    }

    /** A network that reaches the internet (validated where the system checks it). */
    fun isRecoveredInternet(caps: android.net.NetworkCapabilities): Boolean =
        caps.hasCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
            (Build.VERSION.SDK_INT < 23 || caps.hasCapability(android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED))

    /**
     * The network came back ([reason]: the callback that saw it): a playback that failed or waits for its retry is
     * resolved and started again at once; one that plays is left alone.
     */
    fun maybeRetryPlaybackAfterNetworkRecovery(reason: String) {
        runOnUiThread(app.playback.CategoryFocusRunnable(this, reason, 1))
    }

    fun isHostPreferFreshResolve(url: String): Boolean = target is LiveTarget && url.contains("token=")

    fun releasePlayer() {
        playerEngine?.let {
            (it as? ExoPlaybackEngine)?.player?.removeListener(engineListener)
            it.release()
        }
        playerEngine = null
        playbackStopped = true
    }

    fun isVodTarget(): Boolean = target is MovieSelection || target is EpisodeSelection

    /** The title playing as the history and reports know it (a movie, or an episode of its series); null when live. */
    fun buildPlaybackHistoryIdentity(): app.playback.PlaybackHistoryIdentity? = when (val t = target) {
        is MovieSelection -> app.playback.PlaybackHistoryIdentity("movie", t.movieId, null)
        is EpisodeSelection -> app.playback.PlaybackHistoryIdentity("episode", t.vodId, t.episodeId)
        else -> null
    }

    fun saveVodPlaybackMemory(ended: Boolean) {
        if (isVodTarget()) vodSession.record(ended)
    }

    fun startPlaybackHistoryPolling() {
        val holder = playbackHistoryTracker
        holder.cancel()
        if (!isVodTarget()) return
        holder.job = holder.scope.launch {
            while (true) {
                delay(10_000L)
                lastPositionMs = playerEngine?.getPosition() ?: lastPositionMs
                saveVodPlaybackMemory(false)
            }
        }
    }

    fun stopPlaybackHistoryPolling() {
        playbackHistoryTracker.cancel()
    }

    fun submitPlaybackFeedback(reason: VodReportReason, source: FeedbackSource) {
        val identity = buildPlaybackHistoryIdentity() ?: return
        val record = ChannelRecord(
            contentId = identity.contentId, subId = identity.subId, reason = reason, trigger = source,
            positionSec = (playerEngine?.getPosition() ?: lastPositionMs) / 1000,
            edgeHost = currentPlaybackSource?.let { android.net.Uri.parse(it).host },
            edgeLine = (edgeIdx + 1).toString(),
        )
        lifecycleScope.launch {
            try {
                UiActionCoroutine(this@PlayerActivity, record, 9).invoke()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                showPlaybackNotice(e.message.orEmpty())
            }
        }
    }

    fun dismissPlaybackFeedbackPrompt() {
        val dialog = feedbackDialog ?: return
        feedbackDismissedByCode = true
        dialog.dismiss()
    }

    fun switchToVodFromVoice(item: VodItem) {
        Toast.makeText(this, item.title, Toast.LENGTH_SHORT).show()
    }

    // ---- overlays and UI state ----

    fun showLoadingOverlay() {
        if (vodHideLoadingOverlayEnabled && !(isVodTarget() && waitingFirstFrame)) return
        b.loadingOverlay.visibility = View.VISIBLE
        loadingSpeedHandler.removeCallbacks(loadingSpeedTicker)
        loadingSpeedHandler.post(loadingSpeedTicker)
    }

    private fun hideLoadingOverlay() {
        b.loadingOverlay.visibility = View.GONE
        loadingSpeedHandler.removeCallbacks(loadingSpeedTicker)
        renderBottomProgramTimeline()
    }

    fun showPlaybackNotice(text: String) {
        b.noticeText.text = text
        b.noticeText.visibility = if (text.isEmpty()) View.GONE else View.VISIBLE
    }

    fun clearPlaybackNotice() {
        b.noticeText.text = ""
        b.noticeText.visibility = View.GONE
    }

    fun updatePausedPlaybackUi() {
        val player = (playerEngine as? ExoPlaybackEngine)?.player ?: return
        val paused = !player.playWhenReady && player.playbackState == Player.STATE_READY
        b.titleText.visibility = if (paused || isVodTarget() || b.bottomMenuRoot.visibility == View.VISIBLE) View.VISIBLE else View.GONE
    }

    fun refreshVodPlaybackButtons() {
        val player = (playerEngine as? ExoPlaybackEngine)?.player ?: return
        b.vodSpeedEntry.text = getString(R.string.kt_vod_menu_speed) + " " + player.playbackParameters.speed + "x"
    }

    fun scheduleVodTitleAutoHide(immediately: Boolean) {
        if (!isVodTarget()) return
        loadingSpeedHandler.postDelayed({ b.titleText.visibility = View.GONE }, if (immediately) 0L else 5_000L)
    }

    /** In picture-in-picture the play address may expire: a fresh resolve is planned while it runs. */
    fun schedulePipTicketRefreshIfNeeded() {
        if (!isInPipCompat() || target !is LiveTarget) return
        livePlaybackRecovery.pendingAttempt = Runnable { reResolveAndPlay(forceResolve = true) }
    }

    fun isInPipCompat(): Boolean = Build.VERSION.SDK_INT >= 24 && isInPictureInPictureMode

    fun isFocusInside(container: View): Boolean {
        var v: View? = currentFocus
        while (v != null) {
            if (v === container) return true
            v = v.parent as? View
        }
        return false
    }

    /** Shows each VOD menu panel whose entry is pinned (focused), hides the others. */
    fun updateVodMenuEntryVisibility(animate: Boolean) {
        fun show(panel: View?, pinned: Boolean) {
            panel?.visibility = if (pinned) View.VISIBLE else View.GONE
        }
        show(b.vodEpisodePanel, vodEpisodeEntryPinned)
        show(b.vodEpisodeExtraPanel, vodEpisodeEntryPinned)
        show(b.vodSpeedPanel, vodSpeedEntryPinned)
        show(b.vodRatioPanel, vodRatioEntryPinned)
        show(b.vodAudioPanel, vodAudioEntryPinned)
        show(b.vodSubtitlePanel, vodSubtitleEntryPinned)
        show(b.vodSettingsPanel, vodSettingsEntryPinned)
        show(b.vodReportPanel, vodReportEntryPinned)
    }

    fun applyMonitorToggleUi() {
        b.networkSpeedText.visibility = if (networkMonitorEnabled) View.VISIBLE else View.GONE
        b.monitorTimeText.visibility = if (timeMonitorEnabled) View.VISIBLE else View.GONE
    }

    fun restartBottomMonitorTickerIfNeeded() {
        loadingSpeedHandler.removeCallbacks(monitorTicker)
        if (networkMonitorEnabled || timeMonitorEnabled) loadingSpeedHandler.post(monitorTicker)
    }

    /** The download speed of this app since the last sample, e.g. "512 KB/s". */
    fun sampleNetworkSpeedText(): String {
        val now = android.os.SystemClock.elapsedRealtime()
        val rx = android.net.TrafficStats.getUidRxBytes(applicationInfo.uid)
        val text = if (lastRxBytes < 0 || rx < 0 || now <= lastRxAtMs) "0 KB/s"
            else ((rx - lastRxBytes) * 1000 / (now - lastRxAtMs) / 1024).toString() + " KB/s"
        lastRxBytes = rx
        lastRxAtMs = now
        return text
    }

    /** The focus look of a geo notice button; returned as the refresher the touch/key listeners run. */
    fun applyGeoDialogButtonFocusStyle(button: Button, radius: Float): Function0<Unit> {
        val refresh = {
            val bg = android.graphics.drawable.GradientDrawable()
            bg.cornerRadius = radius
            bg.setColor(if (button.isFocused || button.isPressed) 0xFF1E88E5.toInt() else 0x33FFFFFF)
            button.background = bg
        }
        refresh()
        button.setOnFocusChangeListener { _, _ -> refresh() }
        return refresh
    }

    // ---- the timeshift and catch-up kinds ----
    // A catch-up programme (kind catchup) plays the address PlayerViewModel resolves for it. Timeshift: on a live
    // channel left seeks back a step inside the channel's window (TimeshiftWindowLoader, loaded once per channel),
    // playing the timeshift kind from there; right seeks forward, and at the window's live edge returns to live.
    // The remote's guide key opens the guide (EpgActivity).

    var isTimeshift = false
    var timeshiftWindowLoading = false
    val timeshiftWindowReadyCallbacks = ArrayList<() -> Unit>()
    var remoteTimeshiftBeginPending = false
    var timeshiftWindowStartSec = 0L
    var timeshiftEdgeSec = 0L
    var timeshiftLiveAvailable = false
    /** The channel the loaded window belongs to. */
    private var timeshiftWindowChannelId = -1L
    private val timeshiftStepSec = 60L

    /** Loads the playing channel's timeshift window unless known; [onReady] runs once it is. */
    fun ensureTimeshiftWindow(onReady: (() -> Unit)? = null) {
        val channelId = liveChannelId
        if (channelId <= 0L) return
        if (isTimeshift && timeshiftWindowChannelId == channelId) {
            onReady?.invoke()
            return
        }
        onReady?.let { timeshiftWindowReadyCallbacks.add(it) }
        if (timeshiftWindowLoading) return
        timeshiftWindowLoading = true
        isTimeshift = false
        timeshiftWindowChannelId = channelId
        lifecycleScope.launch { app.playback.TimeshiftWindowLoader(this@PlayerActivity, channelId).run(this) }
    }

    /** Seeks [deltaSec] from where the channel plays (live: now), kept inside the window; past its edge: live. */
    fun seekTimeshiftBy(deltaSec: Long) {
        ensureTimeshiftWindow {
            val now = System.currentTimeMillis() / 1000L
            val from = ((target as? TimeshiftTarget)?.let { it.seekToSec + (if (candidates.isEmpty()) 0L else (playerEngine?.getPosition() ?: 0L) / 1000L) } ?: now) + deltaSec
            if (from >= timeshiftEdgeSec) {
                if (target is TimeshiftTarget) returnToLiveFromTimeshift()
            } else {
                playTimeshiftTarget(TimeshiftTarget(liveChannelId, maxOf(from, timeshiftWindowStartSec)))
            }
        }
    }

    private fun playTimeshiftTarget(next: app.data.PlaybackTarget) {
        target = next
        candidates = emptyList()
        pendingStartPositionMs = 0L
        reResolveAndPlay(forceResolve = true)
        renderBottomProgramTimeline()
    }

    fun returnToLiveFromTimeshift() = playTimeshiftTarget(LiveTarget(liveChannelId))

    /** A catch-up programme ended: the channel's next one follows, as catch-up while past, else the channel live. */
    fun playNextCatchupProgram() {
        val current = target as? CatchupTarget ?: return
        lifecycleScope.launch {
            val programs = try {
                liveTvRepo.fetchRemote(current.channelId)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                returnToLiveFromTimeshift()
                return@launch
            }
            val index = programs.indexOfFirst { it.id == current.programId }
            val next = if (index >= 0) programs.getOrNull(index + 1) else null
            if (next != null && next.endMillis <= System.currentTimeMillis() && next.catchupAvailable) {
                title = next.title
                b.titleText.text = next.title
                playTimeshiftTarget(CatchupTarget(current.channelId, next.id))
            } else {
                returnToLiveFromTimeshift()
            }
        }
    }

    fun shouldAutoReturnLiveOnTimeshiftEnded(): Boolean = timeshiftLiveAvailable

    /** How far behind live the channel plays (the notice line; nothing while live). */
    fun renderBottomProgramTimeline() {
        val t = target as? TimeshiftTarget ?: return clearPlaybackNotice()
        showPlaybackNotice(formatOffset(t.seekToSec - System.currentTimeMillis() / 1000L))
    }

    /** The guide and info keys, and left/right on a live or timeshifted channel without the channel panel. */
    fun handleTimeshiftKey(event: KeyEvent): Boolean {
        if (event.action != KeyEvent.ACTION_DOWN) return false
        if (event.keyCode == KeyEvent.KEYCODE_GUIDE) {
            startActivity(android.content.Intent(this, com.dralera.client.ui.epg.EpgActivity::class.java).putExtra("channel_id", liveChannelId))
            return true
        }
        if (event.keyCode == KeyEvent.KEYCODE_INFO && (target is LiveTarget || target is TimeshiftTarget)) {
            showEpgOverlay()
            return true
        }
        if (b.channelPanel.visibility == View.VISIBLE || (target !is LiveTarget && target !is TimeshiftTarget)) return false
        when (event.keyCode) {
            KeyEvent.KEYCODE_DPAD_LEFT -> seekTimeshiftBy(-timeshiftStepSec)
            KeyEvent.KEYCODE_DPAD_RIGHT -> if (target is TimeshiftTarget) seekTimeshiftBy(timeshiftStepSec) else return false
            else -> return false
        }
        return true
    }

    // ActivityBackgroundTask's player kind (a remote left press on live, run once the window has loaded)
    /** Left is still held on the remote: the drag goes on and plays on release. */
    var remoteTimeshiftLeftHeld = false

    /** Starts a drag back from live: the timeline preview one step behind live (not before the window); true when it began. */
    fun beginRemoteTimeshiftDragFromLive(windowReady: Boolean): Boolean {
        if (!windowReady || !isTimeshift || target !is LiveTarget) return false
        val now = System.currentTimeMillis() / 1000L
        timeshiftPreviewOffsetSec = -minOf(timeshiftStepSec, (now - timeshiftWindowStartSec).coerceAtLeast(0L))
        showPlaybackNotice(formatOffset(timeshiftPreviewOffsetSec))
        return true
    }

    /** Plays where the timeline preview stands: behind live as timeshift; at live (offset 0 or more) it stays live. */
    fun finishRemoteTimeshiftTimelinePreview() {
        val offset = timeshiftPreviewOffsetSec
        timeshiftPreviewOffsetSec = 0L
        if (offset >= 0L) {
            if (target is TimeshiftTarget) returnToLiveFromTimeshift() else clearPlaybackNotice()
            return
        }
        val from = maxOf(System.currentTimeMillis() / 1000L + offset, timeshiftWindowStartSec)
        playTimeshiftTarget(TimeshiftTarget(liveChannelId, from))
    }

    // The EPG panel (info key): the playing channel's days and programmes, rendered from epgVm by ProgramListStarter;
    // a programme picked plays through EpgPlaybackLambda (a past one with catch-up as catch-up, else the channel live).
    // The bottom menu's programme line: refreshPlayerEpg keeps the last programmes a failed refresh would clear.
    private var epgPanelJob: Job? = null
    var bottomMenuPrograms: List<EpgProgram> = emptyList()
    val bottomMenuProgramsCache = HashMap<Long, List<EpgProgram>>()

    fun showEpgOverlay() {
        val channelId = liveChannelId
        if (channelId <= 0L) return
        hideOverlays()
        val adapter = app.epg.ChannelEpgAdapter { app.playback.EpgPlaybackLambda(this, channelId).invoke(it) }
        if (b.epgProgramList.layoutManager == null) b.epgProgramList.layoutManager = LinearLayoutManager(this)
        b.epgProgramList.adapter = adapter
        epgPanelJob?.cancel()
        epgPanelJob = lifecycleScope.launch {
            app.epg.ProgramListStarter(this@PlayerActivity, epgVm, b.epgStatus, b.epgDateTabs, adapter)()
        }
        epgVm.loadDay(channelId)
        b.epgPanel.visibility = View.VISIBLE
        updateItvLiveSettingsButtonVisibility()
        b.epgProgramList.requestFocus()
    }

    /** The ITV live settings button shows only while no EPG panel covers the picture; this player has none yet. */
    fun updateItvLiveSettingsButtonVisibility() {}

    fun resolveBottomMenuEpgChannelId(): Long = liveChannelId

    fun updateBottomMenuProgramTexts(programs: List<EpgProgram>) = renderChannelPreviewEpg(ResultSuccess(programs))

    // ---- keys, back, exit ----

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (b.epgPanel.visibility == View.VISIBLE) return super.dispatchKeyEvent(event) // the EPG panel's keys
        if (handleTimeshiftKey(event)) return true
        // The picture's keys, or the channel panel's while it shows (PlayerKeyListener kinds 0 and 3).
        val keys = if (b.channelPanel.visibility == View.VISIBLE) channelPanelKeyListener else playerKeyListener
        if (keys.onKey(b.playerView, event.keyCode, event)) return true
        return super.dispatchKeyEvent(event)
    }

    private val playerKeyListener = app.playback.PlayerKeyListener(this, 0)
    private val channelPanelKeyListener = app.playback.PlayerKeyListener(this, 3)

    /** The channel number typed on the remote; it plays [NUMBER_INPUT_MS] after the last digit. */
    private val typedNumber = Ref.IntRef()
    private val typedNumberRunnable = Runnable { switchChannel(this, typedNumber) }

    private fun typeChannelDigit(digit: Int) {
        typedNumber.element = (typedNumber.element * 10 + digit) % 10_000
        showPlaybackNotice(typedNumber.element.toString())
        loadingSpeedHandler.removeCallbacks(typedNumberRunnable)
        loadingSpeedHandler.postDelayed(typedNumberRunnable, NUMBER_INPUT_MS)
    }

    /** The aspect choices of the menu's ratio panel (fit, fill, zoom); the picked one stays for the next plays. */
    private fun buildRatioPanel() {
        val panel = b.vodRatioPanel ?: return
        panel.removeAllViews()
        val options = listOf(
            VodRatioOption(androidx.media3.ui.AspectRatioFrameLayout.RESIZE_MODE_FIT, R.string.kt_player_ratio_fit),
            VodRatioOption(androidx.media3.ui.AspectRatioFrameLayout.RESIZE_MODE_FILL, R.string.kt_player_ratio_fill),
            VodRatioOption(androidx.media3.ui.AspectRatioFrameLayout.RESIZE_MODE_ZOOM, R.string.kt_player_ratio_zoom),
        )
        for (option in options) {
            val row = TextView(this)
            row.setText(option.labelResId)
            row.isFocusable = true
            row.isSelected = option.mode == b.playerView.resizeMode
            row.setPadding(24, 8, 24, 8)
            row.setOnClickListener(app.ui.search.ClickAction(this, option, panel, panel, getString(option.labelResId)))
            panel.addView(row)
        }
    }

    /** The report panel's rows, one per [VodReportReason]: a click sends it (PlayerClickListener kind 1). */
    private fun buildReportPanel() {
        val panel = b.vodReportPanel ?: return
        panel.removeAllViews()
        for (reason in VodReportReason.values()) {
            val row = TextView(this)
            row.text = reason.label
            row.isFocusable = true
            row.setPadding(24, 8, 24, 8)
            row.setOnClickListener(app.playback.PlayerClickListener(this, 1, reason))
            panel.addView(row)
        }
    }

    /** The VOD menu's entries with a panel of rows: focusing one shows its panel (MenuFocusChangeListener). */
    private fun bindVodMenuEntries() {
        b.vodReportEntry?.onFocusChangeListener = app.playback.MenuFocusChangeListener(this, b.vodReportPanel, b.vodControls, 0)
        b.vodSubtitleEntry?.onFocusChangeListener = app.playback.MenuFocusChangeListener(this, b.vodSubtitlePanel, b.vodControls, 1)
        b.vodRatioEntry?.onFocusChangeListener = app.playback.MenuFocusChangeListener(this, b.vodRatioPanel, b.vodControls, 3)
        b.vodAudioEntry?.onFocusChangeListener = app.playback.MenuFocusChangeListener(this, b.vodAudioPanel, b.vodControls, 4)
    }

    /** Back (BackPressHandler, any kind past 9): closes the panels, else asks whether to leave the player. */
    fun handlePlaybackBack() {
        if (b.epgPanel.visibility == View.VISIBLE) {
            b.epgPanel.visibility = View.GONE
            updateItvLiveSettingsButtonVisibility()
            return
        }
        if (b.channelPanel.visibility == View.VISIBLE || b.bottomMenuRoot.visibility == View.VISIBLE) {
            hideOverlays()
            return
        }
        val dialog = AlertDialog.Builder(this)
            .setMessage(R.string.kt_player_exit_confirm)
            .setPositiveButton(R.string.kt_player_exit_ok, app.playback.PlayerDialogClickListener(this, 0))
            .setNegativeButton(R.string.kt_player_exit_cancel, null)
            .create()
        dialog.setOnDismissListener(app.playback.PlayerDismissListener(this, 0))
        exitConfirmDialog = dialog
        dialog.show()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // The remote commands are taken only while the player is in front.
        PlayerCallbackLambda(this, 0).invoke(hasFocus)
    }

    override fun onStop() {
        super.onStop()
        networkCallback?.let { cb -> runCatching { cb.connectivityManager.unregisterNetworkCallback(cb) } }
        networkCallback = null
        lastPositionMs = playerEngine?.getPosition() ?: lastPositionMs
        saveVodPlaybackMemory(false)
        if (isVodTarget()) vodSession.flush()
        if (!isInPipCompat()) (playerEngine as? ExoPlaybackEngine)?.player?.playWhenReady = false
        overlayAutoHideHandler.removeCallbacks(noticeTicker)
    }

    private var networkCallback: app.playback.NetworkRecoveryCallback? = null

    override fun onStart() {
        super.onStart()
        val cm = getSystemService(CONNECTIVITY_SERVICE) as? android.net.ConnectivityManager
        if (cm != null && networkCallback == null) {
            val callback = app.playback.NetworkRecoveryCallback(cm, this)
            val request = android.net.NetworkRequest.Builder()
                .addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET).build()
            runCatching { cm.registerNetworkCallback(request, callback) }.onSuccess { networkCallback = callback }
        }
        (playerEngine as? ExoPlaybackEngine)?.player?.playWhenReady = true
        overlayAutoHideHandler.removeCallbacks(noticeTicker); overlayAutoHideHandler.post(noticeTicker)
    }

    override fun onDestroy() {
        loadingSpeedHandler.removeCallbacksAndMessages(null)
        overlayAutoHideHandler.removeCallbacksAndMessages(null)
        stopPlaybackHistoryPolling()
        releasePlayer()
        PlayerLauncher.onInstanceDestroyed()
        super.onDestroy()
    }

    private val engineListener = object : Player.Listener {
        override fun onPlaybackStateChanged(state: Int) {
            isPlaybackBuffering = state == Player.STATE_BUFFERING
            when (state) {
                Player.STATE_READY -> {
                    if (waitingFirstFrame) playSessionSeq++
                    waitingFirstFrame = false
                    // Each live channel watched is reported once per visit (after a random wait).
                    if (target is LiveTarget && reportedChannelId != liveChannelId) {
                        reportedChannelId = liveChannelId
                        val channelId = liveChannelId
                        lifecycleScope.launch { reportPlayback(this@PlayerActivity, channelId) }
                    }
                    playbackRetryPolicy.reset()
                    retries = 0
                    b.retryButton.visibility = View.GONE
                    hideLoadingOverlay()
                }
                Player.STATE_BUFFERING -> showLoadingOverlay()
                Player.STATE_ENDED -> if (isVodTarget()) { saveVodPlaybackMemory(true); vodSession.playNextEpisode() }
                    else if (target is CatchupTarget) playNextCatchupProgram()
            }
            updatePausedPlaybackUi()
        }

        override fun onPlayerError(error: PlaybackException) {
            onPlaybackFailed(error)
        }
    }

    // ---- the VOD menu (shown at a start or by OK/menu/a tap, hidden once the picture plays) and its tracks ----
    @JvmField var pendingVodMenuHideAfterPlayReady = false
    @JvmField val overlayAutoHideHandler: Handler = loadingSpeedHandler
    private val vodMenuHide = Runnable { b.vodControls.visibility = View.GONE }

    /** Shows the VOD menu ([focusEntry]: its first entry takes the focus); VodMenuHideRunnable hides it [OVERLAY_HIDE_MS] after the picture plays. */
    fun showVodBottomMenu(focusEntry: Boolean = false) {
        b.vodControls.visibility = View.VISIBLE
        pendingVodMenuHideAfterPlayReady = true
        overlayAutoHideHandler.removeCallbacks(vodMenuHide)
        overlayAutoHideHandler.post(app.playback.VodMenuHideRunnable(this))
        if (focusEntry) overlayAutoHideHandler.post(app.playback.PlayerViewRunnable(this, b.vodEpisodeEntry, 0))
    }

    fun scheduleVodBottomMenuAutoHide() {
        overlayAutoHideHandler.removeCallbacks(vodMenuHide)
        overlayAutoHideHandler.postDelayed(vodMenuHide, OVERLAY_HIDE_MS)
    }

    private val vodTrackListener = object : Player.Listener {
        override fun onTracksChanged(tracks: androidx.media3.common.Tracks) {
            if (isVodTarget()) buildVodTrackPanels(tracks)
        }
    }

    /** The audio and subtitle panels: a row a playable track (subtitles also "off"); a row picked plays it (VodAudioClickListener). */
    fun buildVodTrackPanels(tracks: androidx.media3.common.Tracks) {
        fillVodTrackPanel(b.vodAudioPanel, tracks, androidx.media3.common.C.TRACK_TYPE_AUDIO, 1, null)
        fillVodTrackPanel(b.vodSubtitlePanel, tracks, androidx.media3.common.C.TRACK_TYPE_TEXT, 0, getString(R.string.kt_player_subtitle_off))
    }

    private fun fillVodTrackPanel(panel: LinearLayout, tracks: androidx.media3.common.Tracks, type: Int, kind: Int, offLabel: String?) {
        val options = ArrayList<app.playback.VodTrackOption>()
        if (offLabel != null) options.add(app.playback.VodTrackOption(null, -1, offLabel, !tracks.isTypeSelected(type)))
        var number = 0
        for (group in tracks.groups) {
            if (group.type != type) continue
            for (i in 0 until group.length) {
                if (!group.isTrackSupported(i)) continue
                val format = group.getTrackFormat(i)
                val label = format.label ?: format.language ?: getString(R.string.kt_player_track_n, ++number)
                options.add(app.playback.VodTrackOption(group, i, label, group.isTrackSelected(i)))
            }
        }
        panel.removeAllViews()
        for (option in options) {
            val row = TextView(this)
            row.text = option.label
            row.isFocusable = true
            row.isSelected = option.selected
            row.setPadding(24, 8, 24, 8)
            row.setOnClickListener(app.playback.VodAudioClickListener(this, option, panel, panel, kind))
            panel.addView(row)
        }
    }

    /** The group list of the channel panel. */
    private inner class CategoryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int = categoryKeys.size
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.kt_item_live_category, parent, false)) {}
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val key = categoryKeys[position]
            val view = holder.itemView as TextView
            view.text = categoryNames[key] ?: key
            view.isSelected = key == channelFilter
            val keys = ArrayList(categoryKeys)
            view.setOnClickListener(app.playback.CategoryClickListener(categoryOptions, categoryChannelCounts, lineupChannels,
                keys, view, this@PlayerActivity, position, position))
            view.setOnFocusChangeListener(app.playback.CategoryFocusListener(this@PlayerActivity, b.channelPanel,
                b.bottomMenuRoot, position, categoryOptions, categoryChannelCounts, lineupChannels, keys, view, position))
            view.setOnKeyListener(app.vod.DpadKeyListener(this@PlayerActivity, position))
        }
    }

    // The system notices' marquee, refreshed about once a minute (SystemNoticeRefresher)
    @JvmField var noticeFailures = 0
    @JvmField var noticeSkipUntilMs = 0L
    @JvmField val noticeTicker: Runnable = app.playback.MarqueeRunnable(this)

    fun refreshSystemNoticeMarquee() {
        lifecycleScope.launch { app.playback.refreshSystemNotices(this@PlayerActivity) }
    }

    /** The notices' texts in their order, one line; none hides the marquee. */
    fun renderSystemNoticeMarquee(notices: List<model.SystemNotice>) {
        val text = notices.sortedBy { it.sortOrder }.map { it.content.trim() }.filter { it.isNotEmpty() }.joinToString("    ")
        b.noticeMarquee.text = text
        b.noticeMarquee.visibility = if (text.isEmpty()) View.GONE else View.VISIBLE
        b.noticeMarquee.isSelected = text.isNotEmpty()
    }

    companion object Launcher {
        // app/ui/search's ViewRunnable kinds 10 and 11 name these for this screen.
        /** A view of the player posted to take focus once laid out. */
        @JvmStatic
        fun onPlayerViewPosted(view: View) {
            view.requestFocus()
        }

        /** Hides the VOD sub-menu [view]. */
        @JvmStatic
        fun hideVodSubMenu(view: View) {
            view.visibility = View.GONE
        }

        /** The posted focus of channel row [index] (PlayerPositionRunnable kind 0): focused once laid out, else tried again (3 times). */
        @JvmStatic
        fun focusChannelRowOrRetry(activity: PlayerActivity, index: Int, attempt: Int) {
            val holder = activity.b.channelList.findViewHolderForAdapterPosition(index)
            if (holder != null) holder.itemView.requestFocus()
            else if (attempt < 3) activity.requestChannelRowFocusWithRetry(index, attempt + 1)
        }

        /** Focuses channel row [index] as it is now (PlayerPositionRunnable, other kinds): no retry. */
        @JvmStatic
        fun focusChannelRow(activity: PlayerActivity, index: Int, attempt: Int) {
            activity.b.channelList.findViewHolderForAdapterPosition(index)?.itemView?.requestFocus()
        }

        /** Group [key] chosen by its text key (CategoryFocusRunnable kind 0): the panel lists its channels. */
        @JvmStatic
        fun applyCategoryText(activity: PlayerActivity, key: String) {
            if (activity.channelFilter == key) return
            activity.channelFilter = key
            activity.applyChannelFilter()
        }

        /**
         * The network came back ([reason]: the callback that saw it; CategoryFocusRunnable kind 1, on the UI thread): a
         * playback that failed or waits for its retry is resolved and started again at once; one that plays is left alone.
         */
        @JvmStatic
        fun retryPlaybackOnNetworkRecovery(activity: PlayerActivity, reason: String) {
            val player = (activity.playerEngine as? ExoPlaybackEngine)?.player ?: return
            val failed = player.playerError != null || player.playbackState == Player.STATE_IDLE
            if (!failed || activity.playbackRetryPolicy.pollState == app.playback.PollState.STOPPED) return
            activity.debugLiveRecoveryHistory?.record("network " + reason)
            activity.playbackRetryJob?.cancel()
            activity.playbackRetryJob = null
            activity.reResolveAndPlay(forceResolve = true)
        }

        /** The exit question closed (PlayerDismissListener kind 0): it no longer holds the remote's commands back. */
        @JvmStatic
        fun onExitPlayerConfirmDismissed(activity: PlayerActivity, dialog: DialogInterface?) {
            if (activity.exitConfirmDialog === dialog) activity.exitConfirmDialog = null
        }

        /** An optional upgrade put off (PlayerDismissListener, other kinds): playback goes on, the panels come back to focus. */
        @JvmStatic
        fun onOptionalUpgradeDismissed(activity: PlayerActivity, dialog: DialogInterface?) {
            if (activity.b.channelPanel.visibility == View.VISIBLE) activity.focusCurrentlyPlayingChannel()
        }

        // FocusRefreshAction's / FocusStyleListener's default case: a geo notice button, the homes' rule
        @JvmStatic
        @JvmName("applyGeoDialogButtonFocusStyle\$refreshBackground\$196")
        fun refreshGeoButtonBackground(button: Button, focusBg: android.graphics.drawable.GradientDrawable) =
            com.dralera.client.ui.itv.ItvHomeActivity.refreshGeoButtonBackground(button, focusBg)

        @JvmStatic
        fun onGeoButtonFocusChange(button: Button, focusBg: android.graphics.drawable.GradientDrawable, view: View, hasFocus: Boolean) =
            com.dralera.client.ui.itv.ItvHomeActivity.onGeoButtonFocusChange(button, focusBg, view, hasFocus)

        // FocusStyleTask's case for this screen (the exit dialog's button highlight)
        @JvmStatic
        fun refreshExitConfirmButton(button: Button) = button.setBackgroundResource(
            if (!button.isPressed && (!button.isFocused || button.isInTouchMode)) android.R.color.transparent
            else com.dralera.client.R.drawable.exit_dialog_button_focused
        )

        /** A category row clicked (CategoryClickListener): the group of [items] at [index] shows its channels and the playing channel takes the focus. */
        @JvmStatic
        fun onCategoryChipClick(
            activity: PlayerActivity, index: Int, items: ArrayList<*>, sizes: IntArray, rows: List<*>, chips: ArrayList<*>,
            label: TextView, position: Int, view: View,
        ) {
            val option = items.getOrNull(index) as? app.playback.LiveCategoryOption ?: return
            SearchBackgroundTask(activity, label, option.key, 3).invoke()
        }

        /** A category row focused (CategoryFocusListener): its group shows its channels unless it already does. */
        @JvmStatic
        fun onCategoryChipFocusChange(
            activity: PlayerActivity, rowA: LinearLayout, rowB: LinearLayout, index: Int, itemsA: ArrayList<*>, sizes: IntArray,
            itemsB: List<*>, chips: ArrayList<*>, label: TextView, position: Int, view: View, hasFocus: Boolean,
        ) {
            val option = itemsA.getOrNull(index) as? app.playback.LiveCategoryOption ?: return
            if (hasFocus && activity.channelFilter != option.key) {
                app.playback.CategoryUpdateAction(activity, rowA, label, option.key, 1).invoke()
            }
        }

        /** Keys on category row [position] (DpadKeyListener kind 2): up on the first and down on the last keep the focus there. */
        @JvmStatic
        fun onRowKey(activity: PlayerActivity, position: Int, view: View, keyCode: Int, event: KeyEvent): Boolean {
            if (event.action != KeyEvent.ACTION_DOWN) return false
            if ((keyCode == KeyEvent.KEYCODE_DPAD_UP && position == 0) ||
                (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && position == activity.categoryKeys.size - 1)) {
                view.requestFocus()
                return true
            }
            return false
        }

        /**
         * A VOD menu entry (or a row of its [panel] in [controls]) gained or lost focus (MenuFocusChangeListener): the
         * entries whose panel holds the focus are pinned and their panels shown, once the focus has settled.
         */
        private fun onVodMenuFocusChanged(activity: PlayerActivity, view: View, hasFocus: Boolean) {
            view.isSelected = hasFocus
            if (hasFocus) activity.resetOverlayAutoHide()
            activity.loadingSpeedHandler.post { app.playback.PlayerActivityLambda(activity, 18).invoke() }
        }

        @JvmStatic
        fun updateVodReportEntryUi(activity: PlayerActivity, panel: LinearLayout?, controls: LinearLayout?, view: View, hasFocus: Boolean) =
            onVodMenuFocusChanged(activity, view, hasFocus)

        @JvmStatic
        fun updateVodSubtitleEntryUi(activity: PlayerActivity, panel: LinearLayout?, controls: LinearLayout?, view: View, hasFocus: Boolean) =
            onVodMenuFocusChanged(activity, view, hasFocus)

        @JvmStatic
        fun onVodSubtitleOptionFocusChanged(activity: PlayerActivity, panel: LinearLayout?, controls: LinearLayout?, view: View, hasFocus: Boolean) =
            onVodMenuFocusChanged(activity, view, hasFocus)

        @JvmStatic
        fun updateVodRatioEntryUi(activity: PlayerActivity, panel: LinearLayout?, controls: LinearLayout?, view: View, hasFocus: Boolean) =
            onVodMenuFocusChanged(activity, view, hasFocus)

        @JvmStatic
        fun updateVodTrackEntryUi(activity: PlayerActivity, panel: LinearLayout?, controls: LinearLayout?, view: View, hasFocus: Boolean) =
            onVodMenuFocusChanged(activity, view, hasFocus)

        const val CATEGORY_ALL = "__all__"
        const val CATEGORY_FAVORITES = "__favorites__"
        const val OVERLAY_HIDE_MS = 8_000L
        const val NUMBER_INPUT_MS = 1_500L

        /** A ratio row of the menu picked: the picture takes its aspect, kept for the next plays (vod_playback_global). */
        @JvmStatic
        fun onVodRatioEntryClick(activity: PlayerActivity, option: VodRatioOption, panel: LinearLayout, container: LinearLayout, label: String, view: View) {
            activity.b.playerView.resizeMode = option.mode
            activity.getSharedPreferences("vod_playback_global", MODE_PRIVATE).edit().putInt("resize_mode", option.mode).apply()
            for (i in 0 until panel.childCount) panel.getChildAt(i).isSelected = panel.getChildAt(i) === view
            activity.showPlaybackNotice(label)
        }

        // The two-button dialog's handlers that app/login's Mode*Listener and StatusClickListener name for
        // this screen (as the login form's).
        @JvmStatic
        fun onModeShow(
            activity: PlayerActivity, primary: TextView, secondary: TextView, touchInputMode: kotlin.jvm.internal.Ref.BooleanRef,
            dialog: androidx.appcompat.app.AlertDialog, firstContainer: View, secondContainer: View, di: DialogInterface?,
        ) = com.dralera.client.ui.login.LoginActivity.onModeShow(activity, primary, secondary, touchInputMode, dialog, firstContainer, secondContainer, di)

        @JvmStatic
        fun updateFocusState(textView: TextView, view: View, secondTextView: TextView) =
            com.dralera.client.ui.login.LoginActivity.updateFocusState(textView, view, secondTextView)

        @JvmStatic
        fun handleTouch(
            touchInputMode: kotlin.jvm.internal.Ref.BooleanRef, first: TextView, second: TextView, firstContainer: View,
            secondContainer: View, view: View?, event: MotionEvent,
        ): Boolean = com.dralera.client.ui.login.LoginActivity.handleTouch(touchInputMode, first, second, firstContainer, secondContainer, view, event)

        @JvmStatic
        fun onModeClick(installButton: TextView, activity: PlayerActivity, index: Int, dialog: androidx.appcompat.app.AlertDialog, view: View?) =
            com.dralera.client.ui.login.LoginActivity.onModeClick(installButton, activity, index, dialog, view)

        @JvmStatic
        fun onStatusClick(
            activity: PlayerActivity, apkUrl: String, sha256: String, versionCode: Int, titleView: TextView,
            progressBar: android.widget.ProgressBar, statusView: TextView, primary: TextView, secondary: TextView, view: View?,
        ) = com.dralera.client.ui.login.LoginActivity.onStatusClick(activity, apkUrl, sha256, versionCode, titleView, progressBar, statusView, primary, secondary, view)

        /** Done (or Enter) in an option row's field acts on the row. */
        @JvmStatic
        fun handleEditorAction(activity: PlayerActivity, row: android.widget.LinearLayout, label: TextView, view: TextView?, actionId: Int, event: android.view.KeyEvent?): Boolean {
            val enter = event?.keyCode == android.view.KeyEvent.KEYCODE_ENTER && event.action == android.view.KeyEvent.ACTION_UP
            if (actionId != android.view.inputmethod.EditorInfo.IME_ACTION_DONE && !enter) return false
            activity.resetOverlayAutoHide()
            row.performClick()
            return true
        }

        /** The launcher (PlayerLauncher's static methods take it as their first argument). */
        @JvmField val Companion: PlayerLauncher = PlayerLauncher()

        /** Live player instances alive; PlayerLauncher.bringToFrontIfRunning and onInstanceDestroyed keep it. */
        @JvmField var activeInstanceCount = 0
        @JvmField var activePlayerTaskId = -1
        @JvmField var pipPlaybackActive = false
        @JvmField var inMemoryPipSnapshot: PlaybackSnapshot? = null

        /** Opens the player (PlayerLauncher.start); the named defaults follow its extras. */
        fun start(
            context: Context,
            selection: PlaybackTarget,
            title: String,
            url: String? = null,
            backupUrl: String? = null,
            timeshift: Boolean = false,
            initialCategoryKey: String? = null,
            initialCategoryLocked: Boolean = false,
            startPositionMs: Long = 0L,
            posterUrl: String? = null,
            returnToItvHome: Boolean = false,
            streamType: String? = null,
            episodeNumber: Int? = null,
            baseTitle: String? = null,
            primarySourceUrl: String? = url,
            backupSourceUrl: String? = backupUrl,
        ) {
            PlayerLauncher.start(Companion, context, selection, title, url, backupUrl, timeshift, initialCategoryKey,
                initialCategoryLocked, startPositionMs, posterUrl, returnToItvHome, streamType, episodeNumber, baseTitle,
                primarySourceUrl, backupSourceUrl, 0)
        }

        /**
         * Opens the live player on [target]: [url]/[fallbackUrl] are the known lines (null: resolved by the player),
         * [primaryUrl]/[backupUrl] the source addresses when they differ. [probePreferred], [directPlayback] and
         * [useMemoryLastChannel] come from the homes' hand-off; the player resolves afresh when no line is given.
         */
        fun launch(
            activity: Context,
            target: PlaybackTarget,
            title: String,
            url: String? = null,
            fallbackUrl: String? = null,
            probePreferred: Boolean = false,
            primaryUrl: String? = null,
            backupUrl: String? = null,
            directPlayback: Boolean = false,
            useMemoryLastChannel: Boolean = false,
        ) {
            if (PlayerLauncher.bringToFrontIfRunning(activity) && useMemoryLastChannel) return
            start(activity, target, title, url, fallbackUrl,
                primarySourceUrl = primaryUrl ?: url, backupSourceUrl = backupUrl ?: fallbackUrl)
        }

        @JvmStatic
        fun onPopupDismissed(activity: PlayerActivity) {
            activity.resetOverlayAutoHide()
        }

        @JvmStatic
        fun onOptionFocusChanged(activity: PlayerActivity, key: String, row: LinearLayout, label: TextView, view: View, hasFocus: Boolean) {
            label.isSelected = hasFocus
            row.isActivated = hasFocus
            if (hasFocus) activity.resetOverlayAutoHide()
        }

        /** The ITV menu style dialog: the picked option is saved. */
        @JvmStatic
        fun onItvMenuStylePicked(activity: PlayerActivity, options: Array<String>, dialog: DialogInterface, which: Int) {
            if (which in options.indices) {
                activity.getSharedPreferences("me_app_settings", MODE_PRIVATE).edit()
                    .putString("itv_menu_style", options[which]).apply()
            }
            dialog.dismiss()
        }

        @JvmStatic
        fun onControlFocusChange(activity: PlayerActivity, action: PlayerAction, v: View, hasFocus: Boolean) {
            v.isSelected = hasFocus
            if (hasFocus) activity.resetOverlayAutoHide()
        }

        /** The search box of the channel panel: the first channel whose name or number matches plays. */
        @JvmStatic
        fun runSearch(activity: PlayerActivity, input: EditText) {
            val query = input.text.toString().trim()
            if (query.isEmpty()) return
            activity.lineupChannels.firstOrNull {
                it.name.contains(query, ignoreCase = true) || it.number.toString() == query
            }?.let { activity.switchChannel(it) }
        }

        /** Digits typed on the remote ([number]): the typed number leaves the notice line, and the channel with that number plays. */
        @JvmStatic
        fun switchChannel(activity: PlayerActivity, number: Ref.IntRef) {
            activity.renderBottomProgramTimeline()
            activity.lineupChannels.firstOrNull { it.number == number.element }?.let { activity.switchChannel(it) }
            number.element = 0
        }

        @JvmStatic
        fun highlightPreviewLabel(label: TextView, activity: PlayerActivity) {
            label.isSelected = true
            activity.resetOverlayAutoHide()
        }

        /** A group picked in the catalogue menu shows its channels. */
        @JvmStatic
        fun playCatalogItem(activity: PlayerActivity, item: CatalogItem) {
            val key = (item as? LiveCategory)?.key ?: return
            activity.channelFilter = key
            activity.applyChannelFilter()
            activity.focusCurrentlyPlayingChannel()
        }

        @JvmStatic
        fun onExitConfirmTouch(refreshers: List<*>, view: View, event: MotionEvent): Boolean {
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> view.isPressed = true
                MotionEvent.ACTION_UP -> {
                    view.isPressed = false
                    if (event.x in 0f..view.width.toFloat() && event.y in 0f..view.height.toFloat()) view.performClick()
                }
                MotionEvent.ACTION_CANCEL -> view.isPressed = false
            }
            for (r in refreshers) (r as Function0<*>).invoke()
            return true
        }

        @JvmStatic
        fun handleExitConfirmKey(refreshers: List<*>, view: View, keyCode: Int, event: KeyEvent): Boolean {
            if (event.action == KeyEvent.ACTION_DOWN) for (r in refreshers) (r as Function0<*>).invoke()
            return false
        }

        /** The exit dialog was confirmed (button click) or shown (its buttons are styled). */
        @JvmStatic
        fun onExitPlayerConfirmed(activity: PlayerActivity, dialog: DialogInterface, which: Int) {
            dialog.dismiss()
            activity.exitConfirmDialog = null
            activity.saveVodPlaybackMemory(false)
            // Opened from an ITV home that was left: that home comes back.
            if (activity.intent.getBooleanExtra("return_to_itv_home", false)) {
                activity.startActivity(android.content.Intent(activity, com.dralera.client.ui.itv.ItvHomeActivity::class.java)
                    .addFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP or android.content.Intent.FLAG_ACTIVITY_SINGLE_TOP))
            }
            activity.finish()
        }

        @JvmStatic
        fun onExitPlayerConfirmed(activity: PlayerActivity, dialog: DialogInterface) {
            val alert = dialog as? AlertDialog ?: return
            (alert.getButton(DialogInterface.BUTTON_POSITIVE) ?: alert.getButton(DialogInterface.BUTTON_NEGATIVE))?.requestFocus()
        }

        /** Scrolls the channel list to row [position] (offset [scrollX]) and focuses it. */
        @JvmStatic
        fun runChannelListTask(list: ChannelFocusRecyclerView, position: Int, activity: PlayerActivity, scrollX: Int) {
            (list.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(position, scrollX)
            list.focusedIndex = position
            activity.requestChannelRowFocusWithRetry(position, 0)
        }

        /** The bottom menu's buttons: a focused one is highlighted, the others are plain. */
        @JvmStatic
        fun applyBottomMenuButtonFocusBackground(view: View, hasFocus: Boolean) {
            view.setBackgroundColor(if (hasFocus) 0xFF1E88E5.toInt() else 0x00000000)
        }

        /** Scrolls [list] to row [index] and focuses it once it is laid out. */
        @JvmStatic
        fun focusListItem(index: Int, list: RecyclerView) {
            list.scrollToPosition(index)
            list.post { list.findViewHolderForAdapterPosition(index)?.itemView?.requestFocus() }
        }

        @JvmStatic
        fun scrollPreviewDayRowToTop(view: ScrollView) {
            view.scrollTo(0, 0)
        }

        // app/vod/EditorActionDispatcher's player case: the channel panel's search box searches on its key.
        @JvmStatic
        fun handlePlayerEditorAction(activity: PlayerActivity, view: android.widget.TextView, actionId: Int, event: KeyEvent?): Boolean {
            val enter = event?.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN
            if (actionId != android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH && actionId != android.view.inputmethod.EditorInfo.IME_ACTION_DONE && !enter) return false
            runSearch(activity, view as? EditText ?: return false)
            return true
        }

        // app/ui/search's ClickAction kind 2 and KeyAction kind 2 name these for the player.
        /** An entry of the VOD settings panel picked: it is marked in the panels and its label shows on [entry]. */
        @JvmStatic
        fun updateVodSettingsEntryUi(activity: PlayerActivity, item: app.playback.VodMenuItem, entry: android.widget.TextView, panel: LinearLayout, container: LinearLayout, view: View) {
            for (layout in listOf(panel, container)) {
                for (i in 0 until layout.childCount) layout.getChildAt(i).isSelected = layout.getChildAt(i) === view
            }
            entry.setText(item.labelResId)
            activity.resetOverlayAutoHide()
        }

        /** A row of the report panel clicked (PlayerClickListener kind 1): its reason goes to playback/feedback. */
        @JvmStatic
        fun onReportReasonClicked(activity: PlayerActivity, reason: VodReportReason, view: View) {
            activity.submitPlaybackFeedback(reason, FeedbackSource.MENU)
        }

        /** Enter in the action panel's address field: the address plays and the panel closes; an empty one is refused in [status]. */
        @JvmStatic
        fun onActionUrlKey(input: EditText, activity: PlayerActivity, panel: LinearLayout, status: android.widget.TextView, @Suppress("UNUSED_PARAMETER") view: View, keyCode: Int, event: KeyEvent): Boolean {
            if (event.action != KeyEvent.ACTION_DOWN || (keyCode != KeyEvent.KEYCODE_ENTER && keyCode != KeyEvent.KEYCODE_NUMPAD_ENTER)) return false
            val url = input.text.toString().trim()
            if (url.isEmpty()) {
                status.setText(com.dralera.client.R.string.kt_player_action_url_empty)
                return true
            }
            status.text = ""
            panel.visibility = View.GONE
            activity.startPlayback(url, true)
            return true
        }

        // The player's keys (PlayerKeyListener), touch (PlayerTouchDispatcher) and VOD track rows (VodAudioClickListener).
        /** Keys on the picture (kind 0): live: up/down switch channels, OK/menu opens the channel panel, digits type a number; VOD: OK/menu shows the menu, a key while it shows keeps it up. */
        @JvmStatic
        fun onPlayerKey(activity: PlayerActivity, v: View, keyCode: Int, event: KeyEvent): Boolean {
            if (event.action != KeyEvent.ACTION_DOWN) return false
            val menuKey = keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_MENU
            if (activity.isVodTarget()) {
                if (activity.b.vodControls.visibility == View.VISIBLE) {
                    if (!activity.pendingVodMenuHideAfterPlayReady) activity.scheduleVodBottomMenuAutoHide()
                    return false
                }
                if (menuKey) activity.showVodBottomMenu(true)
                return menuKey
            }
            if (activity.target !is LiveTarget) return false
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_CHANNEL_UP -> activity.stepChannel(-1)
                KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_CHANNEL_DOWN -> activity.stepChannel(1)
                in KeyEvent.KEYCODE_0..KeyEvent.KEYCODE_9 -> activity.typeChannelDigit(keyCode - KeyEvent.KEYCODE_0)
                else -> if (menuKey) activity.showChannelPanel() else return false
            }
            return true
        }

        /** Keys while the channel info line shows (kind 1): they keep it up. */
        @JvmStatic
        fun onOverlayKey(activity: PlayerActivity, v: View, keyCode: Int, event: KeyEvent): Boolean {
            if (event.action == KeyEvent.ACTION_DOWN && activity.b.bottomMenuRoot.visibility == View.VISIBLE) activity.resetOverlayAutoHide()
            return false
        }

        /** Keys on the group list (kind 2): right goes over to the playing channel's row. */
        @JvmStatic
        fun onCategoryKey(activity: PlayerActivity, v: View, keyCode: Int, event: KeyEvent): Boolean {
            if (event.action != KeyEvent.ACTION_DOWN || keyCode != KeyEvent.KEYCODE_DPAD_RIGHT) return false
            activity.focusCurrentlyPlayingChannel()
            return true
        }

        /** Keys while the channel panel shows (other kinds): they keep it up. */
        @JvmStatic
        fun onChannelOverlayKey(activity: PlayerActivity, v: View, keyCode: Int, event: KeyEvent): Boolean {
            if (event.action == KeyEvent.ACTION_DOWN) activity.resetOverlayAutoHide()
            return false
        }

        /** A touch on the channel list (kind 0) keeps the panel up; the rows take it. */
        @JvmStatic
        fun onChannelOverlayTouch(activity: PlayerActivity, v: View, event: MotionEvent): Boolean {
            if (event.actionMasked == MotionEvent.ACTION_DOWN) activity.resetOverlayAutoHide()
            return false
        }

        /** A touch on the channel info line (kind 1) keeps it up and does not reach the picture. */
        @JvmStatic
        fun onOverlayTouch(activity: PlayerActivity, v: View, event: MotionEvent): Boolean {
            if (event.actionMasked == MotionEvent.ACTION_DOWN) activity.resetOverlayAutoHide()
            return true
        }

        /**
         * A touch on the picture (kind 2): on live a horizontal drag previews the timeshift offset (a screen's width an
         * hour) and plays from there on release; a tap opens the channel panel (live) or the menu (VOD).
         */
        @JvmStatic
        fun onPlayerTouch(activity: PlayerActivity, v: View, event: MotionEvent): Boolean {
            val live = activity.target is LiveTarget || activity.target is TimeshiftTarget
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    activity.touchDownX = event.x
                    activity.liveTouchTimeshiftSeeking = false
                }
                MotionEvent.ACTION_MOVE -> {
                    val dx = event.x - activity.touchDownX
                    if (live && (activity.liveTouchTimeshiftSeeking || Math.abs(dx) > android.view.ViewConfiguration.get(activity).scaledTouchSlop)) {
                        activity.liveTouchTimeshiftSeeking = true
                        activity.liveTouchTimeshiftLatestDeltaX = dx
                        PlayerActivityLambda(activity, 12).invoke()
                    }
                }
                MotionEvent.ACTION_UP -> when {
                    activity.liveTouchTimeshiftSeeking -> {
                        activity.liveTouchTimeshiftSeeking = false
                        activity.ensureTimeshiftWindow { activity.finishRemoteTimeshiftTimelinePreview() }
                    }
                    activity.isVodTarget() -> activity.showVodBottomMenu(true)
                    live -> activity.showChannelPanel()
                }
                MotionEvent.ACTION_CANCEL -> activity.liveTouchTimeshiftSeeking = false
            }
            return true
        }

        /** A touch on the group list (other kinds) keeps the panel up; the rows take it. */
        @JvmStatic
        fun onGroupOverlayTouch(activity: PlayerActivity, v: View, event: MotionEvent): Boolean = onChannelOverlayTouch(activity, v, event)

        /** An audio row picked (VodAudioClickListener kind 1): media3's track selection plays that track; the row is marked, the entry names it. */
        @JvmStatic
        fun onVodAudioOptionClicked(activity: PlayerActivity, option: app.playback.VodTrackOption, panel: LinearLayout, container: LinearLayout, view: View) {
            val player = (activity.playerEngine as? ExoPlaybackEngine)?.player ?: return
            val group = option.group ?: return
            player.trackSelectionParameters = player.trackSelectionParameters.buildUpon()
                .setOverrideForType(androidx.media3.common.TrackSelectionOverride(group.mediaTrackGroup, option.trackIndex)).build()
            markVodTrackRow(activity, panel, container, view)
            activity.b.vodAudioEntry.text = activity.getString(R.string.kt_vod_menu_audio) + " " + option.label
        }

        /** A subtitle row picked (kind 0): that track shows, or none for the "off" row. */
        @JvmStatic
        fun onVodSubtitleOptionClicked(activity: PlayerActivity, option: app.playback.VodTrackOption, panel: LinearLayout, container: LinearLayout, view: View) {
            val player = (activity.playerEngine as? ExoPlaybackEngine)?.player ?: return
            val group = option.group
            val params = player.trackSelectionParameters.buildUpon().setTrackTypeDisabled(androidx.media3.common.C.TRACK_TYPE_TEXT, group == null)
            if (group != null) params.setOverrideForType(androidx.media3.common.TrackSelectionOverride(group.mediaTrackGroup, option.trackIndex))
            player.trackSelectionParameters = params.build()
            markVodTrackRow(activity, panel, container, view)
            activity.b.vodSubtitleEntry.text = activity.getString(R.string.kt_vod_menu_subtitle) + " " + option.label
        }

        /** The menu opened by OK or a tap (PlayerViewRunnable kind 0): [entry] takes the focus while the menu shows. */
        @JvmStatic
        fun focusVodEntryFromMenuButtonStatic(activity: PlayerActivity, entry: View) {
            if (activity.b.vodControls.visibility == View.VISIBLE) entry.requestFocus()
        }

        /** Into a VOD menu panel (PlayerViewRunnable, other kinds): its selected row takes the focus, else its first. */
        @JvmStatic
        fun requestVodSelectedEntryFocus(activity: PlayerActivity, panel: View) {
            val group = panel as? ViewGroup ?: return
            val rows = (0 until group.childCount).map { group.getChildAt(it) }
            (rows.firstOrNull { it.isSelected } ?: rows.firstOrNull())?.requestFocus()
        }

        private fun markVodTrackRow(activity: PlayerActivity, panel: LinearLayout, container: LinearLayout, view: View) {
            for (layout in listOf(panel, container)) {
                for (i in 0 until layout.childCount) layout.getChildAt(i).isSelected = layout.getChildAt(i) === view
            }
            if (!activity.pendingVodMenuHideAfterPlayReady) activity.scheduleVodBottomMenuAutoHide()
        }
    }
}
