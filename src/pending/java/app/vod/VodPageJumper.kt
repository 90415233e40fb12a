/*
 * Loads the page typed into the page-jump dialog for a VOD category and records when playback
 * starts. The jump is dropped whenever the request has been superseded or another dialog has
 * replaced this one. A page the pager rejects puts an error on the input. An accepted page
 * replaces the poster list and closes the dialog. Whatever the outcome, the input and the confirm
 * button are enabled again.
 */
package app.vod

import android.util.Log
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import app.cache.ApiException
import app.helpers.AppUtils
import app.playback.PlaybackHistoryIdentity
import app.playback.PlaybackHistoryTracker
import com.dralera.client.ui.vod.VodCategoryPlaylistFragment
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref

internal object VodPageJumper {

    suspend fun jumpToPage(
        fragment: VodCategoryPlaylistFragment,
        request: CategoryPageRequest,
        dialog: AlertDialog,
        input: EditText,
        jumping: Ref.BooleanRef,
        confirmButton: Button,
    ) {
        // Give up before fetching if a newer request has replaced this one or this dialog is no
        // longer the open jump dialog.
        if (!fragment.categoryPager.isCurrent(request) || fragment.pageJumpDialog !== dialog) return
        try {
            val repository = AppUtils.getAppContainer(fragment.requireContext()).categoryRepository
            val category = request.category
            val (items, total) = repository.fetchCategoryPage(category.id, request.page, category.name, false)
            // Checked again after the suspending fetch, because the user may have moved on, or the
            // view may have been destroyed, while the page loaded.
            if (!fragment.categoryPager.isCurrent(request) || fragment.pageJumpDialog !== dialog || fragment._b == null) {
                return
            }
            if (!fragment.categoryPager.applyPage(request, items, total)) {
                // Number of pages at 50 items per page, rounded up
                val pageCount = (total.coerceAtLeast(0) + 50L - 1L) / 50L
                val maxPage = pageCount.toInt()
                val page = request.page
                // The message carries maxPage only when the page lies past a known last page.
                // Otherwise, including when the total is zero, the generic error is shown.
                input.error = if (maxPage > 0 && page > maxPage) {
                    fragment.getString(2131952515, maxPage)
                } else {
                    fragment.getString(2131952514)
                }
                input.requestFocus()
                Log.w("VodCategoryPlaylist", "Invalid VOD jump response page=$page total=$total size=${items.size}")
                return
            }
            fragment.posterAdapter.clear()
            fragment.allItemsInCategory = fragment.categoryPager.items
            fragment.loadedCategoryId = category.id
            // Focus bookkeeping is reset so that the new page starts at its first poster.
            fragment.lastPosterFocusPosition = 0
            fragment.restorePosterFocusOnRight = false
            fragment.pendingPosterTargetPosition = -1
            fragment.renderPosters(fragment.categoryPager.items, true)
            fragment.updatePageJumpButton()
            dialog.dismiss()
        } catch (e: Exception) {
            // Cancellation is rethrown so that it reaches the coroutine instead of showing up as a
            // jump error.
            if (e is CancellationException) throw e
            if (fragment.pageJumpDialog === dialog && fragment._b != null) {
                input.error = fragment.getString(2131952514)
                input.requestFocus()
                Log.w(
                    "VodCategoryPlaylist",
                    "Failed VOD page jump category=" + request.category.id + " page=" + request.page,
                    e,
                )
            }
        } finally {
            // Runs on every exit, including the early returns and cancellation, so the dialog can
            // take another attempt.
            jumping.element = false
            input.isEnabled = true
            confirmButton.isEnabled = true
            if (input.error != null) {
                input.requestFocus()
            }
        }
    }

    suspend fun playbackStart(
        tracker: PlaybackHistoryTracker,
        source: String,
        identity: PlaybackHistoryIdentity,
        title: String?,
        total: Int?,
    ) {
        val result = try {
            // The title is cut to at most 255 characters before it is recorded.
            tracker.repository.recordPlaybackStart(
                source,
                identity.contentType,
                identity.contentId,
                identity.contentSubId,
                title?.take(255),
                total,
            )
            Result.success(Unit)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
        val error = result.exceptionOrNull() ?: return
        Log.w("PlaybackHistoryTracker", "playbackStart failed: " + error.message)
        // Only ApiException failures reach the error handler; other failures are just logged.
        val apiError = error as? ApiException ?: return
        tracker.errorHandler.handle(apiError)
    }
}
