/*
 * Runs the player activity's single-argument callbacks, with an integer id choosing which one.
 * Each id casts the argument to the type it expects, so an argument of the wrong type throws
 * ClassCastException. The ids toggle the remote event dispatcher, react to session status, look up
 * channel row views, handle channel clicks, switches and favorite toggles, play from the EPG,
 * navigate the preview and play voice-selected VOD. Id 1 and any id outside 0 to 9 build view
 * models from app container repositories instead.
 */
package app.playback

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.block.BlockReason
import app.block.BlockingNavigator
import app.epg.EpgViewModel
import app.helpers.AppUtils
import app.model.Channel
import app.model.EpgProgram
import app.model.VodItem
import app.session.SessionExpired
import app.session.SessionKicked
import app.session.SessionOk
import app.session.SessionSuspended
import app.session.SessionUpgradeRequired
import app.session.UserInfo
import com.dralera.client.R
import com.dralera.client.ui.block.BlockingActivity
import com.dralera.client.ui.live.PlayerActivity
import kotlinx.coroutines.launch
import ui.PlayerViewModel

/**
 * Single-argument callbacks of [PlayerActivity]; [id] selects which one [invoke] runs.
 */
class PlayerCallbackLambda(
    val activity: PlayerActivity,
    val id: Int
) : Function1<Any?, Any?> {

    override fun invoke(obj: Any?): Any? {
        return when (id) {
            0 -> {
                // The dispatcher's start is called with either value, but only when it already has
                // a scope.
                val booleanValue = obj as Boolean
                val dispatcher = AppUtils.getAppContainer(activity).remoteEventDispatcher
                dispatcher.enabled = booleanValue
                val scope = dispatcher.scope
                if (scope != null) {
                    dispatcher.start(scope)
                }
                Unit
            }
            1 -> EpgViewModel(AppUtils.getAppContainer(activity).liveTvRepo)
            2 -> {
                val ev = obj as UserInfo
                val m = activity
                // Any status other than SessionOk stops recovery, with BUSINESS_DENIED for an
                // upgrade and AUTH_DENIED otherwise. The four listed statuses then also open the
                // blocking screen; any other non-OK status only stops recovery.
                if (ev != SessionOk) {
                    m.stopPlaybackRecovery(
                        if (ev == SessionUpgradeRequired) ResolveFailure.BUSINESS_DENIED else ResolveFailure.AUTH_DENIED
                    )
                }
                if (ev == SessionKicked) {
                    BlockingNavigator.open(BlockingActivity.Companion, m, BlockReason.KICKED)
                } else if (ev == SessionExpired) {
                    BlockingNavigator.open(BlockingActivity.Companion, m, BlockReason.EXPIRED)
                } else if (ev == SessionSuspended) {
                    BlockingNavigator.open(BlockingActivity.Companion, m, BlockReason.SUSPENDED)
                } else if (ev == SessionUpgradeRequired) {
                    BlockingNavigator.open(BlockingActivity.Companion, m, BlockReason.UPGRADE)
                }
                Unit
            }
            3 -> {
                val intValue = (obj as Number).toInt()
                // The index picks a child of the list view, not an adapter position; an index with
                // no child yields null.
                val childAt = activity.b.channelList.getChildAt(intValue)
                childAt?.findViewById<View>(R.id.channelItemRoot)
            }
            4 -> {
                val channel = obj as Channel
                activity.handleChannelRowClick(channel)
                Unit
            }
            5 -> {
                val channel = obj as Channel
                val m = activity
                m.switchChannel(channel)
                // When the channel asks for refocus, PlayerRunnable id 10 is posted to the root
                // view so it runs after this switch returns.
                if (channel.needsRefocus) {
                    m.b.root.post(PlayerRunnable(m, 10))
                }
                Unit
            }
            6 -> {
                val channel = obj as Channel
                val m = activity
                val currentFocus = m.currentFocus
                val channelId = channel.id
                // Prefers the adapter position of the row holding focus. For example, with item
                // ids [7, 9, 12] and nothing focused, channel 12 resolves to 2 and an unlisted
                // channel to -1.
                val focusedPosition = if (currentFocus != null) {
                    m.b.channelList.findContainingViewHolder(currentFocus)?.bindingAdapterPosition
                } else {
                    null
                }
                val focusedChannelIndex = if (focusedPosition != null) {
                    focusedPosition
                } else {
                    // Fall back to the channel's position in the adapter, or -1 if it is not listed.
                    var found = -1
                    var i = 0
                    for (item in m.channelAdapter.items) {
                        if (item.id == channelId) {
                            found = i
                            break
                        }
                        i++
                    }
                    found
                }
                // The current favorite state is read here and passed, with the index, to
                // FavoriteSyncTask, which runs on the lifecycle scope.
                val isFavorite = m.favoriteChannelIds.contains(channelId)
                m.lifecycleScope.launch(block = FavoriteSyncTask(activity, channel, isFavorite, focusedChannelIndex))
                Unit
            }
            7 -> {
                val program = obj as EpgProgram
                val m = activity
                m.resetOverlayAutoHide()
                m.playFromEpg(m.previewChannelId, program)
                Unit
            }
            8 -> {
                val intValue = (obj as Number).toInt()
                // Returns the activity's result for the navigation instead of Unit.
                activity.handlePreviewProgramVerticalNav(intValue)
            }
            9 -> {
                val item = obj as VodItem
                activity.switchToVodFromVoice(item)
                Unit
            }
            else -> PlayerViewModel(AppUtils.getAppContainer(activity).vodRepo)
        }
    }
}
