/*
 * Builds the TV-style home screen: a live preview card that plays the remembered channel, a row of
 * large image action cards, and a grid of VOD category cards built from bundles. onCreate builds
 * the layout, starts the clock and notice tickers on one main-thread Handler, shows placeholder
 * categories and then re-renders them once bundles load. onResume starts the preview and
 * onPause/onDestroy stop it, so the preview engine, URLs and load job exist only between those
 * calls. Opening live TV parks the running preview engine with PlayerHandoff so fullscreen
 * playback can reuse it, and a later startLivePreview attaches to any request handed back. Back
 * presses go through handleHomeBack, which chooses a confirm dialog, a double press or an
 * immediate exit from settings.
 */
package com.dralera.client.ui.itv

import android.content.DialogInterface
import app.cache.FetchTrigger
import app.helpers.AppHelpers
import app.helpers.AppUtils
import app.data.AppSettings
import model.VodBundle
import app.player.StreamPlayer
import app.playback.DisplayMode
import app.playback.PlaybackRequest
import app.playback.PlayerHandoff
import imaging.ImageLoader
import app.engine.PlaybackEngine
import app.belroria.ExitBehavior
import app.belroria.UpdateCheckScheduler
import app.belroria.RequestRegistry
import app.belroria.launch
import app.belroria.scheduleCheck
import app.belroria.SettingsPrefs
import app.belroria.UpgradePrompt
import target.LiveTarget

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Outline
import android.graphics.drawable.GradientDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.Button
import android.widget.FrameLayout
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView

import com.dralera.client.R
import com.dralera.client.ui.BaseActivity
import com.dralera.client.ui.MainActivity
import com.dralera.client.ui.live.PlayerActivity

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

import kotlin.math.roundToInt

/**
 * Open so subclasses can change the layout, the category count and the card styling through the
 * open properties and configureAdditionalHomeActions.
 */
open class CorexHomeActivity : BaseActivity() {
    private lateinit var categoryGrid: GridLayout
    /**
     * Non-null only while a dialog has been created and not dismissed; the dismiss listener clears
     * it, and showExitConfirmDialog checks isShowing so two dialogs never stack.
     */
    private var exitConfirmDialog: AlertDialog? = null
    /**
     * Set once by exitHomeApplication and never reset; afterwards handleHomeBack and
     * showExitConfirmDialog ignore every request.
     */
    private var exitRequested = false
    /**
     * Zero means no glass drawable. A non-zero value replaces every rounded background image and
     * the category card background, and createCard then leaves the frame background null.
     */
    open val glassButtonRes: Int = 0
    /**
     * elapsedRealtime of the last back press that showed the double-back prompt; reset to 0 when
     * the second press exits.
     */
    private var lastBackPressedToExitAtMs = 0L
    /**
     * Blocks repeated openLive calls, for example a double click, until onResume clears it.
     */
    private var liveOpening = false
    lateinit var livePreviewLoading: View
    private lateinit var livePreviewPlayer: PlayerView
    /**
     * When true, every category card blocks D-pad down, not just the cards in the last row.
     */
    open val lockCategoryDownNavigation: Boolean = false
    /**
     * Copied from a handed-back request and passed on again when the preview is parked or
     * launched; stopLivePreview clears it.
     */
    private var previewBackupUrl: String? = null
    /**
     * Non-null means a preview is running. startLivePreview returns early while it is set, and
     * openLive nulls it after parking so stopLivePreview cannot stop or release an engine that
     * fullscreen playback now owns.
     */
    private var previewEngine: PlaybackEngine? = null
    /**
     * Coroutine that resolves stream URLs for a fresh preview; it is cancelled when the preview
     * stops and when the engine is parked.
     */
    private var previewLoadJob: Job? = null
    private var previewPrimaryUrl: String? = null
    lateinit var topActions: LinearLayout
    open val uniformIcons: Boolean = false
    /**
     * check() runs on every resume and release() runs in onDestroy.
     */
    private val upgradeController = UpgradePrompt(this, true)

    open val homeLayoutResId: Int = R.layout.activity_corex_home
    /**
     * Number of category cards aimed for before the after-sales card; fallback titles pad the grid
     * up to this count.
     */
    open val categoryItemCount: Int = 9
    open val includeAfterSalesCategory: Boolean = true

    /**
     * Tests a fixed package name against a set of channel package names; categoryButtonHeight and
     * compactCategorySpacing depend on the result.
     */
    private val isCorexChannel: Boolean =
        setOf("com.example.alpha", "com.example.alphaq", "com.example.beta", "com.example.betaq")
            .contains("com.example.mobile")

    /**
     * Height in dp; renderCategories converts it with px.
     */
    open val categoryButtonHeight: Int = if (isCorexChannel) 120 else 150
    /**
     * Upper limit on how many bundles renderCategories passes to buildCategoryItems after
     * filtering and sorting.
     */
    open val categorySourceItemCount: Int = categoryItemCount

    /**
     * URLs of the current preview stream, handed to PlayerActivity when the preview is parked.
     */
    private var previewUrls: List<String> = emptyList()
    private var previewStreamType: String = "hls"
    /**
     * -1 means no channel. It is set by startLivePreview from the handoff or from the remembered
     * last channel, and only positive values are parked or opened.
     */
    private var previewChannelId: Long = -1L
    /**
     * A single main-looper handler drives both tickers, so onDestroy removes both callbacks from
     * it.
     */
    private val dateTimeHandler = Handler(Looper.getMainLooper())
    private val noticePoll = UpdateCheckScheduler()
    /**
     * Refreshes the notice marquee and the network icon, then reposts itself every 60 seconds.
     * onCreate calls run() directly, so the first refresh happens at once.
     */
    private val noticeTicker = object : Runnable {
        override fun run() {
            refreshSystemNoticeMarquee()
            updateNetworkStatusIcon()
            dateTimeHandler.postDelayed(this, 60_000L)
        }
    }
    /**
     * Gives the time on the first line and the date on the second, with month and day not
     * zero-padded. The format is used only from the main thread.
     */
    private val dateTimeFormat = SimpleDateFormat("HH:mm\nyyyy/M/d", Locale.getDefault())
    /**
     * Reposts itself every second. The view is looked up on each tick as nullable, so a layout
     * without main_date_time skips the update and the ticker keeps running.
     */
    private val dateTimeTicker = object : Runnable {
        override fun run() {
            val dateTimeView = findViewById<TextView?>(R.id.main_date_time)
            dateTimeView?.text = dateTimeFormat.format(Date())
            dateTimeHandler.postDelayed(this, 1_000L)
        }
    }
    /**
     * Icon size in dp that verticalCardContent uses in place of the caller's size when
     * uniformIcons is on and the layout is not stacked portrait.
     */
    private val uniformCardIconDp = 72
    /**
     * Placeholder titles for the category grid. buildCategoryItems pads the grid with the titles
     * that no real bundle holds.
     */
    val fallbackCategoryNames: List<String> = listOf(
        "电影", "电视剧", "综艺",
        "动漫", "体育", "纪录片",
        "少儿", "音乐", "新闻",
        "其他"
    )

    /**
     * The glass drawable wins when it is set. Otherwise the drawable is looked up by name, and the
     * result is 0 if the resource does not exist.
     */
    open val categoryButtonBackgroundRes: Int
        get() = if (glassButtonRes != 0) glassButtonRes else channelDrawableRes("corex_home_card_bg")

    open val categoryButtonContentVertical: Boolean
        get() = isStackedPortrait()

    /**
     * Also used as the divisor that turns a flat item index into a grid row and column in
     * renderCategories.
     */
    open val categoryColumnCount: Int
        get() = if (isStackedPortrait()) 3 else 5

    open val compactCategorySpacing: Boolean
        get() = isCorexChannel

    /**
     * Replaces the default dialog button look: it removes the tint and the system focus highlight,
     * cuts the vertical padding to a third and draws a highlight only when needed. The returned
     * closure recomputes the background. Callers run it on touch and key events because
     * pressed-state changes do not fire the focus listener.
     */
    private fun applyExitConfirmButtonFocusStyle(button: Button): () -> Unit {
        button.isFocusable = true
        button.isFocusableInTouchMode = true
        if (Build.VERSION.SDK_INT >= 26) {
            button.defaultFocusHighlightEnabled = false
        }
        ViewCompat.setBackgroundTintList(button, null)
        button.setPadding(button.paddingLeft, button.paddingTop / 3, button.paddingRight, button.paddingBottom / 3)
        button.setBackgroundResource(android.R.color.transparent)
        fun refreshBackground() {
            button.setBackgroundResource(
                if (!button.isPressed && (!button.isFocused || button.isInTouchMode)) {
                    android.R.color.transparent
                } else {
                    R.drawable.exit_dialog_button_focused
                }
            )
        }
        button.setOnFocusChangeListener { _, _ -> refreshBackground() }
        // Returned so the dialog can refresh both buttons together when focus or pressed state
        // moves between them.
        return { refreshBackground() }
    }

    /**
     * Passes a prefix of five U+3000 ideographic spaces to AppUtils.buildAccountInfoText for the
     * dialog body.
     */
    private fun buildExitConfirmAccountInfoBodyText(): CharSequence {
        return AppUtils.buildAccountInfoText(this, "\u3000".repeat(5))
    }

    /**
     * Switches to the stacked portrait layout. The grid gets an undefined row count so rows grow
     * with the items, the content row stacks the preview above the actions, and the preview starts
     * at 298dp tall before the layout listener below corrects its height.
     */
    private fun configurePortraitLayout() {
        categoryGrid.rowCount = GridLayout.UNDEFINED
        val previewCard = findViewById<View>(R.id.live_preview_card)!!
        val contentRow = findViewById<LinearLayout>(R.id.home_content_row)!!
        contentRow.orientation = LinearLayout.VERTICAL
        contentRow.translationY = 0f
        previewCard.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, px(298)).apply {
            setMargins(px(8), 0, px(8), 0)
        }
        // Keep the preview card at a 16:9 ratio of its width.
        previewCard.addOnLayoutChangeListener { _, left, _, right, _, _, _, _, _ ->
            val height = ((right - left) * 0.5625f).roundToInt()
            if (height > 0 && previewCard.layoutParams.height != height) {
                val layoutParams = previewCard.layoutParams
                layoutParams.height = height
                previewCard.layoutParams = layoutParams
            }
        }
        // Fixed 132dp band for the action cards under the preview in portrait.
        topActions.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, px(132)).apply {
            topMargin = px(16)
        }
    }

    /**
     * Builds a card for a vertical column. A height of 0 with the given weight shares the column
     * height, and the margins are dp values converted by px. The icon is always shown here,
     * whatever the entry-icon setting says.
     */
    private fun createImageButton(
        title: String,
        backgroundRes: Int,
        iconRes: Int,
        weight: Float,
        topMargin: Int,
        bottomMargin: Int,
        onClick: () -> Unit,
    ): View = createCard(LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, weight).apply {
        setMargins(0, px(topMargin), 0, px(bottomMargin))
    }, onClick).apply {
        addView(roundedBackgroundImage(backgroundRes))
        addView(verticalCardContent(title, iconRes, 64, 22, 4, showIcon = true))
        applyImageFocusStyle(this)
    }

    /**
     * Sets exitRequested before anything else so back presses arriving during teardown are
     * ignored. It then dismisses the dialog and stops the session monitor, and from API 21
     * finishAndRemoveTask also drops the task from recents.
     */
    private fun exitHomeApplication() {
        exitRequested = true
        exitConfirmDialog?.dismiss()
        exitConfirmDialog = null
        AppUtils.getAppContainer(this).sessionMonitor.stop()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) finishAndRemoveTask() else finish()
    }

    /**
     * The confirm-dialog setting takes priority over the exit-behavior setting. The double-back
     * window is 1500 ms: presses at 10000 and 11200 ms (1200 apart) exit, while 10000 then 12000
     * ms only re-prompt and restart the window from 12000.
     */
    fun handleHomeBack() {
        when {
            exitRequested || isFinishing || isDestroyed -> Unit
            SettingsPrefs.isExitConfirm(this) -> {
                // Refreshes the account store, bounded by 15000 ms, before the
                // dialog is built with account info.
                lifecycleScope.launch {
                    withTimeoutOrNull(15000L) {
                        runCatching { AppUtils.getAppContainer(this@CorexHomeActivity).accountStore.refresh() }
                    }
                    showExitConfirmDialog()
                }
            }
            SettingsPrefs.getExitBehavior(this) == ExitBehavior.DOUBLE_BACK -> {
                val now = SystemClock.elapsedRealtime()
                if (now - lastBackPressedToExitAtMs <= 1500L) {
                    lastBackPressedToExitAtMs = 0L
                    exitHomeApplication()
                } else {
                    lastBackPressedToExitAtMs = now
                    Toast.makeText(this, getString(R.string.exit_back_press_prompt), Toast.LENGTH_SHORT).show()
                }
            }
            else -> exitHomeApplication()
        }
    }

    /**
     * UniformIconView is used only when uniformIcons is on; otherwise a plain ImageView is
     * created.
     */
    private fun newIconView(): ImageView = if (uniformIcons) UniformIconView(this) else ImageView(this)

    /**
     * Runs NoticePoller with a notice-store refresh. It is called by noticeTicker every minute and
     * whenever the session monitor observer fires.
     */
    internal fun refreshSystemNoticeMarquee() {
        noticePoll.scheduleCheck(this, suspend {
            AppUtils.getAppContainer(this@CorexHomeActivity).noticeStore.refresh()
        })
    }

    /**
     * Fills the card with a stretched (FIT_XY) image clipped to a 15dp rounded outline; at density
     * 2.0 the radius is 30px. The glass drawable replaces resId when it is set.
     */
    private fun roundedBackgroundImage(resId: Int): ImageView {
        val view = ImageView(this)
        view.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        view.scaleType = ImageView.ScaleType.FIT_XY
        view.setImageResource(if (glassButtonRes != 0) glassButtonRes else resId)
        val radius = 15 * view.resources.displayMetrics.density
        view.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, radius)
            }
        }
        ItvViewUtils.clipImageToOutline(view)
        return view
    }

    /**
     * The card is not focusable in touch mode, so a tap opens live directly. D-pad centre or Enter
     * opens live on key down only, which stops the matching key up from triggering twice. The
     * focus background is shown only for non-touch focus.
     */
    private fun setupLivePreviewCard() {
        findViewById<View>(R.id.live_preview_card)!!.apply {
            isFocusableInTouchMode = false
            setOnClickListener { openLive() }
            setOnKeyListener { _, keyCode, event ->
                if (event.action == KeyEvent.ACTION_DOWN && (
                        keyCode == KeyEvent.KEYCODE_DPAD_CENTER ||
                            keyCode == KeyEvent.KEYCODE_ENTER
                        )
                ) {
                    openLive()
                    true
                } else {
                    false
                }
            }
            setOnFocusChangeListener { view, hasFocus ->
                this@CorexHomeActivity.findViewById<View>(R.id.live_preview_focused_bg)!!.visibility =
                    if (hasFocus && !view.isInTouchMode) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * Returns without action while exiting or finishing, or when a dialog is already showing. All
     * restyling waits for the show listener, because the button and message views are reachable
     * only after the dialog is shown.
     */
    private fun showExitConfirmDialog() {
        if (exitRequested || isFinishing || isDestroyed || exitConfirmDialog?.isShowing == true) return
        exitConfirmDialog = AlertDialog.Builder(this)
            .setCustomTitle(TextView(this).apply {
                text = getString(R.string.itv_exit_dialog_title)
                gravity = Gravity.CENTER
                setPadding(0, 28, 0, 8)
                textSize = 24f
            })
            .setMessage(buildExitConfirmAccountInfoBodyText())
            .setPositiveButton(R.string.itv_exit_dialog_positive) { _, _ -> exitHomeApplication() }
            .setNegativeButton(R.string.itv_exit_dialog_negative, null)
            .setOnDismissListener { exitConfirmDialog = null }
            .create()
        // Inside the show listener the window is widened to 528dp, the message is left-aligned
        // with 19dp side padding, and both buttons are fixed at 180dp with weight 0 and centred in
        // their row.
        exitConfirmDialog?.setOnShowListener {
            exitConfirmDialog?.window?.setLayout(
                (528 * resources.displayMetrics.density).roundToInt(),
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            exitConfirmDialog?.findViewById<TextView>(android.R.id.message)?.apply {
                textSize = 19f
                gravity = Gravity.START
                setPadding(
                    (19 * resources.displayMetrics.density).roundToInt(),
                    paddingTop,
                    (19 * resources.displayMetrics.density).roundToInt(),
                    paddingBottom
                )
            }
            // The button row is reached through the positive button's parent. If that parent is
            // not a LinearLayout, the row resizing is skipped and only the focus styling below is
            // applied.
            val row = exitConfirmDialog?.getButton(AlertDialog.BUTTON_POSITIVE)?.parent as? LinearLayout
            if (row != null) {
                row.gravity = Gravity.CENTER
                val cancel = exitConfirmDialog?.getButton(AlertDialog.BUTTON_NEGATIVE)
                val quit = exitConfirmDialog?.getButton(AlertDialog.BUTTON_POSITIVE)
                // Hides every other child of the row so that only cancel and quit remain centred.
                for (i in 0 until row.childCount) {
                    val child = row.getChildAt(i)
                    if (child !== cancel && child !== quit) child.visibility = View.GONE
                }
                for (button in listOf(cancel, quit)) {
                    if (button == null) continue
                    button.minWidth = (180 * row.resources.displayMetrics.density).roundToInt()
                    button.textSize = 25f
                    val params = button.layoutParams as? LinearLayout.LayoutParams
                    if (params != null) {
                        params.width = (180 * row.resources.displayMetrics.density).roundToInt()
                        params.weight = 0f
                        button.layoutParams = params
                    }
                }
            }
            // Shared by both buttons, so a touch or key on either one recomputes the backgrounds
            // of both. This removes the highlight from the button that lost the press or focus.
            val dialogFocusRefreshers = ArrayList<() -> Unit>()
            fun bindExitDialogButton(button: Button?) {
                button ?: return
                button.isAllCaps = false
                dialogFocusRefreshers.add(applyExitConfirmButtonFocusStyle(button))
                // Consumes every touch event and manages the pressed state itself. A click fires
                // only when the finger lifts inside the button's bounds; a release outside or a
                // cancel just clears the pressed state.
                button.setOnTouchListener { view, event ->
                    when (event.actionMasked) {
                        MotionEvent.ACTION_DOWN -> view.isPressed = true
                        MotionEvent.ACTION_UP -> {
                            view.isPressed = false
                            if (event.x in 0f..view.width.toFloat() && event.y in 0f..view.height.toFloat()) {
                                view.performClick()
                            }
                        }
                        MotionEvent.ACTION_CANCEL -> view.isPressed = false
                    }
                    dialogFocusRefreshers.forEach { it() }
                    true
                }
                // Returns false so the dialog still handles the key normally; the refresh only
                // updates the highlight.
                button.setOnKeyListener { _, _, event ->
                    if (event.action == KeyEvent.ACTION_DOWN) {
                        dialogFocusRefreshers.forEach { it() }
                    }
                    false
                }
            }
            bindExitDialogButton(exitConfirmDialog?.getButton(AlertDialog.BUTTON_POSITIVE))
            bindExitDialogButton(exitConfirmDialog?.getButton(AlertDialog.BUTTON_NEGATIVE))
            // Focus starts on the quit button, so pressing OK on a remote confirms the exit.
            exitConfirmDialog?.getButton(AlertDialog.BUTTON_POSITIVE)?.requestFocus()
        }
        exitConfirmDialog?.show()
        // Set after show() so the window exists: a rounded 15dp background in card_bg colour.
        exitConfirmDialog?.window?.apply {
            setBackgroundDrawable(GradientDrawable().apply {
                cornerRadius = 15 * resources.displayMetrics.density
                setColor(ContextCompat.getColor(this@CorexHomeActivity, R.color.card_bg))
            })
        }
    }

    /**
     * Does nothing while an engine exists. It first tries to take a player handed back from
     * fullscreen; otherwise it creates a new engine and loads the remembered channel's URLs on IO.
     * If engine creation fails, the error is logged, the spinner hidden and previewEngine stays
     * null, so the next resume tries again.
     */
    private fun startLivePreview() {
        if (previewEngine != null) return
        // Take over a player handed back from fullscreen playback, if there is one.
        val transfer: PlaybackRequest? = if (PlayerHandoff.isSupportedApp()) {
            PlayerHandoff.attach(DisplayMode.HOME, livePreviewPlayer, null)
        } else {
            null
        }
        // A handed-back channel wins. Otherwise the remembered last_channel_id is used if it is
        // positive, and -1 if it is not.
        previewChannelId = transfer?.channelId ?: getSharedPreferences("live_channel_memory", MODE_PRIVATE)
            .getLong("last_channel_id", -1L)
            .takeIf { it > 0L } ?: -1L
        previewUrls = transfer?.urls.orEmpty()
        previewPrimaryUrl = transfer?.primaryUrl
        previewBackupUrl = transfer?.backupUrl
        previewStreamType = transfer?.streamType ?: "hls"
        val engine = try {
            transfer?.engine ?: AppHelpers.createPlayerEngine(applicationContext)
        } catch (error: Exception) {
            Log.e("CorexHomeActivity", "Unable to create home preview player", error)
            livePreviewLoading.visibility = View.GONE
            return
        }
        previewEngine = engine
        livePreviewLoading.visibility = View.VISIBLE
        // The unchecked cast requires every engine from the handoff or from createPlayerEngine to
        // be a StreamPlayer.
        val streamPlayer = engine as StreamPlayer
        val player = streamPlayer.exoPlayer as? Player
        livePreviewPlayer.player = player
        streamPlayer.onBuffering = { isBuffering ->
            livePreviewLoading.visibility = if (isBuffering) View.VISIBLE else View.GONE
        }
        // A handed-back engine is already loaded, so the spinner mirrors its current buffering
        // state and the URL lookup is skipped.
        if (transfer != null) {
            livePreviewLoading.visibility =
                if (player == null || player.playbackState != Player.STATE_BUFFERING) View.GONE else View.VISIBLE
            streamPlayer.prepare()
            return
        }
        previewLoadJob = lifecycleScope.launch {
            val urls = withContext(Dispatchers.IO) {
                // No remembered channel gives an empty list, which hides the spinner and leaves
                // the engine idle.
                if (previewChannelId <= 0L) return@withContext emptyList()
                AppUtils.getAppContainer(this@CorexHomeActivity).channelRepository.getStreamUrls(previewChannelId)
            }
            if (urls.isEmpty()) {
                livePreviewLoading.visibility = View.GONE
                return@launch
            }
            previewUrls = urls
            // Only reached with at least one URL; the list is kept in previewUrls so openLive can
            // pass it on.
            engine.playUrlWithFallback(urls)
        }
    }

    /**
     * Tears down whatever preview exists and clears its URLs. With no engine running, it only
     * cancels any job and hides the spinner. previewChannelId and previewStreamType are left as
     * they are and get overwritten by the next startLivePreview.
     */
    private fun stopLivePreview() {
        previewLoadJob?.cancel()
        previewLoadJob = null
        // The view is detached only when an engine is running, so a parked engine stays attached
        // for the handoff.
        if (previewEngine != null) livePreviewPlayer.player = null
        (previewEngine as StreamPlayer?)?.onBuffering = null
        (previewEngine as StreamPlayer?)?.stop()
        (previewEngine as StreamPlayer?)?.release()
        previewEngine = null
        previewUrls = emptyList()
        previewPrimaryUrl = null
        previewBackupUrl = null
        livePreviewLoading.visibility = View.GONE
    }

    /**
     * Reads the active network's capabilities, which is possible only from API 23; on older
     * versions, or with no active network, the disconnected icon is shown. Wi-Fi takes priority
     * over cellular, and cellular over ethernet, when several transports are reported.
     */
    internal fun updateNetworkStatusIcon() {
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val capabilities = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && connectivityManager != null) {
            connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        } else {
            null
        }
        val iconRes = when {
            capabilities == null -> R.drawable.ic_network_disconnected
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> R.drawable.ic_network_wifi
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> R.drawable.ic_network_mobile
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> R.drawable.ic_network_ethernet
            else -> R.drawable.ic_network_disconnected
        }
        // Looked up as nullable, so layouts without the icon are skipped.
        findViewById<ImageView?>(R.id.network_status_icon)?.setImageResource(iconRes)
    }

    fun addHorizontalImageAction(
        title: String,
        backgroundRes: Int,
        iconRes: Int,
        onClick: () -> Unit,
    ) {
        // Same as addImageAction without a remote image URL.
        addImageAction(title, backgroundRes, iconRes, onClick = onClick)
    }

    /**
     * Adds an equal-width card to topActions. Icon and text sizes are 48dp/20sp in stacked
     * portrait and 78dp/26sp otherwise. Icon visibility follows the entry-icon setting through
     * verticalCardContent's default.
     */
    fun addImageAction(
        title: String,
        backgroundRes: Int,
        iconRes: Int,
        imageUrl: String? = null,
        onClick: () -> Unit
    ) {
        val card = createCard(LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f), onClick)
        card.addView(roundedBackgroundImage(backgroundRes))
        card.addView(verticalCardContent(title, iconRes, if (isStackedPortrait()) 48 else 78, if (isStackedPortrait()) 20 else 26, 8, imageUrl))
        applyImageFocusStyle(card)
        topActions.addView(card)
    }

    /**
     * In stacked portrait, search and history become two separate full cards. Otherwise they share
     * one column, each taking half the height with 16dp under the first. historyFirst swaps their
     * order in both layouts.
     */
    fun addSplitImageAction(historyFirst: Boolean = false) {
        if (isStackedPortrait()) {
            val search = {
                addHorizontalImageAction(
                    getString(R.string.corex_home_search),
                    channelDrawableRes("corex_home_search_bg"),
                    channelDrawableRes("corex_home_search"),
                ) {
                    startActivity(Intent(this, CorexSearchActivity::class.java))
                }
            }
            val history = {
                addHorizontalImageAction(
                    getString(R.string.corex_home_history),
                    channelDrawableRes("corex_home_history_bg"),
                    channelDrawableRes("corex_home_history"),
                ) {
                    startActivity(Intent(this, CorexSearchActivity::class.java).apply {
                        // Opens the same search screen flagged to show only history.
                        putExtra("extra_history_only", true)
                    })
                }
            }
            if (historyFirst) {
                history()
                search()
            } else {
                search()
                history()
            }
            return
        }
        val column = LinearLayout(this)
        column.layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
        column.orientation = LinearLayout.VERTICAL
        // Each entry carries its title, its background and icon drawable names (resolved later by
        // channelDrawableRes) and its click action.
        val actions = listOf(
            MenuEntry(getString(R.string.corex_home_search), "corex_home_search_bg", "corex_home_search") {
                startActivity(Intent(this, CorexSearchActivity::class.java))
            },
            MenuEntry(getString(R.string.corex_home_history), "corex_home_history_bg", "corex_home_history") {
                startActivity(Intent(this, CorexSearchActivity::class.java).apply {
                    putExtra("extra_history_only", true)
                })
            }
        ).let {
            if (historyFirst) it.reversed() else it
        }
        actions.forEachIndexed { index, item ->
            column.addView(createImageButton(
                title = item.title,
                backgroundRes = channelDrawableRes(item.backgroundName),
                iconRes = channelDrawableRes(item.iconName),
                weight = 0.5f,
                topMargin = 0,
                bottomMargin = if (index == 0) 16 else 0,
                onClick = item.onClick,
            ))
        }
        topActions.addView(column)
    }

    /**
     * Adds a hidden focus-border overlay as the last child of a FrameLayout, so it is drawn above
     * the content. The overlay is shown, and the view scaled to 1.015 over 80ms, only for
     * non-touch focus; losing focus scales back over 70ms. Running animations are cancelled first
     * so quick focus moves do not finish mid-scale.
     */
    fun applyImageFocusStyle(view: View) {
        val shade = View(this).apply {
            layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            background = ItvViewUtils.focusBorder(this@CorexHomeActivity)
            visibility = View.GONE
            isClickable = false
            isFocusable = false
        }
        (view as? FrameLayout)?.addView(shade)
        view.onFocusChangeListener = FocusHighlightListener(shade, 0)
    }

    /**
     * Real bundles come first, using the bundle image or else the image of its lowest sortOrder
     * category. Example with 4 bundles and categoryItemCount 9: the fallback titles no bundle
     * holds, the first 5 of them, giving 9 items, plus the after-sales card for 10.
     */
    open fun buildCategoryItems(sorted: List<VodBundle>): List<CategoryItem> {
        val items = sorted.map { bundle ->
            CategoryItem(
                bundle.name,
                bundle,
                bundle.imageUrl ?: bundle.categories.sortedBy { it.sortOrder }.firstOrNull()?.imageUrl,
            )
        }
        val fallbacks = fallbackCategoryNames.filter { name -> sorted.none { it.name == name } }
            .take(categoryItemCount - sorted.size)
            .map { title -> CategoryItem(title, null, null) }
        val afterSales = if (includeAfterSalesCategory) {
            listOf(
                CategoryItem(
                    getString(R.string.corex_home_after_sales),
                    null,
                    null,
                    channelDrawableRes("corex_home_after_sales"),
                    EntryAction.AFTER_SALES,
                )
            )
        } else {
            emptyList()
        }
        // A fallback item has a null bundle, so a VOD click on it opens the VOD home instead
        // of a bundle.
        return items + fallbacks + afterSales
    }

    /**
     * Resolves the drawable by name at runtime so each channel build can include or omit it. A
     * missing name returns fallbackResId, which defaults to 0.
     */
    fun channelDrawableRes(name: String, fallbackResId: Int = 0): Int =
        resources.getIdentifier(name, "drawable", packageName).takeIf { it != 0 } ?: fallbackResId

    /**
     * Adds 8dp on both sides to the caller's margins, which changes the passed params object. The
     * card takes D-pad focus but not touch focus, and it gets the card drawable background only
     * when no glass drawable is set.
     */
    fun createCard(params: LinearLayout.LayoutParams, onClick: () -> Unit): FrameLayout {
        return FrameLayout(this).apply {
            layoutParams = params.apply { setMargins(px(8) + leftMargin, topMargin, px(8) + rightMargin, bottomMargin) }
            isFocusable = true
            isFocusableInTouchMode = false
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) defaultFocusHighlightEnabled = false
            setOnClickListener(app.ui.search.ActivityClickListener(onClick, 2))
            background = if (glassButtonRes == 0) {
                channelDrawableRes("corex_home_card_bg").takeIf { it != 0 }?.let { getDrawable(it) }
            } else {
                null
            }
            clipChildren = false
            ItvViewUtils.enableFocusScale(this)
        }
    }

    /**
     * Like createImageButton, but the caller supplies the layout params and an optional remote
     * icon, and icon visibility follows the entry-icon setting.
     */
    fun createHorizontalImageAction(
        title: String,
        backgroundRes: Int,
        iconRes: Int,
        params: LinearLayout.LayoutParams,
        imageUrl: String? = null,
        onClick: () -> Unit,
    ): View {
        val card = createCard(params, onClick)
        card.addView(roundedBackgroundImage(backgroundRes))
        card.addView(verticalCardContent(title, iconRes, 64, 22, 4, imageUrl))
        applyImageFocusStyle(card)
        return card
    }

    /**
     * True only when the package-name check passes and the current configuration is portrait. It
     * is evaluated on every call, so it reflects the configuration at that moment.
     */
    fun isStackedPortrait(): Boolean =
        setOf("com.example.alpha", "com.example.alphaq", "com.example.gamma", "com.example.gamma.q", "com.example.delta")
            .contains("com.example.mobile") &&
            resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

    /**
     * The older back path goes through the same handleHomeBack as the dispatcher callback.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        handleHomeBack()
    }

    /** The home's cards and grid are sized for a screen 1920dp wide: a narrower screen draws it at that width. */
    override fun attachBaseContext(newBase: Context) {
        val config = Configuration(newBase.resources.configuration)
        config.densityDpi = minOf(config.densityDpi, newBase.resources.displayMetrics.widthPixels * 160 / 1920)
        super.attachBaseContext(newBase.createConfigurationContext(config))
    }

    /**
     * Order matters. The content view must be set before any lookup, and the grid column count is
     * set before anything is rendered. The built-in actions are added before
     * configureAdditionalHomeActions, so subclass cards appear after them. The grid first shows
     * only placeholders and then re-renders when the background bundle request completes.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(homeLayoutResId)
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                handleHomeBack()
            }
        })
        topActions = findViewById(R.id.top_actions)!!
        categoryGrid = findViewById(R.id.category_grid)!!
        categoryGrid.columnCount = categoryColumnCount
        if (isStackedPortrait()) {
            configurePortraitLayout()
        }
        if (compactCategorySpacing) {
            (categoryGrid.layoutParams as ViewGroup.MarginLayoutParams).topMargin = px(14)
        }
        livePreviewPlayer = findViewById(R.id.live_preview_player)!!
        livePreviewLoading = findViewById(R.id.live_preview_loading)!!
        // Calling run() directly paints the clock and notices at once and schedules the next
        // ticks.
        dateTimeTicker.run()
        noticeTicker.run()
        // A null, blank or whitespace-only username shows "--".
        findViewById<TextView>(R.id.account_name)!!.text =
            AppUtils.getAppContainer(this).accountStore.getUsername()
                ?.trim()
                ?.toString()
                ?.takeUnless { it.isBlank() }
                ?: "--"
        setupLivePreviewCard()
        addImageAction(
            getString(R.string.corex_home_live),
            channelDrawableRes("corex_home_live_bg"),
            channelDrawableRes("corex_home_live"),
        ) { openLive() }
        addImageAction(
            getString(R.string.corex_home_vod),
            channelDrawableRes("corex_home_vod_bg"),
            channelDrawableRes("corex_home_vod"),
        ) { openVodHome() }
        addImageAction(
            getString(R.string.corex_home_catchup),
            channelDrawableRes("corex_home_catchup_bg"),
            channelDrawableRes("corex_home_catchup"),
        ) { startActivity(Intent(this, CorexCatchupActivity::class.java)) }
        addSplitImageAction()
        configureAdditionalHomeActions()
        // Posted so focus is requested after the first layout pass, not while views are still
        // being added.
        findViewById<View>(R.id.live_preview_card)!!.post {
            findViewById<View>(R.id.live_preview_card)!!.requestFocus()
        }
        // Shows fallback titles and the after-sales card straight away, before any bundles arrive.
        renderCategories(emptyList())
        val registry = RequestRegistry(lifecycleScope)
        registry.observe(this) { updateNetworkStatusIcon() }
        // Loads bundles in the background and replaces the placeholder grid with the result.
        registry.launch("bundles", FetchTrigger.BACKGROUND) {
            renderCategories(AppUtils.getAppContainer(this@CorexHomeActivity).categoryRepository.refreshCategories(false))
        }
        AppUtils.getAppContainer(this).sessionMonitor.start()
        // Each session monitor update also refreshes the notice marquee, in addition to the
        // 60-second ticker.
        AppUtils.observe(this, AppUtils.getAppContainer(this).sessionMonitor.events) { refreshSystemNoticeMarquee() }
    }

    /**
     * Both tickers repost themselves forever, so removing them here is what stops them from
     * running after the activity is gone.
     */
    override fun onDestroy() {
        upgradeController.dismissDialog()
        dateTimeHandler.removeCallbacks(dateTimeTicker)
        dateTimeHandler.removeCallbacks(noticeTicker)
        stopLivePreview()
        super.onDestroy()
    }

    /**
     * Stops the preview so it does not keep playing under other screens. After openLive parks the
     * engine, previewEngine is already null, so the engine handed over is not released here.
     */
    override fun onPause() {
        stopLivePreview()
        super.onPause()
    }

    /**
     * Clears the openLive guard and restarts the preview, which may pick up a player handed back
     * from fullscreen playback.
     */
    override fun onResume() {
        super.onResume()
        liveOpening = false
        startLivePreview()
        UpgradePrompt.scheduleUpdateCheck(upgradeController)
    }

    /**
     * Tries to hand the running preview over first. That needs an engine and a known channel, and
     * PlayerHandoff.park must accept the request. Otherwise the preview is torn down and playback
     * starts cold from the remembered channel, or MainActivity opens when no channel is
     * remembered.
     */
    fun openLive() {
        if (liveOpening) return
        liveOpening = true
        val engine = previewEngine
        if (engine != null && previewChannelId > 0L) {
            // Hand the running preview player over to fullscreen playback.
            if (PlayerHandoff.park(
                    PlaybackRequest(
                        engine, livePreviewPlayer, previewChannelId, previewUrls, previewStreamType,
                        DisplayMode.FULLSCREEN, previewPrimaryUrl, previewBackupUrl,
                    )
                )
            ) {
                // The values are copied before the preview state is cleared so the launch uses
                // exactly what was parked.
                val parkedChannelId = previewChannelId
                val parkedUrls = previewUrls
                previewLoadJob?.cancel()
                previewLoadJob = null
                // Dropping the reference, rather than calling stopLivePreview, keeps the engine
                // alive for fullscreen playback.
                previewEngine = null
                if (parkedChannelId > 0L) {
                    // commit() writes synchronously, so the channel is saved before the player
                    // activity starts.
                    getSharedPreferences("live_channel_memory", MODE_PRIVATE).edit()
                        .putLong("last_channel_id", parkedChannelId)
                        .commit()
                }
                // The first two preview URLs are passed as candidates. If the load job was
                // cancelled before URLs arrived, both are null.
                PlayerActivity.launch(
                    this, LiveTarget(parkedChannelId), "直播",
                    parkedUrls.getOrNull(0), parkedUrls.getOrNull(1),
                    probePreferred = true,
                    primaryUrl = previewPrimaryUrl, backupUrl = previewBackupUrl,
                )
                return
            }
        }
        // Cold path: the preview engine is released, not reused.
        stopLivePreview()
        lifecycleScope.launch {
            val channelId = getSharedPreferences("live_channel_memory", MODE_PRIVATE)
                .getLong("last_channel_id", -1L)
            if (channelId > 0L) {
                PlayerActivity.launch(this@CorexHomeActivity, LiveTarget(channelId), "直播", null, null)
            } else {
                startActivity(Intent(this@CorexHomeActivity, MainActivity::class.java).apply {
                    putExtra("extra_return_to_itv_home", true)
                })
            }
        }
    }

    /**
     * Passes the first category with a positive id and a non-blank name; if none matches, the
     * category extra is left out and only the bundle id is sent.
     */
    fun openVodBundle(bundle: VodBundle) {
        val categoryId = bundle.categories.firstOrNull { category ->
            category.id > 0L && !category.name.isBlank()
        }?.id
        startActivity(Intent(this, MainActivity::class.java).apply {
            putExtra("extra_open_vod_bundle_id", bundle.id)
            categoryId?.let { putExtra("extra_open_vod_category_id", it) }
            putExtra("extra_return_to_itv_home", true)
        })
    }

    /**
     * Asks MainActivity to open its VOD home and flags that it should return to this home screen.
     */
    fun openVodHome() {
        lifecycleScope.launch {
            startActivity(Intent(this@CorexHomeActivity, MainActivity::class.java).apply {
                putExtra("extra_open_vod_home", true)
                putExtra("extra_return_to_itv_home", true)
            })
        }
    }

    /**
     * Converts dp to pixels with rounding: 298dp is 596px at density 2.0 and 447px at density 1.5.
     */
    fun px(dp: Int): Int = (dp * resources.displayMetrics.density).roundToInt()

    /**
     * Rebuilds the whole grid on each call. Bundles with a non-positive id or a blank name are
     * dropped, the rest are sorted by sortOrder and capped. Item index maps to the cell: with 5
     * columns, index 7 sits in row 1, column 2.
     */
    open fun renderCategories(bundles: List<VodBundle>) {
        categoryGrid.removeAllViews()
        val items = buildCategoryItems(
            bundles
                .filter { it.id > 0L && !it.name.isBlank() }
                .sortedBy { it.sortOrder }
                .take(categorySourceItemCount)
        )
        items.forEachIndexed { index, item ->
            val showActionIcon = AppSettings.current().showEntryIcons || item.action !in setOf(
                EntryAction.LIVE,
                EntryAction.CATCHUP,
                EntryAction.VOD
            )
            val card = FrameLayout(this).apply {
                id = View.generateViewId()
                layoutParams = GridLayout.LayoutParams().apply {
                    // Width 0 leaves the cell width to the column spec from ItvViewUtils.
                    width = 0
                    height = px(categoryButtonHeight)
                    columnSpec = ItvViewUtils.gridSpec(index % categoryColumnCount)
                    rowSpec = GridLayout.spec(index / categoryColumnCount)
                    // With compact spacing, rows after the first lose their 24dp top margin; the
                    // 24dp bottom margin always stays.
                    val rowTopMargin = if (
                        compactCategorySpacing && index / categoryColumnCount > 0
                    ) 0 else 24
                    setMargins(px(8), px(rowTopMargin), px(8), px(24))
                }
                isFocusable = true
                isFocusableInTouchMode = false
                if (Build.VERSION.SDK_INT >= 26) defaultFocusHighlightEnabled = false
                // The last category row keeps focus from moving further down.
                if (lockCategoryDownNavigation || if (isStackedPortrait()) {
                        index / categoryColumnCount == (items.size - 1) / categoryColumnCount
                    } else {
                        index / categoryColumnCount == 1
                    }
                ) {
                    nextFocusDownId = id
                    setOnKeyListener { _, keyCode, event ->
                        keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.action == KeyEvent.ACTION_DOWN
                    }
                }
                background = categoryButtonBackgroundRes.takeIf { it != 0 }?.let { getDrawable(it) }
                clipChildren = false
                ItvViewUtils.enableFocusScale(this)
                setOnClickListener {
                    // The click action depends on the item's action. A VOD item with no
                    // bundle, such as a fallback title, opens the VOD home.
                    when (item.action) {
                        EntryAction.VOD -> {
                            val bundle = item.bundle
                            if (bundle == null) openVodHome() else openVodBundle(bundle)
                        }
                        EntryAction.LIVE -> openLive()
                        EntryAction.CATCHUP ->
                            startActivity(Intent(this@CorexHomeActivity, CorexCatchupActivity::class.java))
                        EntryAction.AFTER_SALES ->
                            startActivity(Intent(this@CorexHomeActivity, CorexAfterSalesActivity::class.java))
                        EntryAction.SETTINGS ->
                            startActivity(Intent(this@CorexHomeActivity, MainActivity::class.java)
                                .putExtra("extra_open_settings_menu", true)
                                .putExtra("extra_return_to_itv_home", true))
                        EntryAction.SHARE_DEVICE ->
                            startActivity(Intent(this@CorexHomeActivity, CorexShareDeviceActivity::class.java))
                        else -> Unit
                    }
                }
                addView(LinearLayout(this@CorexHomeActivity).apply {
                    layoutParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply { gravity = Gravity.CENTER }
                    gravity = Gravity.CENTER
                    orientation = if (categoryButtonContentVertical) {
                        LinearLayout.VERTICAL
                    } else {
                        LinearLayout.HORIZONTAL
                    }
                    if (showActionIcon) {
                        // The local icon is set first, and a non-blank remote image then loads
                        // over it, with a callback that puts the local icon back.
                        addView(newIconView().apply {
                            layoutParams = LinearLayout.LayoutParams(px(64), px(64)).apply {
                                if (categoryButtonContentVertical) {
                                    bottomMargin = px(if (isStackedPortrait()) 4 else 12)
                                } else {
                                    leftMargin = px(22)
                                    rightMargin = px(18)
                                }
                            }
                            scaleType = ImageView.ScaleType.CENTER_INSIDE
                            item.localIcon?.let { setImageResource(it) }
                            item.imageUrl?.takeUnless { it.isBlank() }?.let { imageUrl ->
                                ImageLoader.loadImage(this, imageUrl) {
                                    item.localIcon?.let { setImageResource(it) }
                                }
                            }
                        })
                    }
                    // Starts with weighted zero-width params that fill the horizontal row; the
                    // vertical layout replaces them with wrap-content and centres the text.
                    addView(TextView(this@CorexHomeActivity).apply {
                        layoutParams = LinearLayout.LayoutParams(
                            0,
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            1f
                        )
                        if (categoryButtonContentVertical) {
                            layoutParams = LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            )
                            gravity = Gravity.CENTER
                        } else {
                            gravity = if (showActionIcon) {
                                Gravity.CENTER_VERTICAL
                            } else {
                                Gravity.CENTER
                            }
                        }
                        text = item.title
                        textSize = if (isStackedPortrait()) 22f else 28f
                        setTextColor(Color.WHITE)
                    })
                })
                // Called last so the focus overlay is added above the icon and title.
                applyImageFocusStyle(this)
            }
            categoryGrid.addView(card)
        }
    }

    /**
     * Builds the centred icon-over-title stack used by the action cards. With uniformIcons off the
     * landscape layout, the icon size becomes uniformCardIconDp. A blank or null imageUrl uses
     * iconRes directly; otherwise the image is loaded remotely with a callback that falls back to
     * iconRes. The title's top margin applies only when an icon is shown.
     */
    fun verticalCardContent(
        title: String,
        iconRes: Int,
        iconSize: Int,
        textSize: Int,
        topMargin: Int,
        imageUrl: String? = null,
        showIcon: Boolean = AppSettings.current().showEntryIcons
    ): LinearLayout {
        return LinearLayout(this).apply {
            layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { gravity = Gravity.CENTER }
            gravity = Gravity.CENTER
            orientation = LinearLayout.VERTICAL
            if (showIcon) {
                addView(newIconView().apply {
                    val effectiveIconSize = if (uniformIcons && !isStackedPortrait()) {
                        uniformCardIconDp
                    } else {
                        iconSize
                    }
                    layoutParams = LinearLayout.LayoutParams(px(effectiveIconSize), px(effectiveIconSize)).apply { gravity = Gravity.CENTER_HORIZONTAL }
                    scaleType = ImageView.ScaleType.CENTER_INSIDE
                    if (imageUrl.isNullOrBlank()) setImageResource(iconRes)
                    else ImageLoader.loadImage(this, imageUrl) {
                        setImageResource(iconRes)
                    }
                })
            }
            addView(TextView(this@CorexHomeActivity).apply {
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { this.topMargin = if (showIcon) px(topMargin) else 0 }
                gravity = Gravity.CENTER
                text = title
                this.textSize = textSize.toFloat()
                setTextColor(Color.WHITE)
            })
        }
    }

    /**
     * Hook called by onCreate after the built-in actions are added; cards appended to topActions
     * here come after search and history.
     */
    open fun configureAdditionalHomeActions() {}

    companion object {
        // app/ui/search's ActivityClickListener kind 2 names this for this screen.
        /** A card clicked: its [callback] runs. */
        @JvmStatic
        fun onCardClick(callback: Function0<*>, @Suppress("UNUSED_PARAMETER") view: View) {
            callback.invoke()
        }

        // FocusStyleTask's case for this screen (the exit dialog's button highlight)
        @JvmStatic
        fun refreshExitConfirmButton(button: Button) = button.setBackgroundResource(
            if (!button.isPressed && (!button.isFocused || button.isInTouchMode)) android.R.color.transparent
            else com.dralera.client.R.drawable.exit_dialog_button_focused
        )
        // app/login/ModeDismissListener (2): the exit dialog has closed.
        @JvmStatic
        fun onExitDialogDismissed(activity: CorexHomeActivity, dialog: DialogInterface?) {
            activity.exitConfirmDialog = null
        }

        /** The image actions' focus (FocusHighlightListener kind 0): the border overlay [shade] and a slight scale. */
        @JvmStatic
        fun onImageFocusChanged(shade: View, focusedView: View, hasFocus: Boolean) {
            focusedView.animate().cancel()
            shade.animate().cancel()
            if (hasFocus && !focusedView.isInTouchMode) {
                shade.visibility = View.VISIBLE
                focusedView.animate().scaleX(1.015f).scaleY(1.015f).setDuration(80L).start()
            } else {
                shade.visibility = View.GONE
                focusedView.animate().scaleX(1f).scaleY(1f).setDuration(70L).start()
            }
        }

        /** A touch on an exit dialog button (ItvTouchListener id 0): pressed state, click inside, refresh all. */
        @JvmStatic
        fun onRefresherButtonTouch(refreshers: List<*>, view: View, event: MotionEvent): Boolean {
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> view.isPressed = true
                MotionEvent.ACTION_UP -> {
                    view.isPressed = false
                    if (event.x in 0f..view.width.toFloat() && event.y in 0f..view.height.toFloat()) {
                        view.performClick()
                    }
                }
                MotionEvent.ACTION_CANCEL -> view.isPressed = false
            }
            refreshAll(refreshers)
            return true
        }

        /** A key-down on an exit dialog button (ItvKeyListener id 0) refreshes the backgrounds; the key goes on. */
        @JvmStatic
        fun onRefresherButtonKey(refreshers: List<*>, @Suppress("UNUSED_PARAMETER") view: View, @Suppress("UNUSED_PARAMETER") keyCode: Int, event: KeyEvent): Boolean {
            if (event.action == KeyEvent.ACTION_DOWN) refreshAll(refreshers)
            return false
        }

        @Suppress("UNCHECKED_CAST")
        private fun refreshAll(refreshers: List<*>) {
            refreshers.forEach { (it as? () -> Unit)?.invoke() }
        }

        /** The exit dialog is shown (DialogShowListener kind 0): both buttons get the focus style, quit takes focus. */
        @JvmStatic
        fun onExitDialogShown(activity: CorexHomeActivity, dialog: android.content.DialogInterface) {
            val alert = dialog as? AlertDialog ?: return
            val refreshers = ArrayList<() -> Unit>()
            for (which in listOf(AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE)) {
                val button = alert.getButton(which) ?: continue
                button.isAllCaps = false
                refreshers.add(activity.applyExitConfirmButtonFocusStyle(button))
                button.setOnTouchListener { v, e -> onRefresherButtonTouch(refreshers, v, e) }
                button.setOnKeyListener { v, code, e -> onRefresherButtonKey(refreshers, v, code, e) }
            }
            alert.getButton(AlertDialog.BUTTON_POSITIVE)?.requestFocus()
        }

        /** A click on a category card (DispatchClickListener 16), by the card's action. */
        @JvmStatic
        fun onCategoryItemClick(item: CategoryItem, activity: CorexHomeActivity, @Suppress("UNUSED_PARAMETER") view: View) {
            when (item.action) {
                EntryAction.VOD -> {
                    val bundle = item.bundle
                    if (bundle == null) activity.openVodHome() else activity.openVodBundle(bundle)
                }
                EntryAction.LIVE -> activity.openLive()
                EntryAction.CATCHUP -> activity.startActivity(Intent(activity, CorexCatchupActivity::class.java))
                EntryAction.AFTER_SALES -> activity.startActivity(Intent(activity, CorexAfterSalesActivity::class.java))
                EntryAction.SETTINGS -> activity.startActivity(
                    Intent(activity, MainActivity::class.java)
                        .putExtra("extra_open_settings_menu", true)
                        .putExtra("extra_return_to_itv_home", true)
                )
                EntryAction.SHARE_DEVICE -> activity.startActivity(Intent(activity, CorexShareDeviceActivity::class.java))
                else -> Unit
            }
        }
    }
}
