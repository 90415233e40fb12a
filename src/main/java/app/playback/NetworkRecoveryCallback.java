/*
 * Listens for network changes and asks the player to retry playback once per network when that
 * network regains usable internet. networksOnline records the networks already counted as
 * recovered, and a network triggers a retry only when add returns true, that is, the first time it
 * qualifies. A network is removed when it loses the recovered capabilities or is lost, so its next
 * recovery triggers a retry again.
 */
package app.playback;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.dralera.client.ui.live.PlayerActivity;

import java.util.LinkedHashSet;

public final class NetworkRecoveryCallback extends ConnectivityManager.NetworkCallback {
    public final PlayerActivity activity;
    public final ConnectivityManager connectivityManager;
    public final LinkedHashSet networksOnline;

    public NetworkRecoveryCallback(ConnectivityManager connectivityManager, PlayerActivity playerActivity) {
        this.connectivityManager = connectivityManager;
        this.activity = playerActivity;
        this.networksOnline = new LinkedHashSet();
    }

    @Override
    public final void onAvailable(Network network) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(network, "network");
        NetworkCapabilities networkCapabilities = this.connectivityManager.getNetworkCapabilities(network);
        // With no capabilities reported, the network is ignored here; a later
        // onCapabilitiesChanged can still add it.
        if (networkCapabilities != null) {
            PlayerActivity playerActivity = this.activity;
            if (playerActivity.isRecoveredInternet(networkCapabilities) && this.networksOnline.add(network)) {
                playerActivity.maybeRetryPlaybackAfterNetworkRecovery("onAvailable");
            }
        }
    }

    @Override
    public final void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(network, "network");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(networkCapabilities, "caps");
        PlayerActivity playerActivity = this.activity;
        if (playerActivity.isRecoveredInternet(networkCapabilities)) {
            // Example: network A qualifies in onAvailable and is added, so the retry runs once; a
            // later qualifying capabilities change finds A already present and does nothing.
            if (this.networksOnline.add(network)) {
                playerActivity.maybeRetryPlaybackAfterNetworkRecovery("onCapabilitiesChanged");
            }
        } else {
            this.networksOnline.remove(network);
        }
    }

    @Override
    public final void onLost(Network network) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(network, "network");
        this.networksOnline.remove(network);
    }
}
