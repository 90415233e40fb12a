/*
 * Routes media3 player callbacks to one of three hosts, picked by an integer kind fixed at
 * construction, and casts the stored target on every callback that acts. Kind 0 is a StreamPlayer:
 * it gets error, buffering, ready, ended and first-frame reports through its StreamListener, and
 * its pending audio and text track choices are pinned after tracks change. Kind 1 is a
 * KtvPlayerActivity: the listener shows a failure hint, toggles its controller, reports a play,
 * skips on end and passes tracks on. Any other kind is a PlayerActivity: it gets pause and VOD
 * button refreshes, and its retry state is torn down once playback resumes. Callbacks that no host
 * reacts to have empty bodies.
 */
package app.player;

import com.dralera.client.R;
import android.util.Log;
import android.view.View;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.DeviceInfo;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.CueGroup;

import com.dralera.client.ui.ktv.KtvPlayerActivity;
import com.dralera.client.ui.live.PlayerActivity;

import app.data.PlaybackTarget;
import app.databinding.PlayerBinding;
import app.helpers.AppUtils;
import app.playback.PollState;
import app.selleren.MediaInfoTracker;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import kotlinx.coroutines.Job;

import playback.PlaybackInfo;
import playback.StreamListener;

/**
 * Player listener shared by three hosts: kind 0 is a {@link StreamPlayer},
 * kind 1 a {@link KtvPlayerActivity}, any other kind a {@link PlayerActivity}.
 */
public final class PlaybackEventListener implements Player.Listener {
    /**
     * Compared in every acting callback: 0 and 1 select their hosts, and every other value falls
     * to the PlayerActivity branch, so an unexpected kind is treated as a PlayerActivity.
     */
    public final int kind;

    /**
     * Its runtime type must match kind, because each branch casts it without a check; a mismatch
     * throws ClassCastException on the first callback that casts it.
     */
    public final Object target;

    /**
     * StreamPlayer's constructor builds one with (0, this) and adds it to its ExoPlayer; release()
     * removes it again.
     */
    public PlaybackEventListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    private final void ignoreFlagChange(boolean flag) {
    }

    private final void skipFlagChange(boolean flag) {
    }

    private final void ignoreCommandsChange(Player.Commands commands) {
    }

    private final void ignoreSizeChange(int first, int second) {
    }

    private final void skipSizeChange(int first, int second) {
    }

    private final void dropSizeChange(int first, int second) {
    }

    private final void ignoreTimelineChange(Timeline timeline, int reason) {
    }

    private final void dropFlagChange(boolean flag) {
    }

    private final void skipTimelineChange(Timeline timeline, int reason) {
    }

    private final void discardFlagChange(boolean flag) {
    }

    private final void dropTimelineChange(Timeline timeline, int reason) {
    }

    private final void ignoreSelectionChange(TrackSelectionParameters settings) {
    }

    private final void skipSelectionChange(TrackSelectionParameters settings) {
    }

    private final void passFlagChange(boolean flag) {
    }

    private final void dropSelectionChange(TrackSelectionParameters settings) {
    }

    private final void ignoreTracksChange(Tracks tracks) {
    }

    private final void omitFlagChange(boolean flag) {
    }

    private final void ignoreVideoSizeChange(VideoSize videoSize) {
    }

    private final void ignoreMediaItemTransition(MediaItem mediaItem, int reason) {
    }

    private final void skipVideoSizeChange(VideoSize videoSize) {
    }

    private final void dropVideoSizeChange(VideoSize videoSize) {
    }

    private final void skipMediaItemTransition(MediaItem mediaItem, int reason) {
    }

    private final void dropMediaItemTransition(MediaItem mediaItem, int reason) {
    }

    private final void ignoreMediaMetadataChange(MediaMetadata metadata) {
    }

    private final void skipMediaMetadataChange(MediaMetadata metadata) {
    }

    private final void dropMediaMetadataChange(MediaMetadata metadata) {
    }

    private final void ignoreDeviceInfoChange(DeviceInfo deviceInfo) {
    }

    private final void skipDeviceInfoChange(DeviceInfo deviceInfo) {
    }

    private final void dropDeviceInfoChange(DeviceInfo deviceInfo) {
    }

    private final void ignoreStateChange(int value, boolean flag) {
    }

    private final void ignoreAudioSettingsChange(AudioAttributes settings) {
    }

    private final void skipStateChange(int value, boolean flag) {
    }

    private final void ignoreMetadata(Metadata metadata) {
    }

    private final void skipAudioSettingsChange(AudioAttributes settings) {
    }

    private final void skipMetadata(Metadata metadata) {
    }

    private final void dropMetadata(Metadata metadata) {
    }

    private final void ignoreModeChange(int value) {
    }

    private final void skipModeChange(int value) {
    }

    private final void dropAudioSettingsChange(AudioAttributes settings) {
    }

    private final void dropModeChange(int value) {
    }

    private final void ignoreError(PlaybackException error) {
    }

    private final void ignoreCues(List cues) {
    }

    private final void skipError(PlaybackException error) {
    }

    private final void ignoreCueGroup(CueGroup cueGroup) {
    }

    private final void dropError(PlaybackException error) {
    }

    private final void skipCues(List cues) {
    }

    private final void discardError(PlaybackException error) {
    }

    private final void skipCueGroup(CueGroup cueGroup) {
    }

    private final void dropStateChange(int value, boolean flag) {
    }

    private final void dropCues(List cues) {
    }

    private final void discardStateChange(int value, boolean flag) {
    }

    private final void passStateChange(int value, boolean flag) {
    }

    private final void ignoreDiscontinuity(int reason, Player.PositionInfo oldPosition, Player.PositionInfo newPosition) {
    }

    private final void skipDiscontinuity(int reason, Player.PositionInfo oldPosition, Player.PositionInfo newPosition) {
    }

    private final void dropCueGroup(CueGroup cueGroup) {
    }

    private final void dropDiscontinuity(int reason, Player.PositionInfo oldPosition, Player.PositionInfo newPosition) {
    }

    private final void skipCommandsChange(Player.Commands commands) {
    }

    private final void ignoreFirstFrame() {
    }

    private final void skipFirstFrame() {
    }

    private final void discardModeChange(int value) {
    }

    private final void passModeChange(int value) {
    }

    private final void omitModeChange(int value) {
    }

    private final void bypassFlagChange(boolean flag) {
    }

    private final void muteFlagChange(boolean flag) {
    }

    private final void dropCommandsChange(Player.Commands commands) {
    }

    private final void holdFlagChange(boolean flag) {
    }

    private final void waiveFlagChange(boolean flag) {
    }

    @Override
    public final void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
    }

    /**
     * Only the StreamPlayer and KTV hosts react; a PlayerActivity gets nothing from this callback.
     */
    @Override
    public final void onPlayerError(PlaybackException error) {
        switch (kind) {
            case 0:
                {
                    // The listener is null until setOnBuffering installs one, or after
                    // setOnBuffering(null); in that case the error is dropped here.
                    StreamListener listener = ((StreamPlayer) this.target).listener;
                    if (listener != null) {
                        String message = error.getMessage();
                        // An exception whose getMessage() is null still reaches the listener, as
                        // "Playback failed" with the exception attached. The listener built in
                        // setOnBuffering loads the next fallback URL when any remain.
                        listener.onError(message == null ? "Playback failed" : message, error);
                    }
                    return;
                }
            case 1:
                {
                    // Logs the media3 error code and passes the exception, so its stack trace is
                    // kept in the log.
                    Log.w("KtvPlayer", "KTV playback failed code=" + error.errorCode, error);
                    KtvPlayerActivity activity = (KtvPlayerActivity) this.target;
                    // The hint text comes from a string resource, looked up through the activity.
                    activity.showHint(activity.getString(R.string.ktv_play_failed));
                    // The failed item is stopped; the next song starts it again.
                    activity.player.stop();
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public final void onCues(List cues) {
    }

    @Override
    public final void onTimelineChanged(Timeline timeline, int reason) {
    }

    @Override
    public final void onDeviceVolumeChanged(int volume, boolean muted) {
    }

    @Override
    public final void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
    }

    /**
     * Only a PlayerActivity reacts; both a play request and a pause request refresh its
     * paused-state UI.
     */
    @Override
    public final void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        switch (kind) {
            case 0:
            case 1:
                break;
            default:
                {
                    PlayerActivity playerActivity = (PlayerActivity) this.target;
                    playerActivity.updatePausedPlaybackUi();
                    // The VOD check comes before vodControls is read. The binding field can be
                    // null, so it is tested before its visibility is read.
                    if (playerActivity.isVodTarget()) {
                        PlayerBinding playerBinding = playerActivity.binding;
                        View view = playerBinding.vodControls;
                        // VOD buttons are refreshed only when the controls
                        // exist and are showing. onPlaybackStateChanged has the same block, so
                        // keep the two in step.
                        if (view != null && view.getVisibility() == View.VISIBLE) {
                            playerActivity.refreshVodPlaybackButtons();
                        }
                    }
                    break;
                }
        }
    }

    @Override
    public final void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
    }

    /**
     * Fires on every change between playing and not playing, whether the cause is a user pause,
     * buffering or the end of the item.
     */
    @Override
    public final void onIsPlayingChanged(boolean isPlaying) {
        switch (kind) {
            case 0:
                break;
            case 1:
                {
                    KtvPlayerActivity activity = (KtvPlayerActivity) this.target;
                    // The KTV controller is active exactly while the player is playing, and
                    // inactive on any stop, pause or stall.
                    activity.controller.setActive(isPlaying);
                    if (isPlaying) {
                        // Called on each change to playing. Any once-only rule is left to
                        // reportPlayOnce itself.
                        activity.reportPlayOnce();
                    }
                    break;
                }
            default:
                {
                    // Both auto-hide scheduling and prompt dismissal happen only on a change to
                    // playing; a pause leaves the title and the feedback prompt as they are.
                    PlayerActivity playerActivity = (PlayerActivity) this.target;
                    if (isPlaying) {
                        playerActivity.scheduleVodTitleAutoHide(false);
                    }
                    if (isPlaying) {
                        playerActivity.dismissPlaybackFeedbackPrompt();
                    }
                    // Playback resumed: clear any pending retry state.
                    if (isPlaying && !playerActivity.playbackRetryPolicy.isIdle()) {
                        if (playerActivity.playbackRetryPolicy.isRecovering()) {
                            PlaybackTarget playbackTarget = playerActivity.target;
                            PollState lastState = playerActivity.playbackRetryPolicy.lastState;
                            Objects.toString(playbackTarget);
                            Objects.toString(lastState);
                        }
                        // The teardown runs in this order: pending attempt, policy, retry count,
                        // then the job. The job is cancelled before the field is cleared so the
                        // reference is not lost. The button is hidden last, and
                        // the picture-in-picture refresh runs only after all retry state is gone.
                        playerActivity.livePlaybackRecovery.pendingAttempt = null;
                        // This block is skipped when the policy is idle, so a normal resume with
                        // no retry in progress does no teardown.
                        playerActivity.playbackRetryPolicy.reset();
                        playerActivity.retries = 0;
                        Job retryJob = playerActivity.playbackRetryJob;
                        if (retryJob != null) {
                            retryJob.cancel(null);
                        }
                        playerActivity.playbackRetryJob = null;
                        View view = playerActivity.playbackRetryButton;
                        if (view != null) {
                            view.setVisibility(View.GONE);
                        }
                        playerActivity.schedulePipTicketRefreshIfNeeded();
                    }
                    // Runs on every change, playing or not, and after the retry teardown, so the
                    // paused UI sees the cleared retry state.
                    playerActivity.updatePausedPlaybackUi();
                    return;
                }
        }
    }

    @Override
    public final void onMetadata(Metadata metadata) {
    }

    @Override
    public final void onAudioAttributesChanged(AudioAttributes audioAttributes) {
    }

    @Override
    public final void onRepeatModeChanged(int repeatMode) {
    }

    @Override
    public final void onMediaItemTransition(MediaItem mediaItem, int reason) {
    }

    @Override
    public final void onPlaybackStateChanged(int state) {
        // For StreamPlayer, STATE_BUFFERING maps to buffering on, STATE_READY to buffering off
        // followed by ready, and STATE_ENDED to ended. Every other state is ignored.
        switch (kind) {
            case 0:
                {
                    // The listener field is read again before each callback, not cached once.
                    StreamPlayer streamPlayer = (StreamPlayer) this.target;
                    if (state != Player.STATE_BUFFERING) {
                        if (state != Player.STATE_READY) {
                            if (state == Player.STATE_ENDED) {
                                StreamListener listener = streamPlayer.listener;
                                if (listener != null) {
                                    listener.onEnded();
                                }
                            }
                        } else {
                            StreamListener listener = streamPlayer.listener;
                            if (listener != null) {
                                listener.onBufferingChanged(false);
                            }
                            // Read again after onBufferingChanged(false). If that callback
                            // replaced or cleared the listener through setOnBuffering, onReady
                            // goes to the current listener or is skipped.
                            StreamListener readyListener = streamPlayer.listener;
                            if (readyListener != null) {
                                readyListener.onReady();
                            }
                        }
                    } else {
                        StreamListener listener = streamPlayer.listener;
                        if (listener != null) {
                            listener.onBufferingChanged(true);
                        }
                    }
                    return;
                }
            case 1:
                // Only STATE_ENDED is acted on for KTV; buffering and ready changes are ignored
                // here.
                if (state == Player.STATE_ENDED) {
                    ((KtvPlayerActivity) this.target).skip();
                }
                return;
            default:
                {
                    // A PlayerActivity gets the same refresh as in onPlayWhenReadyChanged, so
                    // state changes such as buffering or ended also update the pause UI and the
                    // VOD buttons.
                    PlayerActivity playerActivity = (PlayerActivity) this.target;
                    playerActivity.updatePausedPlaybackUi();
                    if (playerActivity.isVodTarget()) {
                        PlayerBinding playerBinding = playerActivity.binding;
                        View view = playerBinding.vodControls;
                        if (view != null && view.getVisibility() == View.VISIBLE) {
                            playerActivity.refreshVodPlaybackButtons();
                        }
                    }
                    return;
                }
        }
    }

    /**
     * For StreamPlayer, this pins track choices that load() marked as pending; KTV gets the
     * tracks, and other hosts ignore them.
     */
    @Override
    public final void onTracksChanged(Tracks tracks) {
        switch (kind) {
            case 0:
                {
                    StreamPlayer streamPlayer = (StreamPlayer) this.target;
                    // The builder starts from the current parameters, so overrides and flags for
                    // types that are not pending are kept.
                    TrackSelectionParameters parameters = streamPlayer.player.getTrackSelectionParameters();
                    TrackSelectionParameters.Builder builder = parameters.buildUpon();
                    Set pendingTypes = streamPlayer.selectedTrackTypes;
                    // The loop runs over a copy because pendingTypes is changed inside it, and
                    // removing from a LinkedHashSet while iterating it directly would throw
                    // ConcurrentModificationException.
                    Iterator iterator = CollectionsKt.toList(pendingTypes).iterator();
                    int changed = 0;
                    // For each pending track type, pin the first selected track of a matching group.
                    outer: while (iterator.hasNext()) {
                        // load() fills the set with C.TRACK_TYPE_AUDIO and C.TRACK_TYPE_TEXT, so
                        // in practice these are the types seen here.
                        int type = ((Number) iterator.next()).intValue();
                        Iterable groups = tracks.getGroups();
                        Iterator groupIterator = groups.iterator();
                        Object found;
                        // Looks for the first group of this type that has at least one selected
                        // track. Groups of other types, empty groups and groups with nothing
                        // selected are passed over, and found ends as null when none qualify.
                        search: while (true) {
                            if (!groupIterator.hasNext()) {
                                found = null;
                                break;
                            }
                            found = groupIterator.next();
                            Tracks.Group group = (Tracks.Group) found;
                            if (group.getType() != type) {
                                continue;
                            }
                            IntRange range = RangesKt.until(0, group.length);
                            if (range.isEmpty()) {
                                continue;
                            }
                            IntIterator indexIterator = range.iterator();
                            do {
                                if (!indexIterator.hasNext()) {
                                    // No selected index was found in this group, so the search
                                    // moves on to the next group, not to the next type.
                                    continue search;
                                }
                            } while (!group.isTrackSelected(indexIterator.nextInt()));
                            break;
                        }
                        // When no group matched, the type stays in pendingTypes, and a later
                        // onTracksChanged tries again, for example once a text track gets
                        // selected.
                        Tracks.Group match = (Tracks.Group) found;
                        if (match != null) {
                            // Scans the matched group again for the index of its first selected
                            // track. The search has already shown that one exists, so the throw
                            // below is not reached.
                            IntIterator indices = RangesKt.until(0, match.length).iterator();
                            while (indices.hasNext()) {
                                int index = indices.nextInt();
                                if (match.isTrackSelected(index)) {
                                    // Example: an audio group with tracks 0 to 2, where track 1 is
                                    // selected. Audio is removed from the pending set, enabled,
                                    // and pinned to (group, 1). A text type with no selected track
                                    // stays pending.
                                    pendingTypes.remove(type);
                                    builder.setTrackTypeDisabled(type, false);
                                    builder.addOverride(new TrackSelectionOverride(match.getMediaTrackGroup(), index));
                                    // Records that at least one override was added; it is set once
                                    // and is never reset within the loop.
                                    changed = 1;
                                    continue outer;
                                }
                            }
                            throw new NoSuchElementException("Collection contains no element matching the predicate.");
                        }
                    }
                    // Parameters are written only when something was pinned. The pinned types have
                    // left the pending set, so the track change this write may trigger does not
                    // pin them again.
                    if (changed != 0) {
                        streamPlayer.player.setTrackSelectionParameters(builder.build());
                    }
                    return;
                }
            // KTV track handling is left entirely to the activity's onTracksReady.
            case 1:
                ((KtvPlayerActivity) this.target).onTracksReady(tracks);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onPlayerErrorChanged(PlaybackException error) {
    }

    @Override
    public final void onIsLoadingChanged(boolean isLoading) {
    }

    @Override
    public final void onCues(CueGroup cueGroup) {
    }

    @Override
    public final void onSurfaceSizeChanged(int width, int height) {
    }

    @Override
    public final void onAudioSessionIdChanged(int audioSessionId) {
    }

    @Override
    public final void onAvailableCommandsChanged(Player.Commands availableCommands) {
    }

    @Override
    public final void onVideoSizeChanged(VideoSize videoSize) {
    }

    @Override
    public final void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {
    }

    @Override
    public final void onDeviceInfoChanged(DeviceInfo deviceInfo) {
    }

    @Override
    public final void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
    }

    /**
     * Only the StreamPlayer host reacts; the KTV and PlayerActivity hosts ignore rendered frames.
     */
    @Override
    public final void onRenderedFirstFrame() {
        switch (kind) {
            case 0:
                {
                    StreamPlayer streamPlayer = (StreamPlayer) this.target;
                    // load() resets this flag, so timing and onFirstFrame happen at most once per
                    // load, even when media3 reports further first frames, for example after a
                    // surface change.
                    if (!streamPlayer.firstFrameRecorded) {
                        streamPlayer.firstFrameRecorded = true;
                        // Returns -1 while loadStartTime is still 0, that is, before any load().
                        // Example: a load started at elapsedRealtime 10000 and a first frame at
                        // 11250 give 1250 ms.
                        long elapsed = StreamPlayer.elapsedSinceLoadStart(streamPlayer);
                        MediaInfoTracker recorder = streamPlayer.infoRecorder;
                        if (elapsed < 0L) {
                            Log.w("MediaPlaybackInfo", "Cannot record first frame before prepare");
                        } else {
                            PlaybackInfo info = recorder.info;
                            // A first-frame value already in the info is kept and never
                            // overwritten here.
                            if (info.firstFrameMs == null) {
                                // Replaces the recorder's info with a copy that carries the
                                // elapsed time and keeps the other fields.
                                recorder.info = PlaybackInfo.copy(info, null, null, null, null, null, null, false, elapsed, null, 639);
                            }
                        }
                        // The listener is told about the first frame even when the timing could
                        // not be recorded because elapsed was negative.
                        StreamListener listener = streamPlayer.listener;
                        if (listener != null) {
                            listener.onFirstFrame();
                        }
                    }
                    return;
                }
            default:
                return;
        }
    }
}
