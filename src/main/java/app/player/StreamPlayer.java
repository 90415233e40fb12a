package app.player;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;

import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.DefaultLoadControl;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.upstream.DefaultAllocator;
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.engine.PlaybackEngine;
import app.selleren.MediaInfoTracker;

import kotlin.Pair;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import playback.LiveSegmentTracker;
import playback.MonitoredDataSourceFactory;
import playback.PlaybackMediaRequest;
import playback.RequestKind;
import playback.RequestRecord;
import playback.RequestTiming;
import playback.StreamListener;

/**
 * Wraps one ExoPlayer. Exactly one PlaybackEventListener (kind 0) is attached to it, and it
 * reports to a single StreamListener that may be null. The live-segment watchdog of the first
 * version (app.selleren.LiveSegmentWatchdog) needs media3's HLS playlists, which the build has not
 * (HlsMediaSource is a stand-in), so it is not attached.
 */
@UnstableApi
public final class StreamPlayer implements PlaybackEngine {
    public StreamListener listener;
    public Function1<Boolean, Unit> onBuffering;
    public final ArrayList<String> fallbackUrls = new ArrayList<>();
    public long loadStartTime;
    public boolean isBuffering;
    public boolean isEnded;
    public boolean firstFrameRecorded;
    public Long startPosition;
    public final String userAgent;
    public final DefaultHttpDataSource.Factory httpFactory;
    public final LiveSegmentTracker monitor;
    public final HlsMediaSource.Factory hlsFactory;
    public final ExoPlayer player;
    public final MediaInfoTracker infoRecorder;
    public final LinkedHashSet selectedTrackTypes;
    public final PlaybackEventListener playerListener;

    /**
     * The user-agent string is built first. Then the HTTP, HLS and general source factories are
     * built, and finally the player with its listeners.
     */
    public StreamPlayer(Context context, boolean decoderFallback) {
        String packageName = context.getPackageName();
        // Example: package "com.example.app" gives "com.example". A blank result falls back to
        // "android-client".
        String name = StringsKt.substringBeforeLast(packageName, '.', packageName);
        if (StringsKt.isBlank(name)) {
            name = "android-client";
        }
        Object versionName;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Throwable e) {
            versionName = ResultKt.createFailure(e);
        }
        // A failed package lookup and a null versionName both end up as "", which the join below
        // turns into "unknown". Example: "com.example_2.1", or "com.example_unknown".
        String version = (String) (versionName instanceof Result.Failure ? null : versionName);
        if (version == null) {
            version = "";
        }
        userAgent = name + "_" + (StringsKt.isBlank(version) ? "unknown" : version);
        DefaultHttpDataSource.Factory httpDataSourceFactory = new DefaultHttpDataSource.Factory();
        httpDataSourceFactory.setAllowCrossProtocolRedirects(true);
        // This agent is the default. load() replaces it on every call with either the app agent or
        // this same fixed string.
        httpDataSourceFactory.setUserAgent("VLC/3.0.20 LibVLC/3.0.20");
        httpFactory = httpDataSourceFactory;
        monitor = new LiveSegmentTracker();
        // The HLS factory and the general source builder share this data-source factory, so both
        // report to the same monitor.
        MonitoredDataSourceFactory dataSourceFactory = new MonitoredDataSourceFactory(httpFactory, 3, monitor);
        HlsMediaSource.Factory hlsSourceFactory = new HlsMediaSource.Factory(dataSourceFactory);
        hlsSourceFactory.setAllowChunklessPreparation(true);
        hlsFactory = hlsSourceFactory;
        DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(dataSourceFactory);
        // One retry per failed load: a live stream is better served by the next line than by waiting.
        mediaSourceFactory.setLoadErrorHandlingPolicy(new DefaultLoadErrorHandlingPolicy(1));
        DefaultRenderersFactory renderers = new DefaultRenderersFactory(context);
        // decoderFallback lets a decoder that fails to start give way to the next one (software) for the format.
        renderers.setEnableDecoderFallback(decoderFallback);
        renderers.setAllowedVideoJoiningTimeMs(0L);
        DefaultAllocator allocator = new DefaultAllocator(true, C.DEFAULT_BUFFER_SEGMENT_SIZE);
        // 8000 min, 30000 max, 250 to start and 750 after a rebuffer; the builder checks each
        // against its bound: 250 ≥ 0, 750 ≥ 0, 8000 ≥ 250, 8000 ≥ 750, 30000 ≥ 8000.
        DefaultLoadControl loadControl = new DefaultLoadControl.Builder()
                .setAllocator(allocator)
                .setBufferDurationsMs(8000, 30000, 250, 750)
                .setPrioritizeTimeOverSizeThresholds(true)
                .build();
        player = new ExoPlayer.Builder(context, renderers)
                .setMediaSourceFactory(mediaSourceFactory)
                .setLoadControl(loadControl)
                .build();
        infoRecorder = new MediaInfoTracker(player);
        selectedTrackTypes = new LinkedHashSet<>();
        playerListener = new PlaybackEventListener(0, this);
        LoadEventListener loadListener = new LoadEventListener(this);
        // playerListener and loadListener are added here and playerListener is removed in
        // release(). A StreamPlayer should not be used after release().
        player.addListener(playerListener);
        player.addAnalyticsListener(loadListener);
    }

    /** Milliseconds since the current load started, or -1 when nothing was loaded. */
    public static final long elapsedSinceLoadStart(StreamPlayer streamPlayer) {
        // Example: load at 10000 ms and now 10750 gives 750. Before any load() the result is -1.
        return streamPlayer.loadStartTime == 0L ? -1L : SystemClock.elapsedRealtime() - streamPlayer.loadStartTime;
    }

    /** Stores how long a completed media load took and attaches it to the matching requests. */
    public static final void recordBandwidthSample(StreamPlayer streamPlayer, LoadEventInfo event, MediaLoadData data) {
        LiveSegmentTracker tracker = streamPlayer.monitor;
        // Only loads with dataType 1 are measured, and only when neither time equals
        // Long.MIN_VALUE + 1.
        if (data.dataType == C.DATA_TYPE_MEDIA && data.mediaStartTimeMs != C.TIME_UNSET && data.mediaEndTimeMs != C.TIME_UNSET) {
            androidx.media3.common.Format format = data.trackFormat;
            RequestKind requestKind = null;
            String mimeType;
            if (format != null) {
                mimeType = format.sampleMimeType;
            } else {
                mimeType = null;
            }
            // A video track maps to VIDEO and an audio track to AUDIO. A text track is never
            // classified and stays null. Any other type is guessed from the MIME type, and the
            // default type with no MIME match counts as MUXED.
            int trackType = data.trackType;
            if (trackType == C.TRACK_TYPE_VIDEO) {
                requestKind = RequestKind.VIDEO;
            } else if (trackType == C.TRACK_TYPE_AUDIO) {
                requestKind = RequestKind.AUDIO;
            } else if (trackType != C.TRACK_TYPE_TEXT) {
                if (MimeTypes.isVideo(mimeType)) {
                    requestKind = RequestKind.VIDEO;
                } else if (MimeTypes.isAudio(mimeType)) {
                    requestKind = RequestKind.AUDIO;
                } else if (data.trackType == C.TRACK_TYPE_DEFAULT) {
                    requestKind = RequestKind.MUXED;
                }
            }
            DataSpec dataSpec = event.dataSpec;
            String uri = dataSpec.uri.toString();
            // The key must be built the same way wherever requestKeys values are written, or no
            // record will match. Example: "seg1.ts|0|1024".
            String requestKey = uri + "|" + dataSpec.position + "|" + dataSpec.length;
            // Example: start 1200, end 1450 gives 250 ms. A zero or negative duration is never
            // stored.
            long duration = data.mediaEndTimeMs - data.mediaStartTimeMs;
            synchronized (tracker) {
                if (tracker.enabled && duration > 0L) {
                    tracker.requestTimings.put(requestKey, new RequestTiming(duration, requestKind));
                    // Drops the oldest-inserted entry, so the map holds at most maxEntries after
                    // each put when it starts at or below that size.
                    if (tracker.requestTimings.size() > tracker.maxEntries) {
                        LinkedHashMap timings = tracker.requestTimings;
                        Set keys = timings.keySet();
                        timings.remove(CollectionsKt.first(keys));
                    }
                    // Several request ids can share one key, and every matching record gets the
                    // same duration and kind.
                    LinkedHashMap requestKeys = tracker.requestKeys;
                    LinkedHashMap matching = new LinkedHashMap<>();
                    for (Map.Entry entry : (Set<Map.Entry>) requestKeys.entrySet()) {
                        if (Intrinsics.areEqual((String) entry.getValue(), requestKey)) {
                            matching.put(entry.getKey(), entry.getValue());
                        }
                    }
                    Iterator iterator = matching.keySet().iterator();
                    while (iterator.hasNext()) {
                        long id = ((Number) iterator.next()).longValue();
                        RequestRecord record = tracker.requests.get(id);
                        if (record != null) {
                            tracker.requests.put(id, record.withTiming(duration, requestKind));
                        }
                    }
                }
            }
        }
    }

    public final long getPosition() {
        return player.getCurrentPosition();
    }

    public final void play() {
        player.setPlayWhenReady(true);
    }

    public final void load(PlaybackMediaRequest request) {
        // The start position is kept on this object and applied before prepare; stop() clears it
        // again.
        Long start = startPosition = request.startPositionMs;
        String url = request.url;
        String agent = request.useAppUserAgent ? this.userAgent : "VLC/3.0.20 LibVLC/3.0.20";
        httpFactory.setUserAgent(agent);
        // Resetting these before any player call makes elapsedSinceLoadStart and the first-frame
        // report refer to this load.
        loadStartTime = SystemClock.elapsedRealtime();
        isBuffering = false;
        isEnded = false;
        firstFrameRecorded = false;
        Pair accept = new Pair("Accept", "*/*");
        Pair connection = new Pair("Connection", "keep-alive");
        String referer = request.url;
        // The Referer is the request URL itself.
        Map httpHeaders = MapsKt.mapOf(accept, connection, new Pair("Referer", referer));
        // The header set is replaced as a whole (under the factory's lock), so no request sees a
        // half-built set.
        httpFactory.setDefaultRequestProperties(httpHeaders);
        player.stop();
        player.clearMediaItems();
        infoRecorder.setTracking(true);
        monitor.reset();
        // Cleared first so types left pending from a previous load do not carry over. The audio and
        // text types get their overrides cleared and are re-enabled below.
        this.selectedTrackTypes.clear();
        TrackSelectionParameters.Builder builder = player.getTrackSelectionParameters().buildUpon();
        builder.clearOverridesOfType(C.TRACK_TYPE_AUDIO);
        builder.clearOverridesOfType(C.TRACK_TYPE_TEXT);
        builder.setTrackTypeDisabled(C.TRACK_TYPE_AUDIO, false);
        builder.setTrackTypeDisabled(C.TRACK_TYPE_TEXT, false);
        player.setTrackSelectionParameters(builder.build());
        // Audio and text overrides are re-applied once the new tracks are known.
        this.selectedTrackTypes.addAll(Arrays.asList(new Integer[]{C.TRACK_TYPE_AUDIO, C.TRACK_TYPE_TEXT}));
        String target = request.url;
        Uri uri;
        if (target == null) {
            uri = null;
        } else {
            uri = Uri.parse(target);
        }
        // The 8000 ms live offset is the same number as minBufferMs.
        MediaItem mediaItem = new MediaItem.Builder()
                .setUri(uri)
                .setLiveConfiguration(new MediaItem.LiveConfiguration.Builder().setTargetOffsetMs(8000L).build())
                .build();
        // Only the part before the first '?' is checked, so a URL like "live.m3u8?t=1" still takes
        // the HLS path. Other URLs go through the general source builder.
        if (StringsKt.endsWith(StringsKt.substringBefore(request.url, '?', request.url), ".m3u8", true)) {
            player.setMediaSources(Collections.singletonList(hlsFactory.createMediaSource(mediaItem)));
        } else {
            player.setMediaItem(mediaItem);
        }
        if (start != null) {
            player.seekTo(start);
        }
        player.prepare();
    }

    public final void release() {
        // The recorder and the listener attached in the constructor are removed, then the player
        // is released. A StreamPlayer should not be used after release().
        MediaInfoTracker infoRecorder = this.infoRecorder;
        player.removeAnalyticsListener(infoRecorder);
        infoRecorder.setTracking(false);
        monitor.setEnabled(false);
        player.removeListener(playerListener);
        player.release();
    }

    /** The media3 player (the homes' preview view shows it). */
    public final ExoPlayer getExoPlayer() {
        return player;
    }

    /** The buffering callback of the homes' preview: installed as this player's listener (null removes it). */
    public final Function1<Boolean, Unit> getOnBuffering() {
        return onBuffering;
    }

    public final void setOnBuffering(final Function1<Boolean, Unit> callback) {
        onBuffering = callback;
        listener = callback == null ? null : new StreamListener() {
            @Override
            public void onBufferingChanged(boolean buffering) {
                callback.invoke(buffering);
            }

            @Override
            public void onReady() {
            }

            @Override
            public void onEnded() {
            }

            @Override
            public void onFirstFrame() {
            }

            @Override
            public void onError(String message, PlaybackException error) {
                // The next line of the list, if any, takes over.
                if (!fallbackUrls.isEmpty()) {
                    load(new PlaybackMediaRequest(fallbackUrls.remove(0), null, true));
                }
            }
        };
    }

    /** Prepares the current item again (a player handed back from the fullscreen player). */
    public final void prepare() {
        player.prepare();
    }

    /** Plays the first address with the app's user agent; after an error the next one (see setOnBuffering). */
    @Override
    public final void playUrlWithFallback(List<String> urls) {
        if (urls.isEmpty()) {
            return;
        }
        fallbackUrls.clear();
        fallbackUrls.addAll(urls.subList(1, urls.size()));
        load(new PlaybackMediaRequest(urls.get(0), null, true));
    }

    public final void stop() {
        startPosition = null;
        player.stop();
    }
}
