/*
 * Runs one of several suspend tasks, chosen by taskId, against a target that is cast to the type
 * that task expects. Ids 0 to 7 map to fixed tasks, and any other id loads live data. Three
 * helpers hold the longer work: filter options for a playlist fragment, an upgrade check, and a
 * cached-then-network live load. Each helper rethrows coroutine cancellation so that it never
 * counts as a failure. The upgrade check only logs other errors, while the filter and live loads
 * update state and then rethrow.
 */
package app.vod

import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle

import app.cache.ApiException
import app.helpers.AppUtils
import app.block.BlockReason
import app.common.ConfigPrefetchWorker
import app.common.FailedContent
import app.common.LaterClickListener
import app.common.LoadedContent
import app.belroria.UpgradePrompt
import app.common.UpgradePromptRecorder
import app.playback.LiveViewModel
import app.belroria.UpgradeInstallClickListener
import app.common.UpgradeSettings
import app.helpers.AppHelpers
import app.selfheal.SeparateVodSelfHealWorker
import app.watchdog.WatchdogWorker

import com.dralera.client.R
import com.dralera.client.ui.block.BlockingActivity
import com.dralera.client.ui.itv.CorexAfterSalesActivity
import com.dralera.client.ui.itv.CorexShareDeviceActivity
import com.dralera.client.ui.ktv.KtvActivity
import com.dralera.client.ui.vod.VodCategoryPlaylistFragment

import java.util.concurrent.CancellationException

import kotlin.jvm.internal.Ref

/**
 * Suspend blocks of several screens and workers; [taskId] selects the block run on [target].
 */
class BackgroundTaskCoroutine(private val target: Any, private val taskId: Int) : suspend () -> Any? {

    /**
     * If the target is not the type its id expects, the cast throws ClassCastException. Ids 1, 3
     * and 6 return Unit, and the others return whatever the called function returns.
     */
    override suspend fun invoke(): Any? =
        when (taskId) {
            0 -> loadFilterOptions(target as VodCategoryPlaylistFragment)

            1 -> {
                val activity = target as CorexAfterSalesActivity
                // The watchdog work finishes before renderConfig is called, because both run in
                // sequence in this coroutine.
                WatchdogWorker(AppUtils.getAppContainer(activity)).work()
                activity.renderConfig()
                Unit
            }

            2 -> (target as CorexShareDeviceActivity).loadSnapshot()

            3 -> {
                (target as WatchdogWorker).work()
                Unit
            }

            4 -> (target as SeparateVodSelfHealWorker).api.fetchStatus()

            5 -> checkUpgrade(target as UpgradePrompt)

            6 -> {
                (target as ConfigPrefetchWorker).block()
                Unit
            }

            7 -> AppUtils.getAppContainer(target as KtvActivity).apiClient.fetchKtvConfig()

            else -> loadLiveData(target as LiveViewModel)
        }

    /**
     * Stores the options on the fragment even when its UI is not refreshed. When the UI exists and
     * the fragment is not in home recommend mode, it rebuilds the chips and reapplies the filters.
     */
    private suspend fun loadFilterOptions(fragment: VodCategoryPlaylistFragment) {
        try {
            val context = fragment.requireContext()
            val options = AppUtils.getAppContainer(context).categoryRepository.loadVodFilterOptions(false, null)
            // Trims, drops blanks and removes duplicates: [" CN ", "", "US", "CN"] becomes ["CN",
            // "US"].
            fragment.regionCountries = options.regions.map { it.trim() }.filter { it.isNotEmpty() }.distinct()
            fragment.filterGenres = VodTitleFormatter.toFilterGenres(options.genres)
            fragment.filterOptionsLoaded = true
            // The chip and filter rebuilds are skipped while _b is null or in home recommend mode.
            // The loaded flag and fields still record the data.
            if (fragment._b != null && !fragment.isHomeRecommendMode) {
                fragment.rebuildRegionChips()
                fragment.rebuildTypeChips()
                fragment.applyHeaderModeVisibility()
                fragment.applyFilters(false)
            }
        } catch (e: Exception) {
            // Cancellation is rethrown before any logging or toast, so a cancelled load does not
            // show an error.
            if (e is CancellationException) throw e
            Log.w("VodCategoryPlaylist", "Failed to load VOD filter options", e)
            if (fragment._b != null) {
                Toast.makeText(
                    fragment.requireContext(),
                    fragment.getString(R.string.vod_error_load_failed),
                    Toast.LENGTH_LONG,
                ).show()
            }
            // The error is rethrown after the toast so the caller also sees the failure.
            throw e
        }
    }

    /**
     * Fetches the upgrade info. A forced upgrade opens the blocking screen; an optional one shows a
     * dialog with install and later buttons.
     */
    private suspend fun checkUpgrade(prompt: UpgradePrompt) {
        // The fetch is wrapped in a Result so that only cancellation escapes. Any other exception
        // goes to the onFailure log.
        val result = try {
            Result.success(AppUtils.getAppContainer(prompt.activity).apiService.fetchUpgradeInfo())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
        result.onSuccess { info ->
            val activity = prompt.activity
            // Nothing is shown once the activity is ending or not resumed, or after this prompt
            // has already been shown.
            if (activity.isFinishing || activity.isDestroyed || prompt.prompted ||
                !activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
            ) {
                return@onSuccess
            }
            // A missing version code or a blank APK URL ends the check silently.
            val versionCode = info.versionCode ?: return@onSuccess
            val apkUrl = info.apkUrl?.takeIf { it.isNotBlank() } ?: return@onSuccess
            // An upgrade without a valid normalized checksum is never offered.
            val sha256 = AppHelpers.normalizeSha256(info.apkSha256) ?: run {
                Log.w("OptionalUpgrade", "upgrade blocked: missing/invalid apkSha256")
                return@onSuccess
            }

            if (info.force) {
                // A forced upgrade returns either way. With allowForceUpgrade false, or with a
                // version not newer than the installed one, nothing is shown, not even the
                // optional dialog.
                if (prompt.allowForceUpgrade && versionCode > UpgradePrompt.currentVersionCode(activity)) {
                    val versionLabel =
                        info.versionName?.takeIf { it.isNotBlank() }?.let { "发现新版本 $it" } ?: "发现新版本"
                    // Records the prompt in the background with a 15 second limit. This path
                    // passes 0 as the last argument, and the optional path passes 1.
                    AppUtils.launchWithTimeout(activity, 15_000L) { UpgradePromptRecorder(activity, versionCode, null, 0)() }
                    BlockingActivity.start(
                        activity,
                        BlockReason.UPGRADE,
                        apkUrl,
                        sha256,
                        versionLabel,
                        info.releaseNotes?.trim().orEmpty(),
                    )
                    // The current activity is finished so the blocking screen replaces it.
                    activity.finish()
                }
                return@onSuccess
            }

            // An optional upgrade is offered only for a version code above the installed one.
            if (versionCode <= UpgradePrompt.currentVersionCode(activity)) return@onSuccess

            // Re-prompt unless this version was put off with "later" less than a day ago.
            val settings = UpgradeSettings(activity)
            val lastVersion = settings.prefs.getInt("optional_upgrade_prompted_version_code", 0)
            val lastAt = settings.prefs.getLong("optional_upgrade_prompted_at_ms", 0L)
            val lastDecision = settings.lastPromptDecision()
            val now = System.currentTimeMillis()
            // Example: last prompted version 120 and decision "later". If version 120 is seen
            // again 3 hours later, it is skipped. After 25 hours, or for version 121, the prompt
            // shows again.
            if (versionCode == lastVersion && lastDecision == "later" && now - lastAt < 86_400_000L) {
                return@onSuccess
            }

            // Mark as prompted before the dialog is shown.
            prompt.prompted = true
            // The prompt is recorded with 1 as the last argument, before the dialog exists.
            AppUtils.launchWithTimeout(activity, 15_000L) { UpgradePromptRecorder(activity, versionCode, null, 1)() }

            // Any dialog still open from an earlier prompt is closed before a new one is built.
            prompt.dialog?.dismiss()
            val view = LayoutInflater.from(activity).inflate(R.layout.dialog_upgrade, null, false)
            // Each lookup asserts non-null, so a layout without one of these ids throws
            // NullPointerException here.
            val titleView: TextView = view.findViewById<TextView>(R.id.u_title)!!
            val notesView: TextView = view.findViewById<TextView>(R.id.u_version)!!
            val progressBar: ProgressBar = view.findViewById<ProgressBar>(R.id.u_progress)!!
            val statusView: TextView = view.findViewById<TextView>(R.id.u_status)!!
            val laterFocus: View = view.findViewById<View>(R.id.u_later_focus)!!
            val installFocus: View = view.findViewById<View>(R.id.u_install_focus)!!
            val laterButton: TextView = view.findViewById<TextView>(R.id.u_later_btn)!!
            val installButton: TextView = view.findViewById<TextView>(R.id.u_install_btn)!!

            // True when the device is not a TV and has a touchscreen.
            val hasTouch = Ref.BooleanRef()
            val configuration = activity.resources.configuration
            hasTouch.element =
                (configuration.uiMode and Configuration.UI_MODE_TYPE_MASK) != Configuration.UI_MODE_TYPE_TELEVISION &&
                    configuration.touchscreen != Configuration.TOUCHSCREEN_NOTOUCH

            titleView.text = info.versionName?.takeIf { it.isNotBlank() }?.let { "发现新版本 $it" } ?: "发现新版本"
            notesView.text = info.releaseNotes?.trim().orEmpty()
            progressBar.visibility = View.GONE
            statusView.visibility = View.GONE

            val dialog = AlertDialog.Builder(activity, R.style.ThemeOverlay_UpgradeDialog)
                .setView(view)
                .setCancelable(false)
                .create()
            // The window background is made transparent so that only the inflated layout's own
            // background shows.
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            // A focused button shows its focus frame (not on touch devices).
            val focusListener = View.OnFocusChangeListener { button, hasFocus ->
                val frame = if (button === laterButton) laterFocus else installFocus
                frame.setBackgroundResource(if (hasFocus && !hasTouch.element) R.drawable.btn_bg else android.R.color.transparent)
            }
            laterButton.onFocusChangeListener = focusListener
            installButton.onFocusChangeListener = focusListener
            // Buttons take focus in touch mode only on remote devices, where the focus frames are
            // used.
            laterButton.isFocusableInTouchMode = !hasTouch.element
            installButton.isFocusableInTouchMode = !hasTouch.element
            // Both buttons start with their background and no focus frame. The frame appears only
            // through the focus listener.
            laterButton.setBackgroundResource(R.drawable.btn_bg)
            installButton.setBackgroundResource(R.drawable.btn_bg)
            laterFocus.setBackgroundResource(android.R.color.transparent)
            installFocus.setBackgroundResource(android.R.color.transparent)
            // A touch switches the dialog to touch mode: the focus frames go.
            view.setOnTouchListener { _, _ ->
                hasTouch.element = true
                laterFocus.setBackgroundResource(android.R.color.transparent)
                installFocus.setBackgroundResource(android.R.color.transparent)
                // Returning false leaves the touch unconsumed, so the buttons still receive their
                // clicks.
                false
            }
            // The later listener gets the dialog and the version code.
            laterButton.setOnClickListener(LaterClickListener(installButton, prompt, activity, versionCode, dialog))
            installButton.setOnClickListener(
                UpgradeInstallClickListener(
                    prompt, activity, apkUrl, sha256, versionCode,
                    titleView, progressBar, statusView, installButton, laterButton,
                ),
            )

            // The shared reference is cleared only if it still points at this dialog. A newer
            // dialog stored on the prompt is left in place.
            dialog.setOnDismissListener { if (prompt.dialog === dialog) prompt.dialog = null }
            prompt.dialog = dialog
            // On a remote the install button takes focus first.
            dialog.setOnShowListener {
                // The focus request is skipped on touch devices and when the activity is
                // finishing.
                if (!hasTouch.element && !activity.isFinishing) installButton.requestFocus()
            }
            dialog.show()
        }.onFailure { e ->
            Log.w("OptionalUpgrade", "upgradeCheck failed", e)
        }
    }

    /**
     * Shows cached data first unless content is already loaded, and then fetches the latest. Both
     * outcomes reset lineupState.
     */
    private suspend fun loadLiveData(viewModel: LiveViewModel) {
        val cached = viewModel.repository.loadCached()
        if (cached != null && viewModel.content.value !is LoadedContent) {
            viewModel.content.value = LoadedContent(cached)
        }
        val result = try {
            Result.success(viewModel.repository.fetchLatest())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
        result.onSuccess { live ->
            viewModel.content.value = LoadedContent(live)
            // Fresh data always replaces the content, including cached data shown a moment
            // earlier.
            viewModel.lineupState.value = null
        }.onFailure { e ->
            if (viewModel.content.value !is LoadedContent) {
                val code = (e as? ApiException)?.code
                viewModel.content.value = FailedContent(code, e.message ?: "拉取失败")
            }
            viewModel.lineupState.value = null
        }
        // On failure the error is rethrown after the state is updated. On success the fetched
        // value is discarded and the function returns Unit.
        result.getOrThrow()
    }
}
