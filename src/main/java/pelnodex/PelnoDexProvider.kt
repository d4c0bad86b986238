/*
 * Lazily builds a PelnoDexServiceImpl from the first caller's Context and returns that cached
 * instance on later calls unless service is reassigned.
 */
package pelnodex

import android.content.Context
import payment.PelnoDexServiceImpl

class PelnoDexProvider {

    companion object Factory {
        var service: PelnoDexService? = null

        fun getOrCreateService(context: Context): PelnoDexService {
            if (service == null) {
                service = PelnoDexServiceImpl(context)
            }
            return service!!
        }
    }

}
