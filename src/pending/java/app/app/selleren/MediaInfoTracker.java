package app.selleren;

import B0.C_2;
import B0.x_2;

import W3.h_2;

import android.util.Log;

import androidx.media3.exoplayer.D_2;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.f_2;

import playback.DecoderInfo;
import playback.DecoderSupport;
import playback.FormatInfo;
import playback.LoadState;
import playback.LoadTracker;
import playback.PlaybackInfo;

import java.io.IOException;
import java.util.Iterator;

import helpers.LoadStatus;

import n0.I_2;
import n0.K_2;
import n0.Q_2;
import n0.c0_2;
import n0.d0_2;
import n0.g0_2;
import n0.j_2;
import n0.r;

import y0.A_2;
import y0.l_2;
import y0.w_2;

/**
 * Keeps a PlaybackInfo built from player events. Each update replaces info with the result of
 * PlaybackInfo.copy rather than changing fields in place.
 */
public final class MediaInfoTracker implements t0.b_2 {
    public final ExoPlayer player;
    public PlaybackInfo info;
    public final LoadStatus infoHolder;
    public f_2 pendingTrack;

    public MediaInfoTracker(D_2 player) {
        this.player = player;
        this.info = new PlaybackInfo(1023, false);
        this.infoHolder = new LoadStatus();
        player.o(this);
    }

    public static DecoderInfo toDecoderInfo(r format) {
        j_2 colorInfo = format.A;
        boolean isDolbyVision = h_2.a(format.n, "video/dolby-vision");
        Integer averageBitrate = null;
        // A Dolby Vision mime type wins over colorInfo. Any c value other than 6, 7 or 3 gives no
        // label.
        String string = isDolbyVision ? "Dolby Vision"
                : colorInfo != null && colorInfo.c == 6 ? "HDR10"
                : colorInfo != null && colorInfo.c == 7 ? "HLG" : colorInfo != null && colorInfo.c == 3 ? "SDR" : null;
        Integer bitDepth;
        if (colorInfo != null) {
            int lumaBitDepth = colorInfo.e;
            bitDepth = lumaBitDepth;
            // A bit depth of zero or less is treated as unknown.
            if (lumaBitDepth <= 0) {
                bitDepth = null;
            }
        } else {
            bitDepth = null;
        }
        int i2 = format.g;
        Integer bitrateValue = i2;
        // The average is used only when it is positive. Otherwise h is taken as is, even when it
        // is not positive: g = 0 and h = 5 000 000 gives 5 000 000.
        if (i2 > 0) {
            averageBitrate = bitrateValue;
        }
        // Fall back to the peak bitrate when no average is known
        int intValue = averageBitrate != null ? averageBitrate.intValue() : format.h;
        int i4 = format.u;
        float f = format.v;
        String str = format.n;
        String str2 = format.j;
        int i3 = format.t;
        return new DecoderInfo(str, str2, i3, i4, f, bitDepth, string, intValue);
    }

    @Override
    public final void C(t0.a_2 eventTime, String decoderName) {
        h_2.e(decoderName, "decoderName");
        D_2 playerImpl = (D_2) this.player;
        playerImpl.f0();
        r format = playerImpl.P;
        Boolean hardwareAccelerated = null;
        String mimeType;
        // If the current format has no mime type, the last known video mime type is used; if there
        // is neither, no decoder lookup happens.
        if (format == null || (mimeType = format.n) == null) {
            DecoderInfo video = this.info.video;
            if (video != null) {
                mimeType = video.mimeType;
            } else {
                mimeType = null;
            }
        }
        if (mimeType != null) {
            try {
                Iterable decoderInfos = A_2.e(mimeType, false, false);
                h_2.d(decoderInfos, "getDecoderInfos(...)");
                Iterator it = decoderInfos.iterator();
                Object next;
                // This finds the first decoder whose a equals decoderName; with no match,
                // hardwareAccelerated stays null.
                do {
                    if (!it.hasNext()) {
                        next = null;
                        break;
                    }
                    next = it.next();
                } while (!h_2.a(((l_2) next).a, decoderName));
                l_2 codecInfo = (l_2) next;
                if (codecInfo != null) {
                    hardwareAccelerated = codecInfo.h;
                }
            } catch (w_2 cause) {
                Log.w("MediaPlaybackInfo", "Cannot query decoder type for " + decoderName, cause);
            }
        }
        this.info = PlaybackInfo.copy(this.info, null, null, decoderName, hardwareAccelerated, null, null, false, null, null, 1011);
    }

    @Override
    public final void G(f_2 playlist) {
    }

    @Override
    public final void H(t0.a_2 eventTime, r format) {
        h_2.e(format, "format");
        PlaybackInfo info = this.info;
        int sampleRate = format.C;
        int channelCount = format.B;
        String mimeType = format.n;
        this.info = PlaybackInfo.copy(info, null, new FormatInfo(mimeType, sampleRate, channelCount), null, null, null, null, false, null, null, 1021);
    }

    @Override
    public final void K(t0.a_2 eventTime, K_2 error) {
        h_2.e(error, "error");
        boolean isPlaybackError = error instanceof androidx.media3.exoplayer.n_2;
        r overflowSoftDecoder = null;
        androidx.media3.exoplayer.n_2 rendererError;
        if (isPlaybackError) {
            rendererError = (androidx.media3.exoplayer.n_2) error;
        } else {
            rendererError = null;
        }
        // Only an n_2 error with m == 1 is examined, and its format is used only when I_2.k
        // accepts the mime type.
        if (rendererError == null || rendererError.m != 1) {
            rendererError = null;
        }
        if (rendererError != null) {
            r rendererFormat = rendererError.p;
            if (rendererFormat != null && I_2.k(rendererFormat.n)) {
                overflowSoftDecoder = rendererFormat;
            }
        }
        PlaybackInfo info = this.info;
        DecoderInfo earlyFailed = overflowSoftDecoder != null ? MediaInfoTracker.toDecoderInfo(overflowSoftDecoder) : info.video;
        DecoderSupport earlyFailed2;
        if (overflowSoftDecoder != null) {
            int formatSupport = rendererError.q;
            // This is the same support mapping as in N, so both paths report alike.
            earlyFailed2 = formatSupport != 3 ? formatSupport != 4 ? DecoderSupport.UNSUPPORTED : DecoderSupport.SUPPORTED : DecoderSupport.EXCEEDS_CAPABILITIES;
        } else {
            earlyFailed2 = this.info.decoderSupport;
        }
        String errorMessage = error.a();
        int errorCode = error.b;
        // The flag is true only for error codes 4001 through 4005 inclusive.
        this.info = PlaybackInfo.copy(info, earlyFailed, null, null, null, earlyFailed2, errorMessage, 4001 <= errorCode && errorCode < 4006, null, null, 654);
    }

    @Override
    public final void M(t0.a_2 eventTime, x_2 loadEventInfo, C_2 mediaLoadData) {
    }

    @Override
    public final void N(t0.a_2 eventTime, d0_2 tracks) {
        h_2.e(tracks, "tracks");
        C2.I_2 it = tracks.a.listIterator(0);
        while (it.hasNext()) {
            c0_2 group = (c0_2) it.next();
            // Find the first selected track of the group
            b4.b_2 it2 = h_2.s(0, group.a).iterator();
            Object next;
            int index;
            do {
                if (!it2.m) {
                    next = null;
                    break;
                }
                next = it2.next();
                index = ((Number) next).intValue();
            } while (!group.e[index]);
            Integer trackIndex = (Integer) next;
            if (trackIndex != null) {
                int i = trackIndex;
                r value = group.a(i);
                h_2.d(value, "getTrackFormat(...)");
                int trackType = group.b.c;
                // Groups of types other than 1 and 2 are ignored. A later group of the same type
                // overwrites an earlier one, so the last selected group wins.
                if (trackType != 1) {
                    if (trackType != 2) {
                        continue;
                    }
                    PlaybackInfo info = this.info;
                    DecoderInfo video = MediaInfoTracker.toDecoderInfo(value);
                    int support = group.d[i];
                    this.info = PlaybackInfo.copy(info, video, null, null, null,
                            support != 3 ? support != 4 ? DecoderSupport.UNSUPPORTED : DecoderSupport.SUPPORTED : DecoderSupport.EXCEEDS_CAPABILITIES, null, false,
                            null, null, 1006);
                    continue;
                }
                PlaybackInfo info = this.info;
                int sampleRate = value.C;
                int channelCount = value.B;
                String mimeType = value.n;
                this.info = PlaybackInfo.copy(info, null, new FormatInfo(mimeType, sampleRate, channelCount), null, null, null, null, false, null, null, 1021);
            }
        }
    }

    @Override
    public final void a(t0.a_2 eventTime, r format) {
        h_2.e(format, "format");
        this.info = PlaybackInfo.copy(this.info, MediaInfoTracker.toDecoderInfo(format), null, null, null, null, null, false, null, null, 1022);
    }

    /**
     * Clears every status field and pendingTrack, so nothing from the previous item carries over.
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
    public final void c(int value) {
    }

    @Override
    public final void g(Q_2 player, LoadTracker tracker) {
    }

    @Override
    public final void i(t0.a_2 eventTime, x_2 loadEventInfo, C_2 mediaLoadData, IOException error, boolean wasCanceled) {
    }

    @Override
    public final void j(t0.a_2 eventTime, x_2 loadEventInfo, C_2 mediaLoadData) {
    }

    @Override
    public final void k(t0.a_2 eventTime, x_2 loadEventInfo, C_2 mediaLoadData) {
    }

    @Override
    public final void l(int value, long time, t0.a_2 eventTime) {
    }

    @Override
    public final void m(int value, long time, t0.a_2 eventTime) {
    }

    @Override
    public final void q(g0_2 value) {
    }

    @Override
    public final void r(t0.a_2 eventTime, n0.C_2 mediaItem) {
        // A null item resets with isLive set to false.
        reset(mediaItem != null);
    }

    @Override
    public final void y(t0.a_2 eventTime, C_2 mediaLoadData) {
    }
}
