package framebinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.dralera.client.R

/** The views of layout item_itv_menu (a tile of the homes' function menu): the tile, its icon and title. */
class FrameBinding private constructor(
    @JvmField val root: FrameLayout,
) {
    @JvmField val icon: ImageView = root.findViewById(R.id.itv_menu_icon)!!
    @JvmField val title: TextView = root.findViewById(R.id.itv_menu_title)!!

    fun getRoot(): View = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FrameBinding =
            FrameBinding(inflater.inflate(R.layout.item_itv_menu, parent, attachToParent) as FrameLayout)
    }
}
