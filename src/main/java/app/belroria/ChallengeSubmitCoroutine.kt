/*
 * Submits the user's tapped numbers for a challenge and acts on the verdict. The answer sent to
 * the verification API carries the challenge token, the tapped numbers, the start and current
 * times, an interaction summary and one timestamp per interaction type. An accepted answer with a
 * non-blank token is appended to a preferences log capped at 20 entries; the dialog is then
 * dismissed and the token handed to the listener. An hourly limit or error code 4113 shows the
 * remaining wait and disables the keys. Other rejections and failures show a toast and pass the
 * whole shared state to AppHelpers.resetLockout. ChallengeSubmitCoroutine captures every argument
 * so the submit can be launched as a suspend (CoroutineScope) -> Unit body.
 */
package app.belroria

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import app.helpers.AppHelpers
import app.helpers.AppUtils
import app.cache.ApiException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref
import org.json.JSONArray
import org.json.JSONObject
import java.util.ArrayList
import java.util.LinkedHashSet

internal suspend fun CoroutineScope.submitChallenge(
    context: Context,
    challengeToken: Ref.ObjectRef<String?>,
    tappedNumbers: ArrayList<String>,
    sequenceStartedAt: Ref.LongRef,
    currentTime: Long,
    interactions: ArrayList<BelroRiaInteraction>,
    actionKey: String,
    dialog: AlertDialog,
    listener: (String) -> Unit,
    messageView: TextView,
    textSize: Float,
    keyViews: ArrayList<Button>,
    index: Ref.IntRef,
    count: Ref.IntRef,
    value: Ref.LongRef,
    tappedNumbersField: ArrayList<String>,
    tappedNumbersRef: LinkedHashSet<String>,
    handler: Handler,
    textVisibilityThreshold: Float,
    scope: CoroutineScope,
    messageVisibleState: Ref.ObjectRef<List<Int>>,
    tapSequenceState: Ref.ObjectRef<List<Int>>,
    keysContainer: LinearLayout
) {
    val result = runCatching {
        val cont = AppUtils.getAppContainer(context)
        val identity = cont.identityStore.current()
        val manager = cont.verificationApi
        val provider = cont.clientInfo.clientId()
        val token = challengeToken.element
        // toList copies the taps, so later changes to the shared list do not alter what is sent.
        val numbers = tappedNumbers.toList()
        val startedAt = sequenceStartedAt.element
        val summary = AppHelpers.describeInteractions(interactions)
        // distinctBy keeps only the first entry of each type along with its timestamp. For
        // example, tap@100, tap@200, key@300 becomes [(tap, 100), (key, 300)].
        var types = interactions.asSequence()
            .map { it.type to it.timestamp }
            .distinctBy { it.first }
            .toList()
        // Without recorded interactions a single remote confirmation is sent
        if (types.isEmpty()) {
            // currentTime is the value captured by the caller, so it matches the completed time
            // sent with the answer.
            types = listOf("remote_confirm" to currentTime)
        }
        manager.submitAnswer(provider, token, identity, numbers, startedAt, currentTime, summary, types)
    }

    // A successful Result only means the server answered; whether the answer was accepted is
    // decided from res.success and the token.
    result
        .onSuccess { res ->
            val tk = res.token ?: ""
            // A null token becomes "", so a missing or blank token treats even success=true as a
            // rejection and falls through to the reason handling.
            if (res.success && !tk.isBlank()) {
                val startedAt = sequenceStartedAt.element
                val history = interactions.toList()
                // The record stores the full interaction history, not the per-type deduplicated
                // list that was sent.
                val data = JSONObject().apply {
                    put("action", actionKey)
                    put("success", true)
                    put("started_at", startedAt)
                    put("completed_at", currentTime)
                    val historyArr = JSONArray()
                    history.forEach { interaction ->
                        historyArr.put(JSONObject().apply {
                            put("type", interaction.type)
                            put("timestamp", interaction.timestamp)
                        })
                    }
                    put("interactions", historyArr)
                }
                val prefs: SharedPreferences = context.getSharedPreferences("human_verification_monitor", Context.MODE_PRIVATE)
                // A missing value parses from the "[]" default; a stored string that is not a JSON
                // array is replaced by an empty array instead of failing.
                val events = runCatching { JSONArray(prefs.getString("events", "[]")) }.getOrElse { JSONArray() }
                events.put(data)
                // Keep only the 20 most recent events
                while (events.length() > 20) {
                    events.remove(0)
                }
                // apply() writes the preferences asynchronously and does not report errors.
                prefs.edit().putString("events", events.toString()).apply()
                data.toString()
                // The dialog is dismissed before the listener receives the token.
                dialog.dismiss()
                listener(tk)
                return@onSuccess
            }

            // Unlike the other rejections, an hourly limit leaves the challenge state untouched
            // and only disables the keys.
            if (res.reason == "hourly_limit") {
                val errMsg = AppHelpers.formatRemainingTime(context, res.retryAfter)
                AppHelpers.setMessageText(messageView, textSize, errMsg)
                AppHelpers.disableAllButtons(keyViews)
                Toast.makeText(context, errMsg, Toast.LENGTH_SHORT).show()
            } else {
                // Known reasons get their own message; any other reason, including null, gets the
                // generic submit error.
                val errMsg = when (res.reason) {
                    "challenge_invalid" -> context.getString(com.dralera.client.R.string.human_verification_invalid_challenge)
                    "mismatch" -> context.getString(com.dralera.client.R.string.human_verification_mismatch)
                    else -> context.getString(com.dralera.client.R.string.human_verification_submit_error)
                }
                Toast.makeText(context, errMsg, Toast.LENGTH_SHORT).show()
                // resetLockout receives the shared counters, tap records, Ref holders and views,
                // so the same objects the dialog uses are the ones handed on.
                AppHelpers.resetLockout(index, count, tappedNumbers, value, context, messageView, tappedNumbersField, tappedNumbersRef, keyViews, handler, textSize, textVisibilityThreshold, scope, actionKey, sequenceStartedAt, challengeToken, messageVisibleState, interactions, tapSequenceState, keysContainer, dialog)
            }
        }
        .onFailure { err ->
            if (err is CancellationException) throw err
            // As in the rejected case, ApiException code 4113 means a wait: the remaining time
            // from retryAfter is shown and the keys are disabled without a reset.
            val apiErr = err as? ApiException
            if (apiErr != null && apiErr.code == 4113) {
                val buffer = apiErr.retryAfter
                val fmt = AppHelpers.formatRemainingTime(context, buffer)
                AppHelpers.setMessageText(messageView, textSize, AppHelpers.formatRemainingTime(context, buffer))
                AppHelpers.disableAllButtons(keyViews)
                Toast.makeText(context, fmt, Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(context, context.getString(com.dralera.client.R.string.human_verification_error_generic), Toast.LENGTH_SHORT).show()
                AppHelpers.resetLockout(index, count, tappedNumbers, value, context, messageView, tappedNumbersField, tappedNumbersRef, keyViews, handler, textSize, textVisibilityThreshold, scope, actionKey, sequenceStartedAt, challengeToken, messageVisibleState, interactions, tapSequenceState, keysContainer, dialog)
            }
        }
}

/** The coroutine body a tile's click (GridTileClickListener) launches once the last number is tapped. */
class ChallengeSubmitCoroutine(
    private val context: Context,
    private val challengeToken: Ref.ObjectRef<String?>,
    private val tappedNumbers: ArrayList<String>,
    private val sequenceStartedAt: Ref.LongRef,
    private val currentTime: Long,
    private val interactions: ArrayList<BelroRiaInteraction>,
    private val actionKey: String,
    private val dialog: AlertDialog,
    private val listener: (String) -> Unit,
    private val messageView: TextView,
    private val textSize: Float,
    private val keyViews: ArrayList<Button>,
    private val index: Ref.IntRef,
    private val count: Ref.IntRef,
    private val value: Ref.LongRef,
    private val tappedNumbersField: ArrayList<String>,
    private val tappedNumbersRef: LinkedHashSet<String>,
    private val handler: Handler,
    private val textVisibilityThreshold: Float,
    private val scope: CoroutineScope,
    private val messageVisibleState: Ref.ObjectRef<List<Int>>,
    private val tapSequenceState: Ref.ObjectRef<List<Int>>,
    private val keysContainer: LinearLayout,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The launching scope p1 becomes the receiver, while the stored scope is passed separately as
     * an argument.
     */
    override suspend fun invoke(p1: CoroutineScope) = p1.submitChallenge(
        context, challengeToken, tappedNumbers, sequenceStartedAt, currentTime, interactions, actionKey, dialog, listener,
        messageView, textSize, keyViews, index, count, value, tappedNumbersField, tappedNumbersRef, handler,
        textVisibilityThreshold, scope, messageVisibleState, tapSequenceState, keysContainer,
    )
}
