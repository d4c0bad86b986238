/*
 * Adds a tie-breaker to another TokenOffer comparator: offers that the previous comparator ranks
 * equal are ordered by tokenAmount, ascending.
 */
package com.zallatia.dentcore.manager

import com.zallatia.dentcore.model.tokenoffer.TokenOffer

internal class ThenByTokenAmountComparator(private val previous: Comparator<TokenOffer>) : Comparator<TokenOffer> {
    override fun compare(p1: TokenOffer, p2: TokenOffer): Int {
        val result = previous.compare(p1, p2)
        if(result == 0) {
            return compareValues(p1.tokenAmount, p2.tokenAmount)
        } else {
            return result
        }
    }
}
