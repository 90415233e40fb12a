/*
 * Holds three boolean preferences. equals and hashCode compare them field by field, so two
 * snapshots with the same toggles are equal.
 */
package app.playback;

/**
 * Monitor preferences snapshot: the three toggles that decide whether the
 * on-screen monitor overlays run.
 */
public final class MonitorSnapshot {

    public final boolean networkMonitorEnabled;
    public final boolean timeMonitorEnabled;
    public final boolean hideLoadingOverlayEnabled;

    /**
     * Arguments map by position in the order network, time, hide-loading. Swapping two booleans
     * still compiles, so callers must keep this order.
     */
    public MonitorSnapshot(boolean networkEnabled, boolean timeEnabled, boolean hideLoadingEnabled) {
        this.networkMonitorEnabled = networkEnabled;
        this.timeMonitorEnabled = timeEnabled;
        this.hideLoadingOverlayEnabled = hideLoadingEnabled;
    }

    @Override
    public String toString() {
        // The text is labelled Snapshot, not MonitorSnapshot, so log searches need that prefix.
        return "Snapshot(networkMonitorEnabled=" + this.networkMonitorEnabled
            + ", timeMonitorEnabled=" + this.timeMonitorEnabled
            + ", hideLoadingOverlayEnabled=" + this.hideLoadingOverlayEnabled + ")";
    }

    @Override
    public int hashCode() {
        // Uses 1231 for true and 1237 for false, as Boolean.hashCode does, combined with
        // multiplier 31. For example, all three true gives (1231*31+1231)*31+1231 = 1222383.
        int h = this.networkMonitorEnabled ? 1231 : 1237;
        h = h * 31 + (this.timeMonitorEnabled ? 1231 : 1237);
        h = h * 31 + (this.hideLoadingOverlayEnabled ? 1231 : 1237);
        return h;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof MonitorSnapshot)) return false;
        MonitorSnapshot o = (MonitorSnapshot) other;
        return this.networkMonitorEnabled == o.networkMonitorEnabled
            && this.timeMonitorEnabled == o.timeMonitorEnabled
            && this.hideLoadingOverlayEnabled == o.hideLoadingOverlayEnabled;
    }
}
