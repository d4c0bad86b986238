// Stand-in for the Sinch Verification SDK's InitiationListener.
package com.sinch.verification.core.initiation.response

interface InitiationListener<T> {
    fun onInitiated(data: T)

    fun onInitializationFailed(t: Throwable)
}
