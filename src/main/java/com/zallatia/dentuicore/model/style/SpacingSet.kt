/*
 * Exposes a fixed scale of spacing sizes, from xxxl down to xxxs, each read from the app's
 * dimension resources on every access and returned as a pixel value.
 */
package com.zallatia.dentuicore.model.style

import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentuicore.R

class SpacingSet {
    /**
     * Resources are taken once, from the shared app context, when the instance is built; each
     * getter then calls getDimension again on every read.
     */
    private val resources = CoreProvider.AppContext().resources

    val xxxl: Float
        get() = resources.getDimension(R.dimen.spacing_xxxl);

    val xxl: Float
        get() = resources.getDimension(R.dimen.spacing_xxl)
    
    val xl: Float
        get() = resources.getDimension(R.dimen.spacing_xl)

    val l: Float
        get() = resources.getDimension(R.dimen.spacing_l)

    val m: Float
        get() = resources.getDimension(R.dimen.spacing_m)

    val s: Float
        get() = resources.getDimension(R.dimen.spacing_s)

    val xs: Float
        get() = resources.getDimension(R.dimen.spacing_xs)

    val xxs: Float
        get() = resources.getDimension(R.dimen.spacing_xxs)

    val xxxs: Float
        get() = resources.getDimension(R.dimen.spacing_xxxs)

}
