/*
 * Wraps two playback back ends behind one control API: a media3 ExoPlayer, or a system MediaPlayer
 * driven through an IVideoView. The `useSystemPlayer` flag chooses between them and is fixed by
 * the constructor. The one-argument constructor builds the ExoPlayer: the track selector first,
 * then a player bound to the main looper. The three-argument constructor only keeps the view, so
 * every public control method branches on `useSystemPlayer`. `playUrl` is the entry point: in
 * ExoPlayer mode it builds a media source, binds the player to the view, registers this object for
 * player and analytics callbacks, then prepares and plays; in system mode it hands the URI to the
 * view, whose MediaPlayer callbacks come back here. Both paths send state changes through
 * `setPlaybackState` and errors to the `PlaybackEventListener`, while `onTracksChanged` rebuilds
 * the audio and subtitle lists that the getters return.
 */
package com.pelsatro.goddess.publics.exo.video;

import android.content.Context;
import android.media.MediaCodecList;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.C;
import androidx.media3.common.DeviceInfo;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.Cue;
import androidx.media3.common.text.CueGroup;
import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.DecoderReuseEvaluation;
import androidx.media3.exoplayer.DefaultLoadControl;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.ExoPlaybackException;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.RenderersFactory;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.audio.AudioSink;
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo;
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil;
import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.trackselection.AdaptiveTrackSelection;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.util.EventLogger;
import androidx.media3.extractor.text.Subtitle;

import util.Logger;

import com.pelsatro.goddess.publics.view.base.IVideoView;
import com.pelsatro.goddess.vod.model.SingleSet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.res2.StringRes;
import mediaplayback.MediaSourceFactory;

/**
 * Implements both `Player.Listener` and `AnalyticsListener`, which share many callback names: the
 * overloads whose first parameter is an `EventTime` come from `AnalyticsListener`, the rest from
 * `Player.Listener`. `playUrl` registers this object as both kinds of listener on the ExoPlayer,
 * and `openVideo` registers it with the view for the MediaPlayer callbacks.
 */
public class ExoVideoPlayer implements Player.Listener, AnalyticsListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

    /**
     * Needed for creating the media source in `playUrl` and for reading the "subtitle off" string
     * resource in `onTracksChanged`.
     */
    private Context context;
    /**
     * May be null; every notification path checks it first, so events that arrive before
     * `setListener` is called are dropped rather than queued.
     */
    private PlaybackEventListener listener;
    /**
     * Last state passed to `setPlaybackState`: one of the `Player.STATE_*` values, or 7 after an
     * error. In system mode it is the only source for `getPlaybackState`; in ExoPlayer mode the
     * player's own state is returned instead.
     */
    private int playbackState;

    /**
     * Set only by the three-argument constructor; every system-mode branch calls through it.
     */
    private IVideoView videoView;
    /**
     * Created only by the one-argument constructor, and null if `createPlayer` failed or the
     * three-argument constructor was used.
     */
    private ExoPlayer exoPlayer;
    private SurfaceHolder surfaceHolder = null;

    /**
     * Created once in `initPlayer` before the player, because `createPlayer` hands this same
     * instance to the builder and copies its parameters into the player.
     */
    private DefaultTrackSelector trackSelector;
    private RenderersFactory rendererFactory;
    private int retryCount = 0;
    /**
     * `openVideo` returns early while this is null, so `setVideoUri` must set it first.
     */
    private Uri videoUri;

    /**
     * Null until the first `onTracksChanged`, after which it holds the latest track info.
     */
    private Tracks tracks;
    //资源播放地址
    private String url = null;
    /**
     * Stays -1 until `playUrl`; a value of 1 also sets `autoPlay` there.
     */
    private int playMode = -1;
    /**
     * Null until the first `onTracksChanged`, which replaces it with a fresh list each time the
     * tracks change.
     */
    private List<SingleSet> audioSets;
    /**
     * Rebuilt by each `onTracksChanged`; its first entry is always the "subtitle off" choice.
     */
    private List<SingleSet> subtitleSets;

    /**
     * Set only by the three-argument constructor; false means ExoPlayer mode.
     */
    private boolean useSystemPlayer = false;
    /**
     * Last media source built by `playUrl` in ExoPlayer mode.
     */
    private MediaSource mediaSource = null;
    private boolean autoPlay = true;

    /**
     * Installed on the MediaPlayer in `onPrepared`. It maps buffering start to `STATE_BUFFERING`
     * and buffering end to `STATE_READY`, and only logs other codes. Returning false reports to
     * MediaPlayer that the info was not consumed here.
     */
    private MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
            Logger.info("播放中：" + what);
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                setPlaybackState(ExoPlayer.STATE_BUFFERING);
            }  else if(what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                setPlaybackState(ExoPlayer.STATE_READY);
            }
            return false;
        }
    };

    /**
     * Stores the state before notifying, so a listener that calls `getPlaybackState` during the
     * callback in system mode already sees the new value. It is the shared path for MediaPlayer
     * callbacks and for ExoPlayer's `onPlaybackStateChanged`.
     */
    private void setPlaybackState(int playbackState) {
        this.playbackState = playbackState;
        if (listener != null) {
            listener.onPlaybackState(playbackState);
        }
    }

    /**
     * The id is the group index passed in by `onTracksChanged`, not the track index, so several
     * tracks from one group share an id. The method needs `audioSets` to be non-null, which
     * `onTracksChanged` ensures before its loop.
     */
    private void addAudioSet(int index, String label, String language) {
        SingleSet s = new SingleSet();
        s.setId(index);
        s.setTitle(label);
        s.setName(language);
        audioSets.add(s);
    }

    /**
     * ExoPlayer mode: `useSystemPlayer` stays false and `videoView` stays null, so only the
     * ExoPlayer branches of the control methods are usable.
     */
    public ExoVideoPlayer(Context context) {
        this.context = context;
        exoPlayer = initPlayer(context);
    }

    /**
     * Builds the ExoPlayer and returns null on any failure, including a decoder query error. That
     * error is wrapped in a `RuntimeException` and then caught by the outer catch.
     */
    private ExoPlayer createPlayer(Context context, String url) {
        try {

            MediaCodecInfo decoderInfo = null;
            try {
                // Asks for a decoder of this MIME type with `secure` and `tunneling` both set to
                // true; a null result means no such decoder was found.
                decoderInfo = MediaCodecUtil.getDecoderInfo("application/x-mpegURL", true, true);
            } catch (MediaCodecUtil.DecoderQueryException e) {
                throw new RuntimeException(e);
            }
            // For example, if the query returns a decoder, this is true and extension renderers
            // are turned off, so only platform codecs render. If it returns null, this is false
            // and `EXTENSION_RENDERER_MODE_PREFER` puts extension renderers ahead of platform
            // ones.
            boolean hardwareDecodingUsable = decoderInfo != null;
            Logger.debug("设备是否支持硬解码：" + (hardwareDecodingUsable));
            DefaultRenderersFactory rendererFactory = new DefaultRenderersFactory(context)
                    .setExtensionRendererMode(hardwareDecodingUsable ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER)
                    .setMediaCodecSelector(new WhitelistMediaCodecSelector(null));

            // built but not handed to the player
            new DefaultLoadControl.Builder()
                    .setBufferDurationsMs(5000, 30000, 1000, 0)
                    .setPrioritizeTimeOverSizeThresholds(true)
                    .build();
            ExoPlayer.Builder builder = new ExoPlayer.Builder(context);
            // Relies on `trackSelector` already existing, which `initPlayer` guarantees by
            // creating it before calling here.
            builder.setTrackSelector(trackSelector);

            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(C.USAGE_MEDIA)
                    .setContentType(C.AUDIO_CONTENT_TYPE_MOVIE)
                    .build();

            // The true flag lets ExoPlayer manage audio focus for these movie or media attributes.
            builder.setAudioAttributes(audioAttributes, true);

            builder.setRenderersFactory(rendererFactory);
            // All player calls and listener callbacks then run on the main thread, which matches
            // the callers driving it from UI code.
            builder.setLooper(Looper.getMainLooper());
            ExoPlayer exoPlayer = builder.build();
            // Copies the selector's current parameters into the player, so the player starts from
            // the same track preferences as the selector.
            exoPlayer.setTrackSelectionParameters(trackSelector.getParameters());
            // Adds a library logger that writes player events to the log, in addition to this
            // class's own analytics callbacks registered in `playUrl`.
            exoPlayer.addAnalyticsListener(new EventLogger());
            return exoPlayer;
        } catch (Exception e) {
            Logger.error("创建播放器失败:" + e.getMessage());
            return null;
        }
    }

    /**
     * Creates the track selector with an adaptive selection factory, then builds the player. A
     * null return from `createPlayer` is passed straight through.
     */
    private ExoPlayer initPlayer(Context context) {
        Logger.info("创建播放器");
        AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
        // The guard keeps a single selector for the lifetime of this object.
        if (trackSelector == null) {
            trackSelector = new DefaultTrackSelector(context, trackSelectionFactory);
            // Rebuilds the parameters unchanged from `buildUponParameters`, which leaves the
            // selector on its default parameters.
            trackSelector.setParameters(trackSelector.buildUponParameters().build());
        }
        Logger.debug("mRendererFactory:" + rendererFactory);
        ExoPlayer exoPlayer = createPlayer(context, null);
        return exoPlayer;
    }


    /**
     * Returns the names of every decoder in the regular codec list except the one exact name
     * excluded below. It does not filter by MIME type.
     */
    public static List<String> listHevcDecoders() {
        List<String> decoders = new ArrayList<>();
        try {
            // `REGULAR_CODECS` lists only the codecs suitable for normal playback, leaving out
            // those that `ALL_CODECS` would add.
            MediaCodecList codecList = new MediaCodecList(MediaCodecList.REGULAR_CODECS);
            for (android.media.MediaCodecInfo codecInfo : codecList.getCodecInfos()) {
                if (!codecInfo.isEncoder()) {  // 跳过编码器
                    // `contentEquals` compares the whole name, so only that exact decoder name is
                    // skipped.
                    if (!"OMX.google.hevc.decoder".contentEquals(codecInfo.getName())) {
                        decoders.add(codecInfo.getName());
                    }
                }
            }
        } catch (Exception e) {
            // On an exception, the names collected so far are still returned, so the list may be
            // partial or empty.
            Logger.error("获取可用HEVC解码器时出错" + e);
        }
        return decoders;
    }


    /**
     * Installed on the MediaPlayer in `onPrepared`; this is the only path that reports size
     * changes to `PlaybackEventListener`.
     */
    private MediaPlayer.OnVideoSizeChangedListener videoSizeListener = (mediaPlayer, width, height) -> notifyVideoSize(mediaPlayer, width, height);

    /**
     * Forwards the size only when a listener is set; the `MediaPlayer` argument is not used.
     */
    private void notifyVideoSize(MediaPlayer mediaPlayer, int width, int height) {
        if (listener != null) {
            listener.onVideoSizeChanged(width, height);
        }
    }


    /**
     * System mode only. The method needs `videoView`, and it returns without effect when no URI
     * has been set.
     */
    private void openVideo() {
        Logger.info("openVideo---" + surfaceHolder);
        if (videoUri == null) {
            return;
        }

        // The listeners are registered before `setVideoURI`, so prepared, error and completion
        // events from the new source reach this object.
        videoView.setOnPreparedListener(this);
        videoView.setOnErrorListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setVideoURI(videoUri);
    }

    /**
     * In ExoPlayer mode, setting play-when-ready starts or resumes playback once the player
     * reaches `STATE_READY`.
     */
    public void play() {
        if (useSystemPlayer) {
            videoView.start();
        } else {
            exoPlayer.setPlayWhenReady(true);
        }

    }

    /**
     * Stops the current stream but keeps the player, so the next playUrl can use it (unlike stop,
     * which releases the ExoPlayer). In system mode the view stops and frees its decoder.
     */
    public void stopPlay() {
        if (useSystemPlayer) {
            if (videoView != null) {
                videoView.stopPlayback();
            }
        } else if (exoPlayer != null) {
            exoPlayer.stop();
        }
    }

    /** The track selector of the ExoPlayer (null in system mode), for switching audio tracks. */
    public DefaultTrackSelector getTrackSelector() {
        return trackSelector;
    }

    /**
     * Behaves the same as `pausePlayback`; the two differ only in their log text.
     */
    public void pause() {
        Logger.info("M stop");
        if (useSystemPlayer) {
            videoView.pause();
        } else {
            exoPlayer.setPlayWhenReady(false);
        }
    }

    /**
     * Unlike `stopPlay`, the ExoPlayer branch releases the player after pausing it, so it cannot
     * be reused by a later `playUrl`.
     */
    public void stop() {
        if (useSystemPlayer) {
            if (videoView != null) {
                videoView.stopPlayback();
            }
        } else {
            exoPlayer.setPlayWhenReady(false);
            release();
        }

    }

    /**
     * In system mode this returns the calling thread's looper, which `Looper.myLooper()` gives as
     * null on a thread without one. In ExoPlayer mode it returns the application looper, which is
     * the main looper set in `createPlayer`.
     */
    public Looper getLooper() {
        if (useSystemPlayer) {
            return Looper.myLooper();
        } else {
            return exoPlayer.getApplicationLooper();
        }
    }

    /**
     * The units differ by mode: ExoPlayer returns a position in milliseconds, while the system
     * branch returns the view's buffer percentage.
     */
    public long getBufferedPosition() {
        if (useSystemPlayer) {
            return videoView.getBufferPercentage();
        } else {
            return exoPlayer.getBufferedPosition();
        }

    }

    /**
     * ExoPlayer gives the playback position in milliseconds; the system branch returns the view's
     * int value widened to long.
     */
    public long getCurrentPosition() {
        if (useSystemPlayer) {
            return videoView.getCurrentPosition();
        } else {
            return exoPlayer.getCurrentPosition();
        }
    }

    /**
     * ExoPlayer returns `C.TIME_UNSET` while the duration is unknown, such as before preparation.
     */
    public long getDuration() {
        if (useSystemPlayer) {
            return videoView.getDuration();
        } else {
            return exoPlayer.getDuration();
        }

    }

    /**
     * Creates the list on first access. When it holds exactly one entry, that entry is the "off"
     * choice added by `onTracksChanged`, meaning no subtitle track was found, so it is replaced by
     * an empty list. For example, tracks with no VTT subtitle give `[off]`, which comes back as
     * `[]`, while one VTT track gives `[off, track]`, which is returned as is.
     */
    public List<SingleSet> getSubtitleSets() {
        if (subtitleSets == null) {
            subtitleSets = new ArrayList<>();
        }
        if (subtitleSets.size() == 1) {
            subtitleSets = new ArrayList<>();
        }
        return subtitleSets;
    }

    /**
     * In system mode the state comes from the value stored by the MediaPlayer callbacks; otherwise
     * it is read live from ExoPlayer.
     */
    public int getPlaybackState() {
        if (useSystemPlayer) {
            return this.playbackState;
        } else {
            return exoPlayer.getPlaybackState();
        }

    }

    /**
     * Null until the first `onTracksChanged` callback.
     */
    public Tracks getTracks() {
        return tracks;
    }

    /**
     * ExoPlayer mode only; it reads straight from the player.
     */
    public TrackSelectionParameters getTrackSelectionParameters() {
        return exoPlayer.getTrackSelectionParameters();
    }

    /**
     * Before the first track change it returns a new empty list that is not stored, so items added
     * to it are lost.
     */
    public List<SingleSet> getAudioSets() {
        if (audioSets == null) {
            return new ArrayList<>();
        }
        return audioSets;
    }


    /**
     * This override and the similar ones after it that only call the interface's default method
     * keep the library's default behaviour; they exist to implement both listener interfaces
     * explicitly.
     */
    @Override
    public void onAudioAttributesChanged(AudioAttributes audioAttributes) {
        Player.Listener.super.onAudioAttributesChanged(audioAttributes);
    }

    @Override
    public void onAudioCodecError(@NonNull EventTime eventTime, @NonNull Exception audioCodecError) {
        AnalyticsListener.super.onAudioCodecError(eventTime, audioCodecError);
    }

    @Override
    public void onAudioDecoderInitialized(@NonNull EventTime eventTime, @NonNull String decoderName, long elapsedRealtimeMs) {
        AnalyticsListener.super.onAudioDecoderInitialized(eventTime, decoderName, elapsedRealtimeMs);
    }

    @Override
    public void onAudioDecoderReleased(@NonNull EventTime eventTime, @NonNull String decoderName) {
        AnalyticsListener.super.onAudioDecoderReleased(eventTime, decoderName);
    }

    @Override
    public void onAudioDisabled(@NonNull EventTime eventTime, @NonNull DecoderCounters decoderCounters) {
        AnalyticsListener.super.onAudioDisabled(eventTime, decoderCounters);
    }

    @Override
    public void onAudioEnabled(@NonNull EventTime eventTime, @NonNull DecoderCounters decoderCounters) {
        AnalyticsListener.super.onAudioEnabled(eventTime, decoderCounters);
    }

    @Override
    public void onAudioInputFormatChanged(@NonNull EventTime eventTime, @NonNull Format format, @Nullable DecoderReuseEvaluation decoderReuseEvaluation) {
        AnalyticsListener.super.onAudioInputFormatChanged(eventTime, format, decoderReuseEvaluation);
    }

    @Override
    public void onAudioPositionAdvancing(@NonNull EventTime eventTime, long playoutStartSystemTimeMs) {
        AnalyticsListener.super.onAudioPositionAdvancing(eventTime, playoutStartSystemTimeMs);
    }

    @Override
    public void onAudioSessionIdChanged(int audioSessionId) {
        Player.Listener.super.onAudioSessionIdChanged(audioSessionId);
    }

    @Override
    public void onAudioSinkError(@NonNull EventTime eventTime, @NonNull Exception audioSinkError) {
        AnalyticsListener.super.onAudioSinkError(eventTime, audioSinkError);
    }

    @Override
    public void onAudioTrackInitialized(@NonNull EventTime eventTime, @NonNull AudioSink.AudioTrackConfig audioTrackConfig) {
        AnalyticsListener.super.onAudioTrackInitialized(eventTime, audioTrackConfig);
    }

    @Override
    public void onAudioTrackReleased(@NonNull EventTime eventTime, @NonNull AudioSink.AudioTrackConfig audioTrackConfig) {
        AnalyticsListener.super.onAudioTrackReleased(eventTime, audioTrackConfig);
    }

    @Override
    public void onAudioUnderrun(@NonNull EventTime eventTime, int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
        AnalyticsListener.super.onAudioUnderrun(eventTime, bufferSize, bufferSizeMs, elapsedSinceLastFeedMs);
    }

    @Override
    public void onAvailableCommandsChanged(Player.Commands availableCommands) {

        Player.Listener.super.onAvailableCommandsChanged(availableCommands);
    }

    @Override
    public void onBandwidthEstimate(@NonNull EventTime eventTime, int totalLoadTimeMs, long totalBytesLoaded, long bitrateEstimate) {
        AnalyticsListener.super.onBandwidthEstimate(eventTime, totalLoadTimeMs, totalBytesLoaded, bitrateEstimate);
    }

    /**
     * System-mode end of media, reported to the listener as `Player.STATE_ENDED`, the same value
     * ExoPlayer reports.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        Logger.info("播放完成");
        setPlaybackState(Player.STATE_ENDED);
    }

    /**
     * Overrides the default with an empty body, so cue groups are ignored here.
     */
    @Override
    public void onCues(CueGroup cueGroup) {
    }

    @Override
    public void onDeviceInfoChanged(DeviceInfo deviceInfo) {
        Player.Listener.super.onDeviceInfoChanged(deviceInfo);
    }

    @Override
    public void onDeviceVolumeChanged(int volume, boolean muted) {
        Player.Listener.super.onDeviceVolumeChanged(volume, muted);
    }

    @Override
    public void onDownstreamFormatChanged(@NonNull EventTime eventTime, @NonNull MediaLoadData mediaLoadData) {
        AnalyticsListener.super.onDownstreamFormatChanged(eventTime, mediaLoadData);
    }

    @Override
    public void onDrmKeysLoaded(@NonNull EventTime eventTime) {
        AnalyticsListener.super.onDrmKeysLoaded(eventTime);
    }

    @Override
    public void onDrmKeysRemoved(@NonNull EventTime eventTime) {
        AnalyticsListener.super.onDrmKeysRemoved(eventTime);
    }

    @Override
    public void onDrmKeysRestored(@NonNull EventTime eventTime) {
        AnalyticsListener.super.onDrmKeysRestored(eventTime);
    }

    @Override
    public void onDrmSessionAcquired(@NonNull EventTime eventTime) {
        AnalyticsListener.super.onDrmSessionAcquired(eventTime);
    }

    @Override
    public void onDrmSessionManagerError(@NonNull EventTime eventTime, @NonNull Exception error) {
        AnalyticsListener.super.onDrmSessionManagerError(eventTime, error);
    }

    @Override
    public void onDrmSessionReleased(@NonNull EventTime eventTime) {
        AnalyticsListener.super.onDrmSessionReleased(eventTime);
    }

    @Override
    public void onDroppedVideoFrames(@NonNull EventTime eventTime, int droppedFrames, long elapsedMs) {
        AnalyticsListener.super.onDroppedVideoFrames(eventTime, droppedFrames, elapsedMs);
    }

    /**
     * System-mode error: it records state 7 and forwards the `extra` code with a null exception,
     * since MediaPlayer supplies no exception object. Returning false reports the error as not
     * handled by this listener.
     */
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        Logger.info("播放错误：" + what);
        // 7: error state, outside the Player.STATE_* values
        setPlaybackState(7);
        if (listener != null) {
            listener.onPlayerError(null, extra);
        }
        return false;
    }

    /**
     * `Player.Listener` variant; the `AnalyticsListener` one with `Events` further down is a
     * separate overload.
     */
    @Override
    public void onEvents(@NonNull Player player, @NonNull Player.Events events) {
        Player.Listener.super.onEvents(player, events);
    }

    @Override
    public void onIsLoadingChanged(@NonNull EventTime eventTime, boolean isLoading) {
        AnalyticsListener.super.onIsLoadingChanged(eventTime, isLoading);
    }

    @Override
    public void onIsPlayingChanged(@NonNull EventTime eventTime, boolean isPlaying) {
        AnalyticsListener.super.onIsPlayingChanged(eventTime, isPlaying);
    }

    @Override
    public void onLoadCanceled(@NonNull EventTime eventTime, @NonNull LoadEventInfo loadEventInfo, @NonNull MediaLoadData mediaLoadData) {
        AnalyticsListener.super.onLoadCanceled(eventTime, loadEventInfo, mediaLoadData);
    }

    @Override
    public void onLoadCompleted(@NonNull EventTime eventTime, @NonNull LoadEventInfo loadEventInfo, @NonNull MediaLoadData mediaLoadData) {
        AnalyticsListener.super.onLoadCompleted(eventTime, loadEventInfo, mediaLoadData);
    }

    @Override
    public void onLoadError(@NonNull EventTime eventTime, @NonNull LoadEventInfo loadEventInfo, @NonNull MediaLoadData mediaLoadData, @NonNull IOException error, boolean wasCanceled) {
        AnalyticsListener.super.onLoadError(eventTime, loadEventInfo, mediaLoadData, error, wasCanceled);
    }

    @Override
    public void onLoadStarted(@NonNull EventTime eventTime, @NonNull LoadEventInfo loadEventInfo, @NonNull MediaLoadData mediaLoadData) {
        AnalyticsListener.super.onLoadStarted(eventTime, loadEventInfo, mediaLoadData);
    }

    @Override
    public void onLoadingChanged(@NonNull EventTime eventTime, boolean isLoading) {
        AnalyticsListener.super.onLoadingChanged(eventTime, isLoading);
    }

    @Override
    public void onMaxSeekToPreviousPositionChanged(long maxSeekToPreviousPositionMs) {
        Player.Listener.super.onMaxSeekToPreviousPositionChanged(maxSeekToPreviousPositionMs);
    }

    @Override
    public void onMediaItemTransition(MediaItem mediaItem, int reason) {
        Player.Listener.super.onMediaItemTransition(mediaItem, reason);
    }

    /**
     * The empty body ignores metadata changes from `Player.Listener`.
     */
    @Override
    public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
    }

    @Override
    public void onMetadata(Metadata metadata) {
        Player.Listener.super.onMetadata(metadata);
    }

    @Override
    public void onPlayWhenReadyChanged(@NonNull EventTime eventTime, boolean playWhenReady, int reason) {
        AnalyticsListener.super.onPlayWhenReadyChanged(eventTime, playWhenReady, reason);
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

        Player.Listener.super.onPlaybackParametersChanged(playbackParameters);
    }

    @Override
    public void onPlaybackStateChanged(@NonNull EventTime eventTime, int state) {
        AnalyticsListener.super.onPlaybackStateChanged(eventTime, state);
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
        Player.Listener.super.onPlaybackSuppressionReasonChanged(playbackSuppressionReason);
    }

    @Override
    public void onPlayerError(@NonNull EventTime eventTime, @NonNull PlaybackException error) {
        AnalyticsListener.super.onPlayerError(eventTime, error);
    }

    @Override
    public void onPlayerErrorChanged(@Nullable PlaybackException error) {
        Player.Listener.super.onPlayerErrorChanged(error);
    }

    @Override
    public void onPlayerReleased(@NonNull EventTime eventTime) {
        AnalyticsListener.super.onPlayerReleased(eventTime);
    }

    @Override
    public void onPlayerStateChanged(@NonNull EventTime eventTime, boolean playWhenReady, int playbackState) {
        AnalyticsListener.super.onPlayerStateChanged(eventTime, playWhenReady, playbackState);
    }

    @Override
    public void onPlaylistMetadataChanged(MediaMetadata mediaMetadata) {
        Player.Listener.super.onPlaylistMetadataChanged(mediaMetadata);
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        Player.Listener.super.onPositionDiscontinuity(reason);
    }


    /**
     * Only a prepared MediaPlayer is available here, so the info and size listeners are attached
     * at this point, before the listener is told the player is ready.
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {

        Logger.info("播放成功");
        mediaPlayer.setOnInfoListener(infoListener);
        mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
        setPlaybackState(Player.STATE_READY);
    }

    @Override
    public void onRenderedFirstFrame() {
        Player.Listener.super.onRenderedFirstFrame();
    }

    // media3 1.4.1's AnalyticsListener has no onRendererReadyChanged yet, so this is not an override.
    public void onRendererReadyChanged(@NonNull EventTime eventTime, int rendererIndex, int rendererType, boolean ready) {
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        Player.Listener.super.onRepeatModeChanged(repeatMode);
    }

    @Override
    public void onSeekBackIncrementChanged(long seekBackIncrementMs) {
        Player.Listener.super.onSeekBackIncrementChanged(seekBackIncrementMs);
    }

    @Override
    public void onSeekForwardIncrementChanged(long seekForwardIncrementMs) {
        Player.Listener.super.onSeekForwardIncrementChanged(seekForwardIncrementMs);
    }

    @Override
    public void onSeekStarted(@NonNull EventTime eventTime) {
        AnalyticsListener.super.onSeekStarted(eventTime);
    }

    @Override
    public void onShuffleModeChanged(@NonNull EventTime eventTime, boolean shuffleModeEnabled) {
        AnalyticsListener.super.onShuffleModeChanged(eventTime, shuffleModeEnabled);
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        Player.Listener.super.onShuffleModeEnabledChanged(shuffleModeEnabled);
    }

    @Override
    public void onSkipSilenceEnabledChanged(@NonNull EventTime eventTime, boolean skipSilenceEnabled) {
        AnalyticsListener.super.onSkipSilenceEnabledChanged(eventTime, skipSilenceEnabled);
    }

    @Override
    public void onSurfaceSizeChanged(int width, int height) {
        Player.Listener.super.onSurfaceSizeChanged(width, height);
    }

    @Override
    public void onTimelineChanged(@NonNull EventTime eventTime, int reason) {
        AnalyticsListener.super.onTimelineChanged(eventTime, reason);
    }

    @Override
    public void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {
        Player.Listener.super.onTrackSelectionParametersChanged(parameters);
    }

    @Override
    public void onTracksChanged(@NonNull EventTime eventTime, Tracks tracks) {
        AnalyticsListener.super.onTracksChanged(eventTime, tracks);
    }

    @Override
    public void onUpstreamDiscarded(@NonNull EventTime eventTime, @NonNull MediaLoadData mediaLoadData) {
        AnalyticsListener.super.onUpstreamDiscarded(eventTime, mediaLoadData);
    }

    @Override
    public void onVideoCodecError(@NonNull EventTime eventTime, @NonNull Exception videoCodecError) {
        AnalyticsListener.super.onVideoCodecError(eventTime, videoCodecError);
    }

    @Override
    public void onVideoDecoderInitialized(@NonNull EventTime eventTime, @NonNull String decoderName, long elapsedRealtimeMs) {
        AnalyticsListener.super.onVideoDecoderInitialized(eventTime, decoderName, elapsedRealtimeMs);
    }

    @Override
    public void onVideoDecoderReleased(@NonNull EventTime eventTime, @NonNull String decoderName) {
        AnalyticsListener.super.onVideoDecoderReleased(eventTime, decoderName);
    }

    @Override
    public void onVideoDisabled(@NonNull EventTime eventTime, @NonNull DecoderCounters decoderCounters) {
        AnalyticsListener.super.onVideoDisabled(eventTime, decoderCounters);
    }

    @Override
    public void onVideoEnabled(@NonNull EventTime eventTime, @NonNull DecoderCounters decoderCounters) {
        AnalyticsListener.super.onVideoEnabled(eventTime, decoderCounters);
    }

    @Override
    public void onVideoFrameProcessingOffset(@NonNull EventTime eventTime, long totalProcessingOffsetUs, int frameCount) {
        AnalyticsListener.super.onVideoFrameProcessingOffset(eventTime, totalProcessingOffsetUs, frameCount);
    }

    @Override
    public void onVideoInputFormatChanged(@NonNull EventTime eventTime, @NonNull Format format, @Nullable DecoderReuseEvaluation decoderReuseEvaluation) {
        AnalyticsListener.super.onVideoInputFormatChanged(eventTime, format, decoderReuseEvaluation);
    }

    @Override
    public void onVideoSizeChanged(@NonNull EventTime eventTime, int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        AnalyticsListener.super.onVideoSizeChanged(eventTime, width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
    }

    @Override
    public void onVolumeChanged(float volume) {
        Player.Listener.super.onVolumeChanged(volume);
    }

    /**
     * In ExoPlayer mode this returns play-when-ready, so it stays true while buffering or when
     * playback is otherwise suppressed.
     */
    public boolean isPlaying() {
        if (useSystemPlayer) {
            return videoView.isPlaying();
        } else {
            return exoPlayer.getPlayWhenReady();
        }
    }

    /**
     * In system mode it stops the view and unregisters all three callbacks, so later MediaPlayer
     * events no longer reach this object. In ExoPlayer mode it releases the player and removes
     * this object as a listener.
     */
    public void release() {
        if (useSystemPlayer) {
            if (videoView != null) {
                videoView.stopPlayback();
                videoView.setOnErrorListener(null);
                videoView.setOnCompletionListener(null);
                videoView.setOnPreparedListener(null);
            }
        } else {
            exoPlayer.release();
            exoPlayer.removeListener(this);
            exoPlayer.removeAnalyticsListener(this);
        }
    }

    /**
     * Same effect as `pause`; only the log message differs.
     */
    public void pausePlayback() {
        Logger.info("Media onPause");
        if (useSystemPlayer) {
            videoView.pause();
        } else {
            exoPlayer.setPlayWhenReady(false);
        }
    }

    /**
     * The main entry point for starting a stream; it stores the URL and mode before taking either
     * path.
     */
    void playUrl(String url, PlayerExoView playerView, int playMode) {
        this.url = url;
        this.playMode = playMode;
        if (useSystemPlayer) {
            // System mode: `setVideoUri` stores the URI and opens it through `openVideo`, and the
            // view's prepare callback later moves the state to `READY`.
            Uri uri = Uri.parse(url);
            setVideoUri(uri);
        }else {
            mediaSource = new MediaSourceFactory().createMediaSource(url, context, "");
            // Binds the player to the view before setting the source, so video output is in place
            // when preparation starts.
            playerView.setPlayer(exoPlayer);
            exoPlayer.setMediaSource(mediaSource);
            // Registration happens here rather than in the constructor, so track, state and error
            // callbacks begin with the first `playUrl`.
            exoPlayer.addListener(this);
            exoPlayer.addAnalyticsListener(this);
            // `prepare` starts loading the source, and `play` sets play-when-ready, so playback
            // begins as soon as enough data is buffered.
            exoPlayer.prepare();
            exoPlayer.play();
        }
        // Only mode 1 changes `autoPlay`; other modes keep its previous value.
        if(playMode == 1) {
            setAutoPlay(true);
        }
    }

    /**
     * The system-mode branch casts to int, so positions above 2,147,483,647 ms wrap around.
     * ExoPlayer takes the long unchanged.
     */
    public void seekTo(long recordTime) {
        Logger.info("MediaPlayerImp--positionMs:" + recordTime + ",mSystemMedia:" + useSystemPlayer);
        if (useSystemPlayer) {
            videoView.seekTo((int) recordTime);
        } else {
            exoPlayer.seekTo(recordTime);
        }
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * Passing null stops state, size and error notifications, because every notification path
     * checks for null.
     */
    public void setListener(PlaybackEventListener listener) {
        this.listener = listener;
    }

    /**
     * Has no effect in system mode, where `exoPlayer` is null.
     */
    public void setPlaybackSpeed(float speed) {
        if (exoPlayer != null) {
            exoPlayer.setPlaybackSpeed(speed);
        }
    }

    /**
     * ExoPlayer mode only; track selection for audio and text is applied through these parameters.
     */
    public void setTrackSelectionParameters(TrackSelectionParameters parameters) {
        exoPlayer.setTrackSelectionParameters(parameters);
    }

    /**
     * Stores the URI, hands it to the view via `openVideo`, then asks the view to lay out and
     * redraw for the new source.
     */
    public void setVideoUri(Uri videoUri) {
        Logger.info("setVideoURI---");
        this.videoUri = videoUri;
        openVideo();
        if(videoView != null) {
            videoView.requestLayout();
            videoView.invalidate();
        }
    }

    /**
     * Below, the `EventTime`-first `AnalyticsListener` overloads alternate with `Player.Listener`
     * ones. The callbacks that act here are `onMetadata` (logging), `onPlaybackStateChanged`,
     * `onPlayerError`, `onTracksChanged` and `onVideoSizeChanged(VideoSize)` (logging).
     */
    @Override
    public void onAudioAttributesChanged(@NonNull EventTime eventTime, AudioAttributes audioAttributes) {
        AnalyticsListener.super.onAudioAttributesChanged(eventTime, audioAttributes);
    }

    @Override
    public void onAudioDecoderInitialized(@NonNull EventTime eventTime, @NonNull String decoderName, long initializedTimestampMs, long initializationDurationMs) {
        AnalyticsListener.super.onAudioDecoderInitialized(eventTime, decoderName, initializedTimestampMs, initializationDurationMs);
    }

    @Override
    public void onAudioSessionIdChanged(@NonNull EventTime eventTime, int audioSessionId) {
        AnalyticsListener.super.onAudioSessionIdChanged(eventTime, audioSessionId);
    }

    @Override
    public void onAvailableCommandsChanged(@NonNull EventTime eventTime, Player.Commands availableCommands) {
        AnalyticsListener.super.onAvailableCommandsChanged(eventTime, availableCommands);
    }

    @Override
    public void onCues(@NonNull EventTime eventTime, CueGroup cueGroup) {
        AnalyticsListener.super.onCues(eventTime, cueGroup);
    }

    @Override
    public void onDeviceInfoChanged(@NonNull EventTime eventTime, DeviceInfo deviceInfo) {
        AnalyticsListener.super.onDeviceInfoChanged(eventTime, deviceInfo);
    }

    @Override
    public void onDeviceVolumeChanged(@NonNull EventTime eventTime, int volume, boolean muted) {
        AnalyticsListener.super.onDeviceVolumeChanged(eventTime, volume, muted);
    }

    @Override
    public void onDrmSessionAcquired(@NonNull EventTime eventTime, int state) {
        AnalyticsListener.super.onDrmSessionAcquired(eventTime, state);
    }

    /**
     * `Events` here resolves to `AnalyticsListener.Events`, so this is the analytics overload,
     * distinct from the `Player.Listener` `onEvents` above.
     */
    @Override
    public void onEvents(@NonNull Player player, @NonNull Events events) {
        AnalyticsListener.super.onEvents(player, events);
    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {
        Player.Listener.super.onIsLoadingChanged(isLoading);
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        Player.Listener.super.onIsPlayingChanged(isPlaying);
    }

    // media3 1.4.1's AnalyticsListener has only the three-argument onLoadStarted, so this is not an override.
    public void onLoadStarted(@NonNull EventTime eventTime, @NonNull LoadEventInfo loadEventInfo, @NonNull MediaLoadData mediaLoadData, int retryCount) {
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        Player.Listener.super.onLoadingChanged(isLoading);
    }

    @Override
    public void onMaxSeekToPreviousPositionChanged(@NonNull EventTime eventTime, long maxSeekToPreviousPositionMs) {
        AnalyticsListener.super.onMaxSeekToPreviousPositionChanged(eventTime, maxSeekToPreviousPositionMs);
    }

    @Override
    public void onMediaItemTransition(@NonNull EventTime eventTime, MediaItem mediaItem, int reason) {
        AnalyticsListener.super.onMediaItemTransition(eventTime, mediaItem, reason);
    }

    @Override
    public void onMediaMetadataChanged(@NonNull EventTime eventTime, MediaMetadata mediaMetadata) {
        AnalyticsListener.super.onMediaMetadataChanged(eventTime, mediaMetadata);
    }

    /**
     * Logs every entry of each metadata event; it does not call the interface default.
     */
    @Override
    public void onMetadata(@NonNull EventTime eventTime, Metadata metadata) {
        for (int i = 0; i < metadata.length(); i++) {
            Metadata.Entry entry = metadata.get(i);
            Logger.debug("字幕:"+entry.toString());
            if(entry instanceof Subtitle) {
                ((Subtitle) entry).toString();
            }
        }
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int playbackState) {
        Player.Listener.super.onPlayWhenReadyChanged(playWhenReady, playbackState);
    }

    @Override
    public void onPlaybackParametersChanged(@NonNull EventTime eventTime, PlaybackParameters playbackParameters) {
        AnalyticsListener.super.onPlaybackParametersChanged(eventTime, playbackParameters);
    }

    /**
     * Routes ExoPlayer state changes through the same path as system-mode events, so the stored
     * field and the listener stay in step in both modes.
     */
    @Override
    public void onPlaybackStateChanged(int playbackState) {
        setPlaybackState(playbackState);
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(@NonNull EventTime eventTime, int playbackSuppressionReason) {
        AnalyticsListener.super.onPlaybackSuppressionReasonChanged(eventTime, playbackSuppressionReason);
    }

    /**
     * ExoPlayer error path: it logs the message and code, records state 7, then gives the listener
     * the error and its `errorCode`.
     */
    @Override
    public void onPlayerError(PlaybackException error) {
        Logger.info("播放错误：" + error.getMessage()+",code:"+error.errorCode);
        // 7: error state, outside the Player.STATE_* values
        setPlaybackState(7);
        if (listener != null) {
            listener.onPlayerError((ExoPlaybackException) error, error.errorCode);
        }
    }

    @Override
    public void onPlayerErrorChanged(@NonNull EventTime eventTime, @Nullable PlaybackException error) {
        AnalyticsListener.super.onPlayerErrorChanged(eventTime, error);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        Player.Listener.super.onPlayerStateChanged(playWhenReady, playbackState);
    }

    @Override
    public void onPlaylistMetadataChanged(@NonNull EventTime eventTime, MediaMetadata mediaMetadata) {
        AnalyticsListener.super.onPlaylistMetadataChanged(eventTime, mediaMetadata);
    }

    @Override
    public void onPositionDiscontinuity(@NonNull Player.PositionInfo oldPosition, @NonNull Player.PositionInfo newPosition, int reason) {
        Player.Listener.super.onPositionDiscontinuity(oldPosition, newPosition, reason);
    }

    @Override
    public void onRenderedFirstFrame(@NonNull EventTime eventTime, @NonNull Object output, long renderTimeMs) {
        AnalyticsListener.super.onRenderedFirstFrame(eventTime, output, renderTimeMs);
    }

    @Override
    public void onRepeatModeChanged(@NonNull EventTime eventTime, int repeatMode) {
        AnalyticsListener.super.onRepeatModeChanged(eventTime, repeatMode);
    }

    @Override
    public void onSeekBackIncrementChanged(@NonNull EventTime eventTime, long seekBackIncrementMs) {
        AnalyticsListener.super.onSeekBackIncrementChanged(eventTime, seekBackIncrementMs);
    }

    @Override
    public void onSeekForwardIncrementChanged(@NonNull EventTime eventTime, long seekForwardIncrementMs) {
        AnalyticsListener.super.onSeekForwardIncrementChanged(eventTime, seekForwardIncrementMs);
    }

    @Override
    public void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
        Player.Listener.super.onSkipSilenceEnabledChanged(skipSilenceEnabled);
    }

    @Override
    public void onSurfaceSizeChanged(@NonNull EventTime eventTime, int width, int height) {
        AnalyticsListener.super.onSurfaceSizeChanged(eventTime, width, height);
    }

    @Override
    public void onTimelineChanged(@NonNull Timeline timeline, int reason) {
        if(timeline != null) {
            boolean empty = timeline.isEmpty();
        }

    }

    @Override
    public void onTrackSelectionParametersChanged(@NonNull EventTime eventTime, TrackSelectionParameters trackSelectionParameters) {
        AnalyticsListener.super.onTrackSelectionParametersChanged(eventTime, trackSelectionParameters);
    }

    /**
     * Runs on every track change and replaces both lists, so earlier entries never carry over.
     * Each track in each group is logged, skipped when its language is null or "und", and
     * otherwise added as a subtitle or audio entry.
     */
    @Override
    public void onTracksChanged(Tracks tracks) {
        this.tracks = tracks;
        audioSets = new ArrayList<>();
        subtitleSets = new ArrayList<>();
        // The fixed first subtitle entry has the localised "off" title, language "und" and the
        // text flag set, which marks it apart from real tracks whose flag is false.
        // `getSubtitleSets` relies on it being the sole entry when no subtitle track exists.
        SingleSet f = new SingleSet();
        f.setTitle(context.getResources().getString(StringRes.subtitle_off));
        f.setName("und");
        f.setTrackText(true);
        subtitleSets.add(f);
        for (int i = 0; i < tracks.getGroups().size(); i++) {
            Tracks.Group group = tracks.getGroups().get(i);
            int trackType = group.getType();
            boolean isSelected = group.isSelected(); // 该group中有被选中的track
            boolean isSupported = group.isSupported(); // 该group中有被支持的track
            for (int j = 0; j < group.length; j++) {
                boolean isSupport = group.isTrackSupported(j);
                boolean isSelect = group.isTrackSelected(j);
                Format trackFormat = group.getTrackFormat(j);
                Logger.debug("音轨:trackType:"+trackType);
                Logger.debug("音轨:trackType:"+isSupport);
                Logger.debug("音轨:isSelected:"+isSelect);
                Logger.debug("音轨:trackFormat:"+trackFormat.language+",下标："+i);
                Logger.debug("音轨:trackFormat_id:"+trackFormat.id+",："+i);
                Logger.debug("音轨:trackFormat_labels:"+trackFormat.label+",："+i);
                String label = "";
                // Both the null check and the "und" check must fail for a track to be listed. For
                // example, a video group whose format has a null language adds nothing, and an
                // audio track with language "en" passes through.
                if(!"und".equals(trackFormat.language) && trackFormat.language != null) {
                    label = trackFormat.label;
                    // 字幕
                    if (MimeTypes.TEXT_VTT.equals(trackFormat.codecs)) {
                        SingleSet s = new SingleSet();
                        s.setTitle(label);
                        s.setName(trackFormat.language);
                        s.setTrackText(false);
                        subtitleSets.add(s);
                    } else if (trackType == C.TRACK_TYPE_AUDIO) {
                        // For example, with groups [video, audio(en, fr), text], both audio tracks
                        // get id 1, their group index, because `i` is passed rather than `j`.
                        addAudioSet(i, label, trackFormat.language);
                    }
                }

            }
        }
    }

    @Override
    public void onVideoDecoderInitialized(@NonNull EventTime eventTime,
                                          @NonNull String decoderName, long initializedTimestampMs,
                                          long initializationDurationMs) {
        AnalyticsListener.super.onVideoDecoderInitialized(eventTime, decoderName, initializedTimestampMs, initializationDurationMs);
    }

    @Override
    public void onVideoSizeChanged(@NonNull EventTime eventTime, VideoSize videoSize) {
        AnalyticsListener.super.onVideoSizeChanged(eventTime, videoSize);
    }

    @Override
    public void onVolumeChanged(@NonNull EventTime eventTime, float volume) {
        AnalyticsListener.super.onVolumeChanged(eventTime, volume);
    }

    @Override
    public void onCues(@NonNull EventTime eventTime, List<Cue> cues) {
        AnalyticsListener.super.onCues(eventTime, cues);
    }

    @Override
    public void onPositionDiscontinuity(@NonNull EventTime eventTime, int reason) {
        AnalyticsListener.super.onPositionDiscontinuity(eventTime, reason);
    }

    /**
     * Only logs the size in ExoPlayer mode; the listener's `onVideoSizeChanged` is reached only
     * from the system-mode size listener.
     */
    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
        Logger.info("width:" + videoSize.width + ",height:" + videoSize.height + ",unappliedRotationDegrees:" + videoSize.unappliedRotationDegrees + ",pixelWidthHeightRatio:" + videoSize.pixelWidthHeightRatio);
    }

    @Override
    public void onCues(List<Cue> cues) {
        Player.Listener.super.onCues(cues);
    }

    @Override
    public void onPositionDiscontinuity(@NonNull EventTime eventTime, @NonNull Player.PositionInfo oldPosition, @NonNull Player.PositionInfo newPosition, int reason) {
        AnalyticsListener.super.onPositionDiscontinuity(eventTime, oldPosition, newPosition, reason);
    }

    /**
     * Does not create an ExoPlayer or track selector, so only the system-mode branches are usable
     * when `useSystemPlayer` is true. `videoView` must be non-null, since it is used right away.
     */
    public ExoVideoPlayer(Context context, boolean useSystemPlayer, IVideoView videoView) {
        this.context = context;
        this.useSystemPlayer = useSystemPlayer;
        this.videoView = videoView;
        // Asks the view to lay out and redraw immediately after it is attached.
        videoView.requestLayout();
        videoView.invalidate();
    }

}
