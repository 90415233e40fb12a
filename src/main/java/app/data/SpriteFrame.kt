package app.data

/** One frame of a VOD seek-preview sprite: at [position] (ms) it is the [width]x[height] cell at ([x], [y]) of tile [tile]. */
data class SpriteFrame(
    @JvmField val position: Long = 0L,
    @JvmField val tile: Int = 0,
    @JvmField val x: Int = 0,
    @JvmField val y: Int = 0,
    @JvmField val width: Int = 0,
    @JvmField val height: Int = 0,
)
