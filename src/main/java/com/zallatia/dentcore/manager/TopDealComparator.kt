/*
 * Orders top deals first, because negating isTopDeal turns true into false, and false sorts lower.
 */
package com.zallatia.dentcore.manager

import com.zallatia.dentcore.model.tokenoffer.TokenOffer

internal class TopDealComparator : Comparator<TokenOffer> {
    override fun compare(p1: TokenOffer, p2: TokenOffer): Int = compareValues(!p1.isTopDeal, !p2.isTopDeal)
}
