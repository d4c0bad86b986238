/*
 * Carries a pending call's context, method, payload and completion. Two instances are equal when
 * method and payload match, whatever their context or completion.
 */
package com.zallatia.dentcore.network.base

import android.content.Context

class PendingRequest(
    val context: Context,
    val method: Any,
    val payload: Any?,
    val completion: ((Any?, ResponseErrorInfo?) -> Unit)?
) {
    override fun equals(other: Any?): Boolean {
        if (other !is PendingRequest) {
            return false
        }

        return this.method == other.method &&
                this.payload == other.payload
    }

    /**
     * Equal requests always agree on whether a payload is present, so adding 1 for a non-null
     * payload keeps the hash consistent with equals.
     */
    override fun hashCode(): Int {
        var result = this.method.hashCode()

        if (this.payload != null) {
            result += 1
        }

        return result
    }
}
