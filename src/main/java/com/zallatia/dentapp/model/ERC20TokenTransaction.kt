/*
 * A crypto transaction that also names the token it moves; the name is empty until set.
 */
package com.zallatia.dentapp.model

import com.zallatia.dentcore.crypto.model.CryptoTransaction

class ERC20TokenTransaction : CryptoTransaction() {
    var tokenIdentifier = ""
}
