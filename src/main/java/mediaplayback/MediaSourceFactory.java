/*
 * Builds media3 media sources for a URI string. createMediaSource infers the content type from the
 * URI, and every type except CONTENT_TYPE_OTHER is wrapped in an HLS media source. That source
 * reads through createDataSourceFactory, which layers a DefaultDataSource over an HTTP factory
 * from createHttpFactory with fixed extra headers and 8000 ms timeouts. CONTENT_TYPE_OTHER gets a
 * progressive source over a plain DefaultDataSource. The class keeps no fields, so each call
 * builds fresh factories.
 */
package mediaplayback;

import android.content.Context;
import android.net.Uri;

import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.util.Util;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter;

import com.pelsatro.goddess.publics.TVApplication;

import util.Logger;
import helper.ActivityProvider;

import java.util.HashMap;
import java.util.Map;

public class MediaSourceFactory {


    /**
     * Returns a new HttpDataSource factory.
     *
     * @param noBandwidthMeter When true, no bandwidth meter is attached.
     * @param useCustomFactory When true, a {@link CustomHttpFactory} with the extra headers is returned.
     * @return A new HttpDataSource factory.
     */
    private DataSource.Factory createHttpFactory(Context context, boolean noBandwidthMeter, boolean useCustomFactory) {
        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("allowCrossProtocolRedirects", "true");
        extraHeaders.put("phone", "iphone11 max plus");
        // The redirect flag is read back from the header map, so it is true here, and the same map
        // is also sent as request headers in both branches.
        boolean allowCrossProtocolRedirects = "true".equals(extraHeaders.get("allowCrossProtocolRedirects"));
        if (useCustomFactory) {
            // Passing null when noBandwidthMeter is true means no bandwidth meter listens to these transfers.
            // Both timeouts are 8000 ms.
            HttpDataSource.BaseFactory factory = new CustomHttpFactory(ActivityProvider.getUserAgent(context, "youtube"), noBandwidthMeter ? null : new DefaultBandwidthMeter.Builder(TVApplication.getInstance()).build(), 8000, 8000, allowCrossProtocolRedirects);
            factory.setDefaultRequestProperties(extraHeaders);
            return factory;
        } else {
            DefaultHttpDataSource.Factory factory = new DefaultHttpDataSource.Factory();
            factory.setAllowCrossProtocolRedirects(allowCrossProtocolRedirects);
            factory.setConnectTimeoutMs(8000);
            factory.setReadTimeoutMs(8000);
            factory.setDefaultRequestProperties(extraHeaders);
            DefaultHttpDataSource build = factory.createDataSource();
            for (Map.Entry<String, String> entry : extraHeaders.entrySet()) {
                build.setRequestProperty(entry.getKey(), entry.getValue());
            }
            // The returned factory carries the headers through setDefaultRequestProperties, so
            // every data source it creates later sends them.
            return factory;
        }

    }

    public DataSource.Factory createDataSourceFactory(Context context, boolean noBandwidthMeter, boolean useCustomFactory) {
        // DefaultDataSource.Factory routes http and https URIs to the given HTTP factory and
        // serves other schemes, such as file or content, itself.
        return new DefaultDataSource.Factory(context, createHttpFactory(context, noBandwidthMeter, useCustomFactory));
    }


    /**
     * Returns a new MediaSource for the provided Uri.
     *
     * @param uri          The media Uri.
     * @return A new MediaSource
     */
    public MediaSource createMediaSource(String uri, Context context, String cookie) {
        MediaSource mediaSource;
        Uri contentUri = Uri.parse(uri);
        // The item is always tagged as M3U8, whichever branch below consumes it.
        MediaItem mediaItem = new MediaItem.Builder()
                .setUri(contentUri)
                .setMimeType(MimeTypes.APPLICATION_M3U8)
                .build(); // 清单文件 HLS

        // inferContentType looks at the URI path; for example, a path ending in .m3u8 yields
        // CONTENT_TYPE_HLS and one ending in .mp4 yields CONTENT_TYPE_OTHER.
        int type = Util.inferContentType(contentUri);
        Logger.e("类型：" + type + ",contentUri:" + contentUri);
        DefaultDataSource.Factory factory = new DefaultDataSource.Factory(context);
        switch (type) {
            case C.CONTENT_TYPE_DASH:
            case C.CONTENT_TYPE_SS:
            case C.CONTENT_TYPE_HLS:
                // Both flags true selects a CustomHttpFactory with no bandwidth meter; chunkless
                // preparation lets the source prepare from playlist information without first
                // loading media chunks.
                mediaSource = new HlsMediaSource.Factory(createDataSourceFactory(context, true, true)).setAllowChunklessPreparation(true).createMediaSource(mediaItem);
                break;
            case C.CONTENT_TYPE_OTHER:
                mediaSource = new ProgressiveMediaSource.Factory(factory).createMediaSource(mediaItem);
                break;
            default:
                // Any other inferred type takes the same HLS path as the cases above.
                mediaSource = new HlsMediaSource.Factory(createDataSourceFactory(context,true, true)).setAllowChunklessPreparation(true).createMediaSource(mediaItem);
                break;
        }
        return mediaSource;
    }
}
