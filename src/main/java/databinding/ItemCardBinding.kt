package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.dralera.client.R

/** The views of layout item_card: a plain image card (poster and an optional title) of the rows. */
class ItemCardBinding private constructor(@JvmField val root: FrameLayout) {
    @JvmField val ivPoster: ImageView = root.findViewById<ImageView>(R.id.item_card_poster)!!
    @JvmField val title: TextView = root.findViewById<TextView>(R.id.item_card_title)!!

    fun getRoot(): FrameLayout = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): ItemCardBinding =
            bind(inflater.inflate(R.layout.item_card, parent, false))

        @JvmStatic
        fun bind(view: View): ItemCardBinding = ItemCardBinding(view as FrameLayout)
    }
}
