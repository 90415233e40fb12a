/*
 * Pairs a playback engine with the target it plays and the URL handed to that engine. Only target
 * is null-checked by the constructor. A null engine or url is accepted there, and equals handles
 * it through areEqual.
 */
package app.playback;

/**
 * One engine target: the engine owner, the playback target and the URL
 * passed to the engine.
 */
public final class StreamTarget {

    public final app.engine.PlaybackEngine engine;
    public final app.data.PlaybackTarget target;
    public final String url;

    public StreamTarget(app.engine.PlaybackEngine engine, app.data.PlaybackTarget target, String url) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(target, "target");
        this.engine = engine;
        this.target = target;
        this.url = url;
    }

    @Override
    public String toString() {
        // The text is labelled Holder, not StreamTarget.
        StringBuilder sb = new StringBuilder("Holder(engine=");
        sb.append(this.engine);
        sb.append(", target=");
        sb.append(this.target);
        sb.append(", url=");
        return app.ipc.Errors.appendAndBuild(sb, this.url, ")");
    }

    @Override
    public int hashCode() {
        // engine, target and url are dereferenced directly, so a null engine or url throws
        // NullPointerException here.
        int result = this.engine.hashCode() * 31;
        result = (result + this.target.hashCode()) * 31;
        return result + this.url.hashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof StreamTarget)) return false;
        StreamTarget o = (StreamTarget) other;
        return kotlin.jvm.internal.Intrinsics.areEqual(this.engine, o.engine)
            && kotlin.jvm.internal.Intrinsics.areEqual(this.target, o.target)
            && kotlin.jvm.internal.Intrinsics.areEqual(this.url, o.url);
    }
}
