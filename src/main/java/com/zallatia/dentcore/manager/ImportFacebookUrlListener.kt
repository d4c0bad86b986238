/*
 * Handles the Facebook account import response: a String result is stored as the import URL
 * through APIManager, any error is reported, and the request is finished last.
 */
package com.zallatia.dentcore.manager

import com.zallatia.dentcore.network.AccountImportFacebookRequest
import com.zallatia.dentcore.network.base.BaseRequest
import com.zallatia.dentcore.network.base.NetworkError

class ImportFacebookUrlListener(
    private val request: AccountImportFacebookRequest) :  BaseRequest.Listener {

    override fun onResponse(retVal: Any?, error: NetworkError?) {
        (retVal as? String)?.let {
            APIManager.setAccountImportFacebookUrlString(it)
        }

        if (error != null) {
            APIManager.setError(error)
        }

        APIManager.finishRequest(request)
    }
}
