// Stand-in for media3's HlsMediaSource (media3-exoplayer-hls is not served by any registry).
// There is no HLS playlist parser here: Factory hands the item on to media3's
// ProgressiveMediaSource.Factory over the same DataSource.Factory, which plays a single media
// file (MPEG-TS, MP4, ...) at the item's URI, but not an .m3u8 playlist.
package androidx.media3.exoplayer.hls;

import androidx.media3.common.MediaItem;
import androidx.media3.datasource.DataSource;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;

public final class HlsMediaSource {

    private HlsMediaSource() {
    }

    public static final class Factory {
        private final ProgressiveMediaSource.Factory progressive;

        public Factory(DataSource.Factory dataSourceFactory) {
            progressive = new ProgressiveMediaSource.Factory(dataSourceFactory);
        }

        /** Chunkless preparation is an HLS option; progressive playback has nothing to set. */
        public Factory setAllowChunklessPreparation(boolean allowChunklessPreparation) {
            return this;
        }

        public MediaSource createMediaSource(MediaItem mediaItem) {
            return progressive.createMediaSource(mediaItem);
        }
    }
}
