/*
 * The TV home screen: a grid of menu entries, a horizontal row of recommended posters, an account
 * and expiry line, a clock, a network icon and a scrolling notice bar, plus exit handling, a geo
 * notice poll and the cross-screen pairing buttons. onCreate wires the views and starts the loads;
 * onResume restarts the two main-thread tickers and registers this screen with
 * RemoteCommandBridge; onPause unregisters it and stops the tickers. The instance flags keep
 * dialogs and polls from stacking across those callbacks. Skins subclass it through the open
 * hooks, and the companion's static handlers serve the listener and runnable classes it builds.
 */
package com.dralera.client.ui.itv

import com.dralera.client.R
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.drawable.GradientDrawable
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.os.SystemClock
import android.text.format.DateFormat
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bridge.CrossScreenRequest
import com.dralera.client.ui.BaseActivity
import com.dralera.client.ui.MainActivity
import com.dralera.client.ui.search.SearchActivity
import com.dralera.client.ui.vod.AuroraVodActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import config.Prefs
import core.AccountText
import app.belroria.ExitBehavior
import app.belroria.Notice
import app.belroria.cancel
import app.belroria.launch
import app.belroria.scheduleCheck
import app.belroria.ChallengeTextParser
import core.IfunstvDialogs
import app.belroria.RequestRegistry
import app.belroria.SettingsPrefs
import app.belroria.UpdateCheckScheduler
import app.belroria.UpgradePrompt
import databinding.ItvHomeBinding
import java.lang.ref.WeakReference
import kotlin.math.roundToInt
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import login.CrossPlatformLoginDialogHelper
import app.data.AppPreferences
import model.BundleCategoriesSnapshot
import model.DisplaySettingsStore
import model.HomeRepository
import app.belroria.RemainingDaysChecker
import model.VodSectionItem
import model.SystemNotice
import model.VodItem
import network.NetworkTypes
import org.json.JSONException
import org.json.JSONObject
import remote.CrossScreenCallbacks
import app.ui.search.CrossScreenHelper
import remote.FocusCompat
import remote.RemoteCommandBridge
import app.helpers.AppUtils
import support.ExpiryDates
import voice.VoiceCommandDispatcher

/**
 * Open so skin subclasses can override the hooks: configureHomeHeader, shouldLockAspect16x9,
 * customizeMenuItems, resolveMenuSpanCount, ifunstvMenuBackground, updateVodCategoryButtons,
 * updateNetworkStatusIcon and shouldLoadHomeRecommendations.
 */
open class ItvHomeActivity : BaseActivity() {

    /**
     * Set in onCreate before any other member touches a view. The companion handlers also read it,
     * so they must only run after onCreate.
     */
    lateinit var binding: ItvHomeBinding
    // Its requests run while this screen is resumed; a retry tells the user (ItvHomeAction 12, 11).
    private val pageRequests by lazy { ItvHomeAction(this, 12).invoke() as RequestRegistry }
    /**
     * Assigned once in onCreate with the fallback entries; updateVodCategoryButtons later swaps
     * its item list and compact mode in place.
     */
    private lateinit var menuAdapter: CategoryAdapter

    /**
     * Cancelled and cleared in onStop, and cancelled again before each hot-section load.
     */
    private var hotLoadJob: Job? = null
    /** A poster opens its title's detail, the advertising item (a web card, id -1) its link: ItvEventHandler 1. */
    private val hotAdapter = VodRowAdapter(ItvEventHandler(this, 1)::invoke)
    /**
     * The category whose items fill the poster row. It lets a repeat bundle load skip an identical
     * reload, and it is reset to null when no bundle or category is found, so the next real one
     * loads again.
     */
    private var hotCategoryId: Long? = null
    /**
     * Both tickers run on this main-looper handler. Removing them before each restart in onResume
     * keeps only one chain of each running.
     */
    @JvmField val clockHandler = Handler(Looper.getMainLooper())
    /**
     * Run directly in onCreate and onResume, and removed from clockHandler in onPause and
     * onDestroy.
     */
    private val clockTicker: Runnable = ClockNetworkTickRunnable(this)
    /**
     * Drives refreshSystemNoticeMarquee through scheduleCheck.
     */
    @JvmField val noticePoll = UpdateCheckScheduler()
    // Same self-rescheduling rule as the clock, every minute (longer while the notices fail).
    private val noticeTicker: Runnable = NoticeMarqueeRunnable(this)

    /**
     * True between onPause and the next onResume; public so other classes can read it.
     */
    @JvmField var isPaused = false
    /**
     * Computed once in onCreate. It is true only on a fresh start with no saved state, when the
     * intent forces a direct live launch, or when the setting asks for one and the skip extra is
     * absent. openDirectLiveIfPending clears it.
     */
    private var directLiveLaunchPending = false
    /**
     * Blocks a second SearchActivity launch from a double click or a repeated key until onResume
     * clears it.
     */
    private var searchOpened = false
    /**
     * Set once by exitHomeApplication; the back handler, the exit dialog and exitHomeApplication
     * itself return early once it is set.
     */
    private var exitRequested = false
    /**
     * Kept so a second back press does not open a second dialog; cleared when the dialog is
     * dismissed or the app exits.
     */
    @JvmField var exitConfirmDialog: AlertDialog? = null
    /**
     * Time of the first back press of a double-back exit, in elapsedRealtime milliseconds; 0 means
     * no first press is pending.
     */
    private var lastBackPressedToExitAtMs = 0L
    /**
     * Once a geo notice has been shown on this instance, later checks on resume and focus do
     * nothing.
     */
    private var geoComplianceNoticeShown = false
    /**
     * True while a poll coroutine runs, so calls from onCreate, onResume and focus changes do not
     * start overlapping polls.
     */
    private var geoComplianceNoticeChecking = false
    /**
     * The latest value collected from CrossScreenHelper.connectionState.
     */
    private var crossScreenConnected = false
    /**
     * Its dialog is dismissed in onDestroy; its update check is scheduled on each resume unless
     * this instance hosts a direct live launch.
     */
    private val upgradeController = UpgradePrompt(this, true)
    /**
     * Held so a repeated request does not stack dialogs, and dismissed in onDestroy.
     */
    @JvmField var crossScreenDialog: Dialog? = null
    @JvmField var iosLoginDialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Example: a cold start with the setting on and no extras gives true; a return from the
        // player carrying the skip extra gives false even with the setting on; a recreation after
        // a configuration change has saved state and gives false.
        directLiveLaunchPending = savedInstanceState == null &&
            (
                intent.getBooleanExtra(EXTRA_DIRECT_LIVE_AFTER_START, false) ||
                    (
                        !intent.getBooleanExtra(EXTRA_SKIP_DIRECT_LIVE_ON_START, false) &&
                            SettingsPrefs.isDirectLiveOnStart(this)
                        )
                )
        binding = ItvHomeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The lock's layout listener is attached to binding.root, so it needs the inflated content
        // first.
        if (shouldLockAspect16x9()) lockContentAspect16x9()
        configureHomeHeader()

        // Registered with this activity as lifecycle owner and always enabled, so every back press
        // reaches handleHomeBack.
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    handleHomeBack()
                }
            }
        )

        binding.btnCreateSearch.apply {
            setOnClickListener(ItvHomeClickListener(this@ItvHomeActivity, 0))
            setOnKeyListener(ItvHomeKeyListener(this@ItvHomeActivity, 0))
        }

        configureCrossScreenButton()

        // The poster row scrolls horizontally. clipChildren off lets a child draw outside its
        // bounds, and with no item animator submitted lists swap without change animations.
        binding.rvHot.apply {
            layoutManager = LinearLayoutManager(
                this@ItvHomeActivity,
                LinearLayoutManager.HORIZONTAL,
                false
            )
            adapter = hotAdapter
            clipChildren = false
            itemAnimator = null
        }

        // The span count is read once here; a later change of orientation only reaches it through
        // a recreation.
        binding.rvBundles.layoutManager = GridLayoutManager(this, resolveMenuSpanCount())
        // The grid starts with the fixed fallback categories so it has entries before the network
        // answers; updateVodCategoryButtons replaces them with the cloud bundles.
        val functionItems = customizeMenuItems(buildMenuItems(fallbackVodCategoryItems()))
        val categoryAdapter = CategoryAdapter(functionItems).also { menuAdapter = it }
        binding.rvBundles.apply {
            adapter = categoryAdapter
            clipChildren = false
            itemAnimator = null
        }

        // Focus the first menu item when coming back from the player
        restoreLiveMenuFocusIfReturningFromPlayer()

        // The voice command is posted with a delay, while the account summary, the hot section and
        // the notices start their loads at once.
        dispatchInitialVoiceCommandIfPresent()
        bindAccountSummary()
        loadHotSection()
        refreshSystemNoticeMarquee()
        // A direct-live host skips the geo check here; once openDirectLiveIfPending clears the
        // flag, onResume and focus changes run it.
        if (!isDirectLiveLaunchHost()) {
            checkGeoComplianceNotice()
        }
        // Started here and again in onResume; onResume removes the pending callback first, so the
        // two starts do not leave two chains.
        clockTicker.run()
        // The watcher is stopped only in exitHomeApplication. Each emission redraws the network
        // icon through the overridable updateNetworkStatusIcon.
        AppUtils.getAppContainer(this).networkWatcher.start()
        AppUtils.observe(this, AppUtils.getAppContainer(this).networkWatcher) {
            updateNetworkStatusIcon()
        }
        // The session's events (pushed out, expired, suspended, an upgrade required) open the blocking screen.
        val sessionEvents = ItvEventHandler(this, 2)
        AppUtils.observe(this, AppUtils.getAppContainer(this).sessionManager.events) { sessionEvents.invoke(it) }

        // Posted to the root so it runs from the message queue after onCreate returns instead of
        // inside it.
        if (directLiveLaunchPending) {
            binding.root.post(ItvHomeRunnable(this, 1))
        }
    }

    /**
     * The tickers and both dialogs are released here for every destroy.
     */
    override fun onDestroy() {
        upgradeController.dismissDialog()
        clockHandler.removeCallbacks(clockTicker)
        clockHandler.removeCallbacks(noticeTicker)
        crossScreenDialog?.dismiss()
        iosLoginDialog?.dismiss()
        // Only a real finish drops the cross-screen link; a recreation after a configuration
        // change keeps it.
        if (isFinishing) {
            CrossScreenHelper.disconnect()
        }
        super.onDestroy()
    }

    /**
     * The clock and notice tickers stop while paused and restart in onResume.
     */
    override fun onPause() {
        super.onPause()
        isPaused = true
        // Clear weak reference if it points to this activity
        if (RemoteCommandBridge.currentActivity?.get() === this) {
            RemoteCommandBridge.currentActivity = null
            RemoteCommandBridge.activityCallback = null
        }
        clockHandler.removeCallbacks(clockTicker)
        clockHandler.removeCallbacks(noticeTicker)
    }

    /**
     * Order: update check, search flag reset, geo check, ticker restart, cross-screen re-attach,
     * then this screen's registration for remote commands.
     */
    override fun onResume() {
        super.onResume()
        // A direct-live host skips the upgrade prompt, so it does not pop up on the way into the
        // player.
        if (!isDirectLiveLaunchHost()) {
            UpgradePrompt.scheduleUpdateCheck(upgradeController)
        }
        // Reset so the search button works again after returning from SearchActivity.
        searchOpened = false
        if (!isDirectLiveLaunchHost()) {
            checkGeoComplianceNotice()
        }
        isPaused = false
        // Removing before running keeps a single chain per ticker even if onPause did not run
        // first.
        clockHandler.removeCallbacks(clockTicker)
        clockHandler.removeCallbacks(noticeTicker)
        clockTicker.run()
        noticeTicker.run()

        // Re-attach a pending cross-screen request
        if (crossScreenDialog?.isShowing != true && RemoteCommandBridge.pendingSession != null) {
            // A pending session is re-attached only while no pairing dialog is showing, with the
            // default callbacks installed on both the helper and the bridge.
            val request = CrossScreenRequest(this, 2, CrossScreenCallbacks.defaultRequest)
            CrossScreenHelper.requestHandler = request
            RemoteCommandBridge.resultCallback = CrossScreenCallbacks.defaultResult
            RemoteCommandBridge.requestCallback = request
        }

        // Register this activity for remote commands
        RemoteCommandBridge.currentActivity = WeakReference(this)
        // Remote requests to pair open the cross-screen dialog on this screen;
        // showCrossScreenDialog ignores them while finishing or while the dialog is already up.
        RemoteCommandBridge.activityCallback = { showCrossScreenDialog() }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Regaining focus, for example after a dialog or another window closes, gives the geo poll
        // another chance; the instance flags stop overlaps.
        if (hasFocus && !isDirectLiveLaunchHost()) {
            checkGeoComplianceNotice()
        }
    }

    override fun onStop() {
        super.onStop()
        // Stopping the screen cancels the hot job; loadHotSection runs again only on a new
        // onCreate.
        hotLoadJob?.cancel()
        hotLoadJob = null
    }

    override fun onBackPressed() {
        // The same guarded handler as the dispatcher callback, so both routes behave alike.
        handleHomeBack()
    }

    /**
     * Empty by default; skins override it to change the header. Called once in onCreate after the
     * content view is set.
     */
    open fun configureHomeHeader() {
    }

    /**
     * Skins that draw for a 16:9 screen (Aurora) keep the content at 16:9 of the width, centred; the default fills
     * the screen.
     */
    open fun shouldLockAspect16x9(): Boolean = false

    /**
     * Runs on every layout of the root. Example: width 1920 gives height 1080; if the root is 1200
     * tall, the main content becomes 1080 tall and centred vertically. A root no taller than that
     * leaves the content as it is.
     */
    private fun lockContentAspect16x9() {
        binding.root.addOnLayoutChangeListener { view, left, top, right, bottom, _, _, _, _ ->
            val height = ((right - left) * 9f / 16f).roundToInt()
            val params = binding.flMainContent.layoutParams
            // The check against the current height stops the requestLayout below from looping on
            // every pass.
            if (height > 0 && height < bottom - top && params.height != height) {
                params.height = height
                (params as? android.widget.FrameLayout.LayoutParams)?.gravity = Gravity.CENTER_VERTICAL
                binding.flMainContent.layoutParams = params
                view.requestLayout()
            }
        }
    }

    /**
     * Applied both to the fallback entries in onCreate and to the cloud entries in
     * updateVodCategoryButtons; the default returns the list unchanged.
     */
    open fun customizeMenuItems(items: List<HomeMenuItem>): List<HomeMenuItem> {
        return items
    }

    /**
     * The confirm-dialog setting wins over the exit behaviour. Any behaviour other than
     * double-back exits at once.
     */
    fun handleHomeBack() {
        if (exitRequested || isFinishing || isDestroyed) return
        if (SettingsPrefs.isExitConfirm(this)) {
            showExitConfirmDialog()
            return
        }
        if (SettingsPrefs.getExitBehavior(this) != ExitBehavior.DOUBLE_BACK) {
            exitHomeApplication()
            return
        }

        val now = SystemClock.elapsedRealtime()
        // Example: a first press at 10000 ms is stored; a second at 11200 ms is 1200 ms later,
        // within 1500, and exits; a second at 12000 ms is 2000 ms later, so it shows the toast
        // again and becomes the new first press.
        if (now - lastBackPressedToExitAtMs <= 1_500L) {
            // Cleared so a third press does not count as part of the finished pair.
            lastBackPressedToExitAtMs = 0L
            exitHomeApplication()
        } else {
            lastBackPressedToExitAtMs = now
            Toast.makeText(this, getString(R.string.itv_exit_press_again), Toast.LENGTH_SHORT).show()
        }
    }

    private fun showExitConfirmDialog() {
        if (exitRequested || isFinishing || isDestroyed) return
        if (exitConfirmDialog?.isShowing == true) return

        // IfunstvHomeActivity gets the dialog built by IfunstvDialogs, whose confirm callback
        // exits and whose dismiss callback clears the reference; every other screen builds the
        // AlertDialog below.
        if (this is IfunstvHomeActivity) {
            val dialog = IfunstvDialogs.create(
                this,
                buildExitConfirmAccountInfoBodyText(),
                { exitHomeApplication() },
                { exitConfirmDialog = null }
            )
            exitConfirmDialog = dialog
            dialog.show()
            return
        }

        val titleTv = TextView(this).apply {
            text = getString(R.string.itv_exit_dialog_title)
            gravity = Gravity.CENTER
            setPadding(0, 28, 0, 8)
            textSize = 24f
        }
        // The negative button has no listener, so a click only closes the dialog.
        val builder = AlertDialog.Builder(this)
            .setCustomTitle(titleTv)
            .setMessage(buildExitConfirmAccountInfoBodyText())
            .setPositiveButton(R.string.itv_exit_dialog_positive, ItvDialogClickListener(this, 1))
            .setNegativeButton(R.string.itv_exit_dialog_negative, null)
            .setOnDismissListener { ItvHomeAction(this, 14).invoke() }
        // Button and message styling waits for the show listener, because the AlertDialog's
        // buttons and message view are not available before the dialog is shown.
        exitConfirmDialog = builder.create()

        exitConfirmDialog?.setOnShowListener {
            // Fixed width of 528 dp; at density 1.5 that is 792 px, with the height wrapping the
            // content.
            exitConfirmDialog?.window?.setLayout(
                (528 * resources.displayMetrics.density).roundToInt(),
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            exitConfirmDialog?.findViewById<TextView>(android.R.id.message)?.let { message ->
                message.textSize = 19f
                message.gravity = Gravity.START
                // 19 dp on each side, for example 38 px at density 2, while the existing vertical
                // padding is kept.
                val horizontalPaddingDp = 19f
                message.setPadding(
                    (message.resources.displayMetrics.density * horizontalPaddingDp).roundToInt(),
                    message.paddingTop,
                    (horizontalPaddingDp * message.resources.displayMetrics.density).roundToInt(),
                    message.paddingBottom
                )
            }

            // Center the two buttons and hide the spacer views of the button bar
            val buttonBar = exitConfirmDialog?.getButton(DialogInterface.BUTTON_POSITIVE)?.parent as? LinearLayout
            // The bar is taken as the parent of the positive button. Every child other than the
            // two buttons is hidden, so the pair sits centred.
            if (buttonBar != null) {
                buttonBar.gravity = Gravity.CENTER
                val cancelBtn = exitConfirmDialog?.getButton(DialogInterface.BUTTON_NEGATIVE)
                val okBtn = exitConfirmDialog?.getButton(DialogInterface.BUTTON_POSITIVE)
                for (i in 0 until buttonBar.childCount) {
                    val child = buttonBar.getChildAt(i)
                    if (child !== cancelBtn && child !== okBtn) {
                        child.visibility = View.GONE
                    }
                }
                for (button in listOf(cancelBtn, okBtn)) {
                    if (button == null) continue
                    // Both buttons get a fixed 180 dp width with weight 0, so they do not stretch
                    // to fill the bar; at density 1.5 that is 270 px each.
                    val buttonWidthDp = 180f
                    button.minWidth = (buttonBar.resources.displayMetrics.density * buttonWidthDp).roundToInt()
                    button.textSize = 25f
                    (button.layoutParams as? LinearLayout.LayoutParams)?.let { params ->
                        params.width = (buttonWidthDp * buttonBar.resources.displayMetrics.density).roundToInt()
                        params.weight = 0f
                        button.layoutParams = params
                    }
                }
            }

            // One refresher per button. Every touch or key-down runs all of them, so the highlight
            // moves off the button that lost focus as well as onto the one that gained it.
            val focusButtons = ArrayList<() -> Unit>()
            fun bindButton(button: Button?) {
                if (button == null) return
                button.isAllCaps = false
                focusButtons.add(applyExitConfirmButtonFocusStyle(button))
                // Returning true consumes the whole gesture, so a click happens only through the
                // performClick below. Example: a press that drags off to x = -5 before lifting
                // clicks nothing.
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
                    focusButtons.forEach { it() }
                    true
                }
                // Returning false lets the key keep its default handling, so D-pad moves and
                // centre clicks still work after the refresh.
                button.setOnKeyListener { _, _, event ->
                    if (event.action == KeyEvent.ACTION_DOWN) {
                        focusButtons.forEach { it() }
                    }
                    false
                }
            }
            // The positive button is styled first and then given the focus, so the D-pad starts on
            // exit.
            bindButton(exitConfirmDialog?.getButton(DialogInterface.BUTTON_POSITIVE))
            bindButton(exitConfirmDialog?.getButton(DialogInterface.BUTTON_NEGATIVE))
            exitConfirmDialog?.getButton(DialogInterface.BUTTON_POSITIVE)?.requestFocus()
        }

        // The rounded background is set after show; the corner radius is 15 dp and the colour
        // comes from a resource.
        exitConfirmDialog?.show()

        // Rounded dialog background
        exitConfirmDialog?.window?.let { window ->
            window.setBackgroundDrawable(
                GradientDrawable().apply {
                    cornerRadius = 15 * resources.displayMetrics.density
                    setColor(ContextCompat.getColor(this@ItvHomeActivity, R.color.itv_exit_dialog_background))
                }
            )
        }
    }

    /**
     * The returned function redraws the background from the button's current state. Each call also
     * cuts the vertical padding to a third, for example 12 px to 4 px, so it is applied once per
     * button.
     */
    private fun applyExitConfirmButtonFocusStyle(button: Button): () -> Unit {
        button.isFocusable = true
        button.isFocusableInTouchMode = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            FocusCompat.disableDefaultHighlight(button)
        }
        ViewCompat.setBackgroundTintList(button, null)
        button.setPadding(
            button.paddingLeft,
            button.paddingTop / 3,
            button.paddingRight,
            button.paddingBottom / 3
        )

        fun refreshBackground() {
            // Focus shows the highlight only outside touch mode; pressing shows it in either mode.
            val active = button.isPressed || (button.isFocused && !button.isInTouchMode)
            button.setBackgroundResource(if (active) R.drawable.exit_dialog_button_focused else android.R.color.transparent)
        }

        // The idle state starts transparent, and every focus change redraws through
        // refreshBackground.
        button.setBackgroundResource(android.R.color.transparent)
        button.setOnFocusChangeListener { _, _ -> refreshBackground() }
        return { refreshBackground() }
    }

    /**
     * Like the exit dialog's style, but the active state shows a 2 dp outlined rectangle with the
     * dialog's corner radius, and the idle state has no background at all.
     */
    private fun applyGeoComplianceDialogFocusStyle(button: Button, cornerRadius: Float): () -> Unit {
        button.isFocusable = true
        button.isFocusableInTouchMode = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            FocusCompat.disableDefaultHighlight(button)
        }
        ViewCompat.setBackgroundTintList(button, null)
        // The minimum heights are zeroed so the fixed 44 dp height set in bindGeoDialogButton
        // takes effect.
        button.minHeight = 0
        button.minimumHeight = 0
        val focusBg = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            this.cornerRadius = cornerRadius
            setColor(Color.TRANSPARENT)
            // The stroke is truncated to whole pixels: at density 2.75, 5.5 becomes 5.
            setStroke(
                (2 * resources.displayMetrics.density).toInt(),
                ContextCompat.getColor(this@ItvHomeActivity, R.color.itv_geo_button_focus_stroke)
            )
        }

        button.background = null
        // The focus listener and the refresher are the dispatchers' case 0 (FocusStyleListener, FocusRefreshAction)
        button.onFocusChangeListener = FocusStyleListener(button, focusBg, 0)
        @Suppress("UNCHECKED_CAST")
        return FocusRefreshAction(button, focusBg, 0) as () -> Unit
    }

    /**
     * Runs once per instance. It dismisses the dialog, drops the cross-screen link and stops the
     * network watcher itself before the process is killed, instead of leaving that to onDestroy.
     */
    fun exitHomeApplication() {
        if (exitRequested) return
        exitRequested = true
        exitConfirmDialog?.dismiss()
        exitConfirmDialog = null
        CrossScreenHelper.disconnect()
        AppUtils.getAppContainer(this).networkWatcher.stop()

        // Hide the window before the process is killed
        window.decorView.animate().cancel()
        // The decor view is hidden first so no half-finished frame stays on screen while the task
        // is removed and the process ends.
        window.decorView.alpha = 0f
        window.decorView.visibility = View.INVISIBLE

        // From API 21 the task is also removed from the recent list; older releases only finish.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAndRemoveTask()
        } else {
            finish()
        }
        Process.killProcess(Process.myPid())
    }

    private fun checkGeoComplianceNotice() {
        // ChallengeTextParser.consumed is process-wide. The two instance flags stop a second dialog
        // and overlapping polls, since this is called from onCreate, onResume and focus changes.
        if (ChallengeTextParser.consumed.get()) return
        // These guards let each instance show the notice at most once and run only one poll at a
        // time.
        if (geoComplianceNoticeShown || geoComplianceNoticeChecking || isFinishing || isDestroyed) return
        geoComplianceNoticeChecking = true
        lifecycleScope.launch {
            try {
                // Up to 60 tries with 1 s between them, so a notice that appears within about a
                // minute of the call is still picked up.
                repeat(GEO_COMPLIANCE_NOTICE_CHECK_ATTEMPTS) {
                    // Also stops once the notice has been consumed elsewhere in the process; the
                    // finally block still clears the polling flag.
                    if (isFinishing || isDestroyed || ChallengeTextParser.consumed.get()) return@launch
                    val notice = ChallengeTextParser.takePending()
                    if (notice != null) {
                        geoComplianceNoticeShown = true
                        showGeoComplianceDialog(notice)
                        return@launch
                    }
                    delay(1_000L)
                }
            } finally {
                // Runs on return and on cancellation by lifecycleScope alike, so a later call can
                // poll again.
                geoComplianceNoticeChecking = false
            }
        }
    }

    private fun showGeoComplianceDialog(notice: Notice) {
        // The dialog cannot be cancelled; the negative button's listener is ItvDialogClickListener
        // case 0.
        val builder = AlertDialog.Builder(this, R.style.KtPlayerDialog)
            .setMessage(notice.message)
            .setCancelable(false)
            .setNegativeButton(getString(R.string.kt_geo_notice_exit), ItvDialogClickListener(this, 0))
        val dialog = builder.create()
        val density = resources.displayMetrics.density
        dialog.window?.setBackgroundDrawable(
            GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                cornerRadius = 5 * density
                setColor(ContextCompat.getColor(this@ItvHomeActivity, R.color.kt_dialog_background))
            }
        )
        // With allowEntry a second button is added with no listener, so clicking it only closes
        // the dialog and the user stays on this screen.
        if (notice.allowEntry) {
            dialog.setButton(
                DialogInterface.BUTTON_POSITIVE,
                getString(R.string.kt_geo_notice_action),
                null as DialogInterface.OnClickListener?
            )
        }
        dialog.setOnShowListener {
            dialog.findViewById<TextView>(android.R.id.message)?.gravity = Gravity.CENTER
            // The background is set again once shown; the width is two fifths of the screen, for
            // example 768 px on a 1920 px display.
            val cornerRadius = 5 * density
            dialog.window?.setBackgroundDrawable(
                GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    this.cornerRadius = cornerRadius
                    setColor(ContextCompat.getColor(this@ItvHomeActivity, R.color.kt_dialog_background))
                }
            )
            dialog.window?.setLayout(
                (resources.displayMetrics.widthPixels * 2 / 5.0f).toInt(),
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // Both buttons get a fixed height of 44 dp, for example 66 px at density 1.5.
            val buttonHeight = (44 * density).roundToInt()
            val refreshers = ArrayList<() -> Unit>()

            fun bindGeoDialogButton(button: Button?) {
                if (button == null) return
                button.isAllCaps = false
                refreshers.add(applyGeoComplianceDialogFocusStyle(button, cornerRadius))
                val params = button.layoutParams
                params.height = buttonHeight
                button.layoutParams = params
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
                    refreshers.forEach { it() }
                    true
                }
                button.setOnKeyListener { _, _, event ->
                    if (event.action == KeyEvent.ACTION_DOWN) {
                        refreshers.forEach { it() }
                    }
                    false
                }
            }

            // The stay button takes the focus when present, otherwise the exit button does.
            bindGeoDialogButton(dialog.getButton(DialogInterface.BUTTON_POSITIVE))
            bindGeoDialogButton(dialog.getButton(DialogInterface.BUTTON_NEGATIVE))
            (dialog.getButton(DialogInterface.BUTTON_POSITIVE) ?: dialog.getButton(DialogInterface.BUTTON_NEGATIVE))
                ?.requestFocus()
        }
        dialog.show()
    }

    /**
     * True from onCreate until openDirectLiveIfPending clears the flag, and false as soon as the
     * activity is finishing.
     */
    private fun isDirectLiveLaunchHost(): Boolean {
        return directLiveLaunchPending && !isFinishing
    }

    fun openDirectLivePlayback() {
        lifecycleScope.launch {
            // The player starts only for a remembered playlist with a positive id and a non-blank
            // stream. Example: playlist id 0 opens nothing, but the button block below still runs.
            val liveTargets = ItvPlaybackMemory.currentLiveTargets()
            if (liveTargets.playlistId > 0L && liveTargets.streamId.isNotBlank()) {
                ItvFullscreenPlayerActivity.start(
                    context = this@ItvHomeActivity,
                    playlistId = liveTargets.playlistId,
                    startStreamId = liveTargets.streamId,
                    startCategoryId = liveTargets.categoryId
                )
            }
            // configureCrossScreenButton hid the cross-screen button for a direct-live host; here
            // it is shown, with the iOS button refreshed and the connection watch started, the
            // same as a normal start.
            if (binding.btnCrossScreen.visibility != View.VISIBLE &&
                (this@ItvHomeActivity is IfunstvHomeActivity || CrossScreenHelper.gridTypes.contains(HOME_STYLE_ITV_GRID))
            ) {
                binding.btnCrossScreen.visibility = View.VISIBLE
                refreshIosLoginButton()
                watchCrossScreenConnection()
            }
        }
    }

    private fun openSearch() {
        // The flag stays set until onResume, so a burst of clicks opens one search screen.
        if (searchOpened) return
        searchOpened = true
        SearchActivity.start(this)
        // Zero animations make the switch to the search screen immediate.
        overridePendingTransition(0, 0)
    }

    private fun dispatchInitialVoiceCommandIfPresent() {
        // The string extras are checked in this order and the first trimmed non-blank one wins;
        // only if none is found is the first element of the speech results list used. Example: a
        // query extra of "  news " gives "news". With nothing found the method returns and nothing
        // is posted.
        val voiceCommand = listOf(
            "voice",
            "text",
            "command",
            "query",
            Intent.EXTRA_TEXT,
            "android.speech.extra.RESULTS",
            "keyword",
            "searchKey"
        )
            .asSequence()
            .mapNotNull { key -> intent.getStringExtra(key)?.trim()?.takeIf { it.isNotBlank() } }
            .firstOrNull()
            ?: intent.getStringArrayListExtra("android.speech.extra.RESULTS")
                ?.firstOrNull()
                ?.trim()
                ?.takeIf { it.isNotBlank() }
            ?: return

        // Dispatched 600 ms later, with an empty request id when the intent has none.
        binding.root.postDelayed(
            {
                VoiceCommandDispatcher.dispatch(
                    this,
                    voiceCommand,
                    intent.getStringExtra("request_id") ?: "",
                    null
                )
            },
            600L
        )
    }

    private fun configureCrossScreenButton() {
        // Cross-screen is enabled only for IfunstvHomeActivity or when CrossScreenHelper.gridTypes
        // contains the itv_grid style.
        val enabled = this is IfunstvHomeActivity || CrossScreenHelper.gridTypes.contains(HOME_STYLE_ITV_GRID)
        // The auto start needs both the enabled check and the start setting.
        if (enabled && SettingsPrefs.isAutoCrossScreenOnStart(this)) {
            CrossScreenHelper.INSTANCE.autoStart(this)
        }
        // A direct-live host keeps the button hidden until openDirectLivePlayback shows it.
        binding.btnCrossScreen.visibility = if (!enabled || isDirectLiveLaunchHost()) View.GONE else View.VISIBLE

        binding.btnCrossScreen.setOnClickListener(ItvHomeClickListener(this, 1))
        binding.btnCrossScreenIos.setOnClickListener(ItvHomeClickListener(this, 2))
        refreshIosLoginButton()

        // The connection watch starts only for a visible button; openDirectLivePlayback starts it
        // under the opposite condition, so at most one of these two places starts it.
        if (binding.btnCrossScreen.visibility == View.VISIBLE) {
            watchCrossScreenConnection()
        }
        binding.btnCrossScreen.setOnKeyListener(ItvHomeKeyListener(this, 1))
    }

    private fun watchCrossScreenConnection() {
        lifecycleScope.launch {
            // The collection lasts until lifecycleScope is cancelled with the activity, and each
            // state redraws the label and the iOS button.
            CrossScreenHelper.connectionState.collect { connected ->
                crossScreenConnected = connected
                renderCrossScreenButton(connected)
                refreshIosLoginButton()
            }
        }
    }

    /**
     * Ignored while finishing or while a dialog is already showing, which also covers repeated
     * remote requests.
     */
    private fun showCrossScreenDialog() {
        if (isFinishing || isDestroyed) return
        if (crossScreenDialog?.isShowing == true) return
        crossScreenDialog = CrossScreenHelper.showDialog(this)
    }

    private fun refreshIosLoginButton() {
        // The iOS button shows only beside a visible cross-screen button and only when the
        // setshare config exists: first as a stored object, otherwise by parsing the stored
        // string.
        val visible = if (binding.btnCrossScreen.visibility == View.VISIBLE) {
            val raw = Prefs.getString("setshare", "").trim()
            var config: JSONObject? = Prefs.getJSONObject("setshare")
            // An empty string with no stored object hides the button; unparsable text is logged
            // and hides it too.
            if (config == null && raw.isNotEmpty()) {
                config = try {
                    JSONObject(raw)
                } catch (error: JSONException) {
                    Log.w("CrossPlatformLogin", "Invalid setshare configuration", error)
                    null
                }
            }
            config != null
        } else {
            false
        }
        binding.btnCrossScreenIos.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun showIosLoginDialog() {
        if (isFinishing || isDestroyed) return
        if (iosLoginDialog?.isShowing == true) return
        iosLoginDialog = CrossPlatformLoginDialogHelper.show(this)
    }

    /**
     * Connected shows the connected label in the fixed active colour; idle shows the idle label in
     * a resource colour.
     */
    private fun renderCrossScreenButton(connected: Boolean) {
        val textRes = if (connected) R.string.itv_cross_screen_connected else R.string.itv_cross_screen_idle
        binding.tvCrossScreen.setText(textRes)
        binding.tvCrossScreen.setTextColor(
            if (connected) CROSS_SCREEN_ACTIVE_COLOR
            else ContextCompat.getColor(this, R.color.itv_cross_screen_idle_text)
        )
    }

    /**
     * Hands the suspend loader to noticePoll, which decides when it runs.
     */
    fun refreshSystemNoticeMarquee() {
        noticePoll.scheduleCheck(this, suspend { loadSystemNotices() })
    }

    private fun loadHotSection() {
        // The advertising entry is read once and reused by the bundle path below.
        val advertisingItem = resolveAdvertisingItem()

        hotLoadJob?.cancel()
        // Under the bundles key, the bundle list first refreshes the menu grid and then picks the
        // recommendation source.
        pageRequests.launch("bundles") {
            val bundles = HomeRepository.getBundles(this@ItvHomeActivity)
            updateVodCategoryButtons(bundles)
            renderFirstBundleRecommend(bundles, advertisingItem)
        }

        // The section list, with a 15 s limit, fills the row only for skins whose
        // shouldLoadHomeRecommendations returns false; the default takes the first-bundle path
        // instead.
        AppUtils.launchWithTimeout(this, 15_000L) {
            if (!shouldLoadHomeRecommendations()) {
                val sectionItems = HomeRepository.getHotSectionItems(this@ItvHomeActivity)
                showHotRecommendationSectionPosters(sectionItems, sectionItems.size)
            }
        }
    }

    fun renderFirstBundleRecommend(bundles: List<BundleCategoriesSnapshot>, advertisingItem: ItemData?) {
        // Skins that turn recommendations off keep the section posters from loadHotSection.
        if (!shouldLoadHomeRecommendations()) return
        Log.w("ItvHome", "renderFirstBundleRecommend: bundles.size=${bundles.size} ad=$advertisingItem")

        // The first bundle is the one with a positive id and the lowest sortOrder. Example: ids 0,
        // 5 and 7 with sort orders 0, 3 and 1 give bundle 7, because id 0 is dropped.
        val firstBundle = bundles
            .filter { it.id > 0L }
            .minByOrNull { it.sortOrder }

        // No bundle means no category: any running recommend request is cancelled and the row
        // shows only the advertising card, or nothing.
        if (firstBundle == null) {
            Log.w("ItvHome", "renderFirstBundleRecommend: no firstBundle")
            pageRequests.cancel("recommend")
            hotCategoryId = null
            hotAdapter.submitItems(advertisingItem?.let { listOf(it) } ?: emptyList())
            return
        }

        val categories = firstBundle.categories
        Log.w("ItvHome", "renderFirstBundleRecommend: firstBundle=${firstBundle.id} categories.size=${categories.size}")
        val firstCategory = categories.firstOrNull()
        if (firstCategory == null) {
            Log.w("ItvHome", "renderFirstBundleRecommend: no firstCategory")
            pageRequests.cancel("recommend")
            hotCategoryId = null
            hotAdapter.submitItems(advertisingItem?.let { listOf(it) } ?: emptyList())
            return
        }

        val categoryId = firstCategory.id
        Log.w("ItvHome", "renderFirstBundleRecommend: firstCategory=$categoryId")
        // The same category as last time keeps the current posters and starts no request.
        if (hotCategoryId == categoryId) return

        hotCategoryId = categoryId
        // An empty category shows the advertising card alone when there is one; otherwise all
        // fetched items are shown, since the limit is the list size, and no advertising card is
        // added.
        pageRequests.launch("recommend") {
            val items = HomeRepository.getCategoryItems(this@ItvHomeActivity, firstCategory.id)
            if (items.isEmpty() && advertisingItem != null) {
                hotAdapter.submitItems(listOf(advertisingItem))
            } else {
                showHotRecommendationPosters(items, items.size)
            }
        }
    }

    internal fun renderSystemNoticeMarquee(notices: List<SystemNotice>) {
        // Example: notices with sort orders 2, 1 and 3 and contents "b", " a " and "" give "a
        // b"; blank entries are dropped and the rest are joined by four spaces.
        val marqueeText = notices
            .sortedBy { it.sortOrder }
            .map { (it.content ?: "").trim() }
            .filter { it.isNotBlank() }
            .joinToString("    ")

        // With nothing to show, the bar is hidden, its shader cleared and the content's bottom
        // padding removed.
        if (marqueeText.isBlank()) {
            binding.tvSystemNotice.text = ""
            binding.tvSystemNotice.paint.shader = null
            binding.tvSystemNotice.visibility = View.GONE
            binding.flMainContent.setPadding(0, 0, 0, 0)
            return
        }
        binding.tvSystemNotice.text = marqueeText
        binding.tvSystemNotice.visibility = View.VISIBLE
        binding.tvSystemNotice.isSelected = true
        // Leave room at the bottom for the notice bar
        val noticeHeightDp = 66
        // The content keeps 66 dp free at the bottom for the bar, for example 99 px at density
        // 1.5.
        val bottomPadding = (noticeHeightDp * resources.displayMetrics.density).toInt()
        binding.flMainContent.setPadding(0, 0, 0, bottomPadding)

        // Draw the notice above the scrolling content
        binding.tvSystemNotice.bringToFront()

        // Apply the gradient shader once the view has been measured
        binding.tvSystemNotice.post(ItvHomeRunnable(this, 2))
    }

    /**
     * Only the first advertising entry is used. The image and the link each take the first
     * non-blank of their keys, and both are required. It is a web card (id -1): a click opens its
     * link.
     */
    fun resolveAdvertisingItem(): ItemData? {
        // optString yields an empty string for a missing key, so missing and blank keys alike fall
        // through. Example: with image_url "" and img " a.png ", the image is "a.png".
        fun firstNonBlank(json: JSONObject, vararg keys: String): String? =
            keys.asSequence()
                .mapNotNull { key -> json.optString(key).trim().takeIf { it.isNotBlank() } }
                .firstOrNull()

        val adsArray = Prefs.getJSONArray("advertising")
        // Only index 0 of the stored array is read; a missing array or a non-object entry gives
        // null.
        val firstAd = adsArray?.optJSONObject(0)
        Log.w("ItvHome", "resolveAdvertisingItem: json=$firstAd")
        if (firstAd == null) return null  // 无广告时不显示 banner

        val imageUrl = firstNonBlank(
            firstAd,
            "image_url",
            "img_url",
            "image",
            "img",
            "poster_url",
            "banner_url",
            "cover_url"
        )
        val target = firstNonBlank(
            firstAd,
            "url",
            "link",
            "jump_url",
            "target_url",
            "href"
        )
        Log.w("ItvHome", "resolveAdvertisingItem: imageUrl=$imageUrl linkUrl=$target")

        if (imageUrl == null || target == null) return null  // 缺少图片或链接时不显示 banner

        // An empty title; the true flag and the link are what ItemData receives for this card.
        return ItemData(-1L, "", imageUrl, true, target)
    }

    private fun bindAccountSummary() {
        // The account name falls back to "--" when missing or blank.
        val accountName = AppPreferences.getInstance(this).getAccountName().orEmpty().ifBlank { "--" }
        val connectionText = accountName.trim().ifBlank { "--" }
        // The first render has no expiry yet, so it uses the placeholder, which
        // formatAccountSummary drops.
        binding.tvAccountExpiry.text = formatAccountSummary(connectionText, "--")

        // The expiry is fetched with a 15 s limit and the line is redrawn with the remaining days.
        AppUtils.launchWithTimeout(this, 15_000L) {
            val expireText = AppPreferences.getInstance(this@ItvHomeActivity).fetchExpireDate()
            binding.tvAccountExpiry.text = formatAccountSummary(accountName.trim(), resolveRemainingDays(expireText))
        }
    }

    /**
     * The same account text builder serves both exit dialogs, with a fixed indent string passed
     * in.
     */
    private fun buildExitConfirmAccountInfoBodyText(): CharSequence =
        AppUtils.buildAccountInfoText(this, "\u3000".repeat(5))

    fun formatAccountSummary(connectionText: String, expireText: String): String {
        // The expiry slot is dropped when it is a placeholder, and blank parts are filtered out.
        // Example: "tv01" with "12 days" gives "tv01    12 days" followed by the fixed version
        // label, all joined by four spaces.
        return listOf(
            connectionText,
            if (AccountText.isPlaceholder(expireText)) null else expireText,
            "V6.1.6"
        )
            .filter { !it.isNullOrBlank() }
            .joinToString("    ")
    }

    fun resolveRemainingDays(expireText: String?): String {
        // The parsed expiry is turned into remaining-days text, which shows only when the
        // configured rule accepts it; otherwise the result is "--".
        val remaining = ExpiryDates.remainingText(this, ExpiryDates.parse(expireText))
        // The days are shown only while the config's "daytime" rule (e.g. "<=7") holds for them.
        return if (RemainingDaysChecker.matchesRemainingDays(remaining)) remaining else "--"
    }

    // ──────────────────────────────────────────────────────────────
    // Menu Items Construction
    // ──────────────────────────────────────────────────────────────

    private fun buildMenuItems(categoryItems: List<HomeMenuItem>): List<HomeMenuItem> {
        // The grid has live and VOD first, then up to five category entries (seven for
        // AuroraVodActivity), then me, settings and apps.
        val isAurora = this is AuroraVodActivity

        val leadItems = listOf(
            HomeMenuItem(getString(R.string.itv_menu_live), R.drawable.itv_icon_live, R.color.itv_menu_live, onClick = { openMainMenu(getString(R.string.itv_menu_live)) }),
            HomeMenuItem(getString(R.string.itv_menu_vod), R.drawable.itv_icon_vod, R.color.itv_menu_vod, onClick = { openMainMenu(getString(R.string.itv_menu_vod)) })
        ) + categoryItems.take(if (isAurora) 7 else 5)

        // The tail entries take menu backgrounds 0, 1 and 2, and under IfunstvHomeActivity the
        // first two drop their icon.
        var tailItems = listOf(
            HomeMenuItem(getString(R.string.itv_menu_me), R.drawable.itv_icon_me, R.color.itv_menu_me, onClick = { openMainMenu(getString(R.string.itv_menu_me)) }),
            HomeMenuItem(getString(R.string.itv_menu_settings), R.drawable.itv_icon_settings, R.color.itv_menu_settings, onClick = { openMainMenu(getString(R.string.itv_menu_settings)) }),
            HomeMenuItem(getString(R.string.itv_menu_apps), R.drawable.itv_icon_apps, R.color.itv_menu_apps, onClick = { ItvHomeAction(this, 3).invoke() })
        ).mapIndexed { index, item ->
            item.copy(backgroundRes = ifunstvMenuBackground(index), showIcon = !isIfunstvWithoutIcon(index))
        }

        // Aurora pads the tail to 12 entries
        if (isAurora) {
            // Example: Aurora's three tail entries get nine blank entries with empty click
            // handlers, so with seven categories the grid holds 2 + 7 + 12 = 21 entries; the
            // default holds 2 + 5 + 3 = 10, two rows at five columns.
            val filled = tailItems.take(12)
            val padCount = (12 - filled.size).coerceAtLeast(0)
            val paddingEntries = List(padCount) { HomeMenuItem("", null, R.color.itv_exit_dialog_background, onClick = {}) }
            tailItems = filled + paddingEntries
        }

        return leadItems + tailItems
    }

    /**
     * 构建 VOD 顶级分类菜单项（仅用于 Fallback）。
     */
    private fun fallbackVodCategoryItems(): List<HomeMenuItem> {
        // Five fixed categories that open by name through openVodCategory(String); they take
        // backgrounds 2 to 6, after the first two.
        val items = listOf(
            HomeMenuItem(getString(R.string.itv_menu_movie), R.drawable.itv_icon_movie, R.color.itv_menu_movie, onClick = { openVodCategory(getString(R.string.itv_menu_movie)) }),
            HomeMenuItem(getString(R.string.itv_menu_series), R.drawable.itv_icon_series, R.color.itv_menu_series, onClick = { openVodCategory(getString(R.string.itv_menu_series)) }),
            HomeMenuItem(getString(R.string.itv_menu_variety), R.drawable.itv_icon_variety, R.color.itv_menu_variety, onClick = { openVodCategory(getString(R.string.itv_menu_variety)) }),
            HomeMenuItem(getString(R.string.itv_menu_anime), R.drawable.itv_icon_anime, R.color.itv_menu_anime, onClick = { openVodCategory(getString(R.string.itv_menu_anime)) }),
            HomeMenuItem(getString(R.string.itv_menu_documentary), R.drawable.itv_icon_documentary, R.color.itv_menu_documentary, onClick = { openVodCategory(getString(R.string.itv_menu_documentary)) })
        )
        return items.mapIndexed { index, item ->
            item.copy(backgroundRes = ifunstvMenuBackground(index + 2))
        }
    }

    open fun resolveMenuSpanCount(): Int {
        // Five columns unless the device is in portrait, which gets two.
        return if (resources.configuration.orientation != Configuration.ORIENTATION_PORTRAIT) 5 else 2
    }

    open fun ifunstvMenuBackground(position: Int): Int? {
        // Only IfunstvHomeActivity gets backgrounds; the others get null, and so does any position
        // outside 0 to 9.
        if (this !is IfunstvHomeActivity) return null
        return listOf(
            R.drawable.ifunstv_menu_bg_0,
            R.drawable.ifunstv_menu_bg_1,
            R.drawable.ifunstv_menu_bg_2,
            R.drawable.ifunstv_menu_bg_3,
            R.drawable.ifunstv_menu_bg_4,
            R.drawable.ifunstv_menu_bg_5,
            R.drawable.ifunstv_menu_bg_6,
            R.drawable.ifunstv_menu_bg_7,
            R.drawable.ifunstv_menu_bg_8,
            R.drawable.ifunstv_menu_bg_9
        ).getOrNull(position)
    }

    private fun isIfunstvWithoutIcon(position: Int): Boolean {
        // Under IfunstvHomeActivity, positions 0 and 1 are shown without an icon.
        return this is IfunstvHomeActivity && position < 2
    }

    fun focusHotRecommendations() {
        val hotList = findViewById<RecyclerView>(R.id.rvHot)
        // Posted so it runs after pending layout; the row takes focus and scrolls back to its
        // first poster.
        hotList?.post {
            hotList.requestFocus()
            hotList.scrollToPosition(0)
        }
    }

    private fun restoreLiveMenuFocusIfReturningFromPlayer() {
        // Only a start carrying the skip extra, used when coming back from the player, moves focus
        // to the first entry; it is posted so the grid has laid out its items.
        if (!intent.getBooleanExtra(EXTRA_SKIP_DIRECT_LIVE_ON_START, false)) return
        binding.rvBundles.post(ItvHomeRunnable(this, 0))
    }

    /**
     * Every MainActivity intent here carries the return-to-home extra alongside its own target.
     */
    fun openSettingsMenu() {
        startActivity(
            Intent(this, MainActivity::class.java)
                .putExtra("extra_open_settings_menu", true)
                .putExtra("extra_return_to_itv_home", true)
        )
    }

    fun openSystemAppList() {
        startActivity(Intent(this, ItvAppsActivity::class.java))
    }

    /**
     * The category extra is added only when a category id is given; the bundle alone opens the
     * bundle.
     */
    fun openVodCategory(bundleId: Long, categoryId: Long? = null) {
        startActivity(
            Intent(this, MainActivity::class.java)
                .putExtra("extra_open_vod_bundle_id", bundleId)
                .also { intent ->
                    categoryId?.let { intent.putExtra("extra_open_vod_category_id", it) }
                }
                .putExtra("extra_return_to_itv_home", true)
        )
    }

    /**
     * Opens by top category name rather than by id; this is the path used by the fallback entries.
     */
    fun openVodCategory(topCategoryName: String) {
        startActivity(
            Intent(this, MainActivity::class.java)
                .putExtra("extra_open_menu_target", topCategoryName)
                .putExtra("extra_open_vod_category_playlist", true)
                .putExtra("extra_return_to_itv_home", true)
        )
    }

    private fun openMainMenu(targetMenu: String) {
        startActivity(
            Intent(this, MainActivity::class.java)
                .putExtra("extra_open_menu_target", targetMenu)
                .putExtra("extra_return_to_itv_home", true)
        )
    }

    /**
     * The poster falls back to the cover when it is null. take returns the whole list when limit
     * exceeds its size and throws for a negative limit.
     */
    fun showHotRecommendationPosters(items: List<VodItem>, limit: Int) {
        hotAdapter.submitItems(
            items.take(limit).map { item ->
                ItemData(item.id, item.name, item.posterUrl ?: item.coverUrl)
            }
        )
    }

    fun showHotRecommendationSectionPosters(items: List<VodSectionItem>, limit: Int) {
        hotAdapter.submitItems(
            items.take(limit).map { item ->
                ItemData(item.id, item.name, item.posterUrl ?: item.coverUrl)
            }
        )
    }

    open fun updateNetworkStatusIcon() {
        val manager = getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        // Below API 23, with no manager, or with no active network, capabilities is null and the
        // disconnected icon is shown.
        val capabilities = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && manager != null) {
            manager.getNetworkCapabilities(manager.activeNetwork)
        } else {
            null
        }
        // Wi-Fi is checked before Ethernet and cellular; any other transport also gets the
        // disconnected icon.
        binding.ivNetworkStatus.setImageResource(
            when {
                capabilities == null -> R.drawable.ic_network_disconnected
                NetworkTypes.isWifi(capabilities) -> R.drawable.ic_network_wifi
                NetworkTypes.isEthernet(capabilities) -> R.drawable.ic_network_ethernet
                NetworkTypes.isCellular(capabilities) -> R.drawable.ic_network_mobile
                else -> R.drawable.ic_network_disconnected
            }
        )
    }

    /**
     * 将云端返回的 VOD 分类（最多 5 个）渲染到功能菜单 grid。
     */
    open fun updateVodCategoryButtons(bundles: List<BundleCategoriesSnapshot>) {
        // Bundles need a positive id and a non-blank name. After sorting, the lowest-ordered one
        // is dropped and up to five follow. Example: eight valid bundles give the second to the
        // sixth; a single one gives none, and the fallback entries stay.
        val vodBundles = bundles
            .filter { it.id > 0L && !it.name.isBlank() }
            .sortedBy { it.sortOrder }
            .drop(1)
            .take(5)
        if (vodBundles.isEmpty()) return

        // Colours follow the position; past the fifth the movie colour would be used, though
        // take(5) keeps the index below five.
        val colors = listOf(R.color.itv_menu_movie, R.color.itv_menu_series, R.color.itv_menu_variety, R.color.itv_menu_anime, R.color.itv_menu_documentary)
        val categoryItems = vodBundles.mapIndexed { index, bundle ->
            val color = colors.getOrElse(index) { R.color.itv_menu_movie }
            HomeMenuItem(bundle.name, null, color, bundle.iconUrl, onClick = { openVodCategory(bundle.id) })
                .copy(backgroundRes = ifunstvMenuBackground(index + 2))
        }

        // The cloud entries go through the same menu builder and skin hook as the fallback ones.
        val newItems = customizeMenuItems(buildMenuItems(categoryItems))
        val oldItems = menuAdapter.items
        val settings = DisplaySettingsStore.current()
        // A compact-mode change redraws everything, since the diff would compare items but not
        // their layout mode.
        val modeChanged = menuAdapter.compactMode != settings.compactMode
        menuAdapter.compactMode = settings.compactMode
        menuAdapter.items = newItems
        // A diff is used only when both lists have entries and the mode is unchanged; otherwise
        // the whole adapter is refreshed.
        if (oldItems.isNotEmpty() && newItems.isNotEmpty() && !modeChanged) {
            DiffUtil.calculateDiff(app.vod.VodItemDiffCallback(oldItems, 1, newItems)).dispatchUpdatesTo(menuAdapter)
        } else {
            menuAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Defaults to the first-bundle path; a skin returning false keeps the section posters.
     */
    open fun shouldLoadHomeRecommendations(): Boolean = true

    // The remote's guide key opens the grid homes' catch-up screen (the entry of ItvHomeAction 1).
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Any other key takes the default handling; the guide key is consumed after starting the
        // catch-up screen.
        if (keyCode != KeyEvent.KEYCODE_GUIDE) return super.onKeyDown(keyCode, event)
        startActivity(Intent(this, ItvCatchupActivity::class.java))
        return true
    }

    /**
     * Static entry points for the listener, runnable and dispatcher classes this screen creates,
     * plus the intent extra keys and the skin identifiers.
     */
    companion object {
        // FocusRefreshAction's / FocusStyleListener's case 0 (the geo notice buttons' outline while pressed or D-pad focused)
        @JvmStatic
        @JvmName("applyGeoComplianceDialogFocusStyle\$refreshBackground")
        fun refreshGeoButtonBackground(button: Button, focusBg: GradientDrawable) {
            // The outline drawable shows while pressed or while focused outside touch mode;
            // otherwise the button has no background.
            val active = button.isPressed || (button.isFocused && !button.isInTouchMode)
            button.background = if (active) focusBg else null
        }

        /**
         * The view and focus arguments are ignored; the current state of the button decides.
         */
        @JvmStatic
        fun onGeoButtonFocusChange(button: Button, focusBg: GradientDrawable, @Suppress("UNUSED_PARAMETER") view: View, @Suppress("UNUSED_PARAMETER") hasFocus: Boolean) =
            refreshGeoButtonBackground(button, focusBg)

        // FocusStyleTask's case for this screen (the exit dialog's button highlight)
        @JvmStatic
        fun refreshExitConfirmButton(button: Button) = button.setBackgroundResource(
            if (!button.isPressed && (!button.isFocused || button.isInTouchMode)) android.R.color.transparent
            else com.dralera.client.R.drawable.exit_dialog_button_focused
        )
        // app/login/ModeDismissListener (3 and above): the exit dialog has closed.
        @JvmStatic
        fun onExitDialogDismiss(activity: ItvHomeActivity, dialog: DialogInterface?) {
            // Clearing the reference lets the next back press build a new dialog.
            activity.exitConfirmDialog = null
        }

        // The handlers of ItvHomeClickListener, ItvHomeKeyListener, ItvDialogClickListener and ItvHomeRunnable.
        @JvmStatic
        fun onCreateSearchClick(activity: ItvHomeActivity, @Suppress("UNUSED_PARAMETER") view: View) = activity.openSearch()

        /**
         * The view argument is unused; the click goes through the guarded showCrossScreenDialog.
         */
        @JvmStatic
        fun onCrossScreenDialogClick(activity: ItvHomeActivity, @Suppress("UNUSED_PARAMETER") view: View) =
            activity.showCrossScreenDialog()

        @JvmStatic
        fun onCrossScreenIosLoginClick(activity: ItvHomeActivity, @Suppress("UNUSED_PARAMETER") view: View) =
            activity.showIosLoginDialog()

        /** Centre or Enter pressed on the search button opens the search. */
        @JvmStatic
        fun onSearchKey(activity: ItvHomeActivity, @Suppress("UNUSED_PARAMETER") view: View, keyCode: Int, event: KeyEvent): Boolean {
            // Only a key-down of centre or Enter counts; every other key, and the key-up, returns
            // false so D-pad navigation still works.
            if (event.action != KeyEvent.ACTION_DOWN || (keyCode != KeyEvent.KEYCODE_DPAD_CENTER && keyCode != KeyEvent.KEYCODE_ENTER)) return false
            activity.openSearch()
            return true
        }

        /** Centre or Enter pressed on the cross-screen button opens its pairing dialog. */
        @JvmStatic
        fun onCrossScreenKey(activity: ItvHomeActivity, @Suppress("UNUSED_PARAMETER") view: View, keyCode: Int, event: KeyEvent): Boolean {
            // Same key rule as onSearchKey, opening the pairing dialog instead.
            if (event.action != KeyEvent.ACTION_DOWN || (keyCode != KeyEvent.KEYCODE_DPAD_CENTER && keyCode != KeyEvent.KEYCODE_ENTER)) return false
            activity.showCrossScreenDialog()
            return true
        }

        /** The geo notice's leave button: the notice is marked handled and the app exits. */
        @JvmStatic
        fun onGeoDialogPositiveClick(activity: ItvHomeActivity, @Suppress("UNUSED_PARAMETER") dialog: DialogInterface, @Suppress("UNUSED_PARAMETER") which: Int) {
            ChallengeTextParser.disable()
            activity.exitHomeApplication()
        }

        /**
         * The exit dialog's confirm button; exitHomeApplication ignores repeats.
         */
        @JvmStatic
        fun onExitDialogPositiveClick(activity: ItvHomeActivity, @Suppress("UNUSED_PARAMETER") dialog: DialogInterface, @Suppress("UNUSED_PARAMETER") which: Int) =
            activity.exitHomeApplication()

        /** Back from the player: the first menu item (live) takes the focus. */
        @JvmStatic
        fun restoreLiveMenuFocus(activity: ItvHomeActivity) {
            // When the first item has no view holder yet, nothing is focused.
            activity.binding.rvBundles.findViewHolderForAdapterPosition(0)?.itemView?.requestFocus()
        }

        /**
         * The pending direct live launch, after the first layout pass. The flag is re-checked because the activity
         * may be finishing by then, and clearing it first makes the launch run once and ends isDirectLiveLaunchHost().
         */
        @JvmStatic
        fun openDirectLiveIfPending(activity: ItvHomeActivity) {
            if (activity.directLiveLaunchPending && !activity.isFinishing && !activity.isDestroyed) {
                activity.directLiveLaunchPending = false
                activity.openDirectLivePlayback()
            }
        }

        /** The notice bar is laid out: its text gets the gradient (skipped while its width is still 0). */
        @JvmStatic
        fun onSystemNoticeMarqueeLaidOut(activity: ItvHomeActivity) {
            // A width of 0 means the bar has not been measured yet, so no gradient is set.
            val width = activity.binding.tvSystemNotice.width
            if (width > 0) {
                // The two-colour gradient spans the full width from left to right and clamps at
                // the ends; invalidate redraws the text with it.
                activity.binding.tvSystemNotice.paint.shader = LinearGradient(
                    0f, 0f, width.toFloat(), 0f,
                    intArrayOf(0xFFFFD84A.toInt(), 0xFFFF8A2A.toInt()),
                    null,
                    Shader.TileMode.CLAMP
                )
                activity.binding.tvSystemNotice.invalidate()
            }
        }

        /** Focuses a list's first item, or the list while it has none laid out (RecyclerFocusRunnable case 2). */
        @JvmStatic
        fun focusRecycler(recyclerView: RecyclerView) {
            // The list itself takes focus when position 0 has no holder, for example while it is
            // still empty.
            val first = recyclerView.findViewHolderForAdapterPosition(0)?.itemView
            if (first != null) first.requestFocus() else recyclerView.requestFocus()
        }

        /** The exit dialog is shown (DialogShowListener kind 1): its buttons get the focus style, exit takes focus. */
        @JvmStatic
        fun onExitDialogShow(activity: ItvHomeActivity, dialog: DialogInterface) {
            // Anything other than an AlertDialog is ignored. Unlike the inline show listener, this
            // only styles and wires the buttons and does not change the window size or the button
            // bar.
            val alert = dialog as? AlertDialog ?: return
            val refreshers = ArrayList<() -> Unit>()
            // Each button that exists gets the focus style and the shared touch and key handlers;
            // a missing button is skipped.
            for (which in listOf(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE)) {
                val button = alert.getButton(which) ?: continue
                button.isAllCaps = false
                refreshers.add(activity.applyExitConfirmButtonFocusStyle(button))
                button.setOnTouchListener { view, event -> onExitButtonTouch(refreshers, view, event) }
                button.setOnKeyListener { view, keyCode, event -> onExitButtonKey(refreshers, view, keyCode, event) }
            }
            // Exit takes the focus, as in the inline listener.
            alert.getButton(DialogInterface.BUTTON_POSITIVE)?.requestFocus()
        }

        @JvmStatic
        fun onDialogShow(dialog: AlertDialog, activity: ItvHomeActivity, @Suppress("UNUSED_PARAMETER") d: DialogInterface) =
            onExitDialogShow(activity, dialog)

        /** A touch on a dialog button drives its pressed state and clicks when lifted inside; all backgrounds refresh. */
        @JvmStatic
        fun onExitButtonTouch(refreshers: List<*>, view: View, event: MotionEvent): Boolean {
            // Always returns true, so the only click comes from a lift inside the bounds, as in
            // the dialog's inline handlers.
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

        /**
         * The geo buttons share the exit buttons' touch rule.
         */
        @JvmStatic
        fun onGeoButtonTouch(refreshers: List<*>, view: View, event: MotionEvent): Boolean =
            onExitButtonTouch(refreshers, view, event)

        /** A key-down on a dialog button refreshes the backgrounds; the key keeps its default handling. */
        @JvmStatic
        fun onExitButtonKey(refreshers: List<*>, @Suppress("UNUSED_PARAMETER") view: View, @Suppress("UNUSED_PARAMETER") keyCode: Int, event: KeyEvent): Boolean {
            // Returning false keeps the default handling of every key.
            if (event.action == KeyEvent.ACTION_DOWN) refreshAll(refreshers)
            return false
        }

        /**
         * The geo buttons share the exit buttons' key rule.
         */
        @JvmStatic
        fun onGeoButtonKey(refreshers: List<*>, view: View, keyCode: Int, event: KeyEvent): Boolean =
            onExitButtonKey(refreshers, view, keyCode, event)

        @Suppress("UNCHECKED_CAST")
        private fun refreshAll(refreshers: List<*>) {
            // Entries that are not functions are skipped instead of failing the cast.
            refreshers.forEach { (it as? () -> Unit)?.invoke() }
        }

        /** The delayed voice command of the start intent (DispatchRunnable selector 1). */
        @JvmStatic
        fun handleSearchText(activity: ItvHomeActivity, text: String) {
            // The same dispatch as the posted voice command in
            // dispatchInitialVoiceCommandIfPresent, with an empty request id by default.
            VoiceCommandDispatcher.dispatch(activity, text, activity.intent.getStringExtra("request_id") ?: "", null)
        }

        /**
         * Forces a direct live launch on a fresh start, whatever the setting says.
         */
        const val EXTRA_DIRECT_LIVE_AFTER_START = "extra_direct_live_after_start"
        /**
         * Suppresses the setting-driven live launch and makes onCreate move focus to the first
         * menu entry.
         */
        const val EXTRA_SKIP_DIRECT_LIVE_ON_START = "extra_skip_direct_live_on_start"

        /**
         * One minute in milliseconds.
         */
        const val NOTICE_POLL_INTERVAL_MS = 60_000L
        /**
         * With the 1 s delay between tries, a poll lasts at most about 60 s.
         */
        private const val GEO_COMPLIANCE_NOTICE_CHECK_ATTEMPTS = 60
        /**
         * Used for the cross-screen label only while connected.
         */
        private val CROSS_SCREEN_ACTIVE_COLOR = Color.parseColor("#FFD54F")

        // 皮肤标识常量
        const val HOME_STYLE_ITV_GRID = "itv_grid"
        /**
         * Of these identifiers, only HOME_STYLE_ITV_GRID, declared just above, is read in this
         * class, in the gridTypes checks that enable cross-screen.
         */
        const val HOME_STYLE_IFUNSTV_GRID = "ifunstv_grid"
        const val HOME_STYLE_COREX_GRID = "corex_grid"
        const val HOME_STYLE_AURORA_GRID = "aurora_grid"
        const val HOME_STYLE_LOVE69_GRID = "love69_grid"
        const val HOME_STYLE_HTMAX_GRID = "htmax_grid"
        const val HOME_STYLE_IPTVPRO_GRID = "iptvpro_grid"
        const val HOME_STYLE_HAOYANG_GRID = "haoyang_grid"
        const val HOME_STYLE_NOVATV_GRID = "novatv_grid"
    }
}
