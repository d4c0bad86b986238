/*
 * Answers a withdrawal settings request with a fixed successful settings object that carries a
 * level-1 identity verification provider.
 */
package app.withdrawal

import com.zallatia.dentcore.model.BaseResult
import com.zallatia.dentcore.model.SuccessResult
import com.zallatia.dentcore.model.kyc.KYCProvider
import com.zallatia.dentcore.model.withdrawal.WithdrawalSettings
import com.zallatia.dentcore.network.base.JsonNetworkRequest

internal object SettingsMock : Function2<JsonNetworkRequest?, Any?, BaseResult> {

    override fun invoke(request: JsonNetworkRequest?, parameters: Any?): BaseResult {
        val provider = KYCProvider()
        provider.level = 1
        provider.name = "Paypal"
        // The positional arguments are passed exactly as shown, so their order must follow the
        // WithdrawalSettings constructor.
        val settings = WithdrawalSettings(true, 1, 1, provider)
        return SuccessResult(settings)
    }
}
