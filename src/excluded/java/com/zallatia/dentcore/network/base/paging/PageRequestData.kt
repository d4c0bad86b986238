package com.zallatia.dentcore.network.base.paging

import com.zallatia.dentcore.network.base.NetworkError

/**
 * Data struct to capture paging requests and callbacks
 */
class PageRequestData(val request: BasePageRequest,
                      val isAuthenticationRequired: Boolean,
                      val completion: (Any?, NetworkError?) -> Unit)
