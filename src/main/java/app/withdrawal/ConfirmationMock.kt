/*
 * Answers a withdrawal confirmation request with a successful result whose confirmation id is the
 * fixed value shared through WithdrawalMocks, so confirmations stay consistent.
 */
package app.withdrawal

import com.zallatia.dentcore.model.BaseResult
import com.zallatia.dentcore.model.SuccessResult
import com.zallatia.dentcore.model.withdrawal.WithdrawalConfirmation
import com.zallatia.dentcore.network.base.JsonNetworkRequest

internal object ConfirmationMock : Function2<JsonNetworkRequest?, Any?, BaseResult> {

    override fun invoke(request: JsonNetworkRequest?, parameters: Any?): BaseResult {
        val confirmation = WithdrawalConfirmation()
        confirmation.id = WithdrawalMocks.confirmationId
        return SuccessResult(confirmation)
    }
}
