/*
 * Value pairing a ratio mode with the string resource id of its label. Two options are equal only
 * when both ints match.
 */
package app.playback;

public final class VodRatioOption {
    public final int mode;
    public final int labelResId;

    public VodRatioOption(int mode, int labelResId) {
        this.mode = mode;
        this.labelResId = labelResId;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VodRatioOption)) {
            return false;
        }
        VodRatioOption other = (VodRatioOption) obj;
        if (this.mode != other.mode) {
            return false;
        }
        return labelResId == other.labelResId;
    }

    @Override
    public final int hashCode() {
        // Example: mode 2 with labelResId 5 hashes to 67. For large resource ids the int
        // arithmetic wraps silently.
        return mode * 31 + labelResId;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("VodRatioOption(mode=");
        sb.append(mode);
        sb.append(", labelResId=");
        sb.append(labelResId);
        sb.append(")");
        return sb.toString();
    }
}
