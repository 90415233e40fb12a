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
        // kind decides how target is cast: 0 VodCategoryPlaylistFragment, 1 VodFragment, 2 u1.t_2,
        // any other value KtvActivity.
        when (kind) {
            0 -> {
                val fragment = target as VodCategoryPlaylistFragment
                fragment.updateCategoryStats()
                // This also prefetches when dy is 0, as in the call RecyclerView makes after a
                // layout.
                if (dy >= 0) {
                    fragment.prefetchCategoryPage()
                }

                val gridLayoutManager = recyclerView.getLayoutManager() as? GridLayoutManager
                // Upward loading is held back while the last previous-page load has failed.
                if (dy < 0 && !fragment.previousCategoryPageFailed && gridLayoutManager != null) {
                    val pagesState = fragment.categoryPager
                    val firstVisible = gridLayoutManager.Z0()
                    val spanCount = gridLayoutManager.Q
                    // Load the previous page once the top three rows are reached
                    if (pagesState.previousPage() != null && firstVisible >= 0 &&
                        firstVisible <= (if (spanCount < 1) 1 else spanCount) * 3
                    ) {
                        fragment.loadPreviousCategoryPage()
                    }
                }
            }
            1 -> {
                val fragment = target as VodFragment
                if (dy != 0) {
                    val activity = fragment.activity as? HomeScrollListener
                    activity?.onHomeRecommendScroll(dy)
                }

                if (dy > 0 && !fragment.lowerRowsRevealStarted) {
                    fragment.triggerLowerRowsReveal("scroll")
                }

                if (dy > 0 && fragment.lowerRowsRevealStarted && !fragment.showAllRecommendRows) {
                    val linearLayoutManager = recyclerView.getLayoutManager() as? LinearLayoutManager
                    if (linearLayoutManager != null) {
                        val lastVisible = linearLayoutManager.a1()
                        val adapter = recyclerView.getAdapter()
                        if (adapter != null) {
                            // This fires when the last visible position is within the final two
                            // items; with 20 items, that is position 18 or later.
                            if (lastVisible >= adapter.itemCount - 2) {
                                fragment.revealMoreLowerRows()
                            }
                        }
                    }
                }
            }
            2 -> {
                val computeHorizontalScrollOffset = recyclerView.computeHorizontalScrollOffset()
                val computeVerticalScrollOffset = recyclerView.computeVerticalScrollOffset()
                val fastScroller = target as u1.t_2
                val recyclerViewExtent = fastScroller.s.computeVerticalScrollRange()
                val viewHeight = fastScroller.r
                val minimumRange = fastScroller.a
                // The vertical track applies only when the content is longer than the view and the
                // view is at least minimumRange tall.
                fastScroller.t = recyclerViewExtent - viewHeight > 0 && viewHeight >= minimumRange
                val recyclerViewExtent2 = fastScroller.s.computeHorizontalScrollRange()
                val viewWidth = fastScroller.q
                val visible = recyclerViewExtent2 - viewWidth > 0 && viewWidth >= minimumRange
                fastScroller.u = visible
                val shouldScroll = fastScroller.t
                // When neither axis scrolls, this returns before any thumb values are computed.
                if (!shouldScroll && !visible) {
                    if (fastScroller.v != 0) {
                        fastScroller.g(0)
                        return
                    }
                    return
                }
                if (shouldScroll) {
                    // Example: viewHeight 1000, offset 500 and range 4000 give (500 + 500) * 1000
                    // / 4000 = 250. The next line gives min(1000, 1000000 / 4000) = 250.
                    fastScroller.l = ((((viewHeight.toFloat() / 2.0f) + computeVerticalScrollOffset) * viewHeight) / recyclerViewExtent).toInt()
                    fastScroller.k = Math.min(viewHeight, (viewHeight * viewHeight) / recyclerViewExtent)
                }
                if (fastScroller.u) {
                    fastScroller.o = ((((viewWidth.toFloat() / 2.0f) + computeHorizontalScrollOffset) * viewWidth) / recyclerViewExtent2).toInt()
                    fastScroller.n = Math.min(viewWidth, (viewWidth * viewWidth) / recyclerViewExtent2)
                }
                val state = fastScroller.v
                if (state != 0) {
                    if (state == 1) {
                        fastScroller.g(1)
                        return
                    }
                    return
                }
                fastScroller.g(1)
            }
            else -> {
                val linearLayoutManager = recyclerView.getLayoutManager() as LinearLayoutManager
                val lastVisible = linearLayoutManager.a1()
                val itemCount = linearLayoutManager.Q()
                // More items load once the last visible position is within five of the end; with
                // 30 items, that is position 25 or later.
                if (lastVisible >= itemCount - 5) {
                    (target as KtvActivity).loadMore()
                }
            }
        }
    }
}
