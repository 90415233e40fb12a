package app.vod

import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView

/** A list cell that is one poster image. */
class PosterHolder(@JvmField val ivPoster: ImageView) : RecyclerView.ViewHolder(ivPoster)

/**
 * The tooltip row of a FocusRow card: [content] scrolls inside [scroller] so that a long title
 * can be read (FocusRow.scrollRow moves it); a posted scroll acts only while the row still shows its position.
 */
class TooltipHelper(@JvmField val scroller: HorizontalScrollView, @JvmField val content: View) : RecyclerView.ViewHolder(scroller) {
    fun getBindingPosition(): Int = bindingAdapterPosition
}
