/*
 * Gives one place to read the Sinch application key and the VoIP, SMS and flash call hosts. The
 * values are built together on the first read of any property, from the current API environment
 * and string resources, and then kept for the life of the process, so a later environment change
 * is not picked up.
 */
package com.zallatia.dentcore.model

import com.zallatia.dentapp.R

import com.zallatia.dentcore.CoreProvider

import app.api.ApiConfig

object SinchConfiguration {

    /**
     * The first access needs ApiConfig and CoreProvider to be ready, because both are read at that
     * point.
     */
    private val current: SinchConfigurationData by lazy {
        configurationForServerType(ApiConfig.instance.environment)
    }

    /**
     * The same host resources are read whatever the environment; the server type is only recorded
     * in the data and none of the getters below expose it.
     */
    private fun configurationForServerType(serverType: ApiConfig.Environment): SinchConfigurationData {
        return SinchConfigurationData(
                serverType= serverType,
                applicationKey = "YOUR_SINCH_APPLICATION_KEY",
                voipEnvironmentHost = CoreProvider.provider().getString(R.string.voip_environment_host),
                smsEnvironmentHost = CoreProvider.provider().getString(R.string.sms_environment_host),
                flashCallEnvironmentHost = CoreProvider.provider().getString(R.string.flash_call_environment_host)
        )
    }

    val applicationKey : String
        get() = current.applicationKey

    val flashCallEnvironmentHost : String
        get() = current.flashCallEnvironmentHost

    val smsEnvironmentHost : String
        get() = current.smsEnvironmentHost

    val voipEnvironmentHost : String
        get() = current.voipEnvironmentHost
}
