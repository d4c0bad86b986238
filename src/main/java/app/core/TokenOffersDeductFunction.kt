/*
 * Function object that passes a possibly null context and a TokenOffersUpdate to the repository's
 * updateTokenOffersDeductDentBalance.
 */
package app.core

import android.content.Context
import com.zallatia.dentcore.model.tokenoffer.TokenOffersUpdate

internal class TokenOffersDeductFunction(private val repository: DentRepository) :
    Function2<Context?, TokenOffersUpdate, Unit> {
    override operator fun invoke(context: Context?, update: TokenOffersUpdate) {
        repository.updateTokenOffersDeductDentBalance(context, update)
    }
}
