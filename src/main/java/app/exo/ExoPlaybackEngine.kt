package app.exo

import android.content.Context
import android.net.Uri
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector
import app.belroria.DecoderMode
import app.engine.PlaybackEngine

/**
 * The player activity's engine: one media3 [ExoPlayer]; [load] plays an address (HLS by its .m3u8 path).
 * [decoderMode] (the setting me_app_settings/decoder_mode) orders the decoders: hardware ones first or software
 * ones first; a decoder that fails to start gives way to the next.
 */
@UnstableApi
class ExoPlaybackEngine(context: Context, @JvmField val decoderMode: DecoderMode = DecoderMode.HARDWARE_FIRST) : PlaybackEngine {
    @JvmField val player: ExoPlayer = ExoPlayer.Builder(
        context.applicationContext,
        DefaultRenderersFactory(context.applicationContext)
            .setEnableDecoderFallback(true)
            .setMediaCodecSelector { mimeType, secure, tunneling ->
                val infos = MediaCodecSelector.DEFAULT.getDecoderInfos(mimeType, secure, tunneling)
                if (decoderMode == DecoderMode.SOFTWARE_FIRST) infos.sortedBy { !it.softwareOnly } else infos.sortedBy { it.softwareOnly }
            },
    ).build()
    private val fallbackUrls = ArrayDeque<String>()

    init {
        player.addListener(object : Player.Listener {
            override fun onPlayerError(error: PlaybackException) {
                fallbackUrls.removeFirstOrNull()?.let { load(it, null, 0L) }
            }
        })
    }

    /** Replaces what plays by [url] and starts it at [startPositionMs] (0: the start, or the live edge). */
    fun load(url: String, streamType: String?, startPositionMs: Long) {
        val builder = MediaItem.Builder().setUri(Uri.parse(url))
        val path = url.substringBefore('?')
        if (streamType == "hls" && path.endsWith(".m3u8", ignoreCase = true)) builder.setMimeType(MimeTypes.APPLICATION_M3U8)
        player.setMediaItem(builder.build(), startPositionMs.coerceAtLeast(0L))
        player.prepare()
        player.playWhenReady = true
    }

    override fun playUrlWithFallback(urls: List<String>) {
        fallbackUrls.clear()
        fallbackUrls.addAll(urls.drop(1))
        urls.firstOrNull()?.let { load(it, null, 0L) }
    }

    override fun getPosition(): Long = player.currentPosition
    override fun play() { player.playWhenReady = true }
    override fun stop() = player.stop()
    override fun release() = player.release()
}
