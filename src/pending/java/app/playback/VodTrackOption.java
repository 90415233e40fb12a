package app.playback;

public final class VodTrackOption {
    public final n0.c0_2 group;
    public final boolean selected;
    public final String label;
    public final int trackIndex;

    public VodTrackOption(n0.c0_2 group, int trackIndex, String label, boolean selected) {
        W3.h_2.e(label, "label");
        this.group = group;
        this.trackIndex = trackIndex;
        this.label = label;
        this.selected = selected;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VodTrackOption)) {
            return false;
        }
        VodTrackOption other = (VodTrackOption) obj;
        // All four fields take part, so the same track selected and unselected are unequal
        // options.
        if (!W3.h_2.a(this.group, other.group)) {
            return false;
        }
        if (trackIndex != other.trackIndex) {
            return false;
        }
        if (!W3.h_2.a(label, other.label)) {
            return false;
        }
        return selected == other.selected;
    }

    @Override
    public final int hashCode() {
        n0.c0_2 group = this.group;
        // A null group hashes as 0. selected adds 1231 or 1237, the same values Boolean.hashCode
        // uses.
        return H3.g_2.k(((group == null ? 0 : group.hashCode()) * 31 + trackIndex) * 31, 31, label) + (selected ? 1231 : 1237);
    }

    @Override
    public final String toString() {
        return "VodTrackOption(group=" + group + ", trackIndex=" + trackIndex + ", label=" + label + ", selected=" + selected + ")";
    }
}
