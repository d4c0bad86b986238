/*
 * An immutable holder for one server type's Sinch key, secret and three hosts, built by
 * SinchConfiguration.
 */
package com.zallatia.dentapp.model

import com.zallatia.dentapp.environment.AppEnvironment

class SinchConfigurationData(
    val serverType: AppEnvironment.ServerType,
    val applicationKey: String,
    val applicationSecret: String,
    val voipEnvironmentHost: String,
    val smsEnvironmentHost: String,
    val flashCallEnvironmentHost: String
)
