package com.zallatia.dentapp.model

class ERC20TokenTransaction : CryptoTransaction() {
    /**
     * Empty until set; identifies the token moved by the inherited transfer fields.
     */
    var tokenIdentifier = ""
}
