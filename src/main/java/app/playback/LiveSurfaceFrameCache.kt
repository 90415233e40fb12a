/*
 * Takes a downscaled snapshot of the live video surface with PixelCopy while active. When the
 * surface is not ready or changes mid-request, it retries after one second through a posted
 * runnable. start begins capturing once, and clear stops it, cancels the pending retry, recycles
 * the stored frame and bumps generation.
 */
package app.playback

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import android.view.SurfaceView
import android.view.View
import android.widget.ImageView
import androidx.media3.ui.PlayerView
import app.belroria.TaskRunnable
import kotlin.math.max

class LiveSurfaceFrameCache(
    val playerView: PlayerView,
    val frameView: ImageView,
) {
    // 截取直播画面的一帧，供播放恢复时过渡显示。
    val mainHandler = Handler(Looper.getMainLooper())
    val retryRunnable = TaskRunnable(7, this)
    var lastFrame: Bitmap? = null
    var generation = 0
    var active = false
    var suspended = false

    internal fun start() {
        frameView.visibility = View.GONE
        frameView.setImageDrawable(null)
        if (active || suspended) return
        active = true
        captureSurfaceFrame()
    }

    internal fun clear() {
        active = false
        // Bumped so that a snapshot requested before this call carries a generation number that no
        // longer matches.
        generation += 1
        mainHandler.removeCallbacks(retryRunnable)
        frameView.visibility = View.GONE
        frameView.setImageDrawable(null)
        lastFrame?.recycle()
        lastFrame = null
    }


    fun captureSurfaceFrame() {
        if (!active || suspended) return
        val surfaceView = playerView.videoSurfaceView as SurfaceView
        if (!surfaceView.holder.surface.isValid || surfaceView.width <= 0 || surfaceView.height <= 0) {
            android.util.Log.w("LiveSurfaceFrameCache", "Video surface is not ready for recovery snapshot")
            mainHandler.postDelayed(retryRunnable, 1_000L)
            return
        }
        // 按最长边缩放到 320 像素截取
        val scale = 320f / max(surfaceView.width, surfaceView.height).toFloat()
        // Clamped to 1 so a very thin surface such as 4000x5 yields a 320x1 bitmap instead of a
        // zero size.
        val width = (surfaceView.width * scale).toInt().coerceAtLeast(1)
        val height = (surfaceView.height * scale).toInt().coerceAtLeast(1)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val requestGeneration = generation
        try {
            PixelCopy.request(
                surfaceView,
                bitmap,
                SurfaceSnapshotListener(this, requestGeneration, bitmap),
                mainHandler
            )
        } catch (error: IllegalArgumentException) {
            android.util.Log.w("LiveSurfaceFrameCache", "Video surface changed during recovery snapshot", error)
            // The request failed, so this bitmap is freed here and the retry allocates a new one.
            bitmap.recycle()
            mainHandler.postDelayed(retryRunnable, 1_000L)
        }
    }
}
