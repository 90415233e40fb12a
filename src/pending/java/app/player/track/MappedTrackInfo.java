/*
 * Holds the result of mapping track groups to renderers. For each renderer index it keeps the
 * type, the track groups, the per-track support and the mixed support, plus the groups no renderer
 * took. rendererCount comes from rendererTypes.length.
 */
package app.player.track;

import source.TrackGroupArray;

public final class MappedTrackInfo {
    public final int[] rendererTypes;
    public final TrackGroupArray[] rendererTrackGroups;
    public final int[][][] rendererSupport;
    public final int[] rendererMixedSupport;
    public final TrackGroupArray unmappedTrackGroups;
    public final int rendererCount;

    /**
     * The mixed-support array comes before the three-level support array in the arguments.
     */
    public MappedTrackInfo(int[] iArr, TrackGroupArray[] trackGroupArrayArr, int[] iArr2, int[][][] iArr3, TrackGroupArray trackGroupArray) {
        this.rendererTypes = iArr;
        this.rendererTrackGroups = trackGroupArrayArr;
        this.rendererSupport = iArr3;
        this.rendererMixedSupport = iArr2;
        this.unmappedTrackGroups = trackGroupArray;
        this.rendererCount = iArr.length;
    }
}
