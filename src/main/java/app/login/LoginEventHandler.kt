/*
 * Routes values from several screens' flows to screen-specific UI updates, with the integer kind
 * choosing the branch and fixing how target and each value are cast. Kind 0 comes from the
 * secondary constructor and sends login states to handleEvent. Kind 2 fills the VOD detail screen
 * through renderDetailState. Any kind outside 0 to 5 renders channel-preview EPG on a
 * PlayerActivity. The casts are unchecked, so a mismatched kind, target or value throws
 * ClassCastException.
 */
package app.login

import com.dralera.client.R
import android.widget.Toast
import app.belroria.EpgLoading
import app.belroria.EpgState
import app.belroria.ResultError
import app.belroria.ResultSuccess
import app.vod.DetailPayload
import com.dralera.client.ui.BaseActivity
import com.dralera.client.ui.live.PlayerActivity
import com.dralera.client.ui.login.LoginActivity
import com.dralera.client.ui.vod.VodCategoryPlaylistFragment
import com.dralera.client.ui.vod.VodDetailActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow collector shared by several screens; [kind] selects the handler and [target] is the
 * object it acts on.
 */
internal class LoginEventHandler(
    private val kind: Int,
    private val target: Any?,
) : FlowCollector<Any?> {

    /**
     * The scope argument is not stored; only the activity is kept, as the target for kind 0.
     */
    constructor(activity: LoginActivity, scope: CoroutineScope) : this(0, activity)

    /**
     * Needed for the unchecked function-type casts of target in kinds 4 and 5.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        when (kind) {
            // The login state starts as null (no action yet): nothing to show.
            0 -> if (value != null) handleEvent(value as EpgState)
            // The value must be a non-null Boolean. The toast shows only when it is true and the
            // fragment already holds items or sections, so an empty screen gets no toast.
            1 -> if (value as Boolean) {
                val fragment = target as VodCategoryPlaylistFragment
                if (fragment.allItemsInCategory.isNotEmpty() || fragment.sections.isNotEmpty()) {
                    Toast.makeText(
                        fragment.requireContext(),
                        "\u7f51\u7edc\u54cd\u5e94\u8f83\u6162\uff0c\u6b63\u5728\u5237\u65b0",
                        Toast.LENGTH_SHORT,
                    ).show()
                }
            }
            2 -> renderDetailState(target as VodDetailActivity, value as EpgState)
            3 -> {
                val activity = target as BaseActivity
                activity.applyRemoteBackground()
                activity.onRemoteImagesChanged()
            }
            4 -> if (value != null) {
                (target as (Any) -> Unit)(value)
            }
            // The callback runs only for a non-empty set; a null value throws here.
            5 -> if ((value as Set<*>).isNotEmpty()) {
                (target as () -> Unit)()
            }
            else -> (target as PlayerActivity).renderChannelPreviewEpg(value as EpgState)
        }
    }

    /** Suspends nowhere; its resumption (StoreLoadContinuation) passes no event, which shows nothing. */
    suspend fun handleEvent(event: EpgState?) {
        if (event == null) return
        val activity = target as LoginActivity
        if (event is EpgLoading) {
            val binding = activity.binding
        } else if (event is ResultSuccess) {
            activity.store.getEmail()?.trim()
            val binding = activity.binding
        } else if (event is ResultError) {
            // An error clears the in-flight flag for the trial-email submission before the error
            // is rendered.
            activity.trialEmailSubmissionInFlight = false
            val binding = activity.binding
        }
        // The screen shows the state: progress, a signed-in account going on, or the error.
        activity.renderLoginState(event)
    }

    /**
     * The success branch stores detail and episodes on the activity before rendering, preview and
     * auto-play. It then posts a UiRunnable to the root view, so that runnable runs on a later
     * pass of the UI thread.
     */
    private fun renderDetailState(activity: VodDetailActivity, event: EpgState) {
        if (event is EpgLoading) {
            activity.b.statusText.text = activity.getString(R.string.vod_loading)
        } else if (event is ResultSuccess) {
            val payload = event.data as DetailPayload
            activity.detail = payload.detail
            activity.episodes = payload.episodes
            activity.renderDetail(payload.detail)
            activity.renderSimilar(payload.similar)
            activity.updatePreviewSource(payload.detail, payload.episodes)
            activity.startPreviewIfReady()
            activity.maybeAutoPlayOnOpen(payload.detail, payload.episodes)
            activity.b.root.post(UiRunnable(activity, 15, event))
            activity.b.statusText.text = ""
        } else if (event is ResultError) {
            // A blank message shows the generic failure text; a message such as "timeout" goes
            // into the reason variant instead.
            activity.b.statusText.text = if (event.message.isBlank()) {
                activity.getString(R.string.kt_vod_detail_load_failed)
            } else {
                activity.getString(R.string.kt_vod_detail_load_failed_reason, event.message)
            }
        }
    }
}
