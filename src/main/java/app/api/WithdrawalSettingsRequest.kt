/*
 * Describes a GET of the withdrawal settings with no body and no parameters. The annotation names
 * WithdrawalSettings as the response type.
 */
package app.api

import com.zallatia.dentcore.model.withdrawal.WithdrawalSettings
import com.zallatia.dentcore.network.base.ApiRequest.HttpMethod
import app.annotation.ApiResponseClass

@ApiResponseClass(responseClass = WithdrawalSettings::class)
class WithdrawalSettingsRequest : ResponseTypeRequest() {

    override fun getEndpointString(): String {
        return "/api/crypto/withdrawal/settings"
    }

    override fun getHttpBody(): String? {
        return null
    }

    override fun getHttpMethod(): HttpMethod {
        return HttpMethod.GET
    }

    override fun getHttpBodyData(): Any? {
        return null
    }
}
