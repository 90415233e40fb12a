package app.helpers

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.belroria.loadChallenge
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import android.graphics.drawable.StateListDrawable
import android.net.Uri
import android.widget.Button
import java.net.InetAddress
import java.util.Locale

/** Helpers of the services (upgrade, challenge, recharge) shared by several screens. */
object AppHelpers {
    /**
     * The URI of an upgrade package if it may be fetched: https, or http to this machine (the stand-in server), never a
     * plain-http address elsewhere; null otherwise.
     */
    @JvmStatic
    fun parseSecureUri(url: String?): Uri? {
        val uri = try {
            Uri.parse(url?.trim() ?: return null)
        } catch (e: Exception) {
            return null
        }
        val host = uri.host?.takeIf { it.isNotBlank() } ?: return null
        return when (uri.scheme?.lowercase(Locale.ROOT)) {
            "https" -> uri
            "http" -> if (host == "localhost" || isLoopback(host)) uri else null
            else -> null
        }
    }

    private fun isLoopback(host: String): Boolean =
        host.matches(Regex("[0-9.]+|\\[?[0-9a-fA-F:]+]?")) && try {
            InetAddress.getByName(host.trim('[', ']')).isLoopbackAddress
        } catch (e: Exception) {
            false
        }

    /** A SHA-256 in hex: trimmed, lower-cased, 64 hex digits; anything else is null. */
    @JvmStatic
    fun normalizeSha256(value: String?): String? {
        val hex = value?.trim()?.lowercase(Locale.ROOT) ?: return null
        return if (hex.length == 64 && hex.all { it in '0'..'9' || it in 'a'..'f' }) hex else null
    }

    /** A dialog button of the TV dialogs: [focused] while it has focus, [normal] otherwise. */
    @JvmStatic
    fun styleFocusableButton(button: Button, normal: Drawable, focused: Drawable) {
        button.background = StateListDrawable().apply {
            addState(intArrayOf(android.R.attr.state_focused), focused)
            addState(intArrayOf(), normal)
        }
        button.isFocusable = true
        button.isFocusableInTouchMode = false
    }

    // --- player ---

    /** The homes' preview engine (a StreamPlayer on the application context). */
    @JvmStatic
    fun createPlayerEngine(context: android.content.Context): app.engine.PlaybackEngine = app.player.StreamPlayer(context, false)

    // --- challenge ---

    /** [dp] in pixels at [density]. */
    @JvmStatic
    fun dpToPx(density: Float, dp: Int): Int = (dp * density + 0.5f).toInt()

    /** A challenge key's background: rounded by [cornerRadius] px, with a white border of [strokeWidth] px (focus). */
    @JvmStatic
    fun createKeyBackground(color: Int, cornerRadius: Int, strokeWidth: Int): android.graphics.drawable.GradientDrawable =
        android.graphics.drawable.GradientDrawable().apply {
            setColor(if (color ushr 24 == 0) KEY_COLOR else color)
            this.cornerRadius = cornerRadius.toFloat()
            if (strokeWidth > 0) setStroke(strokeWidth, 0xFFFFFFFF.toInt())
        }

    private const val KEY_COLOR = 0xFF3A3A3A.toInt()

    /** Shows [message] in the challenge's message line at [textSize] (sp). */
    @JvmStatic
    fun setMessageText(view: TextView, textSize: Float, message: CharSequence) {
        view.textSize = textSize
        view.text = message
    }

    @JvmStatic
    fun disableAllButtons(buttons: List<*>) {
        for (b in buttons) (b as? View)?.isEnabled = false
    }

    /** "Too many tries, wait m:ss" for a wait of [seconds]. */
    @JvmStatic
    fun formatRemainingTime(context: Context, seconds: Long?): String {
        val s = (seconds ?: 0L).coerceAtLeast(0)
        return context.getString(com.dralera.client.R.string.human_verification_wait, s / 60, s % 60)
    }

    /** The interactions as "type×count" per type, in first-seen order (e.g. "remote_confirm×4,touch×1"). */
    @JvmStatic
    fun describeInteractions(interactions: List<app.belroria.BelroRiaInteraction>): String =
        interactions.groupingBy { it.type }.eachCount().entries.joinToString(",") { "${it.key}×${it.value}" }

    /**
     * Opens the human-verification dialog for [action]: the numbers of a challenge are tapped in order on a keypad of
     * the digits 1-9; a right answer dismisses it and hands the verification token to [onVerified].
     */
    @JvmStatic
    fun showChallengeDialog(context: Context, scope: CoroutineScope, action: String, onVerified: (String) -> Unit): AlertDialog {
        val density = context.resources.displayMetrics.density
        val textSize = 22f
        val message = TextView(context).apply { gravity = Gravity.CENTER; this.textSize = 14f }
        val boxes = ArrayList<TextView>()
        val boxRow = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL; gravity = Gravity.CENTER }
        repeat(4) {
            val box = TextView(context).apply { gravity = Gravity.CENTER; this.textSize = textSize; minWidth = dpToPx(density, 48) }
            boxes.add(box)
            boxRow.addView(box)
        }
        val view = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            val pad = dpToPx(density, 16)
            setPadding(pad, pad, pad, pad)
            addView(message)
            addView(boxRow)
        }
        val dialog = AlertDialog.Builder(context).setTitle(com.dralera.client.R.string.human_verification_title).setView(view).create()
        val startedAt = Ref.LongRef()
        val challenge = Ref.ObjectRef<String?>()
        val target = Ref.ObjectRef<List<Int>>().apply { element = emptyList() }
        val grid = Ref.ObjectRef<List<Int>>().apply { element = (1..9).toList() }
        val step = Ref.IntRef()
        val failures = Ref.IntRef()
        val cooldownUntil = Ref.LongRef()
        val answer = ArrayList<Any>()
        val interactions = ArrayList<app.belroria.BelroRiaInteraction>()
        val picked = LinkedHashSet<Any>()
        val keys = ArrayList<Button>()
        val handler = Handler(Looper.getMainLooper())
        for (row in 0 until 3) {
            val line = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL; gravity = Gravity.CENTER }
            for (col in 0 until 3) {
                val i = row * 3 + col
                val key = Button(context).apply {
                    tag = i
                    this.textSize = textSize
                    isEnabled = false
                    onFocusChangeListener = app.belroria.FocusBorderListener(density, KEY_COLOR)
                    setOnTouchListener(com.dralera.client.ui.itv.ItvTouchListener(interactions, 5))
                }
                key.setOnClickListener(app.belroria.GridTileClickListener(i, cooldownUntil, picked, challenge, target, grid, answer,
                    boxes, step, keys, scope, context, startedAt, interactions, action, dialog, { token: String -> onVerified(token); Unit },
                    message, textSize, failures, handler, density, view))
                keys.add(key)
                line.addView(key)
            }
            view.addView(line)
        }
        dialog.setOnKeyListener(app.belroria.DialogKeyListener(dialog, interactions))
        // Closing it drops a pending reload (and ends the scope where no lifecycle owns it).
        dialog.setOnDismissListener(app.belroria.DialogDismissListener(Ref.ObjectRef<Any>().apply { element = dialog }, handler, context, scope))
        dialog.show()
        view.post(app.belroria.ChallengeStartRunnable(context, scope, message, textSize, keys, action, startedAt, challenge, target,
            step, answer, interactions, picked, grid, boxes, view, density, dialog))
        return dialog
    }

    /** Loads a (new) challenge into the dialog. */
    @JvmStatic
    fun loadNewChallenge(
        context: Context, scope: CoroutineScope, message: TextView, textSize: Float, keys: ArrayList<*>, action: String,
        startedAt: Ref.LongRef, challenge: Ref.ObjectRef<*>, target: Ref.ObjectRef<*>, step: Ref.IntRef, answer: ArrayList<*>,
        interactions: ArrayList<*>, picked: LinkedHashSet<*>, grid: Ref.ObjectRef<*>, boxes: ArrayList<*>, view: LinearLayout,
        density: Float, dialog: AlertDialog,
    ) {
        @Suppress("UNCHECKED_CAST")
        scope.launch {
            loadChallenge(context, action, message, textSize, keys as ArrayList<Button>, startedAt, challenge as Ref.ObjectRef<String?>,
                target as Ref.ObjectRef<List<Int>>, step, answer as ArrayList<String>, interactions, picked as LinkedHashSet<String>,
                grid as Ref.ObjectRef<List<Int>>, boxes as List<TextView>, view, density, dialog)
        }
    }

    /**
     * After a wrong answer: counts the failure, clears the taps and boxes, keeps the keys off for a cool-down that grows
     * with each failure (2 s, 4 s, ... at most 30 s), then loads a new challenge.
     */
    @JvmStatic
    fun resetLockout(
        step: Ref.IntRef, failures: Ref.IntRef, answer: ArrayList<*>, cooldownUntil: Ref.LongRef, context: Context,
        message: TextView, boxes: ArrayList<*>, picked: LinkedHashSet<*>, keys: ArrayList<*>, handler: Handler, textSize: Float,
        density: Float, scope: CoroutineScope, action: String, startedAt: Ref.LongRef, challenge: Ref.ObjectRef<*>,
        target: Ref.ObjectRef<*>, interactions: ArrayList<*>, grid: Ref.ObjectRef<*>, view: LinearLayout, dialog: AlertDialog,
    ) {
        failures.element++
        step.element = 0
        answer.clear()
        picked.clear()
        for (b in boxes) (b as? TextView)?.text = ""
        disableAllButtons(keys)
        val wait = (2_000L * failures.element).coerceAtMost(30_000L)
        cooldownUntil.element = System.currentTimeMillis() + wait
        setMessageText(message, 14f, context.getString(com.dralera.client.R.string.human_verification_retry))
        handler.postDelayed(app.belroria.ChallengeStartRunnable(context, scope, message, textSize, keys as ArrayList<*>, action,
            startedAt, challenge, target, step, answer, interactions, picked, grid, boxes, view, density, dialog), wait)
    }

    // The history list's codec (ActivityBackgroundTask kind 1 deletes an entry with it)
    /** The box's play history (HistoryFavoriteStore: "vod_play_history", key "items"), newest first. */
    @JvmStatic
    fun readPlayHistory(context: Context): List<app.history.PlayHistoryItem> = app.history.HistoryFavoriteStore(context).history()

    /** When the viewer removed each history id (key "deleted"). */
    @JvmStatic
    fun readDeletedIds(context: Context): Map<Long, Long> = app.history.HistoryFavoriteStore(context).deletedIds()

    /** The history list as it is stored under key "items". */
    @JvmStatic
    fun encodeHistory(items: List<*>): String = com.google.gson.Gson().toJson(items)

    /** Deletes the entry's file [fileName] in [dir] (none when the entry has no file). */
    @JvmStatic
    fun deleteItemFile(dir: java.io.File, fileName: String?) {
        if (!fileName.isNullOrBlank()) java.io.File(dir, fileName).delete()
    }
}
