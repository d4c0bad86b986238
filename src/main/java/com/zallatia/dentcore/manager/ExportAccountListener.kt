/*
 * Handles the reply to an account export by storing the URL from the returned ExportAccountResult,
 * then finishing the request.
 */
package com.zallatia.dentcore.manager

import com.zallatia.dentcore.model.account.ExportAccountResult
import com.zallatia.dentcore.network.ExportAccountRequest
import com.zallatia.dentcore.network.base.BaseRequest
import com.zallatia.dentcore.network.base.NetworkError

internal class ExportAccountListener(private val request: ExportAccountRequest) : BaseRequest.Listener {
    override fun onResponse(result: Any?, networkError: NetworkError?) {
        if (result != null) {
            val exportAccountResult = result as ExportAccountResult

            APIManager.setExportAccountUrl(exportAccountResult.url)
        }

        // Errors are not passed to setError here; the request is finished either way.
        APIManager.finishRequest(request)
    }
}
