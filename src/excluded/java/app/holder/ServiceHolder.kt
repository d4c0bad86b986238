/*
 * Holds a single lazily created ServiceHolder, reached through instance, whose store is a
 * CacheStore.
 */
package app.holder

import store.CacheStore
import store.Store

class ServiceHolder {
    val store: Store = CacheStore()

    companion object {
        private val instanceLazy = lazy { ServiceHolder() }

        val instance: ServiceHolder
            get() = instanceLazy.value
    }
}
