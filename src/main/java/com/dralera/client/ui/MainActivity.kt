package com.dralera.client.ui

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.HorizontalScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.belroria.SettingsPrefs
import app.databinding.ClientMainBinding
import app.helpers.AppUtils
import app.login.BackPressHandler
import app.vod.UiActionCoroutine
import com.dralera.client.R
import com.dralera.client.ui.itv.ItvHomeActivity
import com.dralera.client.ui.live.LiveFragment
import com.dralera.client.ui.live.PlayerActivity
import com.dralera.client.ui.me.MeFragment
import com.dralera.client.ui.vod.VodCategoryPlaylistFragment
import com.dralera.client.ui.vod.VodFragment
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import model.BundleCategoriesSnapshot

/**
 * The menu screen of the Kotlin generation (also a home itself, started by the form login): a top bar of menus (live,
 * VOD home, one per VOD bundle, me, settings) over one fragment host (LiveFragment, VodFragment,
 * VodCategoryPlaylistFragment, MeFragment). The grid homes open it on a menu with the extras of [Companion]; with
 * [returnToItvHome] back leaves it for the home that opened it.
 */
class MainActivity : BaseActivity() {

    /** One menu of the top bar. */
    data class MainMenu(val title: String, val kind: Kind, val bundleId: Long? = null)

    enum class Kind { LIVE, VOD_HOME, VOD_BUNDLE, ME, SETTINGS }

    lateinit var binding: ClientMainBinding
    private val menus = ArrayList<MainMenu>()
    var selectedMenuIndex: Int = 0
        private set
    var returnToItvHome = false
    var returnToPlayerOnSettingsBack = false
    var preserveExternalSettingsPage = false
    private var pendingBundleId: Long? = null
    private var lastBackAtMs = 0L
    private var exitDialog: AlertDialog? = null
    private var vodMenusJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ClientMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        returnToItvHome = intent.getBooleanExtra(EXTRA_RETURN_TO_ITV_HOME, false)
        returnToPlayerOnSettingsBack = intent.getBooleanExtra(EXTRA_RETURN_TO_PLAYER_ON_SETTINGS_BACK, false)
        onBackPressedDispatcher.addCallback(this, BackPressHandler(8, this))

        menus.clear()
        menus += MainMenu(getString(R.string.itv_menu_live), Kind.LIVE)
        menus += MainMenu(getString(R.string.itv_menu_vod), Kind.VOD_HOME)
        menus += MainMenu(getString(R.string.itv_menu_me), Kind.ME)
        menus += MainMenu(getString(R.string.itv_menu_settings), Kind.SETTINGS)
        renderMenus()
        if (savedInstanceState == null) {
            openFromIntent(intent)
        } else {
            selectedMenuIndex = savedInstanceState.getInt(STATE_SELECTED_MENU, 0)
            val savedKind = savedInstanceState.getString(STATE_SELECTED_KIND)
            if (savedKind == Kind.VOD_BUNDLE.name) {
                pendingBundleId = savedInstanceState.getLong(STATE_SELECTED_BUNDLE, 0L)
                selectedMenuIndex = -1
            } else if (savedKind != null) {
                selectedMenuIndex = menus.indexOfFirst { it.kind.name == savedKind }.coerceAtLeast(0)
            }
            highlightMenu(selectedMenuIndex)
        }
        refreshVodMenus()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        returnToItvHome = intent.getBooleanExtra(EXTRA_RETURN_TO_ITV_HOME, returnToItvHome)
        returnToPlayerOnSettingsBack = intent.getBooleanExtra(EXTRA_RETURN_TO_PLAYER_ON_SETTINGS_BACK, false)
        openFromIntent(intent)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(STATE_SELECTED_MENU, selectedMenuIndex)
        val selectedMenu = menus.getOrNull(selectedMenuIndex)
        outState.putString(STATE_SELECTED_KIND, if (pendingBundleId != null) Kind.VOD_BUNDLE.name else selectedMenu?.kind?.name)
        outState.putLong(STATE_SELECTED_BUNDLE, pendingBundleId ?: selectedMenu?.bundleId ?: 0L)
    }

    override fun onDestroy() {
        exitDialog?.dismiss()
        super.onDestroy()
    }

    /** Loads the VOD bundles (cache first, then the server) into the menu, for the signed-in account only. */
    private fun refreshVodMenus() {
        vodMenusJob?.cancel()
        val accountKey = AppUtils.getAppContainer(this).prefs.currentAccountKey()
        vodMenusJob = lifecycleScope.launch {
            try {
                UiActionCoroutine(this@MainActivity, accountKey, 5).invoke()
            } catch (e: Exception) {
                // Reported by the loader (snackbar with a settings action); the cached menus stay.
            }
        }
    }

    /** The extras of the homes: settings, a bundle (optionally a category), a menu by title, the VOD home. */
    private fun openFromIntent(intent: Intent) {
        when {
            intent.getBooleanExtra(EXTRA_OPEN_SETTINGS_MENU, false) -> {
                preserveExternalSettingsPage = true
                selectMenu(menus.indexOfFirst { it.kind == Kind.SETTINGS })
                setTopChromeVisible(false)
            }
            intent.hasExtra(EXTRA_OPEN_VOD_BUNDLE_ID) -> {
                val bundleId = intent.getLongExtra(EXTRA_OPEN_VOD_BUNDLE_ID, 0L)
                val categoryId = if (intent.hasExtra(EXTRA_OPEN_VOD_CATEGORY_ID)) {
                    intent.getLongExtra(EXTRA_OPEN_VOD_CATEGORY_ID, 0L)
                } else {
                    null
                }
                openVodBundle(bundleId, categoryId)
            }
            intent.getStringExtra(EXTRA_OPEN_MENU_TARGET) != null -> {
                val target = intent.getStringExtra(EXTRA_OPEN_MENU_TARGET).orEmpty()
                val index = menus.indexOfFirst { it.title == target }
                if (intent.getBooleanExtra(EXTRA_OPEN_VOD_CATEGORY_PLAYLIST, false)) {
                    val bundleId = menus.getOrNull(index)?.bundleId
                    if (bundleId != null) {
                        openVodBundle(bundleId, null)
                    } else {
                        // A fallback category of the home (no bundle yet): the VOD home filtered by its name.
                        selectMenu(menus.indexOfFirst { it.kind == Kind.VOD_HOME }, target)
                    }
                } else {
                    selectMenu(if (index >= 0) index else 0)
                }
            }
            intent.getBooleanExtra(EXTRA_OPEN_VOD_HOME, false) -> selectMenu(menus.indexOfFirst { it.kind == Kind.VOD_HOME })
            else -> selectMenu(0)
        }
    }

    /** Opens a bundle: its VOD page, or straight into the category's playlist when [categoryId] is given. */
    private fun openVodBundle(bundleId: Long, categoryId: Long?) {
        pendingBundleId = null
        val index = menus.indexOfFirst { it.bundleId == bundleId }
        if (categoryId == null) {
            if (index >= 0) {
                selectMenu(index)
            } else {
                highlightMenu(-1)
                showFragment(VodFragment().apply { arguments = bundleOf("bundle_id" to bundleId) })
            }
            return
        }
        if (index >= 0) highlightMenu(index)
        selectedMenuIndex = index.coerceAtLeast(0)
        setTopChromeVisible(false)
        showFragment(
            VodCategoryPlaylistFragment().apply {
                arguments = bundleOf("bundle_id" to bundleId, "category_id" to categoryId)
            }
        )
    }

    fun selectMenu(index: Int) = selectMenu(index, null)

    private fun selectMenu(index: Int, initialFilter: String?) {
        val menu = menus.getOrNull(index) ?: menus.firstOrNull() ?: return
        pendingBundleId = null
        selectedMenuIndex = menus.indexOf(menu)
        highlightMenu(selectedMenuIndex)
        supportFragmentManager.popBackStackImmediate(null, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE)
        val fragment: Fragment = when (menu.kind) {
            Kind.LIVE -> LiveFragment()
            Kind.VOD_HOME -> VodFragment().apply {
                arguments = bundleOf("show_all_recommend_rows" to true).apply {
                    if (initialFilter != null) putString("initial_filter", initialFilter)
                }
            }
            Kind.VOD_BUNDLE -> VodFragment().apply {
                arguments = bundleOf("bundle_id" to (menu.bundleId ?: 0L), "bundle_title" to menu.title)
            }
            Kind.ME, Kind.SETTINGS -> MeFragment()
        }
        if (menu.kind != Kind.SETTINGS && menu.kind != Kind.ME) preserveExternalSettingsPage = false
        showFragment(fragment)
    }

    private fun showFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .setReorderingAllowed(true)
            .replace(R.id.main_fragment_host, fragment)
            .commitAllowingStateLoss()
    }

    fun currentFragmentInHost(): Fragment? = supportFragmentManager.findFragmentById(R.id.main_fragment_host)

    /** The VOD bundles as menus between the VOD home and "me", in their sort order; other menus keep their place. */
    fun applyVodMenus(bundles: List<BundleCategoriesSnapshot>) {
        if (isFinishing || isDestroyed) return
        val selected = menus.getOrNull(selectedMenuIndex)
        val bundleMenus = bundles
            .filter { it.id > 0L && it.name.isNotBlank() }
            .sortedBy { it.sortOrder }
            .map { MainMenu(it.name, Kind.VOD_BUNDLE, it.id) }
        val fixed = menus.filter { it.kind != Kind.VOD_BUNDLE }
        val insertAt = fixed.indexOfFirst { it.kind == Kind.VOD_HOME } + 1
        menus.clear()
        menus += fixed.take(insertAt)
        menus += bundleMenus
        menus += fixed.drop(insertAt)
        renderMenus()
        val pending = pendingBundleId
        val newIndex = if (pending != null) {
            menus.indexOfFirst { it.bundleId == pending }
        } else {
            menus.indexOfFirst { it.kind == selected?.kind && it.bundleId == selected.bundleId }
        }
        if (newIndex >= 0) pendingBundleId = null
        selectedMenuIndex = newIndex.coerceAtLeast(0)
        highlightMenu(selectedMenuIndex)
    }

    private fun renderMenus() {
        val row = binding.menuRow
        row.removeAllViews()
        menus.forEachIndexed { index, menu ->
            val tab = TextView(this).apply {
                text = menu.title
                textSize = 22f
                isFocusable = true
                isClickable = true
                setPadding(28, 12, 28, 12)
                setTextColor(getColor(R.color.itv_text_secondary))
                setOnClickListener { selectMenu(index) }
                setOnFocusChangeListener { view, hasFocus ->
                    if (hasFocus) scrollChipRow(row, this@MainActivity)
                    (view as TextView).setTextColor(
                        getColor(if (hasFocus || index == selectedMenuIndex) R.color.itv_text_primary else R.color.itv_text_secondary)
                    )
                }
            }
            row.addView(tab)
        }
    }

    private fun highlightMenu(index: Int) {
        val row = binding.menuRow
        for (i in 0 until row.childCount) {
            val tab = row.getChildAt(i) as? TextView ?: continue
            tab.isSelected = i == index
            tab.setTextColor(getColor(if (i == index) R.color.itv_text_primary else R.color.itv_text_secondary))
        }
    }

    /** Focuses the selected menu of the top bar (the fragments hand focus back up to it). */
    fun focusBottomMenu() {
        setTopChromeVisible(true)
        binding.menuRow.getChildAt(selectedMenuIndex.coerceAtLeast(0))?.requestFocus()
    }

    fun setTopChromeVisible(visible: Boolean) {
        binding.topChrome.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setTopChromeVisibleAnimated(visible: Boolean) {
        val chrome = binding.topChrome
        chrome.animate().cancel()
        if (visible) {
            chrome.alpha = 0f
            chrome.visibility = View.VISIBLE
            chrome.animate().alpha(1f).setDuration(180L).start()
        } else {
            chrome.animate().alpha(0f).setDuration(180L).withEndAction {
                chrome.visibility = View.GONE
                chrome.alpha = 1f
            }.start()
        }
    }

    /** The category playlist draws to the bottom edge: the host's bottom padding goes while it shows. */
    fun setCategoryPlaylistBottomPaddingZero(zero: Boolean) {
        val host = binding.fragmentHost
        host.setPadding(host.paddingLeft, host.paddingTop, host.paddingRight, if (zero) 0 else hostBottomPadding())
    }

    private fun hostBottomPadding(): Int = (16 * resources.displayMetrics.density).toInt()

    /** The mask that hides the switch between a bundle page and its category playlist. */
    fun hideCategoryTransitionMask(hide: Boolean) {
        binding.categoryTransitionMask.visibility = if (hide) View.GONE else View.VISIBLE
    }

    /** On a touch screen without a remote the fragments use touch focus; a remote (or TV) keeps D-pad focus. */
    fun isRemoteFocusModeForTouchEnabled(): Boolean =
        !packageManager.hasSystemFeature("android.hardware.touchscreen") ||
            packageManager.hasSystemFeature("android.software.leanback")

    fun openSettings() {
        selectMenu(menus.indexOfFirst { it.kind == Kind.SETTINGS })
    }

    /** Back from the settings the player opened: the player comes back on the remembered channel. */
    fun resumePlayerFromSettingsBack() {
        val channelId = getSharedPreferences("live_channel_memory", Context.MODE_PRIVATE).getLong("last_channel_id", 0L)
        startActivity(
            Intent(this, PlayerActivity::class.java)
                .putExtra("kind", "channel")
                .putExtra("id", channelId)
                .putExtra("return_to_itv_home", returnToItvHome)
        )
    }

    /**
     * Back at the top of the menus: the exit confirmation when enabled, else a second press within 1.5 s leaves
     * (the first shows a hint). A home under this screen is shown again.
     */
    fun handleExitBackRequest() {
        if (isFinishing || isDestroyed) return
        if (SettingsPrefs.isExitConfirm(this)) {
            if (exitDialog?.isShowing == true) return
            exitDialog = AlertDialog.Builder(this)
                .setTitle(R.string.itv_exit_dialog_title)
                .setMessage(AppUtils.buildAccountInfoText(this, "\u3000".repeat(5)))
                .setPositiveButton(R.string.itv_exit_dialog_positive) { _, _ -> exitApp() }
                .setNegativeButton(R.string.itv_exit_dialog_negative, null)
                .create()
            exitDialog?.setOnShowListener { dialog -> onDialogShown(this, dialog) }
            exitDialog?.show()
            return
        }
        val now = SystemClock.elapsedRealtime()
        if (now - lastBackAtMs <= 1_500L) {
            exitApp()
        } else {
            lastBackAtMs = now
            Toast.makeText(this, R.string.itv_exit_press_again, Toast.LENGTH_SHORT).show()
        }
    }

    private fun exitApp() {
        if (returnToItvHome && isTaskRoot) startActivity(Intent(this, ItvHomeActivity::class.java))
        finishAffinity()
    }

    companion object {
        // app/ui/search's ViewRunnable kind 8 names this for this screen.
        /** A view of the main screen posted to take focus once laid out. */
        @JvmStatic
        fun onMainViewPosted(view: View) {
            view.requestFocus()
        }

        // FocusRefreshAction's / FocusStyleListener's case 1: a geo notice button, the homes' rule
        @JvmStatic
        @JvmName("applyGeoDialogButtonFocusStyle\$refreshBackground\$143")
        fun refreshGeoButtonBackground(button: Button, focusBg: android.graphics.drawable.GradientDrawable) =
            ItvHomeActivity.refreshGeoButtonBackground(button, focusBg)

        @JvmStatic
        fun onGeoButtonFocusChange(button: Button, focusBg: android.graphics.drawable.GradientDrawable, view: View, hasFocus: Boolean) =
            ItvHomeActivity.onGeoButtonFocusChange(button, focusBg, view, hasFocus)

        // FocusStyleTask's case for this screen (the exit dialog's button highlight)
        @JvmStatic
        fun refreshExitConfirmButton(button: Button) = button.setBackgroundResource(
            if (!button.isPressed && (!button.isFocused || button.isInTouchMode)) android.R.color.transparent
            else com.dralera.client.R.drawable.exit_dialog_button_focused
        )

        // ActionRunnable 6 and 7 (the dispatcher shared with the detail's episode ranges)
        @JvmStatic
        fun focusChildAt(group: ViewGroup, index: Int, @Suppress("UNUSED_PARAMETER") activity: MainActivity) {
            group.getChildAt(index)?.requestFocus()
        }

        @JvmStatic
        fun applySelection(activity: MainActivity, initialFilter: String?, index: Int) = activity.selectMenu(index, initialFilter)

        const val EXTRA_OPEN_MENU_TARGET = "extra_open_menu_target"
        const val EXTRA_OPEN_VOD_CATEGORY_PLAYLIST = "extra_open_vod_category_playlist"
        const val EXTRA_OPEN_VOD_BUNDLE_ID = "extra_open_vod_bundle_id"
        const val EXTRA_OPEN_VOD_CATEGORY_ID = "extra_open_vod_category_id"
        const val EXTRA_OPEN_VOD_HOME = "extra_open_vod_home"
        const val EXTRA_OPEN_SETTINGS_MENU = "extra_open_settings_menu"
        const val EXTRA_RETURN_TO_ITV_HOME = "extra_return_to_itv_home"
        const val EXTRA_RETURN_TO_PLAYER_ON_SETTINGS_BACK = "extra_return_to_player_on_settings_back"
        private const val STATE_SELECTED_MENU = "selected_menu"
        private const val STATE_SELECTED_KIND = "selected_menu_kind"
        private const val STATE_SELECTED_BUNDLE = "selected_menu_bundle"

        // The two-button dialog's handlers that app/login's Mode*Listener and StatusClickListener name for
        // this screen (as the login form's).
        @JvmStatic
        fun onModeShow(
            activity: MainActivity, primary: TextView, secondary: TextView, touchInputMode: kotlin.jvm.internal.Ref.BooleanRef,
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
        fun onModeClick(installButton: TextView, activity: MainActivity, index: Int, dialog: androidx.appcompat.app.AlertDialog, view: View?) =
            com.dralera.client.ui.login.LoginActivity.onModeClick(installButton, activity, index, dialog, view)

        @JvmStatic
        fun onStatusClick(
            activity: MainActivity, apkUrl: String, sha256: String, versionCode: Int, titleView: TextView,
            progressBar: android.widget.ProgressBar, statusView: TextView, primary: TextView, secondary: TextView, view: View?,
        ) = com.dralera.client.ui.login.LoginActivity.onStatusClick(activity, apkUrl, sha256, versionCode, titleView, progressBar, statusView, primary, secondary, view)

        /** The exit dialog is shown: its buttons keep the app's focus style and the confirm button takes focus. */
        @JvmStatic
        fun onDialogShown(activity: MainActivity, dialog: DialogInterface) {
            val alert = dialog as? AlertDialog ?: return
            val buttons = listOfNotNull(alert.getButton(DialogInterface.BUTTON_POSITIVE), alert.getButton(DialogInterface.BUTTON_NEGATIVE))
            val refreshers = ArrayList<() -> Unit>()
            for (button in buttons) {
                button.isAllCaps = false
                refreshers += applyButtonFocusStyle(activity, button)
                button.setOnTouchListener { view, event -> onExitButtonTouch(refreshers, view, event) }
                button.setOnKeyListener { view, keyCode, event -> onExitButtonKey(refreshers, view, keyCode, event) }
            }
            buttons.firstOrNull()?.requestFocus()
        }

        @JvmStatic
        fun onDialogShow(dialog: AlertDialog, activity: MainActivity, @Suppress("UNUSED_PARAMETER") d: DialogInterface) =
            onDialogShown(activity, dialog)

        private fun applyButtonFocusStyle(activity: MainActivity, button: Button): () -> Unit {
            button.isFocusable = true
            button.isFocusableInTouchMode = true
            val refresh = {
                val active = button.isPressed || (button.isFocused && !button.isInTouchMode)
                button.setBackgroundResource(if (active) R.drawable.exit_dialog_button_focused else android.R.color.transparent)
            }
            button.setOnFocusChangeListener { _, _ -> refresh() }
            refresh()
            return refresh
        }

        /** The dialog buttons of this screen behave as the ITV home's (ItvTouchListener/ItvKeyListener name both). */
        @JvmStatic
        fun onExitButtonTouch(refreshers: List<*>, view: View, event: MotionEvent): Boolean =
            ItvHomeActivity.onExitButtonTouch(refreshers, view, event)

        @JvmStatic
        fun onGeoButtonTouch(refreshers: List<*>, view: View, event: MotionEvent): Boolean =
            ItvHomeActivity.onGeoButtonTouch(refreshers, view, event)

        @JvmStatic
        fun onExitButtonKey(refreshers: List<*>, view: View, keyCode: Int, event: KeyEvent): Boolean =
            ItvHomeActivity.onExitButtonKey(refreshers, view, keyCode, event)

        @JvmStatic
        fun onGeoButtonKey(refreshers: List<*>, view: View, keyCode: Int, event: KeyEvent): Boolean =
            ItvHomeActivity.onGeoButtonKey(refreshers, view, keyCode, event)

        /** A menu option chose a page (DispatchRunnable selector 6): it replaces the host's page. */
        @JvmStatic
        fun onOptionSelected(activity: MainActivity, fragment: Fragment) {
            if (activity.isFinishing || activity.isDestroyed) return
            activity.showFragment(fragment)
        }

        /** The VOD bundles arrived as a plain list (DispatchRunnable selector 4): they become the menus. */
        @JvmStatic
        fun applyStreamList(dataset: java.util.ArrayList<*>, activity: MainActivity) {
            activity.applyVodMenus(dataset.filterIsInstance<BundleCategoriesSnapshot>())
        }

        /** Keeps the focused chip of a row in view: the row's horizontal scroller follows the focus. */
        @JvmStatic
        fun scrollChipRow(row: ViewGroup, @Suppress("UNUSED_PARAMETER") activity: MainActivity) {
            val scroller = row.parent as? HorizontalScrollView ?: return
            val focused = row.focusedChild ?: return
            val target = focused.left - (scroller.width - focused.width) / 2
            scroller.smoothScrollTo(target.coerceAtLeast(0), 0)
        }
    }
}
