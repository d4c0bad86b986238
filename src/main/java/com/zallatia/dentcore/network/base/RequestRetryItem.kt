/*
 * Holds a request to retry: the context, method, payload and completion, compared only by method
 * and payload.
 */
package com.zallatia.dentcore.network.base

import android.content.Context

class RequestRetryItem(context: Context, method: Any, payload: Any? = null, completion: ((Any?, NetworkError?) -> Unit)? = null) {

    var context: Context? = context
    var method: Any? = method
    var payload: Any? = payload
    var completion: ((Any?, NetworkError?) -> Unit)? = completion

    override fun equals(other: Any?): Boolean {
        val otherItem = other as? RequestRetryItem ?: return false

        // Context and completion are ignored, so retries of the same call count as duplicates.
        val isMethodTheSame = this.method == otherItem.method
        val isPayloadTheSame = (this.payload != null) == (otherItem.payload != null) && this.payload == otherItem.payload
        return isMethodTheSame && isPayloadTheSame
    }

    override fun hashCode(): Int {
        // Equal items share a method and payload nullness, so this stays consistent with equals: a
        // method hash of 7 with a payload gives 8.
        var hash = method?.hashCode() ?: 0
        if (payload != null) hash ++
        return hash
    }
}
