package com.zallatia.dentcore.network.base.paging

/**
 * Data struct to capture paging requests and callbacks. E is the error type the completion takes:
 * ResponseErrorInfo for the app layer, NetworkError for APIManager.
 */
class PageRequestData<E>(val request: BasePageRequest,
                         val isAuthenticationRequired: Boolean,
                         val completion: (Any?, E?) -> Unit)
