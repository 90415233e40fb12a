/*
 * Chooses playback tracks from a parameters object that is read and replaced only under lock.
 * setParameters swaps it and, when the value differs, signals the selector listener so selection
 * runs again. On non-TV devices from API 32 on, it also wraps the audio spatializer, and
 * notifySpatializationChanged uses that wrapper's availability to decide whether to signal. The
 * static helpers score language and channel-mask matches and build candidate track lists per
 * renderer type, of which a comparator picks the best. release detaches the spatializer listener
 * and clears the listener and bandwidth meter.
 */
package app.player.track;

import source.TrackGroupArray;

import collect.CoroutineJob;
import collect.ItemList;
import collect.PersonBucket;
import collect.SimpleJobFactory;

import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.Pair;

import androidx.media3.exoplayer.J_2;
import androidx.media3.exoplayer.g0_2;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import factory.TrackSelectionFactory;

import media.AudioAttributes;
import media.PlaybackFeedbackType;
import media.PlayerListener;
import media.TrackGroup;
import media.TrackGroupInfo;

public final class ParametersTrackSelector extends TrackSelectorBase implements g0_2 {
    public static final CoroutineJob FACTORY;
    public final Context appContext;
    public final boolean deviceIsTv;
    public final TrackSelectionFactory trackSelectionFactory;
    public AudioAttributes audioAttributes;
    /**
     * Guards parameters and the spatializer wrapper's listener and handler while they are read or
     * changed.
     */
    public final Object lock = new Object();
    public PlayerBinding parameters;
    public SpatializerWrapper spatializer;

    static {
        ScoreComparator comparator = new ScoreComparator(1);
        FACTORY = new SimpleJobFactory(comparator);
    }

    public ParametersTrackSelector(Context _context) {
        TrackSelectionFactory allocator = new TrackSelectionFactory(6);
        int i = PlayerBinding.DEFAULT_FLAGS;
        PlayerBinding params = new DebugBufferOverlay(_context).build();
        this.spatializer = null;
        // Stays null without a context. setParameters checks it to warn that channel-count
        // constraints cannot be applied.
        this.appContext = _context != null ? _context.getApplicationContext() : null;
        this.trackSelectionFactory = allocator;
        this.parameters = params;
        this.audioAttributes = AudioAttributes.DEFAULT;
        boolean isTv = _context != null && androidx.media3.common.util.y_2.M(_context);
        this.deviceIsTv = isTv;
        // The spatializer is only tracked on non-TV devices from API 32 on.
        if (!isTv && _context != null && androidx.media3.common.util.y_2.a_3 >= 32) {
            // If the audio service is missing, spatializer stays null. release and
            // notifySpatializationChanged both skip a null wrapper.
            AudioManager systemService = (AudioManager) _context.getSystemService("audio");
            SpatializerWrapper wrapper = null;
            if (systemService != null) {
                wrapper = new SpatializerWrapper(systemService.getSpatializer());
            }
            this.spatializer = wrapper;
        }
        // A missing context only causes a log warning. Construction still succeeds.
        if (this.parameters.constrainAudioChannelCount && _context == null) {
            androidx.media3.common.util.a_2.B("DefaultTrackSelector", "Audio channel count constraints cannot be applied without reference to Context. Build the track selector instance with one of the non-deprecated constructors that take a Context argument.");
        }
    }

    /**
     * Equal non-zero masks score Integer.MAX_VALUE. Otherwise the score is the number of shared
     * bits. For example, 0b0011 against 0b0111 gives bitCount(0b0011) = 2, and 0 against 0 gives
     * 0.
     */
    public static int getChannelScore(int i, int i1) {
        if (i != 0 && i == i1) {
            return Integer.MAX_VALUE;
        }
        return Integer.bitCount(i & i1);
    }

    /**
     * Groups that have an override are collected into map by the override group's type. For each
     * type the first override stays, unless it selects no tracks and a later one does. Groups
     * without an override are skipped.
     */
    public static void collectOverrides(TrackGroupArray trackGroups, PlaybackFeedbackType feedback, HashMap map) {
        int i = 0;

        while (i < trackGroups.length) {
            TrackGroup group = trackGroups.get(i);
            TrackGroupInfo info = (TrackGroupInfo) feedback.overrides.get(group);
            if (info != null) {
                TrackGroup overrideGroup = info.trackGroup;
                TrackGroupInfo existing = (TrackGroupInfo) map.get(Integer.valueOf(overrideGroup.type));
                // An override with selected tracks replaces one without.
                if (existing == null || (existing.trackIndices.isEmpty() && !info.trackIndices.isEmpty())) {
                    map.put(Integer.valueOf(overrideGroup.type), info);
                }
            }
            i++;
        }
    }

    /**
     * Scores how well format.language matches string. An exact match of a non-empty string scores
     * 4. Empty or "und" values are treated as absent; when the format has none and z is set, the
     * score is 1. Either language being a prefix of the other scores 3, a shared primary subtag
     * scores 2, and anything else scores 0. For example, "en" against "en-US" gives 3, "en-GB"
     * against "en-US" gives 2, and "fr" against "en" gives 0.
     */
    public static int getLanguageScore(PlayerListener format, String string, boolean z) {
        if (!TextUtils.isEmpty(string) && string.equals(format.language)) {
            return 4;
        }
        String normalizeLanguage = normalizeLanguage(string);
        String normalizeLanguage2 = normalizeLanguage(format.language);
        if ((normalizeLanguage2 == null || normalizeLanguage == null) && z && normalizeLanguage2 == null) {
            return 1;
        }
        int i = 0;

        if (normalizeLanguage2 != null && normalizeLanguage != null) {
            if (!normalizeLanguage2.startsWith(normalizeLanguage) && !normalizeLanguage.startsWith(normalizeLanguage2)) {
                int sdkInt = androidx.media3.common.util.y_2.a_3;
                // Same primary language subtag, e.g. "en" in "en-US" and "en-GB".
                if (normalizeLanguage2.split("-", 2)[0].equals(normalizeLanguage.split("-", 2)[0])) {
                    return 2;
                }
            } else {
                return 3;
            }
        }
        return i;
    }

    /**
     * Maps empty strings and "und" to null, so both count as no language.
     */
    public static String normalizeLanguage(String str) {
        return (TextUtils.isEmpty(str) || TextUtils.equals(str, "und")) ? null : str;
    }

    /**
     * Walks every renderer of type i and every group it maps. Per-track info comes from
     * trackInfoProvider using the support at iArr[renderer][group]. Tracks with eligibility 0 are
     * skipped. Eligibility 1 gives a single-track candidate. Eligibility 2 starts a list of this
     * track plus the later eligibility-2 tracks it is compatible with. Returns null when no
     * candidate exists; otherwise it returns the comparator's maximum as a SelectionDefinition
     * paired with its renderer index.
     */
    public static Pair selectTracksForType(int i, MappedTrackInfo mappedTrackInfo, int[][][] iArr, TrackInfoProvider trackInfoProvider, Comparator comparator) {
        ArrayList list = new ArrayList<>();
        int i1 = 0;

        while (i1 < mappedTrackInfo.rendererCount) {
            if (i == mappedTrackInfo.rendererTypes[i1]) {
                TrackGroupArray trackGroups = mappedTrackInfo.rendererTrackGroups[i1];
                int i2 = 0;

                while (i2 < trackGroups.length) {
                    TrackGroup group = trackGroups.get(i2);
                    ItemList support = trackInfoProvider.create(i1, group, iArr[i1][i2]);
                    int trackCount = group.length;
                    boolean[] grouped = new boolean[trackCount];
                    int i3 = 0;

                    while (i3 < trackCount) {
                        PlayerEngine info = (PlayerEngine) support.get(i3);
                        int eligibility = info.getEligibility();
                        if (!grouped[i3] && eligibility != 0) {
                            AbstractCollection candidates;
                            if (eligibility == 1) {
                                candidates = PersonBucket.of(info);
                            } else {
                                // Collect the later tracks that can adapt together with this one.
                                ArrayList adaptive = new ArrayList<>();
                                adaptive.add(info);
                                int i4 = i3 + 1;

                                while (i4 < trackCount) {
                                    PlayerEngine other = (PlayerEngine) support.get(i4);
                                    if (other.getEligibility() == 2 && info.isCompatibleWith(other)) {
                                        adaptive.add(other);
                                        // Marked tracks cannot start their own list later.
                                        // Matching only looks forward from the track that opened
                                        // the list.
                                        grouped[i4] = true;
                                    }
                                    i4 = i4 + 1;
                                }
                                candidates = adaptive;
                            }
                            list.add(candidates);
                        }
                        i3++;
                    }
                    i2++;
                }
            }
            i1++;
        }

        if (list.isEmpty()) {
            return null;
        }
        List best = (List) Collections.max(list, comparator);
        int[] trackIndices = new int[best.size()];
        for (i1 = 0; i1 < best.size(); i1++) {
            trackIndices[i1] = ((PlayerEngine) best.get(i1)).trackIndex;
        }
        // Every track in one candidate list comes from the same group and renderer, so the first
        // element gives both for the whole list.
        PlayerEngine first = (PlayerEngine) best.get(0);
        return Pair.create(new SelectionDefinition(first.trackGroup, trackIndices), first.rendererIndex);
    }

    @Override
    public final void release() {
        SpatializerListener listener;
        synchronized (this.lock) {
            if (androidx.media3.common.util.y_2.a_3 >= 32) {
                SpatializerWrapper spatializerWrapper = this.spatializer;
                if (!(spatializerWrapper == null || (listener = spatializerWrapper.listener) == null || spatializerWrapper.handler == null)) {
                    spatializerWrapper.spatializer.removeOnSpatializerStateChangedListener(listener);
                    spatializerWrapper.handler.removeCallbacksAndMessages(null);
                    spatializerWrapper.handler = null;
                    spatializerWrapper.listener = null;
                }
            }
        }
        // The listener and bandwidth meter are cleared outside the lock, after the spatializer is
        // detached.
        this.listener = null;
        this.bandwidthMeter = null;
    }

    public final PlayerBinding getParameters() {
        PlayerBinding current;
        // Reading under the lock makes a value set by setParameters on another thread visible
        // here.
        synchronized (this.lock) {
            current = this.parameters;
        }
        return current;
    }

    public final void notifySpatializationChanged() {
        boolean invalidate = false;
        SpatializerWrapper spatializerWrapper;
        synchronized (this.lock) {
            // Signals only when channel counts are constrained, the device is not a TV, the API
            // level is at least 32 and a spatializer wrapper exists and reports available.
            if (this.parameters.constrainAudioChannelCount && !this.deviceIsTv && androidx.media3.common.util.y_2.a_3 >= 32 && (spatializerWrapper = this.spatializer) != null && spatializerWrapper.available) {
                invalidate = true;
            }
        }
        // The listener is called outside the lock, so its callback cannot run while the lock is
        // held.
        if (invalidate) {
            TrackSelectorListener listener = this.listener;
            if (listener != null) {
                ((J_2) listener).r.e(10);
            }
        }
    }

    public final void notifyTunnelingChanged() {
        boolean invalidate;
        synchronized (this.lock) {
            // A tunneling change matters only if tunneling is enabled in the current parameters.
            invalidate = this.parameters.tunnelingEnabled;
        }
        if (invalidate) {
            TrackSelectorListener listener = this.listener;
            if (listener != null) {
                ((J_2) listener).r.e(26);
            }
        }
    }

    public final void setParameters(PlayerBinding parameters) {
        // Throws NullPointerException on null before any state changes.
        parameters.getClass();
        boolean changed;
        synchronized (this.lock) {
            // Setting an equal value still replaces the reference but sends no signal.
            changed = !this.parameters.equals(parameters);
            this.parameters = parameters;
        }
        if (changed) {
            if (parameters.constrainAudioChannelCount && this.appContext == null) {
                androidx.media3.common.util.a_2.B("DefaultTrackSelector", "Audio channel count constraints cannot be applied without reference to Context. Build the track selector instance with one of the non-deprecated constructors that take a Context argument.");
            }
            TrackSelectorListener listener = this.listener;
            if (listener != null) {
                ((J_2) listener).r.e(10);
            }
        }
    }
}
