package com.dralera.client.ui.vod

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView

/**
 * A list that keeps the focused item in view: when focus moves to one of its items (seen through
 * the window's global focus listener), the list scrolls so that the item is fully shown.
 */
class ScrollTrackRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : RecyclerView(context, attrs) {
    private val focusListener = ViewTreeObserver.OnGlobalFocusChangeListener { _, newFocus -> handleGlobalFocusChange(newFocus) }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewTreeObserver.addOnGlobalFocusChangeListener(focusListener)
    }

    override fun onDetachedFromWindow() {
        viewTreeObserver.removeOnGlobalFocusChangeListener(focusListener)
        super.onDetachedFromWindow()
    }

    /** Scrolls the item holding [newFocus] (if it is one of this list's) fully into view. */
    fun handleGlobalFocusChange(newFocus: View?) {
        val item = newFocus?.let { findContainingItemView(it) } ?: return
        val position = getChildAdapterPosition(item)
        if (position != NO_POSITION) smoothScrollToPosition(position)
    }

    companion object {
        // FocusChangeListener's list kind passes the list alone; the window's focused view is the one.
        @JvmStatic
        fun handleGlobalFocusChange(list: ScrollTrackRecyclerView) = list.handleGlobalFocusChange(list.rootView.findFocus())
    }
}
