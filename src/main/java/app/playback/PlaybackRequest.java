/*
 * Immutable value describing one playback request: the engine, the source PlayerView, the channel
 * id, the candidate URLs, the stream type, an optional destination mode and optional primary and
 * backup URLs. It has data-class style equals, hashCode and toString over all eight fields.
 */
package app.playback;

import androidx.media3.ui.PlayerView;

import java.util.List;

import app.engine.PlaybackEngine;
import app.ipc.Errors;
import app.util.ItemUtils;

public final class PlaybackRequest {
    public final PlaybackEngine engine;
    public final PlayerView sourceView;
    public final long channelId;
    public final List<String> urls;
    public final String streamType;
    public final DisplayMode destination;
    public final String primaryUrl;
    public final String backupUrl;

    public PlaybackRequest(PlaybackEngine engine, PlayerView sourceView, long channelId, List<String> urls, String streamType, DisplayMode destination, String primaryUrl, String backupUrl) {
        // engine, sourceView, urls and streamType must be non-null and the check throws otherwise;
        // destination, primaryUrl and backupUrl may be null.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(engine, "engine");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sourceView, "sourceView");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(urls, "urls");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(streamType, "streamType");
        this.engine = engine;
        this.sourceView = sourceView;
        this.channelId = channelId;
        this.urls = urls;
        this.streamType = streamType;
        this.destination = destination;
        this.primaryUrl = primaryUrl;
        this.backupUrl = backupUrl;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PlaybackRequest)) {
            return false;
        }
        PlaybackRequest playbackRequest = (PlaybackRequest) obj;
        // Compares every field: channelId by value and destination by identity, which is enough
        // for enum constants.
        return kotlin.jvm.internal.Intrinsics.areEqual(this.engine, playbackRequest.engine) && kotlin.jvm.internal.Intrinsics.areEqual(this.sourceView, playbackRequest.sourceView) && this.channelId == playbackRequest.channelId && kotlin.jvm.internal.Intrinsics.areEqual(this.urls, playbackRequest.urls) && kotlin.jvm.internal.Intrinsics.areEqual(this.streamType, playbackRequest.streamType) && this.destination == playbackRequest.destination && kotlin.jvm.internal.Intrinsics.areEqual(this.primaryUrl, playbackRequest.primaryUrl) && kotlin.jvm.internal.Intrinsics.areEqual(this.backupUrl, playbackRequest.backupUrl);
    }

    public final int hashCode() {
        // Builds the usual 31-multiplier chain in field order, starting with engine and then
        // sourceView.
        int viewHash = (this.sourceView.hashCode() + (this.engine.hashCode() * 31)) * 31;
        long channelId = this.channelId;
        // channelId is folded into an int by XOR of its high and low 32 bits; for 0x100000002 that
        // gives 1 ^ 2 = 3. urls and then streamType are added next.
        int typeHash = ItemUtils.addStringHash((this.urls.hashCode() + ((viewHash + ((int) (channelId ^ (channelId >>> 32)))) * 31)) * 31, 31, this.streamType);
        // destination, like the two URLs, hashes as 0 when null.
        int destinationHash = this.destination == null ? 0 : this.destination.hashCode();
        int combined = (destinationHash + typeHash) * 31;
        String primary = this.primaryUrl;
        int primaryHash = (combined + (primary == null ? 0 : primary.hashCode())) * 31;
        String backup = this.backupUrl;
        // The backupUrl hash is added without a further multiply, which ends the chain.
        return primaryHash + (backup != null ? backup.hashCode() : 0);
    }

    public final String toString() {
        PlaybackEngine playbackEngine = this.engine;
        PlayerView playerView = this.sourceView;
        long channelId = this.channelId;
        List list = this.urls;
        String streamType = this.streamType;
        DisplayMode displayMode = this.destination;
        String primaryUrl = this.primaryUrl;
        // The text begins with "Holder(" rather than the class name, so logs show that label.
        StringBuilder sb = new StringBuilder("Holder(engine=");
        sb.append(playbackEngine);
        sb.append(", sourceView=");
        sb.append(playerView);
        sb.append(", channelId=");
        sb.append(channelId);
        sb.append(", urls=");
        sb.append(list);
        sb.append(", streamType=");
        sb.append(streamType);
        sb.append(", destination=");
        sb.append(displayMode);
        sb.append(", primaryUrl=");
        sb.append(primaryUrl);
        sb.append(", backupUrl=");
        // Errors.finish receives the builder, backupUrl and the closing parenthesis, and its
        // result is the returned string.
        return Errors.finish(sb, this.backupUrl, ")");
    }
}
