package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dralera.client.R

/** The views of layout activity_vod_detail (VodDetailActivity). */
class ActivityVodDetailBinding private constructor(@JvmField val root: FrameLayout) {
    @JvmField val ivPoster: ImageView = root.findViewById<ImageView>(R.id.vod_detail_poster)!!
    @JvmField val tvTitle: TextView = root.findViewById<TextView>(R.id.vod_detail_title)!!
    @JvmField val tvMeta: TextView = root.findViewById<TextView>(R.id.vod_detail_meta)!!
    @JvmField val tvDescription: TextView = root.findViewById<TextView>(R.id.vod_detail_description)!!
    @JvmField val btnPlay: TextView = root.findViewById<TextView>(R.id.vod_detail_play)!!
    @JvmField val btnResume: TextView = root.findViewById<TextView>(R.id.vod_detail_resume)!!
    @JvmField val btnFavorite: TextView = root.findViewById<TextView>(R.id.vod_detail_favorite)!!
    @JvmField val rangeContainer: FrameLayout = root.findViewById<FrameLayout>(R.id.vod_detail_range_container)!!
    @JvmField val episodeRangeGroup: LinearLayout = root.findViewById<LinearLayout>(R.id.vod_detail_range_group)!!
    @JvmField val episodeList: RecyclerView = root.findViewById<RecyclerView>(R.id.vod_detail_episodes)!!
    @JvmField val similarList: RecyclerView = root.findViewById<RecyclerView>(R.id.vod_detail_similar)!!
    @JvmField val statusText: TextView = root.findViewById<TextView>(R.id.vod_detail_status)!!
    @JvmField val errorText: TextView = root.findViewById<TextView>(R.id.vod_detail_error)!!
    @JvmField val contentView: LinearLayout = root.findViewById<LinearLayout>(R.id.vod_detail_content)!!
    @JvmField val loadingView: TextView = statusText
    /** The favourite button's label (FavoriteVodUpdater writes the state or an error there). */
    @JvmField val favoriteLabel: TextView = btnFavorite

    fun getRoot(): FrameLayout = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityVodDetailBinding =
            bind(inflater.inflate(R.layout.activity_vod_detail, null, false))

        @JvmStatic
        fun bind(view: View): ActivityVodDetailBinding = ActivityVodDetailBinding(view as FrameLayout)
    }
}

typealias VodDetailBinding = ActivityVodDetailBinding
