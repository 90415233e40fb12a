/*
 * Callback contract for playback state changes, player errors paired with the current playback
 * state, and new video dimensions.
 */
package com.pelsatro.goddess.publics.exo.video;

import androidx.media3.exoplayer.ExoPlaybackException;

public interface PlaybackEventListener {
    void onPlaybackState(int playbackState);
    void onPlayerError(ExoPlaybackException error, int playbackState);
    void onVideoSizeChanged(int width, int height);
}
