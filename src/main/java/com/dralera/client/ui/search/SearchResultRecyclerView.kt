package com.dralera.client.ui.search

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.search.DelayedRunner

/**
 * The search screen's result grid: [scrollToPositionWithRetry] scrolls a result to an offset from the top and
 * gives it focus, retrying on the next frames while the grid has not laid that result out yet.
 */
class SearchResultRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : RecyclerView(context, attrs) {

    fun scrollToPositionWithRetry(position: Int, offset: Int, attempt: Int) {
        val manager = layoutManager as? GridLayoutManager ?: return
        if (position < 0 || position >= (adapter?.itemCount ?: 0)) return
        manager.scrollToPositionWithOffset(position, offset)
        val holder = findViewHolderForAdapterPosition(position)
        if (holder != null) {
            holder.itemView.requestFocus()
        } else if (attempt < scrollRetryLimit) {
            post(DelayedRunner(this, position, offset, attempt, 0))
        }
    }

    companion object {
        /** How many frames a scroll waits for its result to be laid out. */
        @JvmField var scrollRetryLimit = 5
    }
}
