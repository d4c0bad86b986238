// Stand-in for the Sinch Verification SDK's GlobalConfig: the application context and authorisation of every verification.
package com.sinch.verification.core.config.general

import android.content.Context
import com.sinch.verification.core.auth.AppKeyAuthorizationMethod

class GlobalConfig internal constructor(val context: Context, val authorizationMethod: AppKeyAuthorizationMethod)
