/*
 * Fetches a human-verification challenge for one action and resets the dialog's shared state
 * around it. The request goes through the app container's verification API, using the current
 * identity and the client id. On a usable response, the challenge text, up to four numbers and a
 * fresh start time are written into the Ref holders. The tap, input and interaction records are
 * cleared, the keys get shuffled digits, and the numbers are shown. An empty response or a failed
 * request shows a message and disables the keys instead.
 */
package app.belroria

import android.content.Context
import android.util.Log
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.helpers.AppHelpers
import app.helpers.AppUtils
import app.cache.ApiException
import app.login.DeferredActionRunnable
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref
import java.util.ArrayList
import java.util.LinkedHashSet
import kotlin.coroutines.cancellation.CancellationException

/**
 * The Ref and collection parameters are written in place, so the caller's holders see the new
 * challenge state after this returns.
 */
internal suspend fun CoroutineScope.loadChallenge(
    context: Context,
    actionKey: String,
    messageView: TextView,
    textSize: Float,
    keyViews: ArrayList<Button>,
    sequenceStartedAt: Ref.LongRef,
    challengeText: Ref.ObjectRef<String?>,
    numbers: Ref.ObjectRef<List<Int>>,
    sequenceIndex: Ref.IntRef,
    tappedNumbers: ArrayList<String>,
    inputHistory: ArrayList<*>,
    interactions: LinkedHashSet<String>,
    rangeList: Ref.ObjectRef<List<Int>>,
    textViews: List<TextView>,
    keysContainer: LinearLayout,
    textVisibilityThreshold: Float,
    dialog: AlertDialog
) {
    // runCatching turns every throwable from the lookup or the request into a failed Result,
    // including coroutine cancellation, which is rethrown further down.
    val result = runCatching {
        val cont = AppUtils.getAppContainer(context)
        val identity = cont.identityStore.current()
        val manager = cont.verificationApi
        val provider = cont.clientInfo.clientId()
        manager.fetchChallenge(provider, actionKey, identity.id)
    }
    
    result
        .onSuccess { res ->
            if (res.challenge.isBlank() || res.numbers.isEmpty()) {
                val msg = context.getString(com.dralera.client.R.string.human_verification_generic_error)
                AppHelpers.setMessageText(messageView, textSize, msg)
                AppHelpers.disableAllButtons(keyViews)
                return@onSuccess
            }
            
            // Only the first four numbers are used. For example, [5, 8, 1, 3, 9] shows "5  8  1
            // 3"; a list of two stays two.
            val shownNumbers = res.numbers.take(4)
            sequenceStartedAt.element = System.currentTimeMillis()
            challengeText.element = res.challenge
            numbers.element = shownNumbers
            sequenceIndex.element = 0
            tappedNumbers.clear()
            inputHistory.clear()
            interactions.clear()
            
            // Keys get a fresh random layout of the digits 1 to 9
            val shuffled = (1..9).shuffled()
            rangeList.element = shuffled
            
            val displayText = shownNumbers.joinToString("  ")
            messageView.textSize = textSize
            messageView.text = displayText
            
            textViews.forEach { it.text = "" }
            
            // Each button's tag must be an Int from 0 to 8 to index the nine shuffled digits. For
            // example, tag 0 with shuffled [7, 2, …] labels the key 7; any other tag type or range
            // throws.
            keyViews.forEach { btn ->
                val index = rangeList.element[btn.tag as Int]
                btn.text = index.toString()
                btn.background = AppHelpers.createKeyBackground(btn.tag as Int, AppHelpers.dpToPx(textVisibilityThreshold, 8), 0)
                btn.isEnabled = true
            }
            // Posting queues the runnable on the container's message queue, so it runs after the
            // current UI work rather than inline.
            keysContainer.post(DeferredActionRunnable(keysContainer, context, dialog, 18))
            keyViews.lastOrNull()?.requestFocus()
        }
        .onFailure { err ->
            if (err is CancellationException) {
                // Cancellation is rethrown so that runCatching does not swallow it and the
                // coroutine still stops.
                throw err
            }
            Log.w("BelroRiaDialog", "Failed to load human verification challenge", err)
            val apiErr = err as? ApiException
            // Error code 4113 carries retryAfter, which is shown as a remaining-time message in
            // place of the generic loading error.
            if (apiErr != null && apiErr.code == 4113) {
                val retrySec = apiErr.retryAfter
                AppHelpers.setMessageText(messageView, textSize, AppHelpers.formatRemainingTime(context, retrySec))
                AppHelpers.disableAllButtons(keyViews)
            } else {
                val msg = context.getString(com.dralera.client.R.string.human_verification_loading_error)
                AppHelpers.setMessageText(messageView, textSize, msg)
                AppHelpers.disableAllButtons(keyViews)
            }
        }
}
