package com.zallatia.dentcore.model.tokenoffer

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * What a payment provider needs to take a purchase's payment, as the server sends it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class PaymentMetadata {
    var merchandId: String? = null
    var timestamp: Long? = null
    var nonce: String? = null
    var cert: String? = null
    var signature: String? = null
}
