/*
 * Implements the function type as a class, so the call can be held and passed as a value; invoking
 * it forwards both arguments unchanged.
 */
package app.core

import android.content.Context
import com.zallatia.dentcore.model.ContractBalanceUpdateData

/**
 * A reference to the [DentRepository.updateContractBalanceWithData] method instance.
 */
internal class ContractBalanceUpdateRef : (Context?, ContractBalanceUpdateData) -> Unit {

    override fun invoke(context: Context?, data: ContractBalanceUpdateData) {
        DentRepository.updateContractBalanceWithData(context, data)
    }

}
