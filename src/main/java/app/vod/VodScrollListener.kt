/*
 * Handles RecyclerView scroll events for one of three screens, chosen by kind. On the category
 * playlist it refreshes stats, prefetches pages and loads the previous page near the top. On the
 * VOD home it forwards vertical movement to the host activity and reveals more recommend rows near
 * the end. On KTV it asks for more items near the end.
 */
package app.vod

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dralera.client.ui.ktv.KtvActivity
import com.dralera.client.ui.vod.VodCategoryPlaylistFragment
import com.dralera.client.ui.vod.VodFragment

class VodScrollListener(
    val kind: Int,
    val target: Any
) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // kind decides how target is cast: 0 VodCategoryPlaylistFragment, 1 VodFragment, any other
        // value but 2 KtvActivity.
        when (kind) {
            0 -> {
                val fragment = target as VodCategoryPlaylistFragment
                fragment.updateCategoryStats()
                // A dy of 0 counts too, so events with no vertical movement still prefetch.
                if (dy >= 0) {
                    fragment.prefetchCategoryPage()
                }

                val gridLayoutManager = recyclerView.getLayoutManager() as? GridLayoutManager
                if (dy < 0 && !fragment.previousCategoryPageFailed && gridLayoutManager != null) {
                    val pagesState = fragment.categoryPager
                    val firstVisible = gridLayoutManager.findFirstVisibleItemPosition()
                    val spanCount = gridLayoutManager.spanCount
                    // Load the previous page once the top three rows are reached
                    if (pagesState.previousPageRequest() != null && firstVisible >= 0 &&
                        firstVisible <= (if (spanCount < 1) 1 else spanCount) * 3
                    ) {
                        // The threshold is spanCount times 3. With 4 columns it fires for first
                        // visible positions 0 to 12, and a spanCount below 1 counts as 1, giving 0
                        // to 3. Position -1, meaning nothing is visible, never fires.
                        fragment.loadPreviousCategoryPage()
                    }
                }
            }
            1 -> {
                val fragment = target as VodFragment
                if (dy != 0) {
                    // The movement is forwarded only if the host activity implements
                    // HomeRecommendScrollListener; otherwise it is dropped.
                    val activity = fragment.activity as? HomeRecommendScrollListener
                    activity?.onHomeRecommendScroll(dy)
                }

                if (dy > 0 && !fragment.lowerRowsRevealStarted) {
                    fragment.triggerLowerRowsReveal("scroll")
                }

                if (dy > 0 && fragment.lowerRowsRevealStarted && !fragment.showAllRecommendRows) {
                    val linearLayoutManager = recyclerView.getLayoutManager() as? LinearLayoutManager
                    if (linearLayoutManager != null) {
                        val lastVisible = linearLayoutManager.findLastVisibleItemPosition()
                        val adapter = recyclerView.getAdapter()
                        if (adapter != null) {
                            // With 20 items this fires once the last visible position reaches 18.
                            // With an empty adapter, lastVisible of -1 already meets the threshold
                            // of -2.
                            if (lastVisible >= adapter.itemCount - 2) {
                                fragment.revealMoreLowerRows()
                            }
                        }
                    }
                }
            }
            // Kind 2, the scroll hook of RecyclerView's own fast scroller (its package-private
            // FastScroller), does nothing: no project code creates that kind.
            2 -> Unit
            else -> {
                // This branch requires a LinearLayoutManager, because the cast fails for any other
                // manager.
                val linearLayoutManager = recyclerView.getLayoutManager() as LinearLayoutManager
                val lastVisible = linearLayoutManager.findLastVisibleItemPosition()
                val itemCount = linearLayoutManager.itemCount
                // With 30 items, loadMore runs once the last visible position reaches 25, and
                // again on every later scroll event in that range.
                if (lastVisible >= itemCount - 5) {
                    (target as KtvActivity).loadMore()
                }
            }
        }
    }
}
