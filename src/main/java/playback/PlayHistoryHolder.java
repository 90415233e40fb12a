package playback;

import com.pelsatro.goddess.vod.model.History;

/**
 * Hands the history to play from the VOD detail screen (MovieContentActivityHs) to the player it
 * starts (IjkVideoPlayerActivity, which takes it and clears it), instead of an intent extra.
 */
public final class PlayHistoryHolder {

    public static History history;

    private PlayHistoryHolder() {
    }
}
