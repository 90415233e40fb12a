package com.dralera.client.ui.block

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import app.belroria.UpgradeController
import app.block.BlockReason
import app.helpers.AppUtils
import com.dralera.client.R
import com.dralera.client.ui.BaseActivity
import com.dralera.client.ui.login.ItvLoginActivity

/**
 * Stands in front of the app when the account may not watch: subscription ended (EXPIRED), signed in elsewhere
 * (KICKED), account suspended (SUSPENDED), or a forced upgrade (UPGRADE, with the package's address and SHA-256).
 * Back leaves the app; the way on is signing in again, or the upgrade.
 */
class BlockingActivity : BaseActivity() {
    lateinit var reason: BlockReason
    private lateinit var titleText: TextView
    private lateinit var messageText: TextView
    private lateinit var hintText: TextView
    private lateinit var progress: ProgressBar
    private lateinit var primaryButton: Button
    private lateinit var exitButton: Button
    private var upgradeController: UpgradeController? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_blocking)
        titleText = findViewById<TextView>(R.id.blocking_title)!!
        messageText = findViewById<TextView>(R.id.blocking_message)!!
        hintText = findViewById<TextView>(R.id.blocking_hint)!!
        progress = findViewById<ProgressBar>(R.id.blocking_progress)!!
        primaryButton = findViewById<Button>(R.id.blocking_primary)!!
        exitButton = findViewById<Button>(R.id.blocking_exit)!!
        reason = intent.getStringExtra(EXTRA_REASON)?.let { runCatching { BlockReason.valueOf(it) }.getOrNull() }
            ?: BlockReason.EXPIRED
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finishAffinity()
            }
        })
        exitButton.setOnClickListener { finishAffinity() }
        primaryButton.setOnClickListener(app.ui.search.ActivityClickListener({ onPrimaryClick() }, 3))
        for (button in listOf(primaryButton, exitButton)) {
            button.setOnFocusChangeListener { v, _ -> animateTileFocus(v as Button, this) }
        }
        render()
    }

    override fun onDestroy() {
        upgradeController?.cancelUpgrade()
        super.onDestroy()
    }

    private fun render() {
        val prefs = AppUtils.getAppContainer(this).appPreferences
        when (reason) {
            BlockReason.EXPIRED -> {
                titleText.setText(R.string.kt_block_expired_title)
                val date = prefs.fetchExpireDate()
                messageText.text = if (date.isNullOrBlank()) getString(R.string.kt_block_expired_none)
                else getString(R.string.kt_block_expired_message, date)
                primaryButton.setText(R.string.kt_block_relogin)
            }
            BlockReason.KICKED -> {
                titleText.setText(R.string.kt_block_kicked_title)
                messageText.setText(R.string.kt_block_kicked_message)
                primaryButton.setText(R.string.kt_block_relogin)
            }
            BlockReason.SUSPENDED -> {
                titleText.setText(R.string.kt_block_suspended_title)
                messageText.setText(R.string.kt_block_suspended_message)
                primaryButton.setText(R.string.kt_block_relogin)
            }
            BlockReason.UPGRADE -> {
                // The label names the version as the caller writes it ("发现新版本 7.0.1").
                titleText.text = intent.getStringExtra(EXTRA_LABEL)?.takeIf { it.isNotBlank() } ?: getString(R.string.kt_block_upgrade_title)
                messageText.text = intent.getStringExtra(EXTRA_NOTES).orEmpty()
                primaryButton.setText(R.string.kt_block_upgrade_now)
            }
        }
        hintText.text = com.dralera.client.ui.itv.CorexAfterSalesActivity.resolveContactUs()
        updateBlockingViews(messageText, primaryButton, exitButton)
    }

    private fun onPrimaryClick() {
        if (reason == BlockReason.UPGRADE) {
            val url = intent.getStringExtra(EXTRA_APK_URL).orEmpty()
            val sha256 = intent.getStringExtra(EXTRA_SHA256).orEmpty()
            val controller = upgradeController ?: UpgradeController(this).also { upgradeController = it }
            controller.startUpgrade(url, sha256, titleText, progress, hintText, primaryButton, exitButton, true)
            return
        }
        // Signing in again: the session here (and its auto sign-in) is dropped and the start screen shows its form.
        AppUtils.getAppContainer(this).sessionManager.clearSession()
        startActivity(
            Intent(this, ItvLoginActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK),
        )
        finish()
    }

    companion object {
        // app/ui/search's ActivityClickListener kind 3 names this for this screen.
        /** The primary button clicked: its [callback] runs. */
        @JvmStatic
        fun onBlockingActionClick(callback: Function0<*>, @Suppress("UNUSED_PARAMETER") view: View) {
            callback.invoke()
        }

        const val EXTRA_REASON = "block_reason"
        const val EXTRA_APK_URL = "apk_url"
        const val EXTRA_SHA256 = "apk_sha256"
        const val EXTRA_LABEL = "version_label"
        const val EXTRA_NOTES = "release_notes"

        // The touch handler that app/login/ModeTouchListener names for this screen (as the login form's).
        @JvmStatic
        fun handleTouch(
            touchInputMode: kotlin.jvm.internal.Ref.BooleanRef, first: android.widget.TextView, second: android.widget.TextView,
            firstContainer: android.view.View, secondContainer: android.view.View, view: android.view.View?, event: android.view.MotionEvent,
        ): Boolean = com.dralera.client.ui.login.LoginActivity.handleTouch(touchInputMode, first, second, firstContainer, secondContainer, view, event)

        /** Opens the blocking screen for [reason]; for UPGRADE with the package's address, SHA-256, version and notes. */
        @JvmStatic
        fun start(
            context: Context,
            reason: BlockReason,
            apkUrl: String?,
            sha256: String?,
            label: String?,
            notes: String?,
        ) {
            val intent = Intent(context, BlockingActivity::class.java)
                .putExtra(EXTRA_REASON, reason.name)
                .putExtra(EXTRA_APK_URL, apkUrl)
                .putExtra(EXTRA_SHA256, sha256)
                .putExtra(EXTRA_LABEL, label)
                .putExtra(EXTRA_NOTES, notes)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        @JvmStatic
        fun startBlocking(context: Context, reason: BlockReason) {
            start(context, reason, null, null, null, null)
        }

        /** The focused tile grows a little; the others keep their size. */
        @JvmStatic
        fun animateTileFocus(button: Button, activity: BlockingActivity) {
            val scale = if (button.isFocused) 1.08f else 1.0f
            button.animate().scaleX(scale).scaleY(scale).setDuration(120L).start()
        }

        /** The label names what the focused view does (its content description), if it says. */
        @JvmStatic
        fun updateLabel(label: TextView, focused: View) {
            val description = focused.contentDescription
            if (!description.isNullOrEmpty()) label.text = description
        }

        /** The message shows only when it has text; the primary action takes the focus, the second one stays reachable. */
        @JvmStatic
        fun updateBlockingViews(message: TextView, primary: View, secondary: View) {
            message.visibility = if (message.text.isNullOrEmpty()) View.GONE else View.VISIBLE
            secondary.visibility = View.VISIBLE
            primary.visibility = View.VISIBLE
            primary.requestFocus()
        }
    }
}
