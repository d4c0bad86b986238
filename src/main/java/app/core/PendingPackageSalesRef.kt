package app.core

import android.content.Context

/**
 * A reference to the [DentRepository.updatePendingPackageSales] method instance.
 */
internal class PendingPackageSalesRef : (Context?) -> Unit {

    override fun invoke(context: Context?) {
        // Stateless forwarder; the context may be null.
        DentRepository.updatePendingPackageSales(context)
    }

}
