package com.dralera.client.ui.login

import android.animation.ValueAnimator
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import app.block.BlockReason
import app.block.BlockingNavigator
import app.cache.ApiException
import app.data.AppPreferences
import app.databinding.ItvLoginBinding
import app.helpers.AppUtils
import app.login.AutoLoginStep
import app.login.BackPressHandler
import app.login.DeviceCheckStep
import app.login.DialogClickListener
import app.login.DialogShowListener
import app.login.ItvLoginTextWatcher
import app.login.LoginAnimatorListener
import app.login.LoginClickHandler
import app.login.LoginDialogClickListener
import app.login.LoginIntentLambda
import app.login.LoginResultCallback
import app.login.LoginRunnable
import app.login.RegisterButtonStep
import app.login.SubscriptionCheckStep
import app.login.geoComplianceNoticeLoop
import app.login.recoveryCodeFetcher
import app.login.subscriptionLoginCheck
import com.dralera.client.R
import com.dralera.client.ui.BaseActivity
import com.dralera.client.ui.block.BlockingActivity
import com.dralera.client.ui.itv.AuroraHomeActivity
import com.dralera.client.ui.itv.CorexHomeActivity
import com.dralera.client.ui.itv.HtmaxHomeActivity
import com.dralera.client.ui.itv.IfunstvHomeActivity
import com.dralera.client.ui.itv.IptvProHomeActivity
import com.dralera.client.ui.itv.ItvHomeActivity
import com.dralera.client.ui.itv.Love69HomeActivity
import com.dralera.client.ui.itv.NovaTvHomeActivity
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * The TV launcher of the grid skins. Its start chain runs [DeviceCheckStep] -> [RegisterButtonStep] -> [AutoLoginStep]
 * -> [SubscriptionCheckStep]; a signed-in account with a running subscription goes to the home of the skin
 * ([completeProgressAndOpenHome]), an expired one to the blocking screen, anyone else to the login form
 * (account and password, or a recovery code, typed or read from a QR image).
 */
class ItvLoginActivity : BaseActivity() {
    lateinit var binding: ItvLoginBinding
    lateinit var store: AppPreferences

    @JvmField var loginInFlight = false
    @JvmField var geoComplianceNoticeShown = false
    @JvmField var geoComplianceNoticeChecking = false
    @JvmField var hybridFormExpanded = false
    /** True while the form takes a recovery code instead of account and password. */
    @JvmField var recoveryCodeMode = false

    private var homeOpened = false
    private var loginJob: Job? = null
    private var progressAnimator: ValueAnimator? = null
    private var secondaryAnimator: ValueAnimator? = null
    private val pickRecoveryImage =
        registerForActivityResult(ActivityResultContracts.GetContent()) { LoginResultCallback(this, 0).onActivityResult(it) }
    private val readImagesPermission =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { LoginResultCallback(this, 2).onActivityResult(it) }

    /** Opens an outside sign-in page (the provider's); its result comes back to [onLoginResult]. */
    @JvmField
    val externalLogin =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { LoginResultCallback(this, 1).onActivityResult(it) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ItvLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        store = AppUtils.getAppContainer(this).appPreferences
        binding.confirmButton.setOnClickListener(LoginClickHandler(this, 0))
        binding.cancelButton.setOnClickListener(LoginClickHandler(this, 1))
        binding.switchModeButton.setOnClickListener(LoginClickHandler(this, 2))
        binding.retryButton.setOnClickListener(LoginClickHandler(this, 3))
        binding.exitButton.setOnClickListener(LoginClickHandler(this, 4))
        binding.registerButton.setOnClickListener { showRegisterDialog() }
        binding.clearButton.setOnClickListener { binding.inputField.setText("") }
        binding.inputField.addTextChangedListener(ItvLoginTextWatcher(this, 0))
        binding.inputField.addTextChangedListener(ItvLoginTextWatcher(this, 1))
        binding.inputField.addTextChangedListener(ItvLoginTextWatcher(this, 2))
        onBackPressedDispatcher.addCallback(this, BackPressHandler(0, this))
        startLoadingProgressAnimation()
        val extra = LoginIntentLambda(this, 0)
        val trialToken = extra.invoke(EXTRA_TRIAL_TOKEN) as String?
        lifecycleScope.launch {
            try {
                coroutineScope {
                    val device = async { DeviceCheckStep(this@ItvLoginActivity)(this) }
                    // A content refresh that fails (network, no session yet) must not stop the sign-in steps.
                    val register = async {
                        runCatching { RegisterButtonStep(device, this@ItvLoginActivity)(this) }
                            .onFailure {
                                if (it is kotlinx.coroutines.CancellationException) throw it
                                applyRegisterButtonVisibility()
                                renderAboutUs()
                            }
                    }
                    if (trialToken != null) {
                        register.await()
                        LoginIntentLambda(this@ItvLoginActivity, 1).invoke(trialToken)
                        return@coroutineScope
                    }
                    val autoLogin = async { AutoLoginStep(register, this@ItvLoginActivity)(this) }
                    SubscriptionCheckStep(autoLogin, this@ItvLoginActivity)(this)
                }
            } catch (e: kotlinx.coroutines.CancellationException) {
                throw e
            } catch (e: Exception) {
                // A step that failed (the network, the content refresh) leaves the form with its message and a retry.
                showLoginForm(e.message)
                binding.retryButton.visibility = View.VISIBLE
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (!geoComplianceNoticeChecking && !geoComplianceNoticeShown) {
            geoComplianceNoticeChecking = true
            lifecycleScope.launch { geoComplianceNoticeLoop() }
        }
    }

    override fun onDestroy() {
        stopLoadingProgressAnimation()
        super.onDestroy()
    }

    // --- start chain ---

    /** Signs in with [username] and [password]; [auto] marks a sign-in with the saved credentials (form kept hidden). */
    fun login(username: String?, password: String?, auto: Boolean) {
        val user = username?.trim().orEmpty()
        val pass = password.orEmpty()
        if (user.isEmpty() || pass.isEmpty()) {
            showLoginForm(getString(R.string.kt_login_missing_credentials))
            return
        }
        loginJob?.cancel()
        loginInFlight = true
        binding.errorText.text = ""
        binding.statusText.setText(R.string.kt_login_signing_in)
        loginJob = lifecycleScope.launch {
            try {
                subscriptionLoginCheck(user, pass, auto)
                if (!auto) store.setAutoLoginEnabled(true)
            } finally {
                if (isActive) loginInFlight = false
            }
        }
    }

    /** Reads the account and tells whether its subscription has ended (an account without one counts as ended). */
    suspend fun checkSubscriptionExpired(): Boolean {
        val expireAt = try {
            AppUtils.getAppContainer(this).apiService.fetchAccount().expireAt ?: 0L
        } catch (e: ApiException) {
            if (e.statusCode == 4013) return true
            store.getExpireAt()
        } catch (e: java.io.IOException) {
            store.getExpireAt()
        }
        return expireAt <= System.currentTimeMillis()
    }

    /** Ends the start progress and opens the home of the skin (once). */
    fun completeProgressAndOpenHome() {
        if (homeOpened || isFinishing) return
        homeOpened = true
        stopLoadingProgressAnimation()
        binding.loadingProgress.progress = binding.loadingProgress.max
        startActivity(Intent(this, homeActivityFor(homeStyle())))
        binding.root.post(LoginRunnable(this, 0))
    }

    /** The skin: string resource home_style, overridden by the system property home.style. */
    fun homeStyle(): String {
        val property = System.getProperty("home.style")?.trim()
        if (!property.isNullOrEmpty()) return property
        return getString(R.string.home_style).trim().ifEmpty { ItvHomeActivity.HOME_STYLE_ITV_GRID }
    }

    fun showLoginForm() {
        // While a sign-in runs, and after it, its own result decides what the form shows.
        if (loginInFlight || homeOpened) return
        showLoginForm(binding.errorText.text?.toString())
    }

    fun showLoginForm(message: String?) {
        if (homeOpened) return
        stopLoadingProgressAnimation()
        binding.loadingProgress.visibility = View.GONE
        binding.statusText.setText(if (recoveryCodeMode) R.string.kt_login_recovery_title else R.string.kt_login_title)
        binding.errorText.text = message.orEmpty()
        binding.retryButton.visibility = View.GONE
        binding.exitButton.visibility = View.VISIBLE
        setHybridFormExpanded(true)
        updateUsernameFieldDefaults()
        binding.inputField.requestFocus()
    }

    fun applyRegisterButtonVisibility() {
        val register = config.Prefs.getString("register", "").trim()
        val shown = register.isNotEmpty() && register != "0" && !register.equals("false", true)
        binding.registerButton.visibility = if (shown) View.VISIBLE else View.GONE
    }

    fun renderAboutUs() {
        val contact = com.dralera.client.ui.itv.CorexAfterSalesActivity.resolveContactUs()
        binding.aboutUsText.text = contact
        binding.aboutUsText.visibility = if (contact.isEmpty()) View.GONE else View.VISIBLE
    }

    fun updateUsernameFieldDefaults() {
        binding.formTitle.setText(if (recoveryCodeMode) R.string.kt_login_recovery_title else R.string.kt_login_title)
        binding.inputField.setHint(if (recoveryCodeMode) R.string.kt_login_recovery_hint else R.string.kt_login_username_hint)
        binding.passwordField.visibility = if (recoveryCodeMode) View.GONE else View.VISIBLE
        binding.switchModeButton.setText(if (recoveryCodeMode) R.string.kt_login_mode_account else R.string.kt_login_mode_recovery)
        if (!recoveryCodeMode && binding.inputField.text.isNullOrEmpty()) {
            binding.inputField.setText(store.getUsername().orEmpty())
        }
    }

    /** The server's config may allow only recovery-code sign-in on this build (login_mode = recovery_code). */
    fun isRecoveryCodeOnlyLogin(): Boolean = config.Prefs.getString("login_mode", "").trim() == "recovery_code"

    /** Device not (yet) authorised (4012): shows the device id to hand to the provider, and a retry. */
    fun showDeviceAuthorizationStatus(code: Int) {
        stopLoadingProgressAnimation()
        binding.loadingProgress.visibility = View.GONE
        val deviceId = AppUtils.getAppContainer(this).apiService.deviceId
        binding.statusText.text = getString(R.string.kt_login_device_unauthorized, code, deviceId)
        binding.retryButton.visibility = View.VISIBLE
        binding.exitButton.visibility = View.VISIBLE
        binding.retryButton.requestFocus()
    }

    /** Registers a trial account with the token handed in by the intent, then goes on like a sign-in. */
    fun registerTrial(token: String) {
        loginInFlight = true
        lifecycleScope.launch {
            try {
                AppUtils.getAppContainer(this@ItvLoginActivity).apiService.registerTrial(token)
                loginInFlight = false
                if (checkSubscriptionExpired()) {
                    BlockingNavigator.open(BlockingActivity.Companion, this@ItvLoginActivity, BlockReason.EXPIRED)
                    finish()
                } else {
                    AppUtils.getAppContainer(this@ItvLoginActivity).sessionManager.start()
                    completeProgressAndOpenHome()
                }
            } catch (e: Exception) {
                if (e is kotlinx.coroutines.CancellationException) throw e
                loginInFlight = false
                showLoginForm(e.message ?: getString(R.string.login_failed))
            }
        }
    }

    /** Signs in with a recovery code (typed or read from an image). */
    fun submitRecoveryCode(code: String) {
        loginInFlight = true
        binding.statusText.setText(R.string.kt_login_signing_in)
        lifecycleScope.launch {
            try {
                AppUtils.getAppContainer(this@ItvLoginActivity).apiService.loginWithRecoveryCode(code.trim())
                loginInFlight = false
                if (checkSubscriptionExpired()) {
                    BlockingNavigator.open(BlockingActivity.Companion, this@ItvLoginActivity, BlockReason.EXPIRED)
                    finish()
                    return@launch
                }
                store.setSubscriptionLocked(false)
                AppUtils.getAppContainer(this@ItvLoginActivity).sessionManager.start()
                completeProgressAndOpenHome()
            } catch (e: Exception) {
                if (e is kotlinx.coroutines.CancellationException) throw e
                loginInFlight = false
                showLoginForm(e.message ?: getString(R.string.login_failed))
            }
        }
    }

    /** Runs on the IO dispatcher (RecoveryCodeFetcher): the recovery code held by the QR code of the image. */
    fun recoveryCodeImageTask(uri: Uri): String? = readRecoveryCodeFromImage(uri)

    fun readRecoveryCodeFromImage(uri: Uri): String? {
        val bitmap = contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
            ?: throw java.io.IOException(getString(R.string.recovery_code_missing))
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        return try {
            MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(source))).text?.trim()
        } catch (e: NotFoundException) {
            null
        }
    }

    /** The geo notice of this region; a notice that allows no entry closes the app on OK. */
    fun showGeoComplianceDialog(notice: app.belroria.Notice) {
        val dialog = AlertDialog.Builder(this)
            .setMessage(notice.message)
            .setCancelable(notice.allowEntry)
            .setPositiveButton(android.R.string.ok) { d, _ -> d.dismiss(); if (!notice.allowEntry) finishAffinity() }
            .create()
        dialog.setOnShowListener(DialogShowListener(dialog, this, 0))
        dialog.show()
    }

    /** Shows or hides the form panel; back on an open panel closes it (BackPressHandler kind 0). */
    fun setHybridFormExpanded(expanded: Boolean, requestFocus: Boolean = false) {
        hybridFormExpanded = expanded
        binding.hybridFormPanel.visibility = if (expanded) View.VISIBLE else View.GONE
        if (requestFocus) (if (expanded) binding.inputField else binding.exitButton).requestFocus()
    }

    fun stopLoadingProgressAnimation() {
        progressAnimator?.cancel()
        progressAnimator = null
        secondaryAnimator?.cancel()
        secondaryAnimator = null
    }

    private fun startLoadingProgressAnimation() {
        binding.loadingProgress.visibility = View.VISIBLE
        progressAnimator = ValueAnimator.ofInt(0, 90).apply {
            duration = 8000L
            addUpdateListener(LoginAnimatorListener(this@ItvLoginActivity, 0))
            start()
        }
        secondaryAnimator = ValueAnimator.ofInt(0, 100).apply {
            duration = 1500L
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener(LoginAnimatorListener(this@ItvLoginActivity, 1))
            start()
        }
    }

    private fun showRegisterDialog() {
        val input = EditText(this)
        input.setHint(R.string.kt_login_password_hint)
        val dialog = AlertDialog.Builder(this)
            .setTitle(R.string.kt_login_register)
            .setView(input)
            .setPositiveButton(android.R.string.ok, DialogClickListener(this, input, 0))
            .setNegativeButton(android.R.string.cancel, null)
            .create()
        dialog.setOnShowListener(DialogShowListener(dialog, this, 0))
        dialog.show()
    }

    private fun confirmExit() {
        val dialog = AlertDialog.Builder(this)
            .setMessage(R.string.kt_login_exit_confirm)
            .setPositiveButton(android.R.string.ok, LoginDialogClickListener(this, 0))
            .setNegativeButton(android.R.string.cancel, LoginDialogClickListener(this, 1))
            .create()
        dialog.setOnShowListener(DialogShowListener(dialog, this, 0))
        dialog.show()
    }

    companion object {
        /** Intent extra: a trial token handed in by the provider's page; the screen registers the trial with it. */
        const val EXTRA_TRIAL_TOKEN = "trial_token"

        @JvmStatic
        fun homeActivityFor(style: String): Class<out Activity> = when (style) {
            ItvHomeActivity.HOME_STYLE_IFUNSTV_GRID -> IfunstvHomeActivity::class.java
            ItvHomeActivity.HOME_STYLE_NOVATV_GRID -> NovaTvHomeActivity::class.java
            ItvHomeActivity.HOME_STYLE_LOVE69_GRID -> Love69HomeActivity::class.java
            ItvHomeActivity.HOME_STYLE_AURORA_GRID -> AuroraHomeActivity::class.java
            ItvHomeActivity.HOME_STYLE_COREX_GRID -> CorexHomeActivity::class.java
            ItvHomeActivity.HOME_STYLE_HTMAX_GRID -> HtmaxHomeActivity::class.java
            ItvHomeActivity.HOME_STYLE_IPTVPRO_GRID -> IptvProHomeActivity::class.java
            else -> ItvHomeActivity::class.java
        }

        /** The register dialog's confirm: the typed text is the trial token. */
        @JvmStatic
        fun onPasswordDialogClick(activity: ItvLoginActivity, input: EditText, dialog: DialogInterface, which: Int) {
            if (which != DialogInterface.BUTTON_POSITIVE) return
            val token = input.text?.toString()?.trim().orEmpty()
            dialog.dismiss()
            if (token.isNotEmpty()) activity.registerTrial(token)
        }

        /** Dialogs of this screen take the remote's focus on their positive button. */
        @JvmStatic
        fun onDialogShow(dialog: AlertDialog, activity: ItvLoginActivity, dialogInterface: DialogInterface) {
            if (activity.isFinishing) return
            dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.requestFocus()
        }

        @JvmStatic
        fun onInputFocusChange(focused: GradientDrawable, normal: GradientDrawable, view: View, hasFocus: Boolean) {
            view.background = if (hasFocus) focused else normal
        }

        @JvmStatic
        fun onPrimaryAnimationUpdate(activity: ItvLoginActivity, animator: ValueAnimator) {
            activity.binding.loadingProgress.progress = animator.animatedValue as Int
        }

        @JvmStatic
        fun onSecondaryAnimationUpdate(activity: ItvLoginActivity, animator: ValueAnimator) {
            activity.binding.loadingProgress.secondaryProgress = animator.animatedValue as Int
        }

        @JvmStatic
        fun onConfirmClick(activity: ItvLoginActivity, view: View) {
            val input = activity.binding.inputField.text?.toString().orEmpty()
            if (activity.recoveryCodeMode) {
                if (input.isBlank()) activity.showLoginForm(activity.getString(R.string.recovery_code_missing))
                else activity.submitRecoveryCode(input)
            } else {
                activity.login(input, activity.binding.passwordField.text?.toString(), false)
            }
        }

        @JvmStatic
        fun onCancelClick(activity: ItvLoginActivity, view: View) {
            activity.binding.inputField.setText("")
            activity.binding.passwordField.setText("")
            activity.binding.errorText.text = ""
        }

        /** Switches between account sign-in and recovery code; in recovery-code mode a long press reads it from an image. */
        @JvmStatic
        fun onSwitchModeClick(activity: ItvLoginActivity, view: View) {
            activity.recoveryCodeMode = !activity.recoveryCodeMode
            activity.binding.inputField.setText("")
            activity.updateUsernameFieldDefaults()
            if (activity.recoveryCodeMode) {
                view.setOnLongClickListener {
                    activity.readImagesPermission.launch(android.Manifest.permission.READ_EXTERNAL_STORAGE)
                    true
                }
            } else {
                view.setOnLongClickListener(null)
            }
        }

        /** Runs the start chain again (after a network failure or a device authorisation). */
        @JvmStatic
        fun onRetryClick(activity: ItvLoginActivity, view: View) {
            activity.binding.retryButton.visibility = View.GONE
            activity.binding.errorText.text = ""
            activity.binding.loadingProgress.visibility = View.VISIBLE
            activity.binding.statusText.setText(R.string.kt_login_starting)
            activity.startLoadingProgressAnimation()
            activity.lifecycleScope.launch {
                val done = async { true }
                SubscriptionCheckStep(done, activity)(this)
            }
        }

        @JvmStatic
        fun onExitClick(activity: ItvLoginActivity, view: View) {
            activity.confirmExit()
        }

        @JvmStatic
        fun onDialogConfirm(activity: ItvLoginActivity, dialog: DialogInterface, which: Int) {
            dialog.dismiss()
            activity.finishAffinity()
        }

        @JvmStatic
        fun onDialogCancel(activity: ItvLoginActivity, dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }

        /** Puts [items] (views) into [group] again, in order, and lays it out. */
        @JvmStatic
        fun refreshLayout(group: ViewGroup, items: List<*>) {
            group.removeAllViews()
            for (item in items) if (item is View) group.addView(item)
            group.requestLayout()
        }

        @JvmStatic
        fun onRecoveryImagePicked(activity: ItvLoginActivity, uri: Uri?) {
            if (uri == null) return
            activity.lifecycleScope.launch { activity.recoveryCodeFetcher(uri) }
        }

        /** The result of an outside sign-in page: a signed-in account goes on to the subscription check. */
        @JvmStatic
        fun onLoginResult(activity: ItvLoginActivity, result: ActivityResult) {
            if (result.resultCode != Activity.RESULT_OK) return
            activity.lifecycleScope.launch {
                val done = async { true }
                SubscriptionCheckStep(done, activity)(this)
            }
        }

        /** Permission to read images: granted opens the picker for a recovery-code image. */
        @JvmStatic
        fun onBooleanResult(activity: ItvLoginActivity, granted: Boolean) {
            if (granted) activity.pickRecoveryImage.launch("image/*")
            else activity.showLoginForm(activity.getString(R.string.recovery_code_missing))
        }

        /** Posted after the home was started: this screen leaves the back stack. */
        @JvmStatic
        fun finishStartup(activity: ItvLoginActivity) {
            activity.stopLoadingProgressAnimation()
            activity.finish()
        }

        @JvmStatic
        fun refreshStatus(activity: ItvLoginActivity) {
            activity.binding.statusText.setText(
                if (activity.loginInFlight) R.string.kt_login_signing_in else R.string.kt_login_starting,
            )
        }

    }
}
