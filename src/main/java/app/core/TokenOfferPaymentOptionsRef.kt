/*
 * Public function class that passes its context and optional PackagePurchase straight through,
 * keeping no state between calls.
 */
package app.core

import android.content.Context
import com.zallatia.dentcore.model.PackagePurchase

/**
 * A reference to the [DentRepository.updateTokenOfferPaymentOptions] method instance.
 */
class TokenOfferPaymentOptionsRef : (Context?, PackagePurchase?) -> Unit {

    override fun invoke(context: Context?, purchase: PackagePurchase?) {
        DentRepository.updateTokenOfferPaymentOptions(context, purchase)
    }

}
