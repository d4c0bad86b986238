package com.zallatia.dentcore.network.base.paging

import com.zallatia.dentcore.network.base.ResponseErrorInfo

/**
 * Data struct to capture paging requests and callbacks
 */
class PageRequestData(val request: BasePageRequest,
                      val isAuthenticationRequired: Boolean,
                      val completion: (Any?, ResponseErrorInfo?) -> Unit)
