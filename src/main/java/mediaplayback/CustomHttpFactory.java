/*
 * Builds a new CustomHttpDataSource on each createDataSource call of the media3 base factory. Each
 * one gets the connection settings fixed at construction plus the factory's default request
 * properties. The optional transfer listener is shared by every data source this factory creates.
 */
package mediaplayback;

import androidx.annotation.Nullable;
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.datasource.TransferListener;

public class CustomHttpFactory extends HttpDataSource.BaseFactory {

    private final String url;
    private final TransferListener transferListener;
    private final int connectTimeout;
    private final int readTimeout;
    private final boolean allowCrossProtocolRedirects;

    public CustomHttpFactory(String url, @Nullable TransferListener transferListener, int connectTimeout, int readTimeout, boolean allowCrossProtocolRedirects) {
        this.url = url;
        this.transferListener = transferListener;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.allowCrossProtocolRedirects = allowCrossProtocolRedirects;
    }


    @Override
    protected CustomHttpDataSource createDataSourceInternal(
            HttpDataSource.RequestProperties defaultRequestProperties) {
        CustomHttpDataSource dataSource =
                new CustomHttpDataSource(
                        url,
                        connectTimeout,
                        readTimeout,
                        allowCrossProtocolRedirects,
                        defaultRequestProperties);
        // A null listener, as passed when no bandwidth meter is wanted, leaves the data source
        // with no transfer listener.
        if (transferListener != null) {
            dataSource.addTransferListener(transferListener);
        }
        return dataSource;
    }
}
