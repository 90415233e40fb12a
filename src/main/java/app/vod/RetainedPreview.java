/*
 * Value object bundling the playback engine, target, URL, speed and resize mode, with equality,
 * hashing and text built from all five fields.
 */
package app.vod;

import app.data.PlaybackTarget;
import app.engine.PlaybackEngine;

public final class RetainedPreview {
    public final PlaybackEngine engine;
    public final PlaybackTarget target;
    public final float speed;
    public final String url;

    public final int resizeMode;

    public RetainedPreview(PlaybackEngine engine, PlaybackTarget target, String url, float speed, int resizeMode) {
        this.engine = engine;
        this.target = target;
        this.url = url;
        this.speed = speed;
        this.resizeMode = resizeMode;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RetainedPreview)) {
            return false;
        }
        RetainedPreview other = (RetainedPreview) obj;
        // Speed is compared with Float.compare, so NaN equals NaN and 0.0f differs from -0.0f,
        // which agrees with the floatToIntBits used in hashCode.
        return kotlin.jvm.internal.Intrinsics.areEqual(this.engine, other.engine) && kotlin.jvm.internal.Intrinsics.areEqual(this.target, other.target) && kotlin.jvm.internal.Intrinsics.areEqual(this.url, other.url) && Float.compare(this.speed, other.speed) == 0 && this.resizeMode == other.resizeMode;
    }

    public final int hashCode() {
        int i = this.engine.hashCode() * 31;
        // A null url adds 0, but engine and target are hashed directly, so both must be non-null
        // here.
        int k = ((this.target.hashCode() + i) * 31 + (this.url == null ? 0 : this.url.hashCode())) * 31;
        return (Float.floatToIntBits(this.speed) + k) * 31 + this.resizeMode;
    }

    public final String toString() {
        return new StringBuilder("RetainedPreview(engine=").append(this.engine).append(", target=").append(this.target)
                .append(", url=").append(this.url).append(", speed=").append(this.speed).append(", resizeMode=").append(this.resizeMode).append(")").toString();
    }
}
