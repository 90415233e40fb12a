package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.dralera.client.R

/**
 * The views of layout item_vod_card (a poster card of the VOD lists, search and history). The card's
 * callers name some views twice (ivPoster/posterView/poster, title/titleView/tvTitle,
 * metaView/meta/tvMeta, badgeView/badge); each pair holds the same view.
 */
class ItemVodCardBinding private constructor(@JvmField val root: FrameLayout) {
    @JvmField val ivPoster: ImageView = root.findViewById<ImageView>(R.id.vod_card_poster)!!
    @JvmField val title: TextView = root.findViewById<TextView>(R.id.vod_card_title)!!
    @JvmField val subtitle: TextView = root.findViewById<TextView>(R.id.vod_card_subtitle)!!
    @JvmField val metaHolder: FrameLayout = root.findViewById<FrameLayout>(R.id.vod_card_meta_holder)!!
    @JvmField val metaView: TextView = root.findViewById<TextView>(R.id.vod_card_meta)!!
    @JvmField val badgeView: TextView = root.findViewById<TextView>(R.id.vod_card_badge)!!
    @JvmField val ratingView: TextView = root.findViewById<TextView>(R.id.vod_card_rating)!!
    @JvmField val overlay: View = root.findViewById<View>(R.id.vod_card_overlay)!!
    @JvmField val shadowView: View = root.findViewById<View>(R.id.vod_card_shadow)!!
    @JvmField val focusBorder: View = root.findViewById<View>(R.id.vod_card_focus_border)!!
    @JvmField val posterView: ImageView = ivPoster
    @JvmField val poster: ImageView = ivPoster
    @JvmField val titleView: TextView = title
    @JvmField val tvTitle: TextView = title
    @JvmField val meta: TextView = metaView
    @JvmField val tvMeta: TextView = metaView
    @JvmField val badge: TextView = badgeView
    @JvmField val tvBadge: TextView = badgeView
    @JvmField val tvRating: TextView = ratingView
    @JvmField val focusOverlay: View = overlay

    fun getRoot(): FrameLayout = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): ItemVodCardBinding =
            inflate(inflater, parent, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemVodCardBinding {
            val view = inflater.inflate(R.layout.item_vod_card, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): ItemVodCardBinding = ItemVodCardBinding(view as FrameLayout)
    }
}
