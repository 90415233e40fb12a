/*
 * Immutable value holder for card text sizes, title centring, poster height reduction and the
 * touch base scale. It has value equality over all five fields, so two styles built from the same
 * numbers compare equal and hash alike.
 */
package app.vod;

public final class TextStyle {
    public final float titleSizeSp;
    public final float metaSizeSp;
    public final boolean centerTitle;
    public final float posterHeightReductionDp;
    public final float touchBaseScale;

    public TextStyle(float titleSizeSp, float metaSizeSp, boolean centerTitle, float posterHeightReductionDp, float touchBaseScale) {
        this.titleSizeSp = titleSizeSp;
        this.metaSizeSp = metaSizeSp;
        this.centerTitle = centerTitle;
        this.posterHeightReductionDp = posterHeightReductionDp;
        this.touchBaseScale = touchBaseScale;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TextStyle)) {
            return false;
        }
        TextStyle textStyle = (TextStyle) obj;
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f. This matches
        // the floatToIntBits values used in hashCode, so equal objects always hash equally.
        return Float.compare(this.titleSizeSp, textStyle.titleSizeSp) == 0 && Float.compare(this.metaSizeSp, textStyle.metaSizeSp) == 0 && this.centerTitle == textStyle.centerTitle && Float.compare(this.posterHeightReductionDp, textStyle.posterHeightReductionDp) == 0 && Float.compare(this.touchBaseScale, textStyle.touchBaseScale) == 0;
    }

    @Override
    public final int hashCode() {
        // This is the usual 31-multiplier chain in field order. The boolean adds 1231 for true and
        // 1237 for false, the same values as Boolean.hashCode.
        return Float.floatToIntBits(this.touchBaseScale) + ((Float.floatToIntBits(this.posterHeightReductionDp) + ((((Float.floatToIntBits(this.metaSizeSp) + (Float.floatToIntBits(this.titleSizeSp) * 31)) * 31) + (this.centerTitle ? 1231 : 1237)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "TextStyle(titleSizeSp=" + this.titleSizeSp + ", metaSizeSp=" + this.metaSizeSp + ", centerTitle=" + this.centerTitle + ", posterHeightReductionDp=" + this.posterHeightReductionDp + ", touchBaseScale=" + this.touchBaseScale + ")";
    }
}
