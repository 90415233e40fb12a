package playback

/** How a track's decoder stands to its format. */
enum class DecoderSupport { SUPPORTED, EXCEEDS_CAPABILITIES, UNSUPPORTED }

/** The video format being decoded: mime type, codecs, size, frame rate, bit depth, dynamic range label, bitrate. */
data class VideoFormatInfo(
    @JvmField val mimeType: String?,
    @JvmField val codecs: String?,
    @JvmField val width: Int,
    @JvmField val height: Int,
    @JvmField val frameRate: Float,
    @JvmField val bitDepth: Int?,
    @JvmField val dynamicRange: String?,
    @JvmField val bitrate: Int,
)

/** The audio format: mime type, sample rate, channels. */
data class AudioFormatInfo(@JvmField val mimeType: String?, @JvmField val sampleRate: Int, @JvmField val channelCount: Int)

/** Where a load stands (StreamPlayer's info recorder). */
enum class LoadState { WAITING, LOADING, READY, FAILED }

/**
 * What the homes' preview knows about the stream it plays (MediaInfoTracker): video and audio formats, the decoder
 * and whether it is hardware, the decoder support, the last error, the first frame time, whether it is live.
 */
data class PlaybackInfo(
    @JvmField val video: VideoFormatInfo? = null,
    @JvmField val audio: AudioFormatInfo? = null,
    @JvmField val decoderName: String? = null,
    @JvmField val hardwareAccelerated: Boolean? = null,
    @JvmField val decoderSupport: DecoderSupport? = null,
    @JvmField val errorMessage: String? = null,
    @JvmField val decoderError: Boolean = false,
    @JvmField val firstFrameMs: Long? = null,
    @JvmField val live: Boolean? = null,
    @JvmField val errorCode: Int? = null,
) {
    /** The empty info; bit 8 of [mask] clear: [live] given. */
    constructor(mask: Int, live: Boolean) : this(live = if (mask and 0x100 == 0) live else null)

    companion object {
        /** A copy of [info]: each field whose bit of [mask] is set keeps its value, the others take the argument. */
        @JvmStatic
        fun copy(
            info: PlaybackInfo, video: VideoFormatInfo?, audio: AudioFormatInfo?, decoderName: String?, hardwareAccelerated: Boolean?,
            decoderSupport: DecoderSupport?, errorMessage: String?, decoderError: Boolean, firstFrameMs: Long?,
            live: Boolean?, mask: Int,
        ): PlaybackInfo = PlaybackInfo(
            if (mask and 0x1 != 0) info.video else video,
            if (mask and 0x2 != 0) info.audio else audio,
            if (mask and 0x4 != 0) info.decoderName else decoderName,
            if (mask and 0x8 != 0) info.hardwareAccelerated else hardwareAccelerated,
            if (mask and 0x10 != 0) info.decoderSupport else decoderSupport,
            if (mask and 0x20 != 0) info.errorMessage else errorMessage,
            if (mask and 0x40 != 0) info.decoderError else decoderError,
            if (mask and 0x80 != 0) info.firstFrameMs else firstFrameMs,
            if (mask and 0x100 != 0) info.live else live,
            info.errorCode,
        )
    }
}
