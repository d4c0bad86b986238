/*
 * Supplies the Sinch application key, secret and voice, SMS and flash-call hosts for the app's
 * current server type. Every public property reads from one lazily built SinchConfigurationData.
 * That object is created on the first property read by taking the server type from
 * AppEnvironment.EnvironmentHolder.instance and passing it to configurationForServerType. Because
 * it is built only once, a later change of server type is not picked up. DentApplication.instance
 * must be ready before the first read, since the hosts come from its string resources.
 */
package com.zallatia.dentapp.model

import com.zallatia.dentapp.DentApplication
import com.zallatia.dentapp.R
import com.zallatia.dentapp.environment.AppEnvironment

object SinchConfiguration {
    /**
     * Sinch application key and secret differ per server environment.
     * The environment hosts are read from string resources.
     **/

    val applicationKey: String
        get() = current.applicationKey

    val applicationSecret: String
        get() = current.applicationSecret

    val voipEnvironmentHost: String
        get() = current.voipEnvironmentHost

    val smsEnvironmentHost: String
        get() = current.smsEnvironmentHost

    val flashCallEnvironmentHost: String
        get() = current.flashCallEnvironmentHost

    /**
     * The three hosts come from string resources, so they are the same for every server type; only
     * the key and secret strings differ by branch. The when has no else branch but is used as an
     * expression, so a new ServerType constant needs its own branch here before this compiles.
     */
    internal fun configurationForServerType(serverType: AppEnvironment.ServerType): SinchConfigurationData {

        val appContext = DentApplication.instance

        val voipEnvironmentHost = appContext.getString(R.string.sinch_voip_environment_host)
        val smsEnvironmentHost = appContext.getString(R.string.sinch_sms_environment_host)
        val flashCallEnvironmentHost = appContext.getString(R.string.sinch_flash_call_environment_host)

        return when (serverType) {

            AppEnvironment.ServerType.development ->
                SinchConfigurationData(
                    serverType,
                    "YOUR_SINCH_APP_KEY_DEV", "YOUR_SINCH_APP_SECRET_DEV",
                    voipEnvironmentHost, smsEnvironmentHost, flashCallEnvironmentHost
                )

            AppEnvironment.ServerType.staging ->
                SinchConfigurationData(
                    serverType,
                    "YOUR_SINCH_APP_KEY_DEV", "YOUR_SINCH_APP_SECRET_DEV",
                    voipEnvironmentHost, smsEnvironmentHost, flashCallEnvironmentHost
                )

            AppEnvironment.ServerType.trial ->
                SinchConfigurationData(
                    serverType,
                    "YOUR_SINCH_APP_KEY_DEV", "YOUR_SINCH_APP_SECRET_DEV",
                    voipEnvironmentHost, smsEnvironmentHost, flashCallEnvironmentHost
                )

            AppEnvironment.ServerType.reference ->
                SinchConfigurationData(
                    serverType,
                    "YOUR_SINCH_APP_KEY_REFERENCE", "YOUR_SINCH_APP_SECRET_REFERENCE",
                    voipEnvironmentHost, smsEnvironmentHost, flashCallEnvironmentHost
                )

            AppEnvironment.ServerType.production ->
                SinchConfigurationData(
                    serverType,
                    "YOUR_SINCH_APP_KEY_PRODUCTION", "YOUR_SINCH_APP_SECRET_PRODUCTION",
                    voipEnvironmentHost, smsEnvironmentHost, flashCallEnvironmentHost
                )
        }
    }

    /**
     * Built on the first read of any public property and then kept for the life of the object. The
     * default synchronized lazy mode means concurrent first reads build it only once.
     */
    private val current by lazy {

        // Obtain the current server type.
        val appEnvironment = AppEnvironment.EnvironmentHolder.instance
        val serverType = appEnvironment.serverType

        // Configure Sinch API keys based on server type
        SinchConfiguration.configurationForServerType(serverType)
    }
}
