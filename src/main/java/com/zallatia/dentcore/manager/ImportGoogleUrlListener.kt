/*
 * Handles the Google account import response: a String result is stored as the import URL through
 * APIManager, any error is reported, and the request is finished last.
 */
package com.zallatia.dentcore.manager

import com.zallatia.dentcore.network.AccountImportGoogleRequest
import com.zallatia.dentcore.network.base.BaseRequest
import com.zallatia.dentcore.network.base.NetworkError

class ImportGoogleUrlListener(
    private val request: AccountImportGoogleRequest) : BaseRequest.Listener {

    override fun onResponse(retVal: Any?, error: NetworkError?) {
        (retVal as? String)?.let {
            APIManager.setAccountImportGoogleUrlString(it)
        }

        if (error != null) {
            APIManager.setError(error)
        }

        APIManager.finishRequest(request)
    }
}
