/*
 * Base for track selectors, holding the listener and bandwidth meter that release clears.
 */
package app.player.track;

import bandwidth.BandwidthMeter;

public abstract class TrackSelectorBase {
    public TrackSelectorListener listener;
    public BandwidthMeter bandwidthMeter;

    public abstract void release();
}
