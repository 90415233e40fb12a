package app.player;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;

import androidx.media3.common.util.Assertions;
import androidx.media3.exoplayer.D_2;
import androidx.media3.exoplayer.audio.F_2;
import androidx.media3.exoplayer.hls.HlsMediaSource$Factory;
import androidx.media3.exoplayer.j_2;
import androidx.media3.exoplayer.m_2;
import androidx.media3.exoplayer.p_2;
import androidx.media3.exoplayer.w_2;

import collect.RegularList;

import collections.ArrayHelpers;
import collections.CollectionHelpers;
import collections.MapHelpers;

import core.Failure;
import core.Pair;

import datasource.RequestSpec;

import handlers.SearchResultHandler;

import hls.ChannelAdapter;
import hls.StreamSource;

import http.Channel;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import media.DrmSettings;
import media.LiveSettings;
import media.LiveSettingsBuilder;
import media.MediaItem;
import media.MediaItemSource;
import media.MediaMetadata;
import media.MediaOptions;
import media.MediaOptionsHolder;
import media.MediaSourceDefaults;
import media.MimeTypeUtils;
import media.TrackFormat;

import app.selleren.LiveSegmentWatchdog;
import app.selleren.MediaInfoTracker;

import playback.LiveSegmentTracker;
import playback.MonitoredDataSourceFactory;
import playback.PlaybackEngine;
import playback.PlaybackMediaRequest;
import playback.RequestKind;
import playback.RequestRecord;
import playback.RequestTiming;
import playback.StreamListener;

import runtime.Intrinsics;

import source.ConstantSupplier;
import source.LoadData;
import source.LoadEvent;
import source.MediaSourceBuilder;

import strings.TextJoin;

import text.StringHelper;
import text.TextUtils2;

import tracks.TrackParameters;
import tracks.TrackParametersBuilder;

import upstream.BufferAllocator;
import upstream.LoadErrorPolicy;

/**
 * Wraps one D_2 instance. Exactly one PlaybackEventListener (kind 0) is attached to it, and it
 * reports to a single StreamListener that may be null.
 */
public final class StreamPlayer implements PlaybackEngine {
    public StreamListener listener;
    public long loadStartTime;
    public boolean isBuffering;
    public boolean isEnded;
    public boolean firstFrameRecorded;
    public Long startPosition;
    public final String userAgent;
    public final Channel httpFactory;
    public final LiveSegmentTracker monitor;
    public final HlsMediaSource$Factory hlsFactory;
    public final D_2 player;
    public final MediaInfoTracker infoRecorder;
    public final LiveSegmentWatchdog loadTracker;
    public final LinkedHashSet selectedTrackTypes;
    public final PlaybackEventListener playerListener;

    /**
     * The user-agent string is built first. Then the HTTP, HLS and general source factories are
     * built, and finally the player with its listeners.
     */
    public StreamPlayer(Context context, boolean z) {
        String packageName = context.getPackageName();
        // Example: package "com.example.app" gives "com.example". A blank result falls back to
        // "android-client".
        String name = StringHelper.substringBeforeLast(packageName, '.');
        if (TextUtils2.isBlank(name)) {
            name = "android-client";
        }
        Object versionName;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Throwable e) {
            versionName = Intrinsics.createFailure(e);
        }
        // A failed package lookup and a null versionName both end up as "", which the join below
        // turns into "unknown". Example: "com.example_2.1", or "com.example_unknown".
        String version = (String) (versionName instanceof Failure ? null : versionName);
        if (version == null) {
            version = "";
        }
        userAgent = TextJoin.join(name, "_", TextUtils2.isBlank(version) ? "unknown" : version);
        Channel upnpFactory = new Channel(1);
        upnpFactory.followRedirects = true;
        // This agent is the default. load() replaces it on every call with either the app agent or
        // this same fixed string.
        upnpFactory.userAgent = "VLC/3.0.20 LibVLC/3.0.20";
        httpFactory = upnpFactory;
        monitor = new LiveSegmentTracker();
        // The HLS factory and the general source builder share this data-source factory, so both
        // report to the same monitor.
        MonitoredDataSourceFactory dataSourceFactory = new MonitoredDataSourceFactory(httpFactory, 3, monitor);
        HlsMediaSource$Factory mediaSourceFactory = new HlsMediaSource$Factory(dataSourceFactory);
        ChannelAdapter channelAdapter = new ChannelAdapter(1, false);
        mediaSourceFactory.b = channelAdapter;
        channelAdapter.enabled = true;
        mediaSourceFactory.g = new LoadErrorPolicy(1);
        hlsFactory = mediaSourceFactory;
        MediaSourceBuilder mediaSourceFactory2 = new MediaSourceBuilder(dataSourceFactory);
        mediaSourceFactory2.setEnabled(true);
        mediaSourceFactory2.setLoadErrorPolicy(new LoadErrorPolicy(1));
        w_2 renderersFactory = new w_2(2, z);
        m_2 renderers = new m_2(context);
        renderers.e = renderersFactory;
        renderers.d = 0L;
        // Validate the buffer durations before building the load control.
        j_2.a(250, 0, "bufferForPlaybackMs", "0");
        j_2.a(750, 0, "bufferForPlaybackAfterRebufferMs", "0");
        j_2.a(8000, 250, "minBufferMs", "bufferForPlaybackMs");
        j_2.a(8000, 750, "minBufferMs", "bufferForPlaybackAfterRebufferMs");
        j_2.a(30000, 8000, "maxBufferMs", "minBufferMs");
        BufferAllocator allocator = new BufferAllocator();
        // The five durations must match the values passed to j_2.a above: 8000 min, 30000 max, 250
        // and 750. Each checked value is at least its named bound: 250 ≥ 0, 750 ≥ 0, 8000 ≥ 250,
        // 8000 ≥ 750, 30000 ≥ 8000.
        j_2 loadControl = new j_2(allocator, 8000, 30000, 250, 750, true);
        p_2 exoPlayerBuilder = new p_2(context, renderers);
        Assertions.checkState(!exoPlayerBuilder.v);
        exoPlayerBuilder.d = new ConstantSupplier(1, mediaSourceFactory2);
        Assertions.checkState(!exoPlayerBuilder.v);
        exoPlayerBuilder.f = new ConstantSupplier(3, loadControl);
        Assertions.checkState(!exoPlayerBuilder.v);
        exoPlayerBuilder.v = true;
        player = new D_2(exoPlayerBuilder);
        infoRecorder = new MediaInfoTracker(player);
        loadTracker = new LiveSegmentWatchdog(player, monitor, new SearchResultHandler(13, this));
        selectedTrackTypes = new LinkedHashSet<>();
        playerListener = new PlaybackEventListener(0, this);
        LoadEventListener loadListener = new LoadEventListener(this);
        // playerListener and loadListener are added here and playerListener is removed in
        // release(). A StreamPlayer should not be used after release().
        player.l.a(playerListener);
        player.o(loadListener);
    }

    /** Milliseconds since the current load started, or -1 when nothing was loaded. */
    public static final long elapsedSinceLoadStart(StreamPlayer streamPlayer) {
        // Example: load at 10000 ms and now 10750 gives 750. Before any load() the result is -1.
        return streamPlayer.loadStartTime == 0L ? -1L : SystemClock.elapsedRealtime() - streamPlayer.loadStartTime;
    }

    /** Stores how long a completed media load took and attaches it to the matching requests. */
    public static final void recordBandwidthSample(StreamPlayer streamPlayer, LoadEvent event, LoadData data) {
        LiveSegmentTracker tracker = streamPlayer.monitor;
        // Only loads with dataType 1 are measured, and only when neither time equals
        // Long.MIN_VALUE + 1.
        if (data.dataType == 1 && data.startTimeMs != -9223372036854775807L && data.endTimeMs != -9223372036854775807L) {
            TrackFormat format = data.format;
            RequestKind requestKind = null;
            String mimeType;
            if (format != null) {
                mimeType = format.mimeType;
            } else {
                mimeType = null;
            }
            // Type 2 maps to VIDEO and 1 to AUDIO. Type 3 is never classified and stays null. Any
            // other type is guessed from the MIME type, and a type of 0 with no MIME match counts
            // as MUXED.
            int trackType = data.trackType;
            if (trackType == 2) {
                requestKind = RequestKind.VIDEO;
            } else if (trackType == 1) {
                requestKind = RequestKind.AUDIO;
            } else if (trackType != 3) {
                if (MimeTypeUtils.isVideoMimeType(mimeType)) {
                    requestKind = RequestKind.VIDEO;
                } else if (MimeTypeUtils.isAudioMimeType(mimeType)) {
                    requestKind = RequestKind.AUDIO;
                } else if (data.trackType == 0) {
                    requestKind = RequestKind.MUXED;
                }
            }
            RequestSpec dataSpec = event.dataSpec;
            String uri = dataSpec.uri.toString();
            // The key must be built the same way wherever requestKeys values are written, or no
            // record will match. Example: "seg1.ts|0|1024".
            String requestKey = uri + "|" + dataSpec.position + "|" + dataSpec.length;
            // Example: start 1200, end 1450 gives 250 ms. A zero or negative duration is never
            // stored.
            long duration = data.endTimeMs - data.startTimeMs;
            synchronized (tracker) {
                if (tracker.enabled && duration > 0L) {
                    tracker.requestTimings.put(requestKey, new RequestTiming(duration, requestKind));
                    // Drops the oldest-inserted entry, so the map holds at most maxEntries after
                    // each put when it starts at or below that size.
                    if (tracker.requestTimings.size() > tracker.maxEntries) {
                        LinkedHashMap timings = tracker.requestTimings;
                        Set keys = timings.keySet();
                        timings.remove(CollectionHelpers.first(keys));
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
                        RequestRecord record = (RequestRecord) tracker.requests.get(id);
                        if (record != null) {
                            Long boxedId = id;
                            tracker.requests.put(boxedId, RequestRecord.copy(record, null, null, 0L, null, null, null, null, duration, null, null, requestKind, 7167));
                        }
                    }
                }
            }
        }
    }

    public final long getPosition() {
        return player.x();
    }

    public final void play() {
        player.T(true);
    }

    public final void load(PlaybackMediaRequest request) {
        boolean fallback = false;
        // The start position is kept on this object and handed to the watchdog, which release()
        // and stop() clear again.
        Long start = startPosition = request.startPositionMs;
        loadTracker.setStartPosition(start);
        String url = request.url;
        String agent = request.useAppUserAgent ? this.userAgent : "VLC/3.0.20 LibVLC/3.0.20";
        httpFactory.userAgent = agent;
        // Resetting these before any player call makes elapsedSinceLoadStart and the first-frame
        // report refer to this load.
        loadStartTime = SystemClock.elapsedRealtime();
        isBuffering = false;
        isEnded = false;
        firstFrameRecorded = false;
        Channel factory = httpFactory;
        Pair accept = new Pair("Accept", "*/*");
        Pair connection = new Pair("Connection", "keep-alive");
        String referer = request.url;
        // The Referer is the request URL itself.
        Map httpHeaders = MapHelpers.mapOf(accept, connection, new Pair("Referer", referer));
        MonitoredDataSourceFactory source = (MonitoredDataSourceFactory) factory.requestProperties;
        DrmSettings noDrm;
        // Cached headers are dropped and the header map is replaced under the source's lock, so no
        // reader sees a half-built set.
        synchronized (source) {
            noDrm = null;
            source.cachedHeaders = null;
            ((HashMap) source.headers).clear();
            ((HashMap) source.headers).putAll(httpHeaders);
        }
        player.Y();
        player.a();
        infoRecorder.setTracking(true);
        monitor.reset();
        // Cleared first so types left pending from a previous load do not carry over. Types 1 and
        // 3 get their overrides cleared and are re-enabled below.
        this.selectedTrackTypes.clear();
        D_2 player2 = player;
        TrackParameters trackParameters = player2.G();
        TrackParametersBuilder builder = new TrackParametersBuilder(trackParameters);
        builder.clearOverridesOfType(1);
        builder.clearOverridesOfType(3);
        builder.setTrackTypeDisabled(1, false);
        builder.setTrackTypeDisabled(3, false);
        player2.W(builder.build());
        // Video and audio overrides are re-applied once the new tracks are known.
        this.selectedTrackTypes.addAll(ArrayHelpers.asList(new Integer[]{1, 3}));
        MediaOptions mediaOptions = new MediaOptions();
        F_2 drmBuilder = new F_2();
        List emptyList = Collections.emptyList();
        RegularList emptyFormats = RegularList.EMPTY;
        MediaSourceDefaults defaults = MediaSourceDefaults.DEFAULT;
        String target = request.url;
        Uri uri;
        if (target == null) {
            uri = null;
        } else {
            uri = Uri.parse(target);
        }
        LiveSettingsBuilder liveBuilder = new LiveSettingsBuilder();
        // The 8000 ms live offset is the same number as minBufferMs.
        liveBuilder.targetOffsetMs = 8000L;
        LiveSettings liveSettings = new LiveSettings(liveBuilder);
        LiveSettingsBuilder liveBuilder2 = new LiveSettingsBuilder(liveSettings);
        Assertions.checkState((Uri) drmBuilder.e == null || (UUID) drmBuilder.d != null ? true : fallback);
        MediaItemSource localSource = uri != null
                ? new MediaItemSource(uri, null, (UUID) drmBuilder.d != null ? new DrmSettings(drmBuilder) : noDrm, emptyList, null, emptyFormats, null,
                -9223372036854775807L) : null;
        MediaItem mediaItem = new MediaItem("", new MediaOptionsHolder(mediaOptions), localSource, new LiveSettings(liveBuilder2), MediaMetadata.EMPTY, defaults);
        // Only the part before the first '?' is checked, so a URL like "live.m3u8?t=1" still takes
        // the HLS path. Other URLs go through the general source builder.
        if (TextUtils2.endsWith(StringHelper.substringBefore(request.url, '?'), ".m3u8", true)) {
            D_2 player3 = player;
            StreamSource mediaSource = hlsFactory.createMediaSource(mediaItem);
            player3.f0();
            List sources = Collections.singletonList(mediaSource);
            player3.f0();
            player3.R(sources);
        } else {
            player.n(mediaItem);
        }
        player.L();
    }

    public final void release() {
        LiveSegmentWatchdog loadTracker = this.loadTracker;
        // The watchdog and the recorder are detached through their own player references. The
        // listener attached in the constructor is removed afterwards.
        loadTracker.setStartPosition(null);
        D_2 trackerPlayer = (D_2) loadTracker.player;
        trackerPlayer.f0();
        trackerPlayer.r_2.p.e(loadTracker);
        trackerPlayer.N(loadTracker);
        MediaInfoTracker infoRecorder = this.infoRecorder;
        D_2 recorderPlayer = (D_2) infoRecorder.player;
        recorderPlayer.f0();
        recorderPlayer.r_2.p.e(infoRecorder);
        infoRecorder.setTracking(false);
        monitor.setEnabled(false);
        PlaybackEventListener playerListener = this.playerListener;
        D_2 player1 = player;
        player1.N(playerListener);
        player1.M();
    }

    public final void stop() {
        // Clearing the start position first matches release(), so the watchdog holds no position
        // once playback is stopped.
        loadTracker.setStartPosition(null);
        player.Y();
    }
}
