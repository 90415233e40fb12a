package com.dralera.client.ui.live

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The player's channel list: a RecyclerView that, when focus enters it from outside, gives it to the row of the
 * playing channel ([focusedIndex], [DEFAULT_INDEX] until one is set) instead of the nearest row.
 */
class ChannelFocusRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : RecyclerView(context, attrs, defStyle) {

    var focusedIndex: Int = DEFAULT_INDEX

    override fun requestChildFocus(child: View?, focused: View?) {
        super.requestChildFocus(child, focused)
        child?.let { focusedIndex = getChildAdapterPosition(it).takeIf { p -> p >= 0 } ?: focusedIndex }
    }

    override fun addFocusables(views: ArrayList<View>, direction: Int, focusableMode: Int) {
        if (!hasFocus()) {
            val row = findViewHolderForAdapterPosition(focusedIndex)?.itemView
            if (row != null && row.isFocusable) {
                views.add(row)
                return
            }
        }
        super.addFocusables(views, direction, focusableMode)
    }

    companion object {
        @JvmField
        val DEFAULT_INDEX: Int = 0
    }
}
