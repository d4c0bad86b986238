package app.duration

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import app.core.DentRepository
import com.zallatia.dentcore.CoreProvider

/**
 * Whether the device is online; while monitored, every change is posted as
 * NETWORK_CONNECTION_CHANGED.
 */
object ConnectivityState {

    val instance: ConnectivityState get() = this

    private val manager: ConnectivityManager?
        get() = CoreProvider.AppContext().getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

    private val callback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) = changed()
        override fun onLost(network: Network) = changed()
    }

    private var monitoring = false

    private fun changed() = DentRepository.postEvent(DentRepository.AppEvent.EventType.NETWORK_CONNECTION_CHANGED, isOnline())

    fun isOnline(): Boolean {
        val connectivity = manager ?: return false
        val capabilities = connectivity.getNetworkCapabilities(connectivity.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    fun isConnected(): Boolean = isOnline()

    @get:JvmName("connected")
    val isConnected: Boolean get() = isOnline()

    fun startMonitoring() {
        if (monitoring) return
        manager?.registerDefaultNetworkCallback(callback)
        monitoring = true
    }

    fun stopMonitoring() {
        if (!monitoring) return
        manager?.unregisterNetworkCallback(callback)
        monitoring = false
    }
}
