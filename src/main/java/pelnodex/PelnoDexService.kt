/*
 * Starts a pay request with optional parameters and callback, and exposes a callback.
 */
package pelnodex

interface PelnoDexService {

    fun pay(payParam: PelnoDexParam?, payCallback: PayCallback?)

    fun getPayCallback(): PayCallback?
}
