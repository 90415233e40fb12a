/*
 * Pairs each renderer index with its chosen track selection and keeps the track information and
 * mapping it came from. A null renderer entry means that renderer is disabled. isEquivalentTo
 * compares one index of two results.
 */
package app.player.track;

import androidx.media3.exoplayer.h0_2;

import media.Tracks;

public final class TrackSelectorResult {
    public final h0_2[] renderers;
    public final TrackSelection[] selections;
    public final Tracks info;
    public final Object trackInfo;
    public final int rendererCount;

    public TrackSelectorResult(h0_2[] _renderers, TrackSelection[] selections, Tracks info, MappedTrackInfo trackInfo) {
        boolean sameLength = false;
        if (_renderers.length == selections.length) {
            sameLength = true;
        }
        // The renderer and selection arrays must line up index by index, so their lengths are
        // checked first.
        androidx.media3.common.util.a_2.d(sameLength);
        this.renderers = _renderers;
        // Only the selections array is copied, and only shallowly. Later writes to the caller's
        // array do not reach this result, but the renderers array is kept as given.
        this.selections = (TrackSelection[]) selections.clone();
        this.info = info;
        this.trackInfo = trackInfo;
        this.rendererCount = _renderers.length;
    }

    /**
     * A null other is never equivalent. Otherwise both the renderer and the selection at index
     * must match under util.y_2.a.
     */
    public final boolean isEquivalentTo(TrackSelectorResult other, int index) {
        return other != null && androidx.media3.common.util.y_2.a(this.renderers[index], other.renderers[index]) && androidx.media3.common.util.y_2.a(this.selections[index], other.selections[index]);
    }

    public final boolean isRendererEnabled(int index) {
        return this.renderers[index] != null;
    }
}
