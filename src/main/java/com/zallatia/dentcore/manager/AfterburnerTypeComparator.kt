package com.zallatia.dentcore.manager

import com.zallatia.dentcore.model.afterburner.AfterburnerCard
import kotlin.comparisons.compareValues

// Orders cards by the minimum of their amount range; cards without one go last
internal class AfterburnerTypeComparator<T> : Comparator<AfterburnerCard> {
    /**
     * Example: a card with minimum 5.0 against a card with no range compares 5.0 with
     * Double.MAX_VALUE.
     */
    override fun compare(o1: AfterburnerCard, o2: AfterburnerCard): Int =
        compareValues(o1.amountRange?.minimum ?: Double.MAX_VALUE, o2.amountRange?.minimum ?: Double.MAX_VALUE)
}
