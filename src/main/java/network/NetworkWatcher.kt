package network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Watches the box's network for the homes' status icon: emits whether a network is up, each time it changes, between
 * [start] and [stop].
 */
class NetworkWatcher(context: Context) : Flow<Boolean> {
    private val manager = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
    private val state = MutableStateFlow(false)
    private var registered = false

    private val callback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) = refresh()
        override fun onLost(network: Network) = refresh()
        override fun onCapabilitiesChanged(network: Network, capabilities: android.net.NetworkCapabilities) = refresh()
    }

    private fun refresh() {
        state.value = manager?.activeNetwork != null
    }

    @Synchronized
    fun start() {
        if (registered || manager == null) return
        refresh()
        try {
            manager.registerDefaultNetworkCallback(callback)
            registered = true
        } catch (e: SecurityException) {
            // Without ACCESS_NETWORK_STATE only the first reading is known.
        }
    }

    @Synchronized
    fun stop() {
        if (!registered) return
        registered = false
        try {
            manager?.unregisterNetworkCallback(callback)
        } catch (e: IllegalArgumentException) {
        }
    }

    override suspend fun collect(collector: FlowCollector<Boolean>) = state.collect(collector)
}
