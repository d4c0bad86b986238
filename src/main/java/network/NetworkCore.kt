package network

import app.core.DentRepository
import com.zallatia.dentcore.CoreProvider

/**
 * Brings up the network layer at launch: the repository that every request goes through, with its
 * Volley queue.
 */
object NetworkCore {
    fun initialize() {
        DentRepository.getRequestQueue(CoreProvider.appContext)
    }
}
