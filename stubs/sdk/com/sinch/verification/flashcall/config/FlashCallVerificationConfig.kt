// Stand-in for the Sinch Verification SDK's FlashCallVerificationConfig: the number to verify and the custom data of the request.
package com.sinch.verification.flashcall.config

import com.sinch.verification.core.config.general.GlobalConfig

class FlashCallVerificationConfig private constructor(val globalConfig: GlobalConfig, val number: String, val custom: String?) {
    class Builder {
        private var globalConfig: GlobalConfig? = null
        private var number: String? = null
        private var custom: String? = null

        fun globalConfig(globalConfig: GlobalConfig) = apply { this.globalConfig = globalConfig }

        fun number(number: String) = apply { this.number = number }

        fun custom(custom: String?) = apply { this.custom = custom }

        fun build() = FlashCallVerificationConfig(checkNotNull(globalConfig), checkNotNull(number), custom)
    }
}
