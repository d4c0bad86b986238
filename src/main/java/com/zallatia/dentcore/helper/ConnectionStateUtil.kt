/*
 * Answers whether the active network reports the internet capability, asking ConnectivityManager
 * through CoreProvider's app context on each read.
 */
package com.zallatia.dentcore.helper

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.zallatia.dentcore.CoreProvider

object ConnectionStateUtil {
    /**
     * Whether the active network can reach the internet.
     */
    val hasInternetConnection: Boolean
        get() {
            val manager = CoreProvider.AppContext().getSystemService(ConnectivityManager::class.java) ?: return false
            // No active network or no capabilities gives false; the capability says the network
            // should reach the internet, not that this was checked.
            val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
            return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        }
}
