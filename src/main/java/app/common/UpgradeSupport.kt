package app.common

import android.content.Context
import android.content.SharedPreferences
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.belroria.UpgradePrompt
import app.helpers.AppUtils

/**
 * What the optional-upgrade prompt remembers: the version last prompted, when, and the viewer's
 * decision ("prompted", "later", "install"; "forced" for a forced upgrade).
 */
class UpgradeSettings(context: Context) {
    @JvmField val prefs: SharedPreferences =
        context.applicationContext.getSharedPreferences("optional_upgrade", Context.MODE_PRIVATE)

    fun lastPromptDecision(): String? = prefs.getString(KEY_DECISION, null)

    fun record(versionCode: Int, decision: String) {
        prefs.edit()
            .putInt(KEY_VERSION, versionCode)
            .putLong(KEY_AT, System.currentTimeMillis())
            .putString(KEY_DECISION, decision)
            .apply()
    }

    companion object {
        const val KEY_VERSION = "optional_upgrade_prompted_version_code"
        const val KEY_AT = "optional_upgrade_prompted_at_ms"
        const val KEY_DECISION = "optional_upgrade_decision"
    }
}

/**
 * Records that [versionCode] was offered (kind 0: a forced upgrade, 1: the optional prompt), here and
 * as a "upgrade_prompt" event to the server.
 */
@Suppress("UNUSED_PARAMETER")
class UpgradePromptRecorder(
    private val activity: AppCompatActivity,
    private val versionCode: Int,
    completion: Any?,
    private val kind: Int,
) : suspend () -> Unit {
    override suspend fun invoke() {
        val mode = if (kind == 0) "forced" else "prompted"
        UpgradeSettings(activity).record(versionCode, mode)
        AppUtils.getAppContainer(activity).statsNotifier.sendEvent("upgrade_prompt", versionCode, mode)
    }
}

/** "Later" in the optional-upgrade dialog: the decision is kept (no prompt for a day) and the dialog closes. */
class LaterClickListener(
    private val installButton: TextView,
    private val prompt: UpgradePrompt,
    private val activity: AppCompatActivity,
    private val versionCode: Int,
    private val dialog: AlertDialog,
) : View.OnClickListener {
    override fun onClick(v: View) {
        // A download in progress keeps the dialog: "later" only applies before install starts.
        if (!installButton.isEnabled) return
        UpgradeSettings(activity).record(versionCode, "later")
        prompt.shown = false
        dialog.dismiss()
    }
}

/** The content of the live lineup once loaded ([data]) or failed ([code], [message]). */
data class LoadedContent(@JvmField val data: Any?)

data class FailedContent(@JvmField val code: Int?, @JvmField val message: String)

/** A background fetch run once by its owner (e.g. the config prefetch of a home). */
class ConfigPrefetchWorker(private val fetch: suspend () -> Unit) {
    suspend fun block() = fetch()
}
