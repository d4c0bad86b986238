/*
 * Stores the download URL from an account export reply, then finishes the request whatever the
 * outcome.
 */
package app.core

import app.api.AccountExportRequest
import com.zallatia.dentcore.model.account.ExportAccountResult
import com.zallatia.dentcore.network.base.ApiRequest
import com.zallatia.dentcore.network.base.ResponseErrorInfo

class AccountExportCallback(private val request: AccountExportRequest?) :
    ApiRequest.ResponseListener {
    override fun onResponse(result: Any?, networkError: ResponseErrorInfo?) {
        if (result != null) {
            // Any non-null result is cast to ExportAccountResult. A reply with only an error skips
            // this step and records no error here.
            DentRepository.setExportAccountUrl((result as ExportAccountResult).url)
        }
        DentRepository.finishRequest(request)
    }
}
