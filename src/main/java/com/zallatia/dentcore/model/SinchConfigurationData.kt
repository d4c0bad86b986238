/*
 * Carries the server environment, the application key and separate hosts for VoIP, SMS and
 * flash-call traffic as read-only values.
 */
package com.zallatia.dentcore.model

import app.api.ApiConfig

class SinchConfigurationData(val serverType: ApiConfig.Environment,
                             val applicationKey: String,
                             val voipEnvironmentHost: String,
                             val smsEnvironmentHost: String,
                             val flashCallEnvironmentHost: String)
