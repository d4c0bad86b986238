/*
 * Carries a manager call's value; success always reads true here.
 */
package com.zallatia.dentcore.model

open class SuccessResult<T>(val value: T) : BaseResult() {
    override val success: Boolean
        get() = true
}
