package mediaplayback;

import android.net.Uri;

import androidx.annotation.Nullable;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.datasource.TransferListener;

import java.util.List;
import java.util.Map;

/**
 * The HTTP source that {@link CustomHttpFactory} builds for the player: the given user agent and
 * timeouts, cross-protocol redirects as asked, and the factory's request properties (the extra
 * headers) sent with every request. The transfer itself is media3's {@link DefaultHttpDataSource}.
 */
@UnstableApi
public class CustomHttpDataSource implements HttpDataSource {

    private final DefaultHttpDataSource source;

    public CustomHttpDataSource(String userAgent, int connectTimeout, int readTimeout,
                                boolean allowCrossProtocolRedirects,
                                HttpDataSource.RequestProperties defaultRequestProperties) {
        source = new DefaultHttpDataSource.Factory()
                .setUserAgent(userAgent)
                .setConnectTimeoutMs(connectTimeout)
                .setReadTimeoutMs(readTimeout)
                .setAllowCrossProtocolRedirects(allowCrossProtocolRedirects)
                .setDefaultRequestProperties(defaultRequestProperties.getSnapshot())
                .createDataSource();
    }

    @Override
    public void addTransferListener(TransferListener transferListener) {
        source.addTransferListener(transferListener);
    }

    @Override
    public long open(DataSpec dataSpec) throws HttpDataSourceException {
        return source.open(dataSpec);
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws HttpDataSourceException {
        return source.read(buffer, offset, length);
    }

    @Override
    public void close() throws HttpDataSourceException {
        source.close();
    }

    @Nullable
    @Override
    public Uri getUri() {
        return source.getUri();
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        return source.getResponseHeaders();
    }

    @Override
    public int getResponseCode() {
        return source.getResponseCode();
    }

    @Override
    public void setRequestProperty(String name, String value) {
        source.setRequestProperty(name, value);
    }

    @Override
    public void clearRequestProperty(String name) {
        source.clearRequestProperty(name);
    }

    @Override
    public void clearAllRequestProperties() {
        source.clearAllRequestProperties();
    }
}
