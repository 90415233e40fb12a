package binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dralera.client.R

/** The views of layout item_itv_card (a poster card of a home row): the card, its rounded frame, poster and title. */
class BindingHolder private constructor(
    @JvmField val root: LinearLayout,
) {
    @JvmField val frame: FrameLayout = root.findViewById(R.id.itv_card_frame)!!
    @JvmField val image: ImageView = root.findViewById(R.id.itv_card_image)!!
    @JvmField val title: TextView = root.findViewById(R.id.itv_card_title)!!

    fun getRoot(): View = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): BindingHolder =
            BindingHolder(inflater.inflate(R.layout.item_itv_card, parent, attachToParent) as LinearLayout)
    }
}
