package app.vod

import android.content.Context
import android.widget.ImageView
import model.VodDetail

/** Text and poster helpers of the VOD cards and filter rows (the Java callers' names for VodPlaybackUtils'). */
object VodTitleFormatter {
    /** The genre keys of the filter row: trimmed, without blanks, "all" entries or repeats, in order. */
    @JvmStatic
    fun toFilterGenres(genres: List<String>): List<String> = cleanFilterValues(genres)

    @JvmStatic
    fun showPlaceholder(imageView: ImageView) = imageView.showPlaceholder()

    @JvmStatic
    fun applyScaleType(imageView: ImageView, scaleType: ImageView.ScaleType) = imageView.applyScaleType(scaleType)

    @JvmStatic
    fun describeDetail(context: Context, detail: VodDetail, episodeCount: Int?): String =
        app.vod.describeDetail(context, detail, episodeCount)
}
