package com.dralera.client.ui.login

import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.content.DialogInterface
import android.view.MotionEvent
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import api.ApiClient
import app.belroria.UpgradeController
import app.common.UpgradeSettings
import app.data.EnvConfig
import app.helpers.AppHelpers
import app.login.EnvSpinnerListener
import app.login.ModeClickListener
import app.login.ModeDismissListener
import app.login.ModeRunnable
import app.login.ModeShowListener
import app.login.ModeTouchListener
import app.login.StatusClickListener
import app.login.notifyOptional
import kotlin.jvm.internal.Ref
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.lifecycleScope
import api.UpgradePolicy
import app.belroria.EpgLoading
import app.belroria.EpgState
import app.belroria.ResultError
import app.belroria.ResultSuccess
import app.block.BlockReason
import app.block.BlockingNavigator
import app.cache.ApiException
import app.cache.ChannelGroup
import app.cache.PlaylistCache
import app.data.AppPreferences
import app.databinding.LoginBinding
import app.helpers.AppUtils
import app.login.LoginCodeAction
import app.login.aboutUsRenderer
import app.login.LoginStep
import app.login.LoginTextWatcher
import app.login.LoginViewModel
import app.login.LoginViewModelInit
import app.login.TabSelectListener
import app.login.TrialEmailAction
import app.login.ViewModelLambda
import app.login.loginDataCheck
import app.login.redirectToActivity
import app.login.resolveVodFlagWithCache
import app.login.runUserUiUpdate
import app.login.startedCollectStep
import com.dralera.client.R
import com.dralera.client.ui.BaseActivity
import com.dralera.client.ui.MainActivity
import com.dralera.client.ui.block.BlockingActivity
import com.dralera.client.ui.live.PlayerActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import model.Channel
import target.LiveTarget

/**
 * The form launcher: sign-in by account and password, by an emailed code, by the code under a QR, or a trial by
 * email. A signed-in account with a running subscription goes to [MainActivity] ([goMain]), or straight to live
 * playback when the settings ask for it (RedirectToActivityCoroutine); an ended one to the blocking screen.
 */
class LoginActivity : BaseActivity() {
    lateinit var binding: LoginBinding
    lateinit var store: AppPreferences
    lateinit var playlistCache: PlaylistCache

    private val loginViewModel: LoginViewModel by ViewModelLazy(
        LoginViewModel::class,
        { ViewModelLambda(this, 0).invoke() as ViewModelStore },
        { LoginViewModelInit(this, 2).invoke() as ViewModelProvider.Factory },
        { ViewModelLambda(this, 1).invoke() as CreationExtras },
    )

    @JvmField var otherGroups: List<ChannelGroup> = emptyList()
    @JvmField var trialEmailSubmissionInFlight = false
    @JvmField var registrationSuccessDialogShowing = false
    @JvmField var emailCodeSent = false
    @JvmField var referralTextAdjusting = false
    @JvmField var trialEmailCodeSent = false
    @JvmField var trialEmailCodeTarget = ""
    @JvmField var trialEmailCodeDraft = ""
    @JvmField var pendingTrialEmailRequest: String? = null
    @JvmField var emailActionState = LoginStep.IDLE
    @JvmField var subscriptionExpiredDetected = false
    @JvmField val noticeHandler = Handler(Looper.getMainLooper())
    @JvmField val trialEmailCodeExpiryRunnable = Runnable {
        trialEmailCodeSent = false
        store.setTrialEmailSent(false)
        updatePrimaryActionLabel()
    }

    /** The selected sign-in mode: 0 account, 1 email code, 2 QR code, 3 trial. */
    private var mode = 0
    private var signingIn = false

    fun getVm(): LoginViewModel = loginViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val container = AppUtils.getAppContainer(this)
        store = container.appPreferences
        playlistCache = container.playlistCache
        for (title in intArrayOf(R.string.kt_login_tab_account, R.string.kt_login_tab_email, R.string.kt_login_tab_qr, R.string.kt_login_tab_trial)) {
            binding.modeTabs.addTab(binding.modeTabs.newTab().setText(title))
        }
        binding.modeTabs.addOnTabSelectedListener(TabSelectListener(this, 0))
        binding.emailInput.addTextChangedListener(LoginTextWatcher(this, 0))
        binding.accountInput.addTextChangedListener(LoginTextWatcher(this, 1))
        binding.referralInput.addTextChangedListener(LoginTextWatcher(this, 2))
        binding.trialEmailInput.addTextChangedListener(LoginTextWatcher(this, 3))
        binding.trialEmailCodeInput.addTextChangedListener(LoginTextWatcher(this, 4))
        binding.primaryAction.setOnClickListener { onPrimaryAction() }
        binding.secondaryAction.setOnClickListener { onSendCode() }
        binding.accountInput.setText(store.getUsername().orEmpty())
        store.getEmail()?.let { binding.emailInput.setText(it) }
        updateModeButtons(0)
        updateLoginPanelTitle(0)
        updatePrimaryActionLabel()
        lifecycleScope.launch(block = startedCollectStep(this))
        lifecycleScope.launch { runCatching { runUserUiUpdate(this@LoginActivity, 0) } }
        lifecycleScope.launch { runUserUiUpdate(this@LoginActivity, 1) }
        // The server's config (its geo notice "cn" and the contact line among others), as the TV launcher's start
        // fetches it; the contact line renders once it has ended
        lifecycleScope.launch {
            runCatching { container.api.getConfig(Build.MODEL ?: "android", Build.VERSION.RELEASE ?: "?") }
                .onFailure { if (it is CancellationException) throw it }
            aboutUsRenderer()
        }
        setUpEnvPicker()
        if (store.isLoggedIn()) lifecycleScope.launch { onSignedIn() }
    }

    override fun onDestroy() {
        noticeHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    // --- the form ---

    fun getTrialEmailInput(): EditText = binding.trialEmailInput

    fun getTrialEmailCodeInput(): EditText = binding.trialEmailCodeInput

    fun updateModeButtons(position: Int) {
        mode = position
        binding.accountInput.visibility = if (position == 0) View.VISIBLE else View.GONE
        binding.passwordInput.visibility = if (position == 0) View.VISIBLE else View.GONE
        binding.emailInput.visibility = if (position == 1) View.VISIBLE else View.GONE
        binding.codeInput.visibility = if (position == 1 || position == 2) View.VISIBLE else View.GONE
        binding.qrImage.visibility = if (position == 2) View.VISIBLE else View.GONE
        binding.trialEmailInput.visibility = if (position == 3) View.VISIBLE else View.GONE
        binding.trialEmailCodeInput.visibility = if (position == 3 && trialEmailCodeSent) View.VISIBLE else View.GONE
        binding.referralInput.visibility = if (position == 3) View.VISIBLE else View.GONE
        binding.secondaryAction.visibility = if (position == 1) View.VISIBLE else View.GONE
        binding.statusText.text = if (position == 2) getString(R.string.kt_login_qr_hint) else ""
    }

    fun updateLoginPanelTitle(position: Int) {
        binding.panelTitle.setText(
            when (position) {
                1 -> R.string.kt_login_tab_email
                2 -> R.string.kt_login_tab_qr
                3 -> R.string.kt_login_tab_trial
                else -> R.string.kt_login_tab_account
            },
        )
    }

    fun updatePrimaryActionLabel() {
        binding.primaryAction.setText(
            when {
                mode == 1 && emailCodeSent -> R.string.kt_login_confirm
                mode == 1 -> R.string.kt_login_send_code
                mode == 3 && trialEmailCodeSent -> R.string.kt_login_verify
                mode == 3 -> R.string.kt_login_send_code
                else -> R.string.kt_login_confirm
            },
        )
        binding.primaryAction.isEnabled = !signingIn && !trialEmailSubmissionInFlight
    }

    /** Referral codes are upper case without blanks. */
    fun normalizeReferralCode(text: String): String = text.filterNot { it.isWhitespace() }.uppercase()

    private fun onPrimaryAction() {
        when (mode) {
            0 -> {
                val user = binding.accountInput.text.toString().trim()
                val pass = binding.passwordInput.text.toString()
                if (user.isEmpty() || pass.isEmpty()) {
                    binding.statusText.setText(R.string.kt_login_missing_credentials)
                    return
                }
                store.setUsername(user)
                store.setPassword(pass)
                loginViewModel.mutableState.value = EpgLoading
                lifecycleScope.launch {
                    runCatching { loginViewModel.auth.login(user, pass, Build.MODEL ?: "android", Build.VERSION.RELEASE ?: "?") }
                        .onSuccess {
                            loginViewModel.user = it
                            loginViewModel.mutableState.value = ResultSuccess(it)
                        }
                        .onFailure { if (it is CancellationException) throw it; loginViewModel.mutableState.value = loginViewModel.mapLoginError(it) }
                }
            }
            1 -> if (!emailCodeSent) onSendCode() else {
                TrialEmailAction(this, binding.emailInput.text.toString().trim(), 2).invoke(binding.codeInput.text.toString().trim())
            }
            2 -> LoginCodeAction(this, 3).invoke(binding.codeInput.text.toString().trim())
            else -> {
                val email = binding.trialEmailInput.text.toString().trim()
                if (email.isEmpty()) return
                // The trial's first step passes the human-verification challenge; its pass goes on (hvPass)
                if (!trialEmailCodeSent) app.helpers.AppHelpers.showChallengeDialog(this, lifecycleScope, "trial") { LoginCodeAction(this, 1).invoke(it) }
                else doTrial(trialEmailCodeDraft.trim())
            }
        }
    }

    private fun onSendCode() {
        val email = binding.emailInput.text.toString().trim()
        if (email.isEmpty()) return
        store.setEmail(email)
        // The code mail goes with the pass of the human-verification challenge (hvPass), as the trial's does.
        app.helpers.AppHelpers.showChallengeDialog(this, lifecycleScope, "login") {
            emailCodeSent = true
            TrialEmailAction(this, email, 3).invoke(it)
            updatePrimaryActionLabel()
        }
    }

    /** Mails a password reset code for the form's email (the recovery of a forgotten password). */
    fun doEmailRecover(humanCheck: String) {
        val email = binding.emailInput.text.toString().trim()
        if (email.isEmpty()) return
        TrialEmailAction(this, email, 0).invoke(humanCheck)
    }

    /** The trial: first mails a code to the trial email, then signs in with the typed code. */
    fun doTrial(code: String) {
        val email = binding.trialEmailInput.text.toString().trim()
        if (!trialEmailCodeSent) {
            trialEmailCodeSent = true
            trialEmailCodeTarget = email
            store.setTrialEmailSent(true)
            store.setTrialEmailExpiry(System.currentTimeMillis() + TRIAL_CODE_VALID_MS)
            noticeHandler.postDelayed(trialEmailCodeExpiryRunnable, TRIAL_CODE_VALID_MS)
            TrialEmailAction(this, email, 1).invoke(code)
            binding.trialEmailCodeInput.visibility = View.VISIBLE
        } else if (code.isNotEmpty()) {
            trialEmailSubmissionInFlight = true
            TrialEmailAction(this, email, 2).invoke(code)
        }
        updatePrimaryActionLabel()
    }

    fun startTrialEmailSending() {
        trialEmailSubmissionInFlight = true
        updatePrimaryActionLabel()
    }

    /** Asks for the code mailed to [email]; the typed code goes to [onCode]. */
    fun showVerifyEmailDialog(email: String, onCode: (String) -> Any?) {
        val input = EditText(this)
        input.setHint(R.string.kt_login_code_hint)
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.kt_login_verify_email_title, email))
            .setView(input)
            .setPositiveButton(R.string.kt_login_verify) { dialog, _ ->
                dialog.dismiss()
                val code = input.text.toString().trim()
                if (code.isNotEmpty()) onCode(code)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /** The view model's state: loading, a result, or an error (collected while started). */
    fun renderLoginState(event: EpgState?) {
        when (event) {
            is EpgLoading -> {
                signingIn = true
                binding.progress.visibility = View.VISIBLE
                binding.statusText.text = ""
            }
            is ResultSuccess -> {
                signingIn = false
                trialEmailSubmissionInFlight = false
                binding.progress.visibility = View.GONE
                if (loginViewModel.user != null || store.isLoggedIn() && event.data == Unit && mode >= 2) {
                    lifecycleScope.launch { onSignedIn() }
                } else {
                    binding.statusText.setText(R.string.kt_login_code_sent)
                }
            }
            is ResultError -> {
                signingIn = false
                binding.progress.visibility = View.GONE
                binding.statusText.text = event.message
            }
            else -> binding.progress.visibility = View.GONE
        }
        updatePrimaryActionLabel()
    }

    /** After a sign-in: an ended subscription blocks, a running one goes on. */
    private suspend fun onSignedIn() {
        // The view model ends a code sign-in by clearing the previous session; the new token is the reply's.
        loginViewModel.user?.token?.let { if (!store.isLoggedIn()) store.setToken(it) }
        val expired = try {
            val expireAt = AppUtils.getAppContainer(this).apiService.fetchAccount().expireAt ?: 0L
            expireAt <= System.currentTimeMillis()
        } catch (e: ApiException) {
            e.statusCode == 4013 || store.getExpireAt() <= System.currentTimeMillis()
        } catch (e: java.io.IOException) {
            store.getExpireAt() <= System.currentTimeMillis()
        }
        if (expired || subscriptionExpiredDetected) {
            BlockingNavigator.open(BlockingActivity.Companion, this, BlockReason.EXPIRED)
            finish()
            return
        }
        store.setSubscriptionLocked(false)
        playlistCache.clear()
        AppUtils.getAppContainer(this).sessionManager.start()
        goMain()
    }

    fun goMain() {
        lifecycleScope.launch { redirectToActivity(this@LoginActivity, MainActivity::class.java) }
    }

    // --- content checks ---

    suspend fun loadLiveOnlyPlayback() {
        playlistCache.setOnlyLivePlayback(AppUtils.getAppContainer(this).apiService.fetchLiveOnlyPlayback())
    }

    suspend fun loadOtherGroups() {
        otherGroups = AppUtils.getAppContainer(this).apiService.fetchChannelGroups()
        playlistCache.setGroups(otherGroups)
    }

    /**
     * Direct live: plays the default channel of the account's lineup; false when there is none (or [direct] is
     * false and the account has more than live channels).
     */
    suspend fun startLiveOnlyPlaybackFromLogin(direct: Boolean): Boolean {
        val hasContent = runCatching { loginDataCheck() }.onFailure { if (it is CancellationException) throw it }.getOrDefault(false)
        if (!hasContent) return false
        val liveOnly = playlistCache.getOnlyLivePlayback()
        if (!direct && liveOnly.isEmpty()) return false
        val channels = liveOnly.ifEmpty { otherGroups.flatMap { it.items } }
        val channel = pickDefaultChannel(this, channels) ?: return false
        app.playback.PlayerLauncher.start(
            PlayerActivity.Companion, this, LiveTarget(channel.id), channel.name, null,
            null, false, null, false, 0L, null, false, null, null, null, null, null, 0x1fff0,
        )
        return true
    }

    suspend fun resolveVodDisplayContentFlagFromApi(): Boolean =
        AppUtils.getAppContainer(this).apiService.fetchVodDisplayFlag().enabled

    suspend fun resolveVodDisplayContentFlagWithCache(): Boolean? = resolveVodFlagWithCache()

    fun renderAboutUs() {
        val contact = com.dralera.client.ui.itv.CorexAfterSalesActivity.resolveContactUs()
        binding.aboutText.text = contact
        binding.aboutText.visibility = if (contact.isEmpty()) View.GONE else View.VISIBLE
    }

    fun renderSystemNoticeMarquee(notices: List<model.SystemNotice>) {
        val text = notices.sortedBy { it.sortOrder }.mapNotNull { it.content?.trim()?.takeIf(String::isNotEmpty) }
            .joinToString("    ")
        binding.noticeMarquee.text = text
        binding.noticeMarquee.visibility = if (text.isEmpty()) View.GONE else View.VISIBLE
        binding.noticeMarquee.isSelected = text.isNotEmpty()
    }

    /** A version below the policy's minimum may not sign in: the upgrade screen takes over with the package of upgrade/info. */
    suspend fun handleUpgradePolicy(policy: UpgradePolicy) {
        val current = runCatching {
            @Suppress("DEPRECATION")
            packageManager.getPackageInfo(packageName, 0).versionCode
        }.getOrDefault(0)
        if (policy.minVersionCode > 0 && current < policy.minVersionCode) {
            Toast.makeText(this, policy.message ?: getString(R.string.kt_login_upgrade_required), Toast.LENGTH_LONG).show()
            val info = runCatching { AppUtils.getAppContainer(this).apiService.fetchUpgradeInfo() }.getOrNull()
            BlockingActivity.start(this, BlockReason.UPGRADE, info?.apkUrl, AppHelpers.normalizeSha256(info?.apkSha256),
                getString(R.string.kt_login_upgrade_offer, info?.versionName.orEmpty()).trim(), info?.releaseNotes ?: policy.message)
            finish()
        } else if (policy.latestVersionCode > current) {
            lifecycleScope.launch { offerOptionalUpgrade(policy.latestVersionCode) }
        }
    }

    // --- the optional upgrade offer (a newer version that the policy does not force) ---

    @JvmField var optionalUpgradeDialog: AlertDialog? = null

    /** Offered again only a day after "later" for the same version; the offer is told to the server ("optional"). */
    private suspend fun offerOptionalUpgrade(versionCode: Int) {
        val settings = UpgradeSettings(this)
        val putOff = settings.prefs.getInt(UpgradeSettings.KEY_VERSION, 0) == versionCode &&
            settings.lastPromptDecision() == "later" &&
            System.currentTimeMillis() - settings.prefs.getLong(UpgradeSettings.KEY_AT, 0L) < 86_400_000L
        if (putOff || optionalUpgradeDialog != null) return
        val info = runCatching { AppUtils.getAppContainer(this).apiService.fetchUpgradeInfo() }.getOrNull() ?: return
        val apkUrl = info.apkUrl?.takeIf { it.isNotBlank() } ?: return
        val sha256 = AppHelpers.normalizeSha256(info.apkSha256) ?: return
        if (isFinishing || isDestroyed) return
        settings.record(versionCode, "prompted")
        notifyOptional(this, versionCode)
        showOptionalUpgradeDialog(info.versionName, info.releaseNotes, apkUrl, sha256, versionCode)
    }

    fun showOptionalUpgradeDialog(versionName: String?, notes: String?, apkUrl: String, sha256: String, versionCode: Int) {
        val view = layoutInflater.inflate(R.layout.dialog_upgrade, null, false)!!
        val titleView = view.findViewById<TextView>(R.id.u_title)!!
        val progressBar = view.findViewById<ProgressBar>(R.id.u_progress)!!
        val statusView = view.findViewById<TextView>(R.id.u_status)!!
        val laterFocus = view.findViewById<View>(R.id.u_later_focus)!!
        val installFocus = view.findViewById<View>(R.id.u_install_focus)!!
        val laterButton = view.findViewById<TextView>(R.id.u_later_btn)!!
        val installButton = view.findViewById<TextView>(R.id.u_install_btn)!!
        titleView.text = getString(R.string.kt_login_upgrade_offer, versionName.orEmpty())
        view.findViewById<TextView>(R.id.u_version)!!.text = notes?.trim().orEmpty()
        val touchInputMode = Ref.BooleanRef()
        val dialog = AlertDialog.Builder(this, R.style.ThemeOverlay_UpgradeDialog).setView(view).setCancelable(false).create()
        view.setOnTouchListener(ModeTouchListener(touchInputMode, installButton, laterButton, installFocus, laterFocus, 0))
        laterButton.setOnClickListener(ModeClickListener(installButton, this, versionCode, dialog, 0))
        installButton.setOnClickListener(
            StatusClickListener(this, apkUrl, sha256, versionCode, titleView, progressBar, statusView, installButton, laterButton, 0),
        )
        dialog.setOnShowListener(ModeShowListener(this, installButton, laterButton, touchInputMode, dialog, installFocus, laterFocus, 0))
        dialog.setOnDismissListener(ModeDismissListener(0, this))
        optionalUpgradeDialog = dialog
        dialog.show()
    }

    // --- the server picker ---

    /** The picker shows when there is more than one server; the saved choice is selected without acting on it. */
    private fun setUpEnvPicker() {
        val envs = ArrayList(ApiClient.envs(this))
        if (envs.size < 2) return
        binding.envSpinner.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, envs)
        val skipFirst = Ref.BooleanRef().apply { element = true }
        binding.envSpinner.setSelection(store.preferences.getInt("env_index", 0).coerceIn(0, envs.size - 1), false)
        binding.envSpinner.onItemSelectedListener = EnvSpinnerListener(this, skipFirst, envs)
        binding.envSpinner.visibility = View.VISIBLE
    }

    fun showEnv(env: EnvConfig) {
        binding.statusText.text = getString(R.string.kt_login_env_applied, env.url.ifBlank { env.altUrl.ifBlank { env.epgUrl } })
    }

    companion object {
        private const val TRIAL_CODE_VALID_MS = 10 * 60 * 1000L

        // app.billing.DialogClickListener's default case (an input dialog's confirm hands its trimmed text on)
        @JvmStatic
        fun onInputConfirmed(input: EditText, activity: LoginActivity, onText: (String) -> Any?, dialog: android.content.DialogInterface, which: Int) {
            dialog.dismiss()
            val text = input.text.toString().trim()
            if (text.isNotEmpty()) onText(text)
        }

        // The two-button dialogs (the optional upgrade offer) of the form, the main screen and the player
        // (app/login Mode*Listener, StatusClickListener).

        /** On a remote the first button takes the focus once the dialog shows; on a touch screen none does. */
        @JvmStatic
        fun onModeShow(
            activity: AppCompatActivity, primary: TextView, secondary: TextView, touchInputMode: Ref.BooleanRef,
            dialog: AlertDialog, firstContainer: View, secondContainer: View, di: DialogInterface?,
        ) {
            if (!touchInputMode.element) {
                dialog.window?.decorView?.post(ModeRunnable(primary, firstContainer, secondary, 0))
            } else {
                primary.clearFocus()
                secondary.clearFocus()
                firstContainer.setBackgroundResource(android.R.color.transparent)
                secondContainer.setBackgroundResource(android.R.color.transparent)
            }
        }

        @JvmStatic
        fun updateFocusState(textView: TextView, view: View, secondTextView: TextView) {
            val focused = textView.requestFocus() || textView.hasFocus()
            view.setBackgroundResource(if (focused) R.drawable.kt_focus_frame else android.R.color.transparent)
        }

        /** The first touch switches the dialog to touch input: no focus, no frames. */
        @JvmStatic
        fun handleTouch(
            touchInputMode: Ref.BooleanRef, first: TextView, second: TextView, firstContainer: View, secondContainer: View,
            view: View?, event: MotionEvent,
        ): Boolean {
            if (event.action == MotionEvent.ACTION_DOWN) {
                touchInputMode.element = true
                first.clearFocus()
                second.clearFocus()
                firstContainer.setBackgroundResource(android.R.color.transparent)
                secondContainer.setBackgroundResource(android.R.color.transparent)
            }
            return false
        }

        /** "Later": kept for a day for this version ([index]); not while the download runs ([installButton] off). */
        @JvmStatic
        fun onModeClick(installButton: TextView, activity: AppCompatActivity, index: Int, dialog: AlertDialog, view: View?) {
            if (!installButton.isEnabled) return
            UpgradeSettings(activity).record(index, "later")
            dialog.dismiss()
        }

        @JvmStatic
        fun onModeDismiss(activity: LoginActivity, dialog: DialogInterface?) {
            activity.optionalUpgradeDialog = null
        }

        /** "Install": downloads [apkUrl], checks its [sha256] and installs it, the dialog showing the progress. */
        @JvmStatic
        fun onStatusClick(
            activity: AppCompatActivity, apkUrl: String, sha256: String, versionCode: Int, titleView: TextView,
            progressBar: ProgressBar, statusView: TextView, primary: TextView, secondary: TextView, view: View?,
        ) {
            UpgradeSettings(activity).record(versionCode, "install")
            UpgradeController.startUpgradeWithDefaults(
                UpgradeController(activity), apkUrl, sha256, titleView, progressBar, statusView, primary, secondary, 128,
            )
        }

        /** The touch-mode switch: touch input on makes the fields take focus on a tap (remote navigation off). */
        @JvmStatic
        fun onTouchModeClick(touchMode: kotlin.jvm.internal.Ref.BooleanRef, activity: LoginActivity, view: View) {
            touchMode.element = !touchMode.element
            for (field in listOf(activity.binding.accountInput, activity.binding.passwordInput, activity.binding.emailInput, activity.binding.codeInput)) {
                field.showSoftInputOnFocus = touchMode.element
            }
            view.isSelected = touchMode.element
        }

        @JvmStatic
        fun refreshLayout(group: ViewGroup, items: List<*>) {
            ItvLoginActivity.refreshLayout(group, items)
        }

        /** The channel of the last live session if it is in [channels], else the first one. */
        @JvmStatic
        @JvmName("startLiveOnlyPlaybackFromLogin\$pickDefaultChannel")
        fun pickDefaultChannel(activity: LoginActivity?, channels: List<Channel>?): Channel? {
            if (channels.isNullOrEmpty()) return null
            val last = (activity?.let { AppUtils.loadLastSession(it) }?.target as? LiveTarget)?.channelId
            return channels.firstOrNull { it.id == last } ?: channels.first()
        }
    }
}
