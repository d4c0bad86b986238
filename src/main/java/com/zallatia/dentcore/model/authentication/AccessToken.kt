package com.zallatia.dentcore.model.authentication

/**
 * An access token whose payload is decoded on first access
 */
class AccessToken(data: String) : JSONWebToken(data) {

    /**
     * Decoded on first read, so a decoding failure surfaces there, not in the constructor.
     */
    val payload: AccessTokenPayload? by lazy { decryptPayload() }

    private fun decryptPayload(): AccessTokenPayload? {
        return decode(payloadDecrypted, AccessTokenPayload::class.java)
    }

}
