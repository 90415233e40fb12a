/*
 * Keeps a PlaybackInfo snapshot of the media being played, rebuilt from player analytics events.
 * The constructor adds the tracker as an analytics listener on the player. Each handled callback
 * replaces info with a PlaybackInfo.copy carrying new video format, audio format, decoder name and
 * hardware flag, decoder support or error fields. Every format, decoder and error callback returns
 * early while tracking is false. onMediaItemTransition does not return early, and resets info and
 * infoHolder on each item change. setTracking(true) must be called before events are recorded, and
 * the off-to-on switch starts from a fresh snapshot.
 */
package app.selleren;

import android.util.Log;

import androidx.annotation.Nullable;
import androidx.media3.common.C;
import androidx.media3.common.ColorInfo;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Tracks;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.exoplayer.DecoderReuseEvaluation;
import androidx.media3.exoplayer.ExoPlaybackException;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo;
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil;

import helpers.LoadStatus;

import java.util.Iterator;

import kotlin.collections.IntIterator;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

import playback.VideoFormatInfo;
import playback.DecoderSupport;
import playback.AudioFormatInfo;
import playback.LoadState;
import playback.PlaybackInfo;

@UnstableApi
public final class MediaInfoTracker implements AnalyticsListener {
    /**
     * Player this tracker listens to; onVideoDecoderInitialized also reads its current video
     * format.
     */
    public final ExoPlayer player;
    /**
     * Each callback here replaces this reference with a new copy rather than changing its fields,
     * so a reference read earlier keeps its old values.
     */
    public PlaybackInfo info;
    /**
     * Load timing and status, set back to WAITING with every other field null by reset; nothing
     * else in this class writes it.
     */
    public final LoadStatus infoHolder;
    public Object pendingTrack;
    /** Off between loads of the owning StreamPlayer: events then change nothing. */
    public boolean tracking;

    public MediaInfoTracker(ExoPlayer player) {
        this.player = player;
        // The first setTracking(true) replaces this initial snapshot with the one built by
        // reset(false).
        this.info = new PlaybackInfo(1023, false);
        this.infoHolder = new LoadStatus();
        // Events arrive from construction on; the tracking checks in the callbacks keep them from
        // changing info before setTracking(true).
        player.addAnalyticsListener(this);
    }

    /**
     * Dolby Vision is decided by MIME type and wins over color transfer; otherwise ST2084 gives
     * HDR10, HLG gives HLG, SDR transfer gives SDR, and any other transfer or a missing ColorInfo
     * gives a null dynamic range.
     */
    public static VideoFormatInfo toVideoFormatInfo(Format format) {
        ColorInfo colorInfo = format.colorInfo;
        boolean isDolbyVision = Intrinsics.areEqual(format.sampleMimeType, MimeTypes.VIDEO_DOLBY_VISION);
        Integer averageBitrate = null;
        String dynamicRange = isDolbyVision ? "Dolby Vision"
                : colorInfo != null && colorInfo.colorTransfer == C.COLOR_TRANSFER_ST2084 ? "HDR10"
                : colorInfo != null && colorInfo.colorTransfer == C.COLOR_TRANSFER_HLG ? "HLG" : colorInfo != null && colorInfo.colorTransfer == C.COLOR_TRANSFER_SDR ? "SDR" : null;
        Integer bitDepth;
        // Bit depth comes from the luma depth only; zero or negative values, like a missing
        // ColorInfo, give null rather than a number.
        if (colorInfo != null) {
            int lumaBitDepth = colorInfo.lumaBitdepth;
            bitDepth = lumaBitDepth;
            if (lumaBitDepth <= 0) {
                bitDepth = null;
            }
        } else {
            bitDepth = null;
        }
        int i2 = format.averageBitrate;
        Integer bitrateValue = i2;
        // The average is used only when it is positive. Otherwise the peak is taken as is, even when
        // it is not positive: average 0 and peak 5 000 000 gives 5 000 000.
        if (i2 > 0) {
            averageBitrate = bitrateValue;
        }
        // Fall back to the peak bitrate when no average is known
        int bitrate = averageBitrate != null ? averageBitrate.intValue() : format.peakBitrate;
        // Width, height and frame rate are passed on unchecked, so whatever the Format holds
        // reaches VideoFormatInfo as it is.
        return new VideoFormatInfo(format.sampleMimeType, format.codecs, format.width, format.height, format.frameRate, bitDepth, dynamicRange, bitrate);
    }

    /**
     * Looks up whether the named decoder is hardware accelerated. The MIME type comes from the
     * player's current video format, or from the last recorded video info when the player has
     * none; with neither, the lookup is skipped and the flag stays null.
     */
    @Override
    public final void onVideoDecoderInitialized(EventTime eventTime, String decoderName, long initializedTimestampMs, long initializationDurationMs) {
        Intrinsics.checkNotNullParameter(decoderName, "decoderName");
        if (!tracking) {
            return;
        }
        Format format = this.player.getVideoFormat();
        Boolean hardwareAccelerated = null;
        String mimeType;
        if (format == null || (mimeType = format.sampleMimeType) == null) {
            VideoFormatInfo video = this.info.video;
            if (video != null) {
                mimeType = video.mimeType;
            } else {
                mimeType = null;
            }
        }
        if (mimeType != null) {
            try {
                // The query asks for non-secure, non-tunneling decoders only, so a decoder name
                // found only among secure or tunneling decoders gives no match and a null flag.
                Iterable decoderInfos = MediaCodecUtil.getDecoderInfos(mimeType, false, false);
                Intrinsics.checkNotNullExpressionValue(decoderInfos, "getDecoderInfos(...)");
                Iterator it = decoderInfos.iterator();
                Object next;
                // This finds the first decoder whose name equals decoderName; with no match,
                // hardwareAccelerated stays null.
                do {
                    if (!it.hasNext()) {
                        next = null;
                        break;
                    }
                    next = it.next();
                } while (!Intrinsics.areEqual(((MediaCodecInfo) next).name, decoderName));
                MediaCodecInfo codecInfo = (MediaCodecInfo) next;
                if (codecInfo != null) {
                    hardwareAccelerated = codecInfo.hardwareAccelerated;
                }
            } catch (MediaCodecUtil.DecoderQueryException cause) {
                Log.w("MediaPlaybackInfo", "Cannot query decoder type for " + decoderName, cause);
            }
        }
        // The decoder name is recorded even when the hardware flag could not be determined.
        this.info = PlaybackInfo.copy(this.info, null, null, decoderName, hardwareAccelerated, null, null, false, null, null, 1011);
    }

    /**
     * Records sample rate, channel count and MIME type of each new audio input format, with the
     * same copy call as the audio branch of onTracksChanged.
     */
    @Override
    public final void onAudioInputFormatChanged(EventTime eventTime, Format format, @Nullable DecoderReuseEvaluation decoderReuseEvaluation) {
        Intrinsics.checkNotNullParameter(format, "format");
        if (!tracking) {
            return;
        }
        PlaybackInfo info = this.info;
        int sampleRate = format.sampleRate;
        int channelCount = format.channelCount;
        String mimeType = format.sampleMimeType;
        this.info = PlaybackInfo.copy(info, null, new AudioFormatInfo(mimeType, sampleRate, channelCount), null, null, null, null, false, null, null, 1021);
    }

    /**
     * Records the error code name and a flag, and for a video renderer failure also the failing
     * format and its support level.
     */
    @Override
    public final void onPlayerError(EventTime eventTime, PlaybackException error) {
        Intrinsics.checkNotNullParameter(error, "error");
        if (!tracking) {
            return;
        }
        // A PlaybackException that is not an ExoPlaybackException keeps the recorded video and
        // decoder support and changes only the error fields.
        boolean isPlaybackError = error instanceof ExoPlaybackException;
        Format errorFormat = null;
        ExoPlaybackException rendererError;
        if (isPlaybackError) {
            rendererError = (ExoPlaybackException) error;
        } else {
            rendererError = null;
        }
        // Only a renderer error is examined, and its format is used only when it is a video
        // format.
        if (rendererError == null || rendererError.type != ExoPlaybackException.TYPE_RENDERER) {
            rendererError = null;
        }
        if (rendererError != null) {
            Format rendererFormat = rendererError.rendererFormat;
            if (rendererFormat != null && MimeTypes.isVideo(rendererFormat.sampleMimeType)) {
                errorFormat = rendererFormat;
            }
        }
        PlaybackInfo info = this.info;
        // A renderer failure on a video format replaces the recorded video info with that format,
        // so the snapshot shows the format that failed rather than the last one seen.
        VideoFormatInfo video = errorFormat != null ? MediaInfoTracker.toVideoFormatInfo(errorFormat) : info.video;
        DecoderSupport decoderSupport;
        if (errorFormat != null) {
            // errorFormat is set only inside the rendererError branch, so rendererError is
            // non-null here.
            int formatSupport = rendererError.rendererFormatSupport;
            // This is the same support mapping as in onTracksChanged, so both paths report alike.
            decoderSupport = formatSupport != C.FORMAT_EXCEEDS_CAPABILITIES ? formatSupport != C.FORMAT_HANDLED ? DecoderSupport.UNSUPPORTED : DecoderSupport.SUPPORTED : DecoderSupport.EXCEEDS_CAPABILITIES;
        } else {
            decoderSupport = this.info.decoderSupport;
        }
        String errorMessage = error.getErrorCodeName();
        int errorCode = error.errorCode;
        // The flag is true only for error codes 4001 through 4005: 4005 gives true, while 4000 and
        // 4006 give false.
        this.info = PlaybackInfo.copy(info, video, null, null, null, decoderSupport, errorMessage, 4001 <= errorCode && errorCode < 4006, null, null, 654);
    }

    /**
     * Scans each track group for its first selected track and records audio or video from it; a
     * group with nothing selected is skipped.
     */
    @Override
    public final void onTracksChanged(EventTime eventTime, Tracks tracks) {
        Intrinsics.checkNotNullParameter(tracks, "tracks");
        if (!tracking) {
            return;
        }
        Iterator it = tracks.getGroups().listIterator(0);
        while (it.hasNext()) {
            Tracks.Group group = (Tracks.Group) it.next();
            // Find the first selected track of the group
            IntIterator indices = RangesKt.until(0, group.length).iterator();
            Object next;
            int index;
            do {
                if (!indices.hasNext()) {
                    next = null;
                    break;
                }
                next = indices.next();
                index = ((Number) next).intValue();
            } while (!group.isTrackSelected(index));
            // trackIndex is null when the loop ran out of indices, which includes a group of
            // length zero.
            Integer trackIndex = (Integer) next;
            if (trackIndex != null) {
                int i = trackIndex;
                Format value = group.getTrackFormat(i);
                Intrinsics.checkNotNullExpressionValue(value, "getTrackFormat(...)");
                int trackType = group.getType();
                // Groups other than audio and video are ignored. A later group of the same type
                // overwrites an earlier one, so the last selected group wins.
                if (trackType != C.TRACK_TYPE_AUDIO) {
                    if (trackType != C.TRACK_TYPE_VIDEO) {
                        continue;
                    }
                    PlaybackInfo info = this.info;
                    VideoFormatInfo video = MediaInfoTracker.toVideoFormatInfo(value);
                    int support = group.getTrackSupport(i);
                    // FORMAT_EXCEEDS_CAPABILITIES gives EXCEEDS_CAPABILITIES, FORMAT_HANDLED gives
                    // SUPPORTED, and every other support level gives UNSUPPORTED.
                    this.info = PlaybackInfo.copy(info, video, null, null, null,
                            support != C.FORMAT_EXCEEDS_CAPABILITIES ? support != C.FORMAT_HANDLED ? DecoderSupport.UNSUPPORTED : DecoderSupport.SUPPORTED : DecoderSupport.EXCEEDS_CAPABILITIES, null, false,
                            null, null, 1006);
                    continue;
                }
                // Only audio groups reach this point; it builds the same AudioFormatInfo as
                // onAudioInputFormatChanged.
                PlaybackInfo info = this.info;
                int sampleRate = value.sampleRate;
                int channelCount = value.channelCount;
                String mimeType = value.sampleMimeType;
                this.info = PlaybackInfo.copy(info, null, new AudioFormatInfo(mimeType, sampleRate, channelCount), null, null, null, null, false, null, null, 1021);
            }
        }
    }

    /**
     * Replaces the video info on every video input format change, with only the new
     * VideoFormatInfo supplied to the copy.
     */
    @Override
    public final void onVideoInputFormatChanged(EventTime eventTime, Format format, @Nullable DecoderReuseEvaluation decoderReuseEvaluation) {
        Intrinsics.checkNotNullParameter(format, "format");
        if (!tracking) {
            return;
        }
        this.info = PlaybackInfo.copy(this.info, MediaInfoTracker.toVideoFormatInfo(format), null, null, null, null, null, false, null, null, 1022);
    }

    /** Turns recording on (a load starts) or off (the StreamPlayer is released); turning it on starts afresh. */
    public final void setTracking(boolean on) {
        // Only the off-to-on switch resets: calling setTracking(true) twice keeps what was
        // recorded, and turning tracking off leaves the last snapshot readable.
        if (on && !this.tracking) {
            reset(false);
        }
        this.tracking = on;
    }

    /**
     * Drops recorded info and load status; isLive goes straight into the new PlaybackInfo.
     */
    public final void reset(boolean isLive) {
        this.info = new PlaybackInfo(767, isLive);
        LoadStatus status = this.infoHolder;
        status.startedAt = null;
        status.readyAt = null;
        status.state = LoadState.WAITING;
        status.failedAt = null;
        status.source = null;
        status.message = null;
        status.details = null;
        this.pendingTrack = null;
    }

    @Override
    public final void onMediaItemTransition(EventTime eventTime, @Nullable MediaItem mediaItem, int reason) {
        reset(mediaItem != null);
    }

}
