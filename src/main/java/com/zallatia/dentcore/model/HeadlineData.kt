/*
 * A mutable pair of optional headline strings. Both stay null when the no-argument constructor is
 * used.
 */
package com.zallatia.dentcore.model

class HeadlineData {
    constructor() {
    }

    constructor(headline: String?, subHeadline: String?) {
        this.headline = headline
        this.subHeadline = subHeadline
    }

    var headline: String? = null
    var subHeadline: String? = null
}
