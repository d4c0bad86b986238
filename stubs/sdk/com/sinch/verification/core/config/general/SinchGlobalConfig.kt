// Stand-in for the Sinch Verification SDK's SinchGlobalConfig builder.
package com.sinch.verification.core.config.general

import android.content.Context
import com.sinch.verification.core.auth.AppKeyAuthorizationMethod

object SinchGlobalConfig {
    class Builder private constructor() {
        private var context: Context? = null
        private var authorizationMethod: AppKeyAuthorizationMethod? = null

        fun applicationContext(context: Context) = apply { this.context = context }

        fun authorizationMethod(method: AppKeyAuthorizationMethod) = apply { authorizationMethod = method }

        fun build() = GlobalConfig(checkNotNull(context), checkNotNull(authorizationMethod))

        companion object {
            val instance: Builder get() = Builder()
        }
    }
}
