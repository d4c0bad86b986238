package app.core

import com.zallatia.dentcore.CoreProvider

/**
 * What the session loaded and kept: the answers cached by the request queue and the images of
 * the repository.
 */
object SessionCache {

    fun clear() {
        DentRepository.getBitmapCache().clear()
        DentRepository.getRequestQueue(CoreProvider.AppContext())?.cache?.clear()
    }
}
