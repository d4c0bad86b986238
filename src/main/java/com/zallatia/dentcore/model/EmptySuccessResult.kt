/*
 * A success result whose payload is a LenientPayload, handed straight to the SuccessResult
 * constructor.
 */
package com.zallatia.dentcore.model

import com.zallatia.dentcore.network.base.LenientPayload

class EmptySuccessResult : SuccessResult<LenientPayload> {

    constructor(value: LenientPayload) : super(value)
}
