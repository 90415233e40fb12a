package refresh;

import android.content.Intent;

/** Hears the channel-refresh broadcast that ChannelRefreshRegistrar registers for. */
public interface ChannelRefreshListener {
    void onChannelRefresh(Intent intent);
}
