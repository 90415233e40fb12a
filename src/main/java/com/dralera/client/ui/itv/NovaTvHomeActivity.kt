package com.dralera.client.ui.itv

import androidx.recyclerview.widget.RecyclerView

/** The novatv_grid skin: the grid home with one row of nine menu tiles (the key navigation wraps on it). */
class NovaTvHomeActivity : ItvHomeActivity() {

    override fun resolveMenuSpanCount(): Int = 9

    companion object {
        /** Focuses the first item of [recyclerView] (posted once it is laid out). */
        @JvmStatic
        fun focusRecycler(recyclerView: RecyclerView) {
            val first = recyclerView.findViewHolderForAdapterPosition(0)?.itemView
            if (first != null) first.requestFocus() else recyclerView.requestFocus()
        }
    }
}
