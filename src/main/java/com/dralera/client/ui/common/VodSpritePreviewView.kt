package com.dralera.client.ui.common

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import app.data.SpriteFrame
import kotlin.math.abs

/**
 * The seek preview of the VOD player: shows the sprite frame nearest to [targetPosition]. Sprite
 * tiles are loaded elsewhere (SpritePreviewLoadTask) and handed in by tile index; [loadToken]
 * tells the loads of the current sprite set from older ones.
 */
class VodSpritePreviewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {
    @JvmField var loadToken = 0L
    @JvmField var targetPosition = 0L
    @JvmField val pendingTiles: MutableSet<Int> = HashSet()
    @JvmField val retryCounts: MutableMap<Int, Int> = HashMap()
    @JvmField val loadedTiles: MutableMap<Int, Bitmap> = HashMap()
    @JvmField val failedTiles: MutableSet<Int> = HashSet()
    @JvmField val handler = Handler(Looper.getMainLooper())
    private var frames: List<SpriteFrame> = emptyList()
    private var current: SpriteFrame? = null
    private val paint = Paint(Paint.FILTER_BITMAP_FLAG)
    private val src = Rect()
    private val dst = Rect()

    /** A new sprite set: forgets the tiles of the last one. */
    fun setFrames(newFrames: List<SpriteFrame>) {
        loadToken++
        frames = newFrames
        pendingTiles.clear()
        retryCounts.clear()
        loadedTiles.clear()
        failedTiles.clear()
        refreshTiles()
    }

    fun setTarget(positionMs: Long) {
        targetPosition = positionMs
        refreshTiles()
        if (visibility == VISIBLE) invalidate()
    }

    /** Picks the frame to show: the nearest to the target among those whose tile is loaded. */
    fun refreshTiles() {
        current = frames.filter { loadedTiles.containsKey(it.tile) }
            .minByOrNull { abs(it.position - targetPosition) }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val frame = current ?: return
        val bitmap = loadedTiles[frame.tile] ?: return
        src.set(frame.x, frame.y, frame.x + frame.width, frame.y + frame.height)
        dst.set(paddingLeft, paddingTop, width - paddingRight, height - paddingBottom)
        canvas.drawBitmap(bitmap, src, dst, paint)
    }

    override fun onDetachedFromWindow() {
        handler.removeCallbacksAndMessages(null)
        super.onDetachedFromWindow()
    }
}
