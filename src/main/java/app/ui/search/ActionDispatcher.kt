/*
 * Runs one of sixteen actions chosen by switchId, casting receiver and payload to the types that
 * branch expects, so a mismatched pairing fails with a ClassCastException at the cast. Cases 0–14
 * each have a fixed meaning, and any other id falls through to the player branch. Every branch
 * returns Unit except case 3, which returns the loader's result or null.
 */
package app.ui.search

import actions.PlaybackRetryPhase
import android.app.Dialog
import android.content.res.Configuration
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dralera.client.R
import com.dralera.client.ui.itv.CategoryItem
import com.dralera.client.ui.itv.CorexHomeActivity
import com.dralera.client.ui.itv.HtmaxHomeActivity
import com.dralera.client.ui.itv.IptvProHomeActivity
import com.dralera.client.ui.itv.ItvHomeActivity
import com.dralera.client.ui.ktv.KtvActivity
import com.dralera.client.ui.live.PlayerActivity
import com.dralera.client.ui.search.SearchActivity
import com.dralera.client.ui.vod.VodDetailActivity
import java.util.concurrent.FutureTask
import java.util.concurrent.ThreadPoolExecutor
import kotlin.jvm.internal.Ref
import model.BundleCategoriesSnapshot
import model.Channel
import model.VodEpisode

class ActionDispatcher(
    private val receiver: Any?,
    private val switchId: Int,
    private val payload: Any?
) : () -> Any? {
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(): Any? {
        return when (switchId) {
            0 -> {
                // The flag is set before the dismiss, so anything reacting to the close already
                // sees it as true. A null dialog is skipped.
                val handedOffToSearch = (receiver as Ref.BooleanRef)
                val dialogRef = (payload as Ref.ObjectRef<*>)
                handedOffToSearch.element = true
                (dialogRef.element as Dialog?)?.dismiss()
                Unit
            }
            1 -> {
                val activity = (receiver as SearchActivity)
                val keyword = payload as String
                activity.applySearchHistoryText(keyword)
                Unit
            }
            2 -> {
                val episode = payload as VodEpisode
                val activity = (receiver as VodDetailActivity)
                // The episode id is stored first, and then the range chips are repainted before
                // playback starts.
                activity.selectedEpisodeId = episode.id
                val portrait = activity.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
                val rangeGroup = activity.binding.episodeRangeGroup
                // Chips are matched against selectedEpisodeRangeIndex, not the episode. Children
                // that are not TextViews are skipped.
                for (i in 0 until rangeGroup.childCount) {
                    val chip = activity.binding.episodeRangeGroup.getChildAt(i) as? TextView
                    if (chip != null) {
                        val selected = i == activity.selectedEpisodeRangeIndex
                        // For example, an unselected chip in landscape on a touch-mode device gets
                        // the focusable background, while an unselected chip in portrait gets the
                        // idle one.
                        activity.setBackgroundResourceKeepPadding(
                            chip,
                            if (selected) R.drawable.bg_episode_chip_selected else if (!portrait && activity.touchModeDevice && !selected) R.drawable.bg_episode_chip_focusable else R.drawable.bg_episode_chip_idle
                        )
                        // The text is primary when the chip is selected or the screen is portrait,
                        // and secondary otherwise.
                        chip.setTextColor(ContextCompat.getColor(activity, if (selected || portrait) R.color.text_primary else R.color.text_secondary))
                    }
                }
                activity.playEpisode(episode)
                Unit
            }
            3 -> {
                val request = receiver as LoadRequest
                val loader = payload as Loader
                // A load happens only in the ENABLED state; any other state returns null without
                // calling the loader.
                if (request.state == LoadState.ENABLED) {
                    // A null value becomes an empty string, so the loader never receives null. For
                    // example, "  abc " is loaded as "abc".
                    val text = request.value?.toString()?.trim()?.toString().orEmpty()
                    loader.load(text)
                } else {
                    null
                }
            }
            4 -> {
                val future = receiver as FutureTask<*>
                val phase = payload as PlaybackRetryPhase
                // cancel(true) interrupts the task if it is running. Removing it from the pool's
                // queue stops a task that has not started from taking up a queue slot. The
                // executor must be a ThreadPoolExecutor or the cast throws.
                future.cancel(true)
                (phase.executor as ThreadPoolExecutor).remove(future)
                Unit
            }
            5 -> {
                val holder = (receiver as IconHolder)
                val imageView = payload as ImageView
                val iconRes = holder.iconRes
                // A null icon clears the drawable instead of leaving the previous image in place.
                if (iconRes != null) {
                    imageView.setImageResource(iconRes)
                } else {
                    imageView.setImageDrawable(null)
                }
                Unit
            }
            6 -> {
                val handler = receiver as (Throwable) -> Any?
                val throwable = payload as Throwable
                // The handler's own return value is discarded.
                handler(throwable)
                Unit
            }
            7 -> {
                val bundle = (receiver as CategoryItem).bundle
                val activity: CorexHomeActivity = payload as HtmaxHomeActivity
                // A null bundle opens the VOD home screen instead.
                if (bundle != null) {
                    activity.openVodBundle(bundle)
                } else {
                    activity.openVodHome()
                }
                Unit
            }
            8 -> {
                val categories = receiver as BundleCategoriesSnapshot
                val activity: CorexHomeActivity = payload as IptvProHomeActivity
                // Only a positive id counts as a bundle; for example, id 0 opens the VOD home
                // screen.
                if (categories.id > 0L) {
                    activity.openVodBundle(categories)
                } else {
                    activity.openVodHome()
                }
                Unit
            }
            9 -> {
                // Only the first element is used, and an empty list throws.
                val item = (receiver as List<BundleCategoriesSnapshot>)[0]
                val activity: CorexHomeActivity = payload as IptvProHomeActivity
                if (item.id > 0L) {
                    activity.openVodBundle(item)
                } else {
                    activity.openVodHome()
                }
                Unit
            }
            10 -> {
                val snapshot = payload as BundleCategoriesSnapshot
                val activity = receiver as ItvHomeActivity
                // Open the first category that has a real id and a non-blank name
                activity.openVodCategory(snapshot.id, snapshot.categories.filter { it.id > 0L && !(it.name.isBlank()) }.firstOrNull()?.id)
                Unit
            }
            11 -> {
                val view = (receiver as TextView)
                val holder = (payload as TextHolder)
                view.text = holder.text
                // All four compound drawables are removed, so only the text remains.
                view.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
                Unit
            }
            12 -> {
                val activity = (receiver as KtvActivity)
                val filterSource = (payload as FilterSource)
                // The source filter is wrapped in a new KtvFilter before it replaces the current
                // one.
                activity.replaceFilter(KtvFilter(filterSource.filter))
                Unit
            }
            13 -> {
                val activity = (receiver as KtvActivity)
                val item = payload as KtvItem
                activity.select(item)
                Unit
            }
            14 -> {
                val activity = (receiver as PlayerActivity)
                val event = payload as MotionEvent
                // The event's x coordinate drives the timeshift preview position.
                activity.updateLiveTimeshiftPreviewByTimelineX(event.x)
                Unit
            }
            else -> {
                val activity = receiver as PlayerActivity
                // The payload is cast to Channel only in preview mode.
                if (activity.previewMode) activity.previewChannelEpg(payload as Channel)
                // The bottom menu is refreshed only while it is visible.
                if (activity.binding.bottomMenuRoot.visibility == View.VISIBLE) {
                    activity.refreshBottomMenuPrograms()
                }
                // Reuse the current candidate unless its host prefers a fresh resolve
                val channel = activity.candidates.getOrNull(activity.edgeIdx)
                // For example, an empty candidate list, or a candidate at edgeIdx whose host
                // prefers a fresh resolve, forces a re-resolve; otherwise that candidate is played
                // directly.
                if (channel?.let { activity.isHostPreferFreshResolve(it) } == true || activity.candidates.isEmpty()) {
                    activity.reResolveAndPlay(forceResolve = true)
                } else {
                    activity.startPlayback(activity.candidates[activity.edgeIdx])
                }
                Unit
            }
        }
    }
}
